/*
 * Holds one statistical extension as a short code and converts between that code, its two-letter
 * table name and its description. Table entry i maps to code i + 2, so the 25 entries cover codes
 * 2 to 26, and code 1 is never accepted by either setter.
 */
package com.britenor.pam.prog.corba_gui;

/**
 * A statistical extension code. Code 0 means no extension; codes from 2
 * upward select the entries of the extension table in order.
 */

public class StatisticalExtension {

    /**
     * Each row is a name and a description; row order sets the codes, so inserting a row renumbers
     * every later entry.
     */
    private static String extensions[][] = {{"MN", "Minimum"},{"MX","Maximum"},{"RN","Range"},
            {"SD","Standard deviation"},{"CV","Coefficient of variance"},{"ST","Start time"},{"EN","End time"},
            {"TN","Time of minimum"},{"TX","Time of maximum"},{"C1","Slope of linear regression"}, {"C0","Intercept of linear regression"},{"IV","Initial value"},
            {"FV", "Final value"}, {"DL", "Delta (Final - initial)"}, {"IN", "Integral - Newton"}, {"IT", "Integral - trapezoidal"},
            {"RS", "R-squared"}, {"E0","Standard error esimate"}, {"E1", "Standard error estimate of slope"},{"RA","Sample rate (HZ)"},{"NM", "Number of samples"},
            {"XE", " "}, {"RX", " "}, {"SE", "Student_t"}, {"RC", "Requested confidence"}};

    private short extension = 0; // 0 == no extension

    /*********************
     * setCode()
     *********************/
    public void setCode(int code) throws InvalidExtension {
        // Rejects 0 and 1 as well as codes above the table: with 25 rows the accepted range is 2
        // to 26, and setCode(26) selects "RC".
        if (code < 2 || code > extensions.length + 1) {
            throw new
                InvalidExtension("Extension out of range");
        }
        extension = (short)code;
    }

    /*********************
     * getCode()
     *********************/
    public int getCode() { return extension; }

    /*********************
     * getExtensionNames()
     *********************/
    public static String[] getExtensionNames() {
	String[] names = new String[extensions.length];
	for (int i = 0; i < names.length; i++) {
	    names[i] = extensions[i][0];
	}

	return names;
    }

    /*********************
     * getExtension()
     *********************/
    public String getExtension() {
        // Code 0, the default before any setter is called, prints as two blanks; a code outside
        // the table prints as "xx".
        if (extension == 0) {
	    return "  ";
	} else if (extension >= 2 && extension <= extensions.length + 1) {
	    return extensions[extension-2][0];
	}
	return "xx";
    }

    /**
     * Returns a blank for code 0, the row's description for codes 2 to 26, and the bare number
     * otherwise.
     */
    public String getDescription() {
	if (extension == 0)
	    return " ";
	else if (extension >= 2 && extension <= extensions.length +1)
	    return extensions[extension - 2][1];
	else
	    return "" + extension;
    }

    /*********************
     * setExtension()
     *********************/
    public void setExtension(String extension_string)
    throws InvalidExtension {
	// Matching ignores case: "mx" finds row 1 and stores code 3, and an unknown name throws
	// without changing the stored code.
	String temp = extension_string.toUpperCase();
	int    i;
	for (i = 0; i < extensions.length; i++) {
	    if (temp.equals(extensions[i][0])) {
		break;
	    }
	}
	if (i < extensions.length) {
	    extension = (short)(i + 2); // table entries start at code 2
	} else {
	    throw new InvalidExtension("Extension out of range");
        }
    }
}
