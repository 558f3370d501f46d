package com.britenor.mach.api;

import com.britenor.mach.impl.MachMediator;

/**
 * Looks keywords and units up by name.
 */
public class MachKeywords {

   private final MachMediator mediator;

   MachKeywords(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * @return the channel or parameter, or null with a message
    */
   public MachKeyword getKeyword(String name) {
      return mediator.getKeyword(name.trim());
   }

   /**
    * @return the unit, or null
    */
   public MachUnit getUnit(String name) {
      return mediator.getUnitsFactory().getUnit(name);
   }
}
