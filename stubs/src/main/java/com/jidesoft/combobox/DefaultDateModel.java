// Stand-in for JIDE Grids (com.jidesoft.combobox, commercial, not in jide-oss): the date model of the date chooser.
package com.jidesoft.combobox;

import java.text.DateFormat;

public class DefaultDateModel {

	public void setDateFormat(DateFormat dateFormat) {
	}
}
