package com.britenor.mach.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * A data store whose subclass supplies the *Impl methods; this class keeps the current data set and
 * reaches the factories through the mediator. While the general storage holds the lines of a
 * data-point file (DATA_FILE, its type in DATA_FILE_TYPE) that file is the current data set, under
 * the name it is set by, and the coordinates and values come from it instead.
 */
@I18NResourceBundle(baseName = "MachBundle")
public abstract class MachAbstractFileDataStore implements MachDataStore {

   @I18NMessage("Unknown data file type {0}")
   public static final String UNKNOWN_FILE_TYPE = "MachAbstractFileDataStore.unknownFileType";

   /** General storage: the lines (String[]) of a data-point file. */
   public static final String DATA_FILE      = "MachAbstractFileDataStore.dataFile";
   /** General storage: the type of the data-point file (see MachDataFileType). */
   public static final String DATA_FILE_TYPE = "MachAbstractFileDataStore.dataFileType";

   protected MachMediator    mediator;
   protected MachDataSetName dataSetName;
   private MachDataSetName   fileDataSetName;
   private MachDataFile      dataFile;
   private Object            dataFileLines;
   private Object            dataFileType;

   /**
    * @return the data-point file in the general storage, read once per lines and type; null when
    *         there is none
    * @throws MachRuntimeException for an unknown type or lines that are not a file of the type
    */
   protected MachDataFile getDataFile() {
      Object lines = mediator.getGeneralStorage().get(DATA_FILE);
      Object type = mediator.getGeneralStorage().get(DATA_FILE_TYPE);
      if (lines == null) {
         dataFile = null;
         dataFileLines = null;
         return null;
      }
      if (lines != dataFileLines || type != dataFileType) {
         dataFile = null;
         MachDataFileType fileType = MachDataFileType.find((String) type);
         if (fileType == null) {
            throw new MachRuntimeException(MachLib.getMsg(UNKNOWN_FILE_TYPE, type));
         }
         MachDataFile file = (MachDataFile) MachLib.constructObject(fileType.getClassName());
         file.initialize((String[]) lines, mediator);
         dataFile = file;
         dataFileLines = lines;
         dataFileType = type;
      }
      return dataFile;
   }

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      this.mediator = mediator;
      this.dataSetName = null;
   }

   /**
    * While a data-point file is in the general storage this names the file; otherwise it sets the
    * data set of the data store.
    */
   @Override
   public String setDataSet(MachDataSetName name) {
      if (mediator.getGeneralStorage().get(DATA_FILE) != null) {
         fileDataSetName = name;
         return null;
      }
      return setDataSetImpl(name);
   }

   /**
    * @return an error message, or null when the data set is now the current one
    */
   public String setDataSetImpl(MachDataSetName name) {
      dataSetName = name;
      return null;
   }

   @Override
   public MachDataSetName getDataSetName() {
      return mediator.getGeneralStorage().get(DATA_FILE) != null ? fileDataSetName : dataSetName;
   }

   @Override
   public MachDataSetInfo getDataSetInfo(MachDataSetName name) {
      if (getDataFile() != null) {
         return dataFile.getDataSetInfo();
      }
      return getDataSetInfoImpl(name);
   }

   @Override
   public MachDataSetCoordinate createDataSetCoordinate(Object object) {
      if (getDataFile() != null) {
         return dataFile.createDataSetCoordinate(object);
      }
      return createDataSetCoordinateImpl(object);
   }

   @Override
   public MachDataSetCoordinates getCoordinates(String coordinates) {
      if (getDataFile() != null) {
         return dataFile.getCoordinates(coordinates.trim());
      }
      return getCoordinatesImpl(coordinates.trim());
   }

   @Override
   public MachDataSetCoordinates getAllCoordinates() {
      if (getDataFile() != null) {
         return dataFile.getAllCoordinates();
      }
      return getAllCoordinatesImpl();
   }

   @Override
   public MachDataSetCoordinates convertToRange(String start, String end) {
      if (getDataFile() != null) {
         return dataFile.convertToRange(start.trim(), end.trim());
      }
      return convertToRangeImpl(start.trim(), end.trim());
   }

   /**
    * @return the values at a coordinate with the temporary overrides of the mediator applied
    */
   @Override
   public MachCoordinateData getCoordinateData(MachDataSetCoordinate coordinate) {
      MachCoordinateData data = getDataFile() != null ? dataFile.getCoordinateData(coordinate) : getCoordinateDataImpl(coordinate);
      mediator.getInlineOverrides().apply(data, mediator);
      return data;
   }

   @Override
   public MachAbstractUnitsFactory getUnitsFactory() {
      return mediator.getUnitsFactory();
   }

   @Override
   public MachAbstractChannelFactory getChannelFactory() {
      return mediator.getChannelFactory();
   }

   @Override
   public MachAbstractParameterFactory getParameterFactory() {
      return mediator.getParameterFactory();
   }

   public abstract MachDataSetInfo getDataSetInfoImpl(MachDataSetName name);

   public abstract MachDataSetCoordinates getCoordinates(MachDataSetName name, MachDataSetCoordinatesName coordinatesName);

   public abstract MachDataSetCoordinates getCoordinatesImpl(String coordinates);

   public abstract List<String> getAvailableCoordinateNamesImpl();

   public abstract List<MachDataSetCoordinates> getAvailableCoordinatesImpl();

   public abstract MachDataSetCoordinates getAllCoordinatesImpl();

   public abstract MachDataSetCoordinate createDataSetCoordinateImpl(Object object);

   public abstract MachDataSetCoordinatesName createDataSetCoordinatesName(String name);

   public abstract MachDataSetCoordinates convertToRangeImpl(String start, String end);

   public abstract MachCoordinateData getCoordinateDataImpl(MachDataSetCoordinate coordinate);

   /**
    * @return a data set named by the text as given
    */
   @Override
   public MachDataSetName createDataSetName(String name) {
      return new MachDataSetName(name.trim());
   }

   @Override
   public abstract Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets();

   @Override
   public abstract MachChannelModelData getModelData(MachChannelKeyword channel, MachDataSetCoordinate coordinate);

   @Override
   public abstract MachValueSources getValueSources();

   @Override
   public abstract Object getHelp(MachKeyword keyword);

   @Override
   public abstract String getDescription();

   @Override
   public abstract void close();
}
