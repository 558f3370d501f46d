package com.britenor.pam.prog.corba_gui;

/** Most of the suffixes are fixed codes, but any suffix </br>
 *  that is a number from 0 to 99 is also allowed.
 *  While this seems inconsistent, it is true. </br>
 *
 * <b>Fixed Values</b>:</br>
 * <ul>
 * <li>L -  0001 Left</li>
 * <li>R -  0002 Right</li>
 * <li>RF -  0003 Right front</li>
 * <li>RR -  0004 Right rear</li>
 * <li>LF -  0005 Left front</li>
 * <li>LR -  0006 Left rear </li>
 * <li>RM -  0007 Right middle</li>
 * <li>LM -  0008 Left middle</li>
 * <li>F -  0009 Forward</li>
 * <li>I1 -  0010-0018, inboard 1 through 9</li>
 * </ul>
 * <b>Numeric Values</b>:<br>
 *   Any numeric value from 0 to 99 is accepted and used directly as the
 *   suffix code.
 *<br/>
 * <b>Special values</b></br>
 *<ul>
 * <li>blank -  0000             any</li>
 * <li>xx    - negative	invalid suffix</li>
 *</ul>
 */

public class Suffix {

    public static boolean CHANNEL  = true;
    public static boolean PARAMETER= false;

    private static String suffixes[] = {"L","R","RF","RR","LF","LR","RM","LM","F","I1",
                                           "I2","I3","I4","I5","I6","I7","I8","I9"};

    /**
     * 0 means any suffix. Codes 1 to 18 are the named suffixes and 19 to 99 are plain numbers.
     */
    private byte  suffix = 0; // default to ignore
    private boolean channel_suffix = CHANNEL; // false means parameter suffix, default to channel type suffix

    /*************************
     * setCode()
     *************************/
    public void setCode(int code) throws InvalidSuffix {
        // Every code from 0 to 99 fits in a byte, so the cast keeps its sign.
        if (code < 0 || code > 99) {
            throw new
                InvalidSuffix("Suffix out of range");
        }
        suffix = (byte)code; // 0-99 map directly to the suffix codes
    }

    /*************************
     * getCode()
     *************************/
    public int getCode() { return suffix; }
    
    /**************************
     * setChannel()
     **************************/
    public void setChannel(boolean type) {
        channel_suffix = type; 
    }

    /***************************
     * isChannel()
     **************************/
    public boolean isChannel() {
	return channel_suffix; 
    }

    /***************************
     * getSuffixNames()
     **************************/
    public static String[] getSuffixNames() {
        return suffixes;
    }
    
    /***************************
     * getSuffix()
     **************************/
    public String getSuffix() {
        // Neither setter stores a negative code, so "xx" comes only from a negative byte.
        if (suffix < 0) {
	    return "xx";
	} else if (suffix == 0) {
	    return "  ";
	} else if (suffix <= suffixes.length) {
	    // Code n names entry n - 1; e.g. code 10 is "I1" and code 18 is "I9".
	    return suffixes[(suffix-1)];
	}
	// Codes 19 to 99 print as their number, e.g. "25".
	return Byte.toString(suffix);
    }

    /**************************
     * setSuffix()
     **************************/
    public void setSuffix(String suffix_string)
    throws InvalidSuffix {
        // check each of suffixes for a match with userinput
	String temp = new String(suffix_string.toUpperCase());
	int    i;
        
        for (i = 0; i < suffixes.length; i++) {
	    if (temp.equals(suffixes[i])) {
		break;
	    }
	}
        if (i < suffixes.length) {
	    // Named suffixes take codes 1 to 18, one more than their index.
	    suffix = (byte)(i+1); // known suffix
        } else {
	    // Try to parse it as a single number
            try {
		// A number is stored as a raw code, so "5" becomes code 5 and reads back as "LF". An input
		// outside 0 to 99, or one that is not a number, becomes InvalidSuffix.
		int itemp = Integer.parseInt(temp);
		setCode(itemp);
	    } catch (Exception e) {
		throw new InvalidSuffix("Bad suffix: " + suffix_string);
	    }
	}
    }
}
