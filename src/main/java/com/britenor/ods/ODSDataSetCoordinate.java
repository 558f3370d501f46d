package com.britenor.ods;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AoSession;
import org.asam.ods.Measurement;
import org.asam.ods.NameValueSeqUnit;
import org.asam.ods.TS_UnionSeq;

/**
 * <p>
 * Data set coordinate implementation for an ODS data set.
 * </p>
 * 
 *
 */
@I18NResourceBundle(baseName = "ODSBundle")
public class ODSDataSetCoordinate extends MachDataSetCoordinate {

    @I18NMessage("Data point is not in valid integer format: {0}")
    public static final String NOT_INTEGER = "ODSDataSetCoordinate.notInteger";

    @I18NMessage("MachDataSetCoordinate.build.object is not assignable to an Integer.")
    public static final String NOT_ASSIGNABLE = "ODSDataSetCoordinate.notAssignable";
    
    @I18NMessage("A database error was encountered while translating provided channel values into MachDataSetCoordinates:  {0}")
    public static final String CHANNEL_VALUE_TO_DATA_SET_COORDINATES_ERROR = "ODSDataSetCoordinate.channelValueToDataSetCoordinatesError";

    private final ODSDataStore dataStore;

	/** {@inheritDoc} */
	@Override
	public int compareTo(MachDataSetCoordinate mdsc) {
		// Only ODS coordinates can be ordered against each other. Any other subtype is rejected
		// rather than compared by a different rule.
		if(!(mdsc instanceof ODSDataSetCoordinate)) throw new MachRuntimeException("Attempting to compare incompatible types of MachDataSetCoordinate");
		
		ODSDataSetCoordinate odsdsc = (ODSDataSetCoordinate)mdsc;
		Integer i = ((Integer) getObject()).intValue();
		Integer j = ((Integer) odsdsc.getObject()).intValue();

		if(i == null || j == null) throw new MachRuntimeException("Attempting to compare two coordinates that do not have valid datapoints associated with them.");

		// Coordinates are ordered by their data point index, so a lower index sorts first.
		if(i.intValue() != j.intValue()) return i.intValue() - j.intValue();
		return 0;
	}
	
	/**
	 * <p>
	 * Sole constructor for the ODSDataSetCoordinate object.
     * </p>
     * 
     * @param object
	 *            The data point integer this coordinate represents.
	 * @param mediator
	 *            The mediator to attach to this data set coordinate.
	 * @param pds
	 * 			  The parent data store from which this coordinate originated.
	 */
	public ODSDataSetCoordinate(Object object, MachMediator mediator, ODSDataStore pds) {
		super(object, mediator);

		dataStore = pds; 

		// Find timestamp for this data point

		// The value-matrix row of the data point (a TestId data set maps its POINT values to rows),
		// read in the columns of the data point's own measurement.
		ODSDataSetName dataSet = pds.getDataSet();
		Integer j = dataSet.getIndex(this);
		Measurement measurement = dataSet.getMeasurement(this);
		if(j == null || measurement == null) throw new IllegalArgumentException("Provided coordinate is out of range.");
		try {
			AoSession coSession = dataSet.updateValueMatrix(measurement, ODSLib.getSession(mediator), pds, j);
			if(coSession != null) coSession.close();
		} catch (Exception ex) {
			throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
		}
		for(NameValueSeqUnit nvsu : dataSet.getArrayNvsu()){

			// Every channel seen before the TIME channel must hold the index. build turns this
			// exception into a null result.
			if(nvsu.value.flag.length <= j) throw new IllegalArgumentException("Provided coordinate is out of range.");

			if(nvsu.valName.equals("TIME") && nvsu.value.flag[j] % 2 == 1) {  //IF VAL ISN'T NULL
				Date timestamp = RangeFinder.getDate(nvsu.value.u.dateVal()[j]);
				// Only the first TIME channel with a valid value at this index sets the date_time
				// attribute. If none has one, the coordinate has no timestamp.
				getAttributes().addAttribute("date_time", timestamp);

				break;
			}
		}
	}
	
    /**
     * <p>
     * Returns a copy of this coordinate after incrementing the data point 
     * value by one.
     * </p>
     * 
	 * @return The next sequential coordinate.
	 */
    public MachDataSetCoordinate nextCoordinate() {
        int datapoint = (Integer) getObject();
        datapoint++;

        // This can return null when the next index is past the end of the data, because build maps
        // the range exception to null.
        return build(datapoint, mediator, dataStore);
    }
	
    /**
     * <p>
     * Returns a copy of this coordinate after decrementing the data point 
     * value by one.
     * </p>
     * 
     * @return The previous sequential coordinate, or null if the data point
     *         would be negative.
     */
    public MachDataSetCoordinate previousCoordinate() {
        int datapoint = (Integer) getObject();
        
        // The index is decremented before the test, so index 0 yields null instead of a coordinate
        // at -1.
        return ((--datapoint)>=0)?build(datapoint, mediator, dataStore):null;        
    }
    
    /**
     * <p>
     * Checks a value or set of values against each range in the set.
     * </p>
     *
     */
    protected static class RangeFinder {
    	private static final String dateFormatString = "yyyyMMddHHmmssSSS";
    	private static final DateFormat df = new SimpleDateFormat(dateFormatString);

    	private List<Date[]> dateList;
    	private List<Double[]> doubleList; 
    	private List<String[]> stringList; 
    	
    	/**
    	 * <p>
    	 * Constructor for this helper class takes a {@link StringList} and assembles the values for easy comparisons.
    	 * </p>
    	 * 
    	 * @param ranges The string list of ranges.
    	 */
    	public RangeFinder(StringList ranges) {
    		dateList = new ArrayList<Date[]>();
    		doubleList = new ArrayList<Double[]>();
    		stringList = new ArrayList<String[]>();

    		// Each range is parsed both as numbers and as dates, so either kind of channel can be
    		// checked later. Values that fail to parse leave a null slot in that array.
    		while(!ranges.isFinished()) {
    			String[] range = ranges.getNextRange();
    			Double[] doubleArray = new Double[range.length];
    			Date[] dateArray = new Date[range.length];
    			int i=0;
    			
    			for(String value : range) {
    				try {
						doubleArray[i] = Double.parseDouble(value);
					} catch (Exception e) {}
					
    				Date d = getDate(value);
    				if(d != null) dateArray[i] = d;
    				
    				i++;
    			}
    			
    			stringList.add(range);
    			doubleList.add(doubleArray);
    			dateList.add(dateArray);
    		}
    	}
    	
    	/**
    	 * <p>
    	 * Looks to see if a provided date is within the set of dates and ranges provided in the object construction.
    	 * </p>
    	 * 
    	 * @param s The <tt>String</tt> that should parse into a date to check against the ranges given.
    	 * 
    	 * @return true if the date in s is within the ranges provided in the constructor.
    	 */
    	public boolean withinDateRange(String s) {
    		Date d = getDate(s);
    		
    		if(d == null) return false;
    		
    		for(Date[] darray : dateList) {
    			// A one-value range matches only that exact value. With two or more values, the
    			// first two are inclusive bounds and the rest are ignored.
    			if(darray.length == 1 && d.equals(darray[0])) return true;
    			if(darray.length >= 2 && darray[0] != null && darray[1] != null && (
    					(d.equals(darray[0])||d.after(darray[0])) &&
    					(d.equals(darray[1])||d.before(darray[1])))
    				) return true;
    		}

    		return false;
    	}
    	
    	/**
    	 * <p>
    	 * Looks to see if a provided double is within the set of nueric values and ranges provided in the object construction.
    	 * </p>
    	 * 
    	 * @param d The <tt>Double</tt> to be checked against the ranges given.
    	 * 
    	 * @return true if the double in d is within the ranges provided in the constructor.
    	 */
    	public boolean withinNumericalRange(Double d) {
    		for(Double[] darray : doubleList) {
    			// This uses the same rule as dates: a single value means equality, and two values
    			// mean an inclusive interval.
    			if(darray.length == 1 && darray[0] != null && d.doubleValue() == darray[0].doubleValue()) return true;
    			if(darray.length >= 2 && darray[0] != null && darray[1] != null && (
    					(d >= darray[0]) &&
    					(d <= darray[1]))
    				) return true;
    		}
    	
    		return false;
    	}

    	protected static Date getDate(String s) {
    		Date d = null;
			try {d = df.parse(formatDate(s));} catch (Exception ex) {d = null;}
			return d;
    	}
    	
    	private static String formatDate(String s) {
			// The format "yyyyMMddHHmmssSSS" is 17 characters long, so input is cut to at most 17
			// characters before padding.
			s = s.substring(0,Math.min(dateFormatString.length(),s.length()));
			return extendDate(s);
    	}
    	
    	// Pads a shortened date string with zeros up to the full format length
    	private static String extendDate(String s) {
			// Shorter strings are padded with zeros on the right. For example, an 8-character
			// input gets nine zeros to reach 17, so the missing time fields read as zero.
			if(s.length() < dateFormatString.length()) {
				StringBuilder sb = new StringBuilder();
				sb.append(s);
				while(sb.length() < dateFormatString.length()) sb.append("0");
				return sb.toString();
			} else {
				return s;
			}
    	}
    	
    	public boolean isEmpty() {
    		// All three lists grow together, one entry per range. This is true only when the
    		// StringList supplied no ranges.
    		return dateList.isEmpty() && doubleList.isEmpty() && stringList.isEmpty();
    	}
    }
    
    /**
     * Builds the coordinates whose independent channel value lies within the given ranges.
     * 
     * @param dataPointList The list of values and ranges to match.
     * @param mediator The mediator to attach to the created coordinates.
     * @param pds The parent data store to search.
     * @param independentName The name of the independent channel.
     * @return The matching coordinates, or null if no ranges were given.
     */
    public static MachDataSetCoordinates buildRange(StringList dataPointList, MachMediator mediator, ODSDataStore pds, String independentName) {
    	AoSession coSession = null;
    	
    	try {

    		MachDataSetCoordinates range = new MachDataSetCoordinates();
    		RangeFinder rangeFinder = new RangeFinder(dataPointList);

    		// When no ranges are given, the result is null rather than an empty set.
    		if(rangeFinder.isEmpty()) return null;

    		if(pds != null && pds.getDataSet() != null && pds.getDataSet().getMeasurementArray() != null) {
    			for(Measurement measurement : pds.getDataSet().getMeasurementArray()) {
    				if(coSession != null) {
    					try {coSession.close();} catch(Exception ex) {}
    					coSession = null;
    				}
    				coSession = pds.getDataSet().updateValueMatrix(measurement, ODSLib.getSession(mediator),  pds, 0);
    				
    				// The number of points is taken from the first channel, which assumes every
    				// channel holds at least that many.
    				for(int j=0; j<pds.getDataSet().getArrayNvsu()[0].value.flag.length; j++) {
    					for(NameValueSeqUnit nvsu : pds.getDataSet().getArrayNvsu()) {
    						// An odd flag marks a valid value, as in the constructor, so points
    						// flagged null are never matched.
    						if(nvsu.valName.equals(independentName) && nvsu.value.flag[j] % 2 == 1) {
    							
    							TS_UnionSeq union = nvsu.value.u;
    							
	    								// Numeric types are widened to double for comparison.
	    								// Dates go through the date parser, and any other data
	    								// type never matches.
	    								if( 
	    									(union.discriminator().value() == org.asam.ods.DataType._DT_LONG 				&& rangeFinder.withinNumericalRange((double)union.longVal()[j]))
	    									|| (union.discriminator().value() == org.asam.ods.DataType._DT_DOUBLE 			&& rangeFinder.withinNumericalRange(union.doubleVal()[j]))
	    									|| (union.discriminator().value() == org.asam.ods.DataType._DT_FLOAT 			&& rangeFinder.withinNumericalRange((double)union.floatVal()[j]))
	    									|| (union.discriminator().value() == org.asam.ods.DataType._DT_DATE 				&& rangeFinder.withinDateRange(union.dateVal()[j]))
	    									){
    										// A TestId data set's coordinate is the row's POINT value; a row
    										// without one is no data point.
    										Integer datapoint = pds.getDataSet().getDatapoint(measurement, j);
    										if(datapoint != null) range.addRange(new ODSDataSetCoordinate(datapoint, mediator, pds), null);
    										// The search stops at the first matching channel, so a
    										// point is added at most once per measurement.
    										break;
    									}
    						}
    					}
    				}
    				
    			}
    		}
    		
    		if(range.getRanges() == null || range.getRanges().isEmpty()) {
    			System.out.println("No values found within range for " +  independentName);
    		}
    		
    		return range;
    	} catch (Exception ex) {
    		// The error is logged before being rethrown, so the warning is recorded even if the
    		// caller swallows the exception.
    		mediator.log(Level.WARNING, ODSLib.getMsg(ODSDataSetCoordinate.CHANNEL_VALUE_TO_DATA_SET_COORDINATES_ERROR, ex.getMessage()));
    		throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
    	} finally {
    		if(coSession != null) {
                // Close failures are ignored so they cannot replace the returned result or the
                // exception being thrown.
                try {coSession.close();} catch(Exception ex) {}
                coSession = null;
    		}
    	}
    }
    
    /**
     * <p>
     * This method takes an object and maps it to a data point located within
     * the given data set. The object passed in can be an Integer or a String type.
     * If the object provided can not be parsed to a valid data point in the data
     * set null is returned. Passing this object null will result in a NPE.
     * 
     * If the object provided is neither an Integer type or a String type a
     * MachRuntimeException is thrown.
     * </p>
     * <p>
     * This method is to be used by clients to create data set coordinates
     * given a data point value. The object passed to this method is usually 
     * the object returned by the coordinates <tt>getObject</tt> method. The
     * mediator passed in in this method will be set as the mediator for the 
     * new coordinate, this ensures the data set coordinates do not belong to
     * two different mediators.
     * For example: 
     * <pre>
     * MachMediator mediator;
     * ODSDataStore dataStore;
     * 
     * MachDataSetCoordinate dsc = getDataSetCoordinate();
     * Object obj = dsc.getObject()
     * 
     * MachDataSetCoordinate newDSC = ODSDataSetCoordinate.build(obj,mediator,dataStore);
     * </pre>
     * <tt>newDSC</tt> would be null if obj was not a meaningful data point or
     * not parsable to an integer. 
     * </p>
     * 
     * @param object
	 *            The data point value from which a new data set coordinate is
	 *            created.
	 * @param mediator
	 *            The mediator to attach to the newly created data set
	 *            coordinate.
	 * @param pds
	 * 			  The parent data store from which this coordinate originated.
	 * @return A new data set coordinate with attached mediator and parent
	 *         dataset, null if object is not parsable to a valid data point in
	 *         the data set.
     * 
     */
    public static MachDataSetCoordinate build(Object object, MachMediator mediator, ODSDataStore pds) {
    	// A null object fails here with a NullPointerException. Strings must parse as a decimal
    	// integer, or the warning is logged and null is returned.
    	if(String.class.isAssignableFrom(object.getClass())) {
            try {
				Integer i = Integer.parseInt((String)object);
				return new ODSDataSetCoordinate(i, mediator, pds); 
			} catch (NumberFormatException e) {
				mediator.log(Level.WARNING, ODSLib.getMsg(ODSDataSetCoordinate.NOT_INTEGER, object));
				return null;
			} catch (IllegalArgumentException ex) {
				return null;
			}
        } else if(Integer.class.isAssignableFrom(object.getClass())) {
        	try {
        		return new ODSDataSetCoordinate(object, mediator, pds);
        	} catch (IllegalArgumentException ex) {
        		return null;
        	}
        } else {
        	// Types other than String and Integer are an error, not a null result.
        	throw new MachRuntimeException(ODSLib.getMsg(NOT_ASSIGNABLE));
        }
    }

}
