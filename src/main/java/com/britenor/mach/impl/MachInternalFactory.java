package com.britenor.mach.impl;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachQuantityType;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the internal keywords of component calculations, one per name: a component keyword when
 * the port is null, else a keyword of that port.
 */
public class MachInternalFactory {

   private final MachMediator                     mediator;
   private final Map<String, MachInternalKeyword> keywords = new HashMap<String, MachInternalKeyword>();

   public MachInternalFactory(MachMediator mediator) {
      this.mediator = mediator;
   }

   public synchronized MachInternalKeyword getKeyword(String component, String port, String name, String description,
                                                      MachQuantityType quantityType,
                                                      MachInternalKeyword.InternalKeywordAccess access) {
      MachInternalKeyword mik = port == null
            ? new MachInternalKeyword(component, name, null, description, quantityType, mediator, access)
            : new MachInternalKeyword(component, port, name, description, quantityType, mediator, access);
      MachInternalKeyword known = keywords.get(mik.getName());
      if (known != null) {
         return known;
      }
      keywords.put(mik.getName(), mik);
      return mik;
   }

   /**
    * @return the internal keyword of that full name ("I_Engine.brakePower"), or null
    */
   public synchronized MachInternalKeyword getKeyword(String name) {
      return keywords.get(name);
   }

   /**
    * Forgets the keywords of a previous configuration.
    */
   public synchronized void clear() {
      keywords.clear();
   }
}
