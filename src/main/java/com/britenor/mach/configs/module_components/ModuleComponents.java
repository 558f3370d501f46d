/*
 * Pairs a module name and a component name with a mutable list of NameSet entries that map
 * external names to internal keywords.
 */
package com.britenor.mach.configs.module_components;

import java.util.ArrayList;
import java.util.List;

/**
 * The external names of one component of a module.
 */
public class ModuleComponents {

   private final String        moduleName;
   private final String        componentName;
   private final List<NameSet> channels = new ArrayList<NameSet>();

   public ModuleComponents(String moduleName, String componentName) {
      this.moduleName = moduleName;
      this.componentName = componentName;
   }

   public String getModuleName() {
      return moduleName;
   }

   public String getComponentName() {
      return componentName;
   }

   /**
    * Returns the list itself, not a copy, so entries are added through it.
    */
   public List<NameSet> getChannels() {
      return channels;
   }
}
