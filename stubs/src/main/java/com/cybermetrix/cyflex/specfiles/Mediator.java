// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the mediator that joins the
// fields of one spec panel (the PAM request panel's date fields share one).
package com.cybermetrix.cyflex.specfiles;

import java.util.ArrayList;
import java.util.List;

public class Mediator {

	private final List<Field> fields = new ArrayList<Field>();

	void register(Field field) {
		if (!fields.contains(field))
			fields.add(field);
	}
}
