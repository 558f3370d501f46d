package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Coordinate data kept in maps: channel values, parameter values and values of keywords the
 * factories do not know.
 */
public class MachGenericCoordinateData implements MachCoordinateData {

   protected final MachDataSetCoordinate                         coordinate;
   protected final Map<MachKeyword, MachKeywordValue>            channels;
   protected final Map<MachParameterKeyword, MachParameterValue> parameters;
   protected final Map<MachKeyword, MachKeywordValue>            unknownKeywords = new HashMap<MachKeyword, MachKeywordValue>();
   protected final MachMediator                                  mediator;

   public MachGenericCoordinateData(MachDataSetCoordinate coordinate, Map<MachKeyword, MachKeywordValue> channels,
                                    Map<MachParameterKeyword, MachParameterValue> parameters, MachMediator mediator) {
      this.coordinate = coordinate;
      this.channels = channels;
      this.parameters = parameters;
      this.mediator = mediator;
   }

   /**
    * A copy sharing the maps of the given data.
    */
   protected MachGenericCoordinateData(MachGenericCoordinateData data) {
      this(data.coordinate, data.channels, data.parameters, data.mediator);
      unknownKeywords.putAll(data.unknownKeywords);
   }

   @Override
   public MachDataSetCoordinate getCoordinate() {
      return coordinate;
   }

   @Override
   public MachKeywordValue getValue(MachKeyword keyword) {
      MachKeywordValue value = channels.get(keyword);
      if (value == null && keyword instanceof MachParameterKeyword) {
         value = parameters.get(keyword);
      }
      if (value == null) {
         value = unknownKeywords.get(keyword);
      }
      return value;
   }

   @Override
   public Map<MachKeyword, MachKeywordValue> getAllChannelValues() {
      return channels;
   }

   @Override
   public Map<MachParameterKeyword, MachParameterValue> getAllParameterValues() {
      return parameters;
   }

   @Override
   public Map<MachKeyword, MachKeywordValue> getUnknownKeywordValues() {
      return unknownKeywords;
   }
}
