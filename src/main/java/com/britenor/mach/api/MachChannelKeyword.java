/*
 * Describes a measured channel: the name, description, quantity type, attributes and aliases kept
 * in MachKeyword, plus a channel classification. Instances come only from Builder, which fills a
 * scratch keyword and copies its fields into a new one on each build().
 */
package com.britenor.mach.api;

import java.util.List;

/**
 * A measured channel of the data store.
 */
public class MachChannelKeyword extends MachKeyword {

   /**
    * Null unless the builder set one.
    */
   private MachChannelClassification classification;

   protected MachChannelKeyword() {
   }

   public MachChannelClassification getClassification() {
      return classification;
   }

   /**
    * Setters may be called in any order and more than once, and the last call wins; nothing is
    * checked, so an unset name stays null.
    */
   public static class Builder {
      private final MachChannelKeyword keyword = new MachChannelKeyword();

      public Builder setName(String name) {
         keyword.name = name;
         return this;
      }

      public Builder setDescription(String description) {
         keyword.description = description;
         return this;
      }

      public Builder setClassification(MachChannelClassification classification) {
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

      /**
       * Copies into a fresh keyword, so the builder can be reused and later setter calls leave
       * built keywords unchanged; the attributes object and aliases list are shared, not copied.
       */
      public MachChannelKeyword build() {
         MachChannelKeyword built = new MachChannelKeyword();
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
