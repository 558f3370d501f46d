/*
 * Parses a PAM text file into keyword values keyed by integer point number. The file is made of
 * PARAMETER, DATA and REGISTRATION sections, each closed by *END or *DONE. parse dispatches each
 * section: processSection reads fixed header lines and then keyword lines split by parseString,
 * while registrationSection stores engine identification that getDataSetInfo later reports. DATA
 * point numbers become the coordinates, and getValues merges a point's channel values with the
 * PARAMETER set whose point is the highest one not above it. When channels hold exactly one point,
 * navigation is switched off and that single DATA/PARAMETER set serves every coordinate;
 * getCoordinateData attaches the parsed TIME and converts the result to PAMCoordinateData.
 */
package com.britenor.pam.calcs;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDataFile;
import com.britenor.mach.impl.MachDataFileCoordinate;
import com.britenor.mach.util.MachRuntimeException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PAMDataFile extends MachDataFile {
	/**
	 * DATA and PARAMETER values, each keyed by the section's point number; a repeated point number
	 * replaces the earlier list because processSection puts a fresh list for it.
	 */
	private Map<Integer, List<MachKeywordValue>> channels, parameters;
	/**
	 * DATA point numbers sorted ascending at the end of parse; previousCoordinate and
	 * nextCoordinate scan this list in order.
	 */
	private List<Integer> coordinates;
	/**
	 * PARAMETER point numbers sorted ascending; getValues searches it from the end for the latest
	 * one at or before a data point.
	 */
	private List<Integer> effectivePoints;
	private String testSite, creationDate;
	private String engineSerialNumber, engineRebuild, engineFamily, engineModel;
	/**
	 * Tried in order and the first that parses TIME wins; together they accept date-then-time and
	 * time-then-date with two- or four-digit years.
	 */
	private static DateFormat[] dateFormats = {
		new SimpleDateFormat("MM/dd/yy HH:mm:ss"),
		new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"),
		new SimpleDateFormat("HH:mm:ss MM/dd/yy"),
		new SimpleDateFormat("HH:mm:ss MM/dd/yyyy"),
	};
	/**
	 * Parsed TIME of each DATA point; getCoordinateData copies it into the coordinate's date_time
	 * attribute.
	 */
	private Map<Integer, Date> dateTimes;
	/**
	 * True unless channels hold exactly one point; when false, getValues, validCoordinate and the
	 * navigation methods ignore the coordinate they are given.
	 */
	private boolean supportMultipleCoordinates;

	/**
	 * Returns the first index at or after startIndex whose trimmed text is *END or *DONE in any
	 * case, and throws when there is none, so every section must be closed.
	 */
	private int findEnd(int startIndex, String[] file) {
		for (int i=startIndex; i<file.length; i++)
			if (file[i].trim().equalsIgnoreCase("*END") || file[i].trim().equalsIgnoreCase("*DONE"))
				return i;
		throw new MachRuntimeException("PAM data file does not end with '*END' or '*DONE'");
	}
	
	/**
	 * Layout relative to the header at i: section name at i, test id at i+2, program at i+4, test
	 * cell at i+5, time at i+6, point number at i+8, and keyword lines from i+9 up to the
	 * terminator; returns the index after the terminator.
	 */
	private int processSection(int i, String sectionName, String[] file, Map<Integer, List<MachKeywordValue>> data) {
		int endIndex = findEnd(i, file);
		if (endIndex - i < 10)
			throw new MachRuntimeException(sectionName + " has less than 10 lines");
		if (!file[i].trim().equalsIgnoreCase(sectionName))
			throw new MachRuntimeException(file[i] + " was the section provided but " + sectionName + " was expected");
		String testid = file[i+2].trim();
		String program = file[i+4].trim();
		String testcell = file[i+5].trim();
		String time = file[i+6].trim();
		Integer point = null;
		try {
			point = Integer.parseInt(file[i+8].trim());
		}
		catch (Exception ex) {
			throw new MachRuntimeException("Point value in section " + sectionName + " is not an integer");
		}
		
		// A new list for this point, replacing any earlier section that used the same point
		// number.
		data.put(point, new ArrayList<MachKeywordValue>());
		// PARAMETER sections add TESTID and TESTCELL as character values ahead of their keyword
		// lines.
		if (sectionName.trim().equalsIgnoreCase("PARAMETER")) {
			data.get(point).add(new MachKeywordValue(mediator.getKeyword("TESTID"), new MachValue.Builder().
					setUnit(mediator.getUnitsFactory().getUnit("CHARACTER")).setValueSource(MachValueSources.STORED_VALUE).setStringValue(testid).build()));
			data.get(point).add(new MachKeywordValue(mediator.getKeyword("TESTCELL"), new MachValue.Builder().
					setUnit(mediator.getUnitsFactory().getUnit("CHARACTER")).setValueSource(MachValueSources.STORED_VALUE).setStringValue(testcell).build()));
		}
		else if (sectionName.trim().equalsIgnoreCase("DATA")) {
			// DATA sections add POINT as a number and TIME as the raw string; the same string must
			// also parse with one of dateFormats, or the section is rejected.
			data.get(point).add(new MachKeywordValue(mediator.getKeyword("POINT"), new MachValue.Builder().
					setUnit(mediator.getUnitsFactory().getUnit("NONE")).setValueSource(MachValueSources.STORED_VALUE).setDoubleValue(point.doubleValue()).build()));
			data.get(point).add(new MachKeywordValue(mediator.getKeyword("TIME"), new MachValue.Builder().
					setUnit(mediator.getUnitsFactory().getUnit("CHARACTER")).setValueSource(MachValueSources.STORED_VALUE).setStringValue(time).build()));
			Date foundDateTime = null;
			for (DateFormat df : dateFormats) {
				try {
					// A failed parse is swallowed so the next format can be tried; foundDateTime
					// stays null only if every format fails.
					foundDateTime = df.parse(time);
					break;
				} 
				catch (Exception dte) {
				}
			}
			if (foundDateTime == null)
				throw new MachRuntimeException("TIME value provided is in an unsupported format");
			dateTimes.put(point, foundDateTime);
		}
		// Skips the nine header lines to the first keyword line.
		i += 9;
		
		for (; i<endIndex; i++) {
			String line = file[i].trim();
			// Only the KEYWORD, UNITS and VALUE pairs are used; any other names on the line are
			// ignored.
			String[][] strings = parseString(line);
			MachKeyword mk = null;
			MachUnit mu = null;
			String value = null;
			String keywordString = null;
			for (String[] ss : strings) {
				if (ss[0].equalsIgnoreCase("KEYWORD"))
					keywordString = ss[1].toUpperCase();
				else if (ss[0].equalsIgnoreCase("UNITS"))
					mu = mediator.getUnitsFactory().getUnit(ss[1]);
				else if (ss[0].equalsIgnoreCase("VALUE"))
					value = ss[1].trim();
			}
			MachValue.Builder builder = new MachValue.Builder();
			// No UNITS or CHARACTER units give a string value with one matching pair of
			// surrounding quotes removed, e.g. 'ABC' becomes ABC; any other unit needs a value
			// that parses as a double.
			if (mu == null || mu.getName().equals("CHARACTER") == true) {
				mu = mediator.getUnitsFactory().getUnit("CHARACTER");
				if (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("'") && value.endsWith("'"))
					value = value.substring(1, value.length() - 1);
				builder.setStringValue(value);
			}
			else {
				try {
					builder.setDoubleValue(Double.parseDouble(value.trim()));
				}
				catch (Exception ex) {
					throw new MachRuntimeException(keywordString + " is a double value but cannot be parsed as a double", ex);
				}
			}
			MachValue mv = builder.setUnit(mu).setValueSource(MachValueSources.STORED_VALUE).build();
			// KEYWORD may name several keywords separated by commas, e.g. KEYWORD=A,B adds two
			// entries sharing the same MachValue.
			String[] keywords = keywordString.split(",");
			for (String keyword : keywords) {
				mk = mediator.getKeyword(keyword.trim());
				MachKeywordValue keywordValue = null;
				// Keywords resolved as MachParameterKeyword are wrapped as MachParameterValue; all
				// others become plain MachKeywordValue.
				if (mk instanceof MachParameterKeyword)
					keywordValue = new MachParameterValue((MachParameterKeyword) mk, mv);
				else
					keywordValue = new MachKeywordValue(mk, mv);
				data.get(point).add(keywordValue);
			}
		}
		return returnEnd(endIndex, file);
	}
	
	private int returnEnd(int endIndex, String[] file) {
		//endIndex should be equal to the line number of the *END or *DONE statement on entry.
		//If endIndex + 1 is *END or *DONE (or *DONE *END), then return endIndex + 2
		endIndex++;
		// The bounds check lets a terminator on the last line return file.length, which ends the
		// loop in parse.
		if (endIndex < file.length) {
			if (file[endIndex].trim().equalsIgnoreCase("*END") || file[endIndex].trim().equalsIgnoreCase("*DONE")) 
				endIndex++;
		}
		return endIndex;
	}
	
	/**
	 * Splits a line of NAME=value pairs, e.g. "KEYWORD=SPEED UNITS=RPM VALUE=1200" gives
	 * {KEYWORD,SPEED}, {UNITS,RPM}, {VALUE,1200}; a value runs up to the space before the next
	 * name, so values may hold spaces but names may not.
	 */
	private String[][] parseString(String s) {
		List<String[]> strings = new ArrayList<>();
		int j = 0;
		// The string is cut after each pair and cleared after the last one, which ends the loop;
		// the last value takes the rest of the line.
		while (s.indexOf('=') >= 0) {
			int position = s.indexOf('=');
			String name = s.substring(j, position).trim();
			String value = null;
			int position2 = s.indexOf('=', position+1);
			if (position2 < 0) {
				value = s.substring(position+1);
				value = value.trim();
				s = "";
			}
			else {
				int i = position2-1;
				// Steps back over spaces before the next '=' and then over that name, landing on
				// the space before it; in the example, from index 18 back to 13, so the value is
				// "SPEED".
				while (i > position && s.charAt(i) == ' ')
					i--;
				while (i > position && s.charAt(i) != ' ')
					i--;
				value = s.substring(position+1, i);
				value = value.trim();
				s = s.substring(i+1);
			}
			strings.add(new String[]{name, value});
		}
		return strings.toArray(new String[strings.size()][]);
	}
	
	/**
	 * Reads the test site at i+4, the creation date at i+6 and the engine serial, rebuild, family
	 * and model at i+9 to i+12; the terminator must be at least 13 lines below the header.
	 */
	private int registrationSection(String[] file, int i) {
		int endIndex = findEnd(i, file);
		if (endIndex - i < 13)
			throw new MachRuntimeException("REGISTRATION section does not contain at least 13 data lines");
		if (file[i].trim().equalsIgnoreCase("REGISTRATION") == false)
			throw new MachRuntimeException("REGISTRATION section is not titled properly");
		String testID = file[i+2].trim();
		testSite = file[i+4].trim();
		String testCell = file[i+5].trim();
		creationDate = file[i+6].trim();
		engineSerialNumber = file[i+9].trim();
		engineRebuild = file[i+10].trim();
		engineFamily = file[i+11].trim();
		engineModel = file[i+12].trim();
		i += 13;
		
		return returnEnd(endIndex, file);
	}
	
	/**
	 * All collections are recreated, so a second parse starts empty; a section must begin exactly
	 * where the previous one ended, so any other line there, blank lines included, throws.
	 */
	@Override
	protected void parse(String[]file) {
		channels = new HashMap<>();
		parameters = new HashMap<>();
		coordinates = new ArrayList<>();
		effectivePoints = new ArrayList<>();
		dateTimes = new HashMap<>();
		int i = 0;
		
		while (i < file.length) {
			String line = file[i].trim();
			
			if (line.equalsIgnoreCase("PARAMETER"))
				i = processSection(i, "PARAMETER", file, parameters);
			else if (line.equalsIgnoreCase("DATA"))
				i = processSection(i, "DATA", file, channels);
			else if (line.equalsIgnoreCase("REGISTRATION"))
				i = registrationSection(file, i);
			else
				throw new MachRuntimeException("Unrecognized section " + file[i] + " was provided.");
		}
		// Only DATA point numbers become coordinates; PARAMETER points only serve as lookups in
		// getValues.
		coordinates.addAll(channels.keySet());
		Collections.sort(coordinates);
		effectivePoints.addAll(parameters.keySet());
		Collections.sort(effectivePoints);
		supportMultipleCoordinates = channels.size() != 1;
	}

	@Override
	protected Collection<Object> getAllCoordinateObjects() {
		return new HashSet<Object>(coordinates);
	}

	@Override
	public MachDataSetCoordinate createDataSetCoordinate(Object o) {
		return MachDataFileCoordinate.build(o, mediator, this);
	}

	/**
	 * In single mode it returns the DATA list plus whichever PARAMETER list the HashMap yields
	 * first. Otherwise, with parameters at points 1 and 5, data point 7 gets parameters 5, point 3
	 * gets 1, and point 0 gets channel values only; a point missing from channels gives an empty
	 * collection.
	 */
	@Override
	protected Collection<MachKeywordValue> getValues(MachDataSetCoordinate coordinate) {
		Collection<MachKeywordValue> collection = new ArrayList<>();
		if (supportMultipleCoordinates == false) {
			if (channels.isEmpty() == false)
				collection.addAll(channels.values().iterator().next());
			if (parameters.isEmpty() == false) {
				collection.addAll(parameters.values().iterator().next());
			}
			return collection;
		}
		if (channels.containsKey(coordinate.getObject())) {
			Integer effectivePoint = null;
			for (int i=effectivePoints.size() - 1; i>=0; i--) {
				Integer point = effectivePoints.get(i);
				if (point.compareTo((Integer) coordinate.getObject()) <= 0) {
					effectivePoint = point;
					break;
				}
			}
			collection.addAll(channels.get(coordinate.getObject()));
			if (effectivePoint != null && parameters.containsKey(effectivePoint))
				collection.addAll(parameters.get(effectivePoint));
		}
		return collection;
	}

	public MachDataSetCoordinates convertToRange(String start, String end) {
		String independentChannel = "";
		String range = independentChannel + ":" + start + "-" + end;
		MachDataSetCoordinates mdsc = getCoordinates(range);
		if (mdsc == null)
			throw new MachRuntimeException("Provided override range is unavailable or invalid: " + range);
		return mdsc;
	}

	/**
	 * Fields stay null when no REGISTRATION section was parsed.
	 */
	@Override
	public MachDataSetInfo getDataSetInfo() {
		MachDataSetInfo dataSetInfo = MachDataSetInfo.buildMachDataSetInfo(mediator.getDataSetInfoAttributes());
		dataSetInfo.getAttributes().addAttribute("test_site", testSite);
		dataSetInfo.getAttributes().addAttribute("engine_serial_number", engineSerialNumber);
		dataSetInfo.getAttributes().addAttribute("engine_rebuild", engineRebuild);
		dataSetInfo.getAttributes().addAttribute("engine_family", engineFamily);
		dataSetInfo.getAttributes().addAttribute("engine_model", engineModel);
		return dataSetInfo;
	}

	@Override
	public List<String> getAvailableCoordinateNames() {
		return null;
	}

	@Override
	public List<MachDataSetCoordinates> getAvailableCoordinates() {
		return null;
	}

	/**
	 * Single mode accepts any coordinate; otherwise a MachDataFileCoordinate is valid only if its
	 * object is a DATA point, and other coordinate types throw.
	 */
	@Override
	public boolean validCoordinate(MachDataSetCoordinate mdsc) {
		if (supportMultipleCoordinates == false)
			return true;
		if (mdsc instanceof MachDataFileCoordinate) {
			if (channels == null || parameters == null || mdsc == null)
				return false;
			return channels.containsKey(mdsc.getObject());
		}
		else
			throw new MachRuntimeException("Invalid coordinate provided for csv file");
	}

	/**
	 * Returns the nearest lower DATA point by scanning the sorted list from its end; null at the
	 * first point, in single mode, or when the object is not an Integer.
	 */
	@Override
	public MachDataSetCoordinate previousCoordinate(MachDataFileCoordinate c) {
		if (supportMultipleCoordinates == false)
			return null;
		if ((c.getObject() instanceof Integer) == false)
			return null;
		int datapoint = (Integer) c.getObject();
		Integer newDatapoint = null;
		for (int i=coordinates.size() - 1; i>=0; i--) {
			Integer iDatapoint = coordinates.get(i);
			if (iDatapoint.intValue() < datapoint) {
				newDatapoint = iDatapoint;
				break;
			}
		}
		if (newDatapoint != null)
			return MachDataFileCoordinate.build(newDatapoint, mediator, this);
		return null;
	}

	/**
	 * Returns the nearest higher DATA point by scanning the sorted list from its start; null at
	 * the last point, in single mode, or when the object is not an Integer.
	 */
	@Override
	public MachDataSetCoordinate nextCoordinate(MachDataFileCoordinate c) {
		if (supportMultipleCoordinates == false)
			return null;
		if ((c.getObject() instanceof Integer) == false)
			return null;
		int datapoint = (Integer) c.getObject();
		Integer newDatapoint = null;
		for (int i=0; i<coordinates.size(); i++) {
			Integer iDatapoint = coordinates.get(i);
			if (iDatapoint.intValue() > datapoint) {
				newDatapoint = iDatapoint;
				break;
			}
		}
		if (newDatapoint != null)
			return MachDataFileCoordinate.build(newDatapoint, mediator, this);
		return null;
	}
	
	@Override
	public MachCoordinateData getCoordinateData(MachDataSetCoordinate coordinate) {
		//Clear out TIME channel that may linger from the last coordinate.
		timeChannel = null;
		MachCoordinateData mcd = super.getCoordinateData(coordinate);
		if (mcd != null) {
			// In multi mode the date comes from this coordinate's point; in single mode the one
			// stored date is used whatever the coordinate.
			if (supportMultipleCoordinates == true)
				mcd.getCoordinate().getAttributes().addAttribute("date_time", dateTimes.get(coordinate.getObject()));
			else {
				if (dateTimes.isEmpty() == false)
					mcd.getCoordinate().getAttributes().addAttribute("date_time", dateTimes.get(dateTimes.keySet().iterator().next()));
			}
			//Convert the coordinate data from a generic data coordinate to a PAM data coordinate.
			mcd = PAMCoordinateData.convertToPAMCoordinateData(mcd, mediator);
		}
		return mcd;
	}
}
