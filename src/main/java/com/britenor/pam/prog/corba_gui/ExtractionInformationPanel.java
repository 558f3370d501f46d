/*
 * Builds the extraction section of the request form and moves its settings between the Swing
 * controls and a shared RequestInformation object. The constructor lays out the rows, fetches the
 * retrieval options from the server and then queues modelToView, so the controls show the current
 * request values once construction is done. Clicks in the uncertainty radio group go to
 * populateUncertainty, and clicks in the extended-data group go to ExtendedDataListener; each
 * enables only the fields that choice uses. viewToModel copies the selections back and is the only
 * method here that writes to the RequestInformation.
 */
package com.britenor.pam.prog.corba_gui;

import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.cybermetrix.cyflex.utilities.CyflexLib;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/** The extraction information panel. */
class ExtractionInformationPanel extends JPanel implements ActionListener {
	ButtonGroup extendedDataGroup;
	ButtonGroup uncertaintyGroup;
	ExtendedDataListener extendedDataListener;
	RequestInformation requestInformation;
	JButton spcGroupNameSearchButton;
	JTextField coverageFactorField;
	JTextField spcGroupNameField;
	JTextField rapidStandardDatapoints;
	JLabel rapidStandardDatapointLabel;
	/**
	 * Stays null when the option list could not be fetched, and viewToModel then stores an empty
	 * option array.
	 */
	private JList<REQUEST_OPTION> retrievalOptions;
	
	/**
	 * Sorted by name in the constructor before the JList is built from it, so list index i and
	 * options[i] are the same entry, which the tooltip lookup relies on.
	 */
	private REQUEST_OPTION[] options;
	ExtractionInformationPanel(RequestInformation requestInformation) {
		this.requestInformation = requestInformation;
		extendedDataListener = new ExtendedDataListener();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
				"Extraction Information"));

		// Line 1
		Box box = Box.createHorizontalBox();
		add(box);
		box.add(new JLabel("Specify how you want to retrieve your data."));
		box.add(Box.createHorizontalGlue());
		add(Box.createRigidArea(new Dimension(0, 15)));
		// Line 2
		try {
			// A failure here is shown in a dialog instead of being thrown, so the panel still
			// builds without the option row; showMessage throws GUIException if no frame has been
			// set, so the frame must be registered before this panel is built.
			MachRetrieval retrieval = GUILib.getRetrievals();
			options = retrieval.getResultOptions();
		} catch (Exception e) {
			GUILib.showMessage("Result List Unavailable", "The available results list is not available:\n"
					+ e.getMessage());
			options = null;
		}
		if(options != null) {
			Arrays.sort(options, new RequestOptionComparator());
			
			box = Box.createHorizontalBox();
			add(box);
			box.add(new JLabel("Select one or more retrieval option: "));
			int maxSize = -1;
			for(int i = 0; i < options.length; ++i) {
				if(options[i].name.length() > maxSize) maxSize = options[i].name.length();
			}
			
			// Tooltips come from the array, not the renderer: locationToIndex returns the nearest
			// row, so hovering below the last row still shows the last option's description.
			retrievalOptions = new JList<REQUEST_OPTION>(options) {
				public String getToolTipText(MouseEvent event) {
					int location = locationToIndex(event.getPoint());
					return options[location].description;
				}
			};
			retrievalOptions.setCellRenderer(new RequestListCellRenderer());
			retrievalOptions.setVisibleRowCount(3);
			for(REQUEST_OPTION ro : options) {
				// Preselects the $DATA option if the server offers one and scrolls it into view;
				// with no match nothing starts selected.
				if(ro.name.equals("$DATA")) {
					retrievalOptions.setSelectedValue(ro, true);
					break;
				}
			}
			retrievalOptions.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			box.add(new JScrollPane(retrievalOptions));
			box.add(Box.createHorizontalGlue());
		}
		// Line 3
		box = Box.createHorizontalBox();
		add(box);
		box.add(new JLabel("Uncertainty retrievals:"));
		box.add(Box.createHorizontalGlue());
		// Line 4
		box = Box.createHorizontalBox();
		add(box);
		uncertaintyGroup = new ButtonGroup();
		// These three buttons report to actionPerformed on this panel, while the extended-data
		// group below reports to ExtendedDataListener.
		pam_data_gui.addRadio("None", box, uncertaintyGroup, this);
		box.add(Box.createRigidArea(new Dimension(15, 0)));
		pam_data_gui.addRadio("Model", box, uncertaintyGroup, this);
		box.add(Box.createRigidArea(new Dimension(15, 0)));
		pam_data_gui.addRadio("SPC", box, uncertaintyGroup, this);
		box.add(Box.createHorizontalGlue());
		// Line 5
		box = Box.createHorizontalBox();
		add(box);
		box.add(Box.createRigidArea(new Dimension(20, 0)));
		box.add(new JLabel("Coverage factor: "));
		coverageFactorField = CyflexLib.createTextField(6, false);
		box.add(coverageFactorField);
		box.add(Box.createHorizontalGlue());
		// Line 6
		box = Box.createHorizontalBox();
		add(box);
		box.add(Box.createRigidArea(new Dimension(20, 0)));
		box.add(new JLabel("Spc Group Name: "));
		spcGroupNameField = CyflexLib.createTextField(30, false);
		box.add(spcGroupNameField);
		box.add(Box.createRigidArea(new Dimension(10, 0)));
		spcGroupNameSearchButton = new JButton("Search");
		spcGroupNameSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spcGroupNameSearchAction();
			}
		});
		box.add(spcGroupNameSearchButton);
		box.add(Box.createHorizontalGlue());
		add(Box.createRigidArea(new Dimension(0, 15)));
		// Line 7
		box = Box.createHorizontalBox();
		 
		box = Box.createHorizontalBox();
		add(box);
		box.add(new JLabel("Extended data:"));
		box.add(Box.createHorizontalGlue());
		// Line 8
		box = Box.createHorizontalBox();
		add(box);
		extendedDataGroup = new ButtonGroup();
		pam_data_gui.addRadio("Standard", box, extendedDataGroup, extendedDataListener);
		box.add(Box.createRigidArea(new Dimension(15, 0)));
		pam_data_gui.addRadio("RAPID", box, extendedDataGroup, extendedDataListener);
		box.add(Box.createRigidArea(new Dimension(15, 0)));
		pam_data_gui.addRadio("SAT", box, extendedDataGroup, extendedDataListener);
		box.add(Box.createHorizontalGlue());
		// Line 9
		box = Box.createHorizontalBox();
		add(box);
		rapidStandardDatapointLabel = new JLabel("    RAPID standard datapoint list: ");
		box.add(rapidStandardDatapointLabel);
		rapidStandardDatapointLabel.setEnabled(false);
		rapidStandardDatapoints = CyflexLib.createTextField(40, true);
		rapidStandardDatapoints.setEnabled(false);
		box.add(rapidStandardDatapoints);
		box.add(Box.createHorizontalGlue());
		// Deferred to the event queue so modelToView runs after the constructor returns and every
		// field above exists; it also sets the initial radio selections.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				modelToView();
			}
		});
	}

	/**
	 * Looks up an SPC group for the test id typed in the request information panel; a null result
	 * leaves the current group name untouched.
	 */
	void spcGroupNameSearchAction() {
		String groupName = pam_data_gui.searchForGroup(pam_data_gui.requestInformationPanel.testidField.getText());
		if (groupName != null)
			spcGroupNameField.setText(groupName);
	}

	/**
	 * Serves the uncertainty radios only, and the cast assumes the event source is a JRadioButton.
	 */
	public void actionPerformed(ActionEvent e) {
		populateUncertainty(((JRadioButton) e.getSource()).getActionCommand());
	}

	/**
	 * The extended-data listener is fired by hand because it ignores the event and reads the group
	 * selection, so the dummy command "xxx" has no effect; it also updates the RAPID label, which
	 * the lines above do not.
	 */
	void modelToView() {
		populateUncertainty(requestInformation.uncertaintyMethod.name());
		
		pam_data_gui.setButtonGroup(requestInformation.extendedData.name(), extendedDataGroup);
		boolean rapidData = requestInformation.extendedData.name().equals("RAPID");
		rapidStandardDatapoints.setEnabled(rapidData);
		rapidStandardDatapoints.setText(rapidData ? requestInformation.rapidStandardDatapoints : "");
		extendedDataListener.actionPerformed(new ActionEvent(this, 0, "xxx"));
	}

	/**
	 * Blanks and disables fields the choice does not use and fills the rest from the request. For
	 * "Model" the coverage factor field shows requestInformation.coverageFactor (2.0 becomes
	 * "2.0") while the SPC name field and Search button are disabled and empty; "SPC" enables all
	 * three; "None" disables all. The command is then passed to setButtonGroup with the
	 * uncertainty group, which matters when called from modelToView.
	 */
	void populateUncertainty(String actionCommand) {
		boolean enabled = actionCommand.equals("SPC") || actionCommand.equals("Model");
		coverageFactorField.setEnabled(enabled);
		coverageFactorField.setText(enabled ? Double.toString(requestInformation.coverageFactor) : "");
		enabled = actionCommand.equals("SPC");
		spcGroupNameField.setEnabled(enabled);
		spcGroupNameField.setText(enabled ? requestInformation.spcGroupName : "");
		spcGroupNameSearchButton.setEnabled(enabled);
		pam_data_gui.setButtonGroup(actionCommand, uncertaintyGroup);
	}

	/**
	 * Each group needs a selected button whose action command is exactly an enum constant name, or
	 * Enum.valueOf throws IllegalArgumentException. The RAPID list, coverage factor and SPC name
	 * are stored only when the chosen option uses them, so values from earlier choices stay in the
	 * request.
	 */
	void viewToModel() {
		requestInformation.extendedData = Enum.valueOf(RequestInformation.ExtendedData.class,
				extendedDataGroup.getSelection().getActionCommand());
		if (requestInformation.extendedData == RequestInformation.ExtendedData.RAPID)
			requestInformation.rapidStandardDatapoints = rapidStandardDatapoints.getText();
		String uncertaintyType = uncertaintyGroup.getSelection().getActionCommand();
		requestInformation.uncertaintyMethod = Enum.valueOf(RequestInformation.UncertaintyMethod.class,
				uncertaintyType);
		if (!uncertaintyType.equals("None")) {
			try {
				// Unparseable text is ignored and keeps the previous coverage factor; " 2.5 " is
				// trimmed and stored as 2.5.
				requestInformation.coverageFactor = Double.parseDouble(coverageFactorField.getText().trim());
			} catch (NumberFormatException e) {
			}
			if (uncertaintyType.equals("SPC")) {
				requestInformation.spcGroupName = spcGroupNameField.getText().trim();
			}
		}
		// getSelectedValuesList returns items in list order, which is name order after the sort.
		if (retrievalOptions != null)
			requestInformation.retrievalOptions = retrievalOptions.getSelectedValuesList().toArray(new REQUEST_OPTION[0]);
		else
			requestInformation.retrievalOptions = new REQUEST_OPTION[0];
	}

	/**
	 * Enables the RAPID datapoint field and label only for RAPID, refilling the field from the
	 * request each time and clearing it otherwise, so edits not yet saved by viewToModel are lost
	 * when the choice changes.
	 */
	class ExtendedDataListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			boolean enabled = extendedDataGroup.getSelection().getActionCommand().equals("RAPID");
			rapidStandardDatapoints.setEnabled(enabled);
			rapidStandardDatapointLabel.setEnabled(enabled);
			if (!enabled)
				rapidStandardDatapoints.setText("");
			else
				rapidStandardDatapoints.setText(requestInformation.rapidStandardDatapoints);
		}
	}

	/**
	 * Orders options by String.compareTo on name, which compares character codes, so "$DATA" sorts
	 * before names starting with a letter and uppercase letters before lowercase.
	 */
	private static class RequestOptionComparator implements Comparator<REQUEST_OPTION> {

		@Override
		public int compare(REQUEST_OPTION ro1, REQUEST_OPTION ro2) {
			return ro1.name.compareTo(ro2.name);
		}
		
	}
	
	/**
	 * Shows each option's name instead of its toString and sets its description as the cell
	 * tooltip.
	 */
	private class RequestListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList<?> list, Object oValue, int index, boolean isSelected,
				                                          boolean cellHasFocus) {
			REQUEST_OPTION value = (REQUEST_OPTION)oValue;
				JLabel field = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); 
				field.setText(value.name);
				field.setToolTipText(value.description);
		
			return field;
		}
	}
}
