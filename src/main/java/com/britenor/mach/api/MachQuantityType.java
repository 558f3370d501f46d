package com.britenor.mach.api;

import com.britenor.mach.impl.MachQuantityTypes;

/**
 * A kind of quantity (temperature, pressure, ...). Its units convert to and from its coherent unit.
 */
public class MachQuantityType {

   private final String                                name;
   private final String                                description;
   private MachUnit                                    coherentUnit;
   private MachQuantityTypes.QuantityTypeInformation   quantityTypeInformation;

   public MachQuantityType(String name, String description,
                           MachQuantityTypes.QuantityTypeInformation quantityTypeInformation) {
      this.name = name;
      this.description = description;
      this.quantityTypeInformation = quantityTypeInformation;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }

   public MachUnit getCoherentUnit() {
      return coherentUnit;
   }

   public void setCoherentUnit(MachUnit coherentUnit) {
      this.coherentUnit = coherentUnit;
   }

   /**
    * Without information set, the one internal name is the name in lower case with blanks as
    * underscores ("Temperature Differential" gives "temperature_differential").
    */
   public MachQuantityTypes.QuantityTypeInformation getQuantityTypeInformation() {
      if (quantityTypeInformation == null) {
         MachQuantityTypes.QuantityTypeInformation qti = new MachQuantityTypes.QuantityTypeInformation();
         qti.addInternalName(name.trim().toLowerCase().replace(' ', '_'));
         return qti;
      }
      return quantityTypeInformation;
   }

   public void setQuantityTypeInformation(MachQuantityTypes.QuantityTypeInformation quantityTypeInformation) {
      this.quantityTypeInformation = quantityTypeInformation;
   }

   @Override
   public String toString() {
      return name;
   }
}
