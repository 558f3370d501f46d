package com.britenor.mach.configs;

import com.britenor.mach.impl.MachCoordinateData;

/**
 * Watches coordinate data for values that change the unit under test.
 */
public class MachTriggerHandling {

   private boolean enabled = true;

   /**
    * Turns the checks on or off (a client that changes the unit under test itself turns them off).
    */
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * No unit under test is configured yet, so no value of the data can call for an update; while
    * the checks are off nothing is checked.
    */
   public void checkForUutUpdateNeeded(MachCoordinateData data) {
      if (!enabled) {
         return;
      }
   }
}
