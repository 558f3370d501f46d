/*
 * Provides the default keyword calculations shared by component calculation classes. A keyword is
 * answered from a configured analysis expression when one exists, and otherwise handed to the
 * mediator's calculation engine. Helpers turn coordinate timestamps, unit-under-test information
 * and plain strings into keyword values. Keyword translation uses two maps: the
 * internal-to-external mapping kept by the base class, and a reverse external-to-internal map
 * rebuilt here whenever the internal mappings are set. initialize replaces the reverse map with an
 * empty one, so setInternalMappings must run after initialize for external lookups to find
 * anything.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachApplicationInformation;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachGenericComponentCalculations extends MachBaseComponentCalculations {

   @I18NMessage("Looking up the value for {0} in {1}")
   public static final String NATURALLY_ASPIRATED = "MachGenericComponentCalculations.naturally_aspirated";
   @I18NMessage("Looking up the value for {0} in {1}")
   public static final String NUMBER_AFTERCOOLERS = "MachGenericComponentCalculations.number_aftercoolers";
   @I18NMessage("Provided date format was invalid: {0}")
   public static final String PROVIDED_DATE_FORMAT_INVALID = "MachGenericComponentCalculations.providedDateFormatInvalid";
   @I18NMessage("Required internal keyword {0} is unavailable")
   public static final String KEYWORD_UNAVAILABLE = "MachGenericComponentCalculations.keywordUnavailable";
   @I18NMessage("Current time is unavailable")
   public static final String CURRENT_TIME_UNAVAILABLE = "MachGenericComponentCalculations.currentTimeUnavailable";
   @I18NMessage("Previous time is unavailable")
   public static final String PREVIOUS_TIME_UNAVAILABLE = "MachGenericComponentCalculations.previousTimeUnavailable";

   /**
    * Reverse of the base class's internal mappings: each external keyword points to its internal
    * keyword, and findInternalKeyword reads it for keywords that are not already internal.
    */
   protected Map<MachKeyword, MachInternalKeyword> externalMappings;
   /**
    * Keyword-to-expression map consulted by tryExpressions and getExpression; a null map is
    * treated the same as a missing entry.
    */
   protected Map<MachKeyword, MachAnalysisExpression> expressions;

   /**
    * Shared by all instances; iso8601dateTime uses it and the time format below for the two halves
    * of its text, both in the JVM default time zone.
    */
   private static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
   private static final DateFormat isoTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

   /**
    * Day zero for the fractional day counts from timeDateExcel. It is static but only assigned in
    * the constructor, so the static timeDateExcel(Date) needs at least one instance to have been
    * constructed first.
    */
   private static Date excelReferenceDate;
   DateFormat df;

   public MachGenericComponentCalculations() {

      DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

      try {
         // Every construction reparses and reassigns the shared reference date, always to the same
         // value.
         excelReferenceDate = df.parse("18991230000000");
      } catch (ParseException e) {
         // this shouldn't fail, since it's hardcoded above
         throw new MachRuntimeException("Precompiled date caused an exception", e);
      }

      this.df = new SimpleDateFormat("yyyyMMddHHmmss");
   }

   /**
    * @param mediator
    * @see com.britenor.mach.calcs.MachBaseComponentCalculations#initialize(com.britenor.mach.impl.MachMediator)
    */
   @Override
   public void initialize(MachMediator mediator) {
      super.initialize(mediator);
      // Starts with an empty reverse map; a later setInternalMappings call fills it, while calling
      // this afterwards discards what that call built.
      externalMappings = new HashMap<>();
   }

   @Override
   public MachKeywordValue tryExpressions(MachInternalKeyword keyword, MachCoordinateData mcd) {
      if (expressions == null) {
         // null tells the caller that no expression applies so it can fall back to other
         // calculations; a failure value is only produced once an expression exists.
         return null;
      }

      MachAnalysisExpression mae = expressions.get(keyword);

      if (mae == null) {
         return null;
      }

      Double result = mae.evaluate(mcd, mediator);

      // A non-null result is tagged with the expression's own value source; a null result becomes
      // a calculation failure for the keyword.
      return result != null ? generateKeywordValue(keyword,
                                                   result,
                                                   mae.getValueSource())
                            : generateCalculationFailure(keyword);
   }

   @Override
   public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {
      // Everything not computed locally goes to the mediator's calculation engine; subclasses call
      // this for keywords they do not handle themselves.
      return mediator.getMse().calculate(keyword, mcd);
   }

   @Override
   public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
      // default implementation initializes nothing
      return false;
   }

   @Override
   public void setInternalMappings(Map<MachInternalKeyword, MachKeyword> internalMappings) {
      super.setInternalMappings(internalMappings);

      // The reverse map is rebuilt from scratch even when the argument is null, so a null mapping
      // leaves an empty map rather than a stale one.
      externalMappings = new HashMap<MachKeyword, MachInternalKeyword>();

      if (internalMappings == null) {
         return;
      }

      // build for quick lookup
      for (MachInternalKeyword mik : internalMappings.keySet()) {
         // If two internal keywords map to the same external keyword, only one survives, and which
         // one depends on the key order of the given map.
         externalMappings.put(internalMappings.get(mik), mik);
      }
   }

   protected MachInternalKeyword findInternalKeyword(MachKeyword keyword) {
      // shortcut?
      if (keyword instanceof MachInternalKeyword) {
         // An internal keyword is accepted as is only when its component name matches this
         // component; one from another component yields null rather than being translated.
         MachInternalKeyword mik = (MachInternalKeyword) keyword;

         // validate
         return mik.getComponentName().equals(getComponentName()) ? mik
                                                                 : null;
      }

      // lookup in the external keyword map
      return externalMappings.get(keyword);
   }

   @Override
   public MachAnalysisExpression getExpression(MachKeyword keyword) {
      // if no map, then no expression
      if (expressions == null) {
         return null;
      }

      // look up
      return expressions.get(keyword);
   }

   /**
    * Follows the fromPort links from mp to the port with no predecessor, then displays attributes
    * in reverse of that walk, so the source port prints first and mp last.
    */
   protected void displayPortTraceBack(MachPort mp, MachCoordinateData mcd) {
      List<MachPort> ports = new ArrayList<MachPort>();
      MachPort current = mp;
      ports.add(current);

      // build up the list of connected ports backward to the source
      while (current.getFromPort() != null) {
         current = current.getFromPort();
         ports.add(current);
      }

      // output the attributes
      for (int i = ports.size() - 1; i >= 0 ; i--) {
         ports.get(i).displayAttributes(mcd);
      }
   }

   /**
    * Wraps s as a string value marked CALCULATED and tagged with the coherent unit of the
    * keyword's quantity type.
    */
   protected MachKeywordValue returnString(MachInternalKeyword mik, String s) {
      // create calculated string for return on given keywork
      return MachLib.createKeywordValue(mik,
                                        new MachValue.Builder().setStringValue(s)
                                                     .setValueSource(MachValueSources.CALCULATED)
                                                     .setUnit(mik.getQuantityType().getCoherentUnit())
                                                     .build());
   }

   /**
    * Yields 1.0 whenever the application information returns any non-null entry for
    * naturally_aspirated, whatever its content, and a calculation failure when it returns null; it
    * never yields 0. Both the lookup message and the lookup's own notes are appended, so notes
    * must be modifiable.
    */
   public MachKeywordValue naturallyAspirated(MachInternalKeyword keyword, List<String> notes) {
      // this the property to search for
      String naturallyAspiratedVar = "naturally_aspirated";

      MachApplicationInformation mai = mediator.getApplicationInformation();

      // now disclose our action to the caller
      notes.add(MachLib.getMsg(NATURALLY_ASPIRATED,
                               naturallyAspiratedVar, mai.getClass()));

      MachKeywordValue mkv = null;

      if (mai.getUUTInformation(naturallyAspiratedVar, notes) != null) {
         mkv = generateKeywordValue(keyword, 1.0);
      } else {
         mkv = generateCalculationFailure(keyword);
      }

      // all done!
      return mkv;
   }

   /**
    * Converts the trimmed text of the number_aftercoolers entry to a double, so " 2 " gives 2.0. A
    * missing entry gives a calculation failure, while non-numeric text makes Double.parseDouble
    * throw NumberFormatException out of this method.
    */
   public MachKeywordValue numberAfterCoolers(MachInternalKeyword keyword, List<String> notes) {
      // this the property to search for
      String numberAftercoolersVar = "number_aftercoolers";

      MachApplicationInformation mai = mediator.getApplicationInformation();

      // now disclose our action to the caller
      notes.add(MachLib.getMsg(NUMBER_AFTERCOOLERS,
                               numberAftercoolersVar, mai.getClass()));

      MachKeywordValue mkv = null;

      Object numberAftercoolers = mai.getUUTInformation(numberAftercoolersVar, notes);

      if (numberAftercoolers != null) {
         mkv = generateKeywordValue(keyword, Double.parseDouble(numberAftercoolers.toString().trim()));
      } else {
         mkv = generateCalculationFailure(keyword);
      }

      // all done!
      return mkv;
   }

   /**
    * Puts the platform line separator between entries only, so an empty list gives "" and a single
    * note comes back unchanged.
    */
   protected static String notesToString(List<String> notes) {
      StringBuilder sb = new StringBuilder();

      for (String s : notes) {
         if (sb.length() > 0) {
            sb.append(System.lineSeparator());
         }
         sb.append(s);
      }

      return sb.toString();
   }

   protected MachKeywordValue timeElapsed(MachInternalKeyword keyword, MachCoordinateData mcd) {
      MachCoordinateData previousCoordinateData = null;
      MachDataSetCoordinates mdsc = mediator.getDataStore().getAllCoordinates();
      Iterator<MachDataSetCoordinate> iter = mdsc.iterator();

      // The first coordinate from the data store's iterator is taken as the start time. With an
      // empty store the start data stays null, and getTimeDifference turns the resulting exception
      // into a calculation failure.
      if (iter.hasNext())
         previousCoordinateData = mediator.getDataStore().getCoordinateData(iter.next());

      return getTimeDifference(keyword, mcd, previousCoordinateData);
   }

   protected MachKeywordValue getTimeDifference(MachInternalKeyword keyword, MachCoordinateData mcd, MachCoordinateData previousCoordinateData) {
      try {
         // throws exception if either is missing
         Date startDate = getDate(previousCoordinateData);
         Date endDate = getDate(mcd);

         // Result in seconds: a start at 10:00:00.000 and an end at 10:01:30.500 give 90500 ms /
         // 1000 = 90.5, and an end before the start gives a negative value.
         return generateKeywordValue(keyword, (endDate.getTime() - startDate.getTime()) / 1000.0d);
      } catch (Exception ex) {
         // Any exception ends up here and is reported as a warning plus a calculation failure
         // instead of propagating: null coordinate data, a missing date (NullPointerException) or
         // a non-Date attribute (ClassCastException).
         mediator.logMsg(Level.WARNING, PROVIDED_DATE_FORMAT_INVALID, ex.getMessage());
         return generateCalculationFailure(keyword);
      }
   }

   protected Date getDate(MachCoordinateData mcd) {
      // Casts the coordinate's date_time attribute to Date, so an attribute of another type throws
      // ClassCastException; mcd itself must not be null.
      return (Date) mcd.getCoordinate().getAttributes().getAttribute("date_time");
   }

   /**
    * Text is the date as yyyy-MM-dd, a literal "T", then HH:mm:ss.SSS, with no zone offset; a
    * missing date gives a calculation failure.
    */
   protected MachKeywordValue iso8601dateTime(MachInternalKeyword mik, MachCoordinateData mcd) {
      // get date
      Date date = getDate(mcd);

      // if null, fail; otherwise, return
      return date != null ? returnString(mik,
                                         isoDateFormat.format(date) + "T" + isoTimeFormat.format(date))
                          : generateCalculationFailure(mik);
   }

   protected MachKeywordValue timeDateExcel(MachInternalKeyword mik, MachCoordinateData mcd) {

      // get date
      Date date = getDate(mcd);

      if (date == null) {
         return generateCalculationFailure(mik);
      }

      return generateKeywordValue(mik, timeDateExcel(date));
   }

   public static double timeDateExcel(Date date) {
      // Whole days between the two midnights plus the fraction of a day between the two times of
      // day: a date one day after the reference at 18:00 gives 1 + 0.75 = 1.75.
      return getDateDifference(date, excelReferenceDate);

   }

   private static double getDateDifference(Date d1, Date d2) {
      // The midnight-to-midnight gap is divided down to days and rounded, so a 23- or 25-hour day
      // across a daylight-saving change still counts as exactly one.
      double dayDifference = Math.round((getDaysWithoutHours(d1) - getDaysWithoutHours(d2)) / 24.0d / 60.0d / 60.0d / 1000.0d);
      // Fraction of a day between the times of day, in whole seconds only: 06:00:00 against
      // 00:00:00 gives 21600000 / 86400000 = 0.25.
      double timeDifference = (getMillisOfDay(d1) - getMillisOfDay(d2)) / 24.0d / 60.0d / 60.0d / 1000.0d;

      return dayDifference + timeDifference;
   }

   private static long getMillisOfDay(Date d) {
      Calendar dCalendar = Calendar.getInstance();

      dCalendar.setTime(d);
      // Dropping the milliseconds limits the result to whole seconds, so 14:30:15.750 yields
      // 52215000.
      dCalendar.set(Calendar.MILLISECOND, 0);

      Calendar beginningOfDay = Calendar.getInstance();

      beginningOfDay.setTime(d);
      beginningOfDay.set(Calendar.MILLISECOND, 0);
      beginningOfDay.set(Calendar.SECOND, 0);
      beginningOfDay.set(Calendar.MINUTE, 0);
      // HOUR is the 12-hour field, so it is zeroed together with AM_PM set to AM to land on
      // midnight of the same day.
      beginningOfDay.set(Calendar.HOUR, 0);
      beginningOfDay.set(Calendar.AM_PM, 0);

      return dCalendar.getTimeInMillis() - beginningOfDay.getTimeInMillis();
   }

   // Returns the milliseconds for the beginning of day. Note, this is a day moment, so hours should be 0.
   private static long getDaysWithoutHours(Date d) {
      Calendar beginningOfDay = Calendar.getInstance();

      beginningOfDay.setTime(d);
      beginningOfDay.set(Calendar.MILLISECOND, 0);
      beginningOfDay.set(Calendar.SECOND, 0);
      beginningOfDay.set(Calendar.MINUTE, 0);
      beginningOfDay.set(Calendar.HOUR, 0);
      beginningOfDay.set(Calendar.AM_PM, 0);

      return beginningOfDay.getTimeInMillis();
   }
   /**
    * @return the externalMappings
    */
   @Override
   public Map<MachKeyword, MachInternalKeyword> getExternalMappings() {
      // Returns the field itself, so changes made through the returned map alter later lookups.
      return externalMappings;
   }

   /**
    * @param externalMappings
    *           the externalMappings to set
    */
   @Override
   public void setExternalMappings(Map<MachKeyword, MachInternalKeyword> externalMappings) {
      // Replaces the reverse map independently of the base class's internal mappings, so the two
      // can disagree until setInternalMappings runs again.
      this.externalMappings = externalMappings;
   }

   /**
    * @return the expressions
    */
   @Override
   public Map<MachKeyword, MachAnalysisExpression> getExpressions() {
      return expressions;
   }

   /**
    * @param expressions
    *           the expressions to set
    */
   @Override
   public void setExpressions(Map<MachKeyword, MachAnalysisExpression> expressions) {
      // Passing null turns off expression lookup: tryExpressions and getExpression then return
      // null for every keyword.
      this.expressions = expressions;
   }
}
