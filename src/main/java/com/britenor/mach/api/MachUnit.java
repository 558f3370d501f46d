/*
 * Describes one unit and converts numbers between it and its quantity type's coherent unit by a
 * bias and a factor. Units are made only by Builder, and build() copies the builder's fields into
 * a new unit, so a builder can be reused without changing units already built.
 */
package com.britenor.mach.api;

import java.util.List;

/**
 * A unit of a quantity type. A value v in this unit is (v + bias) * factor in the coherent unit of
 * the quantity type.
 */
public class MachUnit {

   private String           name;
   private String           description;
   private MachQuantityType quantityType;
   private double           bias;
   /**
    * With bias 0, this default makes both conversions the identity when the builder sets neither.
    */
   private double           factor = 1.0;
   private List<String>     aliases;

   private MachUnit() {
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }

   public MachQuantityType getQuantityType() {
      return quantityType;
   }

   public List<String> getAliases() {
      return aliases;
   }

   /**
    * E.g. bias 10 and factor 2 turn 5 into (5 + 10) * 2 = 30.
    */
   public double toCoherent(double value) {
      return (value + bias) * factor;
   }

   /**
    * The inverse of toCoherent: with bias 10 and factor 2, 30 becomes 30 / 2 - 10 = 5.
    */
   public double fromCoherent(double value) {
      return value / factor - bias;
   }

   @Override
   public String toString() {
      return name;
   }

   public static class Builder {
      private final MachUnit unit = new MachUnit();

      public Builder setName(String name) {
         unit.name = name;
         return this;
      }

      public Builder setDescription(String description) {
         unit.description = description;
         return this;
      }

      public Builder setQuantityType(MachQuantityType quantityType) {
         unit.quantityType = quantityType;
         return this;
      }

      /**
       * Null restores the default of 0.
       */
      public Builder setBias(Double bias) {
         unit.bias = bias == null ? 0.0 : bias;
         return this;
      }

      /**
       * Null restores the default of 1.
       */
      public Builder setFactor(Double factor) {
         unit.factor = factor == null ? 1.0 : factor;
         return this;
      }

      public Builder setAliases(List<String> aliases) {
         unit.aliases = aliases;
         return this;
      }

      public MachUnit build() {
         MachUnit built = new MachUnit();
         built.name = unit.name;
         built.description = unit.description;
         built.quantityType = unit.quantityType;
         built.bias = unit.bias;
         built.factor = unit.factor;
         built.aliases = unit.aliases;
         return built;
      }
   }
}
