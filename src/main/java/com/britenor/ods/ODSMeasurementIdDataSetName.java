package com.britenor.ods;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AoSession;
import org.asam.ods.ApplicationElement;
import org.asam.ods.InstanceElement;
import org.asam.ods.Measurement;
import org.asam.ods.T_LONGLONG;

/**
 * Data set name that picks a measurement by numeric id, looked up in every application element of
 * base type AoMeasurement.
 */
@I18NResourceBundle(baseName = "ODSBundle")

public class ODSMeasurementIdDataSetName extends ODSDataSetName {

   /**
    * This message exists in ODSBundle. "No measurement application elements were available for the given dataset {0}"
    */
   @I18NMessage("No measurement application elements were available for the given dataset {0}")
   final public static String NO_MEASUREMENT_AE = "ODSMeasurementIdDataSetName.noMeasurementAe";
   /**
    * This message exists in ODSBundle. "Exception {0} occurred while getting measurement objects from ODS. Stack trace: {1}"
    */
   @I18NMessage("Exception {0} occurred while getting measurement objects from ODS. Stack trace: {1}")
   final public static String MEASUREMENT_INSTANCE_EXCEPTION = "ODSMeasurementIdDataSetName.measurementInstanceException";

   protected ODSMeasurementIdDataSetName(String name, MachMediator mediator, AoSession session) {
      super(name, mediator, findMeasurements(name, session, mediator));
   }

   /**
    * Builds a name with no measurements and needs no session.
    */
   protected ODSMeasurementIdDataSetName(String name, MachMediator mediator) {
      super(name, mediator, new Measurement[]{});
   }

   private static Measurement[] findMeasurements(String name, AoSession session, MachMediator mediator) {
      // After removing "[MEASUREMENT-ID]", "2-15" gives high 2 and low 15, and "15" gives high 0
      // and low 15; non-numeric parts throw here, outside the try.
      String[] s = name.replace("[MEASUREMENT-ID]", "").split("-");
      int high = 0, low = 0;
      if (s.length > 1) {
         high = Integer.parseInt(s[0]);
         low = Integer.parseInt(s[1]);
      } else {
         low = Integer.parseInt(s[0]);
      }
      T_LONGLONG measurementId = new T_LONGLONG(high, low);
      ArrayList<InstanceElement> measurements = new ArrayList<InstanceElement>();
      // The first failure ends the lookup; it is logged as a warning with its stack trace, and the
      // measurements found before it are still returned.
      try {
         ApplicationElement[] measurementAes = session.getApplicationStructure().getElementsByBaseType("AoMeasurement");
         if (measurementAes == null || measurementAes.length == 0) {
            mediator.logMsg(Level.SEVERE, ODSMeasurementIdDataSetName.NO_MEASUREMENT_AE);
         }
         for (ApplicationElement ae : measurementAes) {
            measurements.add(ae.getInstanceById(measurementId).upcastMeasurement());
         }
      } catch (Exception ex) {
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw);
         ex.printStackTrace(pw);
         mediator.logMsg(Level.WARNING, ODSMeasurementIdDataSetName.MEASUREMENT_INSTANCE_EXCEPTION, ODSLib.odsMessage(ex),sw.toString());
      }
      return measurements.toArray(new Measurement[measurements.size()]);
   }

   /**
    * This returns the ODSDataSetName for the parameter uri, but only if valid. It returns null otherwise.
    * @param name The measurement id name for the data set.
    * @param mediator The corresponding mediator.
    * @param session An ODS session, necessary for the lookup.
    * @return The ODSDataSetName for the parameter uri, but only if valid.
    */
   public static ODSDataSetName getODSDataSetName(String name, MachMediator mediator, AoSession session) {
      try {
         ODSMeasurementIdDataSetName dataSetName = new ODSMeasurementIdDataSetName(name, mediator, session);
         // Returns null rather than a name with no measurements; construction failures are
         // rethrown as MachRuntimeException.
         return (dataSetName == null || dataSetName.measurementArray.length == 0 ? null : dataSetName);
      } catch (Exception ex) {
         throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
      }
   }

   @Override
   public Measurement getMeasurement(MachDataSetCoordinate coordinate) {
      // Always the first measurement, whatever the coordinate; instances returned by
      // getODSDataSetName have at least one.
      return measurementArray[0];
   }

   ;

   @Override
   public Integer getIndex(MachDataSetCoordinate coordinate) {
      // The coordinate object must be an Integer, or this throws ClassCastException.
      return (Integer) coordinate.getObject();
   }

   ;
}
