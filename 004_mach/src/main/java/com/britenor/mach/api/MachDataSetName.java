package com.britenor.mach.api;

/**
 * The name of a data set as the data store understands it. Names are equal when their texts are.
 */
public class MachDataSetName {

   private final String name;

   public MachDataSetName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof MachDataSetName && name.equals(((MachDataSetName) o).name);
   }

   @Override
   public int hashCode() {
      return name.hashCode();
   }

   @Override
   public String toString() {
      return name;
   }
}
