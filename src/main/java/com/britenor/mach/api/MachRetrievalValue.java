package com.britenor.mach.api;

/**
 * The answer to one item at one coordinate: the value (null when none could be found) and its
 * uncertainty (null when none was asked for or found).
 */
public class MachRetrievalValue {

   private final MachRetrievalItem item;
   private final MachValue         keywordValue;
   private final MachValue         uncertainty;

   public MachRetrievalValue(MachRetrievalItem item, MachValue keywordValue, MachValue uncertainty) {
      this.item = item;
      this.keywordValue = keywordValue;
      this.uncertainty = uncertainty;
   }

   public MachValue getKeywordValue() {
      return keywordValue;
   }

   public MachValue getUncertainty() {
      return uncertainty;
   }
}
