package com.britenor.mach.impl;

import com.britenor.mach.api.MachParameterKeyword;

/**
 * Finds parameter keywords by name.
 */
public interface MachParameterFactory {

   /**
    * @return the parameter, or null when there is none of that name
    */
   MachParameterKeyword getKeyword(String name);
}
