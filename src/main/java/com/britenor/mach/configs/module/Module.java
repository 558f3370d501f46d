package com.britenor.mach.configs.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A configured kind of component: the class calculating it, its keywords and ports. A module
 * takes over the keywords, ports and names of its base module.
 */
public class Module {

   private final String         space;
   private final String         name;
   private final String         baseModuleSpace;
   private final String         baseModuleName;
   private final String         implementingClassName;
   private final List<Keyword>  keywords = new ArrayList<Keyword>();
   private final List<Port>     ports    = new ArrayList<Port>();

   public Module(String space, String name, String baseModuleSpace, String baseModuleName, String implementingClassName) {
      this.space = space;
      this.name = name;
      this.baseModuleSpace = baseModuleSpace;
      this.baseModuleName = baseModuleName;
      this.implementingClassName = implementingClassName;
   }

   public String getSpace() {
      return space;
   }

   public String getName() {
      return name;
   }

   public String getBaseModuleSpace() {
      return baseModuleSpace;
   }

   public String getBaseModuleName() {
      return baseModuleName;
   }

   /**
    * @return the component calculation class, or null to take the base module's
    */
   public String getImplementingClassName() {
      return implementingClassName;
   }

   public List<Keyword> getKeywords() {
      return keywords;
   }

   public List<Port> getPorts() {
      return ports;
   }

   /**
    * A component keyword of the module.
    */
   public static class Keyword {
      private final String name;
      private final String description;
      private final String quantityType;

      public Keyword(String name, String description, String quantityType) {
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

   /**
    * A port of the module: direction "In" or "Out", its port type, for an out-port the in-port
    * it inherits from, and the inheritance policies ("IdealGas", "FlowVF").
    */
   public static class Port {
      private final String       name;
      private final String       direction;
      private final String       portTypeName;
      private final String       associatedInPort;
      private final List<String> inheritancePolicies;

      public Port(String name, String direction, String portTypeName, String associatedInPort, List<String> inheritancePolicies) {
         this.name = name;
         this.direction = direction;
         this.portTypeName = portTypeName;
         this.associatedInPort = associatedInPort;
         this.inheritancePolicies = inheritancePolicies;
      }

      public String getName() {
         return name;
      }

      public String getDirection() {
         return direction;
      }

      public String getPortTypeName() {
         return portTypeName;
      }

      public String getAssociatedInPort() {
         return associatedInPort;
      }

      public List<String> getInheritancePolicies() {
         return inheritancePolicies;
      }
   }
}
