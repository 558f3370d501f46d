package com.britenor.mach.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * The overrides given inline with the retrievals of a Mach instance, kept until they are cleared.
 * Override values are not applied to data yet: a retrieval given overrides says so in its messages.
 */
public class MachInlineOverrides {

   private final List<String> overrides = new ArrayList<String>();

   public synchronized void addOverrides(String text) {
      overrides.add(text);
   }

   public synchronized List<String> getOverrides() {
      return new ArrayList<String>(overrides);
   }

   public synchronized void clearOverrides() {
      overrides.clear();
   }
}
