package com.britenor.ods;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;

import org.asam.ods.AoSession;
import org.asam.ods.Measurement;

/**
 * Data set name that addresses a single measurement by its ASAM path.
 */
public class ODSPathDataSetName extends ODSDataSetName {

   protected ODSPathDataSetName(String name, MachMediator mediator, AoSession session) {
       super(name, mediator, findMeasurements(name, session));
   }

   private static Measurement[] findMeasurements(String name, AoSession session) {
       try {
            Measurement[] measurements = new Measurement[1];
            // The first 10 characters of the name are dropped, and the rest is used as the ASAM
            // path; shorter names throw here.
            measurements[0] = session.getApplicationStructure().getInstanceByAsamPath(name.substring(10)).upcastMeasurement();
            return measurements;
       } catch (Exception ex) {
           return new Measurement[] {};
       }
   }

   /**
    * This returns the ODSDataSetName for the parameter uri, but only if valid. It returns null otherwise.
    * @param name The ODS path for the data set.
    * @param mediator The corresponding mediator.
    * @param session An ODS session, necessary for a path.
    * @return The ODSDataSetName for the parameter uri, but only if valid.
    */
   public static ODSDataSetName getODSDataSetName(String name, MachMediator mediator, AoSession session) {
       try {
           ODSPathDataSetName dataSetName = new ODSPathDataSetName(name, mediator, session);
           return (dataSetName == null || dataSetName.measurementArray.length == 0 ? null : dataSetName);
       } catch (Exception ex) {
           throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
       }
   }

   @Override
   public Measurement getMeasurement(MachDataSetCoordinate coordinate) {
        // Always the single measurement found by path, whatever the coordinate.
        return measurementArray[0];
    };

   @Override
    public Integer getIndex(MachDataSetCoordinate coordinate) {
        return (Integer)coordinate.getObject();
    };
}
