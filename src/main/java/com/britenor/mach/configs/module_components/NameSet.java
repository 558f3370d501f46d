package com.britenor.mach.configs.module_components;

/**
 * An external name (channel or parameter) of a component and the internal keyword it maps to
 * (its short name, "keyword" or "Port.attribute"). Name types: "C " a channel the component may
 * calculate, "CN" a channel only read, "P " a parameter.
 */
public class NameSet {

   private final String nameType;
   private final String externalName;
   private final String internalName;

   public NameSet(String nameType, String externalName, String internalName) {
      this.nameType = nameType;
      this.externalName = externalName;
      this.internalName = internalName;
   }

   public String getNameType() {
      return nameType;
   }

   public String getExternalName() {
      return externalName;
   }

   public String getInternalName() {
      return internalName;
   }
}
