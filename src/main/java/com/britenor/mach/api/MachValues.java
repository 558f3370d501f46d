package com.britenor.mach.api;

import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDataStore;
import com.britenor.mach.impl.MachDiagnose;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachUncertaintyCalculation;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Checks retrieval items and answers them at coordinates of the current data set, values or a
 * diagnostic report.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachValues {

   @I18NMessage("Unknown unit {0} for {1}")
   public static final String UNKNOWN_UNIT = "MachValues.unknownUnit";

   @I18NMessage("Unit {0} does not fit keyword {1} of quantity type {2}")
   public static final String INCOMPATIBLE_UNIT = "MachValues.incompatibleUnit";

   @I18NMessage("Invalid retrieval item: {0}")
   public static final String INVALID_ITEM = "MachValues.invalidItem";

   @I18NMessage("Bad SPC data set: {0}")
   public static final String BAD_SPC_DATA_SET = "MachValues.badSpcDataSet";

   private final MachMediator mediator;

   MachValues(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * Turns entries into items: a number is a constant; a name with operators, parentheses or
    * blanks that is no keyword is an expression, with an optional unit of its result in brackets
    * at the end (see MachAnalysisExpression); anything else a keyword with an optional unit in
    * brackets. STRICT gives null after any bad entry; FORGIVING takes a name that is neither
    * channel nor parameter as a keyword that is not validated (found among the data's unknown
    * columns) and gives null in the place of other bad entries. Each bad entry leaves a message.
    */
   public List<MachRetrievalItem> validateRetrievalItems(List<String> entries, MachValidationLevel validation) {
      List<MachRetrievalItem> items = new ArrayList<MachRetrievalItem>();
      boolean bad = false;
      for (String entry : entries) {
         MachRetrievalItem item = validate(entry, validation);
         if (item == null) {
            mediator.setErrorMessages(MachLib.getMsg(INVALID_ITEM, entry));
            bad = true;
         }
         items.add(item);
      }
      return bad && validation == MachValidationLevel.STRICT ? null : items;
   }

   private MachRetrievalItem validate(String entry, MachValidationLevel validation) {
      try {
         return MachRetrievalItem.constant(entry, Double.parseDouble(entry.trim()));
      } catch (NumberFormatException e) {
      }
      String[] parts = MachRetrievalItem.splitUnit(entry);
      if (isExpression(entry, parts[0])) {
         return expression(entry);
      }
      MachKeyword keyword = mediator.getKeyword(parts[0]);
      if (keyword == null) {
         if (validation != MachValidationLevel.FORGIVING || parts[0].isEmpty()) {
            return null;
         }
         MachUnit unit = parts[1] == null ? null : mediator.getUnitsFactory().getUnit(parts[1]);
         return MachRetrievalItem.keyword(entry, mediator.getUnknownKeywordFactory().getKeywordOrCreate(parts[0]), unit);
      }
      MachUnit unit = null;
      if (parts[1] != null) {
         unit = mediator.getUnitsFactory().getUnit(parts[1]);
         if (unit == null) {
            mediator.setErrorMessages(MachLib.getMsg(UNKNOWN_UNIT, parts[1], keyword.getName()));
            return null;
         }
         if (!keyword.isCompatible(unit)) {
            mediator.setErrorMessages(MachLib.getMsg(INCOMPATIBLE_UNIT, unit.getName(), keyword.getName(),
                                                     keyword.getQuantityType()));
            return null;
         }
      }
      return MachRetrievalItem.keyword(entry, keyword, unit);
   }

   private boolean isExpression(String entry, String name) {
      if (mediator.getChannelFactory().getKeyword(name) != null || mediator.getParameterFactory().getKeyword(name) != null) {
         return false;
      }
      String text = entry.trim();
      if (text.endsWith("]") && text.lastIndexOf('[') > 0) {
         text = text.substring(0, text.lastIndexOf('['));
      }
      return text.trim().matches(".*[-+*/^(),\\s].*");
   }

   /**
    * @return the expression item of an entry "EXPRESSION" or "EXPRESSION[UNIT]", or null with a
    *         message
    */
   private MachRetrievalItem expression(String entry) {
      String text = entry.trim();
      MachUnit unit = mediator.getUnitsFactory().getUnitForInternal("none");
      if (text.endsWith("]") && text.lastIndexOf('[') > 0) {
         String unitName = text.substring(text.lastIndexOf('[') + 1, text.length() - 1).trim();
         text = text.substring(0, text.lastIndexOf('['));
         unit = mediator.getUnitsFactory().getUnit(unitName);
         if (unit == null) {
            unit = mediator.getUnitsFactory().getUnit(unitName.toUpperCase());
         }
         if (unit == null) {
            mediator.setErrorMessages(MachLib.getMsg(UNKNOWN_UNIT, unitName, text.trim()));
            return null;
         }
      }
      MachAnalysisExpression mae = new MachAnalysisExpression();
      try {
         mae.setExpression(text.trim(), unit, null, mediator, null);
      } catch (MachRuntimeException e) {
         mediator.setErrorMessages(e.getMessage());
         return null;
      }
      return MachRetrievalItem.expression(entry, mae);
   }

   public List<List<MachRetrievalValue>> getResults(MachDataSetCoordinates coordinates, List<MachRetrievalItem> items) {
      return getResults(coordinates, items, null);
   }

   public List<List<MachRetrievalValue>> getResults(MachDataSetCoordinates coordinates, List<MachRetrievalItem> items,
                                                    MachUncertaintyType uncertaintyType) {
      return getResults(coordinates, items, uncertaintyType, 1.0, null);
   }

   /**
    * @param uncertaintyType null for values only; MODEL for the model uncertainties, SPC for the
    *                        spread of the values over the SPC values (see
    *                        MachUncertaintyCalculation)
    * @param coverage        coverage factor of the uncertainties
    * @param spcValues       for SPC, the results of the items at the coordinates of the SPC data
    *                        set
    * @return per coordinate one value per item; a null list for a coordinate without data
    */
   public List<List<MachRetrievalValue>> getResults(MachDataSetCoordinates coordinates, final List<MachRetrievalItem> items,
                                                    MachUncertaintyType uncertaintyType, double coverage,
                                                    List<List<MachRetrievalValue>> spcValues) {
      List<MachValue> spc = new ArrayList<MachValue>();
      if (uncertaintyType == MachUncertaintyType.SPC) {
         for (int i = 0; i < items.size(); i++) {
            spc.add(getSpcUncertainty(spcValues == null ? new ArrayList<List<MachRetrievalValue>>() : spcValues, i,
                                      items.get(i), coverage));
         }
      }
      List<List<MachRetrievalValue>> results = new ArrayList<List<MachRetrievalValue>>();
      for (MachDataSetCoordinate coordinate : coordinates) {
         MachCoordinateData data = coordinate == null ? null : mediator.getDataStore().getCoordinateData(coordinate);
         if (data == null) {
            results.add(null);
            continue;
         }
         List<MachRetrievalValue> row = new ArrayList<MachRetrievalValue>(items.size());
         for (int i = 0; i < items.size(); i++) {
            final MachRetrievalItem item = items.get(i);
            MachValue value = getValue(item, data);
            MachValue uncertainty = null;
            if (uncertaintyType == MachUncertaintyType.SPC) {
               uncertainty = spc.get(i);
            } else if (uncertaintyType == MachUncertaintyType.MODEL && item.getConstant() == null) {
               uncertainty = mediator.getUncertaintyCalculation().getModelUncertainty(item.getKeyword(), data, value,
                     new MachUncertaintyCalculation.Evaluation() {
                        @Override
                        public MachValue evaluate(MachCoordinateData copy) {
                           return getValue(item, copy);
                        }

                        @Override
                        public String toString() {
                           return item.getUserEntry();
                        }
                     }, coverage);
            }
            row.add(new MachRetrievalValue(item, value, uncertainty));
         }
         results.add(row);
      }
      return results;
   }

   /**
    * @return the spread of the i-th item's SPC values
    */
   private static MachValue getSpcUncertainty(List<List<MachRetrievalValue>> spcValues, int i, MachRetrievalItem item,
                                              double coverage) {
      List<MachValue> values = new ArrayList<MachValue>();
      for (List<MachRetrievalValue> row : spcValues) {
         if (row != null) {
            values.add(row.get(i).getKeywordValue());
         }
      }
      return MachUncertaintyCalculation.getSpcUncertainty(values, unit(item, values), coverage);
   }

   /**
    * @return the unit of an item's SPC uncertainty: the item's unit, else that of its first value
    */
   private static MachUnit unit(MachRetrievalItem item, List<MachValue> values) {
      if (item.getUnit() != null) {
         return item.getUnit();
      }
      for (MachValue v : values) {
         if (v != null && v.getDoubleValue() != null) {
            return v.getUnit();
         }
      }
      return null;
   }

   private MachValue getValue(MachRetrievalItem item, MachCoordinateData data) {
      MachAnalysisExpression mae = item.getAnalysisExpression();
      if (mae != null) {
         Double result = mae.evaluate(data, mediator);
         return result == null ? null : new MachValue.Builder().setDoubleValue(mae.getUnits().fromCoherent(result))
               .setUnit(mae.getUnits()).setValueSource(mae.getValueSource()).build();
      }
      if (item.getKeyword() == null) {
         return new MachValue.Builder().setDoubleValue(item.getConstant())
               .setUnit(mediator.getUnitsFactory().getUnitForInternal("none"))
               .setValueSource(MachValueSources.CALCULATED).build();
      }
      MachKeywordValue keywordValue = data.getValue(item.getKeyword());
      MachValue value = keywordValue == null ? null : keywordValue.getValue();
      MachUnit unit = item.getUnit() != null ? item.getUnit() : item.getKeyword().getDefaultUnit();
      return convert(value, unit);
   }

   /**
    * @return the value in the unit, when it has a number in a unit of the same quantity type;
    *         otherwise the value as it is
    */
   static MachValue convert(MachValue value, MachUnit unit) {
      if (value == null || unit == null || value.getDoubleValue() == null || value.getUnit() == null
            || value.getUnit() == unit || value.getUnit().getQuantityType() != unit.getQuantityType()) {
         return value;
      }
      return new MachValue.Builder().setDoubleValue(MachLib.convert(unit, value.getUnit(), value.getDoubleValue()))
            .setUnit(unit).setValueSource(value.getValueSource()).build();
   }

   /**
    * Reads the data at a coordinate ahead of a diagnosis there.
    */
   public void initializeCoordinate(MachDataSetCoordinate coordinate) {
      mediator.getDataStore().getCoordinateData(coordinate);
   }

   /**
    * Writes an HTML report on how the value of a keyword at a coordinate was found.
    *
    * @param uncertaintyType null for none
    * @param spcDataSet      the data set of the statistical process control (null or blank: the
    *                        current one, which the report names)
    * @param spcCoordinates  coordinates of the statistical process control in that data set (all
    *                        when null or blank)
    * @param coverage        coverage factor of an uncertainty
    * @param notes           receives the messages of the run; may be null
    * @param out             the report file; null to only return the lines
    * @param uutImageFiles   unit-under-test files of an on-the-fly calculation (not used here)
    * @param overrides       temporary overrides, kept as inline overrides until cleared
    * @return the lines of the report
    * @throws MachRuntimeException with the reason when the overrides cannot be applied
    */
   public List<String> getDiagnosticResults(MachDataSetCoordinate coordinate, MachKeyword keyword,
                                            MachUncertaintyType uncertaintyType, String spcDataSet,
                                            String spcCoordinates, double coverage, MachDiagnosticLevel level,
                                            List<String> notes, Path out, String uutImageFiles, String overrides) {
      if (overrides != null && !overrides.trim().isEmpty()) {
         mediator.getInlineOverrides().addOverrides(overrides);
      }
      mediator.getInlineOverrides().resolve(mediator);
      MachDiagnose diagnose = mediator.getMachDiagnose();
      diagnose.start();
      List<String> html = new ArrayList<String>();
      try {
         // read afresh, so that the calculations run again while the diagnosis records them
         mediator.getDataStore().getCoordinateData(null);
         MachCoordinateData data = mediator.getDataStore().getCoordinateData(coordinate);
         MachKeywordValue keywordValue = data == null ? null : data.getValue(keyword);
         MachValue value = keywordValue == null ? null : convert(keywordValue.getValue(), keyword.getDefaultUnit());

         html.add("<html>");
         html.add("<head><title>Mach diagnose: " + escape(keyword.getName()) + "</title></head>");
         html.add("<body>");
         html.add("<h1>Diagnosis of " + escape(keyword.getName()) + "</h1>");
         html.add("<table border=\"1\">");
         MachDataSetName dataSet = mediator.getDataStore().getDataSetName();
         row(html, "Data set", dataSet == null ? null : dataSet.getName());
         row(html, "Coordinate", String.valueOf(coordinate));
         Object dateTime = coordinate.getAttributes().getAttribute("date_time");
         if (dateTime instanceof Date) {
            row(html, "Date and time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) dateTime));
         }
         row(html, "Keyword", keyword.getName());
         row(html, "Description", keyword.getDescription());
         row(html, "Kind", kind(keyword));
         row(html, "Quantity type", String.valueOf(keyword.getQuantityType()));
         row(html, "Default unit", String.valueOf(keyword.getDefaultUnit()));
         html.add("</table>");
         html.add("<h2>Value</h2>");
         if (data == null) {
            html.add("<p>No data at this coordinate.</p>");
         } else if (value == null) {
            html.add("<p>No value for this keyword at this coordinate.</p>");
         } else {
            html.add("<table border=\"1\">");
            row(html, "Value", value.getStringValue() != null ? "'" + value.getStringValue() + "'"
                                                             : String.valueOf(value.getDoubleValue()));
            row(html, "Unit", String.valueOf(value.getUnit()));
            row(html, "Source", String.valueOf(value.getValueSource()));
            if (keywordValue.getValue() != value) {
               row(html, "Stored value", String.valueOf(keywordValue.getValue()));
            }
            html.add("</table>");
            if (value.getValueSource() != MachValueSources.STORED_VALUE
                  && mediator.getConfigurator().getExternalCalculations().findCalculation(keyword) != null) {
               html.add("<p>Calculated by component " + escape(mediator.getConfigurator().getExternalCalculations()
                     .findCalculation(keyword).getComponentName()) + " of unit under test "
                     + escape(String.valueOf(mediator.getConfigurator().getUutName())) + ".</p>");
            } else if (keyword instanceof MachChannelKeyword) {
               html.add("<p>Measured channel: the value is read from the data store.</p>");
            } else if (keyword instanceof MachParameterKeyword) {
               html.add("<p>Parameter: the value is read from the data store, or carried from the last earlier coordinate that set it.</p>");
            }
         }
         if (!diagnose.getKeywords().isEmpty()) {
            html.add("<h2>Values used</h2>");
            html.add("<table border=\"1\">");
            // each keyword once, with the last value it had
            Map<String, MachKeywordValue> used = new LinkedHashMap<String, MachKeywordValue>();
            for (MachKeywordValue kv : diagnose.getKeywords()) {
               used.put(kv.getKeyword().getName(), kv);
            }
            for (MachKeywordValue kv : used.values()) {
               row(html, kv.getKeyword().getName(), String.valueOf(kv.getValue()));
            }
            html.add("</table>");
         }
         if (!diagnose.getAggregatedKeywords().isEmpty()) {
            html.add("<h2>Aggregated from</h2>");
            html.add("<table border=\"1\">");
            for (Map.Entry<String, List<String>> aggregated : diagnose.getAggregatedKeywords().entrySet()) {
               row(html, aggregated.getKey(), String.join(", ", aggregated.getValue()));
            }
            html.add("</table>");
         }
         if (!diagnose.getScripts().isEmpty()) {
            html.add("<h2>Scripts</h2>");
            html.add("<ul>");
            for (String script : diagnose.getScripts()) {
               html.add("<li>" + escape(script) + "</li>");
            }
            html.add("</ul>");
         }
         if (!diagnose.getNotes().isEmpty()) {
            html.add("<h2>Calculation notes</h2>");
            html.add("<ul>");
            for (String note : diagnose.getNotes()) {
               html.add("<li>" + escape(note) + "</li>");
            }
            html.add("</ul>");
         }
         if (!diagnose.getUsedKeywords().isEmpty()) {
            html.add("<h2>Keywords used</h2>");
            html.add("<table border=\"1\">");
            for (Map.Entry<String, List<String>> used : diagnose.getUsedKeywords().entrySet()) {
               row(html, used.getKey(), String.join(", ", used.getValue()));
            }
            html.add("</table>");
         }
         if (uncertaintyType != null) {
            html.add("<h2>Uncertainty</h2>");
            MachValue uncertainty = data == null || value == null ? null
                  : getUncertainty(keyword, data, value, uncertaintyType, spcDataSet, spcCoordinates, coverage);
            if (uncertainty == null || uncertainty.getDoubleValue() == null) {
               html.add("<p>No uncertainty available.</p>");
            } else {
               html.add("<table border=\"1\">");
               row(html, "Uncertainty (" + uncertaintyType + ", coverage " + coverage + ")",
                   uncertainty.getDoubleValue() + (uncertainty.getUnit() == null ? "" : " " + uncertainty.getUnit()));
               html.add("</table>");
               List<String> partials = new ArrayList<String>();
               if (uncertaintyType == MachUncertaintyType.MODEL && data instanceof MachGenericCoordinateData) {
                  for (MachGenericCoordinateData.PartialDerivative p : ((MachGenericCoordinateData) data).getPartialDerivatives()) {
                     if (p.dependent.equals(keyword.getName())) {
                        partials.add("<tr><td>" + escape(p.independent) + "</td><td>" + p.partial + "</td><td>" + p.uncertainty
                                     + "</td><td>" + p.sqrtContribution + "</td></tr>");
                     }
                  }
               }
               if (!partials.isEmpty()) {
                  html.add("<table border=\"1\">");
                  html.add("<tr><th>Input</th><th>Partial derivative</th><th>Uncertainty</th><th>Contribution</th></tr>");
                  html.addAll(partials);
                  html.add("</table>");
               }
            }
         }
         if (level == MachDiagnosticLevel.VERBOSE && data != null) {
            html.add("<h2>All values at this coordinate</h2>");
            html.add("<table border=\"1\">");
            html.add("<tr><th>Keyword</th><th>Value</th><th>Source</th></tr>");
            Map<String, MachKeywordValue> all = new TreeMap<String, MachKeywordValue>();
            for (MachKeywordValue kv : data.getAllChannelValues().values()) {
               all.put(kv.getKeyword().getName(), kv);
            }
            for (MachKeywordValue kv : data.getAllParameterValues().values()) {
               all.put(kv.getKeyword().getName(), kv);
            }
            for (MachKeywordValue kv : data.getUnknownKeywordValues().values()) {
               all.put(kv.getKeyword().getName(), kv);
            }
            for (MachKeywordValue kv : all.values()) {
               MachValue v = kv.getValue();
               html.add("<tr><td>" + escape(kv.getKeyword().getName()) + "</td><td>" + escape(String.valueOf(v))
                        + "</td><td>" + escape(v == null ? "" : String.valueOf(v.getValueSource())) + "</td></tr>");
            }
            html.add("</table>");
         }
         List<String> messages = mediator.getMessages();
         if (!messages.isEmpty()) {
            html.add("<h2>Messages</h2>");
            html.add("<ul>");
            for (String message : messages) {
               html.add("<li>" + escape(message) + "</li>");
            }
            html.add("</ul>");
            if (notes != null) {
               notes.addAll(messages);
            }
         }
         html.add("</body>");
         html.add("</html>");
      } finally {
         diagnose.stop();
      }
      if (out != null) {
         try {
            Files.write(out, html, StandardCharsets.UTF_8);
         } catch (IOException e) {
            throw new MachRuntimeException("Failed to write the diagnostic results to " + out, e);
         }
      }
      return html;
   }

   /**
    * @return the uncertainty of a keyword's value at the data: its model uncertainty, or its
    *         spread over the SPC values (see getSpcValues); null when there are none
    */
   private MachValue getUncertainty(final MachKeyword keyword, MachCoordinateData data, MachValue value,
                                    MachUncertaintyType uncertaintyType, String spcDataSet, String spcCoordinates,
                                    double coverage) {
      if (uncertaintyType == MachUncertaintyType.MODEL) {
         return mediator.getUncertaintyCalculation().getModelUncertainty(keyword, data, value,
               new MachUncertaintyCalculation.Evaluation() {
                  @Override
                  public MachValue evaluate(MachCoordinateData copy) {
                     MachKeywordValue kv = copy.getValue(keyword);
                     return kv == null ? null : convert(kv.getValue(), keyword.getDefaultUnit());
                  }
               }, coverage);
      }
      MachRetrievalItem item = MachRetrievalItem.keyword(keyword.getName(), keyword, value.getUnit());
      List<List<MachRetrievalValue>> spcValues = getSpcValues(spcDataSet, spcCoordinates, Collections.singletonList(item));
      return spcValues == null ? null : getSpcUncertainty(spcValues, 0, item, coverage);
   }

   /**
    * Reads the SPC values from the data store, also while a data-point file is the current data
    * set when another SPC data set is named; the current data set is so again afterwards.
    *
    * @param spcDataSet     null, blank or the current data set's name: the current one; else a
    *                       named set of coordinates of the current data set (a PAM datapoint
    *                       group), else a data set
    * @param spcCoordinates coordinates of the SPC data set; null, blank or All: all of it, or of
    *                       the named set
    * @return per SPC coordinate the values of the items; null with a message for a bad data set
    *         or coordinates (also coordinates without data there)
    */
   List<List<MachRetrievalValue>> getSpcValues(String spcDataSet, String spcCoordinates, List<MachRetrievalItem> items) {
      MachDataStore store = mediator.getDataStore();
      MachDataSetName current = store.getDataSetName();
      String spc = spcDataSet == null ? "" : spcDataSet.trim();
      boolean other = !spc.isEmpty() && current != null && !current.getName().equals(spc);
      MachDataSetCoordinates group = other && store instanceof MachAbstractFileDataStore
            ? ((MachAbstractFileDataStore) store).getCoordinates(current, new MachDataSetCoordinatesName(spc)) : null;
      Map<String, Object> storage = mediator.getGeneralStorage();
      Object file = other ? storage.remove(MachAbstractFileDataStore.DATA_FILE) : null;
      Object fileType = other ? storage.remove(MachAbstractFileDataStore.DATA_FILE_TYPE) : null;
      try {
         if (other) {
            MachDataSetName name = store.createDataSetName(group == null ? spc : current.getName());
            String error = name == null ? null : store.setDataSet(name);
            if (name == null || error != null) {
               mediator.setErrorMessages(error == null ? MachLib.getMsg(BAD_SPC_DATA_SET, spc) : error);
               return null;
            }
         }
         MachDataSetCoordinates coordinates;
         if (spcCoordinates == null || spcCoordinates.trim().isEmpty() || spcCoordinates.trim().equalsIgnoreCase("All")) {
            coordinates = group == null ? store.getAllCoordinates() : group;
         } else {
            coordinates = store.getCoordinates(spcCoordinates);
         }
         List<List<MachRetrievalValue>> rows = coordinates == null ? null : getResults(coordinates, items);
         if (rows == null || rows.stream().allMatch(Objects::isNull)) {
            mediator.setErrorMessages(MachLib.getMsg(Mach.BAD_COORDINATES, spcCoordinates));
            return null;
         }
         return rows;
      } finally {
         if (file != null) {
            storage.put(MachAbstractFileDataStore.DATA_FILE, file);
            storage.put(MachAbstractFileDataStore.DATA_FILE_TYPE, fileType);
         }
         if (other) {
            store.setDataSet(current);
         }
      }
   }

   private static String kind(MachKeyword keyword) {
      if (keyword instanceof MachChannelKeyword) {
         return "channel";
      }
      if (keyword instanceof MachParameterKeyword) {
         return "parameter";
      }
      if (keyword instanceof MachInternalKeyword) {
         return "internal";
      }
      return "not validated";
   }

   private static void row(List<String> html, String name, String value) {
      html.add("<tr><th align=\"left\">" + escape(name) + "</th><td>" + escape(value == null ? "" : value) + "</td></tr>");
   }

   private static String escape(String text) {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }
}
