package com.britenor.mach.api;

/**
 * How a parameter is classified: a name and a description.
 */
public class MachParameterClassification {

   private final String name;
   private final String description;

   public MachParameterClassification(String name, String description) {
      this.name = name;
      this.description = description;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }
}
