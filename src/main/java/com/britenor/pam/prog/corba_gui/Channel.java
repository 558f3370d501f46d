/*
 * Maps channel keywords to and from integer datacodes stored in database tables, and lists the
 * channels a test carries at a given datapoint. A keyword may carry a statistical extension after
 * '.' and a suffix after '@'. setChannel folds both into one datacode, and setDatacode unpacks a
 * datacode back into that text form, looking up the base keyword, its default units and its suffix
 * format. All lookups share static JDBC statements that setConnection prepares on first need, so
 * every instance and static method works through the same connection. validUnits and toString read
 * the keyword, extension and units that those setters leave behind.
 */
package com.britenor.pam.prog.corba_gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Channel {

	private String keyword;
	private int datacode = -1;
	private int status;
	private UnitsOfMeasure defaultUnits;
	private UnitsOfMeasure units;
	private int extension;
	/**
	 * Reference units for extensions whose table entry is one of the three codes set in the static
	 * block; validUnits checks against these instead of the channel's own default units.
	 */
	private static UnitsOfMeasure hz, sec, none;
	/**
	 * Indexed by extension code minus 2, so extension 6 reads entry 4 (5101); entries of -100
	 * match none of the three codes, and validUnits then falls back to defaultUnits.
	 */
	static int extensionUnits[] = {-100, -100, -100, -100, 5101,	// Extensions 2-6
								    701,  701,  701,  701, -100,	// Extensions 7-11
								   -100, -100, -100, -100, -100,	// Extensions 12-16
								   -100, 5101, -100, -100, 1201,	// Extensions 17-21
								   5101, -100, -100, 5101, 5101};	// Extensions 22-26
	
	static {
		hz = new UnitsOfMeasure();
		hz.setCode(1201);
		
		sec = new UnitsOfMeasure();
		sec.setCode(701);
		
		none = new UnitsOfMeasure();
		none.setCode(5101);
	}
	
	 /**
	  * Created by setConnection; the constructor and search treat a non-null value as proof that
	  * the prepared statements exist, and setChannel and search also borrow its connection for
	  * their own statements.
	  */
	 private static Statement stmt = null;
	 /**
	  * Status codes held in status and returned by setChannel and setDatacode; getStatusMessage
	  * gives their text.
	  */
	 public static final int VALID        =0;
	 public static final int UNINITIALIZED=1;
	 public static final int BAD_SUFFIX   =2;
	 public static final int NOT_LOCATED  =3;
	 public static final int BAD_EXTENSION=4;

	 /**
	  * Prepared once by setConnection and reused, with every parameter rebound before each
	  * execution.
	  */
	 static PreparedStatement findRoadmapNumber;
	 static PreparedStatement retrieveChannels;
	 static PreparedStatement findRoadmapChanges;
	 static PreparedStatement findKeyword;

	 /**
	  * Copies the vector into an array and sorts it ascending by String.compareTo with a pairwise
	  * exchange sort, quadratic in the count; an empty vector yields an empty array.
	  */
	 private static String[] prepareResults (Vector<String> keywords) {
		 
		 //Copy results into an aray
		 String[] results = new String[keywords.size ()];
		 int i;
		 for (i=0 ; i<results.length ; i++) {
			 results [i] = keywords.elementAt (i);
		 }

		 //Sort results
		 String temp;
		 // After pass i, results[i] holds the smallest remaining string, since every later entry
		 // that sorts before it gets swapped in.
		 for (i=0 ; i<results.length-1 ; i++) {
			 for (int j=i+1 ; j<results.length ; j++) {
				 if (results [i].compareTo (results [j]) > 0) {
					 temp       = results [i];
					 results [i]= results [j];
					 results [j]= temp;
				 }
			 }
		 }

		 return results;
	 }

	 /**
	  * Resolves which roadmap applies to the test at the given datapoint, collects that roadmap's
	  * channels, applies the per-datapoint changes and returns the keywords sorted. Returns a
	  * one-element array holding "No Roadmap" when no roadmap row matches; any database error is
	  * rethrown through GUILib.throwGUIException.
	  */
	 public static String[] getChannels (int testidNum,	// Test location
										 int datapoint) { // Offset in test

		 int roadmap = -1;
		 
		 // Prepares the shared statements here if no Channel has been constructed yet.
		 if (findRoadmapNumber == null) {
			 setConnection ();
		 }
		 try {
			 // Find the roadmap number
			 findRoadmapNumber.setInt (1, testidNum);
			 findRoadmapNumber.setInt (2, testidNum);
			 findRoadmapNumber.setInt (3, datapoint);
			 // The query keeps rows whose effective_datapoint is the highest one not above
			 // datapoint and orders them newest change first, so the first row is the roadmap in
			 // force; e.g. effective points 0 and 500 with datapoint 320 select the roadmap at 0.
			 ResultSet rs = findRoadmapNumber.executeQuery ();
			 if (rs.next ()) {
				 roadmap = rs.getInt (1);
			 }
			 rs.close ();
			 
			 // roadmap is still -1 only when the query returned no row.
			 if (roadmap == -1) {
				 String results[] = new String [1];
				 results [0]="No Roadmap";
				 return results;
			 }

			 // Gather all base channel data and store in the arrays
			 retrieveChannels.setInt (1, testidNum);
			 retrieveChannels.setInt (2, roadmap);
			 retrieveChannels.setInt (3, testidNum);
			 retrieveChannels.setInt (4, roadmap);
			 
			 // Channels come from the roadmap table and its overflow table joined by UNION, so a
			 // pair present in both appears once, ordered by sequence number and then datacode.
			 rs = retrieveChannels.executeQuery ();

			 // Parallel vectors: index i of sequences and keywords describes the same channel, and
			 // addChannel and deleteChannel keep both the same length.
			 Vector<Integer> sequences = new Vector<Integer> (20, 10);
			 Vector<String> keywords   = new Vector<String> (20, 10);
			 int sequence;
			 String keyword;
			 // One Channel is reused to turn each datacode into its keyword. Only its status and
			 // keyword are read after each setDatacode.
			 Channel channel = new Channel ();
			 while (rs.next ()) {
				 sequence = rs.getInt (1); //sequence_num
				 // Datacodes with no matching keyword are dropped here rather than listed.
				 if (channel.setDatacode (rs.getInt (2)) == VALID) { //datacode
					 sequences.addElement (sequence);
					 keywords.addElement  (channel.getChannel ());
				 }
			 }
			 rs.close ();

			 // Update the keywords according to the changes
			 findRoadmapChanges.setInt (1, testidNum);
			 findRoadmapChanges.setInt (2, datapoint);
			 // Changes arrive ordered by sequence and then time, so for one sequence a later edit
			 // acts on the result of the earlier ones.
			 rs = findRoadmapChanges.executeQuery ();
			 while (rs.next ()) {
				 sequence = rs.getInt (1);
				 // For a datacode that is not found, setDatacode sets keyword to null and
				 // addChannel then ignores it, so a failed lookup can still delete but never adds.
				 channel.setDatacode (rs.getInt (2));
				 keyword  = channel.getChannel ();
				 String operation = rs.getString (3);
				 // "D" removes every entry at the sequence, "A" adds one, and any other code
				 // replaces by deleting then adding.
				 if (operation.equals ("D")) {
					 deleteChannel (sequence, sequences, keywords);
				 } else if (operation.equals ("A")) {
					 addChannel    (sequence, keyword, sequences, keywords);
				 } else {
					 deleteChannel (sequence, sequences, keywords);
					 addChannel    (sequence, keyword, sequences, keywords);
				 }
			 }

			 return prepareResults (keywords);

		 } catch (Exception e) {
			 throw GUILib.throwGUIException ("PAMKeywords.getChannels", e);
		 }
	 }
	 
	 /**
	  * Appends the pair unless the keyword is null or the same sequence already holds the same
	  * keyword. This keeps the
	  * two vectors parallel.
	  */
	 private static void addChannel (int           sequence,
			                         String        keyword,
			                         Vector<Integer> sequences,
			                         Vector<String>  keywords) {

		 if (keyword == null) {
			 return;
		 }
		 for (int i=0 ; i<sequences.size() ; i++) {
			 if (sequence == sequences. elementAt (i).intValue ()	&
				 keyword.equals (keywords. elementAt (i))) {
				 return;
			 }
		 }

		 sequences.addElement (sequence);
		 keywords. addElement (keyword);
		 
	 }
	 
	 private static void deleteChannel (int             sequence,
			                            Vector<Integer> sequences,
			                            Vector<String>  keywords) {
		 //Run through sequences and delete any matches
		 for (int i=sequences.size () - 1 ; i>=0 ; i--) {
			 // The loop walks from the end so that removing an element does not shift the indexes
			 // still to be visited; both vectors lose the same index.
			 if (sequence == sequences. elementAt (i).intValue ()) {
				sequences.removeElementAt (i);
				keywords.removeElementAt  (i);
			 }
		 }
	 }

	 /**
	  * setUnits - Assigns the units if they are compatible with this channel
	  */
	  public boolean setUnits (UnitsOfMeasure unitsIn) {

		  // On rejection the units held before stay in place.
		  if (!validUnits (unitsIn)) {
			  // Channel not compatable with unit
			  return false;
		  }

		  units = unitsIn;
		  return true;
	  }

	  /**
	   * Requires a keyword set by setChannel or setDatacode. defaultUnits is assigned by both
	   * methods.
	   */
	  public boolean validUnits (UnitsOfMeasure units) {

		  if (keyword.startsWith("USER")) { // User channel, no verification performed
			return true;
		}
		  
		// Only an extension code above zero has a table entry; with no extension the channel's own
		// default units decide.
		if (extension > 0) {
			
			if (extensionUnits [extension - 2] == 701) {		// Seconds
				return sec.compatable (units);
			} else if (extensionUnits [extension - 2] == 1201) { // Hz
				return hz.compatable (units);
			} else if (extensionUnits [extension - 2] == 5101) { // None
				return none.compatable (units);
			} else {
				return defaultUnits.compatable (units);
			}
			
		} else {
			return defaultUnits.compatable (units);
		}
		
	}

	/**
	 * toString - Creates a string representation of this object
	 */
	 public String toString () {
		 // Status 0 is VALID; any other status prints as INVALID even when a keyword is held, and
		 // valid channels show any set units in parentheses after the keyword.
		 if (status == 0) {
			 if (units == null) {
				 return keyword;
			 } else {
				 return keyword + '(' + units.toString() + ')';
			 }
		 }
		 
		 return "INVALID";
	 }
	 
	 /****************************************************************
	  * search - Returns the keywords containing the search string
	  *
	  */
	 public static Vector<String> search (String search) {
		 if (stmt == null) {
			 setConnection ();
		 }
		    
		 String statement = new String ("SELECT keyword FROM " +
		                                 GUILib.getSchema () + "pam_channel" +
		                                 " WHERE keyword LIKE ? order by keyword");
		 // The text is upper-cased and wrapped in % wildcards, so "drax" matches any keyword
		 // containing DRAX anywhere.
		 String pattern = "%" + search.toUpperCase () + "%";

		 Vector<String> v = new Vector<String> ();
		 try {
			 // A fresh statement is prepared on the shared connection for each call and closed
			 // after the rows are read.
			 PreparedStatement ps = stmt.getConnection ().prepareStatement (statement);
			 ps.setString (1, pattern);
			 ResultSet rs = ps.executeQuery ();
			 while (rs.next()) {
				 String name = new String (rs.getString ("keyword"));
				 v.addElement (name);
			 }
			 rs.close ();
			 ps.close ();
		 } catch (Exception e) {
			 throw GUILib.throwGUIException ("Channel:search", e);
		 }
		 return v;
	 }

	 /**
	  * Channel is the base constructor.  It assigns no information, and
	  * prepares the static statement.
	  */
	 public Channel () {
		 // status stays UNINITIALIZED until setChannel or setDatacode succeeds; the constructor
		 // also makes sure the shared statements exist, which setDatacode needs because it does
		 // not check for them itself.
		 status = UNINITIALIZED;
		 if (stmt == null) {
				 setConnection ();
		 }
	 }
	 
	 /**
	  * Builds the shared statement and the four prepared queries on GUILib's connection, each
	  * table name prefixed by GUILib.getSchema(); calling it again replaces all of them, and a
	  * failure is rethrown as a GUI exception.
	  */
	 private static void setConnection () {
		 Connection    connection = GUILib.getConnection();

		 try {
			 stmt = connection.createStatement();
			 findRoadmapChanges = connection.prepareStatement ("SELECT sequence_num, datacode, operation FROM " +
					                                           GUILib.getSchema () + "pam_channel_changes changes"+
					                                           " WHERE testid_num = ? AND datapoint = ?" +
					                                           " ORDER BY sequence_num, date_time");
             findRoadmapNumber  = connection.prepareStatement ("SELECT roadmap_num FROM " +
            		 										   GUILib.getSchema () + "pam_roadmap_map" +
            		 										   " WHERE testid_num = ?  AND effective_datapoint = ("
                                                             + " select MAX(effective_datapoint) FROM " +
            		 										   GUILib.getSchema() + "pam_roadmap_map" +
            		 										   " WHERE testid_num = ?"
           	                                                 + " AND effective_datapoint <= ?) ORDER BY change_date desc");
             retrieveChannels = connection.prepareStatement ("SELECT sequence_num, datacode FROM " +
            		 										 GUILib.getSchema () + "pam_channel_roadmap roadmap" +
            		 										 " WHERE testid_num = ? AND roadmap_num = ?" +
            		 										 " UNION SELECT sequence_num, datacode FROM " +
            		 										 GUILib.getSchema () + "pam_roadmap_overflow over" +
            		 										 " WHERE testid_num = ? AND roadmap_num = ?" +
            		 										 " ORDER BY sequence_num, datacode");
             // Only the row with preference 1 supplies a datacode's keyword; a null suffix_format
             // comes back as a single space, which setDatacode treats as the named form.
             findKeyword        = connection.prepareStatement ("SELECT keyword, NVL(suffix_format, ' '), default_english_unit FROM " +
            		 		                                   GUILib.getSchema () + "pam_channel WHERE datacode = ?" +
            		 		                                   " AND preference = 1"); 

		 } catch (Exception e) {
			 throw GUILib.throwGUIException ("Channel:setConnection", e);
		 }
		 return;
	 }

	 /**
	  * getStatus - return the status of the class
	  */
	 public int getStatus () {
		 return status;
	 }

	 /**
	  * getStatusMessage - returns string corresponding to current status
	  */
	 public String getStatusMessage () {
		 if        (status ==  VALID) {
					   return "Valid channel keyword";
		 } else if (status ==  UNINITIALIZED) {
			       return "Uninitialized object";
		 } else if (status ==  BAD_SUFFIX) {
			       return "Invalid suffix specified with keyword";
 		 } else if (status ==  NOT_LOCATED) {
			       return "Channel keyword specified does not exist in the database";
		 } else if (status ==  BAD_EXTENSION) {
			       return "Invalid extension specified with keyword";
		 } else {
			       return "Unknown status code: " + status;
		 }
	 }
	 
	 /**
	  * setChannel is the method by which a keyword is assigned to a class.
	  * The keyword can be specified as an xx.yyy extended AD with a suffix
	  * example DRAX100J.TOT@100.  The method returns the resulting status.
	  */
	 public int setChannel (String keyword_in) {
		 ResultSet      rs = null; 
		 // Remove leading and trailing whitespace and convert to upper case
		 String in = keyword_in.trim().toUpperCase();
		 
		 // Find if a suffix is specified and verify it if so
		 int i = in.indexOf ('@');
		 String name;
		 int isuffix;
		 int iextension;
		 // Splitting at the first '@' turns "DRAX100J.TOT@100" into the name "DRAX100J.TOT" and
		 // the suffix text "100".
		 if (i >= 0) {	
			 name = in.substring (0, i);
		 } else {
			 name = in;
		 }
		 if (i >= 0) {
			 String string = new String (in.substring(i+1,in.length()));
			 
			 // An invalid suffix returns BAD_SUFFIX at once, leaving keyword, datacode and
			 // extension as they were.
			 Suffix suffix = new Suffix ();
			 try {
				 suffix.setSuffix (string);
			 } catch (InvalidSuffix e) {
				 status = BAD_SUFFIX;
				 return status;
			 }
			 isuffix = suffix.getCode ();
			 
		 } else {
			 isuffix=0;
		 }

		 // Find if a Statistical Extension is specified and verify it if so
		 i = name.indexOf ('.');
		 
		 // The extension is looked for only in the part before '@', so a '.' inside the suffix is
		 // never taken as one.
		 if (i >= 0) {
			 String string = new String (name.substring (i+1,name.length ()));
			 name = name.substring (0, i);
			 
			 StatisticalExtension extension = new StatisticalExtension ();
			 try {
				extension.setExtension (string);
			 } catch (InvalidExtension e) {
				 status = BAD_EXTENSION;
				 return status;
				  			 }
			 iextension = extension.getCode ();
			 
		 } else {
			 iextension = 0;
		 }
		 
		 // Look if keyword is valid and get its datacode
		 try {
			 // The lookup uses the bare name, without extension or suffix.
			 PreparedStatement ps = stmt.getConnection ().prepareStatement ("SELECT datacode, default_english_unit FROM " +
					                  GUILib. getSchema () + "pam_channel WHERE Keyword = ?");
			 ps.setString (1, name);
			 rs = ps.executeQuery ();
			 if (rs.next()) {
				 datacode = rs.getInt ("datacode");
				 
				 defaultUnits = new UnitsOfMeasure ();
				 defaultUnits.setCode (rs.getInt("default_english_unit"));

			 } else {
				 // On a miss, keyword keeps its earlier value while datacode becomes -1.
				 status   = NOT_LOCATED;
				 datacode = -1; // Set to indicate error
				 rs.close ();
				 ps.close ();
				 return status;
			 }
			 rs.close ();
			 ps.close ();
       	 } catch (Exception e) {
       		 throw GUILib.throwGUIException ("Channel:setChannel", e);
       	 }

       	 // The stored keyword is the full upper-cased text, extension and suffix included.
       	 keyword = in;
		 // Packs the code: the suffix is added to the base datacode, extensions 1 to 13 add
		 // extension times 100000000, and higher extensions add (extension - 13) times 100000000
		 // and negate the sum; e.g. base 12300, suffix 5, extension 3 gives 300012305, and
		 // extension 15 gives -200012305.
		 datacode += isuffix;
		 if (iextension > 13) {
			 datacode = -(datacode + (iextension - 13) * 100000000);
		 } else if (iextension > 0 ) {
			 datacode = datacode + iextension * 100000000;
		 }
		 status = VALID;
		 extension = iextension;	
		 return status;
	 }

	 /**
	  * Get the channel specified
	  */
	 public String getChannel () {
		 if (keyword == null) {
			 return null;
		 } else {
			 return keyword;
		 }
	 }

	 /**
	  * setDatacode - Given a datacode, find the keyword and set it up.
	  */
	 public int setDatacode (int datacode_in) {
		 int extension;
		 int suffix;
		 String suffixFormat = null;
		 int datacode;
		 StringBuffer keybuff = null;
		 // Parse out the extension and suffix
		 if (datacode_in < 0) {
			 // Reverses setChannel's packing: for a negative code the leading part is the
			 // extension minus 13, so -200012305 gives 2, a remainder of 12305, then extension 15.
			 extension = -datacode_in / 100000000;
			 datacode = -datacode_in - extension * 100000000;
			 extension += 13;
		 } else {
			 extension = datacode_in / 100000000;
			 datacode  = datacode_in - extension * 100000000;
		 }

		 // The last two digits are the suffix, so 12305 gives suffix 5 and the base 12300 that is
		 // looked up.
		 suffix = datacode % 100;
		 datacode -= suffix;

		 try {
			 findKeyword.setInt  (1, datacode);
			 ResultSet rs = findKeyword.executeQuery ();
			 if (rs.next ()) {
				 keybuff      = new StringBuffer (rs.getString (1));
				 suffixFormat = rs.getString (2);
				 defaultUnits = new UnitsOfMeasure ();
				 defaultUnits.setCode (rs.getInt (3));
				 // The packed code passed in is kept, not the base.
				 this.datacode = datacode_in;
				 status       = VALID;
			 } else {
				 // A miss clears keyword but leaves extension and units as they were.
				 keyword      = null;
				 this.datacode = -1;
				 status       = NOT_LOCATED;
			 }
			 rs.close ();
		 } catch (Exception e) {
			 throw GUILib.throwGUIException ("Channel:setDatacode", e);
		 }

		 if (status != VALID) {
			 return status;
		 }
		 
		 // extension is updated only after a successful lookup.
		 this.extension = extension;

		 // Add suffix and extension (if any) to keyword and return
		 if (extension != 0) {
			 StatisticalExtension se = new StatisticalExtension ();
			 try {
				 // An extension code that StatisticalExtension rejects is rethrown as a GUI
				 // exception rather than returned as BAD_EXTENSION.
				 se.setCode (extension);
			 } catch (InvalidExtension ie) {
				 throw GUILib.throwGUIException ("setDatacode: datacode_in = " + datacode_in +
						                         "  extension: " + extension, ie);
			 }
			 keybuff.append (".");
			 keybuff.append (se.getExtension ());
		 }
		 if (suffix == 0) {
			 keyword = keybuff.toString ();
			 return VALID;
		 } else {
			 keybuff.append ("@");
			 // The suffix is written as a number when the format is "N" or the code is past the
			 // end of the name list; otherwise code n uses name n-1, so suffix 5 takes the fifth
			 // name.
			 if (suffixFormat.equals ("N") || suffix > Suffix.getSuffixNames ().length) {
				 keybuff.append ("" + suffix);
			 } else {
				 keybuff.append (Suffix.getSuffixNames ()[suffix - 1]);
			 }
			 keyword = keybuff.toString ();
			 return VALID;
		 }
	 }

	 /**
	  * getDatacode - return the current datacode
	  */
	 public int getDatacode () {
		 return datacode;
	 }

	 /**
	  * Returns the description stored for the channel's base datacode, with extension and suffix
	  * stripped. Returns null when status is not VALID, when no row exists, or on any error, which
	  * is printed to System.err rather than thrown.
	  */
	 public String getDescription () {
		 int basecode;
		 if (status != VALID) {
			 return null;
		 } else if (datacode < 0) {
			 // Only the base code is needed here, so the +13 that setDatacode applies to negative
			 // codes is left out.
			 int extension = -datacode / 100000000;
			 basecode = -datacode - extension * 100000000;
		 } else {
			 int extension = datacode / 100000000;
			 basecode  = datacode - extension * 100000000;
		 }

		 int suffix = basecode % 100;
		 basecode -= suffix;
		 
		 String statement = "SELECT description FROM " + GUILib.getSchema ()
      					+ "pam_channel WHERE datacode = " + basecode;
      
		 try {
			 // A separate statement is created on GUILib's connection for each call and closed
			 // before the normal returns.
			 Statement stmt = GUILib.getConnection ().createStatement();
			 ResultSet rs = stmt.executeQuery(statement);
			 if (!rs.next()) {
				 System.err.println ("No description: " + datacode);
				 rs.close  ();
				 stmt.close ();
				 return null;
			 }
			 String temp = rs.getString ("description");
			 rs.close  ();
			 stmt.close ();
			 return temp;
		 } catch (Exception e) {
			 System.err.println (e);
			 e.printStackTrace ();
			 return null;
		 }
	 }
}
