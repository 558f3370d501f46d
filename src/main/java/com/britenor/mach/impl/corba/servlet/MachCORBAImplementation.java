/*
 * Serves the remote retrieval, diagnostic, UUT and keyword-dependency operations by turning CORBA
 * structs into calls on one Mach instance and its mediator, and turning Mach's answers and
 * failures back into CORBA structs and exceptions. Retrievals go through coordinates, overrides
 * and results and are then shaped as CSV rows or result structs; diagnostics go through diagnose;
 * the keyword queries walk the component calculations while withUut holds the requested UUT
 * configured. Calls share the instance's collected messages, its temporary overrides, the
 * configurator's current UUT and the general-storage entries holding a data-point file. So the
 * paths that use them clear messages before a check, and clear overrides or remove the file in a
 * finally. initialize has to run before any operation that reaches mach or mediator.
 */
package com.britenor.mach.impl.corba.servlet;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDiagnosticLevel;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachUncertaintyType;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.header.MachDataSection;
import com.britenor.mach.api.header.MachRetrievalResults;
import com.britenor.mach.calcs.MachAggregateComponentCalculations;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.calcs.scripting.MachScriptInput;
import com.britenor.mach.configs.MachConfigurator;
import com.britenor.mach.corba.BAD_DATA_SET;
import com.britenor.mach.corba.BAD_DATA_SET_COORDINATE;
import com.britenor.mach.corba.BAD_DATA_SET_COORDINATES;
import com.britenor.mach.corba.BAD_KEYWORD;
import com.britenor.mach.corba.BAD_OVERRIDES;
import com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES;
import com.britenor.mach.corba.BAD_UUT;
import com.britenor.mach.corba.CHECK_SET;
import com.britenor.mach.corba.DOUBLE_TYPE;
import com.britenor.mach.corba.KEYWORDS_RESULT;
import com.britenor.mach.corba.KEYWORD_OBJECT;
import com.britenor.mach.corba.KEYWORD_TYPE;
import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES;
import com.britenor.mach.corba.MachRetrievalOperations;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_RESULT;
import com.britenor.mach.corba.STANDARDIZED_CHECK_SET;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;
import com.britenor.mach.corba.VALUE;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachDataFileType;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.calcs.PAMCoolantMeterCompCalc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * The MachRetrieval operations answered from one Mach instance (a "servlet" of the Mach CORBA
 * server). Each operation names its data set, so no state is kept between operations; a
 * data-point file is put in the general storage for the one operation that brings it.
 */
public class MachCORBAImplementation implements MachRetrievalOperations {

   /**
    * Returned unchanged by getRevisionNumber.
    */
   public static final String REVISION = "Mach CORBA server 1.0";

   /**
    * Both are set only by initialize and stay null until it runs, so any operation that touches
    * them before then fails with a NullPointerException.
    */
   protected Mach         mach;
   protected MachMediator mediator;

   /**
    * Builds the Mach instance the properties describe.
    */
   public void initialize(Properties properties) {
      // The mediator is taken from this same instance, so both fields look at one shared set of
      // Mach state: the data store, configurator, factories and general storage.
      mach = new Mach(properties);
      mediator = mach.getMediator();
   }

   /**
    * Closes the Mach instance (its data store).
    */
   public void shutdown() {
      // Releasing the instance happens here and not in close(), which does nothing; mach must
      // already have been built by initialize.
      mach.close();
   }

   /**
    * Joins whatever Mach has collected since the last clearMessages into one newline-separated
    * text, so the thrown exception carries Mach's own explanation. The fallback is used only when
    * Mach recorded nothing. Callers clear the messages just before the step whose messages they
    * want to report.
    */
   private String messages(String fallback) {
      List<String> messages = mach.getMessages();
      return messages.isEmpty() ? fallback : String.join("\n", messages);
   }

   /**
    * Null and NONE both give null, meaning no uncertainty; MODEL gives MODEL; any other value
    * gives SPC. Callers compare the result with null to decide whether an uncertainty section is
    * built, and with SPC to decide whether a failure is blamed on the SPC inputs.
    */
   private static MachUncertaintyType uncertaintyType(UNCERTAINTY_TYPE type) {
      if (type == null || type.value() == UNCERTAINTY_TYPE._NONE) {
         return null;
      }
      return type.value() == UNCERTAINTY_TYPE._MODEL ? MachUncertaintyType.MODEL : MachUncertaintyType.SPC;
   }

   /**
    * @return the entries of the items as the Mach API validates them
    */
   private static List<String> entries(RETRIEVAL_ITEM[] items) {
      // Each item becomes one text entry: items flagged nullValue are dropped, and a non-blank
      // user entry is used as typed. Otherwise the expression is used when non-empty, else the
      // keyword's name, with "[unit]" appended when a unit is set. For example, keyword "T1" with
      // unit "degC" gives "T1[degC]". An item with no entry and no expression must carry a
      // keyword. Dropped items shift the positions of later entries.
      List<String> entries = new ArrayList<String>();
      for (RETRIEVAL_ITEM item : items) {
         if (item.nullValue) {
            continue;
         }
         if (item.userEntry != null && !item.userEntry.trim().isEmpty()) {
            entries.add(item.userEntry);
         } else {
            String name = item.expression != null && !item.expression.isEmpty() ? item.expression : item.keyword.name;
            entries.add(item.unit == null || item.unit.isEmpty() ? name : name + "[" + item.unit + "]");
         }
      }
      return entries;
   }

   /**
    * CORBA struct members cannot hold null, so a missing keyword becomes a struct flagged null
    * (first argument true), with empty strings, no aliases and type NON_VALIDATED.
    */
   private static KEYWORD_OBJECT keywordObject(MachKeyword keyword) {
      if (keyword == null) {
         return new KEYWORD_OBJECT(true, "", "", "", new String[0], KEYWORD_TYPE.NON_VALIDATED, "");
      }
      // Tested in the order channel, parameter, internal; any keyword of none of these types is
      // reported as NON_VALIDATED.
      KEYWORD_TYPE type = keyword instanceof MachChannelKeyword ? KEYWORD_TYPE.CHANNEL
                        : keyword instanceof MachParameterKeyword ? KEYWORD_TYPE.PARAMETER
                        : keyword instanceof MachInternalKeyword ? KEYWORD_TYPE.INTERNAL : KEYWORD_TYPE.NON_VALIDATED;
      // A null alias list, description, quantity type or default unit becomes an empty array or
      // empty string for the same reason.
      List<String> aliases = keyword.getAliases() == null ? Collections.<String>emptyList() : keyword.getAliases();
      return new KEYWORD_OBJECT(false, keyword.getName(), text(keyword.getDescription()),
                                keyword.getQuantityType() == null ? "" : keyword.getQuantityType().getName(),
                                aliases.toArray(new String[0]), type,
                                keyword.getDefaultUnit() == null ? "" : keyword.getDefaultUnit().getName());
   }

   /**
    * Null-to-empty conversion used for every optional string member of the structs.
    */
   private static String text(String s) {
      return s == null ? "" : s;
   }

   /**
    * Builds the struct for one validated item; the nullValue flag is always false here because
    * only non-null items reach this method.
    */
   private static RETRIEVAL_ITEM retrievalItem(MachRetrievalItem item) {
      MachKeyword keyword = item.getKeyword();
      String unit = item.getUnit() == null ? "" : item.getUnit().getName();
      // When there is no keyword (an expression item) or the keyword has no default unit, the
      // item's own unit is reported as the default too.
      String defaultUnits = keyword != null && keyword.getDefaultUnit() != null ? keyword.getDefaultUnit().getName() : unit;
      return new RETRIEVAL_ITEM(false, keywordObject(keyword), unit, defaultUnits, text(item.getExpression()),
                                text(item.getUserEntry()));
   }

   /**
    * A missing value becomes a VALUE flagged null. A present value without a double gets a null
    * DOUBLE_TYPE; source, unit and string parts default to empty.
    */
   private static VALUE value(MachValue value) {
      if (value == null) {
         return new VALUE(true, "", null, "", "");
      }
      return new VALUE(false, value.getValueSource() == null ? "" : value.getValueSource().getName(),
                       value.getDoubleValue() == null ? null : new DOUBLE_TYPE(value.getDoubleValue()),
                       value.getUnit() == null ? "" : value.getUnit().getName(), text(value.getStringValue()));
   }

   /**
    * Makes the data set the current one (while a data-point file is in the general storage, names
    * the file so) and reads the coordinates the text names.
    */
   private MachDataSetCoordinates coordinates(String dataSet, String coordinates)
         throws BAD_DATA_SET, BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES {
      // Clearing first makes messages() report only what this request's checks produce, not
      // leftovers from an earlier call.
      mach.clearMessages();
      if (dataSet == null || mach.createDataSetName(dataSet) == null) {
         throw new BAD_DATA_SET(messages("Bad data set: " + dataSet));
      }
      // Blank coordinates get their own exception, distinct from unparsable ones; some operations
      // that do not declare it rewrap it as BAD_DATA_SET_COORDINATES.
      if (coordinates == null || coordinates.trim().isEmpty()) {
         throw new MISSING_DATA_SET_COORDINATES("No data set coordinates were given");
      }
      MachDataSetCoordinates mdsc;
      try {
         // A parse error is treated like a null or empty result, so all three end in the same
         // exception, carrying Mach's messages when it recorded any.
         mdsc = mach.getCoordinates(coordinates);
      } catch (IllegalArgumentException e) {
         mdsc = null;
      }
      if (mdsc == null || !mdsc.iterator().hasNext()) {
         throw new BAD_DATA_SET_COORDINATES(messages("Bad data set coordinates: " + coordinates));
      }
      return mdsc;
   }

   /**
    * Resolves exactly one coordinate. Without a data-point file in the general storage, the text
    * goes to createDataSetCoordinate. With a file, it is parsed as a coordinate list and accepted
    * only when that list holds exactly one point. A parse error's own message is passed on, and
    * any other failure gives the generic message.
    */
   private MachDataSetCoordinate coordinate(String coordinate) throws BAD_DATA_SET_COORDINATE {
      MachDataSetCoordinate mdsc = null;
      try {
         // Within this class the DATA_FILE entry is set by putFile, for the duration of
         // getFileResults or getFileDiagnosticResults.
         if (mediator.getGeneralStorage().get(MachAbstractFileDataStore.DATA_FILE) == null) {
            mdsc = mach.createDataSetCoordinate(coordinate);
         } else if (coordinate != null) {
            // a data-point file names its points by number
            MachDataSetCoordinates points = mach.getCoordinates(coordinate);
            Iterator<MachDataSetCoordinate> it = points == null ? null : points.iterator();
            if (it != null && it.hasNext()) {
               mdsc = it.next();
               // A text naming two or more points cannot stand for a single coordinate, so it
               // falls through to the error below.
               if (it.hasNext()) {
                  mdsc = null;
               }
            }
         }
      } catch (IllegalArgumentException e) {
         throw new BAD_DATA_SET_COORDINATE(e.getMessage());
      }
      if (mdsc == null) {
         throw new BAD_DATA_SET_COORDINATE("Bad data set coordinate: " + coordinate);
      }
      return mdsc;
   }

   /**
    * Keeps the overrides of a request for the current data set (cleared when the request ends).
    */
   private void overrides(String overrides) throws BAD_OVERRIDES {
      // The overrides are added as temporary ones. Each caller that reaches this (stringResults,
      // the check loop, getRetrievalResults, diagnose) removes them with clearTemporaryOverrides
      // in a finally, so they last only for the request.
      try {
         mach.addTemporaryOverrides(overrides);
      } catch (MachRuntimeException e) {
         throw new BAD_OVERRIDES(e.getMessage());
      }
   }

   private MachRetrievalResults results(String dataSet, String coordinates, List<String> entries, String overrides,
                                        UNCERTAINTY_TYPE uncertaintyType, String spcDataSet, String spcCoordinates,
                                        double coverage)
         throws BAD_DATA_SET, BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_OVERRIDES,
                BAD_SPC_DATA_SET_COORDINATES {
      // Called only for its checks: it rejects a bad data set, blank coordinates or unparsable
      // coordinates before any retrieval runs; the parsed coordinates are discarded here.
      coordinates(dataSet, coordinates);
      overrides(overrides);
      // Items are validated FORGIVINGLY and only the DATA section is asked for. The coverage, the
      // mapped uncertainty type and the SPC data set and coordinates go to Mach unchanged.
      MachRetrievalResults results = mach.getResults(dataSet == null ? "" : dataSet, coordinates, entries,
                                                     MachValidationLevel.FORGIVING,
                                                     Collections.singletonList(MachDataSection.DATA), coverage,
                                                     uncertaintyType(uncertaintyType), spcDataSet, spcCoordinates,
                                                     null, null, null);
      // the data set, coordinates and overrides are good here, and the items are taken forgivingly:
      // what is left to fail is the SPC data set or coordinates
      if (results == null && uncertaintyType(uncertaintyType) == MachUncertaintyType.SPC) {
         throw new BAD_SPC_DATA_SET_COORDINATES(messages("Bad SPC data set or coordinates"));
      }
      if (results == null) {
         throw new MACH_EXCEPTION(messages("The retrieval failed"));
      }
      return results;
   }

   /**
    * @return {values, uncertainties (none when no uncertainty is asked for)}
    */
   private String[][] stringResults(String dataSet, String coordinates, RETRIEVAL_ITEM[] items, String overrides,
                                    UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet,
                                    double coverage, boolean includeUnitsInKeywordRow)
         throws BAD_DATA_SET, BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_OVERRIDES,
                BAD_SPC_DATA_SET_COORDINATES {
      // Index 0 holds the CSV rows of values and index 1 the CSV rows of uncertainties, produced
      // by the same toCSV with its second argument true. The SPC pair arrives here as
      // (coordinates, data set) and is handed to results as (data set, coordinates).
      try {
         MachRetrievalResults r = results(dataSet, coordinates, entries(items), overrides, uncertaintyType, spcDataSet,
                                          spcCoordinates, coverage);
         // With no uncertainty asked for, the second array is empty rather than null, so callers
         // can index it unconditionally.
         List<String> uncertainties = uncertaintyType(uncertaintyType) == null ? Collections.<String>emptyList()
                                                                              : r.toCSV(includeUnitsInKeywordRow, true);
         return new String[][] { r.toCSV(includeUnitsInKeywordRow, false).toArray(new String[0]),
                                 uncertainties.toArray(new String[0]) };
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      } finally {
         // Runs even when validation or retrieval throws, so overrides never leak into the next
         // request.
         mach.clearTemporaryOverrides();
      }
   }

   /**
    * Steps in order: check the data set, resolve the keyword through the instance's keyword
    * lookup, resolve a single coordinate, record the overrides, then probe SPC if asked. Only then
    * are the diagnostic HTML lines produced at STANDARD level. A MachRuntimeException from any
    * step becomes MACH_EXCEPTION, and overrides are cleared in the finally.
    */
   private String[] diagnose(String dataSet, String coordinate, String keyword, String overrides,
                             MachUncertaintyType uncertaintyType, String spcCoordinates, String spcDataSet,
                             double coverage)
         throws MACH_EXCEPTION, BAD_KEYWORD, BAD_DATA_SET, BAD_DATA_SET_COORDINATE, BAD_OVERRIDES,
                BAD_SPC_DATA_SET_COORDINATES {
      try {
         mach.clearMessages();
         if (dataSet == null || mach.createDataSetName(dataSet) == null) {
            throw new BAD_DATA_SET(messages("Bad data set: " + dataSet));
         }
         MachKeyword mk = keyword == null ? null : mach.getKeywords().getKeyword(keyword);
         if (mk == null) {
            throw new BAD_KEYWORD(messages("Bad keyword: " + keyword));
         }
         MachDataSetCoordinate mdsc = coordinate(coordinate);
         overrides(overrides);
         // Drops messages left by the coordinate and override steps, so an SPC failure reports
         // only what the probe said.
         mach.clearMessages();
         // For SPC only, a STRICT retrieval of the single keyword checks the SPC data set and
         // coordinates before the diagnostic runs; its results are not used beyond the null test.
         if (uncertaintyType == MachUncertaintyType.SPC
               && mach.getResults(dataSet, coordinate, Collections.singletonList(keyword), MachValidationLevel.STRICT, null,
                                  coverage, uncertaintyType, spcDataSet, spcCoordinates, null, null, null) == null) {
            throw new BAD_SPC_DATA_SET_COORDINATES(messages("Bad SPC data set or coordinates"));
         }
         // Cleared again so the probe's messages do not mix with those the diagnostic run records.
         mach.clearMessages();
         List<String> html = mach.getValues().getDiagnosticResults(mdsc, mk, uncertaintyType, spcDataSet, spcCoordinates,
                                                                    coverage, MachDiagnosticLevel.STANDARD, null, null,
                                                                    null, null);
         return html.toArray(new String[0]);
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      } finally {
         mach.clearTemporaryOverrides();
      }
   }

   /**
    * No overrides, no uncertainty, coverage 1.0. This operation does not declare BAD_OVERRIDES or
    * BAD_SPC_DATA_SET_COORDINATES, so those are rewrapped as MACH_EXCEPTION with the same text.
    */
   @Override
   public String[] getDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword)
         throws MACH_EXCEPTION, BAD_KEYWORD, BAD_DATA_SET, BAD_DATA_SET_COORDINATE {
      try {
         return diagnose(dataSet, dataSetCoordinate, keyword, null, null, null, null, 1.0);
      } catch (BAD_OVERRIDES | BAD_SPC_DATA_SET_COORDINATES e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   /**
    * Same as the plain diagnostic but with model uncertainty at the caller's coverage; the same
    * rewrapping applies.
    */
   @Override
   public String[] getModelDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword, double coverage)
         throws MACH_EXCEPTION, BAD_KEYWORD, BAD_DATA_SET, BAD_DATA_SET_COORDINATE {
      try {
         return diagnose(dataSet, dataSetCoordinate, keyword, null, MachUncertaintyType.MODEL, null, null, coverage);
      } catch (BAD_OVERRIDES | BAD_SPC_DATA_SET_COORDINATES e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   /**
    * Values only (index 0 of stringResults), without uncertainty, with units in the keyword row.
    */
   @Override
   public String[] getStringResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items)
         throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_DATA_SET {
      try {
         return stringResults(dataSet, dataSetCoordinates, items, null, UNCERTAINTY_TYPE.NONE, null, null, 1.0, true)[0];
      } catch (BAD_OVERRIDES | BAD_SPC_DATA_SET_COORDINATES e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   /**
    * Both arrays are returned: the values and the model uncertainties at the given coverage.
    */
   @Override
   public String[][] getStringModelUncertaintyResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items,
                                                      double coverage)
         throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_DATA_SET {
      try {
         return stringResults(dataSet, dataSetCoordinates, items, null, UNCERTAINTY_TYPE.MODEL, null, null, coverage, true);
      } catch (BAD_OVERRIDES | BAD_SPC_DATA_SET_COORDINATES e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   /**
    * One message per line (empty for a good one); an item for each good line. A name that is
    * neither channel nor parameter is an item not validated, read as it is from the data.
    */
   @Override
   public RETRIEVAL_DATA getRetrievalItems(String[] retrievalStrings) throws MACH_EXCEPTION {
      // Each string is validated on its own at FORGIVING level, so one bad string does not stop
      // the rest. The code relies on the list holding one entry, null when the string cannot be
      // read. The errors array is parallel to the input, while the items array holds only the good
      // ones. A caller therefore pairs items to inputs by walking the empty error slots in order.
      try {
         List<RETRIEVAL_ITEM> items = new ArrayList<RETRIEVAL_ITEM>();
         String[] errors = new String[retrievalStrings.length];
         for (int i = 0; i < retrievalStrings.length; i++) {
            mach.clearMessages();
            List<MachRetrievalItem> list = mach.getValues().validateRetrievalItems(Arrays.asList(retrievalStrings[i]),
                                                                                   MachValidationLevel.FORGIVING);
            MachRetrievalItem item = list.get(0);
            if (item == null) {
               errors[i] = messages("Invalid retrieval item: " + retrievalStrings[i]);
            } else {
               errors[i] = "";
               items.add(retrievalItem(item));
            }
         }
         return new RETRIEVAL_DATA(items.toArray(new RETRIEVAL_ITEM[0]), errors);
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   @Override
   public String[] getUUTNames() throws MACH_EXCEPTION {
      try {
         // The names come from the configurator as configured now; no UUT is switched here.
         return mediator.getConfigurator().getUutNames().toArray(new String[0]);
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   /**
    * Configures the UUT for the caller and then the one configured before again (none when none
    * was).
    */
   private interface UutTask<T> {
      /**
       * Work run while withUut holds the requested UUT configured. It may throw MACH_EXCEPTION so
       * the lambdas can raise CORBA errors directly.
       */
      T run(MachConfigurator configurator) throws MACH_EXCEPTION;
   }

   /**
    * The trimmed name must be among the configurator's UUT names; a null or unknown name is
    * BAD_UUT. If the name is already current, the task runs without reconfiguring. Otherwise the
    * UUT is configured, the task runs, and the previous UUT (possibly null) is configured back in
    * a finally. For example, with "A" current, a request for " B " configures "B", runs the task,
    * then configures "A". Runtime failures of configuring or of the task become MACH_EXCEPTION.
    */
   private <T> T withUut(String uut, UutTask<T> task) throws MACH_EXCEPTION, BAD_UUT {
      MachConfigurator configurator = mediator.getConfigurator();
      try {
         if (uut == null || !configurator.getUutNames().contains(uut.trim())) {
            throw new BAD_UUT("Unknown unit under test: " + uut);
         }
         String previous = configurator.getUutName();
         if (uut.trim().equals(previous)) {
            return task.run(configurator);
         }
         configurator.configure(uut.trim());
         try {
            return task.run(configurator);
         } finally {
            configurator.configure(previous);
         }
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   @Override
   public KEYWORD_OBJECT[] getCalculatedKeywords(String uut) throws MACH_EXCEPTION, BAD_UUT {
      return withUut(uut, configurator -> {
         // The keys of the UUT's external calculations are the keywords it calculates; the TreeSet
         // returns them in MachKeyword's natural order.
         Set<MachKeyword> keywords = new TreeSet<MachKeyword>(configurator.getExternalCalculations().getCalculations().keySet());
         List<KEYWORD_OBJECT> list = new ArrayList<KEYWORD_OBJECT>();
         for (MachKeyword mk : keywords) {
            list.add(keywordObject(mk));
         }
         return list.toArray(new KEYWORD_OBJECT[0]);
      });
   }

   /**
    * The UUT name is read from the configurator after the coordinate is initialized, so it
    * reflects whatever that initialization configured. The configuration is not switched back
    * afterwards. A null name is reported as empty.
    */
   private String uut(MachDataSetCoordinate coordinate) {
      mediator.getDataStore().getCoordinateData(null);
      mach.getValues().initializeCoordinate(coordinate);
      String uut = mediator.getConfigurator().getUutName();
      return uut == null ? "" : uut;
   }

   /**
    * @return the UUT configured for the data at the coordinate, empty when none is
    */
   @Override
   public String getUUT(String dataSet, String dataSetCoordinate) throws BAD_DATA_SET, BAD_DATA_SET_COORDINATE {
      // The data set is checked here because coordinate() does not check it. Any
      // MachRuntimeException while resolving the coordinate or its UUT is reported as
      // BAD_DATA_SET.
      try {
         mach.clearMessages();
         if (dataSet == null || mach.createDataSetName(dataSet) == null) {
            throw new BAD_DATA_SET(messages("Bad data set: " + dataSet));
         }
         return uut(coordinate(dataSetCoordinate));
      } catch (MachRuntimeException e) {
         throw new BAD_DATA_SET(e.getMessage());
      }
   }

   @Override
   public String[] getUUTs(String dataSet, String dataSetCoordinates) throws BAD_DATA_SET_COORDINATES, BAD_DATA_SET {
      // One UUT name per coordinate, in the order the coordinates iterate. Missing coordinates are
      // reported as BAD_DATA_SET_COORDINATES, which this operation declares in place of
      // MISSING_DATA_SET_COORDINATES.
      try {
         MachDataSetCoordinates mdsc = coordinates(dataSet, dataSetCoordinates);
         List<String> uuts = new ArrayList<String>();
         for (MachDataSetCoordinate coordinate : mdsc) {
            uuts.add(uut(coordinate));
         }
         return uuts.toArray(new String[0]);
      } catch (MISSING_DATA_SET_COORDINATES e) {
         throw new BAD_DATA_SET_COORDINATES(e.errorMessage);
      } catch (MachRuntimeException e) {
         throw new BAD_DATA_SET(e.getMessage());
      }
   }

   /**
    * Nothing is kept for a session, so there is nothing to end here.
    */
   @Override
   public void close() {
   }

   @Override
   public String getRevisionNumber() {
      return REVISION;
   }

   @Override
   public String[][] getCombinedStringResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items,
                                              String overrides, UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates,
                                              String spcDataSet, double coverage, boolean includeUnitsInKeywordRow,
                                              REQUEST_OPTION[] options)
         throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES,
                BAD_DATA_SET, BAD_OVERRIDES {
      // Passes the caller's overrides, uncertainty type, SPC inputs and unit choice through, and
      // returns both the values and uncertainty arrays.
      return stringResults(dataSet, dataSetCoordinates, items, overrides, uncertaintyType, spcCoordinates, spcDataSet,
                           coverage, includeUnitsInKeywordRow);
   }

   /**
    * The values, then a section for each user check set and each enabled standardized check:
    * "$" and its name, then its expressions retrieved as items, a false (0) result given as 1e31.
    */
   @Override
   public String[][] getCombinedStringResultsChecks(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items,
                                                    String overrides, UNCERTAINTY_TYPE uncertaintyType,
                                                    String spcCoordinates, String spcDataSet, double coverage,
                                                    boolean includeUnitsInKeywordRow, REQUEST_OPTION[] options,
                                                    CHECK_SET[] checks, STANDARDIZED_CHECK_SET[] standardizedChecks)
         throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES,
                BAD_DATA_SET, BAD_OVERRIDES {
      // The main retrieval runs first and clears its own overrides in its finally. Its value rows
      // follow a "$DATA" heading and its uncertainties become the second array returned. User
      // check sets come next, then, for each standardized set, the checks whose enabled flag is
      // true. A flag missing because the enabled array is shorter counts as disabled.
      String[][] results = stringResults(dataSet, dataSetCoordinates, items, overrides, uncertaintyType, spcCoordinates,
                                         spcDataSet, coverage, includeUnitsInKeywordRow);
      List<String> lines = new ArrayList<String>();
      lines.add("$DATA");
      lines.addAll(Arrays.asList(results[0]));
      List<CHECK_SET> sets = new ArrayList<CHECK_SET>();
      if (checks != null) {
         sets.addAll(Arrays.asList(checks));
      }
      if (standardizedChecks != null) {
         for (STANDARDIZED_CHECK_SET scs : standardizedChecks) {
            for (int i = 0; i < scs.checks.length; i++) {
               if (i < scs.enabled.length && scs.enabled[i]) {
                  sets.add(scs.checks[i]);
               }
            }
         }
      }
      try {
         for (CHECK_SET set : sets) {
            // A check with no expressions adds no section at all, not even its heading.
            if (set.expressions.length == 0) {
               continue;
            }
            mach.clearMessages();
            // results() validates forgivingly, so the expressions are validated STRICTLY first; a
            // null list means at least one cannot be read, and the check's name is prefixed to
            // Mach's messages.
            if (mach.getValues().validateRetrievalItems(Arrays.asList(set.expressions), MachValidationLevel.STRICT) == null) {
               throw new MACH_EXCEPTION("Check set " + set.checkName + ": " + messages(""));
            }
            // Each check repeats the data-set and coordinate checks and adds the overrides again,
            // since the main retrieval already cleared them; no uncertainty is computed for
            // checks.
            MachRetrievalResults r = results(dataSet, dataSetCoordinates, Arrays.asList(set.expressions), overrides,
                                             UNCERTAINTY_TYPE.NONE, null, null, coverage);
            lines.add("$" + set.checkName);
            List<String> section = r.toCSV(false, false);
            for (int row = 0; row < section.size(); row++) {
               // The first three rows of a section are header rows and are copied unchanged; only
               // the value rows below them have false results rewritten.
               lines.add(row < 3 ? section.get(row) : failedChecks(section.get(row)));
            }
         }
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      } finally {
         mach.clearTemporaryOverrides();
      }
      return new String[][] { lines.toArray(new String[0]), results[1] };
   }

   /**
    * A value row of a check section (numbers, the checks' results) with each false check (0) given
    * as 1e31, the value that marks a failed check to mach_data_checking. "1.0,0.0" gives "1.0,1.0E31".
    */
   private static String failedChecks(String row) {
      // Splitting with limit -1 keeps trailing empty fields, so the column count is unchanged
      // after the join.
      String[] values = row.split(",", -1);
      for (int i = 0; i < values.length; i++) {
         // Matches an optional sign followed by zeros and dots containing at least one zero, such
         // as "0", "0.0" or "-00.0". "0.5", "1e-5" and empty fields are left alone. For example,
         // "1.0,0.0,,0.5" becomes "1.0,1.0E31,,0.5".
         if (values[i].trim().matches("[-+]?[0.]*0[0.]*")) {
            values[i] = "1.0E31";
         }
      }
      return String.join(",", values);
   }

   @Override
   public RETRIEVAL_RESULT[][] getRetrievalResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items,
                                                   String overrides, UNCERTAINTY_TYPE uncertaintyType,
                                                   String spcCoordinates, String spcDataSet, double coverage,
                                                   REQUEST_OPTION[] options)
         throws BAD_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES {
      // Rows are the coordinates and columns the retrieval items Mach resolved. The column count
      // comes from the results, not from the request, so items flagged nullValue (dropped by
      // entries) have no column. A coordinate whose value list is null gets null-flagged values in
      // every cell.
      try {
         MachRetrievalResults r = results(dataSet, dataSetCoordinates, entries(items), overrides, uncertaintyType,
                                          spcDataSet, spcCoordinates, coverage);
         int n = r.getRetrievalItems().size();
         List<List<MachRetrievalValue>> values = r.getRetrievalValues();
         RETRIEVAL_RESULT[][] results = new RETRIEVAL_RESULT[values.size()][n];
         for (int c = 0; c < values.size(); c++) {
            for (int i = 0; i < n; i++) {
               MachRetrievalValue v = values.get(c) == null ? null : values.get(c).get(i);
               VALUE value = value(v == null ? null : v.getKeywordValue());
               VALUE none = value(null);
               // An expression item fills the first VALUE and a keyword item the second; the other
               // stays null-flagged. The third is always the uncertainty, null-flagged when none
               // was computed.
               boolean expression = r.getRetrievalItems().get(i).getExpression() != null;
               results[c][i] = new RETRIEVAL_RESULT(expression ? value : none, expression ? none : value,
                                                    value(v == null ? null : v.getUncertainty()));
            }
         }
         return results;
      } catch (MISSING_DATA_SET_COORDINATES e) {
         // Missing coordinates are reported as BAD_DATA_SET_COORDINATES because this operation
         // does not declare MISSING_DATA_SET_COORDINATES.
         throw new BAD_DATA_SET_COORDINATES(e.errorMessage);
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      } finally {
         mach.clearTemporaryOverrides();
      }
   }

   @Override
   public String[] getCombinedDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword,
                                                String overrides, UNCERTAINTY_TYPE uncertaintyType,
                                                String spcCoordinates, String spcDataSet, double coverage)
         throws MACH_EXCEPTION, BAD_KEYWORD, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES,
                BAD_DATA_SET_COORDINATE {
      // Unlike the older diagnostic operations, this one passes overrides and any uncertainty
      // type, including SPC, so all of diagnose's exceptions reach the caller.
      return diagnose(dataSet, dataSetCoordinate, keyword, overrides, uncertaintyType(uncertaintyType), spcCoordinates,
                      spcDataSet, coverage);
   }

   /**
    * @return the sections a retrieval can answer, named as they head the results ($DATA)
    */
   @Override
   public REQUEST_OPTION[] getResultOptions() throws MACH_EXCEPTION {
      // One option per MachDataSection constant, named "$" plus the constant's name, so DATA gives
      // "$DATA", the heading getCombinedStringResultsChecks writes before the values.
      List<REQUEST_OPTION> options = new ArrayList<REQUEST_OPTION>();
      for (MachDataSection section : MachDataSection.values()) {
         options.add(new REQUEST_OPTION("$" + section.name(), "The " + section.name().toLowerCase() + " section: the values of the retrieval items"));
      }
      return options.toArray(new REQUEST_OPTION[0]);
   }

   /**
    * The standardized check sets of the UUT of the data at the first of the coordinates.
    */
   @Override
   public STANDARDIZED_CHECK_SET[] getStandardizedChecks(String dataSet, String dataSetCoordinates)
         throws BAD_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_DATA_SET {
      // Only the first coordinate's UUT is used; resolving it goes through uut(), which leaves the
      // configurator on that UUT.
      try {
         Iterator<MachDataSetCoordinate> it = coordinates(dataSet, dataSetCoordinates).iterator();
         return it.hasNext() ? getStandardizedChecksByUUT(uut(it.next())) : new STANDARDIZED_CHECK_SET[0];
      } catch (MISSING_DATA_SET_COORDINATES e) {
         throw new BAD_DATA_SET_COORDINATES(e.errorMessage);
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
   }

   /**
    * The standardized check sets configured for the UUT in the Mach database, each check with its
    * expressions and whether it is enabled by default.
    */
   @Override
   public STANDARDIZED_CHECK_SET[] getStandardizedChecksByUUT(String uut) throws MACH_EXCEPTION {
      // Each configurator row is one expression: [0] set name, [1] the set's second field, [2]
      // check name, [3] the expression, and [4] a "Y" (any case) enable flag. Checks are keyed by
      // set name, newline and check name, so a set "A" never picks up the checks of a set "AB".
      // Linked maps keep first-seen order. The flag of the last row of a check wins. For example,
      // rows (S,d,C1,e1,Y), (S,d,C1,e2,N) and (S,d,C2,e3,Y) give set S with C1 {e1,e2} disabled
      // and C2 {e3} enabled.
      Map<String, STANDARDIZED_CHECK_SET> sets = new LinkedHashMap<String, STANDARDIZED_CHECK_SET>();
      Map<String, List<String>> expressions = new LinkedHashMap<String, List<String>>();
      Map<String, Boolean> enabled = new LinkedHashMap<String, Boolean>();
      try {
         for (String[] row : mediator.getConfigurator().getStandardizedChecks(uut)) {
            sets.computeIfAbsent(row[0], k -> new STANDARDIZED_CHECK_SET(row[0], row[1], null, null));
            expressions.computeIfAbsent(row[0] + "\n" + row[2], k -> new ArrayList<String>()).add(row[3]);
            enabled.put(row[0] + "\n" + row[2], "Y".equalsIgnoreCase(row[4]));
         }
      } catch (MachRuntimeException e) {
         throw new MACH_EXCEPTION(e.getMessage());
      }
      for (STANDARDIZED_CHECK_SET set : sets.values()) {
         List<CHECK_SET> checks = new ArrayList<CHECK_SET>();
         List<Boolean> flags = new ArrayList<Boolean>();
         for (Map.Entry<String, List<String>> e : expressions.entrySet()) {
            if (e.getKey().startsWith(set.name + "\n")) {
               // Stripping the set name and the newline leaves the check name; the checks and
               // enabled arrays are filled in the same order, so index i of one matches index i of
               // the other.
               checks.add(new CHECK_SET(e.getKey().substring(set.name.length() + 1), e.getValue().toArray(new String[0])));
               flags.add(enabled.get(e.getKey()));
            }
         }
         set.checks = checks.toArray(new CHECK_SET[0]);
         set.enabled = new boolean[flags.size()];
         for (int i = 0; i < flags.size(); i++) {
            set.enabled[i] = flags.get(i);
         }
      }
      return sets.values().toArray(new STANDARDIZED_CHECK_SET[0]);
   }

   /**
    * The measured keywords a keyword needs: a parameter or a channel no component calculates is
    * measured itself; a calculated one needs what its expression or keyword script reads, an
    * aggregated one the keywords of its sources, and a keyword the component's own calculation
    * gives needs the inputs of that component and of the components upstream.
    */
   private void needed(MachKeyword keyword, MachConfigurator configurator, Set<MachKeyword> needed, Set<Object> visited) {
      // Collects into needed the measured keywords behind one keyword. An internal keyword is
      // followed inside its named component, and an unknown component adds nothing. A parameter,
      // or a keyword no external calculation produces, is itself measured. For a calculated
      // keyword, the internal keyword mapped to it is followed; if several map to it, the last one
      // met is used. If none maps to it, all the component's inputs are collected. The visited
      // set, shared through the recursion, stops cycles.
      if (keyword instanceof MachInternalKeyword) {
         MachComponentCalculations mcc = configurator.findMCC(((MachInternalKeyword) keyword).getComponentName());
         if (mcc != null) {
            neededInternal(mcc, (MachInternalKeyword) keyword, configurator, needed, visited);
         }
         return;
      }
      MachComponentCalculations mcc = configurator.getExternalCalculations().findCalculation(keyword);
      if (keyword instanceof MachParameterKeyword || mcc == null) {
         needed.add(keyword);
         return;
      }
      MachInternalKeyword mik = null;
      if (mcc.getInternalMappings() != null) {
         for (Map.Entry<MachInternalKeyword, MachKeyword> mapping : mcc.getInternalMappings().entrySet()) {
            if (keyword.equals(mapping.getValue())) {
               mik = mapping.getKey();
            }
         }
      }
      if (mik == null) {
         inputs(mcc, configurator, needed, visited);
      } else {
         neededInternal(mcc, mik, configurator, needed, visited);
      }
   }

   private void neededInternal(MachComponentCalculations mcc, MachInternalKeyword mik, MachConfigurator configurator,
                               Set<MachKeyword> needed, Set<Object> visited) {
      // Internal keywords already walked are skipped; this is what ends loops between components.
      if (!visited.add(mik)) {
         return;
      }
      MachKeyword mapped = mcc.getInternalMappings() == null ? null : mcc.getInternalMappings().get(mik);
      // A mapping to a parameter, or to a keyword another component calculates or none does, means
      // the value comes from outside this component, so that keyword is followed instead.
      if (mapped instanceof MachParameterKeyword || mapped != null && configurator.getExternalCalculations().findCalculation(mapped) != mcc) {
         needed(mapped, configurator, needed, visited);
         return;
      }
      if (mcc instanceof MachAggregateComponentCalculations) {
         // An aggregate's value comes from its source keywords, so each source is followed and
         // nothing else of the component.
         for (MachKeyword source : ((MachAggregateComponentCalculations) mcc).getHelpExpression(mik)) {
            needed(source, configurator, needed, visited);
         }
         return;
      }
      MachAnalysisExpression mae = mcc.getExpressions() == null ? null : mcc.getExpressions().get(mik);
      // The component's own expression is preferred; only when there is none is a keyword script
      // named after the internal keyword parsed for the expressions it reads.
      MachConfigurator.KeywordScript script = configurator.findScript(mik.getName());
      List<MachAnalysisExpression> reads = new ArrayList<MachAnalysisExpression>();
      if (mae != null) {
         reads.add(mae);
      } else if (script != null) {
         MachScriptInput input = new MachScriptInput(script.getExpression(), mediator, mik.getName());
         input.setMik(mik);
         input.parse();
         if (input.getInputExpressions() != null) {
            reads.addAll(Arrays.asList(input.getInputExpressions()));
         }
      }
      // With neither an expression nor a script input, what the keyword depends on is unknown, so
      // all inputs of the component are collected.
      if (reads.isEmpty()) {
         inputs(mcc, configurator, needed, visited);
      }
      for (MachAnalysisExpression read : reads) {
         // a text input of a script has no expression
         for (MachAnalysisExpression.KeywordUnit ku : read == null ? new MachAnalysisExpression.KeywordUnit[0] : read.getKeywordUnits()) {
            needed(ku.getKeyword(), configurator, needed, visited);
         }
      }
   }

   /**
    * The measured inputs of a component (of a coolant meter also the keywords it reads by meter
    * number) and of the components upstream of it.
    */
   private void inputs(MachComponentCalculations mcc, MachConfigurator configurator, Set<MachKeyword> needed,
                       Set<Object> visited) {
      // Components already walked are skipped, which ends loops in the port graph.
      if (!visited.add(mcc)) {
         return;
      }
      Map<MachInternalKeyword, MachKeyword> mappings = mcc.getInternalMappings();
      for (MachKeyword mk : mappings == null ? Collections.<MachKeyword>emptyList() : mappings.values()) {
         // Mapped keywords this component calculates itself are not inputs; parameters and
         // keywords from elsewhere are followed.
         if (mk instanceof MachParameterKeyword || configurator.getExternalCalculations().findCalculation(mk) != mcc) {
            needed(mk, configurator, needed, visited);
         }
      }
      if (mcc instanceof PAMCoolantMeterCompCalc) {
         for (MachKeyword mk : ((PAMCoolantMeterCompCalc) mcc).getMeterKeywords()) {
            needed(mk, configurator, needed, visited);
         }
      }
      // Each in-port connected to an upstream port pulls in the inputs of the upstream component
      // too.
      for (MachPort port : mcc.getPorts() == null ? Collections.<MachPort>emptyList() : mcc.getPorts()) {
         if (port.isInPort() && port.getFromPort() != null) {
            inputs(port.getFromPort().getMcc(), configurator, needed, visited);
         }
      }
   }

   /**
    * @return the measured keywords the items need; the items that cannot be read are reported
    */
   private Set<MachKeyword> needed(RETRIEVAL_ITEM[] items, MachConfigurator configurator, List<String> errors) {
      // Each entry is validated STRICTLY on its own; an unreadable one adds an error and is
      // skipped. A keyword item is walked from its keyword, and an expression item from each
      // keyword it uses. A fresh visited set per root means a component shared by two items is
      // walked again, while the sorted result set keeps each keyword once.
      Set<MachKeyword> needed = new TreeSet<MachKeyword>();
      for (String entry : entries(items)) {
         mach.clearMessages();
         List<MachRetrievalItem> list = mach.getValues().validateRetrievalItems(Arrays.asList(entry), MachValidationLevel.STRICT);
         if (list == null) {
            errors.add(messages("Invalid retrieval item: " + entry));
            continue;
         }
         MachRetrievalItem item = list.get(0);
         if (item.getKeyword() != null) {
            needed(item.getKeyword(), configurator, needed, new HashSet<Object>());
         } else if (item.getAnalysisExpression() != null) {
            for (MachAnalysisExpression.KeywordUnit ku : item.getAnalysisExpression().getKeywordUnits()) {
               needed(ku.getKeyword(), configurator, needed, new HashSet<Object>());
            }
         }
      }
      return needed;
   }

   /**
    * @return the keywords the names give; the names that are no keywords are reported
    */
   private Set<MachKeyword> keywords(String[] parameters, String[] channels, List<String> errors) {
      // Both arrays are searched the same way, the channel factory first and then the parameter
      // factory, so a name's array does not decide its kind. Null arrays count as empty, blank
      // names are skipped, and unknown names add an error.
      Set<MachKeyword> keywords = new HashSet<MachKeyword>();
      for (String[] names : new String[][] { parameters, channels }) {
         for (String name : names == null ? new String[0] : names) {
            if (name.trim().isEmpty()) {
               continue;
            }
            MachKeyword mk = mediator.getChannelFactory().getKeyword(name.trim());
            if (mk == null) {
               mk = mediator.getParameterFactory().getKeyword(name.trim());
            }
            if (mk == null) {
               errors.add("Unknown keyword: " + name.trim());
            } else {
               keywords.add(mk);
            }
         }
      }
      return keywords;
   }

   /**
    * Keywords are split by one test: parameters go to the first array and every other keyword,
    * including internal or non-validated ones, to the channels array. Order follows the set's
    * iteration, and the collected errors are carried through.
    */
   private static KEYWORDS_RESULT keywordsResult(Set<MachKeyword> keywords, List<String> errors) {
      Set<String> parameters = new LinkedHashSet<String>();
      Set<String> channels = new LinkedHashSet<String>();
      for (MachKeyword mk : keywords) {
         (mk instanceof MachParameterKeyword ? parameters : channels).add(mk.getName());
      }
      return new KEYWORDS_RESULT(parameters.toArray(new String[0]), channels.toArray(new String[0]),
                                 errors.toArray(new String[0]));
   }

   /**
    * @return the calculated keywords of the UUT whose measured inputs are all among those given
    */
   @Override
   public KEYWORDS_RESULT find_calculated_keywords(String uut, String[] parameters, String[] channels) throws MACH_EXCEPTION {
      // Names are resolved before the UUT is configured. A calculated keyword is reported when it
      // is not itself given and every measured keyword it needs is given. For example, given {P1,
      // C1}, a keyword needing {P1, C1} is reported and one needing {P1, C2} is not. One needing
      // nothing is reported too, since containsAll of an empty set is true. BAD_UUT becomes
      // MACH_EXCEPTION because this operation does not declare it.
      List<String> errors = new ArrayList<String>();
      Set<MachKeyword> given = keywords(parameters, channels, errors);
      try {
         return withUut(uut, configurator -> {
            Set<MachKeyword> calculated = new TreeSet<MachKeyword>();
            for (MachKeyword mk : configurator.getExternalCalculations().getCalculations().keySet()) {
               Set<MachKeyword> needed = new HashSet<MachKeyword>();
               needed(mk, configurator, needed, new HashSet<Object>());
               if (!given.contains(mk) && given.containsAll(needed)) {
                  calculated.add(mk);
               }
            }
            return keywordsResult(calculated, errors);
         });
      } catch (BAD_UUT e) {
         throw new MACH_EXCEPTION(e.errorMessage);
      }
   }

   /**
    * @return the parameters to be given and the channels to be measured for the items
    */
   @Override
   public KEYWORDS_RESULT find_measured_keywords(String uut, RETRIEVAL_ITEM[] items) throws MACH_EXCEPTION {
      try {
         // The needs of all items are merged, then split into parameters to give and channels to
         // measure; unreadable items are reported in the errors.
         return withUut(uut, configurator -> {
            List<String> errors = new ArrayList<String>();
            return keywordsResult(needed(items, configurator, errors), errors);
         });
      } catch (BAD_UUT e) {
         throw new MACH_EXCEPTION(e.errorMessage);
      }
   }

   /**
    * @return the parameters and channels the items need that are not among those given
    */
   @Override
   public KEYWORDS_RESULT match_calculated_measured(String uut, String[] parameters, String[] channels,
                                                    RETRIEVAL_ITEM[] items) throws MACH_EXCEPTION {
      // Name-lookup errors come first in the list, then item-validation errors, since both append
      // to the same list.
      List<String> errors = new ArrayList<String>();
      Set<MachKeyword> given = keywords(parameters, channels, errors);
      try {
         return withUut(uut, configurator -> {
            Set<MachKeyword> missing = needed(items, configurator, errors);
            // What remains is what the items need that the caller did not list.
            missing.removeAll(given);
            return keywordsResult(missing, errors);
         });
      } catch (BAD_UUT e) {
         throw new MACH_EXCEPTION(e.errorMessage);
      }
   }

   @Override
   public String[] getFileTypes() throws MACH_EXCEPTION {
      // All whitespace is removed before splitting on commas, so "csv, txt" gives ["csv", "txt"].
      // A missing property gives an empty array, while an empty property gives one empty string.
      String types = mediator.getProperties().getProperty(MachDataFileType.PROPERTY);
      return types == null ? new String[0] : types.replaceAll("\\s+", "").split(",");
   }

   /**
    * Stores the file lines and type under the keys MachAbstractFileDataStore defines, in the
    * mediator's shared storage. While they are present, coordinate() reads coordinates as point
    * numbers. Each caller pairs this with removeFile in a finally.
    */
   private void putFile(String fileType, String[] file) {
      Map<String, Object> storage = mediator.getGeneralStorage();
      storage.put(MachAbstractFileDataStore.DATA_FILE, file);
      storage.put(MachAbstractFileDataStore.DATA_FILE_TYPE, fileType);
   }

   /**
    * Both entries go, so later operations on this instance no longer see the file.
    */
   private void removeFile() {
      mediator.getGeneralStorage().remove(MachAbstractFileDataStore.DATA_FILE);
      mediator.getGeneralStorage().remove(MachAbstractFileDataStore.DATA_FILE_TYPE);
   }

   /**
    * The file is the data set named dataSet (the name its overrides give it). results[0] holds
    * the "$DATA" section (keyword, unit, value-source and value rows) and the check sections;
    * results[1] the uncertainties.
    */
   @Override
   public String[][] getFileResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items, String overrides,
                                    UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet,
                                    double coverage, boolean includeUnitsInKeywordRow, REQUEST_OPTION[] options,
                                    CHECK_SET[] checks, STANDARDIZED_CHECK_SET[] standardizedChecks, String fileType,
                                    String[] file)
         throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES,
                BAD_DATA_SET, BAD_OVERRIDES {
      // The file stays in storage for the main retrieval and every check retrieval, and is removed
      // even when one of them throws.
      putFile(fileType, file);
      try {
         return getCombinedStringResultsChecks(dataSet, dataSetCoordinates, items, overrides, uncertaintyType, spcCoordinates,
                                               spcDataSet, coverage, includeUnitsInKeywordRow, options, checks,
                                               standardizedChecks);
      } finally {
         removeFile();
      }
   }

   @Override
   public String[] getFileDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword, String overrides,
                                            UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet,
                                            double coverage, String fileType, String[] file)
         throws MACH_EXCEPTION, BAD_KEYWORD, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES,
                BAD_DATA_SET_COORDINATE {
      // Same pairing as getFileResults: the file is visible only while diagnose runs and is
      // removed even on failure.
      putFile(fileType, file);
      try {
         return diagnose(dataSet, dataSetCoordinate, keyword, overrides, uncertaintyType(uncertaintyType), spcCoordinates,
                         spcDataSet, coverage);
      } finally {
         removeFile();
      }
   }
}
