package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;

import java.util.Map;

/**
 * The values a data store holds at one coordinate.
 */
public interface MachCoordinateData {

   MachDataSetCoordinate getCoordinate();

   /**
    * @return the value of a channel, parameter or unknown keyword, else its calculated value; for
    *         an internal keyword its stored or calculated value; or null
    */
   MachKeywordValue getValue(MachKeyword keyword);

   /**
    * @return the value stored for an internal keyword, without calculating it, or null
    */
   MachKeywordValue getInternalKeywordValue(MachInternalKeyword keyword);

   MachKeywordValue getInternalValue(MachInternalKeyword keyword);

   /**
    * Stores the value of an internal keyword; a null value marks it as having none.
    */
   void setInternalKeywordValue(MachInternalKeyword keyword, MachKeywordValue value);

   /**
    * Stores the value of a channel, parameter or other external keyword.
    */
   void setKeywordValue(MachKeyword keyword, MachKeywordValue value);

   /**
    * The values of internal keywords stored so far (the live map).
    */
   Map<MachInternalKeyword, MachKeywordValue> getInternalValues();

   boolean isPortInitialized(String portName);

   void setPortInitialized(String portName);

   /**
    * @return true while the data is perturbed for an uncertainty calculation
    */
   boolean isInUncertaintyCalculation();

   Map<MachKeyword, MachKeywordValue> getAllChannelValues();

   Map<MachParameterKeyword, MachParameterValue> getAllParameterValues();

   Map<MachKeyword, MachKeywordValue> getUnknownKeywordValues();
}
