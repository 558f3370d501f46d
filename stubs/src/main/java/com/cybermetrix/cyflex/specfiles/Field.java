// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a field of a spec panel, the
// base of the PAM GUIs' date field and of UnitsField.
package com.cybermetrix.cyflex.specfiles;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * A subclass builds its component and reads, writes and checks its value; a failed check leaves
 * its reason in message.
 */
public abstract class Field {

	protected FieldDefinition fieldDefinition;
	protected String defaultString;
	protected String message;
	protected Mediator mediator;

	public void setFieldDefinition(FieldDefinition fieldDefinition) {
		this.fieldDefinition = fieldDefinition;
		this.defaultString = fieldDefinition.defaultValue;
	}

	public void setMediator(Mediator mediator) {
		this.mediator = mediator;
		mediator.register(this);
	}

	public abstract JComponent getComponent();

	public abstract String getValue();

	public abstract void setValue(String value);

	public abstract void setEnabled(boolean enabled);

	public abstract boolean valid(String value);

	public abstract void addActionListener(ActionListener l);
}
