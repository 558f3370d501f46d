package com.britenor.mach.api;

/**
 * Where a value came from. The sources are single instances, compared with ==.
 */
public class MachValueSources {

   public static final class MachValueSource {
      private final String name;

      private MachValueSource(String name) {
         this.name = name;
      }

      public String getName() {
         return name;
      }

      @Override
      public String toString() {
         return name;
      }
   }

   public static final MachValueSource STORED_VALUE         = new MachValueSource("STORED_VALUE");
   public static final MachValueSource CALCULATED           = new MachValueSource("CALCULATED");
   public static final MachValueSource UNAVAILABLE          = new MachValueSource("UNAVAILABLE");
   public static final MachValueSource PARTIALLY_AGGREGATED = new MachValueSource("PARTIALLY_AGGREGATED");
   public static final MachValueSource UNCERTAINTY          = new MachValueSource("UNCERTAINTY");
   public static final MachValueSource TYPE_B_UNCERTAINTY   = new MachValueSource("TYPE_B_UNCERTAINTY");

   /**
    * The source of a value calculated from values of two sources: partially aggregated when either
    * is, else the first.
    */
   public static MachValueSource updateValueSource(MachValueSource current, MachValueSource next) {
      if (current == null) {
         return next;
      }
      return next == PARTIALLY_AGGREGATED ? next : current;
   }
}
