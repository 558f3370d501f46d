/*
 * Holds one retrieved value: a number, a text and an arbitrary object may each be set, with an
 * optional unit and source. Values are made only through Builder; getValueInCoherentUnits and
 * toString read the stored fields.
 */
package com.britenor.mach.api;

/**
 * A value: a number or a text (or another object), its unit and its source.
 */
public class MachValue {

   private Double                            doubleValue;
   private String                            stringValue;
   private Object                            objectValue;
   private MachUnit                          unit;
   private MachValueSources.MachValueSource  valueSource;

   private MachValue() {
   }

   public Double getDoubleValue() {
      return doubleValue;
   }

   public String getStringValue() {
      return stringValue;
   }

   public Object getObjectValue() {
      return objectValue;
   }

   public MachUnit getUnit() {
      return unit;
   }

   public MachValueSources.MachValueSource getValueSource() {
      return valueSource;
   }

   /**
    * The number in the coherent unit of its quantity type; null without a number.
    */
   public Double getValueInCoherentUnits() {
      if (doubleValue == null) {
         return null;
      }
      // Without a unit the number is returned as stored; e.g. 5 in a unit with bias 10 and factor
      // 2 gives 30.
      return unit == null ? doubleValue : unit.toCoherent(doubleValue);
   }

   @Override
   public String toString() {
      // A text takes precedence over the number and is quoted; the object value is never shown,
      // and with neither text nor number this part reads "null".
      String text = stringValue != null ? "'" + stringValue + "'" : String.valueOf(doubleValue);
      // E.g. 101.3 in a unit named KPA gives "101.3[KPA]".
      return unit == null ? text : text + "[" + unit.getName() + "]";
   }

   /**
    * Builds values; a builder can be reused after build().
    */
   public static class Builder {
      private final MachValue value = new MachValue();

      public Builder setDoubleValue(Double doubleValue) {
         value.doubleValue = doubleValue;
         return this;
      }

      public Builder setStringValue(String stringValue) {
         value.stringValue = stringValue;
         return this;
      }

      public Builder setObjectValue(Object objectValue) {
         value.objectValue = objectValue;
         return this;
      }

      public Builder setUnit(MachUnit unit) {
         value.unit = unit;
         return this;
      }

      public Builder setValueSource(MachValueSources.MachValueSource valueSource) {
         value.valueSource = valueSource;
         return this;
      }

      /**
       * Fields set for an earlier build() stay set, so a reused builder must reset any field the
       * next value should not carry.
       */
      public MachValue build() {
         MachValue built = new MachValue();
         built.doubleValue = value.doubleValue;
         built.stringValue = value.stringValue;
         built.objectValue = value.objectValue;
         built.unit = value.unit;
         built.valueSource = value.valueSource;
         return built;
      }
   }
}
