// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the engine specs file reader.
// Components, in order: [engine], [parameters], [test]. A row is "KEYWORD VALUE": a value in quotes
// is text, one written NUMBER[UNITS] is a number in those units, a bare one an integer.
package com.cybermetrix.cyflex.applications;

import com.cybermetrix.cyflex.specfiles.SpecFile;

public class engine_specs extends SpecFile {

	public engine_specs() {
		super(new String[] { "engine", "parameters", "test" }, new int[] { 2, 2, 2 });
	}
}
