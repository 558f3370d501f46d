// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a text field that turns what
// is typed into upper case.
package com.cybermetrix.cyflex.utilities;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class UpperCaseTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public UpperCaseTextField(int columns) {
		super(new PlainDocument() {
			private static final long serialVersionUID = 1L;

			@Override
			public void insertString(int offset, String text, AttributeSet a) throws BadLocationException {
				super.insertString(offset, text == null ? null : text.toUpperCase(), a);
			}
		}, null, columns);
	}
}
