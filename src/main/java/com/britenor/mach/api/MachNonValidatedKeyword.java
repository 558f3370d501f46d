package com.britenor.mach.api;

/**
 * A keyword found in the data but known neither as a channel nor as a parameter.
 */
public class MachNonValidatedKeyword extends MachKeyword {

   public MachNonValidatedKeyword(String name) {
      this.name = name;
      this.description = "";
   }

   public void setQuantityType(MachQuantityType quantityType) {
      this.quantityType = quantityType;
   }

   /**
    * None: the values keep the unit they are stored in.
    */
   @Override
   public MachUnit getDefaultUnit() {
      return null;
   }
}
