package com.britenor.mach.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;

import java.util.Map;
import java.util.Properties;

/**
 * Where Mach reads data: data sets, their coordinates and the values at each coordinate.
 */
public interface MachDataStore {

   void initialize(Properties properties, MachMediator mediator);

   /**
    * @return the data set of that name, or null (with messages in the mediator)
    */
   MachDataSetName createDataSetName(String name);

   /**
    * Makes a data set the current one.
    *
    * @return an error message, or null
    */
   String setDataSet(MachDataSetName name);

   MachDataSetName getDataSetName();

   MachDataSetInfo getDataSetInfo(MachDataSetName name);

   Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets();

   MachDataSetCoordinate createDataSetCoordinate(Object object);

   /**
    * @return the coordinates the text names in the current data set, or null
    */
   MachDataSetCoordinates getCoordinates(String coordinates);

   MachDataSetCoordinates getAllCoordinates();

   MachDataSetCoordinates convertToRange(String start, String end);

   /**
    * @return the values at a coordinate, or null when there are none
    */
   MachCoordinateData getCoordinateData(MachDataSetCoordinate coordinate);

   MachChannelModelData getModelData(MachChannelKeyword channel, MachDataSetCoordinate coordinate);

   MachAbstractUnitsFactory getUnitsFactory();

   MachAbstractChannelFactory getChannelFactory();

   MachAbstractParameterFactory getParameterFactory();

   MachValueSources getValueSources();

   Object getHelp(MachKeyword keyword);

   String getDescription();

   void close();
}
