package com.britenor.mach.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * What Mach knows of quantity types beyond their names.
 */
public class MachQuantityTypes {

   /**
    * The internal names under which calculations look a quantity type up (e.g. "temperature").
    */
   public static class QuantityTypeInformation {
      private final List<String> internalNames = new ArrayList<String>();

      public void addInternalName(String internalName) {
         internalNames.add(internalName);
      }

      public List<String> getInternalNames() {
         return internalNames;
      }
   }
}
