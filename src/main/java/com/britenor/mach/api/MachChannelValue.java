package com.britenor.mach.api;

/**
 * The value of a channel.
 */
public class MachChannelValue extends MachKeywordValue {

   public MachChannelValue(MachChannelKeyword keyword, MachValue value) {
      super(keyword, value);
   }
}
