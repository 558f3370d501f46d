package com.britenor.mach.api;

import com.britenor.mach.impl.MachMediator;

/**
 * A keyword of a component calculation. Its name is the internal prefix, the component name, the
 * separator and name2, followed for a port keyword by the separator and name3 (e.g.
 * "I_Pump.In.Pabs"). The last name is name3 for a port keyword (the port attribute) and name2
 * for a component keyword.
 */
public class MachInternalKeyword extends MachKeyword {

   public enum InternalKeywordAccess {
      PRIVATE, PUBLIC
   }

   private final String                componentName;
   private final String                name2;
   private final String                name3;
   private final String                lastName;
   private final InternalKeywordAccess access;

   public MachInternalKeyword(String componentName, String name2, String name3, String description,
                              MachQuantityType quantityType, MachMediator mediator, InternalKeywordAccess access) {
      this.componentName = componentName;
      this.name2 = name2;
      this.name3 = name3;
      this.description = description;
      this.quantityType = quantityType;
      this.access = access;
      String separator = mediator.getInternalNameSeparator();
      this.lastName = name3 == null ? name2 : name3;
      this.name = mediator.getInternalNamePrefix() + componentName + separator + name2
            + (name3 == null ? "" : separator + name3);
   }

   public String getComponentName() {
      return componentName;
   }

   public String getName2() {
      return name2;
   }

   public String getName3() {
      return name3;
   }

   public String getPortName() {
      return name3 == null ? null : name2;
   }

   public String getLastName() {
      return lastName;
   }

   public InternalKeywordAccess getAccess() {
      return access;
   }
}
