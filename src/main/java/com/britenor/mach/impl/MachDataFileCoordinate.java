package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;

/**
 * A coordinate of a data-point file: its object is the data point (an Integer); the file gives
 * the coordinates before and after it.
 */
public class MachDataFileCoordinate extends MachDataSetCoordinate {

   private final MachDataFile dataFile;

   protected MachDataFileCoordinate(Object object, MachMediator mediator, MachDataFile dataFile) {
      super(object, mediator);
      this.dataFile = dataFile;
   }

   public static MachDataSetCoordinate build(Object object, MachMediator mediator, MachDataFile dataFile) {
      return new MachDataFileCoordinate(object, mediator, dataFile);
   }

   @Override
   public MachDataSetCoordinate nextCoordinate() {
      return dataFile.nextCoordinate(this);
   }

   @Override
   public MachDataSetCoordinate previousCoordinate() {
      return dataFile.previousCoordinate(this);
   }

   @Override
   @SuppressWarnings({ "unchecked", "rawtypes" })
   public int compareTo(MachDataSetCoordinate o) {
      return ((Comparable) getObject()).compareTo(o.getObject());
   }
}
