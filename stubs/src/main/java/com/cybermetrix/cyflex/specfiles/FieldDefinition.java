// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the definition of one field of
// a spec panel, as the PAM GUIs build it.
package com.cybermetrix.cyflex.specfiles;

public class FieldDefinition {

	public String label;
	public String defaultValue;
	/** A read-only field can never be enabled; no constructor sets it. */
	public boolean readonly;
	/** The third constructor argument (true in every call of the PAM GUIs, whose fields are editable). */
	public boolean required;
	public int columns;
	public int minimumLength;
	public String[] choices;
	public String toolTip;
	public Field field;
	public Object parent;

	public FieldDefinition(String label, String defaultValue, boolean required, int columns, int minimumLength,
			String[] choices, String toolTip) {
		this(label, defaultValue, required, columns, minimumLength, choices, toolTip, null, null);
	}

	public FieldDefinition(String label, String defaultValue, boolean required, int columns, int minimumLength,
			String[] choices, String toolTip, Field field, Object parent) {
		this.label = label;
		this.defaultValue = defaultValue;
		this.required = required;
		this.columns = columns;
		this.minimumLength = minimumLength;
		this.choices = choices;
		this.toolTip = toolTip;
		this.field = field;
		this.parent = parent;
	}
}
