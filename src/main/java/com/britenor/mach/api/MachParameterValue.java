package com.britenor.mach.api;

/**
 * The value of a parameter.
 */
public class MachParameterValue extends MachKeywordValue {

   public MachParameterValue(MachParameterKeyword keyword, MachValue value) {
      super(keyword, value);
   }
}
