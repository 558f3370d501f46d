package com.britenor.mach.prog;

import com.britenor.mach.corba.KEYWORDS_RESULT;
import com.britenor.mach.corba.RETRIEVAL_ITEM;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Window for picking one Action and the inputs it needs, then running it against machRetrieval.
 * The choices and file paths are kept in user Preferences between runs under the keys below.
 */
public class mach_setup_assistance extends mach_for_test_cells {
	// The following constants are used with the prog Preferences
	// to remember the values the user set from one invocation to another.
	private static final String UUT_PREF					= "com.britenor.mach.mach_setup_assistance.uut";
	private static final String KEYWORD_PREF			= "com.britenor.mach.mach_setup_assistance.keyword";
	private static final String ACTION_PREF				= "com.britenor.mach.mach_setup_assistance.action";
	private static final String INPUT_PREF				= "com.britenor.mach.mach_setup_assistance.input";
	private static final String OUTPUT_PREF				= "com.britenor.mach.mach_setup_assistance.output";
	private static final String PAMSPEC_PREF			= "com.britenor.mach.mach_setup_assistance.pamspec";
	private static final String ENGSPEC_PREF			= "com.britenor.mach.mach_setup_assistance.engspec";
	private static final String DARTS_DATAPOINT_PREF	= "com.britenor.mach.mach_setup_assistance.darts_datapoint";
	private static final String DARTS_SPEC_PREF			= "com.britenor.mach.mach_setup_assistance.darts_spec";
	private static final String DARTS_ENG_PREF			= "com.britenor.mach.mach_setup_assistance.darts_eng";

	/**
	 * This enumeration defines the actions which may be performed on submit.
	 * @see #selectedAction
	 */
	public enum Action {
		/** no specific action selected at the moment */
		NO_ACTION,
		/** Find the measured parameters and channels needed to produce the retrieval list */
		FIND_MEASURED,
		/** Find the calculated parameters and channels which can be produced */
		FIND_CALCULATED,
		/** Check consistency between user input keywords and the retrieval list */
		MATCH
	}
	/**
	 * This enumeration indicates which of the options for reading in a
	 * keyword list has been selected for reading in keywords.
	 * @see #inputOptionSelected
	 */
	public enum InputOption {
		/** No way specified for inputting keywords */
		NO_INPUT,
		/** Get keywords from a DARTS_data point file */
		DARTS_DATAPOINT_FILE,
		/** Get keywords from a DARTS_specification file */
		DARTS_SPEC_FILE,
		/** Get keywords from a PAM specification file */
		PAM_SPEC_FILE,
		/** Read the keywords from a file */
		KEYWORD_FILE
	}

	/** The action (of type Action) which has been selected to be performed on 'Submit' */
	private Action selectedAction = Action.NO_ACTION;
	/** true if the selected action requires keyword inputs to proceed */
	private boolean needInput = false;
	/** true if the selected action requires a retrieval list to proceed */
	private boolean needRetrieval = false;
	/** Displays the actions (of type Action) which can be performed on 'Submit' */
	private ButtonGroup actionGroup;
	/** the kind of input selected for keywords */
	private InputOption inputOptionSelected;
	/** Search for a DARTS specification file */
	private JButton dartsSpecSearch;
	/** Text field contain path to a DARTS specification file */
	private JTextField dartsSpecText;
	/** Search for a DARTS engine specification file */
	private JButton dartsEngSearch;
	/** Text field contain path to a DARTS engine specification file */
	private JTextField dartsEngText;
	/** Search for a PAM engine specification file */
	private JButton engSpecSearch;
	/** Text field contain path to a PAM engine specification file */
	private JTextField engSpecText;
	/** Search for a Mach keyword list */
	private JButton keywordSearch;
	/** Text field contain path to a Mach keyword list */
	private JTextField keywordText;
	/** Search for a PAM specification file */
	private JButton pamSpecSearch;
	/** Text field contain path to a PAM specification file */
	private JTextField pamSpecText;
	/**
	 * Construct the Mach Set-up Assistance prog.
	 */
	private mach_setup_assistance() {
		initialize();
		// Preferences are read from the user root, so every key carries the full class-name prefix
		// to stay distinct.
		preferences = Preferences.userRoot();
		frame = new JFrame("Mach Set-up Assistance");
		// The window close is routed through exitAction, so machRetrieval is closed before the JVM
		// exits.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitAction();
			}
		});
		createMenu();
		frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		setupButtons();
		// setupInputs creates inputOptionGroup, which the restore below reads. setupSubmit
		// provides the button that displayNeededInputs enables.
		setupInputs();
		setupSubmit().addActionListener((e) -> submitAction());
		frame.pack();
		frame.setLocation(20, 20);
		frame.setVisible(true);
		// The saved string must name an existing constant, or valueOf throws
		// IllegalArgumentException. Renaming a constant therefore breaks start-up for users who
		// saved the old name. The loop finds the button because addButton sets each action command
		// to the enum name.
		selectedAction = Action.valueOf(preferences.get(ACTION_PREF, "NO_ACTION"));
		Enumeration<AbstractButton> enumeration = actionGroup.getElements();
		while (enumeration.hasMoreElements()) {
			AbstractButton ab = enumeration.nextElement();
			if (ab.getActionCommand().equals(selectedAction.name())) {
				// setSelected does not fire the radio button's ActionListener. So selectedAction
				// is taken from the preference directly, and displayNeededInputs is called
				// explicitly below.
				ab.setSelected(true);
				break;
			}
		}
		inputOptionSelected = InputOption.valueOf(preferences.get(INPUT_PREF, "NO_INPUT"));
		enumeration = inputOptionGroup.getElements();
		while (enumeration.hasMoreElements()) {
			AbstractButton ab = enumeration.nextElement();
			if (ab.getActionCommand().equals(inputOptionSelected.name())) {
				ab.setSelected(true);
				break;
			}
		}
		// This must follow both restores. It derives needInput and needRetrieval from
		// selectedAction, and enableInputOptions then combines needInput with inputOptionSelected.
		displayNeededInputs();
		enableInputOptions();
	}

	/**
	 * Do the submit action when the submit button has been pressed.
	 */
	private void submitAction() {
		try {
			submitActionImpl();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(frame, "Unexpected exception: " + e.getMessage(), "Unexpected Exception",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	/**
	 * Implementation for submit action.
	 * @throws Exception
	 */
	private void submitActionImpl() throws Exception {
		// The action and input choice are saved before the UUT check, so they persist even when
		// submit stops for a missing UUT. The UUT is saved only once it is non-blank.
		preferences.put(ACTION_PREF, selectedAction.name());
		preferences.put(INPUT_PREF, inputOptionSelected.name());
		String uut = (String) uutCombo.getSelectedItem();
		if (uut == null || uut.trim().isEmpty()) {
			JOptionPane.showMessageDialog(frame, "You must select an engine configuration (UUT) to proceed.",
					"No engine configuration (UUT)", JOptionPane.ERROR_MESSAGE);
			return;
		}
		preferences.put(UUT_PREF, uut);
		String[][] keywordList = null;
		RETRIEVAL_ITEM[] retrievalList = null;
		// A retrieval list is read only for MATCH and FIND_MEASURED, and keywords only for MATCH
		// and FIND_CALCULATED, as set by displayNeededInputs.
		if (needRetrieval)
			retrievalList = inputRetrievalList();
		if (needInput && inputOptionSelected == InputOption.KEYWORD_FILE) {
			keywordList = inputKeywordList();
		} else if (needInput && inputOptionSelected == InputOption.PAM_SPEC_FILE) {
			keywordList = inputPAM();
		} else if (needInput && inputOptionSelected == InputOption.DARTS_DATAPOINT_FILE) {
			keywordList = inputDARTSDatapoint();
		} else if (needInput && inputOptionSelected == InputOption.DARTS_SPEC_FILE) {
			keywordList = inputDARTSSpec();
		}
		// The readers return null when a file was not read, and the action is then not run. With
		// NO_INPUT selected, keywordList stays null, so an action that needs keywords also stops
		// here.
		if ((needInput && keywordList == null) || (needRetrieval && retrievalList == null))
			return;
		String[][] results = null;
		if (selectedAction == Action.MATCH) {
			// keywordList[0] holds the parameters and keywordList[1] the channels.
			KEYWORDS_RESULT kr = machRetrieval.match_calculated_measured(uut, keywordList[0], keywordList[1], retrievalList);
			if (kr.parameters.length == 0 && kr.channels.length == 0)
				JOptionPane.showMessageDialog(frame, "Your files appear to be in good agreement.\n" +
						"But you should still check actual results\n" +
						"to insure correct setup.", "Agreement", JOptionPane.INFORMATION_MESSAGE);
			else
				displayResults(kr, "Needed Information Missing",
						"<html><pre>  You appear to be missing parameters and/or channels \n" +
						"  which are needed to produce your retrieval list.\n" +
						"  See the lists below for what is missing.<html><pre>");
		} else if (selectedAction == Action.FIND_MEASURED) {
			KEYWORDS_RESULT kr = machRetrieval.find_measured_keywords(uut, retrievalList);
			displayResults(kr, "Needed Parameters / Channels",
					"<html><pre>  The following parameters need to be specified \n" +
							"  and the following channels need to be measured \n" +
							"  to produce your retrieval list.<html><pre>");
		} else if (selectedAction == Action.FIND_CALCULATED) {
			KEYWORDS_RESULT kr = machRetrieval.find_calculated_keywords(uut, keywordList[0], keywordList[1]);
			displayResults(kr, "Possible Calculations",
					"<html><pre>  The following parameters and channels may be\n" +
							"  calculated from your input parameters and\n" +
							"  channels.<html><pre>");
		}
	}
	/**
	 * Input a keyword list from a DARTS specification file.
	 * @return Array of arrays: {parameters, channels} or null if either input file was not read
	 * @throws Exception
	 */
	private String[][] inputDARTSSpec() throws Exception {
		List<String> dartsList = inputFile("DARTS Spec File", dartsSpecText.getText());
		if (dartsList == null)
			return null;
		List<String> engSpecList = inputFile("Engine Specs", dartsEngText.getText());
		if (engSpecList == null)
			return null;
		int i;
		// The header must equal "$Measured" exactly, with no trimming. If it is absent, i stops at
		// size and the ++i below makes it size+1, so the next loop adds nothing from this file.
		for (i = 0; i < dartsList.size() && !dartsList.get(i).equals("$Measured"); ++i);
		++i;
		List<String> keywords = new ArrayList<>(dartsList.size());
		// The section ends at the next line starting with '$'. Each line gives only its first
		// whitespace-separated token, so "N1 rpm 100" yields N1.
		for ( ; i < dartsList.size() && !dartsList.get(i).startsWith("$"); ++i) {
			String[] tokens = dartsList.get(i).split("\\s+");
			keywords.add(tokens[0]);
		}
		// Line 0 of the engine spec file is never read. Each later line gives its first token,
		// uppercased.
		for (i = 1; i < engSpecList.size(); ++i) {
			String line = engSpecList.get(i).trim().toUpperCase();
			String[] tokens = line.split("\\s+");
			keywords.add(tokens[0]);
		}
		return validatedKeywords(keywords);
	}
	/**
	 * Input a keyword list from a DARTS datapoint file.
	 * @return Array of arrays: {parameters, channels} or null if the file was not read
	 * @throws Exception
	 */
	protected String[][] inputDARTSDatapoint() throws Exception {
		List<String> dartsList = inputFile("DARTS Datapoint", dartsDatapointText.getText());
		if (dartsList == null)
			return null;
		String[] values = dartsList.toArray(new String[] {});
		List<String> keywords = new ArrayList<>();
		for (int i = 0; i < values.length; ++i) {
			// Only these five section headers are read, compared after trimming. Lines in any
			// other '$' section are passed over one by one.
			if (values[i].trim().equals("$FixedMetaData") || values[i].trim().equals("$MetaData") || values[i].trim().equals("$Measured") || values[i].trim().equals("$ECM") || values[i].trim().equals("$AuxUser")) {
				for (++i; i < values.length && !values[i].trim().startsWith("$"); ++i) {
					// Only KEYWORD fields count, and their value is a comma list. KEYWORD=N1,N2
					// adds N1 and N2.
					String[][] strings = parseString(values[i]);
					for (String[] ss : strings)
						if (ss[0].equalsIgnoreCase("KEYWORD"))
							for (String splitString : ss[1].split(","))
								keywords.add(splitString);
				}
				// Step back so the outer loop's ++i lands on the '$' line that ended this section.
				// That line may itself open another section, such as $Measured right after
				// $MetaData, and must not be skipped.
				--i;
			}
		}
		return validatedKeywords(keywords);
	}
	/**
	 * Parse the string for name-value pairs of the form name = value. Values with embedded spaces can be quoted with double quotes.
	 * @param s String to be parsed.
	 * @return array of field names and values from the string.
	 */
	private String[][] parseString(String s) {
		// Splits a line into name/value pairs. A name runs up to '='. A value ends at whitespace
		// outside quotes, or at the closing quote, and the quotes are dropped. An '=' inside
		// quotes is kept as text. For example, KEYWORD=N1,N2 UNITS="rev per min" gives {KEYWORD,
		// N1,N2} and {UNITS, rev per min}.
		List<String[]> strings = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		int j = 0;
		boolean inQuote = false;
		for (int i = 0; i < s.length(); ++i) {
			if (inQuote || Character.isWhitespace(s.charAt(i)) == false) {
				if (inQuote && s.charAt(i) == '"') {
					strings.get(j)[1] = sb.toString();
					sb.setLength(0);
					inQuote = !inQuote;
				} else if (inQuote == false && s.charAt(i) == '"') {
					inQuote = !inQuote;
				} else if (inQuote == false && s.charAt(i) == '=') {
					// j marks the pair that is now waiting for its value. A value ended by
					// whitespace or by a closing quote is stored into this pair.
					j = strings.size();
					strings.add(new String[2]);
					strings.get(j)[0] = sb.toString();
					sb.setLength(0);
				} else {
					sb.append(s.charAt(i));
				}
			} else if (inQuote == false) {
				if (sb.length() > 0) {
					if (j < strings.size() && strings.get(j)[1] == null)
						strings.get(j)[1] = sb.toString();
					sb.setLength(0);
				}
			} else {
				sb.append(s.charAt(i));
			}
		}
		// A value that runs to the end of the line has no whitespace after it, so it is stored
		// only here, into the last pair.
		if (sb.length() > 0) {
			if (!strings.isEmpty() && strings.get(strings.size()-1)[1] == null)
				strings.get(strings.size()-1)[1] = sb.toString();
			sb.setLength(0);
		}
		return strings.toArray(new String[strings.size()][]);
	}
	/**
	 * Use the PAM specification file and the engine specification file to get a keyword list.
	 * @return List of keywords from the PAM and engine specification files or null if either file was not read.
	 * @throws Exception
	 */
	private String[][] inputPAM() throws Exception {
		List<String> pamSpecList = inputFile("PAM Specs", pamSpecText.getText());
		if (pamSpecList == null)
			return null;
		List<String> engSpecList = inputFile("Engine Specs", engSpecText.getText());
		if (engSpecList == null)
			return null;
		int i;
		// The scan stops on the first line that equals "$PAMDatapoint" or "$End". Every line from
		// there to the end of the file is read, the header line included. If neither header
		// exists, no PAM keywords are taken.
		for (i = 0; i < pamSpecList.size() && !pamSpecList.get(i).equals("$PAMDatapoint") && !pamSpecList.get(i).equals("$End"); ++i);
		List<String> keywords = new ArrayList<>(pamSpecList.size());
		for (; i < pamSpecList.size(); ++i) {
			String line = pamSpecList.get(i).trim();
			String[] tokens = line.split("\\s+");
			// The first token of each line is skipped, and so are "snap" and "aver" in any case.
			// "P1 T2 snap PS3" yields T2 and PS3.
			for (int j = 1; j < tokens.length; ++j) {
				if (tokens[j].equalsIgnoreCase("snap") || tokens[j].equalsIgnoreCase("aver"))
					continue;
				keywords.add(tokens[j]);
			}
		}
		for (i = 1; i < engSpecList.size(); ++i) {
			String line = engSpecList.get(i).trim().toUpperCase();
			String[] tokens = line.split("\\s+");
			keywords.add(tokens[0]);
		}
		return validatedKeywords(keywords);
	}
	/**
	 * This displays a ResultsDialog with the given text. The list of
	 * parameters and channels is displayed with the option of copying this to the clipboard
	 * or saving them to a file.
	 * @param kr structure containing the list of parameters and channels to be displayed.
	 * @param title title for the dialog
	 * @param text text above the scrolling lists of parameters and channels
	 */
	private void displayResults(KEYWORDS_RESULT kr, String title, String text) {
		new ResultsDialog(frame, kr, title, text);
	}
	/**
	 * Input keyword list from a user specified file.
	 * @return array containing the keywords
	 * @throws Exception
	 */
	String[][] inputKeywordList() throws Exception {
		List<String> keywordList = inputFile("Keyword list", keywordText.getText());
		if (keywordList == null)
			return null;
		return validatedKeywords(keywordList);
	}
	/**
	 * Set up the UI for the inputs.
	 */
	private void setupInputs() {
		frame.add(Box.createVerticalStrut(20));
		setupUUTSelection("Engine Configuration (UUT)", UUT_PREF);
		frame.add(Box.createVerticalStrut(20));
		createRetrievalListUI();
		frame.add(Box.createVerticalStrut(20));

		inputOptionGroup = new ButtonGroup();

		JRadioButton jrb;
		jrb = addInputOption("Keyword list: ", inputOptionGroup, InputOption.KEYWORD_FILE.name());
		jrb.addActionListener((event) -> keywordFileOption());

		keywordText = new JTextField("Keyword list", 30);
		keywordSearch = new JButton("Search");
		keywordSearch.setToolTipText("Browse for a keyword list file");
		keywordSearch.addActionListener((e) -> keywordSearchAction());
		addInputFields("Keyword list", keywordText, keywordSearch);
		// The placeholder text is replaced by the saved path, or by defaultDirectory when none was
		// saved. Each text field below follows the same pattern with its own preference key.
		keywordText.setText(preferences.get(KEYWORD_PREF, defaultDirectory));
		frame.add(Box.createVerticalStrut(20));

		jrb = addInputOption("DARTS data-point file", inputOptionGroup, InputOption.DARTS_DATAPOINT_FILE.name());
		jrb.addActionListener((event) -> dartsDataPointFileOption());

		dartsDatapointText = new JTextField("DARTS data-point file", 30);
		dartsDatapointSearch = new JButton("Search");
		dartsDatapointSearch.setToolTipText("Browse for a DARTS data-point file");
		dartsDatapointSearch.addActionListener((e) -> dartsDatapointSearchAction());
		addInputFields("DARTS Datapoint File", dartsDatapointText, dartsDatapointSearch);
		dartsDatapointText.setText(preferences.get(DARTS_DATAPOINT_PREF, defaultDirectory));
		frame.add(Box.createVerticalStrut(20));

		jrb = addInputOption("DARTS spec file", inputOptionGroup, InputOption.DARTS_SPEC_FILE.name());
		jrb.addActionListener((event) -> dartsSpecFileOption());

		dartsSpecText = new JTextField("DARTS spec file", 30);
		dartsSpecSearch = new JButton("Search");
		dartsSpecSearch.setToolTipText("Browse for a DARTS spec file");
		dartsSpecSearch.addActionListener((e) -> dartsSpecSearchAction());
		addInputFields("DARTS Spec File", dartsSpecText, dartsSpecSearch);
		dartsSpecText.setText(preferences.get(DARTS_SPEC_PREF, defaultDirectory));

		dartsEngText = new JTextField("DARTS spec file", 30);
		dartsEngSearch = new JButton("Search");
		dartsEngSearch.setToolTipText("Browse for a DARTS eng spec file");
		dartsEngSearch.addActionListener((e) -> dartsEngSearchAction());
		addInputFields("Eng Specs File", dartsEngText, dartsEngSearch);
		dartsEngText.setText(preferences.get(DARTS_ENG_PREF, defaultDirectory));
		frame.add(Box.createVerticalStrut(20));

		jrb = addInputOption("PAM spec file", inputOptionGroup, InputOption.PAM_SPEC_FILE.name());
		jrb.addActionListener((event) -> pamSpecFileOption());

		pamSpecText = new JTextField("PAM spec file", 30);
		pamSpecSearch = new JButton("Search");
		pamSpecSearch.setToolTipText("Browse for a PAM spec file");
		pamSpecSearch.addActionListener((e) -> pamSpecSearchAction());
		addInputFields("PAM spec", pamSpecText, pamSpecSearch);
		pamSpecText.setText(preferences.get(PAMSPEC_PREF, defaultDirectory));

		engSpecText = new JTextField("PAM eng spec file", 30);
		engSpecSearch = new JButton("Search");
		engSpecSearch.setToolTipText("Browse for a PAM eng spec file");
		engSpecSearch.addActionListener((event) -> engSpecSearchAction());
		addInputFields("Engine spec", engSpecText, engSpecSearch);
		engSpecText.setText(preferences.get(ENGSPEC_PREF, defaultDirectory));
	}

	/**
	 * Implementation for the DARTS spec search action.
	 */
	private void dartsSpecSearchAction() {
		chooseFile("Select a DARTS spec file", dartsSpecText, DARTS_SPEC_PREF);
	}

	/**
	 * Implementation for the DARTS eng spec search action.
	 */
	private void dartsEngSearchAction() {
		chooseFile("Select an engine spec file", dartsEngText, DARTS_ENG_PREF);
	}

	/**
	 * Implementation for the DARTS datapoint search action.
	 */
	private void dartsDatapointSearchAction() {
		chooseFile("Select a DARTS datapoint file", dartsDatapointText, DARTS_DATAPOINT_PREF);
	}

	/**
	 * Implementation for the PAM spec search action.
	 */
	private void pamSpecSearchAction() {
		chooseFile("Select a PAM spec file", pamSpecText, PAMSPEC_PREF);
	}

	/**
	 * Implementation for the Eng spec search action.
	 */
	private void engSpecSearchAction() {
		chooseFile("Select an Engine spec file", engSpecText, ENGSPEC_PREF);
	}

	/**
	 * Implementation for the keyword search action
	 */
	private void keywordSearchAction() {
		chooseFile("Select a Mach keyword list file", keywordText, KEYWORD_PREF);
	}

	/**
	 * The DARTS Spec option for input has been selected.
	 */
	private void dartsSpecFileOption() {
		inputOptionSelected = InputOption.DARTS_SPEC_FILE;
		enableInputOptions();
	}
	/**
	 * The PAM Spec option for input has been selected.
	 */
	private void pamSpecFileOption() {
		inputOptionSelected = InputOption.PAM_SPEC_FILE;
		enableInputOptions();
	}

	/**
	 * The DARTS data point option for input has been selected.
	 */
	private void dartsDataPointFileOption() {
		inputOptionSelected = InputOption.DARTS_DATAPOINT_FILE;
		enableInputOptions();
	}

	/**
	 * The keyword input option for inputting keywords has been selected.
	 */
	private void keywordFileOption() {
		inputOptionSelected = InputOption.KEYWORD_FILE;
		enableInputOptions();
	}
	/**
	 * This enables and disables various input options based on the current selection
	 * of keyword input source.
	 */
	private void enableInputOptions() {
		// Only the fields of the selected keyword source are enabled, and none when the action
		// needs no keywords. The PAM spec and DARTS spec sources each enable a second, engine spec
		// file as well.
		keywordText.setEnabled(needInput	&& inputOptionSelected == InputOption.KEYWORD_FILE);
		keywordSearch.setEnabled(needInput && inputOptionSelected == InputOption.KEYWORD_FILE);
		engSpecText.setEnabled(needInput && inputOptionSelected == InputOption.PAM_SPEC_FILE);
		engSpecSearch.setEnabled(needInput && inputOptionSelected == InputOption.PAM_SPEC_FILE);
		pamSpecText.setEnabled(needInput && inputOptionSelected == InputOption.PAM_SPEC_FILE);
		pamSpecSearch.setEnabled(needInput && inputOptionSelected == InputOption.PAM_SPEC_FILE);
		dartsDatapointText.setEnabled(needInput && inputOptionSelected == InputOption.DARTS_DATAPOINT_FILE);
		dartsDatapointSearch.setEnabled(needInput && inputOptionSelected == InputOption.DARTS_DATAPOINT_FILE);
		dartsSpecText.setEnabled(needInput && inputOptionSelected == InputOption.DARTS_SPEC_FILE);
		dartsSpecSearch.setEnabled(needInput && inputOptionSelected == InputOption.DARTS_SPEC_FILE);
		dartsEngText.setEnabled(needInput && inputOptionSelected == InputOption.DARTS_SPEC_FILE);
		dartsEngSearch.setEnabled(needInput && inputOptionSelected == InputOption.DARTS_SPEC_FILE);
	}
	/**
	 * Set up the UI for the actions on submit.
	 */
	private void setupButtons() {
		Box box = Box.createHorizontalBox();
		frame.add(box);
		box.add(Box.createHorizontalGlue());
		box.add(new JLabel("  This assists with test cell set-up. "));
		box.add(Box.createHorizontalGlue());

		frame.add(Box.createVerticalStrut(5));

		actionGroup = new ButtonGroup();
		JRadioButton jrb;
		jrb = addButton("For a list of measured keywords and parameters find calculated keywords.", actionGroup, Action.FIND_CALCULATED);
		jrb.addActionListener((event) -> findCalculated());
		jrb = addButton("For a Mach retrieval list find what measured keywords and parameters are needed.", actionGroup, Action.FIND_MEASURED);
		jrb.addActionListener((event) -> findMeasured());
		jrb = addButton("For specified retrieval list and measured keywords and parameters see if they agree", actionGroup, Action.MATCH);
		jrb.addActionListener((event) -> matchCalculatedMeasured());
		// No action is selected while the UI is built; the constructor restores the saved one
		// afterwards.
		actionGroup.clearSelection();
	}

	/**
	 * Add a button to the UI for selecting an action on submit.
	 * @param label label of displayed button
	 * @param bg the ButtonGroup associated with the button
	 * @param action the action associated with the button
	 * @return the added JRadioButton
	 */
	private JRadioButton addButton(String label, ButtonGroup bg, Action action) {
		Box box = Box.createHorizontalBox();
		frame.add(box);
		box.add(Box.createHorizontalStrut(20));
		JRadioButton jrb = new JRadioButton(label);
		jrb.setToolTipText("This is one of the actions which can be performed on 'Submit'");
		bg.add(jrb);
		// The enum name is the action command, and the constructor matches the saved preference
		// against it.
		jrb.setActionCommand(action.name());
		box.add(jrb);
		box.add(Box.createHorizontalGlue());
		return jrb;
	}

	private void findCalculated() {
		selectedAction = Action.FIND_CALCULATED;
		displayNeededInputs();
	}

	private void findMeasured() {
		selectedAction = Action.FIND_MEASURED;
		displayNeededInputs();
	}

	private void matchCalculatedMeasured() {
		selectedAction = Action.MATCH;
		displayNeededInputs();
	}

	/**
	 * Update the UI to only allow the selection of inputs needed by the
	 * currently selected action.
	 */
	private void displayNeededInputs() {
		submitButton.setEnabled(selectedAction != Action.NO_ACTION);
		// MATCH needs keywords and a retrieval list, FIND_CALCULATED only keywords, and
		// FIND_MEASURED only a retrieval list. NO_ACTION needs neither and leaves Submit disabled.
		needInput = selectedAction == Action.MATCH || selectedAction == Action.FIND_CALCULATED;
		needRetrieval = selectedAction == Action.MATCH || selectedAction == Action.FIND_MEASURED;

		// The radio buttons for the keyword sources are enabled only when the action reads
		// keywords.
		Enumeration<AbstractButton> enumeration = inputOptionGroup.getElements();
		while (enumeration.hasMoreElements()) {
			AbstractButton ab = enumeration.nextElement();
			ab.setEnabled(needInput);
		}
		retrievalListSearch.setEnabled(needRetrieval);
		retrievalListText.setEnabled(needRetrieval);
		enableInputOptions();
	}
	/**
	 * Create the menu for this prog.
	 */
	private void createMenu() {
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);
		JMenu menu = new JMenu("File");
		menuBar.add(menu);
		JMenuItem menuItem = new JMenuItem("Exit");
		menu.add(menuItem);
		menuItem.addActionListener((e) -> exitAction());

		menu = new JMenu("Help");
		menuBar.add(menu);

		menuItem = new JMenuItem("Help");
		menu.add(menuItem);
		menuItem.addActionListener((e) -> helpAction());
		menuItem = new JMenuItem("About");
		menu.add(menuItem);
		menuItem.addActionListener((e) -> aboutAction());
		menuItem = new JMenuItem("Mach documentation");
		menu.add(menuItem);
		menuItem.addActionListener((e) -> machDocumentation());		
	}
	private void aboutAction() {
		JOptionPane.showMessageDialog(frame, "Mach test cell set-up assistance\n" +
				"Help set-up test cells for Mach use", "Set-up Assistance",
				JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * Simplistic help. Open a browser to an html file with some help.  
	 */
	private void helpAction() {
		try {
			// The browser is handed a file URI, so the help page is first copied out of the class
			// path into the temp directory. REPLACE_EXISTING overwrites a copy left by an earlier
			// run. If the resource is missing, getResourceAsStream returns null and Files.copy
			// throws, and the catch reports it.
			Path p = Paths.get(System.getProperty("java.io.tmpdir"), "Mach_Setup_Assistance.html");
			try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("com/britenor/mach/prog/Mach_Setup_Assistance.html")) {
				Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
			}
			Desktop.getDesktop().browse(p.toUri());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "Error displaying help:\n" + e.getMessage(),
					"Error Displaying Help", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void exitAction() {
		// machRetrieval is closed first because System.exit does not return.
		machRetrieval.close();
		System.exit(0);
	}
	/**
	 * This dialog displays lists of parameters and channels with the
	 * ability to copy them to the clipboard or write them to a selected
	 * output file.
	 */
	private class ResultsDialog extends JDialog {
		/** The list of channels displayed in the dialog */
		private String[] channels;
		/** The list of parameters displayed in the dialog */
		private String[] parameters;
		/**
		 * Construct the dialog with the given parameters.
		 * @param frame The parent frame of the dialog
		 * @param kr  Structure containing the lists of parameters and channels to be displayed
		 * @param title The title of the dialog
		 * @param text The text before the parameters and channels lists
		 */
		ResultsDialog(JFrame frame, KEYWORDS_RESULT kr, String title, String text) {
			// The dialog is modal, so setVisible(true) at the end of this constructor blocks until
			// it is closed. displayResults and the submit action return only after that.
			super(frame, title, true);
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			channels = kr.channels;
			parameters = kr.parameters;
			Box box = Box.createHorizontalBox();
			add(box);
			box.add(new JLabel(text));
			box.add(Box.createHorizontalGlue());
			Box horizontalBox = Box.createHorizontalBox();
			add(horizontalBox);
			horizontalBox.add(Box.createHorizontalStrut(5));
			Box verticalBox = Box.createVerticalBox();
			horizontalBox.add(verticalBox);
			verticalBox.add(new JLabel("Parameters"));
			JList<String> parametersJList = new JList<>(kr.parameters);
			parametersJList.setVisibleRowCount(25);
			verticalBox.add(new JScrollPane(parametersJList));
			verticalBox.add(Box.createVerticalGlue());
			horizontalBox.add(Box.createHorizontalStrut(15));
			verticalBox = Box.createVerticalBox();
			horizontalBox.add(verticalBox);
			horizontalBox.add(Box.createHorizontalStrut(5));
			verticalBox.add(new JLabel("Channels"));
			JList<String> channelsJList = new JList<>(kr.channels);
			channelsJList.setVisibleRowCount(25);
			verticalBox.add(new JScrollPane(channelsJList));
			verticalBox.add(Box.createVerticalGlue());
			box.add(Box.createHorizontalGlue());
			add(Box.createVerticalStrut(15));
			box = Box.createHorizontalBox();
			add(box);
			box.add(Box.createHorizontalGlue());
			JButton b = new JButton("Copy to clipboard");
			b.setToolTipText("Copy data to the clipboard to paste somewhere else");
			box.add(b);
			b.addActionListener((event) -> copyAction(true));
			box.add(Box.createHorizontalGlue());
			b = new JButton("Copy to file");
			b.setToolTipText("Copy data to a file you specify");
			box.add(b);
			b.addActionListener((event) -> copyAction(false));
			box.add(Box.createHorizontalGlue());
			add(Box.createVerticalStrut(15));
			box = Box.createHorizontalBox();
			add(box);
			b = new JButton("Exit");
			b.setToolTipText("Done viewing this dialog");
			box.add(b);
			b.addActionListener((e) -> exitAction());
			positionDialog(this);
			pack();
			setVisible(true);

		}
		/**
		 * The action to be taken when the Copy to clipboard or copy to file button has been pressed.
		 * @param copyToClipboard if true copy the data to the clipboard, if false copy the data to a user specified file
		 */
		private void copyAction(boolean copyToClipboard) {
			// Construct the data to output
			StringBuilder sb = new StringBuilder();
			// The output is "# Parameters", one name per line, a blank line, "# Channels", then
			// one name per line.
			sb.append("# Parameters\n");
			for (String s : parameters)
				sb.append(s).append(System.lineSeparator());
			sb.append("\n# Channels\n");
			for (String s : channels)
				sb.append(s).append(System.lineSeparator());
			if (copyToClipboard) {
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				StringSelection transferable = new StringSelection(sb.toString());
				// The same StringSelection serves as the contents and as the clipboard owner.
				clipboard.setContents(transferable, transferable);
				JOptionPane.showMessageDialog(frame, "Successfully copied to clipboard.", "Copied", JOptionPane.PLAIN_MESSAGE);
			} else {
				JFileChooser jfc = new JFileChooser();
				jfc.setDialogTitle("Specify Output File");
				File f = new File(preferences.get(OUTPUT_PREF, System.getProperty("user.home")));
				jfc.setSelectedFile(f);
				if (jfc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
					return;
				f = jfc.getSelectedFile();
				if (Files.exists(f.toPath()) && JOptionPane.showConfirmDialog(frame, "This files exists. Overwrite (Y/N)",
						"File Exists", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					return;
				f = jfc.getSelectedFile();
				// The path is remembered only after a file was chosen and overwriting it was not
				// refused.
				preferences.put(OUTPUT_PREF, f.getAbsolutePath());
				try {
					PrintWriter pw =  new PrintWriter(new FileWriter(f));
					pw.print(sb.toString());
					pw.close();
					if (pw.checkError())
						throw new IOException("Could not write " + f.getAbsolutePath());
					JOptionPane.showMessageDialog(frame, "File successfully output", "Success", JOptionPane.PLAIN_MESSAGE);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(frame, "IO error: " + e.getMessage(), "Error Writing File", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
			}
		}
		/**
		 * Action to take when the exit button has been pressed and dispose of the dialog window.
		 */
		private void exitAction() {
			// This shadows the outer exitAction. The dialog's Exit button only hides and disposes
			// the dialog; it neither closes machRetrieval nor ends the program.
			setVisible(false);
			dispose();
		}

	}

	public static void main(String[] args) {
		new mach_setup_assistance();
	}

}
