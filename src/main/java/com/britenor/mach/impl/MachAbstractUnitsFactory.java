package com.britenor.mach.impl;

import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The quantity types and units of a data store. A subclass fills quantityTypes and unitsTable
 * (names and aliases to units) in initialize.
 */
public abstract class MachAbstractUnitsFactory {

   protected List<MachQuantityType>  quantityTypes;
   protected Map<String, MachUnit>   unitsTable;
   /** Units by internal name (e.g. "kg/m^3"), where the data store names them. */
   protected Map<String, MachUnit>   unitsToInternal;
   protected String                  errorMessage;

   public abstract void initialize(Properties properties, MachMediator mediator);

   /**
    * @return the unit of that name or alias, or null
    */
   public MachUnit getUnit(String name) {
      if (name == null || unitsTable == null) {
         return null;
      }
      return unitsTable.get(name);
   }

   /**
    * @return the quantity type of that name, or null
    */
   public MachQuantityType getQuantityType(String name) {
      for (MachQuantityType qt : quantityTypes) {
         if (qt.getName().equals(name)) {
            return qt;
         }
      }
      return null;
   }

   /**
    * @return the quantity type having that internal name, or null
    */
   public MachQuantityType getQuantityTypeForInternal(String internalName) {
      for (MachQuantityType qt : quantityTypes) {
         if (qt.getQuantityTypeInformation().getInternalNames().contains(internalName)) {
            return qt;
         }
      }
      return null;
   }

   /**
    * A unit by internal name: the unit mapped to it, else the unit named like it in upper case
    * ("none" gives NONE, "string" gives STRING), else the coherent unit of the quantity type with
    * that internal name.
    */
   public MachUnit getUnitForInternal(String internalName) {
      MachUnit unit = unitsToInternal == null ? null : unitsToInternal.get(internalName);
      if (unit == null && unitsTable != null) {
         unit = unitsTable.get(internalName.toUpperCase());
      }
      if (unit == null) {
         MachQuantityType qt = getQuantityTypeForInternal(internalName);
         unit = qt == null ? null : qt.getCoherentUnit();
      }
      return unit;
   }

   /**
    * @return the units of a quantity type, each once
    */
   public List<MachUnit> getUnits(MachQuantityType quantityType) {
      List<MachUnit> units = new ArrayList<MachUnit>();
      for (MachUnit unit : unitsTable.values()) {
         if (unit.getQuantityType() == quantityType && !units.contains(unit)) {
            units.add(unit);
         }
      }
      return units;
   }
}
