/*
 * Wraps the attributes of a data set; the factory seeds them with the attributes a data set may
 * carry.
 */
package com.britenor.mach.api;

import com.britenor.mach.impl.MachAvailableAttribute;

import java.util.Map;

/**
 * Descriptive attributes of a data set (test site, dates, engine ...).
 */
public class MachDataSetInfo {

   private final MachAttributes attributes;

   private MachDataSetInfo(MachAttributes attributes) {
      this.attributes = attributes;
   }

   public static MachDataSetInfo buildMachDataSetInfo(Map<String, MachAvailableAttribute> availableAttributes) {
      // A null map gives an empty holder; names outside the map are added later with the class of
      // their value.
      return new MachDataSetInfo(new MachAttributes(availableAttributes));
   }

   public MachAttributes getAttributes() {
      return attributes;
   }
}
