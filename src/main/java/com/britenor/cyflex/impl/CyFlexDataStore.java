/*
 * Serves live CyFlex values to Mach as a data store with a single snapshot coordinate. initialize
 * reads keyword suffixes through the database connection in the mediator's general storage and
 * registers them with the PAM application information. On the first request for coordinate data,
 * it builds two caches. One holds parameters from the engine spec file. The other is a roadmap
 * from CyFlex labels to Mach channel keywords, read from a DARTS spec file if one is configured
 * and otherwise from a PAM specs file. Every later request reads current values through the facade
 * in general storage and copies each label's value to all keywords mapped to it.
 */
package com.britenor.cyflex.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMApplicationInformation;
import com.britenor.pam.extend.PAMSuffixes;
import com.britenor.pam.impl.PAMDataSetCoordinate;
import com.britenor.pam.prog.PAMLib;
import com.cybermetrix.cyflex.applications.engine_specs;
import com.cybermetrix.cyflex.facade.CyFlexInterface;
import com.cybermetrix.cyflex.specfiles.ListItem;
import com.cybermetrix.cyflex.specfiles.pam_specs;
import com.cybermetrix.cyflex.utilities.CyflexLib;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class CyFlexDataStore extends MachAbstractFileDataStore {
	
	public MachDataSetInfo getDataSetInfoImpl(MachDataSetName dataSetName) {
		
		return null;
	}
	
	@Override
	public void initialize(Properties props, MachMediator med) {
		super.initialize(props, med);
		
		// get the PAM database connection
		Connection conPsql = (Connection)med.getGeneralStorage().get("datastore_connection");
		
		// initialize PAM suffixes
		PAMSuffixes pamSuffixes = new PAMSuffixes();
		// Every row is collected before pamSuffixes.initialize runs, so the suffixes are
		// registered in one call.
		List<PAMSuffixes.PAMSuffix> suffixes = new ArrayList<PAMSuffixes.PAMSuffix>();
		
		try
		{
			// retrieve existing suffixes from the database
			// Each row yields suffix, index_value and description, in column order 1 to 3.
			try (Statement stmt = conPsql.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT suffix, index_value, description FROM pam_keyword_suffixes")) {
				while(rs.next())
					suffixes.add(new PAMSuffixes.PAMSuffix(rs.getString(1),	rs.getInt(2), rs.getString(3)));
			}
		}
		catch(Exception e) 
		{
			// Any failure is wrapped, including the NullPointerException when no connection is
			// stored under "datastore_connection". initialize then stops before "pam_suffixes" or
			// the application information are set.
			throw new MachRuntimeException(PAMLib.getMsg("PAMDataStore.suffixInitializationFailure"), e);
		}
		
		// initialize PAM suffixes
		pamSuffixes.initialize(suffixes, med);	
		// Other code that reads general storage finds the initialized suffixes under this key.
		med.getGeneralStorage().put("pam_suffixes", pamSuffixes);
		
		// Add in application information specific to running PAM
		med.setApplicationInformation(new PAMApplicationInformation(med));
	}
	
	public MachDataSetCoordinates getCoordinates(MachDataSetName dataSetName,
			MachDataSetCoordinatesName name) {
		
		return null;
	}
	
	public MachDataSetCoordinates getCoordinatesImpl(String groupList) {
		
		return getAllCoordinates();
	}
	
	public List<String> getAvailableCoordinateNamesImpl() {
		
		return null;
	}
	
	/**
	 * This is the one coordinate the store hands out. It is built on first need and then reused by
	 * every coordinate method.
	 */
	private MachDataSetCoordinate coordinate;

	/**
	 * The list holds one element: the same cached set that getAllCoordinatesImpl returns.
	 */
	public List<MachDataSetCoordinates> getAvailableCoordinatesImpl() {
		
		List<MachDataSetCoordinates> list = new ArrayList<MachDataSetCoordinates>(1);
		list.add(getAllCoordinates());
		return list;
	}
	
	/**
	 * Cached set whose range starts and ends at the single shared coordinate.
	 */
	private MachDataSetCoordinates coordinates;

	public MachDataSetCoordinates getAllCoordinatesImpl() {
		
		// The set is built once. Later calls return the same object.
		if (coordinates == null) {
			coordinates = new MachDataSetCoordinates();
			if (coordinate == null)
				createDataSetCoordinate(null);
			coordinates.addRange(coordinate, coordinate);
		}
		return coordinates;
	}
	
	
	public MachDataSetCoordinate createDataSetCoordinateImpl(Object o) {
		
		if (coordinate == null) {
			// The coordinate is built with index 1 the first time. Later calls return that object
			// whatever o is.
			coordinate = PAMDataSetCoordinate.build(1, mediator);
		}
		return coordinate;		
	}

	public MachDataSetCoordinatesName createDataSetCoordinatesName(String name) {

		return null;
	}
		

	public Object getHelp(MachKeyword keyword) {
		
		return null;
	}
	
	public MachDataSetCoordinates convertToRangeImpl(String start,
			String end) {
		
		return getAllCoordinates();
	}
	
	public String getDescription() {
		
		return "MachPseudoRealtime";
	}
	
	public MachChannelModelData getModelData(MachChannelKeyword channelKeyword,
			MachDataSetCoordinate datasetCoordinate) {
		
		return null;
	}
	
	public MachValueSources getValueSources() {
		
		return new MachValueSources();
	}
	
	public void close() {
		
		// This closes the connection shared through general storage, so anything else still
		// holding it gets a closed connection. Failures, including a NullPointerException when no
		// connection is stored, are printed and not rethrown.
		Connection conPsql = (Connection)mediator.getGeneralStorage().get("datastore_connection");		
		try {	
			conPsql.close();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * A null coord gives null. Parameters and the roadmap are built on the first call and reused
	 * after that, while channel values are read fresh on each call. Any non-null coord therefore
	 * gets the values current at the moment of the call.
	 */
	public MachCoordinateData getCoordinateDataImpl(MachDataSetCoordinate coord) {
		
		// perform null checking
		if (coord == null)
			return null;
		
		// Create parameters
		if (parameters == null) {
			createParameters();
		}
		
		// Create roadmap
		if (roadmap == null) {
			createRoadmap();
		}
			
		// get the channel values for the keywords
		Map<MachKeyword, MachKeywordValue> channels = getChannelValues();
		
		// construct the MachCoordinateData object
		MachGenericCoordinateData mcd = new MachGenericCoordinateData(coord, channels, parameters, mediator);	
		
		// check to see if a Mach update_needed is necessary
		mediator.getConfigurator().getTriggerHandling().checkForUutUpdateNeeded(mcd);
		
		return mcd;
	}	
	
	
	/**
	 * Cache of engine spec parameters, keyed by upper-cased parameter keyword. It stays null until
	 * the first coordinate data request.
	 */
	private Map<MachParameterKeyword, MachParameterValue> parameters;
	private void createParameters() {
		
		// If the engine spec file is unreadable or has read errors, the run ends here.
		engine_specs es = CyFlexLib.getEngineSpecs(mediator);
		
		// parameters are taken from engine spec components 1 and 2
		parameters = new HashMap<MachParameterKeyword, MachParameterValue>();
		String keyword;
		String value;
		MachUnit unit;
		Double numericValue;
		String stringValue;
		// Only spec components at indexes 1 and 2 are read. Items not marked valid are skipped.
		for (int i = 1; i < 3; i++)
			for (ListItem it : es.getMainTier().getSpecComponents()[i].getValues()) {
				if (!it.isValid())
					continue;
				// Each item gives the keyword in inputValues[0] and its raw value text in
				// inputValues[1].
				keyword = it.inputValues[0].toUpperCase();
				value = it.inputValues[1];
				stringValue = null;
				numericValue = null;
				
				// The value counts as a string only if it is wrapped in a matching pair of double
				// or single quotes, because && binds tighter than ||. For example, "abc" gives abc
				// with the string unit and a null double.
				if (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("\'") && value.endsWith("\'")) {
					stringValue = value.substring(1, value.length()-1);
					unit = mediator.getUnitsFactory().getUnitForInternal("string");
				}
				else {					
					String[] parsed = CyflexLib.parseNameUnits(value);
					// No units means an integer value. For example, 12 gives 12.0 with the Integer
					// unit. Text that is not an integer, such as 1.5 with no units, is printed to
					// standard output and stored as 0.0.
					if (parsed[1] == null) {
						
						// no units given: treat the value as an integer
						try {
							numericValue = (double)Integer.parseInt(parsed[0]);
						}
						catch(NumberFormatException e) {
							System.out.println("Invalid integer: " + keyword + " " + value);
							numericValue = 0D;
						}
						unit = mediator.getUnitsFactory().getUnit("Integer");
					}
					else {
						try {
							numericValue = Double.parseDouble(parsed[0]);
						}
						catch (NumberFormatException nfe) {
							// fatalError ends the JVM, so a bad double never reaches the unit
							// lookup with a null value.
							CyFlexLib.fatalError("Bad double value: " + parsed[0]);
						}
						unit = mediator.getUnitsFactory().getUnit(parsed[1].toUpperCase());
					}
				}
				// A later item whose keyword yields an equal key replaces the earlier entry.
				// Component 2 therefore wins over component 1 for the same keyword.
				MachParameterKeyword mpk = mediator.getParameterFactory().getKeyword(keyword.toUpperCase());
				// For a string value the double stays null. For a numeric value the string stays
				// null.
				MachValue mv = new MachValue.Builder()
					    .setValueSource(MachValueSources.STORED_VALUE)
					    .setDoubleValue(numericValue)
					    .setStringValue(stringValue)
					    .setUnit(unit)
					    .build();
				MachParameterValue mpv = new MachParameterValue(mpk, mv);
				
				parameters.put(mpk, mpv);
				
			}
	}
	

	/**
	 * Labels whose facade units come back null are removed in finishRoadmap, so every remaining
	 * key is readable.
	 */
	private Map<String, MachKeyword[]> roadmap;  // map of CyFlex variable names to an array of Mach keywords
	
	private void createRoadmap() {
		
		// get property for whether to use pam_specs or DARTS spec file
		// look for DARTS spec file first
		Properties cyflexProperties = (Properties)mediator.getGeneralStorage().get("cyflex_properties");
		// A non-blank DARTS property takes precedence. The PAM property is then not consulted.
		String specFile = (String)cyflexProperties.get("com.britenor.mach.darts_specs");
		if (specFile != null && !specFile.trim().isEmpty()) {
			Path p = Paths.get(specFile);
			if (!Files.isReadable(p))
				CyFlexLib.fatalError("mach_cyflex_properties.txt property com.britenor.mach.darts_specs file\n" + specFile + " is not readable.");
			try {
				getDARTSSpecs(specFile);
			}
			catch (Exception e) {
				e.printStackTrace();
				CyFlexLib.fatalError(e.getMessage());
			}
			// This return keeps the PAM specs from also being loaded over the DARTS roadmap.
			return;
		}
		
		specFile = (String)cyflexProperties.get("com.britenor.mach.pam_specs");
		// If neither property is set to a non-blank value, the run ends.
		if (specFile != null && !specFile.trim().isEmpty())
			getPAMSpecsFile(specFile);
			
		else
			// no spec file specified
			CyFlexLib.fatalError("No PAM or DARTS spec files specified.");

	}
	
	/**
	 * Each measured DARTS item maps its label to its channel names, upper-cased and turned into
	 * Mach channel keywords. Labels that appear more than once are merged.
	 */
	private void getDARTSSpecs(String specFile) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(specFile));
		CyFlexLib.logMessage("Processing DARTS spec file " + specFile );
		DARTSSpecs ds = DARTSSpecs.parse(lines);
		roadmap = new HashMap<String, MachKeyword[]>();
		for (DARTSSpecs.DartsItem di : ds.getMeasured()) {
			String cyflexLabel = di.getLabel();
			
			// build an array of Mach keywords
			MachKeyword[] keywordsArray = new MachKeyword[di.getChannels().length];
			for (int i=0; i<di.getChannels().length; i++)
				keywordsArray[i] = mediator.getChannelFactory().getKeyword(di.getChannels()[i].toUpperCase());	
			
			saveRoadmapKeywords(cyflexLabel, keywordsArray);
		}
		
		finishRoadmap();
	}
	
	/**
	 * A repeated label gets the union of its old and new keywords, with duplicates dropped and
	 * order not kept. For example, an existing entry of A,B plus a new A,C gives the set {A,B,C}.
	 */
	private void saveRoadmapKeywords(String cyflexLabel, MachKeyword[] keywordsArray) {
		if (roadmap.get(cyflexLabel) == null)
			roadmap.put(cyflexLabel, keywordsArray);
		else {
			// A CyFlex label may have more than one keyword associated with it.
			
			Set<MachKeyword> keywords = new HashSet<MachKeyword>();
			for (MachKeyword mk : keywordsArray)
				keywords.add(mk);
			keywordsArray = roadmap.get(cyflexLabel);
			for (MachKeyword mk : keywordsArray)
				keywords.add(mk);
			keywordsArray = keywords.toArray(new MachKeyword[0]);
			roadmap.remove(cyflexLabel);
			roadmap.put(cyflexLabel, keywordsArray);
		}
	}
	
	private void getPAMSpecsFile(String specFile) {
		Path p = Paths.get(specFile);
		if (!Files.isReadable(p))
			CyFlexLib.fatalError("mach_cyflex_properties.txt property com.britenor.mach.pam_specs file\n" + specFile + " is not readable.");
		CyFlexLib.logMessage("Processing PAM specs file " + specFile);
		
		// The library is initialized before pam_specs is built and read.
		CyflexLib.initialize();
		// next, read the specs
		pam_specs ps = new pam_specs();
		ps.getMainTier().getPanel();
		ps.setFileName(specFile);
		ps.readFile();
		Vector<String> errors = ps.getReadErrors();
		// Read errors are gathered into one message, and that message ends the run.
		if (errors != null && errors.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("Errors reading " + specFile);
			for (String e : errors)
				sb.append("\n").append(e);
			CyFlexLib.fatalError(sb.toString());
		}
		
		roadmap = new HashMap<String, MachKeyword[]>();
		// Only spec component 2 is used. inputValues[0] is the label, index 1 is skipped, and
		// keywords start at index 2. For example, LBL, x, SPEED, blank, TORQUE gives LBL mapped to
		// SPEED and TORQUE. Only the keywords are upper-cased, not the label.
		for (ListItem it : ps.getMainTier().getSpecComponents()[2].getValues()) {
			if (!it.isValid())
				continue;
			String cyflexLabel = it.inputValues[0];
			List<String> keywords = new ArrayList<String>(it.inputValues.length-2);
			for (int i=2; i<it.inputValues.length; i++)
				if (it.inputValues[i] != null && !it.inputValues[i].trim().isEmpty())
					keywords.add(it.inputValues[i]);
			
			// build an array of Mach keywords
			MachKeyword[] keywordsArray = new MachKeyword[keywords.size()];
			for (int i=0; i<keywordsArray.length; i++)
				keywordsArray[i] = mediator.getChannelFactory().getKeyword(keywords.get(i).toUpperCase());	
			
			saveRoadmapKeywords(cyflexLabel, keywordsArray);
		}
		
		finishRoadmap();
	}
	
	/**
	 * Requires roadmap to be filled. It sorts the labels into string and numeric lists, and
	 * numericLabels[i] pairs with units[i] by index.
	 */
	private void finishRoadmap() {
		// finish the roadmap
		// create the string and numeric label lists

		String[] labels = roadmap.keySet().toArray(new String[0]);
		CyFlexInterface facade = (CyFlexInterface)mediator.getGeneralStorage().get("facade");
		// getUnits ends the run on a null array or a length mismatch, so unitsArray[i] belongs to
		// labels[i].
		String[] unitsArray = CyFlexLib.getUnits(labels, facade);
		
		List<String> stringLabelsList = new ArrayList<String>();
		List<String> numericLabelsList = new ArrayList<String>();
		List<String> unitsList = new ArrayList<String>();
		for (int i=0; i<labels.length; i++) {
			// The loop walks the copied labels array, not the key set, so removing entries here is
			// allowed.
			if (unitsArray[i] == null) {
				// no units were returned, so this is probably not a valid label;
				// take it off the map.
				roadmap.remove(labels[i]);
			}
			else if (unitsArray[i].equalsIgnoreCase("STRING"))
				stringLabelsList.add(labels[i]);
			else {
				numericLabelsList.add(labels[i]);
				unitsList.add(unitsArray[i]);
			}
		}

		stringLabels = stringLabelsList.toArray(new String[0]);
		numericLabels = numericLabelsList.toArray(new String[0]);
		units = new MachUnit[unitsList.size()];
		for (int i=0; i< unitsList.size(); i++)
			units[i] = this.mediator.getUnitsFactory().getUnit(unitsList.get(i).toUpperCase());		
	}
	
	private String[] stringLabels;
	private String[] numericLabels;
	private MachUnit[] units;
	/**
	 * The facade is called once for all numeric labels and once for all string labels. When two
	 * labels map to the same keyword, the later label wins, and string labels are processed after
	 * numeric ones.
	 */
	private Map<MachKeyword, MachKeywordValue> getChannelValues() {
		
		CyFlexInterface facade = (CyFlexInterface)mediator.getGeneralStorage().get("facade");
		
		double[] numericValues = facade.getValuesDouble(numericLabels);
		Map<MachKeyword, MachKeywordValue> mkvm = new HashMap<MachKeyword, MachKeywordValue>();
		for (int i=0; i<numericLabels.length; i++) {

			MachValue mv = new MachValue.Builder()
		    	    .setValueSource(MachValueSources.STORED_VALUE)
		    	    .setDoubleValue(numericValues[i])
		    	    .setUnit(units[i])
		    	    .build();
			
			MachKeyword[] mka = roadmap.get(numericLabels[i]);
			
			// All keywords of one label share the same MachValue instance.
			for (MachKeyword mk : mka) {
				MachKeywordValue mkv = new MachKeywordValue(mk, mv);
				mkvm.put(mk, mkv);
			}
		}
		
		String[] stringValues = facade.getValuesString(stringLabels);
		for (int i=0; i<stringLabels.length; i++) {
			MachValue mv = new MachValue.Builder()
		    	    .setValueSource(MachValueSources.STORED_VALUE)
		    	    .setStringValue(stringValues[i])
		    	    .setUnit(mediator.getUnitsFactory().getUnitForInternal("string"))
		    	    .build();
			
			MachKeyword[] mka = roadmap.get(stringLabels[i]);
			
			for (MachKeyword mk : mka) {
				MachKeywordValue mkv = new MachKeywordValue(mk, mv);
				mkvm.put(mk, mkv);
			}
		}
		
		return mkvm;
	}	
	
	


	public Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets() {
		
		return new HashMap<MachDataSetName, MachDataSetInfo>(0);
	}


}
