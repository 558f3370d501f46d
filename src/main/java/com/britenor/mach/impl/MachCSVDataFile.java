/*
 * Turns the text lines of a csv data-point file into keyword values grouped by POINT, and serves
 * them as data-set coordinates. parse reads the three header rows into a keyword, unit and value
 * source per column, then turns each later row into values stored under its POINT. The coordinate
 * methods only read the resulting sorted map, so they find nothing until parse has filled it. Each
 * parse call empties the map first, so no values carry over from an earlier file.
 */
package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * A csv data-point file, laid out as the results of a retrieval: a keyword row starting with
 * POINT (a keyword may carry its unit as KEYWORD[UNIT]), a unit row, a value-source row
 * (STORED_VALUE or stored, ...) and one row of values per data point, its POINT value the
 * coordinate. A value in double or single quotes is text, as is any value in unit CHARACTER; an
 * empty value is no value.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachCSVDataFile extends MachDataFile {

   @I18NMessage("A csv data file needs a keyword row, a unit row and a value-source row")
   public static final String TOO_SHORT = "MachCSVDataFile.tooShort";

   @I18NMessage("The keyword row of a csv data file must start with POINT")
   public static final String NO_POINT = "MachCSVDataFile.noPoint";

   @I18NMessage("Line {0} of the csv data file has {1} fields, more than the {2} keywords")
   public static final String TOO_MANY_FIELDS = "MachCSVDataFile.tooManyFields";

   @I18NMessage("Line {0} of the csv data file has {1} fields; {2} expected")
   public static final String TOO_FEW_FIELDS = "MachCSVDataFile.tooFewFields";

   @I18NMessage("Unknown value source {0} for {1} in the csv data file")
   public static final String UNKNOWN_SOURCE = "MachCSVDataFile.unknownSource";

   @I18NMessage("POINT {0} on line {1} of the csv data file is not a whole number")
   public static final String BAD_POINT = "MachCSVDataFile.badPoint";

   /**
    * SOURCES and SOURCE_NAMES are parallel arrays of six entries: SOURCE_NAMES[i] is the file
    * spelling accepted for SOURCES[i].
    */
   private static final MachValueSources.MachValueSource[] SOURCES = { MachValueSources.STORED_VALUE,
         MachValueSources.CALCULATED, MachValueSources.UNAVAILABLE, MachValueSources.PARTIALLY_AGGREGATED,
         MachValueSources.UNCERTAINTY, MachValueSources.TYPE_B_UNCERTAINTY };
   private static final String[] SOURCE_NAMES = { "STORED_VALUE", "CALCULATED", "UNAVAILABLE", "PARTIALLY_AGGREGATED",
                                                  "UNCERTAINTY", "TYPE_B_UNCERTAINTY" };

   /**
    * Kept sorted by POINT, so coordinate lists and previous/next stepping follow ascending point
    * numbers rather than row order.
    */
   private final TreeMap<Integer, List<MachKeywordValue>> points = new TreeMap<Integer, List<MachKeywordValue>>();

   @Override
   protected void parse(String[] file) {
      points.clear();
      // The three header rows are required even when the file has no data rows.
      if (file.length < 3) {
         throw new MachRuntimeException(MachLib.getMsg(TOO_SHORT));
      }
      List<String[]> keywordRow = split(file[0]);
      String[] keywords = new String[keywordRow.size()];
      for (int i = 0; i < keywords.length; i++) {
         // Only the keyword part of KEYWORD[UNIT] is kept; the unit a column actually uses comes
         // from the unit row.
         keywords[i] = MachRetrievalItem.splitUnit(keywordRow.get(i)[0])[0].toUpperCase();
      }
      if (!keywords[0].equals("POINT")) {
         throw new MachRuntimeException(MachLib.getMsg(NO_POINT));
      }
      // The unit and source rows may have extra trailing fields, but must not be shorter than the
      // keyword row, because they are indexed by column below.
      List<String[]> unitRow = fields(file, 1, keywords.length, false);
      List<String[]> sourceRow = fields(file, 2, keywords.length, false);
      MachUnit[] units = new MachUnit[keywords.length];
      MachValueSources.MachValueSource[] sources = new MachValueSources.MachValueSource[keywords.length];
      for (int i = 0; i < keywords.length; i++) {
         String unitName = unitRow.get(i)[0];
         // An empty unit cell leaves the column without a unit.
         units[i] = unitName.isEmpty() ? null : unit(unitName, keywords[i]);
         sources[i] = source(sourceRow.get(i)[0], keywords[i]);
      }
      for (int line = 3; line < file.length; line++) {
         // Blank rows are skipped, but they still count toward the line number shown in error
         // messages.
         if (file[line].trim().isEmpty()) {
            continue;
         }
         List<String[]> values = fields(file, line, keywords.length, true);
         Integer point;
         try {
            // "12.0" is accepted as point 12, while "12.5" casts to 12, fails the equality check
            // and is reported as BAD_POINT with a 1-based line number.
            double number = Double.parseDouble(values.get(0)[0]);
            point = (int) number;
            if (point != number) {
               throw new NumberFormatException();
            }
         } catch (NumberFormatException e) {
            throw new MachRuntimeException(MachLib.getMsg(BAD_POINT, values.get(0)[0], line + 1));
         }
         List<MachKeywordValue> pointValues = new ArrayList<MachKeywordValue>();
         for (int i = 0; i < keywords.length; i++) {
            // A data row may be shorter than the keyword row; missing trailing cells count as
            // empty and unquoted, so they add no value.
            String text = i < values.size() ? values.get(i)[0] : "";
            boolean quoted = i < values.size() && values.get(i)[1] != null;
            // Only an unquoted empty cell means no value; a quoted empty cell ("") gives an empty
            // string value.
            if (text.isEmpty() && !quoted) {
               continue;
            }
            MachValue.Builder builder = new MachValue.Builder().setValueSource(sources[i]);
            // Text values keep the column's unit when there is one, else they get the unit that
            // the units factory returns for the internal name "string".
            if (quoted || (units[i] != null && units[i].getName().equals("CHARACTER"))) {
               builder.setStringValue(text).setUnit(units[i] != null ? units[i] : mediator.getUnitsFactory().getUnitForInternal("string"));
            } else {
               builder.setDoubleValue(number(text, keywords[i])).setUnit(units[i]);
            }
            pointValues.add(keywordValue(keywords[i], builder.build()));
         }
         // A later row with the same POINT replaces the earlier row's values. The POINT column
         // itself is also stored as a value of the point.
         points.put(point, pointValues);
      }
   }

   /**
    * @return the fields of a line, each {text, "quoted" or null}
    */
   private static List<String[]> split(String line) {
      List<String[]> fields = new ArrayList<String[]>();
      StringBuilder field = new StringBuilder();
      char quote = 0;
      String quoted = null;
      for (int i = 0; i < line.length(); i++) {
         char c = line.charAt(i);
         if (quote != 0) {
            // Inside quotes, a doubled quote character stands for one literal quote, so 'a''b'
            // yields the text a'b.
            if (c == quote && i + 1 < line.length() && line.charAt(i + 1) == quote) {
               field.append(c);
               i++;
            } else if (c == quote) {
               quote = 0;
            } else {
               field.append(c);
            }
         } else if ((c == '"' || c == '\'') && field.toString().trim().isEmpty()) {
            // A quote opens only when the field so far is blank, and any leading blanks are
            // dropped. An unclosed quote runs to the end of the line, taking any commas with it.
            quote = c;
            quoted = "quoted";
            field.setLength(0);
         } else if (c == ',') {
            fields.add(new String[] { quoted != null ? field.toString() : field.toString().trim(), quoted });
            field.setLength(0);
            quoted = null;
         } else if (quoted == null) {
            // After a closing quote, any other characters before the next comma are dropped. For
            // example, 'x' y,3 gives the fields x (quoted) and 3.
            field.append(c);
         }
      }
      // The last field is added here, so even an empty line yields one field and index 0 is always
      // present.
      fields.add(new String[] { quoted != null ? field.toString() : field.toString().trim(), quoted });
      return fields;
   }

   /**
    * @param shorter true when the row may be shorter than the keyword row, false when it may be
    *                longer
    */
   private static List<String[]> fields(String[] file, int line, int count, boolean shorter) {
      List<String[]> fields = split(file[line]);
      if (shorter && fields.size() > count) {
         throw new MachRuntimeException(MachLib.getMsg(TOO_MANY_FIELDS, line + 1, fields.size(), count));
      }
      if (!shorter && fields.size() < count) {
         throw new MachRuntimeException(MachLib.getMsg(TOO_FEW_FIELDS, line + 1, fields.size(), count));
      }
      return fields;
   }

   private static MachValueSources.MachValueSource source(String name, String keyword) {
      for (int i = 0; i < SOURCES.length; i++) {
         // The match ignores case and accepts either the listed name or the source's own name; for
         // example, stored and STORED_VALUE both match the first entry.
         if (SOURCE_NAMES[i].equalsIgnoreCase(name) || SOURCES[i].getName().equalsIgnoreCase(name)) {
            return SOURCES[i];
         }
      }
      throw new MachRuntimeException(MachLib.getMsg(UNKNOWN_SOURCE, name, keyword));
   }

   @Override
   protected Collection<Object> getAllCoordinateObjects() {
      // Returns a copy of the keys, in ascending POINT order.
      return new ArrayList<Object>(points.keySet());
   }

   @Override
   public MachDataSetCoordinate createDataSetCoordinate(Object object) {
      return MachDataFileCoordinate.build(object, mediator, this);
   }

   @Override
   protected Collection<MachKeywordValue> getValues(MachDataSetCoordinate coordinate) {
      // Gives null for a point that is not in the map.
      return points.get(coordinate.getObject());
   }

   @Override
   public boolean validCoordinate(MachDataSetCoordinate coordinate) {
      return coordinate != null && points.containsKey(coordinate.getObject());
   }

   @Override
   public MachDataSetCoordinate previousCoordinate(MachDataFileCoordinate coordinate) {
      // lowerKey and higherKey are strict, so the first point has no previous coordinate and the
      // last has no next; both ends give null.
      Integer point = points.lowerKey((Integer) coordinate.getObject());
      return point == null ? null : createDataSetCoordinate(point);
   }

   @Override
   public MachDataSetCoordinate nextCoordinate(MachDataFileCoordinate coordinate) {
      Integer point = points.higherKey((Integer) coordinate.getObject());
      return point == null ? null : createDataSetCoordinate(point);
   }
}
