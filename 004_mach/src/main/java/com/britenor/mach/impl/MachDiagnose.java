package com.britenor.mach.impl;

import com.britenor.mach.api.MachKeywordValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records, while one diagnosis runs, the keyword values looked at and which keyword used which.
 * Outside a diagnosis nothing is recorded.
 */
public class MachDiagnose {

   private boolean                       active;
   private final List<MachKeywordValue>  keywords = new ArrayList<MachKeywordValue>();
   private final Map<String, List<String>> used   = new LinkedHashMap<String, List<String>>();

   public void start() {
      keywords.clear();
      used.clear();
      active = true;
   }

   public void stop() {
      active = false;
   }

   public boolean isActive() {
      return active;
   }

   public void addKeyword(MachKeywordValue keywordValue) {
      if (active && keywordValue != null) {
         keywords.add(keywordValue);
      }
   }

   /**
    * @param dependent null when no dependency is to be recorded
    */
   public void addCodeUsedKeyword(String dependent, String used) {
      if (active && dependent != null) {
         List<String> list = this.used.get(dependent);
         if (list == null) {
            list = new ArrayList<String>();
            this.used.put(dependent, list);
         }
         if (!list.contains(used)) {
            list.add(used);
         }
      }
   }

   public List<MachKeywordValue> getKeywords() {
      return keywords;
   }

   public Map<String, List<String>> getUsedKeywords() {
      return used;
   }
}
