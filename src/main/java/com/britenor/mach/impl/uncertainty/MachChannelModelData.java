package com.britenor.mach.impl.uncertainty;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.impl.MachCoordinateData;

/**
 * What a model-uncertainty calculation of a channel starts from: the channel, its value and the
 * coordinate data it was read with, and the standard uncertainty the channel's model gives it
 * (null when the data store holds no model for the channel).
 */
public class MachChannelModelData {

   private final MachChannelKeyword channel;
   private final MachKeywordValue   channelValue;
   private final MachCoordinateData coordinateData;
   private final MachValue          modelUncertainty;

   public MachChannelModelData(MachChannelKeyword channel, MachKeywordValue channelValue,
                               MachCoordinateData coordinateData, MachValue modelUncertainty) {
      this.channel = channel;
      this.channelValue = channelValue;
      this.coordinateData = coordinateData;
      this.modelUncertainty = modelUncertainty;
   }

   /**
    * @return the standard uncertainty of the channel's model, with its unit; null for none
    */
   public MachValue getModelUncertainty() {
      return modelUncertainty;
   }
}
