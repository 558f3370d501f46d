package com.britenor.mach.impl;

import com.britenor.mach.api.MachNonValidatedKeyword;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one keyword object per name for the keywords found in data but unknown to the factories.
 */
public class MachUnknownKeywordFactory {

   private final Map<String, MachNonValidatedKeyword> keywords = new HashMap<String, MachNonValidatedKeyword>();

   public synchronized MachNonValidatedKeyword getKeywordOrCreate(String name) {
      MachNonValidatedKeyword keyword = keywords.get(name);
      if (keyword == null) {
         keyword = new MachNonValidatedKeyword(name);
         keywords.put(name, keyword);
      }
      return keyword;
   }
}
