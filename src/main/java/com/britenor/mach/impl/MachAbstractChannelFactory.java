package com.britenor.mach.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The channels of a data store. A subclass calls initialize first and then fills channelsTable
 * (names and aliases to channels).
 */
public abstract class MachAbstractChannelFactory {

   protected MachMediator                    mediator;
   protected MachAbstractUnitsFactory        unitsFactory;
   protected Map<String, MachChannelKeyword> channelsTable;

   public void initialize(Properties properties, MachMediator mediator) {
      this.mediator = mediator;
      this.unitsFactory = mediator.getUnitsFactory();
      this.channelsTable = new HashMap<String, MachChannelKeyword>();
   }

   /**
    * @return the channel of that name or alias, or null
    */
   public MachChannelKeyword getKeyword(String name) {
      return channelsTable.get(name);
   }

   /**
    * @return the channels, each once, sorted by name
    */
   public List<MachChannelKeyword> getAllKeywords() {
      List<MachChannelKeyword> keywords = new ArrayList<MachChannelKeyword>();
      for (MachChannelKeyword keyword : channelsTable.values()) {
         if (!keywords.contains(keyword)) {
            keywords.add(keyword);
         }
      }
      Collections.sort(keywords);
      return keywords;
   }

   /**
    * @return the attributes a channel carries: its default unit
    */
   public Map<String, MachAvailableAttribute> getAvailableAttributes() {
      Map<String, MachAvailableAttribute> attributes = new HashMap<String, MachAvailableAttribute>();
      attributes.put("default_english_unit", MachAvailableAttribute.build("default_english_unit", MachUnit.class));
      return attributes;
   }
}
