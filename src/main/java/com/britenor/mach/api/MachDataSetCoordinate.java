package com.britenor.mach.api;

import com.britenor.mach.impl.MachMediator;

/**
 * One point of a data set, identified by an object the data store understands (e.g. a row index).
 * Its text is the text of that object.
 */
public abstract class MachDataSetCoordinate implements Comparable<MachDataSetCoordinate> {

   protected MachMediator       mediator;
   private final Object         object;
   private final MachAttributes attributes = new MachAttributes();

   public MachDataSetCoordinate(Object object, MachMediator mediator) {
      this.object = object;
      this.mediator = mediator;
   }

   public Object getObject() {
      return object;
   }

   public MachAttributes getAttributes() {
      return attributes;
   }

   /**
    * @return the following coordinate of the data set
    */
   public abstract MachDataSetCoordinate nextCoordinate();

   /**
    * @return the preceding coordinate, or null at the first
    */
   public abstract MachDataSetCoordinate previousCoordinate();

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof MachDataSetCoordinate)) {
         return false;
      }
      Object other = ((MachDataSetCoordinate) o).object;
      return object == null ? other == null : object.equals(other);
   }

   @Override
   public int hashCode() {
      return object == null ? 0 : object.hashCode();
   }

   @Override
   public String toString() {
      return String.valueOf(object);
   }
}
