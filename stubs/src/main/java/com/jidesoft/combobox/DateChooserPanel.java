// Stand-in for JIDE Grids (com.jidesoft.combobox, commercial, not in jide-oss): the date chooser panel,
// a spinner over a date with the time shown when asked.
package com.jidesoft.combobox;

import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateChooserPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());
	private final String timeFormat;

	public DateChooserPanel(DefaultDateModel model, boolean showWeekNumbers, boolean showNoneButton,
			boolean showTodayButton, String timeFormat, Locale locale) {
		this.timeFormat = timeFormat;
		setTimeDisplayed(false);
		add(spinner);
	}

	public void setTimeDisplayed(boolean displayed) {
		spinner.setEditor(new JSpinner.DateEditor(spinner, displayed ? "M/d/yyyy " + timeFormat : "M/d/yyyy"));
	}

	public void setSelectedDate(Date date) {
		spinner.setValue(date);
	}

	public Date getSelectedDate() {
		return (Date) spinner.getValue();
	}
}
