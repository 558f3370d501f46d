package com.britenor.mach.api;

/**
 * How a channel is classified: a name and a description.
 */
public class MachChannelClassification {

   private final String name;
   private final String description;

   public MachChannelClassification(String name, String description) {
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
