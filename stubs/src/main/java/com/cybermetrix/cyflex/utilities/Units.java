// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the test cell's table of units
// of measure. The stand-in's table is the units of the simulated test cell, with their aliases.
package com.cybermetrix.cyflex.utilities;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Units {

	private static final Set<String> names = new HashSet<String>();

	/**
	 * Loads the table; later calls do nothing.
	 */
	public static synchronized void readFile() {
		if (names.isEmpty())
			names.addAll(Arrays.asList("NONE", "INTEGER", "PCT", "S", "MIN", "HR", "HZ", "RPM", "DEG_K", "DEG_C",
					"DEG_F", "PA", "KPA", "BAR", "IN_HG", "PSI", "KG/S", "KG/HR", "LB/HR", "LB/MIN", "N*M", "FT_LB",
					"W", "KW", "HP", "J/KG", "MJ/KG", "M3", "L", "KG/M3", "M3/S", "L/HR"));
	}

	/**
	 * @return whether the name (any case) is a unit of the table
	 */
	public static synchronized boolean isUnit(String name) {
		readFile();
		return names.contains(name.trim().toUpperCase());
	}
}
