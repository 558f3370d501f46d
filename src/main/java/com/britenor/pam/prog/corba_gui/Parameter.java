package com.britenor.pam.prog.corba_gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
* Class to create a parameter from a keyword string.
* Class does parsing of string plus verifies
*   the keyword is valid.
*/
public class Parameter
{
	private String keyword;
	private int datacode;
	private int status;
	private UnitsOfMeasure defaultUnits;
	private UnitsOfMeasure units = null;

	/**
	 * The statements are static and shared by all instances. They are prepared once, on the first
	 * constructor or search call that finds stmt null.
	 */
	private static Statement stmt = null;
	private static PreparedStatement findParameters;
	private static PreparedStatement findKeyword;
	private static PreparedStatement findDatacode;
	private static PreparedStatement searchKeywords;

	/** Status flag for valid parameter. */
	public static final int VALID = 0;

	/** Status flag for uninitialized object. */
	public static final int UNINITIALIZED = 1;

	/** Status flag for valid keyword name, but invalid suffix. */
	public static final int BAD_SUFFIX = 2;

	/** Status flag for valid keyword name specified does not exist in database */
	public static final int NOT_LOCATED = 3;

        /**
	* Deletes a parameter keyword from a Vector.
	* @param keyword Keyword to delete
	* @param results Vector of valid keywords to delete from
	*/
	private static void deleteParameter(String keyword, Vector results)
	{
		// Walks backwards so that removing an element does not shift an unvisited element into the
		// current index.
		for (int i = results.size() - 1; i >= 0; i--)
		{
			if (keyword.equals((String)results.elementAt(i)))
			{
				results.removeElementAt(i);
			}
		}
	}

        /**
	* Adds a parameter keyword to a vector if it is not
	* already present in the Vector.
	* @param keyword Keyword to add
	* @param results Vector of valid keywords to add to
	*/
	private static void addParameter(String keyword, Vector<String> results)
	{
		for (int i = 0; i < results.size(); i++)
		{
			if (keyword.equals(results.elementAt(i)))
			{
				return;
			}
		}
		results.addElement(keyword);
	}

        /**
	* Set up parameters.
	* @param testidNum Testid to get parameters for
	* @param datapoint Datapoint to determine parameters for
	* @return Parameters that were in use at the specified datapoint
	* @exception GUIException Connect not available or invalid SQL
	*/
	public static String[] getParameters(int testidNum, int datapoint)
	{
		try
		{
			// Building a Parameter prepares the shared statements when stmt is null, so
			// findParameters is ready before it is used below.
			Parameter parameter = new Parameter();

			// Placeholder for valid keyword names
			Vector<String> keywords = new Vector<String>(10, 5);

			// Retrieve all of the change records that are effective with this datapoint.
			findParameters.setInt(1, testidNum);
			findParameters.setInt(2, datapoint);
			ResultSet result = findParameters.executeQuery();
			// Rows come back ordered by effective_datapoint, paramcode and change_date, so the
			// changes are replayed in the order they took effect. "A" adds once, "D" removes, and
			// any other code leaves exactly one copy.
			while (result.next())
			{
				// Create a keyword
				parameter.setDatacode(result.getInt(1));
				String parameterName = parameter.getParameter();
				if (parameterName == null)
				{
					// No preferred keyword exists for this datacode, so there is nothing to list.
					continue;
				}

				// Look at the operation field to delete and/or add the parameter
				String operation = result.getString(2);
				if (operation.equals("A"))
				{
					// Add the keyword
					addParameter(parameterName, keywords);
				}
				else if (operation.equals("D"))
				{
					// Delete the keyword
					deleteParameter(parameterName, keywords);
				}
				else
				{
					// Delete the keyword then add it
					deleteParameter(parameterName, keywords);
					addParameter(parameterName, keywords);
				}
			} // end while
	
			return prepareResults(keywords);
		} // end try
		catch (Exception e)
		{
			throw GUILib.throwGUIException(
				"PAMKeywords.getParameters", e);
		}
	} // end getParameters()

        /**
	* Copy the parameter names out of the vector into an array and sort.
         * @param keywords Vector containing parameter names
	 * @return String list of parameter names
	 */
	private static String[] prepareResults(Vector keywords)
	{
		// Put all of the results into an array.
		String[] results = new String[keywords.size()];
		int i;
		for (i = 0; i < results.length; i++)
		{
			results[i] = ((String)keywords.elementAt(i));
		}

		// bubble sort the results
		for (i = 0; i < results.length - 1; i++)
		{
			for (int j = i + 1; j < results.length; j++)
			{
				if (results[i].compareTo(results[j]) > 0)
				{
					String temp = results[i];
					results[i] = results[j];
					results[j] = temp;
				}
			}
		}

		return results;
	} // end prepareResults()

        /**
	* Set the units for the parameter.
	* @param unitsIn Units to use
	* @return true = success; false = units incompatable
	*/
	public boolean setUnits(UnitsOfMeasure unitsIn)
	{
		if (!validUnits(unitsIn))
		{
			return false;
		}

		units = unitsIn;

		return true;
	}

        /**
	* Valid to switch to specified units.
	* @param units Units to check for
	* @return true = valid units for parameter; false = invalid specified units
	*/
	public boolean validUnits(UnitsOfMeasure units)
	{
		// defaultUnits is set only by a successful setParameter, so this requires that call first.
		return defaultUnits.compatable(units);
	}
       /**
	* Convert object to return keyword string.
	* @return If INVALID, returns "INVALID" else keyword
	*/
	public String toString()
	{
		if (status == VALID)
		{
			if (units == null)
			{
				return keyword;
			}
			// Units are shown in parentheses after the keyword, as in "KW(units)".
			return keyword + '(' + units.toString() + ')';
		}

		return new String("INVALID");
	}

       /**
	* Returns an alphabetized Vector of keywords LIKE the search argument.
	* @param search String argument
	* @return Vector of keywords LIKE the search argument
	* @exception GUIException Connect not available or invalid SQL
	*/
	public static Vector<String> search(String search)
	{
		if (stmt == null)
		{
			setConnection();
		}

		Vector<String> v = new Vector<String>();
		try
		{
			// Matches the search text anywhere in the keyword, upper-cased: "rpm" becomes "%RPM%".
			searchKeywords.setString(1, "%" + search.toUpperCase() + "%");
			ResultSet result = searchKeywords.executeQuery();
			while (result.next())
			{
				String val = new String(result.getString("keyword"));
				v.addElement(val);
			}

			return v;
		}
		catch (Exception e)
		{
			throw GUILib.throwGUIException(
				"Parameter:search", e);
		}
	}

       /**
	* Sole constructor.
	* Ensures uninitialized object marked invalid & connection data is
	* available.
	*/
	public Parameter()
	{
		status = UNINITIALIZED;
		if (stmt == null)
		{
			setConnection();
		}
	} // end Parameter()

       /**
        *  Get the database connection and set up prepared statements.
        */
    private static void setConnection() {
        Connection conn = GUILib.getConnection();
	try
	{
		stmt = conn.createStatement();
		findParameters = conn.prepareStatement(
			"select paramcode, operation from pam_parameters " +
			"where testid_num = ? " +
			" and effective_datapoint <= ? " +
			" order by effective_datapoint, paramcode, change_date");
		findKeyword = conn.prepareStatement("select keyword, nvl(suffix_format, ' ') from " +
			"pam_param where datacode = ? and preference = 1");
		findDatacode = conn.prepareStatement("select datacode, default_english_unit " +
			"from pam_param where keyword = ?");
		searchKeywords = conn.prepareStatement("select keyword from pam_param where keyword like ? " +
			"order by keyword");
	}
	catch (Exception e)
	{
		throw GUILib.throwGUIException(
			"UnitsOfMeasure:Constructor", e);
	}
    } // end setConnection()

       /**
        * Getselected parameter's status
	* @return Set status code
	*/
	public int getStatus()
	{
		return status;
	} // end getStatus()

        /**
	* Used to retrieve the corresponding status message
        * @return String containing status message
	*/
	public String getStatusMessage()
	{
		if (status == VALID)
		{
			return new String("Valid parameter keyword");
		}
		else if (status == UNINITIALIZED)
		{
			return new String("Uninitialized object");
		}

		else if (status == BAD_SUFFIX)
		{
			return new String("Invalid suffix specified with keyword");
		}

		else if (status == NOT_LOCATED)
		{
			return new String("Parameter keyword specified does not exist in the database");
		}
		else
		{
			return new String("Unknown status code: " + status);
		}
	}

       /**
	* Use passed string to set a keyword to a parameter & set datacode.
	* @param keyword_in String containing a keyword with possible suffix
	*   (e.g., keyword, keyword@3)
	* @return Set status code
	*/
	public int setParameter(String keyword_in)
	{
		ResultSet result = null;

		// Remove any leading and trailing whitespace.
		String keyword2 = keyword_in.trim();

		// Look for a suffix character.
		int i = keyword2.indexOf('@');

		// Separate the keyword name from the suffix.
		String keyword1;
		if (i >= 0)
		{
			keyword1 = keyword2.toUpperCase().substring(0, i);
		}
		else
		{
			keyword1 = keyword2.toUpperCase();
		}

		int suffixCode;
		if (i >= 0)
		{
			// Validate suffix
			String suffix = new String(keyword2.toUpperCase().substring(i + 1, keyword2.length()));
			Suffix s = new Suffix();
			try
			{
				s.setSuffix(suffix);
			}
			catch (InvalidSuffix e)
			{
				status = BAD_SUFFIX;
				return status;
			}
			suffixCode = s.getCode();
		}
		else
		{
			suffixCode = 0;
		}

		// Look up the keyword's datacode and default units.
		try
		{
			findDatacode.setString(1, keyword1);
			result = findDatacode.executeQuery();
			// Not found leaves keyword, datacode and defaultUnits as they were before the call.
			if (!result.next())
			{
				status = NOT_LOCATED;
				return status;
			}
			else
			{
				datacode = result.getInt("datacode");

				defaultUnits = new UnitsOfMeasure();
				defaultUnits.setCode(result.getInt("default_english_unit"));
			}
		}
		catch (Exception e)
		{
			throw GUILib.throwGUIException("Parameter:setParameter", e);
		}

		// The stored keyword is upper-cased and keeps its "@suffix" text.
		keyword = keyword2.toUpperCase();

		// Add the suffix code into the datacode.
		if (datacode < 0)
		{
			datacode -= suffixCode;
		}
		else
		{
			if (suffixCode > 9)
			{
				datacode += (suffixCode - 9) * 100000;
			}
			else
			{
				datacode += suffixCode;
			}
		}

		status = VALID;
		return status;
	} // end setParameter()

       /**
        * Returns the parameter keyword string
	* @return String | null if parameter not defined
	*/
	public String getParameter()
	{
		if (keyword == null)
		{
			return null;
		}

		return keyword;
	} // end getParameter()

        /**
	* Set datacode for this object.
	* @param datacode_in
	* @return Set status code
	*/
	public int setDatacode(int datacode_in)
	{
		// Suffix format of the parameter once it is found in the database.
		String suffixOut = null;
		StringBuffer keywordStrBuf = null;
		int datacodeSearch;
		int suffixCode;
		/*
		 * Negative datacodes carry the suffix as the remainder after
		 * dividing by 100.
		 */
		if ((datacode_in >= 8000 && datacode_in <= 8029) ||
		    (datacode_in >= 8211 && datacode_in <= 8283) ||
		     datacode_in == 7181)
		{
			datacodeSearch = datacode_in;
			suffixCode = 0;
		}
		else if (datacode_in < 0)
		{
			// Negative datacodes keep the suffix in the last two digits: -1234 searches -1200 with
			// suffix 34. This reverses the negative branch of setParameter.
			datacodeSearch = 100 * (datacode_in / 100);
			suffixCode = -datacode_in + datacodeSearch;
		}
		else if (datacode_in > 99999)
		{
			// Datacodes above 99999 hold suffixes over 9 in the hundred-thousands digits: 304560
			// searches 4560 with suffix 3 + 9 = 12.
			datacodeSearch = datacode_in % 100000;
			suffixCode = (datacode_in / 100000) + 9;
		}
		else
		{
			// Otherwise the last digit is the suffix: 4567 searches 4560 with suffix 7.
			suffixCode = (datacode_in % 10);
			datacodeSearch = datacode_in - suffixCode;
		}

		try
		{
			findKeyword.setInt(1, datacodeSearch);
			ResultSet result = findKeyword.executeQuery();
			if (result.next())
			{
				keywordStrBuf = new StringBuffer(result.getString(1));
				suffixOut = result.getString(2);
				status = VALID;
			}
			else
			{
				keyword=null;
				status = NOT_LOCATED;
			}

			result.close();
		}
		catch (Exception e)
		{
			throw GUILib.throwGUIException("setDatacode", e);
		}

		// On a failed lookup, keyword is null and datacode is -2, so getParameter returns null
		// afterwards.
		if (status != VALID)
		{
			datacode = -2;
			return status;
		}

		datacode = datacode_in;

		if (suffixCode == 0)
		{
			keyword = keywordStrBuf.toString();
			return VALID;
		}

		keywordStrBuf.append('@');
		// Uses the suffix name at index suffixCode - 1, unless the row's suffix format is "N" or
		// the code is past the end of the name list. In those cases the number itself is appended,
		// as in "KW@12".
		if (!suffixOut.equals("N") && suffixCode <= Suffix.getSuffixNames().length)
		{
			keywordStrBuf.append(Suffix.getSuffixNames()[suffixCode - 1]);
		}
		else
		{
			keywordStrBuf.append("" + suffixCode);
		}

		keyword = keywordStrBuf.toString();

		return VALID;
	} // end setDatacode()

        /**
	* @return Datacode of parameter
	*/
	public int getDatacode()
	{
		return datacode;
	} // end getDatacode()
} // end Parameter
