// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the detailed value of one
// test-cell variable, as mach_data_checking reads it.
package com.cybermetrix.cyflex.facade;

/**
 * A variable's value: text variables carry strValue, numeric ones dblValue (strValue null).
 */
public class DetailedVariableValue {

	public String label;
	public String units;
	public String strValue;
	public double dblValue;

	public DetailedVariableValue(String label, String units, String strValue, double dblValue) {
		this.label = label;
		this.units = units;
		this.strValue = strValue;
		this.dblValue = dblValue;
	}
}
