// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the facade to the test cell's
// variables, with the members the project calls (CyFlexDataStore, mach_data_checking).
package com.cybermetrix.cyflex.facade;

/**
 * The variables of a test cell, by label. Every answer has one entry per label, in the order asked.
 */
public interface CyFlexInterface {

	/**
	 * @return the unit of each variable: "STRING" for a text variable, null for an unknown label
	 */
	String[] getUnits(String[] labels);

	/**
	 * @return the value of each numeric variable (NaN for an unknown or text one)
	 */
	double[] getValuesDouble(String[] labels);

	/**
	 * @return the value of each text variable (null for an unknown one; a number as its text)
	 */
	String[] getValuesString(String[] labels);

	/**
	 * @return each variable's value, text in strValue or a number in dblValue; null for an unknown label
	 */
	DetailedVariableValue[] getValuesDetailed(String[] labels);
}
