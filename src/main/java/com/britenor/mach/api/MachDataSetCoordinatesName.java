package com.britenor.mach.api;

/**
 * The name of a stored set of coordinates.
 */
public class MachDataSetCoordinatesName {

   private final String name;

   public MachDataSetCoordinatesName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }
}
