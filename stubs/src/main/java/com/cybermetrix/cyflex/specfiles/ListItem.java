// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): one row of a spec file
// component, as the spec-file readers give it to CyFlexDataStore and mach_data_checking.
package com.cybermetrix.cyflex.specfiles;

/**
 * A row's fields in inputValues; a row with fewer fields than its component needs is not valid.
 */
public class ListItem {

	public String[] inputValues;
	private final boolean valid;

	public ListItem(String[] inputValues, boolean valid) {
		this.inputValues = inputValues;
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
}
