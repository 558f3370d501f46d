/*
 * Edits a date and time as text in the form M/d/yyyy HH:mm, beside a calendar icon that opens a
 * modal date chooser. getComponent builds the text field and the icon, and it must run before
 * setValue, setEnabled or getValue, which use those components. Typed text is checked when the
 * field loses focus, and parse stores the failure text in message for that warning.
 */
package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.specfiles.Field;
import com.cybermetrix.cyflex.utilities.CyflexLib;
import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateTimeField extends Field {
	private final GregorianCalendar calendar = new GregorianCalendar();
	DateChooserPanel datePanel;
	JLabel calendarLabel;
	JDialog dialog;
	private JTextField textField;
	/**
	 * Used for display, for parsing and by the chooser's date model, so all three read and write
	 * the same layout.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy HH:mm");

	/**
	 * The field starts out showing the current time, and a read-only field definition disables
	 * both the text and the icon.
	 */
	public JComponent getComponent() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		textField = CyflexLib.createTextField(12,false);
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				textFieldLostFocusAction();
			}});
		panel.add(textField);
		
		calendarLabel = new JLabel(CyflexLib.getIcon("#calendar.gif"));
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		panel.add(calendarLabel);
		calendarLabel.addMouseListener(new MouseAdapter() {
			  public void mousePressed(MouseEvent e) {
				  calendarAction();
			  }
			});
		
		Date date = new Date();
		calendar.setTime(date);
		setDate(date);
		
		panel.add(Box.createHorizontalGlue());
		
		if (fieldDefinition.readonly) {
			setEnabled(false);
		}
		
		return panel;
	}

	/**
	 * Builds a new chooser and modal dialog on each click, seeded with the date in the text field,
	 * or the current time when that text does not parse. Select copies the chosen date into the
	 * text field; Cancel leaves the text unchanged.
	 */
	private void calendarAction() {
		
		DefaultDateModel dateModel = new DefaultDateModel();
		dateModel.setDateFormat (dateFormat);
		datePanel = new DateChooserPanel(dateModel, false, false, false, "HH:mm", Locale.US);
		datePanel.setTimeDisplayed(true);
		Date date = parse(textField.getText());
		if (date == null) date = new Date();
		datePanel.setSelectedDate(date);
		datePanel.setVisible(true);
		
		dialog = new JDialog(CyflexLib.getFrame(),"Select a Date", true);
		JPanel panel = new JPanel();
		dialog.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(datePanel);
		
		JButton selectButton = new JButton ("Select");
		JButton cancelButton = new JButton ("Cancel");
		panel.add(CyflexLib.createSaveCancelBox(selectButton, cancelButton));
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDate(datePanel.getSelectedDate());
				dialog.dispose();
			}
		});

		dialog.pack();
		dialog.setVisible(true);
	}
	
	/**
	 * message comes from the parse call that valid has just made, so the warning shows that parse
	 * error.
	 */
	private void textFieldLostFocusAction () {
		if (!valid(textField.getText()))
			CyflexLib.showMessage("Invalid Date","The date you entered is not valid:\n"+message);
	}

	public void setEnabled(boolean enabled) {
		// A read-only field can still be disabled but never re-enabled.
		if (fieldDefinition.readonly && enabled) return;
		textField.setEnabled(enabled);
		calendarLabel.setEnabled(enabled);
	}

	public String getValue()  {
		return textField.getText();
	}

	/**
	 * Blank input clears the field, while text that does not parse is replaced by the current time
	 * with no warning.
	 */
	public void setValue(String value) {
		if (value == null || value.trim().equals("")) {
			textField.setText("");
			return;
		} else {
			Date date = parse(value);
			if (date == null) {
				setDate(new Date());
			} else {
				setDate(date);
			}
		}
	}

	private void setDate(Date date) {
		textField.setText(dateFormat.format(date));
	}

	public void addActionListener(java.awt.event.ActionListener l) {}
	
	/**
	 * Blank text, and text equal to defaultString, count as valid without parsing.
	 */
	public boolean valid(String value) {
		if (value == null || value.trim().equals("")) return true;
		if (defaultString != null && value.equals(defaultString)) return true;
		Date date = parse(value);
		return date != null;
	}

	private Date parse(String inString) {
		Date date;
		try {
			// Non-lenient parsing rejects out-of-range parts, such as day 31 in a 30-day month,
			// instead of rolling them into the next month.
			dateFormat.setLenient(false);
			date = dateFormat.parse(inString);
		} catch (ParseException e) {
			message = e.getMessage();
			date = null;
		}
		return date;
	}

}
