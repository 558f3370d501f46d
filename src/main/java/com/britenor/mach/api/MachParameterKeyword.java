/*
 * Parameter keywords are put together through the nested Builder: each setter writes one field
 * onto a draft instance and returns the builder for chaining, and build copies the draft's fields
 * into a fresh keyword.
 */
package com.britenor.mach.api;

import java.util.List;

/**
 * A parameter of the data store (a value set per test or data point).
 */
public class MachParameterKeyword extends MachKeyword {

   private MachParameterClassification classification;

   /**
    * Protected, so instances come from Builder.build or from subclasses.
    */
   protected MachParameterKeyword() {
   }

   public static class Builder {
      /**
       * The draft that every setter of this builder writes to; it is never returned itself.
       */
      private final MachParameterKeyword keyword = new MachParameterKeyword();

      public Builder setName(String name) {
         keyword.name = name;
         return this;
      }

      public Builder setDescription(String description) {
         keyword.description = description;
         return this;
      }

      public Builder setClassification(MachParameterClassification classification) {
         keyword.classification = classification;
         return this;
      }

      public Builder setQuantityType(MachQuantityType quantityType) {
         keyword.quantityType = quantityType;
         return this;
      }

      public Builder setAttributes(MachAttributes attributes) {
         keyword.attributes = attributes;
         return this;
      }

      public Builder setAliases(List<String> aliases) {
         keyword.aliases = aliases;
         return this;
      }

      public MachParameterKeyword build() {
         // Copying into a new instance keeps later setter calls on this builder from changing
         // keywords already built, though the attributes and aliases objects are shared by
         // reference.
         MachParameterKeyword built = new MachParameterKeyword();
         built.name = keyword.name;
         built.description = keyword.description;
         built.classification = keyword.classification;
         built.quantityType = keyword.quantityType;
         built.attributes = keyword.attributes;
         built.aliases = keyword.aliases;
         return built;
      }
   }
}
