package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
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
    * @return the value of a channel, parameter or unknown keyword, or null
    */
   MachKeywordValue getValue(MachKeyword keyword);

   Map<MachKeyword, MachKeywordValue> getAllChannelValues();

   Map<MachParameterKeyword, MachParameterValue> getAllParameterValues();

   Map<MachKeyword, MachKeywordValue> getUnknownKeywordValues();
}
