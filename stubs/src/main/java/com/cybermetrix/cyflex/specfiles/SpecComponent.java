// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): one component (section) of a
// spec file, holding its rows.
package com.cybermetrix.cyflex.specfiles;

import java.util.ArrayList;
import java.util.List;

public class SpecComponent {

	private final String name;
	private final int minimumFields;
	private final List<ListItem> values = new ArrayList<ListItem>();

	public SpecComponent(String name, int minimumFields) {
		this.name = name;
		this.minimumFields = minimumFields;
	}

	public String getName() {
		return name;
	}

	public int getMinimumFields() {
		return minimumFields;
	}

	/**
	 * @return the rows in file order
	 */
	public List<ListItem> getValues() {
		return values;
	}
}
