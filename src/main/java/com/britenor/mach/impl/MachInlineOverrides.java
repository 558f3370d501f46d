package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The overrides given inline with the retrievals of a Mach instance, kept until they are cleared.
 * A text is split on white space into groups: the data set name, the from and the to coordinate,
 * then one or more KEYWORD=VALUE or KEYWORD=VALUE[UNIT] tokens; the next token without "=" starts
 * the next group. Where a group names the current data set (its name, or its override name), each
 * keyword has the given value, in the keyword's unit, at every coordinate of the data store's
 * convertToRange(from, to), in place of the stored one and before any calculation. A value is a
 * number, unless the keyword's unit is CHARACTER (text).
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachInlineOverrides {

   @I18NMessage("Malformed override group in {0}: a data set name, a from and a to coordinate, then KEYWORD=VALUE or KEYWORD=VALUE[UNIT]")
   public static final String BAD_GROUP = "MachInlineOverrides.badGroup";

   @I18NMessage("Malformed override {0}: the value is no number")
   public static final String BAD_VALUE = "MachInlineOverrides.badValue";

   @I18NMessage("Unknown keyword {0} in override {1}")
   public static final String UNKNOWN_KEYWORD = "MachInlineOverrides.unknownKeyword";

   @I18NMessage("Unit {0} does not fit keyword {1} in override {2}")
   public static final String BAD_UNIT = "MachInlineOverrides.badUnit";

   @I18NMessage("Provided override range is unavailable or invalid: {0} {1} (no data point there)")
   public static final String EMPTY_RANGE = "MachInlineOverrides.emptyRange";

   private final List<String> overrides = new ArrayList<String>();
   /** The values by coordinate of the data set below; null when they are to be found again. */
   private Map<MachDataSetCoordinate, List<MachKeywordValue>> values;
   private MachDataSetName dataSet;

   public synchronized void addOverrides(String text) {
      overrides.add(text);
      values = null;
   }

   public synchronized List<String> getOverrides() {
      return new ArrayList<String>(overrides);
   }

   public synchronized void clearOverrides() {
      overrides.clear();
      values = null;
   }

   /**
    * Finds the values the overrides give the current data set and, when there are overrides,
    * drops the coordinate data the data store keeps, so that data read from now on has them.
    *
    * @throws MachRuntimeException with the reason for a malformed group, an unknown keyword, a
    *         value that is no number for a numeric keyword, a unit that does not fit its keyword
    *         or a range the data store refuses
    */
   public synchronized void resolve(MachMediator mediator) {
      values = null;
      if (overrides.isEmpty()) {
         return;
      }
      MachDataStore store = mediator.getDataStore();
      Map<MachDataSetCoordinate, List<MachKeywordValue>> found = new HashMap<MachDataSetCoordinate, List<MachKeywordValue>>();
      for (String text : overrides) {
         String[] tokens = text.trim().split("\\s+");
         int i = 0;
         while (i < tokens.length) {
            if (i + 3 >= tokens.length || tokens[i].contains("=") || tokens[i + 1].contains("=")
                  || tokens[i + 2].contains("=") || !tokens[i + 3].contains("=")) {
               throw new MachRuntimeException(MachLib.getMsg(BAD_GROUP, text.trim()));
            }
            String name = tokens[i];
            String from = tokens[i + 1];
            String to = tokens[i + 2];
            List<MachKeywordValue> group = new ArrayList<MachKeywordValue>();
            for (i += 3; i < tokens.length && tokens[i].contains("="); i++) {
               group.add(value(tokens[i], mediator));
            }
            MachDataSetName current = store.getDataSetName();
            if (current != null && (name.equals(current.getName()) || name.equals(current.getOverrideName()))) {
               MachDataSetCoordinates range = store.convertToRange(from, to);
               if (!range.iterator().hasNext()) {
                  throw new MachRuntimeException(MachLib.getMsg(EMPTY_RANGE, from, to));
               }
               for (MachDataSetCoordinate coordinate : range) {
                  found.computeIfAbsent(coordinate, c -> new ArrayList<MachKeywordValue>()).addAll(group);
               }
            }
         }
      }
      values = found;
      dataSet = store.getDataSetName();
      store.getCoordinateData(null);
   }

   /**
    * Gives the data read at a coordinate of the current data set the values the overrides give it.
    */
   public synchronized void apply(MachCoordinateData data, MachMediator mediator) {
      if (data == null || overrides.isEmpty()) {
         return;
      }
      if (values == null || !Objects.equals(dataSet, mediator.getDataStore().getDataSetName())) {
         resolve(mediator);
      }
      for (MachKeywordValue value : values.getOrDefault(data.getCoordinate(), new ArrayList<MachKeywordValue>())) {
         data.setKeywordValue(value.getKeyword(), value);
      }
   }

   /**
    * @return the value of a token KEYWORD=VALUE or KEYWORD=VALUE[UNIT] in the keyword's unit
    */
   private static MachKeywordValue value(String token, MachMediator mediator) {
      String name = token.substring(0, token.indexOf('='));
      String text = token.substring(token.indexOf('=') + 1);
      String unitName = null;
      if (text.endsWith("]") && text.indexOf('[') > 0) {
         unitName = text.substring(text.indexOf('[') + 1, text.length() - 1);
         text = text.substring(0, text.indexOf('['));
      }
      MachKeyword keyword = mediator.getChannelFactory().getKeyword(name);
      if (keyword == null) {
         keyword = mediator.getParameterFactory().getKeyword(name);
      }
      if (keyword == null) {
         throw new MachRuntimeException(MachLib.getMsg(UNKNOWN_KEYWORD, name, token));
      }
      MachUnit unit = keyword.getDefaultUnit();
      MachValue.Builder builder = new MachValue.Builder().setUnit(unit).setValueSource(MachValueSources.STORED_VALUE);
      if (unitName != null) {
         MachUnit given = mediator.getUnitsFactory().getUnit(unitName);
         if (given == null) {
            given = mediator.getUnitsFactory().getUnit(unitName.toUpperCase());
         }
         if (given == null || !keyword.isCompatible(given)) {
            throw new MachRuntimeException(MachLib.getMsg(BAD_UNIT, unitName, keyword.getName(), token));
         }
         try {
            builder.setDoubleValue(MachLib.convert(unit == null ? given : unit, given, Double.parseDouble(text)));
         } catch (NumberFormatException e) {
            throw new MachRuntimeException(MachLib.getMsg(BAD_VALUE, token));
         }
         if (unit == null) {
            builder.setUnit(given);
         }
      } else if (unit != null && unit.getName().equals("CHARACTER")) {
         // text, as a csv data file holds it in unit CHARACTER
         builder.setStringValue(text);
      } else {
         try {
            builder.setDoubleValue(Double.parseDouble(text));
         } catch (NumberFormatException e) {
            throw new MachRuntimeException(MachLib.getMsg(BAD_VALUE, token));
         }
      }
      MachValue value = builder.build();
      return keyword instanceof MachParameterKeyword ? new MachParameterValue((MachParameterKeyword) keyword, value)
                                                     : new MachKeywordValue(keyword, value);
   }
}
