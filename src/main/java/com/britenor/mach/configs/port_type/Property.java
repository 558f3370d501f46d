package com.britenor.mach.configs.port_type;

/**
 * A property (a value a port derives from its states) of a port type, with the internal name of its
 * quantity type.
 */
public class Property {

   private final String name;
   private final String description;
   private final String quantityType;

   public Property(String name, String description, String quantityType) {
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
