package com.britenor.mach.configs;

import com.britenor.mach.impl.MachCoordinateData;

/**
 * Watches coordinate data for values that change the unit under test.
 */
public class MachTriggerHandling {

   /**
    * No unit under test is configured yet, so no value of the data can call for an update.
    */
   public void checkForUutUpdateNeeded(MachCoordinateData data) {
   }
}
