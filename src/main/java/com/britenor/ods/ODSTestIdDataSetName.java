/*
 * Represents a data set named after a TestID instance, where the text before the first "!" in the
 * name picks the instance. The constructor walks the instance tree below that TestID to collect
 * its measurements. getODSDataSetName then reads each measurement's POINT column into two maps,
 * from point number to row offset and from point number to measurement. getMeasurement, getIndex
 * and getDatapoint answer only from those maps, so they rely on that population step having run.
 * getAllCoordinates reads the POINT values again by way of measurement quantities and their local
 * columns, and makes one coordinate per value.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AoSession;
import org.asam.ods.ApplicationElement;
import org.asam.ods.Column;
import org.asam.ods.DataType;
import org.asam.ods.InstanceElement;
import org.asam.ods.InstanceElementIterator;
import org.asam.ods.Measurement;
import org.asam.ods.NameValueSeqUnit;
import org.asam.ods.NameValueUnit;
import org.asam.ods.Relationship;
import org.asam.ods.ValueMatrix;

@I18NResourceBundle(baseName = "ODSBundle")
public class ODSTestIdDataSetName extends ODSDataSetName {
    /**
     * The key is resolved through the ODSBundle resource bundle; {0} takes the data point.
     */
    @I18NMessage("Datapoint {0} not found")
    public static final String DATAPOINT_NOT_FOUND = "ODSTestIdDataSetName.datapointNotFound";
    
    /**
     * Point number to row index within its measurement's value matrix; null until
     * populateDatapointToOffset runs.
     */
    private Map<Integer, Integer>     datapointToOffset = null;
    /**
     * Null when the TestID lookup in the constructor throws.
     */
    private InstanceElement           testIdIe;
    /**
     * Filled in the same loop as datapointToOffset, so the two maps always have the same keys.
     */
    private Map<Integer, Measurement> datapointToMeasurement = null;

    /**
     * findMeasurements runs first, as the argument to super; the TestID is then looked up a second
     * time and kept for getDataSetInfo.
     */
    protected ODSTestIdDataSetName(String name, MachMediator mediator, AoSession session) {
        super(name, mediator, findMeasurements(name, session));
        try {
            ApplicationElement testIdAe = session.getApplicationStructure().getElementByName("TestID");
            // A name without "!" is used whole; for "T42!x" the instance looked up is "T42".
            testIdIe = testIdAe.getInstanceByName(name.split("!")[0]);
        } catch (Exception ex) {
            testIdIe = null;
        }
    }

    /**
     * Breadth-first walk from the TestID instance along CHILD relations. An instance whose base
     * type is AoMeasurement is collected and not descended into. Any exception during the walk is
     * rethrown as MachRuntimeException. A missing TestID gives an empty array.
     */
    private static Measurement[] findMeasurements(String name, AoSession session) {
        String[] s = name.split("!");
        List<Measurement> measurements = new ArrayList<>();
        try {
            Queue<InstanceElement> queue = new LinkedList<>();
            try {
                ApplicationElement ae = session.getApplicationStructure().getElementByName("TestID");
                queue.add(ae.getInstanceByName(s[0]));
            } catch (Exception e) {}

            while(!queue.isEmpty()) {
                InstanceElement ie = queue.poll();
                ApplicationElement ae = ie.getApplicationElement();
                // Measurements are collected and not descended into, so a measurement nested under
                // another measurement is never reached.
                if(ae.getBaseElement() != null && ae.getBaseElement().getType().equals("AoMeasurement"))
                    measurements.add(ie.upcastMeasurement());
                else {
                    InstanceElementIterator iei = ie.getRelatedInstancesByRelationship(Relationship.CHILD, "*");
                    // nextN with getCount drains the iterator in one call, queueing all children.
                    queue.addAll(Arrays.asList(iei.nextN(iei.getCount())));
                }
            }
        } catch(Exception e) {
            throw new MachRuntimeException(ODSLib.odsMessage(e), e);
        }
        return measurements.toArray(new Measurement[measurements.size()]);
    }
    
    public static ODSDataSetName getODSDataSetName(String name, MachMediator mediator, AoSession session) {
        ODSTestIdDataSetName dataSetName = new ODSTestIdDataSetName(name, mediator, session);
        try {
            dataSetName.populateDatapointToOffset();
            // No measurements found means no data set, so the caller gets null instead of an empty
            // one.
            return dataSetName.measurementArray.length <= 0 ? null : dataSetName; 
        } catch (Exception ex) {
            throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
        }
    }

    @Override
    public MachDataSetInfo getDataSetInfo(AoSession session, MachMediator mediator, MachDataSetInfo dataSetInfo, ODSDataStore dataStore) throws Exception {
        // The inherited loadDataSetInfo fills the caller's object, which is returned as is.
        loadDataSetInfo(testIdIe, dataSetInfo, dataStore);
        return dataSetInfo;
    }

    @Override
    public MachDataSetCoordinates getAllCoordinates(AoSession session, ODSDataStore dataStore) throws Exception {
        MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
        for(Measurement m : measurementArray) {
            // Path: measurement, then its CHILD instances matched by "POINT" with base type
            // AoMeasurementQuantity, then their INFO_FROM instances with base type AoLocalColumn,
            // whose "values" attribute holds the point numbers.
            InstanceElementIterator measurementChildren = m.getRelatedInstancesByRelationship(Relationship.CHILD, "POINT");
            for(InstanceElement measurementChild : measurementChildren.nextN(measurementChildren.getCount())) {
                ApplicationElement ae = measurementChild.getApplicationElement();
                if(ae.getBaseElement() == null || !ae.getBaseElement().getType().equals("AoMeasurementQuantity"))
                    continue;
                InstanceElementIterator mqChildren = measurementChild.getRelatedInstancesByRelationship(Relationship.INFO_FROM, "POINT");
                for(InstanceElement mqChild : mqChildren.nextN(mqChildren.getCount())) {
                    if(mqChild.getApplicationElement().getBaseElement() == null || !mqChild.getApplicationElement().getBaseElement().getType().equals("AoLocalColumn"))
                        continue;
                    NameValueUnit nvu = mqChild.getValueByBaseName("values");
                    // Keeps only values whose flag is odd; for example, a flag of 15 passes and a
                    // flag of 0 is skipped.
                    if(nvu.value.flag % 2 != 1)
                        continue;
                    // A value type outside these four branches leaves the array empty, so that
                    // column adds no coordinates.
                    double[] datapoints = new double[0];
                    if(nvu.value.u.discriminator() == DataType.DS_SHORT) {
                        short[] s = nvu.value.u.shortSeq();
                        datapoints = new double[s.length];
                        for(int i = 0; i < s.length; i++)
                            datapoints[i] = s[i];
                    } else if(nvu.value.u.discriminator() == DataType.DS_FLOAT) {
                        float[] f = nvu.value.u.floatSeq();
                        datapoints = new double[f.length];
                        for(int i = 0; i < f.length; i++)
                            datapoints[i] = f[i];
                    } else if(nvu.value.u.discriminator() == DataType.DS_LONG) {
                        int[] l = nvu.value.u.longSeq();
                        datapoints = new double[l.length];
                        for(int i = 0; i < l.length; i++)
                            datapoints[i] = l[i];
                    } else if(nvu.value.u.discriminator() == DataType.DS_DOUBLE)
                        datapoints = nvu.value.u.doubleSeq();
                    for(double d : datapoints) {
                        // The cast truncates toward zero, so 12.9 becomes point 12.
                        Integer i = (int)d;
                        coordinates.addRange(new ODSDataSetCoordinate(i, mediator, dataStore), null);
                    }
                }
            }
        }
        return coordinates;
    }
    
    private void populateDatapointToOffset() throws Exception {
        datapointToOffset = new HashMap<>();
        datapointToMeasurement  = new HashMap<>();
        // Only the first column found under the name "POINT" in each matrix is read, and only its
        // values named POINT are used.
        for(Measurement m : measurementArray) {
            ValueMatrix vm     = m.getValueMatrix();
            Column[]    columns = vm.getColumns("POINT");
            if(columns.length < 1)
                continue;
            for(NameValueSeqUnit nvsu : vm.getValue(columns, 0, 0)) {
                if(!nvsu.valName.equals("POINT"))
                    continue;
                // There is one flag per row, so j is the row index that is stored as the offset.
                for(int j = 0; j < nvsu.value.flag.length; j++) {
                    MachValue.Builder builder = new MachValue.Builder().setValueSource(MachValueSources.STORED_VALUE);
                    MachValue value   = createOneValue(builder, nvsu.value.u, j);
                    // Rows whose value yields no double are left out of both maps.
                    if(value.getDoubleValue() == null)
                        continue;
                    double d = value.getDoubleValue();
                    // A point number that appears again, in the same or a later measurement,
                    // overwrites the earlier entry in both maps.
                    datapointToOffset.put((int)d, j);
                    datapointToMeasurement.put((int)d, m);
                }
            }
        }
    }
    
    @Override
    public Measurement getMeasurement(MachDataSetCoordinate coordinate) {
        // The coordinate's object must be an Integer point number; an unknown point gives null.
        return datapointToMeasurement.get(((Integer)coordinate.getObject()));
    }
    
    @Override
    public Integer getIndex(MachDataSetCoordinate coordinate) {
        return datapointToOffset.get(((Integer)coordinate.getObject()));
    }

    @Override
    public Integer getDatapoint(Measurement measurement, int matrixIndex) {
        // The data point mapped to this row of this measurement, as populateDatapointToOffset keeps it.
        for(Map.Entry<Integer, Integer> e : datapointToOffset.entrySet()) {
            // Linear scan; the measurement is matched by reference and the offset by unboxed
            // value, and the first match in hash order wins.
            if(e.getValue() == matrixIndex && datapointToMeasurement.get(e.getKey()) == measurement)
                return e.getKey();
        }
        return null;
    }
    
}
