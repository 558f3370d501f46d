package com.britenor.mach.configs.port_type;

/**
 * A state (a value a port passes on downstream) of a port type, with the internal name of its
 * quantity type.
 */
public class State {

   private final String name;
   private final String description;
   private final String quantityType;

   public State(String name, String description, String quantityType) {
      this.name = name;
      this.description = description;
      this.quantityType = quantityType;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }

   public String getQuantityType() {
      return quantityType;
   }
}
