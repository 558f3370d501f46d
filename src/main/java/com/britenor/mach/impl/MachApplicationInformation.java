package com.britenor.mach.impl;

import java.util.List;

/**
 * Facts about the unit under test that the application knows, by name (e.g.
 * "number_cylinder_modules").
 */
public abstract class MachApplicationInformation {

   protected MachMediator mediator;

   protected MachApplicationInformation(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * @param notes receives how the value was found
    * @return the value, or null when it is not known
    */
   public abstract Object getUUTInformation(String name, List<String> notes);
}
