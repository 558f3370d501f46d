// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a spec-panel field holding a
// unit of measure of the test cell's units table.
package com.cybermetrix.cyflex.specfiles;

import com.cybermetrix.cyflex.utilities.Units;
import com.cybermetrix.cyflex.utilities.UpperCaseTextField;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class UnitsField extends Field {

	private UpperCaseTextField textField;

	public JComponent getComponent() {
		if (textField == null) {
			textField = new UpperCaseTextField(fieldDefinition.columns);
			textField.setText(fieldDefinition.defaultValue);
			textField.setToolTipText(fieldDefinition.toolTip);
			textField.setEnabled(!fieldDefinition.readonly);
		}
		return textField;
	}

	public String getValue() {
		return textField.getText().trim();
	}

	public void setValue(String value) {
		textField.setText(value == null ? "" : value);
	}

	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled && !fieldDefinition.readonly);
	}

	/**
	 * Blank is valid; otherwise the unit must be in the units table.
	 */
	public boolean valid(String value) {
		if (value == null || value.trim().isEmpty() || Units.isUnit(value))
			return true;
		message = "Unknown unit: " + value;
		return false;
	}

	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}
}
