package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * A DARTS data-point file: one data point, coordinate 0. Its values are the lines of the sections
 * $FixedMetaData, $MetaData, $Measured, $ECM and $AuxUser (each up to the next line starting with
 * $), each line made of fields NAME=value: KEYWORD (a comma list of keywords that take the value),
 * UNITS and VALUE; a value with blanks is written in double quotes. A value without a unit or in
 * unit CHARACTER is text. Lines of other sections are passed over.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachDARTSDataFile extends MachDataFile {

   @I18NMessage("The DARTS data file has none of the sections $FixedMetaData, $MetaData, $Measured, $ECM, $AuxUser")
   public static final String NO_SECTIONS = "MachDARTSDataFile.noSections";

   @I18NMessage("Line {0} of the DARTS data file has no {1} field: {2}")
   public static final String MISSING_FIELD = "MachDARTSDataFile.missingField";

   private static final List<String> SECTIONS = Arrays.asList("$FixedMetaData", "$MetaData", "$Measured", "$ECM", "$AuxUser");

   /** The one data point. */
   private static final Integer POINT = 0;

   private final List<MachKeywordValue> values = new ArrayList<MachKeywordValue>();

   @Override
   protected void parse(String[] file) {
      values.clear();
      boolean inSection = false;
      boolean found = false;
      for (int line = 0; line < file.length; line++) {
         String text = file[line].trim();
         if (text.startsWith("$")) {
            inSection = SECTIONS.contains(text);
            found |= inSection;
            continue;
         }
         if (!inSection || text.isEmpty()) {
            continue;
         }
         String keywords = null;
         String units = null;
         String value = null;
         for (String[] field : parseString(text)) {
            if (field[0].equalsIgnoreCase("KEYWORD")) {
               keywords = field[1];
            } else if (field[0].equalsIgnoreCase("UNITS")) {
               units = field[1];
            } else if (field[0].equalsIgnoreCase("VALUE")) {
               value = field[1];
            }
         }
         if (keywords == null || value == null) {
            throw new MachRuntimeException(MachLib.getMsg(MISSING_FIELD, line + 1, keywords == null ? "KEYWORD" : "VALUE", text));
         }
         for (String keyword : keywords.split(",")) {
            keyword = keyword.trim().toUpperCase();
            if (keyword.isEmpty()) {
               continue;
            }
            MachValue.Builder builder = new MachValue.Builder().setValueSource(MachValueSources.STORED_VALUE);
            MachUnit unit = units == null || units.isEmpty() ? null : unit(units, keyword);
            if (unit == null || unit.getName().equals("CHARACTER")) {
               builder.setStringValue(value).setUnit(unit != null ? unit : mediator.getUnitsFactory().getUnitForInternal("string"));
            } else {
               builder.setDoubleValue(number(value, keyword)).setUnit(unit);
            }
            values.add(keywordValue(keyword, builder.build()));
         }
      }
      if (!found) {
         throw new MachRuntimeException(MachLib.getMsg(NO_SECTIONS));
      }
   }

   /**
    * Name/value pairs NAME=value separated by blanks; a value in double quotes may hold blanks and
    * '='. KEYWORD=N1,N2 UNITS="rev per min" gives {KEYWORD, N1,N2} and {UNITS, rev per min}.
    */
   private static List<String[]> parseString(String s) {
      List<String[]> fields = new ArrayList<String[]>();
      StringBuilder sb = new StringBuilder();
      String[] current = null;
      boolean inQuote = false;
      for (int i = 0; i <= s.length(); i++) {
         char c = i < s.length() ? s.charAt(i) : ' ';
         if (inQuote) {
            if (c == '"') {
               inQuote = false;
            } else {
               sb.append(c);
            }
         } else if (c == '"') {
            inQuote = true;
         } else if (c == '=' && current == null) {
            current = new String[] { sb.toString(), "" };
            sb.setLength(0);
         } else if (Character.isWhitespace(c)) {
            if (current != null) {
               current[1] = sb.toString();
               fields.add(current);
               current = null;
               sb.setLength(0);
            }
         } else {
            sb.append(c);
         }
      }
      return fields;
   }

   @Override
   protected Collection<Object> getAllCoordinateObjects() {
      return Collections.<Object>singletonList(POINT);
   }

   @Override
   public MachDataSetCoordinate createDataSetCoordinate(Object object) {
      return MachDataFileCoordinate.build(object, mediator, this);
   }

   @Override
   protected Collection<MachKeywordValue> getValues(MachDataSetCoordinate coordinate) {
      return values;
   }

   @Override
   public boolean validCoordinate(MachDataSetCoordinate coordinate) {
      return coordinate != null && POINT.equals(coordinate.getObject());
   }

   @Override
   public MachDataSetCoordinate previousCoordinate(MachDataFileCoordinate coordinate) {
      return null;
   }

   @Override
   public MachDataSetCoordinate nextCoordinate(MachDataFileCoordinate coordinate) {
      return null;
   }
}
