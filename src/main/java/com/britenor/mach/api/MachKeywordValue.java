/*
 * Pairs a keyword with its value and an uncertainty that is filled in after construction.
 */
package com.britenor.mach.api;

/**
 * A keyword with its value (which may be null) and, once computed, its uncertainty.
 */
public class MachKeywordValue {

   private final MachKeyword keyword;
   private final MachValue   value;
   private MachValue         uncertainty;
   /**
    * Tells an uncertainty set to null apart from one never set; only setUncertainty turns it on,
    * and nothing turns it off.
    */
   private boolean           uncertaintySet;

   public MachKeywordValue(MachKeyword keyword, MachValue value) {
      this.keyword = keyword;
      this.value = value;
   }

   public MachKeyword getKeyword() {
      return keyword;
   }

   public MachValue getValue() {
      return value;
   }

   public MachValue getUncertainty() {
      return uncertainty;
   }

   public void setUncertainty(MachValue uncertainty) {
      this.uncertainty = uncertainty;
      this.uncertaintySet = true;
   }

   public boolean isUncertaintySet() {
      return uncertaintySet;
   }
}
