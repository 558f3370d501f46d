package com.britenor.mach.impl.uncertainty;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;

/**
 * What a model-uncertainty calculation of a channel starts from: the channel, its value and the
 * coordinate data it was read with.
 */
public class MachChannelModelData {

   private final MachChannelKeyword channel;
   private final MachKeywordValue   channelValue;
   private final MachCoordinateData coordinateData;

   public MachChannelModelData(MachChannelKeyword channel, MachKeywordValue channelValue,
                               MachCoordinateData coordinateData) {
      this.channel = channel;
      this.channelValue = channelValue;
      this.coordinateData = coordinateData;
   }

   public MachChannelKeyword getChannel() {
      return channel;
   }

   public MachKeywordValue getChannelValue() {
      return channelValue;
   }

   public MachCoordinateData getCoordinateData() {
      return coordinateData;
   }
}
