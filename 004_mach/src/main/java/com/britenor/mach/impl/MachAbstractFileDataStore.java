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

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A data store whose subclass supplies the *Impl methods; this class keeps the current data set and
 * reaches the factories through the mediator.
 */
public abstract class MachAbstractFileDataStore implements MachDataStore {

   protected MachMediator    mediator;
   protected MachDataSetName dataSetName;

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      this.mediator = mediator;
      this.dataSetName = null;
   }

   @Override
   public String setDataSet(MachDataSetName name) {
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
      return dataSetName;
   }

   @Override
   public MachDataSetInfo getDataSetInfo(MachDataSetName name) {
      return getDataSetInfoImpl(name);
   }

   @Override
   public MachDataSetCoordinate createDataSetCoordinate(Object object) {
      return createDataSetCoordinateImpl(object);
   }

   @Override
   public MachDataSetCoordinates getCoordinates(String coordinates) {
      return getCoordinatesImpl(coordinates.trim());
   }

   @Override
   public MachDataSetCoordinates getAllCoordinates() {
      return getAllCoordinatesImpl();
   }

   @Override
   public MachDataSetCoordinates convertToRange(String start, String end) {
      return convertToRangeImpl(start.trim(), end.trim());
   }

   @Override
   public MachCoordinateData getCoordinateData(MachDataSetCoordinate coordinate) {
      return getCoordinateDataImpl(coordinate);
   }

   public List<String> getAvailableCoordinateNames() {
      return getAvailableCoordinateNamesImpl();
   }

   public List<MachDataSetCoordinates> getAvailableCoordinates() {
      return getAvailableCoordinatesImpl();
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
