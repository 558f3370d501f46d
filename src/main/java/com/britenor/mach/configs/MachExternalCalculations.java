package com.britenor.mach.configs;

import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.impl.MachMediator;

import java.util.HashMap;
import java.util.Map;

/**
 * Which component calculation yields each calculated external keyword (channel or parameter).
 */
public class MachExternalCalculations {

   private final MachMediator                               mediator;
   private final Map<MachKeyword, MachComponentCalculations> calculations = new HashMap<MachKeyword, MachComponentCalculations>();

   public MachExternalCalculations(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * A later component registering the same keyword takes it over.
    */
   public void addCalculation(MachKeyword keyword, MachComponentCalculations mcc) {
      calculations.put(keyword, mcc);
   }

   /**
    * @return the component calculating the keyword, or null
    */
   public MachComponentCalculations findCalculation(MachKeyword keyword) {
      return calculations.get(keyword);
   }

   public Map<MachKeyword, MachComponentCalculations> getCalculations() {
      return calculations;
   }
}
