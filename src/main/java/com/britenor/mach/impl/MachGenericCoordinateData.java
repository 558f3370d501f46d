package com.britenor.mach.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Coordinate data kept in maps: channel values, parameter values, values of keywords the
 * factories do not know, and the values of internal keywords the component calculations found,
 * with the ports they initialized.
 */
public class MachGenericCoordinateData implements MachCoordinateData {

   protected final MachDataSetCoordinate                         coordinate;
   protected final Map<MachKeyword, MachKeywordValue>            channels;
   protected final Map<MachParameterKeyword, MachParameterValue> parameters;
   protected final Map<MachKeyword, MachKeywordValue>            unknownKeywords = new HashMap<MachKeyword, MachKeywordValue>();
   protected final MachMediator                                  mediator;
   protected Map<MachInternalKeyword, MachKeywordValue>          internalValues  = new HashMap<MachInternalKeyword, MachKeywordValue>();
   protected Set<String>                                         initializedPorts = new HashSet<String>();
   protected List<PartialDerivative>                             partialDerivatives = new ArrayList<PartialDerivative>();
   protected boolean                                             inUncertaintyCalculation;
   protected Map<MachKeyword, MachKeywordValue>                  readChannels;
   protected Map<MachParameterKeyword, MachParameterValue>       readParameters;

   /**
    * The partial derivative of a calculated value with respect to one of its inputs, as an
    * uncertainty calculation finds it, with the input's uncertainty and its contribution
    * |partial * uncertainty|.
    */
   public static class PartialDerivative {
      public final String dependent;
      public final String independent;
      public Double       partial;
      public Double       uncertainty;
      public Double       sqrtContribution;

      public PartialDerivative(String dependent, String independent, Double partial) {
         this.dependent = dependent;
         this.independent = independent;
         this.partial = partial;
      }
   }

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
      internalValues = data.internalValues;
      initializedPorts = data.initializedPorts;
      partialDerivatives = data.partialDerivatives;
      inUncertaintyCalculation = data.inUncertaintyCalculation;
      readChannels = data.readChannels;
      readParameters = data.readParameters;
   }

   /**
    * A copy for an uncertainty calculation: the channel and parameter values as read (see
    * getReadChannelValues) in maps of their own, no calculated values, the partial derivatives of
    * this data.
    */
   public MachGenericCoordinateData copyForUncertainty() {
      MachGenericCoordinateData copy = new MachGenericCoordinateData(coordinate,
            new HashMap<MachKeyword, MachKeywordValue>(getReadChannelValues()),
            new HashMap<MachParameterKeyword, MachParameterValue>(readParameters != null ? readParameters : parameters), mediator);
      copy.unknownKeywords.putAll(unknownKeywords);
      copy.partialDerivatives = partialDerivatives;
      copy.inUncertaintyCalculation = true;
      return copy;
   }

   /**
    * @return the channel values as the data store read them: calculations may replace a channel's
    *         value in the live map, so the maps are kept as they are when the first calculation
    *         starts
    */
   public Map<MachKeyword, MachKeywordValue> getReadChannelValues() {
      return readChannels != null ? readChannels : channels;
   }

   private void keepReadValues() {
      if (readChannels == null) {
         readChannels = new HashMap<MachKeyword, MachKeywordValue>(channels);
         readParameters = new HashMap<MachParameterKeyword, MachParameterValue>(parameters);
      }
   }

   @Override
   public MachDataSetCoordinate getCoordinate() {
      return coordinate;
   }

   @Override
   public MachKeywordValue getValue(MachKeyword keyword) {
      keepReadValues();
      if (keyword instanceof MachInternalKeyword) {
         return mediator.getMse().getValue((MachInternalKeyword) keyword, this);
      }
      MachKeywordValue value = getStoredValue(keyword);
      if (value == null && keyword != null) {
         value = mediator.getMse().calculate(keyword, this);
      }
      return value;
   }

   /**
    * @return the value the data holds for a channel, parameter or unknown keyword, not calculated
    */
   public MachKeywordValue getStoredValue(MachKeyword keyword) {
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
   public MachKeywordValue getInternalKeywordValue(MachInternalKeyword keyword) {
      return internalValues.get(keyword);
   }

   @Override
   public MachKeywordValue getInternalValue(MachInternalKeyword keyword) {
      return internalValues.get(keyword);
   }

   @Override
   public void setInternalKeywordValue(MachInternalKeyword keyword, MachKeywordValue value) {
      internalValues.put(keyword, value);
   }

   @Override
   public void setKeywordValue(MachKeyword keyword, MachKeywordValue value) {
      if (keyword instanceof MachChannelKeyword) {
         channels.put(keyword, value);
      } else if (keyword instanceof MachParameterKeyword) {
         parameters.put((MachParameterKeyword) keyword, (MachParameterValue) value);
      } else if (keyword instanceof MachInternalKeyword) {
         internalValues.put((MachInternalKeyword) keyword, value);
      } else if (keyword != null) {
         unknownKeywords.put(keyword, value);
      }
   }

   @Override
   public Map<MachInternalKeyword, MachKeywordValue> getInternalValues() {
      return internalValues;
   }

   @Override
   public boolean isPortInitialized(String portName) {
      return initializedPorts.contains(portName);
   }

   @Override
   public void setPortInitialized(String portName) {
      initializedPorts.add(portName);
   }

   /**
    * @return the partial derivatives found at this coordinate (the live list)
    */
   public List<PartialDerivative> getPartialDerivatives() {
      return partialDerivatives;
   }

   /**
    * @return the partial derivative of the dependent value with respect to the independent one,
    *         or null when none was found
    */
   public PartialDerivative findPartialDerivative(MachKeywordValue dependent, MachKeywordValue independent) {
      if (dependent == null || independent == null) {
         return null;
      }
      for (PartialDerivative p : partialDerivatives) {
         if (p.dependent.equals(dependent.getKeyword().getName()) && p.independent.equals(independent.getKeyword().getName())) {
            return p;
         }
      }
      return null;
   }

   @Override
   public boolean isInUncertaintyCalculation() {
      return inUncertaintyCalculation;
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
