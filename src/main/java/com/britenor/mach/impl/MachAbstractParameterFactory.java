package com.britenor.mach.impl;

import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The parameters of a data store. A subclass calls initialize first and then fills parametersTable
 * (names and aliases to parameters).
 */
public abstract class MachAbstractParameterFactory implements MachParameterFactory {

   protected MachMediator                      mediator;
   protected Map<String, MachParameterKeyword> parametersTable;
   protected String                            errorMessage;

   public void initialize(Properties properties, MachMediator mediator) {
      this.mediator = mediator;
      this.parametersTable = new HashMap<String, MachParameterKeyword>();
   }

   @Override
   public MachParameterKeyword getKeyword(String name) {
      return parametersTable.get(name);
   }

   /**
    * @return the attributes a parameter carries: its default unit
    */
   public Map<String, MachAvailableAttribute> getAvailableAttributes() {
      Map<String, MachAvailableAttribute> attributes = new HashMap<String, MachAvailableAttribute>();
      attributes.put("default_english_unit", MachAvailableAttribute.build("default_english_unit", MachUnit.class));
      return attributes;
   }
}
