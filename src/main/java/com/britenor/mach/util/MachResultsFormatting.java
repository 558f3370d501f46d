package com.britenor.mach.util;

import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns retrieval values (one list per coordinate, one value per item) into CSV lines laid out like
 * a Mach data-point file: a keyword row, a unit row, a value-source row, then one row of values per
 * coordinate. Text values are double-quoted; a missing value is left empty.
 */
public class MachResultsFormatting {

   private final boolean preferStandaloneKeyword;

   public MachResultsFormatting() {
      this(false);
   }

   /**
    * @param preferStandaloneKeyword true for a keyword row without units; otherwise each entry of
    *                                the keyword row carries its unit as KEYWORD[unit].
    */
   public MachResultsFormatting(boolean preferStandaloneKeyword) {
      this.preferStandaloneKeyword = preferStandaloneKeyword;
   }

   /**
    * @param results     results.get(coordinate).get(item); a null list for a coordinate without data
    * @param uncertainty true for the uncertainties of the items instead of their values
    * @param items       the items, one column each
    */
   public List<String> getResults(List<List<MachRetrievalValue>> results, boolean uncertainty,
                                  List<MachRetrievalItem> items) {
      List<String> labels = new ArrayList<String>();
      List<String> units = new ArrayList<String>();
      for (MachRetrievalItem item : items) {
         labels.add(item.getLabel());
         units.add(item.getUnit() == null ? null : item.getUnit().getName());
      }
      List<List<String[]>> cells = new ArrayList<List<String[]>>();
      for (List<MachRetrievalValue> row : results) {
         List<String[]> line = new ArrayList<String[]>();
         for (int i = 0; i < items.size(); i++) {
            MachValue value = select(row, i, uncertainty);
            line.add(value == null ? null : new String[] { value.getUnit() == null ? null : value.getUnit().getName(),
                  value.getValueSource() == null ? null : value.getValueSource().getName(), format(value) });
         }
         cells.add(line);
      }
      return layout(labels, units, cells);
   }

   /**
    * Prints the lines of getResults, one per line.
    */
   public void outputResults(List<List<MachRetrievalValue>> results, List<MachRetrievalItem> items,
                             boolean uncertainty, PrintWriter out) {
      for (String line : getResults(results, uncertainty, items)) {
         out.println(line);
      }
      out.flush();
   }

   /**
    * The CSV lines of a table of results: a keyword row, a unit row, a value-source row, then one
    * row of values per coordinate. A column's unit is the one its item asks for, else that of its
    * first value; its source is that of its first value with one.
    *
    * @param labels the keyword (or expression) of each column
    * @param units  the unit each column's item asks for, null or empty for none
    * @param cells  per coordinate and column {unit, value source, CSV text} of the value, null for none
    */
   public List<String> layout(List<String> labels, List<String> units, List<List<String[]>> cells) {
      List<String> keywords = new ArrayList<String>();
      List<String> columnUnits = new ArrayList<String>();
      List<String> sources = new ArrayList<String>();
      for (int i = 0; i < labels.size(); i++) {
         String unit = units.get(i);
         String source = "";
         for (List<String[]> row : cells) {
            String[] cell = row.get(i);
            if (cell == null) {
               continue;
            }
            if (isEmpty(unit) && cell[0] != null) {
               unit = cell[0];
            }
            if (source.isEmpty() && !isEmpty(cell[1])) {
               source = cell[1];
            }
         }
         unit = unit == null ? "" : unit;
         String name = labels.get(i);
         keywords.add(preferStandaloneKeyword || unit.isEmpty() ? name : name + "[" + unit + "]");
         columnUnits.add(unit);
         sources.add(source);
      }
      List<String> lines = new ArrayList<String>();
      lines.add(join(keywords));
      lines.add(join(columnUnits));
      lines.add(join(sources));
      for (List<String[]> row : cells) {
         List<String> values = new ArrayList<String>();
         for (String[] cell : row) {
            values.add(cell == null ? "" : cell[2]);
         }
         lines.add(join(values));
      }
      return lines;
   }

   private static MachValue select(List<MachRetrievalValue> row, int i, boolean uncertainty) {
      if (row == null || i >= row.size() || row.get(i) == null) {
         return null;
      }
      return uncertainty ? row.get(i).getUncertainty() : row.get(i).getKeywordValue();
   }

   private static String format(MachValue value) {
      if (value == null) {
         return "";
      }
      if (value.getDoubleValue() != null) {
         return String.valueOf(value.getDoubleValue());
      }
      if (value.getStringValue() != null && !value.getStringValue().isEmpty()) {
         return quote(value.getStringValue());
      }
      return "";
   }

   private static String join(List<String> fields) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < fields.size(); i++) {
         String field = fields.get(i);
         if (i > 0) {
            sb.append(',');
         }
         sb.append(field.indexOf(',') >= 0 && !field.startsWith("\"") ? quote(field) : field);
      }
      return sb.toString();
   }

   /** The text in double quotes, a quote inside doubled. */
   public static String quote(String text) {
      return "\"" + text.replace("\"", "\"\"") + "\"";
   }

   private static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }
}
