package com.britenor.mach.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * A data-point file handed to the data store as lines (general storage
 * MachAbstractFileDataStore.dataFile, its type in MachAbstractFileDataStore.dataFileType). The
 * subclass parses the lines and gives the coordinates and the values at each; this class turns
 * coordinate text into coordinates and values into coordinate data.
 */
@I18NResourceBundle(baseName = "MachBundle")
public abstract class MachDataFile {

   @I18NMessage("Unknown unit {0} for {1} in the data file")
   public static final String UNKNOWN_UNIT = "MachDataFile.unknownUnit";

   @I18NMessage("{0} has the value {1}, which is not a number, in the data file")
   public static final String NOT_A_NUMBER = "MachDataFile.notANumber";

   protected MachMediator mediator;

   /** The TIME value of the last coordinate read, if it had one. */
   protected MachKeywordValue timeChannel;

   /**
    * Reads the lines of a file.
    *
    * @throws MachRuntimeException when the lines are not a file of this type
    */
   public void initialize(String[] lines, MachMediator mediator) {
      this.mediator = mediator;
      parse(lines);
   }

   protected abstract void parse(String[] file);

   /**
    * @return the objects of all coordinates (Comparable, e.g. Integer data points)
    */
   protected abstract Collection<Object> getAllCoordinateObjects();

   public abstract MachDataSetCoordinate createDataSetCoordinate(Object object);

   /**
    * @return the values at a coordinate; a value of a parameter is a MachParameterValue
    */
   protected abstract Collection<MachKeywordValue> getValues(MachDataSetCoordinate coordinate);

   /**
    * @return the data set's attributes, all empty unless a file type has its own
    */
   public MachDataSetInfo getDataSetInfo() {
      return MachDataSetInfo.buildMachDataSetInfo(mediator.getDataSetInfoAttributes());
   }

   /**
    * @return null: a data file has no named coordinate sets unless its type has its own
    */
   public List<String> getAvailableCoordinateNames() {
      return null;
   }

   public List<MachDataSetCoordinates> getAvailableCoordinates() {
      return null;
   }

   public abstract boolean validCoordinate(MachDataSetCoordinate coordinate);

   public abstract MachDataSetCoordinate previousCoordinate(MachDataFileCoordinate coordinate);

   public abstract MachDataSetCoordinate nextCoordinate(MachDataFileCoordinate coordinate);

   /**
    * @return every coordinate of the file, in order, each as a range of its own
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   public MachDataSetCoordinates getAllCoordinates() {
      List objects = new ArrayList(getAllCoordinateObjects());
      Collections.sort(objects);
      MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
      for (Object object : objects) {
         coordinates.addRange(createDataSetCoordinate(object), null);
      }
      return coordinates;
   }

   /**
    * Data points "3", ranges "1-4" and lists of them separated by , or ;. A leading ":" (a range
    * without a coordinate keyword) is passed over. A range covers the file's data points from its
    * start to its end.
    *
    * @return the coordinates, or null when the text names a data point, or a range with none, that
    *         the file does not have
    */
   public MachDataSetCoordinates getCoordinates(String range) {
      String text = range.trim();
      if (text.startsWith(":")) {
         text = text.substring(1);
      }
      MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
      for (String part : text.split("[,;]")) {
         String[] ends = part.trim().split("(?<=\\d)\\s*-\\s*");
         if (ends.length > 2) {
            return null;
         }
         MachDataSetCoordinate start = coordinate(ends[0]);
         MachDataSetCoordinate end = ends.length == 2 ? coordinate(ends[1]) : start;
         if (ends.length == 2 && (start == null || end == null)) {
            List<MachDataSetCoordinate> points = points(ends[0], ends[1]);
            start = points.isEmpty() ? null : points.get(0);
            end = points.isEmpty() ? null : points.get(points.size() - 1);
         }
         if (start == null || end == null) {
            return null;
         }
         coordinates.addRange(start, end);
      }
      return coordinates;
   }

   /**
    * @return the file's data points from one number to another, in order (none when either is no
    *         number)
    */
   private List<MachDataSetCoordinate> points(String from, String to) {
      List<MachDataSetCoordinate> points = new ArrayList<MachDataSetCoordinate>();
      try {
         int low = Integer.parseInt(from.trim());
         int high = Integer.parseInt(to.trim());
         for (MachDataSetCoordinate point : getAllCoordinates()) {
            if (point.getObject() instanceof Integer && (Integer) point.getObject() >= low && (Integer) point.getObject() <= high) {
               points.add(point);
            }
         }
      } catch (NumberFormatException e) {
         // no range of data points
      }
      return points;
   }

   private MachDataSetCoordinate coordinate(String text) {
      try {
         MachDataSetCoordinate coordinate = createDataSetCoordinate(Integer.valueOf(text.trim()));
         return coordinate != null && validCoordinate(coordinate) ? coordinate : null;
      } catch (NumberFormatException e) {
         return null;
      }
   }

   /**
    * @return the file's data points from start to end (none when it has none there)
    */
   public MachDataSetCoordinates convertToRange(String start, String end) {
      MachDataSetCoordinates range = getCoordinates(start + "-" + end);
      return range != null ? range : new MachDataSetCoordinates();
   }

   /**
    * @return the values at a coordinate, or null when the file does not have it
    */
   public MachCoordinateData getCoordinateData(MachDataSetCoordinate coordinate) {
      if (coordinate == null || !validCoordinate(coordinate)) {
         return null;
      }
      Map<MachKeyword, MachKeywordValue> channels = new HashMap<MachKeyword, MachKeywordValue>();
      Map<MachParameterKeyword, MachParameterValue> parameters = new HashMap<MachParameterKeyword, MachParameterValue>();
      MachGenericCoordinateData data = new MachGenericCoordinateData(coordinate, channels, parameters, mediator);
      for (MachKeywordValue value : getValues(coordinate)) {
         MachKeyword keyword = value.getKeyword();
         if (keyword == null) {
            continue;
         }
         if (value instanceof MachParameterValue) {
            parameters.put((MachParameterKeyword) keyword, (MachParameterValue) value);
         } else if (keyword instanceof MachNonValidatedKeyword) {
            data.getUnknownKeywordValues().put(keyword, value);
         } else {
            channels.put(keyword, value);
         }
         if (keyword.getName().equals("TIME")) {
            timeChannel = value;
         }
      }
      return data;
   }

   /**
    * @return the value of a keyword named in a file: a MachParameterValue for a parameter; a name
    *         that is neither channel nor parameter is a keyword that is not validated
    */
   protected MachKeywordValue keywordValue(String name, MachValue value) {
      MachKeyword keyword = mediator.getChannelFactory().getKeyword(name);
      if (keyword == null) {
         keyword = mediator.getParameterFactory().getKeyword(name);
      }
      if (keyword == null) {
         MachNonValidatedKeyword unknown = mediator.getUnknownKeywordFactory().getKeywordOrCreate(name);
         if (unknown.getQuantityType() == null && value.getUnit() != null) {
            unknown.setQuantityType(value.getUnit().getQuantityType());
         }
         keyword = unknown;
      }
      return keyword instanceof MachParameterKeyword ? new MachParameterValue((MachParameterKeyword) keyword, value)
                                                     : new MachKeywordValue(keyword, value);
   }

   /**
    * @return the unit of that name (or its upper-case name)
    * @throws MachRuntimeException for an unknown unit
    */
   protected MachUnit unit(String name, String keyword) {
      MachUnit unit = mediator.getUnitsFactory().getUnit(name);
      if (unit == null) {
         unit = mediator.getUnitsFactory().getUnit(name.toUpperCase());
      }
      if (unit == null) {
         throw new MachRuntimeException(MachLib.getMsg(UNKNOWN_UNIT, name, keyword));
      }
      return unit;
   }

   /**
    * @throws MachRuntimeException when the text is not a number
    */
   protected static double number(String text, String keyword) {
      try {
         return Double.parseDouble(text.trim());
      } catch (NumberFormatException e) {
         throw new MachRuntimeException(MachLib.getMsg(NOT_A_NUMBER, keyword, text), e);
      }
   }
}
