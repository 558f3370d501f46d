// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the PAM specs file reader.
// Components, in order: [general], [parameters], [variables]. A [variables] row is
// "CYFLEX_LABEL KIND KEYWORD [KEYWORD ...]": the test-cell variable, a field the callers skip, and
// the Mach keywords it feeds (at least the label and the kind).
package com.cybermetrix.cyflex.specfiles;

public class pam_specs extends SpecFile {

	public pam_specs() {
		super(new String[] { "general", "parameters", "variables" }, new int[] { 1, 2, 2 });
	}
}
