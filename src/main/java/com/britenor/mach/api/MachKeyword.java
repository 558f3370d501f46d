package com.britenor.mach.api;

import java.util.List;

/**
 * A named quantity that can be retrieved: a channel, a parameter, an internal keyword or a keyword
 * that could not be validated. Keywords are equal when they are of the same class and have the same
 * name, and they sort by name.
 */
public abstract class MachKeyword implements Comparable<MachKeyword> {

   protected String           name;
   protected String           description;
   protected List<String>     aliases;
   protected MachQuantityType quantityType;
   protected MachAttributes   attributes;

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }

   public List<String> getAliases() {
      return aliases;
   }

   public MachQuantityType getQuantityType() {
      return quantityType;
   }

   public MachAttributes getAttributes() {
      return attributes;
   }

   /**
    * The unit values of this keyword are given in when no unit is asked for: the attribute
    * default_english_unit if set, else the coherent unit of the quantity type.
    */
   public MachUnit getDefaultUnit() {
      if (getAttributes() != null && getAttributes().getAttribute("default_english_unit") instanceof MachUnit) {
         return (MachUnit) getAttributes().getAttribute("default_english_unit");
      }
      return getQuantityType() == null ? null : getQuantityType().getCoherentUnit();
   }

   /**
    * A unit fits this keyword when it has the keyword's quantity type.
    */
   public boolean isCompatible(MachUnit unit) {
      return unit != null && unit.getQuantityType() == getQuantityType();
   }

   @Override
   public int compareTo(MachKeyword o) {
      return getName().compareTo(o.getName());
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || o.getClass() != getClass()) {
         return false;
      }
      return getName().equals(((MachKeyword) o).getName());
   }

   @Override
   public int hashCode() {
      return getName() == null ? 0 : getName().hashCode();
   }

   @Override
   public String toString() {
      return getName();
   }
}
