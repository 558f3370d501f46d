package com.britenor.mach.api;

import com.britenor.mach.impl.MachAvailableAttribute;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named attribute values. The attributes a holder may carry are given when it is built; an
 * attribute added under another name is made available with the class of its value.
 */
public class MachAttributes {

   private final Map<String, MachAvailableAttribute> available = new LinkedHashMap<String, MachAvailableAttribute>();
   private final Map<MachAvailableAttribute, Object> values    = new LinkedHashMap<MachAvailableAttribute, Object>();

   public MachAttributes() {
   }

   public MachAttributes(Map<String, MachAvailableAttribute> availableAttributes) {
      if (availableAttributes != null) {
         available.putAll(availableAttributes);
      }
   }

   public MachAttributes(MachAttributes attributes) {
      if (attributes != null) {
         available.putAll(attributes.available);
         values.putAll(attributes.values);
      }
   }

   public void addAttribute(String name, Object value) {
      MachAvailableAttribute attribute = available.get(name);
      if (attribute == null) {
         attribute = MachAvailableAttribute.build(name, value == null ? Object.class : value.getClass());
         available.put(name, attribute);
      }
      values.put(attribute, value);
   }

   public Object getAttribute(String name) {
      MachAvailableAttribute attribute = available.get(name);
      return attribute == null ? null : values.get(attribute);
   }

   public Map<MachAvailableAttribute, Object> getAttributeValues() {
      return values;
   }
}
