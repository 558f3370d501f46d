package com.britenor.mach.impl;

/**
 * An attribute a data set, a coordinate or a keyword may carry: its name and the class of its
 * values. Attributes are equal when their names are.
 */
public class MachAvailableAttribute {

   private final String   name;
   private final Class<?> type;

   private MachAvailableAttribute(String name, Class<?> type) {
      this.name = name;
      this.type = type;
   }

   public static MachAvailableAttribute build(String name, Class<?> type) {
      return new MachAvailableAttribute(name, type);
   }

   public String getName() {
      return name;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof MachAvailableAttribute && name.equals(((MachAvailableAttribute) o).name);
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
