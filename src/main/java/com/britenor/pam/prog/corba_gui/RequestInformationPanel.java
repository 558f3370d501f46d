/*
 * Builds a Swing form where the user picks a testid, a keyword file, one of three datapoint
 * selections (a datapoint list, a group, or start and end dates) and an optional overrides file,
 * and copies those choices to and from a shared RequestInformation object. modelToView loads the
 * form from that object, and viewToModel writes the form back, parsing the dates with the object's
 * own format. The three radio buttons share one ButtonGroup whose action command drives
 * populateDatapoints, which enables only the matching inputs and refills them from the model.
 * Testid lookups go through a Testid helper that also fills the minimum and maximum datapoint
 * labels, and keyword validation sends the keyword file's entries to a CORBA retrieval service and
 * reports the error messages it returns.
 */
package com.britenor.pam.prog.corba_gui;

import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.cybermetrix.cyflex.specfiles.FieldDefinition;
import com.cybermetrix.cyflex.specfiles.Mediator;
import com.cybermetrix.cyflex.utilities.CyflexLib;
import com.cybermetrix.cyflex.utilities.FileSelector;
import com.cybermetrix.cyflex.utilities.UpperCaseTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.omg.CORBA.COMM_FAILURE;

/**
 * This class is used to request what data to extract. It is a panel
 * that can be added as is to a JFrame.
 *
 */
public class RequestInformationPanel extends JPanel implements ActionListener {
    /**
     * Holds the Datapoints, Group and Dates radio buttons. viewToModel feeds the selected action
     * command to Enum.valueOf, so each command must equal a RequestInformation.DatapointType
     * constant name or that call throws.
     */
    private ButtonGroup   datapointButtonGroup;
    private DateTimeField endDateField;
    private DateTimeField startDateField;
    private FileSelector  keywordFileSelector;
    private FileSelector  overrideFileSelector;
    private JButton       groupSearchButton;
    private JFrame        frame;
    private JLabel        maximumDatapointField;
    private JLabel        minimumDatapointField;
    private JTextField    datapointsField;
    private JTextField    groupField;
    private JTextField    keywordFileField;
    private JTextField    overrideFileField;
    JTextField            testidField;

    /**
     * Static, yet each constructor replaces it, so both date fields get the instance created for
     * the panel being built.
     */
    private static Mediator mediator;

    private RequestInformation requestInfo;
    /**
     * Remembers the testid last accepted by setTestid; buildKeywordFile,
     * testidFieldLostFocusAction and testidSearchAction all call setTestid on it before reading
     * datapoint numbers.
     */
    private Testid             testid;

    /** Constructor */
    RequestInformationPanel(RequestInformation requestInfo, JFrame frame) {
	// The same RequestInformation is later read by populateDatapoints and modelToView and written
	// by viewToModel and keywordFileValidateAction, so the panel and its owner share one model.
	this.requestInfo = requestInfo;
	this.frame       = frame;

	mediator = new Mediator();
	testid   = new Testid();

	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createLineBorder(Color.black),
			"PAM Information"));

	Box box = Box.createHorizontalBox();
	add(box);
	box.add(new JLabel(
	    "Specify the data you want to retrieve from PAM."));
	box.add(Box.createHorizontalGlue());

	add(Box.createRigidArea(new Dimension(0, 15)));

	/********
	 * Testid
	 ********/
	box = Box.createHorizontalBox();
	add(box);
	box.add(new JLabel("Testid: "));
	testidField = new UpperCaseTextField(30);
	// Caps the width at the preferred size so the horizontal Box does not stretch the field across
	// the panel.
	testidField.setMaximumSize(testidField.getPreferredSize());
	// Leaving the testid field re-resolves the testid and refreshes the available datapoint range
	// labels.
	testidField.addFocusListener(
	    new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    testidFieldLostFocusAction();
		}
	    });
	box.add(testidField);

	box.add(Box.createRigidArea(new Dimension(15, 0)));
	JButton button = new JButton("Search");
	box.add(button);
	button.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    testidSearchAction();
		}
	    });

	box.add(Box.createHorizontalGlue());

	add(Box.createVerticalStrut(3));

	/*********************
	 * Keyword file
	 ********************/
	box = Box.createHorizontalBox();
	add(box);
	box.add(new JLabel("Keyword file: "));
	keywordFileField = CyflexLib.createTextField(30, false);
	box.add(keywordFileField);

	box.add(Box.createRigidArea(new Dimension(15, 0)));
	button = new JButton("Browse");
	box.add(button);
	button.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    keywordFileBrowseAction();
		}
	    });
	keywordFileSelector = new FileSelector("Select A Keyword File");

	box.add(Box.createRigidArea(new Dimension(15, 0)));
	button = new JButton("Validate");
	box.add(button);
	button.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // extractMode: Use true to cause no popup message on success
		    keywordFileValidateAction(false);
		}
	    });

	box.add(Box.createRigidArea(new Dimension(15, 0)));
	button = new JButton("Build");
	box.add(button);
	button.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    buildKeywordFile();
		}
	    });

	box.add(Box.createHorizontalGlue());

	add(new JLabel(" "));

	/*********************
	 * PAM Datapoints
	 ********************/
	box = Box.createHorizontalBox();
	add(box);
	box.add(new JLabel("Available datapoints: "));

	// Shows "?" until a testid resolves; testidFieldLostFocusAction puts it back when the field is
	// emptied.
	minimumDatapointField = new JLabel("?");
	minimumDatapointField.setMaximumSize(
				minimumDatapointField.getPreferredSize());
	box.add(minimumDatapointField);

	box.add(new JLabel(" to "));

	maximumDatapointField = new JLabel("?");
	maximumDatapointField.setMaximumSize(
				maximumDatapointField.getPreferredSize());
	box.add(maximumDatapointField);

	box.add(Box.createHorizontalGlue());

	/********
	 * Specific datapoints
	 ********/
	datapointButtonGroup = new ButtonGroup();
	box = Box.createHorizontalBox();
	add(box);
	// The panel itself is passed in, and actionPerformed casts each event source to JRadioButton
	// and uses its action command to switch the active inputs.
	pam_data_gui.addRadio("Datapoints", box, datapointButtonGroup, this);
	box.add(new JLabel(": "));
	datapointsField = CyflexLib.createTextField(30, false);
	box.add(datapointsField);
	box.add(Box.createHorizontalGlue());

	add(CyflexLib.orLabel(6));

	/********
	 * Group
	 ********/
	box = Box.createHorizontalBox();
	add(box);
	pam_data_gui.addRadio("Group", box, datapointButtonGroup, this);
	box.add(new JLabel(": "));
	groupField = new UpperCaseTextField(30);
	groupField.setMaximumSize(groupField.getPreferredSize());
	box.add(groupField);
	box.add(Box.createRigidArea(new Dimension(15, 0)));
	groupSearchButton = new JButton("Search");
	box.add(groupSearchButton);
	groupSearchButton.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    groupSearchAction();
		}
	    });
	box.add(Box.createHorizontalGlue());

	add(CyflexLib.orLabel(6));

	/********
	 * Dates
	 ********/
	box = Box.createHorizontalBox();
	add(box);
	pam_data_gui.addRadio("Dates", box, datapointButtonGroup, this);

	box.add(new JLabel(":  Start: "));
	startDateField = new DateTimeField();
	startDateField.setFieldDefinition(
			new FieldDefinition("Start date: ", "", true, 16, 3, null, null));
	startDateField.setMediator(mediator);
	box.add(startDateField.getComponent());

	box.add(new JLabel("     End: "));
	endDateField = new DateTimeField();
	endDateField.setFieldDefinition(
			new FieldDefinition("End date: ", "", true, 16, 3, null, null));
	endDateField.setMediator(mediator);
	box.add(endDateField.getComponent());

	box.add(Box.createRigidArea(new Dimension(15, 0)));
	box.add(Box.createHorizontalGlue());

	box = Box.createHorizontalBox();
	add(box);
	box.add(Box.createRigidArea(new Dimension(20, 0)));
	box.add(new JLabel("Date format: mm/dd/yyyy hh:mm"));
	box.add(Box.createHorizontalGlue());

	/*********************
	 * Override File
	 ********************/
	add(new JLabel(" "));
	box = Box.createHorizontalBox();
	add(box);
	box.add(new JLabel("Overrides file (optional): "));
	overrideFileField = CyflexLib.createTextField(30, false);
	box.add(overrideFileField);

	box.add(Box.createRigidArea(new Dimension(15, 0)));
	button = new JButton("Browse");
	box.add(button);
	button.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    overrideFileBrowseAction();
		}
	    });
	overrideFileSelector = new FileSelector("Select An Override File");
	box.add(Box.createHorizontalGlue());

	// With an empty command none of the equals checks in populateDatapoints match, so every
	// datapoint input starts disabled and blank.
	populateDatapoints("");

    }

    /******************
     * buildKeywordFile() - Allow user to build a keyword file
     ******************/
    private void buildKeywordFile() {
	new Channel();
	new Parameter();

	// If user already chose a keyword file, pre-populate with this file
	String[] keywords;
	// Pre-fills the builder from the current keyword file; a missing name or a null result from
	// getKeywords both start it with an empty list.
	if ((requestInfo.keywordFileName == null) ||
		requestInfo.keywordFileName.trim().equals("")) {
	    keywords = new String[0];
	} else {
	    Vector<String> keywordVector = requestInfo.getKeywords();
	    if (keywordVector != null) {
		keywords = keywordVector.toArray(new String[0]);
	    } else {
		keywords = new String[0];
	    }
	}

	// The wait cursor stays up through the testid lookup and is reset on the early return and once
	// the builder has been created.
	CyflexLib.setWaitCursor();

	int testid_num       = -1;
	int maximum_datapoint = -1;

	// An empty testid only produces a warning; the builder still opens, with -1 as both the testid
	// number and the maximum datapoint.
	if (testidField.getText().trim().isEmpty()) {
	    CyflexLib.showMessage("No Testid",
				 "For best results enter a\n" +
				 "valid testid name first.");
	} else {
	    int istatus = testid.setTestid(testidField.getText());
	    if (istatus != 0) {
		CyflexLib.showMessage("Invalid Testid",
				"Invalid testid: " + testidField.getText());
		CyflexLib.setStandardCursor();
		return;
	    }

	    testid_num        = testid.getTestid_num();
	    maximum_datapoint = testid.getMaximumDatapoint();
	}

	// getKeywords is read after setVisible returns; a null result ends the method without saving
	// anything.
	BuildKeywordList builder = new BuildKeywordList(
				frame,
				testid_num,
				maximum_datapoint,
				keywords);
	CyflexLib.setStandardCursor();
	CyflexLib.positionDialog(builder, this);
	builder.setVisible(true);

	keywords = builder.getKeywords();
	if (keywords == null) {
	    return;
	}

	JFileChooser chooser = new JFileChooser();
	if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
	    return;
	}

	File file = chooser.getSelectedFile();
	try {
	    // PrintWriter reports no IOException itself, so checkError after close is the only way a
	    // failed write reaches the catch below.
	    PrintWriter pw = new PrintWriter(new FileWriter(file));
	    for (int i = 0; i < keywords.length; i++) {
		pw.println(keywords[i]);
	    }
	    pw.close();
	    if (pw.checkError())
		throw new IOException("Could not write " + file.getAbsolutePath());

	    // The field gets the new path only after a successful write; the model's keywordFileName
	    // is not touched here.
	    keywordFileField.setText(file.getAbsolutePath());

	} catch (IOException e) {
	    CyflexLib.showMessage(
		"Error Writing File",
		"There was an error writing your file:\n" + e);
	}
    }

    /*********************
     * keywordFileValidateAction()
     *    extractMode - if false show message on success, if true say nothing
     ********************/
    boolean keywordFileValidateAction(boolean extractMode) {
	// Returns true only when the file name is present, its keywords load, the retrieval service is
	// reached and it reports no errors.
	if (keywordFileField.getText().trim().equals("")) {
	    CyflexLib.showMessage("No Keyword File",
				 "You must specify a keyword file\n" +
				 "before you can validate it.");
	    return false;
	}

	// The trimmed name is stored in the model before getKeywords is called; a null keyword list
	// ends validation with false.
	requestInfo.keywordFileName = keywordFileField.getText().trim();
	Vector<String> keywords = requestInfo.getKeywords();
	if (keywords == null) {
	    return false;
	}

	StringBuilder     messages  = new StringBuilder();
	MachRetrieval retrievals;

	retrievals = null;
	try {
	    retrievals = GUILib.getRetrievals();

	} catch (COMM_FAILURE e) {
	    // A refused connection is reported as the server not running; any other communication
	    // failure shows the exception message.
	    if ((e.getCause() != null) &&
		    "Connection refused".equals(e.getCause().getMessage())) {
		CyflexLib.showMessage(
		    "Server Not Running",
		    "A CORBA server is required but is not running.");
		return false;
	    }
	    CyflexLib.showMessage(
		"Error Connecting To Server",
		"There was an error connection to the CORBA server\n" +
		e.getMessage());
	    return false;

	} catch (Exception e) {
	    System.err.println(e.getClass().getName());
	    e.printStackTrace();
	    CyflexLib.showMessage(
		"Error Connecting To Server",
		"There was an error connection to the CORBA server\n" +
		e.getMessage());
	    return false;
	}

	// Each catch above returns, so retrievals is set when this block runs.
	try {
	    RETRIEVAL_DATA rd;
	    rd = retrievals.getRetrievalItems(keywords.toArray(new String[0]));
	    // Collects every non-blank server error message, one per line.
	    if ((rd.errorMessages != null) && (rd.errorMessages.length != 0)) {
		for (String s : rd.errorMessages) {
		    if (s.trim().length() > 0) {
			messages.append(s).append("\n");
		    }
		}
	    }

	} catch (Exception e) {
	    messages.append(e.getMessage());
	} finally {
	    // Closing always runs, and a failure to close counts as a validation error like any other.
	    try {
		retrievals.close();
	    } catch (Exception e) {
		messages.append(e.getMessage());
	    }
	}

	// Any error collected fails validation: one message "X" becomes "X\n", length 2, and an
	// exception with a null message appends the text "null".
	if (messages.length() > 1) {
	    String[] preMessages = new String[] {
		"There were errors in your keyword file:"
	    };
	    AbstractPAMData.showMessages(
		messages.toString(),
		preMessages, null,
		"File Failed Validation");
	    return false;
	}

	// Extraction passes true, so the success popup is suppressed and only the return value is
	// used.
	if (!extractMode) {
	    CyflexLib.showMessage(
		"Validation Successful",
		"Your keywords validated successfully.");
	}
	return true;
    }

    /*******************
     * testidFieldLostFocusAction()
     *******************/
    void testidFieldLostFocusAction() {
	// The text is compared to "" without trimming, so only a truly empty field resets both labels
	// to "?".
	if (testidField.getText().equals("")) {
	    maximumDatapointField.setText("?");
	    minimumDatapointField.setText("?");
	    return;
	}

	int istatus = testid.setTestid(testidField.getText());
	// An invalid testid leaves both range labels as they were.
	if (istatus != 0) {
	    CyflexLib.showMessage("Invalid Testid",
				 "Invalid testid: " + testidField.getText());
	    return;
	}

	// A null datapoint number is shown as "?" instead of a number.
	Integer datapoint = testid.getMaximumDatapoint();
	maximumDatapointField.setText(
	    (datapoint == null) ? "?" : Integer.toString(datapoint));

	datapoint = testid.getMinimumDatapoint();
	minimumDatapointField.setText(
	    (datapoint == null) ? "?" : Integer.toString(datapoint));
    }

    void groupSearchAction() {
	// A null result, meaning no group was chosen, leaves the group field unchanged.
	String groupName = pam_data_gui.searchForGroup(testidField.getText());
	if (groupName != null) {
	    groupField.setText(groupName);
	}
    }

    void keywordFileBrowseAction() {
	fileBrowseAction(keywordFileField, keywordFileSelector);
    }

    void overrideFileBrowseAction() {
	fileBrowseAction(overrideFileField, overrideFileSelector);
    }

    /*******************
     * fileBrowseAction() - Let user browse for a file
     *******************/
    private void fileBrowseAction(JTextField field, FileSelector fileSelector) {
	File file;

	// Start browsing in the directory of the file already entered
	if ((fileSelector != null) && !field.getText().equals("")) {
	    file = new File(field.getText());
	    if ((file != null) && (file.getParentFile() != null)) {
		fileSelector.setBaseDirectory(
		    file.getParentFile().getAbsolutePath());
	    }
	}

	// A null file means the user cancelled, and the field keeps its text.
	file = fileSelector.getFile(field);
	if (file == null) {
	    return;
	}

	field.setText(file.getAbsolutePath());
    }

    /******************
     * testidSearchAction()
     ******************/
    void testidSearchAction() {
	// Without a database connection the testid dialog cannot open, so the exception built by
	// throwGUIException is thrown.
	Connection connection = GUILib.getConnection();
	if (connection == null) {
	    throw GUILib.throwGUIException(
		    "Unable to get database connection.");
	}

	TestidDialog testidDialog = new TestidDialog(frame,
					"Select A PAM Testid", connection);
	CyflexLib.positionDialog(testidDialog);
	testidDialog.setVisible(true);

	// A null name means the dialog closed without a choice.
	String testidName = testidDialog.getTestid();
	if (testidName == null) {
	    return;
	}

	int istatus = testid.setTestid(testidName);
	if (istatus != 0) {
	    CyflexLib.showMessage("Invalid Testid",
				"Unexpected invalid testid: " + testidName);
	    return;
	}

	// setText fires no focus event, so the lost-focus handler is called directly to refresh the
	// datapoint range labels.
	testidField.setText(testidName);
	testidFieldLostFocusAction();
    }


    //-----------------------------------------------------------
    // modelToView
    //-----------------------------------------------------------
    void modelToView() {
	keywordFileField.setText(requestInfo.keywordFileName);
	testidField.setText(requestInfo.testidName);
	testidFieldLostFocusAction();

	// The enum name is the same string as the radio's action command, so this selects the saved
	// radio and reloads that section's inputs from the model.
	populateDatapoints(requestInfo.datapointType.name());
    }


    //-----------------------------------------------------------
    // viewToModel
    //-----------------------------------------------------------
    void viewToModel() {
	// The selected radio's action command names the DatapointType constant to store.
	requestInfo.datapointType = Enum.valueOf(
					RequestInformation.DatapointType.class,
					datapointButtonGroup.getSelection()
									.getActionCommand());

	requestInfo.testidName        = testidField.getText();
	requestInfo.keywordFileName  = keywordFileField.getText();
	requestInfo.overrideFileName = overrideFileField.getText();
	requestInfo.datapointList     = datapointsField.getText();
	requestInfo.groupName         = groupField.getText();

	// An empty date field, or text the model's format cannot parse, leaves the date null.
	if (startDateField.getValue().equals("")) {
	    requestInfo.startDate = null;
	} else {
	    try {
		requestInfo.startDate = requestInfo.format.parse(
							startDateField.getValue());
	    } catch (ParseException e) {
		requestInfo.startDate = null;
	    }
	}

	if (endDateField.getValue().equals("")) {
	    requestInfo.endDate = null;
	} else {
	    try {
		requestInfo.endDate = requestInfo.format.parse(
							endDateField.getValue());
	    } catch (ParseException e) {
		requestInfo.endDate = null;
	    }
	}

	// A parsed date is written back through the same format, so the field shows the formatted
	// text; text that failed to parse stays as typed while the model holds null.
	if (requestInfo.startDate != null) {
	    startDateField.setValue(requestInfo.format.format(
							requestInfo.startDate));
	}

	if (requestInfo.endDate != null) {
	    endDateField.setValue(requestInfo.format.format(requestInfo.endDate));
	}

    }

    //-----------------------------------------------------------------------
    // actionPerformed() - This is required by ActionListener
    //-----------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {
	// Every radio in the group reports here, and switching the selection re-enables and refills
	// the matching inputs.
	populateDatapoints(((JRadioButton)e.getSource()).getActionCommand());
    }


    /******************
     * populateDatapoints()
     *     actionCommand - the datapoint selection that should be active
     ******************/
    void populateDatapoints(String actionCommand) {
	// Each section is enabled only when the command matches its name; disabled inputs are cleared
	// and the enabled one is refilled from the model, so typed text not yet saved by viewToModel
	// is replaced.
	pam_data_gui.setButtonGroup(actionCommand, datapointButtonGroup);

	boolean enabled = actionCommand.equals("Datapoints");
	datapointsField.setEnabled(enabled);
	datapointsField.setText(enabled ? requestInfo.datapointList : "");

	enabled = actionCommand.equals("Group");
	groupField.setEnabled(enabled);
	// Group search also needs a non-empty testid, checked only when the selection changes, so
	// typing a testid afterwards does not enable the button by itself.
	groupSearchButton.setEnabled(
		enabled
	      & !testidField.getText().trim().equals(""));
	groupField.setText(enabled ? requestInfo.groupName : "");

	enabled = actionCommand.equals("Dates");
	startDateField.setEnabled(enabled);
	startDateField.setValue(
	    (enabled && (requestInfo.startDate != null))
		? requestInfo.format.format(requestInfo.startDate)
		: "");
	endDateField.setEnabled(enabled);
	endDateField.setValue(
	    (enabled && (requestInfo.endDate != null))
		? requestInfo.format.format(requestInfo.endDate)
		: "");
    }

}
