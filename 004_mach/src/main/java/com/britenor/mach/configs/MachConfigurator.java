package com.britenor.mach.configs;

/**
 * The configuration of the unit under test and its component calculations. Without a configured
 * unit under test there are no components; only its trigger handling is reached so far.
 */
public class MachConfigurator {

   private final MachTriggerHandling triggerHandling = new MachTriggerHandling();

   public MachTriggerHandling getTriggerHandling() {
      return triggerHandling;
   }
}
