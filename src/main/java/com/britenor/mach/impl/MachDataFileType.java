package com.britenor.mach.impl;

/**
 * The types of data-point file a client may hand to the data store, each with the class that reads
 * it. The property com.britenor.mach.impl.MachDataFileType lists the types a program offers.
 */
public enum MachDataFileType {

   CSV("csv", "com.britenor.mach.impl.MachCSVDataFile"),
   PAM("pam", "com.britenor.pam.calcs.PAMDataFile"),
   DARTS("darts", "com.britenor.mach.impl.MachDARTSDataFile");

   public static final String PROPERTY = "com.britenor.mach.impl.MachDataFileType";

   private final String name;
   private final String className;

   MachDataFileType(String name, String className) {
      this.name = name;
      this.className = className;
   }

   public String getClassName() {
      return className;
   }

   /**
    * @return the type of that name (any case), or null
    */
   public static MachDataFileType find(String name) {
      for (MachDataFileType type : values()) {
         if (type.name.equalsIgnoreCase(name == null ? "" : name.trim())) {
            return type;
         }
      }
      return null;
   }
}
