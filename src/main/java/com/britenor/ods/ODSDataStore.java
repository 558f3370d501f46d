/*
 * Connects the mediator framework to an ASAM ODS server through an AoSession, answering data set,
 * coordinate and keyword requests with queries on the server's application structure. initialize
 * must run first: it opens the session, loads suffix definitions from a bundled XML resource into
 * general storage, and builds the model populator named by a required property. The selected data
 * set, its info and one coordinate data object are cached across calls. setDataSetImpl clears the
 * coordinate cache and drops the info when the name changes. Coordinate strings are either an
 * integer list of indices and ranges or a channel-prefixed list, and getAvailableDatasets lists
 * measurements with ancestor attributes in one grouped query.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachAvailableAttribute;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.calcs.PAMCoordinateData;
import com.britenor.pam.extend.IntegerList;
import com.britenor.pam.extend.PAMApplicationInformation;
import com.britenor.pam.extend.PAMSuffixes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AggrFunc;
import org.asam.ods.AoSession;
import org.asam.ods.ApplicationAttribute;
import org.asam.ods.ApplicationElement;
import org.asam.ods.ApplicationRelation;
import org.asam.ods.ApplicationStructure;
import org.asam.ods.ElemResultSetExt;
import org.asam.ods.JoinType;
import org.asam.ods.NameValueSeqUnitId;
import org.asam.ods.Relationship;
import org.asam.ods.ResultSetExt;
import org.asam.ods.T_LONGLONG;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@I18NResourceBundle (baseName = "ODSBundle")
public class ODSDataStore extends MachAbstractFileDataStore {

	@I18NMessage ("A blank data set name is not permitted.")
	public final static String BLANK_DATA_SET = "ODSDataStore.blankDataSet";

	@I18NMessage ("Mach.createDataSetName: Empty data set name")
	public final static String EMPTY_TESTID = "ODSDataStore.emptyTestid";

	/**
	 * Error message for when a coordinate object maps to multiple coordinates
	 */
	@I18NMessage ("The provided coordinate object mapped to multiple coordinates. Coordinate objects must be unique.")
	public final static String COORDINATE_OBJECT_NOT_UNIQUE = "ODSDataStore.coordinateObjectNotUnique";

	/**
	 * Error to use for coordinate objects that are not recognized as being in the data
	 */
	@I18NMessage ("The provided object did not have an associated coordinate or was not in a recognizable format")
	public final static String UNRECOGNIZED_COORDINATE_OBJECT = "ODSDataStore.unrecognizedCoordinateObject";
	
	@I18NMessage ("DARTS ODS datastore")
	public final static String DATASTORE_DESCRIPTION = "ODSDataStore.datastoreDescription";

	// Cached info for the selected data set; getDataSetInfoImpl reuses it only while the requested
	// name equals dataSet's name, and rebuilds it otherwise.
	private MachDataSetInfo dataSetInfo;
	// Currently selected data set, stored by setDataSetImpl and read by the coordinate, model and
	// measurement lookups.
	private ODSDataSetName dataSet;
	// Quantity name to description map filled by findDescriptions; null means it has not been
	// loaded yet.
	private Map<String, String> keywordDescriptions;
	// Single-entry cache holding the data of the last requested coordinate; reset to null whenever
	// the data set is set or a null coordinate is requested.
	private MachCoordinateData coordinateData;
	private MachDataSetName savedDataSetName;
	// Session remembered by createDataSetName and reused by getAvailableDatasets; initialize
	// resets it to null.
	protected AoSession savedSession;
	private MachMediator mediator;
	// Built by reflection from the configured class name and used only by getModelData.
	private ODSChannelModelDataPopulator modelPopulator;

	/**
	 * Initialization for the ODS Data Store
	 */
	@Override
	public void initialize(Properties properties, MachMediator mediator) {
		// The message bundle is registered and the session created before the superclass
		// initializes; the coordinate cache then starts empty.
		mediator.addMessageBundle(ODSLib.getMsg());
		ODSLib.createSession(properties, mediator);
		super.initialize(properties, mediator);
		coordinateData = null;

		List<PAMSuffixes.PAMSuffix> suffixList = new ArrayList<PAMSuffixes.PAMSuffix>();
		// The resource name is resolved relative to ODSLib's class, so pam_suffixes.xml must sit
		// in that package on the classpath.
		InputSource is = new InputSource(new ODSLib().getClass().getResourceAsStream("pam_suffixes.xml"));
		Document document = MachLib.parseXML(is, null, null);
		// A missing or unparseable resource prints the parser errors and ends the whole JVM with
		// status 1 rather than throwing.
		if (document == null) {
			System.err.println(MachLib.getErrors());
			System.exit(1);
		}
		// Each suffix element supplies a name attribute, an integer index attribute and its text
		// as the description; a non-numeric index throws NumberFormatException out of initialize.
		NodeList nl = document.getElementsByTagName("suffix");
		for (int i = 0; i < nl.getLength(); i++) {
			Element element = (Element)nl.item(i);

			String name = element.getAttribute("name");
			int index = Integer.parseInt(element.getAttribute("index"));
			String description = element.getTextContent();
			suffixList.add(new PAMSuffixes.PAMSuffix(name, index, description));
		}		

		PAMSuffixes suffixes = new PAMSuffixes();
		suffixes.initialize(suffixList, mediator);
		// The loaded suffixes are published under the key "pam_suffixes" so other components can
		// fetch them from general storage.
		mediator.getGeneralStorage().put("pam_suffixes", suffixes);
		mediator.setApplicationInformation(new PAMApplicationInformation(mediator));
		savedSession = null;
		this.mediator = mediator;
			
		String modelPopulatorClass = MachLib.getRequiredProperty("com.britenor.ods.uncertainty.model_class", 
				mediator.getProperties());
		// The cast requires the configured class to implement ODSChannelModelDataPopulator.
		this.modelPopulator = (ODSChannelModelDataPopulator) MachLib.constructObject(modelPopulatorClass);
	}

	@Override
	public String setDataSetImpl(MachDataSetName name) {
		// A blank or whitespace-only name returns a message string and leaves the selection
		// unchanged; a null name is accepted and clears the selection.
		if (name != null) {
			if (name.getName().trim().equals("")) {
				return ODSLib.getMsg(ODSDataStore.BLANK_DATA_SET);
			}
		}
		// Cached info is dropped when either name is null or the names differ, e.g. switching from
		// "A" to "B" clears it while reselecting "A" keeps it; coordinate data is cleared in every
		// case.
		if (dataSet == null || name == null || 
				dataSet != null && name != null && !dataSet.getName().equals(name.getName())) {
			dataSetInfo = null;
		}
		dataSet = (ODSDataSetName) name;
		coordinateData = null;
		return super.setDataSetImpl(name);
	}

	@Override
	public MachDataSetInfo getDataSetInfoImpl(MachDataSetName dataSetName) {
		// A cache hit needs the requested name to equal the selected data set's name; otherwise
		// the info is rebuilt from the selected data set, not from dataSetName.
		if (dataSet != null && dataSetName != null && 
				dataSet.getName().equals(dataSetName.getName()) && dataSetInfo != null) {
			return dataSetInfo;
		}
		// Starts from an info carrying the mediator's configured attribute set, which the ODS name
		// then fills from the server.
		dataSetInfo = MachDataSetInfo.buildMachDataSetInfo(mediator.getDataSetInfoAttributes());
		AoSession session = ODSLib.getSession(mediator);
		// Any failure while resolving or filling the info is rethrown as MachRuntimeException
		// carrying the ODS message.
		try {
			ODSDataSetName odsName;
			if (!(dataSet instanceof ODSDataSetName)) {
				odsName = ODSDataSetName.getODSDataSetName(dataSet.getName(), mediator, session);
			} else {
				odsName = dataSet;
			}
			dataSetInfo = odsName.getDataSetInfo(session, mediator, dataSetInfo, this);
		} catch (Exception ex) {
			throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
		}

		return dataSetInfo;
	}

	@Override
	public MachDataSetCoordinates getCoordinates(MachDataSetName dataSetName, MachDataSetCoordinatesName name) {
		return null;
	}

	@Override
	public List<String> getAvailableCoordinateNamesImpl() {
		return null;
	}

	@Override
	public List<MachDataSetCoordinates> getAvailableCoordinatesImpl() {
		return null;
	}

	@Override
	public MachDataSetName createDataSetName(String name) {
		// Surrounding whitespace is trimmed; an empty result sets an error message on the mediator
		// and returns null instead of throwing.
		String localName = name.trim();

		if (localName.isEmpty()) {
			mediator.setErrorMessages(ODSLib.getMsg(ODSDataStore.EMPTY_TESTID));
			return null;
		}
		AoSession session = ODSLib.getSession(mediator);
		// The created name and its session are kept so getAvailableDatasets can reuse the same
		// session.
		savedDataSetName = ODSDataSetName.getODSDataSetName(localName, mediator, session);
		savedSession = session;
		return savedDataSetName;
	}

	@Override
	public MachDataSetCoordinate createDataSetCoordinateImpl(Object o) {
		try {
			MachDataSetCoordinate coordinate;
			// First attempt: interpret o directly as an ODS coordinate; a null result or any
			// exception falls through to string parsing.
			coordinate = ODSDataSetCoordinate.build(o, mediator, this);

			if (coordinate != null) {
				return coordinate;
			}
		} catch (Exception e) {
			//if this catch is entered, then the object o isn't a valid ODSDataSetCoordinate, so try something else
		}
			
		try { //try looking for coordinates strings in the ch:coordinate format
			// Only strings with a colon are parsed further; e.g. "12" returns null here without an
			// error.
			if (!o.toString().contains(":")) {
				return null;
			}

			// Exactly one resulting coordinate is returned; an empty result or a parse failure is
			// reported as unrecognized, and two or more coordinates raise IllegalArgumentException
			// below.
			MachDataSetCoordinates mdsc = getCoordinates(o.toString());
			Iterator<MachDataSetCoordinate> iter = mdsc.iterator();
			MachDataSetCoordinate coordinate = iter.next();
			if (!iter.hasNext()) {
				return coordinate;
			}
		} catch (Exception ex) {
			//then this current attempt didn't work right either, so report the object as unrecognized
			throw new MachRuntimeException(ODSLib.getMsg(ODSDataStore.UNRECOGNIZED_COORDINATE_OBJECT), ex);
		}
		//this means that the coordinate string actually mapped to multiple coordinates since there is 
		//more than one available in the iterator
		throw new IllegalArgumentException(ODSLib.getMsg(ODSDataStore.COORDINATE_OBJECT_NOT_UNIQUE));
	}

	@Override
	public MachDataSetCoordinatesName createDataSetCoordinatesName(String name) {
		return null;
	}

	@Override
	public Object getHelp(MachKeyword keyword) {
		mediator.setErrorMessages("Help information is not yet implemented for ODS.");
		return null;
	}

	// Loads quantity name-to-description pairs once per data store; later calls return at once
	// because the map is non-null.
	private void findDescriptions() throws Exception {
		//if information is already loaded, use that
		if (keywordDescriptions != null) {
			return;
		}

		//otherwise attempt to load the necessary information
		keywordDescriptions = new HashMap<String, String>();

		AoSession session = ODSLib.getSession(mediator);
		// One query per AoQuantity element; attribute names are looked up through the base names
		// "name" and "description" because the application model may give them other names.
		for (ApplicationElement ae : session.getApplicationStructure().getElementsByBaseType("AoQuantity")) {
			ApplicationAttribute nameAttr = ae.getAttributeByBaseName("name");
			final String name = nameAttr.getName();
			ApplicationAttribute descriptionAttr = ae.getAttributeByBaseName("description");
			final String description = descriptionAttr.getName();
			// One-element arrays let the anonymous query write its results back into these locals,
			// which must be effectively final.
			final String[][] keywords = new String[1][], descriptions = new String[1][];
			final T_LONGLONG quantityId = ae.getId();
			ODSQuery query = new ODSQuery(session) {

				@Override
				public void localResults(ElemResultSetExt ers) {
					// Results for other elements are ignored by comparing both halves of the
					// 64-bit element id.
					if ((ers.aid.low != quantityId.low) || (ers.aid.high != quantityId.high)) {
						return;
					}
					for (NameValueSeqUnitId attrVal : ers.values) {
						if (attrVal.valName.equals(name)) {
							keywords[0] = attrVal.value.u.stringVal();
						}
						if (attrVal.valName.equals(description)) {
							descriptions[0] = attrVal.value.u.stringVal();
						}
					}
				}

			};
			// Both columns are requested unaggregated from the same element, so they come back as
			// parallel arrays.
			query.addRetrievalItem(AggrFunc.NONE, quantityId, name, new T_LONGLONG(0, 0));
			query.addRetrievalItem(AggrFunc.NONE, quantityId, description, new T_LONGLONG(0, 0));
			query.performQuery();
			// Elements missing either column are skipped; otherwise the i-th name is paired with
			// the i-th description, and a repeated name keeps the last description.
			if (keywords[0] == null || descriptions[0] == null) {
				continue;
			}
			for (int i = 0; i < keywords[0].length; i++) {
				keywordDescriptions.put(keywords[0][i], descriptions[0][i]);
			}
		}
	}

	@Override
	public MachCoordinateData getCoordinateDataImpl(MachDataSetCoordinate coordinate) {
		// Loads the selected data set's info on first use before any coordinate is read.
		if (dataSetInfo == null) {
			getDataSetInfo(dataSet);
		}
		try {
			findDescriptions(); //TODO possibly remove this since it is not really being used
			// A null coordinate also empties the cache.
			if (coordinate == null) {
				coordinateData = null;
				return null;
			}
			//here, we could cache the coordinate data, if necessary
			if (coordinateData != null && coordinate.getObject() != null
					&& coordinate.getObject().equals(coordinateData.getCoordinate().getObject())) {
				// Cache hit compares coordinate objects with equals, e.g. a cached Integer 42
				// matches any coordinate wrapping 42.
				return coordinateData;
			}

			//return null coordinate data since there's nothing even present
			if (coordinate.getObject() == null) {
				// A coordinate with a null object returns null and leaves the cache as it is.
				return null;
			}
			AoSession session = ODSLib.getSession(mediator);

			MachGenericCoordinateData cd = new MachGenericCoordinateData(coordinate, new HashMap<>(), 
					new HashMap<>(), mediator);
			// populate fills cd in place and answers null when the coordinate has no data. The
			// PAM-converted copy becomes the new cache.
			coordinateData = null;
			// The cache was cleared first, so an empty or failed population leaves no stale data
			// behind; errors are wrapped as MachRuntimeException.
			if (dataSet.populateCoordinateData(coordinate, this, session, mediator, cd) != null) {
				coordinateData = PAMCoordinateData.convertToPAMCoordinateData(cd, mediator);
				// The UUT update check receives the unconverted generic data, after the converted
				// copy is cached.
				mediator.getConfigurator().getTriggerHandling().checkForUutUpdateNeeded(cd);
			}
		} catch (Exception ex) {
			throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
		}
		return coordinateData;
	}

	@Override
	public MachDataSetCoordinates getAllCoordinatesImpl() {
		// Delegates to the ODS data set name, wrapping server failures as MachRuntimeException.
		AoSession session = ODSLib.getSession(mediator);
		try {
			ODSDataSetName odsName;
			if (!(dataSet instanceof ODSDataSetName)) {
				odsName = ODSDataSetName.getODSDataSetName(dataSet.getName(), mediator, session);
			} else {
				odsName = dataSet;
			}
			return odsName.getAllCoordinates(session, this);
		} catch (Exception ex) {
			throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
		}
	}
	
	/**
	 * Returns all coordinates for a given channel:coordinate string representation
	 */
	@Override
	public MachDataSetCoordinates getCoordinatesImpl(String groupList) {
		String independentChannel = null;
		// Input is upper-cased before splitting, so channel names reach the coordinate builder in
		// upper case.
		groupList = groupList.toUpperCase();
		String [] groupListArray = groupList.split(":");
		// A letter anywhere in the first colon-separated part marks it as a channel, e.g. "n1:1-5"
		// gives channel "N1" and list "1-5"; "3:7" has no letter and goes unchanged to the integer
		// parser.
		Pattern p = Pattern.compile("[\\p{L}]");
		Matcher m = p.matcher(groupListArray[0]);
		//if the first portion contains a letter, it names an independent channel
		if (m.find()) {
			independentChannel = groupListArray[0];
			groupList = groupList.replace(groupListArray[0] + ":", "");
		}
		
		if (independentChannel != null) {
			// Channel-prefixed lists are parsed as strings and expanded by
			// ODSDataSetCoordinate.buildRange.
			StringList stringList = new StringList();
			stringList.populate(groupList);
						
			return ODSDataSetCoordinate.buildRange(stringList, mediator, this, independentChannel);
		}
		
		// IntegerList reports success with null messages; each entry becomes a start/end pair, and
		// a single item is stored with start equal to end.
		IntegerList list = new IntegerList();
		String messages = list.populate(groupList);
		if (messages == null && !list.isEmpty()) {
			MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
			while (!list.isFinished()) {
				MachDataSetCoordinate [] coordinatePair = new MachDataSetCoordinate [2];
				if (list.isNextARange()) {
					int [] range = list.getNextRange();
					// Either end may come back null when no data point has that index.
					coordinatePair[0] = createDataSetCoordinate(range[0]);
					coordinatePair[1] = createDataSetCoordinate(range[1]);
					// A range that runs past the data ends at its last data point.
					if (coordinatePair[0] != null && coordinatePair[1] == null) {
						coordinatePair[1] = coordinatePair[0];
						// Walks forward from the start while indices stay within the range, e.g.
						// 5-100 with data ending at 60 yields the pair 5 to 60; this relies on
						// coordinate objects being Integers.
						for (MachDataSetCoordinate next = coordinatePair[0].nextCoordinate(); next != null
								&& (Integer) next.getObject() <= range[1]; next = next.nextCoordinate()) {
							coordinatePair[1] = next;
						}
					}
					coordinates.getRanges().add(coordinatePair);
				} else {
					coordinatePair[0] = createDataSetCoordinate(list.getNextItem());
					coordinatePair[1] = coordinatePair[0];
					coordinates.getRanges().add(coordinatePair);
				}
			}
			return coordinates;
		} else {
			// A parse error or an empty list prints the messages and returns null, which
			// convertToRangeImpl reports as an invalid range.
			System.out.println("Coordinates could not be parsed with error : " + messages);
			return null;
		}
	}

	@Override
	public void close() {
		// Fetches the mediator's session only to hand it to ODSLib for closing.
		AoSession session = ODSLib.getSession(mediator);
		ODSLib.closeSession(session, mediator);
	}

	@Override
	public MachValueSources getValueSources() {
		return new MachValueSources();
	}

	@Override
	public MachChannelModelData getModelData(MachChannelKeyword channel,
			MachDataSetCoordinate coordinate) {
		
		// Coordinate data is reloaded when nothing is cached or the cached coordinate differs by
		// equals on the coordinate itself, then the configured populator builds the model from it.
		if(this.coordinateData == null || !coordinateData.getCoordinate().equals(coordinate)) {
			this.coordinateData = this.getCoordinateData(coordinate);
		}
			
		return this.modelPopulator.populateFromDataStore(channel, coordinateData, mediator, dataSet);
	}

	@Override
	public String getDescription() {
		return ODSLib.getMsg(ODSDataStore.DATASTORE_DESCRIPTION);
	}
	
	/**
	 * Gets the current measurement ID. If there is no measurement (if data has not yet been retrieved),
	 * then null is returned.
	 * 
	 */
	public String getMeasurementId() {
		try {
			// The 64-bit id is formatted as high-low, e.g. high 0 and low 17 gives "0-17"; any
			// exception yields null.
			T_LONGLONG id = dataSet.getSavedMeasurement().getId();
			return id.high + "-" + id.low;
		} catch (Exception e) {
			return null;
		}
		
	}
	
	/**
	 * Gets the index of the current coordinate. If the coordinate object is not an integer, -1 is returned. 
	 * 
	 * @return -1 if not found, otherwise the index.
	 */
	public int getIndex() {
		// Reads the cached coordinate data, so a coordinate must have been loaded first; with
		// nothing cached this throws NullPointerException.
		Object o = coordinateData.getCoordinate().getObject();
		if(o instanceof Integer) {
			return (Integer)o;
		} else {
			return -1;
		}
	}
	

	@Override
	public MachDataSetCoordinates convertToRangeImpl(String start, String end) {
		// Prefix detection matches getCoordinatesImpl but without upper-casing, so the end must
		// repeat the start's prefix exactly, case included.
		String independentChannel = "";
		String [] startListArray = start.split(":");
		Pattern p = Pattern.compile("[\\p{L}]");
		Matcher m = p.matcher(startListArray[0]);
		//if the first portion contains a letter, it names an independent channel
		if (m.find()) {
			independentChannel = startListArray[0];
			start = start.replace(startListArray[0] + ":", "");
		}
		
		if (!independentChannel.isEmpty()) {
			if (!end.startsWith(startListArray[0] + ":")) {
				throw new MachRuntimeException("Provided coordinates for override are incompatible. Starting coordinate specifies " 
						+ independentChannel + " but ending coordinate is specified as " + end);
			}
			end = end.replace(startListArray[0] + ":", "");
		}
		
		// E.g. start "N1:5" and end "N1:9" become "N1:5-9"; start "5" and end "9" become ":5-9",
		// whose empty first part has no letter and so reaches the integer parser.
		String range = independentChannel + ":" + start + "-" + end;
		MachDataSetCoordinates mdsc = this.getCoordinates(range);
		if (mdsc != null) {
			return mdsc;
		} else {
			throw new MachRuntimeException("Provided override range is unavailable or invalid: " + range);
		}
	}

	@Override
	public Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets() {
		Map<MachDataSetName, MachDataSetInfo> names = new HashMap<MachDataSetName, MachDataSetInfo>();
		
		// Parallel arrays: the server attribute at position i is stored under the info attribute
		// at the same position, e.g. "SERIAL" becomes "engine_serial_number".
		final String[] databaseStrings = {"TestSite", "Created", 
				"LastModified", "SERIAL", 
				"REBUILD", "ENGINE_FAMILY", "ENGINE_MODEL", 
				"TESTCELL"};
		final String[] attributeStrings = {"test_site", 
				"creation_date", "last_access_date", "engine_serial_number",
				"engine_rebuild", "engine_family", "engine_model", 
				"current_test_cell"};
		try {
			// Reuses the session kept by createDataSetName when there is one.
			if (savedSession == null) {
				savedSession = ODSLib.getSession(mediator);
			}
			ApplicationStructure as = savedSession.getApplicationStructure();
			ApplicationElement ae = as.getElementByName("Measurement");
			final ApplicationElement measurementAe = ae;
			ae.getId();
			
			// aidToName maps an element id "high-low" to its "<element>_name" info attribute;
			// elementNames collects the server names of each explored element's name attribute.
			Map<String,String> aidToName = new HashMap<String,String>();
			Map<String, MachAvailableAttribute> attributes = new HashMap<String, MachAvailableAttribute>();
			attributes.putAll(mediator.getDataSetInfoAttributes());
			final Set<String> elementNames = new HashSet<String>();
			
			// Only the array callback does work; each result column holds one entry per grouped
			// measurement row, read at index i.
			ODSQuery query = new ODSQuery(savedSession) {

				@Override
				public void localResults(ElemResultSetExt ers) {}
				
				@Override
				public void arrayLocalResults(ResultSetExt[] results) {
					// The row count is taken from the first column's flag array, and every column
					// is read at the same row index.
					int flagLength = results[0].firstElems[0].values[0].value.flag.length;
					for(int i = 0; i < flagLength; i++) {
						MachDataSetName name = null;
						MachDataSetInfo info = null;

						for(ResultSetExt er : results) {
							if(er.firstElems != null) {
								for(ElemResultSetExt ers : er.firstElems) {
									for (NameValueSeqUnitId attrVal : ers.values) {
										// The Id column yields the data set name
										// "[MEASUREMENT-ID]high-low", e.g. high 0 and low 17 gives
										// "[MEASUREMENT-ID]0-17".
										if(attrVal.valName.equals("Id")) {
											T_LONGLONG id = attrVal.value.u.longlongVal()[i];
											name = new ODSMeasurementIdDataSetName("[MEASUREMENT-ID]" + id.high 
													+ "-" + id.low, ODSDataStore.this.mediator);
										} else {

											if(info == null) {
												info = MachDataSetInfo.buildMachDataSetInfo(attributes);
											}

											// An odd flag means the low bit is set, marking the
											// value as present for this row; values without it are
											// skipped.
											if((attrVal.value.flag[i] % 2) == 1) {
												MachValue.Builder builder = new MachValue.Builder().setValueSource(MachValueSources.STORED_VALUE)
														.setUnit(ODSDataStore.this.getUnitsFactory().getUnit("CHARACTER"));
												MachValue value = ODSDataSetName.createOneValue(builder, attrVal.value.u, i);
												int index = -1;
												for(int j = 0; j < databaseStrings.length; j++) {
													if(databaseStrings[j].equals(attrVal.valName)) {
														index = j;
														break;
													}
												}
												// Mapped columns go under their info name, the two
												// date columns parsed with ODSLib.dateFormat and
												// dropped if unparseable; name columns go under
												// their element's "_name" attribute, found through
												// the result's element id.
												if(value != null && index >= 0) {
													try {
														info.getAttributes().addAttribute(attributeStrings[index], 
																(!attributeStrings[index].equals("creation_date") && 
																		!attributeStrings[index].equals("last_access_date")) ? 
																		value.getStringValue() : 
																			ODSLib.dateFormat.parse(value.getStringValue()));
													} catch (ParseException e) {
														// just drop the value - it won't be added.
													}
												} else if(value != null && elementNames.contains(attrVal.valName)) {
													info.getAttributes().addAttribute(aidToName.get(ers.aid.high + "-" + ers.aid.low), 
															value.getStringValue());
												}
											} else {
												continue;
											}
										}
									}
								}
							} else {
								continue;
							}
						}
						
						// Rows without an Id column produce no entry, and info stays null when
						// only the Id was returned.
						if(name != null) {
							names.put(name, info);
						}
					}
				}
			};
			
			//adds the ids
			final String[] measurementStrings = {"Id", "Created", "LastModified", "Name"};
			// Attributes absent from the Measurement element throw and are skipped without notice.
			for(String s : measurementStrings) {
				try {
					ApplicationAttribute attr = ae.getAttributeByName(s);
					query.addRetrievalItem(AggrFunc.NONE, ae.getId(), attr.getName(), new T_LONGLONG());
				} catch(Exception e) {
				}
			}
			
			
			//adds the measurement ae
			String attributeName = ae.getName().toLowerCase() + "_name";
			attributes.put(attributeName, MachAvailableAttribute.build(attributeName, String.class));
			aidToName.put(ae.getId().high + "-" + ae.getId().low, attributeName);
			
			ae = null;
			// Breadth-first walk upward from Measurement: each element's FATHER elements are
			// queued, and each element is joined to the previously polled one through the first
			// relation found between them.
			Queue<ApplicationElement> explore = new LinkedList<ApplicationElement>();
			explore.add(measurementAe);
			ApplicationElement child = null;
			
			while(!explore.isEmpty()) {
				ApplicationElement currentAe = explore.poll();
				
				for(String s : databaseStrings) {
					try {
						ApplicationAttribute attr = currentAe.getAttributeByName(s);
						query.addRetrievalItem(AggrFunc.NONE, currentAe.getId(), attr.getName(), new T_LONGLONG());
					} catch(Exception e) {
						// do nothing because attribute is nonexistent.
					}
				}
				
				try {
					ApplicationAttribute attr = currentAe.getAttributeByBaseName("name");
					elementNames.add(attr.getName());
					query.addRetrievalItem(AggrFunc.NONE, currentAe.getId(), attr.getName(), new T_LONGLONG());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The attributes map is read by the callback only during performQuery, so every
				// "_name" key added here is present when rows are converted.
				attributeName = currentAe.getName().toLowerCase() + "_name";
				attributes.put(attributeName, MachAvailableAttribute.build(attributeName, String.class));
				aidToName.put(currentAe.getId().high + "-" + currentAe.getId().low, attributeName);
				
				if(child != null) {
					ApplicationRelation[] ar = as.getRelations(child, currentAe);
					if(ar.length > 0) {
						String relationName = ar[0].getRelationName();
						query.addJoin(child.getId(), currentAe.getId(), JoinType.JTDEFAULT, relationName);
					}
				}
				
				child = currentAe;
				
				ApplicationElement[] aes = currentAe.getRelatedElementsByRelationship(Relationship.FATHER);
				explore.addAll(Arrays.asList(aes));
			}
			
			// Grouping by measurement makes each row one measurement; any failure is printed and
			// the names gathered so far are returned.
			query.addGrouping(measurementAe.getId(), measurementAe.getName()); 
			query.performQuery();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return names;
	}

	public ODSDataSetName getDataSet() {
		return dataSet;
	}

	// Returns the cache as it stands without loading anything; it may be null.
	public MachCoordinateData getCoordinateData() {
		return this.coordinateData;
	}
}
