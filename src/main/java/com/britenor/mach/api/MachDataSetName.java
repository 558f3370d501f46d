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

   /**
    * @return the name temporary overrides may name the data set by besides its name; here the name
    */
   public String getOverrideName() {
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
