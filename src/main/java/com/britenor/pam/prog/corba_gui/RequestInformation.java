/*
 * Holds one PAM retrieval request: testid, keyword file, datapoint selection by list, group or
 * date range, and the uncertainty and extended-data options. Fields are loaded from user
 * preferences when an object is built and written back by savePreferences under the reuser.* keys.
 * validateDatapoints turns the chosen selection mode into the selectedDatapoints string, querying
 * the database in group and date modes. getKeywords reads the keyword file into a vector, and
 * copies made with the copy constructor share that vector.
 */
package com.britenor.pam.prog.corba_gui;

import com.britenor.mach.corba.REQUEST_OPTION;
import com.cybermetrix.cyflex.utilities.CyflexLib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Request all necessary information for PAM data to be retrieved.
 */

class RequestInformation {

	static final String HEADER_KEYWORDS = "reuser.pam_data.header_keywords";
	static final String UNITS_KEYWORDS = "reuser.pam_data.units_keywords";
	static final String UNCERTAINTY_METHOD = "reuser.mach_pam_data.uncertainty_method";
	static final String COVERAGE_FACTOR = "reuser.pam_data.coverage_factor";
	static final String RAPID_STANDARD_DATA = "reuser.pam_data.rapid_standrd_data";
	static final String SPC_GROUP_NAME = "reuser.pam_data.spc_group_name";
	static final String EXTENDED_DATA = "reuser.pam_data.extended_data";

	enum UncertaintyMethod {None, Model, SPC};
	enum ExtendedData {Standard, RAPID, SAT};

	boolean test = false;
	UncertaintyMethod uncertaintyMethod;
	double coverageFactor;
	String rapidStandardDatapoints;
	String spcGroupName;
	ExtendedData extendedData;

	enum DatapointType {Datapoints, Group, Dates};
	/**
	 * Used both to parse stored dates and to write them back, so saved and loaded preference
	 * strings use the same month/day/year hour:minute form.
	 */
	SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");

	static final String TESTID_NAME = "reuser.pam_data.testid_name";
	static final String KEYWORD_FILE = "reuser.pam_data.keyword_file";
	static final String DATAPOINTS = "reuser.pam_data.datapoints";
	static final String GROUP_NAME = "reuser.pam_data.group_name";
	static final String START_DATE = "reuser.pam_data.start_date";
	static final String END_DATE = "reuser.pam_data.end_date";
	static final String DATAPOINT_TYPE = "reuser.pam_data.datapoint_type";

	DatapointType datapointType;
	Date endDate;
	Date startDate;
	REQUEST_OPTION[] retrievalOptions;
	String datapointList;
	String groupName;
	String keywordFileName;
	String overrideFileName;
	String fileForKeywords;
	Vector<String> keywords;
	String testidName;
	String selectedDatapoints;

	/**
	 * Preferences are loaded first; the keyword list is left null until getKeywords reads the
	 * file.
	 */
	RequestInformation() {
		getPreferences();
		fileForKeywords = null;
		keywords = null;
	}

	// Copy constructor.
	RequestInformation(RequestInformation requestInformation) {
		test = requestInformation.test;
		testidName = requestInformation.testidName;
		keywordFileName = requestInformation.keywordFileName;
		overrideFileName = requestInformation.overrideFileName;
		datapointList = requestInformation.datapointList;
		groupName = requestInformation.groupName;
		startDate = requestInformation.startDate;
		endDate = requestInformation.endDate;
		datapointType = requestInformation.datapointType;
		uncertaintyMethod = requestInformation.uncertaintyMethod;
		coverageFactor =requestInformation.coverageFactor;
		spcGroupName = requestInformation.spcGroupName;
		extendedData = requestInformation.extendedData;
		rapidStandardDatapoints = requestInformation.rapidStandardDatapoints;
		// keywords, startDate, endDate and retrievalOptions are shared with the source, not copied.
		retrievalOptions = requestInformation.retrievalOptions;
		keywords = requestInformation.keywords;
		fileForKeywords = requestInformation.fileForKeywords;
		selectedDatapoints = requestInformation.selectedDatapoints;
	}

	/**
	 * overrideFileName is always reset to empty and is never saved. The enum valueOf calls throw
	 * IllegalArgumentException if the stored text is not one of the constant names; the defaults
	 * are valid names.
	 */
	void getPreferences() {
		Preferences preferences = CyflexLib.getUserPreferences();
		testidName = preferences.get(TESTID_NAME, "");
		keywordFileName = preferences.get(KEYWORD_FILE, "");
		overrideFileName = "";
		datapointList = preferences.get(DATAPOINTS, "");
		groupName = preferences.get(GROUP_NAME, "");
		startDate = convertStringToDate(preferences.get(START_DATE, ""));
		endDate = convertStringToDate(preferences.get(END_DATE, ""));
		datapointType = DatapointType.valueOf(DatapointType.class,
			preferences.get(DATAPOINT_TYPE, "Datapoints"));
		uncertaintyMethod = UncertaintyMethod.valueOf(UncertaintyMethod.class,
			preferences.get(UNCERTAINTY_METHOD, "None"));
		coverageFactor = preferences.getDouble(COVERAGE_FACTOR, 2.0);
		spcGroupName = preferences.get(SPC_GROUP_NAME, "");
		extendedData = ExtendedData.valueOf(ExtendedData.class,
			preferences.get(EXTENDED_DATA, "Standard"));
		rapidStandardDatapoints = preferences.get(RAPID_STANDARD_DATA, "");
	}

	/**
	 * An empty preference and a string that does not parse both give null, which
	 * validateDatapoints reports as an incomplete date range.
	 */
	private Date convertStringToDate(String date) {
		if (date.equals(""))
			return null;

		try {
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private String convertDateToString(Date date) {
		if (date == null)
			return "";
		else
			return format.format(date);
	}

	/**
	 * Writes the same keys getPreferences reads, storing enums by name() so that valueOf can read
	 * them back.
	 */
	void savePreferences() {
		Preferences preferences = CyflexLib.getUserPreferences();
		preferences.put(TESTID_NAME, testidName);
		preferences.put(KEYWORD_FILE, keywordFileName);
		preferences.put(DATAPOINTS, datapointList);
		preferences.put(GROUP_NAME, groupName);
		preferences.put(START_DATE, convertDateToString(startDate));
		preferences.put(END_DATE, convertDateToString(endDate));
		preferences.put(DATAPOINT_TYPE, datapointType.name());
		preferences.put(UNCERTAINTY_METHOD, uncertaintyMethod.name());
		preferences.putDouble(COVERAGE_FACTOR, coverageFactor);
		preferences.put(SPC_GROUP_NAME, spcGroupName);
		preferences.put(EXTENDED_DATA, extendedData.name());
		preferences.put(RAPID_STANDARD_DATA, rapidStandardDatapoints);
	}

	/**
	 * Validate the datapoint information supplied by the user.
	 * 
	 * @return Error message, or null if the datapoints are valid.
	 */
	String validateDatapoints() {
		// Cleared first so that any error return leaves no stale selection from an earlier call.
		selectedDatapoints = null;

		if (datapointType == DatapointType.Datapoints) {
			if (datapointList.trim().equals(""))
				return "No datapoints specified.";

			selectedDatapoints = datapointList;
			return null;
		}

		if (datapointType == DatapointType.Group) {
			if (groupName.trim().equals(""))
				return "No PAM datapoint group name specified.";

			Connection connection = GUILib.getConnection();
			if (connection == null)
				throw GUILib.throwGUIException("No database connection available.");

			// The connection is set on Group before the Group object is built, and the testid is
			// attached before setGroup, which returns 0 on success.
			Group.setConnection(connection);
			Group group = new Group();

			Testid testid = new Testid();
			testid.setTestid(testidName);
			group.setTestid(testid);

			if (group.setGroup(groupName) != 0)
				return "Datapoints for group not located: " + group.getStatusMessage();

			selectedDatapoints = group.getDatapoints();
			return null;
		}

		if (datapointType == DatapointType.Dates) {
			if (endDate == null || startDate == null)
				return "Complete date range not specified.";

			// On a database error setDatapointsFromDates leaves an empty string, which the check
			// below reports as no datapoints found.
			setDatapointsFromDates();

			if (selectedDatapoints == null || selectedDatapoints.trim().equals(""))
				return "No datapoints located for this date range.";

			return null;
		}

		return "No datapoint information specified.";
	}

	/**
	 * Given a date range determine the datapoints to be extracted.
	 */
	void setDatapointsFromDates() {
		Testid testid = new Testid();
		testid.setTestid(testidName);
		// Starts empty so that a failed query or an empty result both leave an empty string
		// instead of an older value.
		selectedDatapoints = "";

		try {
			Connection connection = GUILib.getConnection();
			if (connection == null)
				throw GUILib.throwGUIException("Database unavailable");

			// The prepared statement is closed by try-with-resources; only the two timestamps are
			// bound as parameters.
			try (PreparedStatement stmt = connection.prepareStatement(
					"select datapoint from pam_channel_values " + "where testid_num = " + testid.getTestid_num()
							+ " and datapoint_date between ? and ? " + "order by 1")) {

			stmt.setTimestamp(1, new java.sql.Timestamp(startDate.getTime()));
			stmt.setTimestamp(2, new java.sql.Timestamp(endDate.getTime()));
			ResultSet rs = stmt.executeQuery();

			boolean firstTime = true;
			StringBuilder sb = new StringBuilder(80);
			// Builds a comma-separated list in ascending datapoint order, with no comma before the
			// first entry: rows 5, 7 and 9 give "5,7,9".
			while (rs.next()) {
				if (firstTime) {
					firstTime = false;
				} else {
					sb.append(",");
				}

				sb.append(Integer.toString(rs.getInt(1)));
			}
			rs.close();

			selectedDatapoints = sb.toString();
			}

		} catch (SQLException e) {
			// SQL errors are printed and not rethrown, so the caller sees only the empty
			// selection.
			e.printStackTrace();
		}
	}

	/**
	 * Get the validated datapoints string.
	 */
	String getDatapoints() {
		return selectedDatapoints;
	}

	/**
	 * For extraction of derived data, like RAPID, we will use the same datapoints and
	 * the same testid name as what is specified, but with a suffix applied to the testid.
	 * @param nameSuffix Testid name suffix.
	 */
	void updateTestid(String nameSuffix) {
		// Expects the name in the form base!rest: with suffix "_RAPID", "ABC!X" becomes
		// "ABC_RAPID!X". Only the first two pieces of the split are used.
		String [] names = testidName.split("!");
		testidName = names[0] + nameSuffix + "!" + names[1];
	}

	Vector<String> getKeywords() {
		if (keywordFileName == null)
			return null;

		// Replaces the shared vector on each call. Every line is kept unchanged, including blank
		// ones.
		keywords = new Vector<String>(3, 3);

		try (BufferedReader br = new BufferedReader(new FileReader(keywordFileName))) {
			String line = br.readLine();

			while (line != null) {
				keywords.add(line);
				line = br.readLine();
			}
	
		} catch (IOException e) {
			// The error path returns null without updating fileForKeywords, so that field still
			// names the last file read successfully.
			CyflexLib.showMessage("Error Reading Keywords File", "There was an error reading your keywords file:\n" + e);
			return null;
		}

		// Records which file the current keyword vector came from.
		fileForKeywords = keywordFileName;
		return keywords;
	}
}
