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
      List<String> lines = new ArrayList<String>();
      List<String> keywords = new ArrayList<String>();
      List<String> units = new ArrayList<String>();
      List<String> sources = new ArrayList<String>();
      for (int i = 0; i < items.size(); i++) {
         String unit = items.get(i).getUnit() == null ? null : items.get(i).getUnit().getName();
         String source = "";
         for (List<MachRetrievalValue> row : results) {
            MachValue value = select(row, i, uncertainty);
            if (value == null) {
               continue;
            }
            if (isEmpty(unit) && value.getUnit() != null) {
               unit = value.getUnit().getName();
            }
            if (source.isEmpty() && value.getValueSource() != null) {
               source = value.getValueSource().getName();
            }
         }
         unit = unit == null ? "" : unit;
         String name = items.get(i).getLabel();
         keywords.add(preferStandaloneKeyword || unit.isEmpty() ? name : name + "[" + unit + "]");
         units.add(unit);
         sources.add(source);
      }
      lines.add(join(keywords));
      lines.add(join(units));
      lines.add(join(sources));
      for (List<MachRetrievalValue> row : results) {
         List<String> values = new ArrayList<String>();
         for (int i = 0; i < items.size(); i++) {
            values.add(format(select(row, i, uncertainty)));
         }
         lines.add(join(values));
      }
      return lines;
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

   private static String quote(String text) {
      return "\"" + text.replace("\"", "\"\"") + "\"";
   }

   private static boolean isEmpty(String s) {
      return s == null || s.isEmpty();
   }
}
