package com.britenor.mach.prog;

import com.britenor.mach.corba.KEYWORD_TYPE;
import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.util.MachCORBAUtils;
import com.britenor.mach.util.MachLib;

import java.awt.Desktop;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;

/**
 This class defines behavior shared by mach programs that get information
 for test cells through Mach retrieval.
 **/

public abstract class mach_for_test_cells {

  /**
   * Stores the last retrieval list path chosen; it is read back when the retrieval list field is
   * created.
   */
  private static final String RETRIEVAL_PREF = "com.britenor.mach.mach_setup_assistance.retrieval";
  /**
   * Stores the action command of the chosen format, "CyFlex" or "Mach".
   */
  private static final String RETRIEVAL_TYPE_PREF = "com.britenor.mach.mach_setup_assistance.retrieval_type";
  protected JFrame frame;
  protected JButton submitButton;
  protected ButtonGroup inputOptionGroup;

  // retrieval list information
  protected JButton retrievalListSearch;
  protected JTextField retrievalListText;

  private ButtonGroup retrievalListType;
  private JRadioButton cyflexButton, machButton;
  protected JCheckBox retrievalListCheckBox;

  // fields for mach calls
  protected MachRetrieval machRetrieval;
  
  // DARTS data point information
  protected JButton dartsDatapointSearch;
  protected JTextField dartsDatapointText;

  // files
  protected String defaultDirectory;
  protected Preferences preferences;

  // UUTs available for on-the-fly calculations
  protected JComboBox<String> uutCombo;

  /*
   * set up the part of the frame where the user selects a file to be used
   * @param label - label
   * @param text - JTextField
   * @param b - JButton
   */
  protected void addInputFields(String label, JTextField text, JButton b) {
    addInputFields(label, text, b, null);
  }

  /*
   * set up the part of the frame where the user selects a file to be used
   * @param label - label
   * @param text - JTextField
   * @param b - JButton
   * @param component - optional component placed in front of the label
   */
  protected void addInputFields(String label, JTextField text, JButton b, JComponent component) {
    // Components run left to right: optional component, label, text field, button, with 10 pixel
    // gaps around the field.
    Box box = Box.createHorizontalBox();
    frame.add(box);
    if (component != null) {
      box.add(component);
    }
    box.add(new JLabel("  " + label));
    box.add(Box.createHorizontalStrut(10));
    box.add(text);
    box.add(Box.createHorizontalStrut(10));
    box.add(b);
  }

  protected void initialize() {
    Properties properties = MachLib.getProperties();
    int port = 0;
    String text = properties.getProperty("com.britenor.mach_for_test_cells.mach_port");
    try {
      // A missing property reaches parseInt as null, which also throws NumberFormatException and
      // exits with status 7.
      port = Integer.parseInt(text);
    } catch (NumberFormatException nfe) {
      System.err
          .println("Property com.britenor.mach_for_test_cells.mach_port is not set to a valid integer: " + text);
      System.exit(7);
    }

    try {
      text = properties.getProperty("com.britenor.mach_for_test_cells.mach_host");

      // Any failure reaching the retrieval service prints the stack trace and exits with status 7.
      machRetrieval = MachCORBAUtils.getMachRetrieval(port, text, "", "", "MachRetrieval");
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(7);
    }

    MachLib.monitor(properties);
  }

  protected JButton setupSubmit() {
    frame.add(Box.createVerticalStrut(10));

    Box box = Box.createHorizontalBox();
    frame.add(box);
    // Glue on both sides centers the button.
    box.add(Box.createHorizontalGlue());
    submitButton = new JButton("Submit");
    submitButton.setToolTipText("Process your inputs and see the results");
    box.add(submitButton);
    box.add(Box.createHorizontalGlue());
    return submitButton;
  }

  /**
   * Position a dialog relative to the main program frame so that the dialog
   * doesn't appear in the middle of nowhere.
   * 
   * @param jd
   *          The dialog to be positioned
   */
  protected void positionDialog(JDialog jd) {
    positionDialog(jd, frame);
  }

  /*
   * Position a dialog relative to the specified frame so that the dialog
   * doesn't appear in the middle of nowhere.
   */
  static void positionDialog(JDialog jd, JFrame frame) {
    // The location set below replaces this one. The dialog's top-left ends up 20 pixels right of
    // and below the frame's: a frame at (100, 200) puts it at (120, 220).
    jd.setLocationRelativeTo(frame);
    // getLocation returns a new Point, so translating it does not move the frame.
    Point xy = frame.getLocation();
    xy.translate(20, 20);
    jd.setLocation(xy);
  }

  protected File chooseFile(String title, JTextField field, String preferenceKey) {
    String fileName = field.getText().trim();
    JFileChooser jfc = new JFileChooser();
    jfc.setDialogTitle(title);
    // The field's current text seeds the chooser.
    jfc.setSelectedFile(new File(fileName));

    // Cancelling or closing the chooser returns null and leaves the field and the stored
    // preference unchanged.
    if (jfc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
      return null;
    }

    File f = jfc.getSelectedFile();

    if (f != null) {
      field.setText(f.getAbsolutePath());
      // Both the field and the preference take the absolute path.
      preferences.put(preferenceKey, f.getAbsolutePath());
    }
    return f;
  }
  
  protected static class NonEditableTextField extends JTextField {
	  private String label;
	  NonEditableTextField(int size, String label) {
		  super(size);
		  ToolTipManager ttm = ToolTipManager.sharedInstance();
		  // Registration is needed because no tooltip text is ever set; without it getToolTipText
		  // below would not be consulted.
		  ttm.registerComponent(this);
		  this.label = label;
	  }
	  
	  @Override
	  public String getToolTipText() {
		  String value = getText();
		  // Blank text shows a hint naming the field; otherwise the tooltip shows the full text,
		  // which helps when it is wider than the field.
		  return value == null || value.trim().isEmpty() ? "When populated the file name for " + label : value;
	  }
  }

  /*
   * determine the 2d array of parameters and channels from a list of keywords
   */
  protected String[][] validatedKeywords(List<String> keywords) throws Exception {
    RETRIEVAL_DATA rd = machRetrieval.getRetrievalItems(keywords.toArray(new String[0]));
    RETRIEVAL_ITEM[] items = rd.retrievalItems;

    List<String> parameters = new ArrayList<String>(items.length);
    List<String> channels = new ArrayList<String>(items.length);

    for (RETRIEVAL_ITEM item : items) {
      // Items flagged null, or whose keyword is flagged null, are dropped, as is any keyword that
      // is neither a channel nor a parameter.
      if (item.nullValue || item.keyword.nullValue) {
        continue;
      }

      if (item.keyword.keywordType == KEYWORD_TYPE.CHANNEL) {
        channels.add(item.keyword.name);

      } else if (item.keyword.keywordType == KEYWORD_TYPE.PARAMETER) {
        parameters.add(item.keyword.name);
      }
    }

    // Row 0 holds parameters and row 1 channels, each in input order; either row may be empty.
    String[][] results = new String[2][];
    results[0] = parameters.toArray(new String[0]);
    results[1] = channels.toArray(new String[0]);

    return results;
  }

  /*
   * Display an error message of some sort
   */
  protected void displayErrorMessage(String title, String message) {
    JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
  }

  /*
   * show an error dialog and return null if the file can't be used, otherwise
   * return its lines without blank and comment lines
   */
  protected List<String> inputFile(String label, String fileName) throws IOException {

    // make sure there is a user input file name
    if (fileName.trim().isEmpty()) {
      displayErrorMessage("No File Specified", "No file specified for " + label + "\n" + "You must specify one to proceed.");
      return null;
    }

    Path path = Paths.get(fileName);
    if (!Files.isReadable(path)) {
      displayErrorMessage("File Not Readable", "Can't read file: " + fileName + " for " + label + "\n"
          + "Either it doesn't exist or isn't readable.");
      return null;
    }

    // readAllLines decodes as UTF-8; bytes that don't decode throw an IOException to the caller.
    List<String> list = Files.readAllLines(path);
    // Walking backwards keeps the indexes of lines not yet visited stable as lines are removed.
    // Kept lines are returned untrimmed; the trimmed, uppercased copy is used only for the test.
    for (int i = list.size() - 1; i >= 0; --i) {
      String s = list.get(i).trim().toUpperCase();
      if (s.isEmpty() || s.startsWith("#")) {
        list.remove(i);
      }
    }

    return list;
  }
  protected void createRetrievalListUI() {
    retrievalListText = new JTextField("retrieval list", 30);

    retrievalListSearch = new JButton("Search");
    retrievalListSearch.setToolTipText("Browse for a retrieval list field");
    retrievalListSearch.addActionListener(event -> retrievalListSearch());
    addInputFields("Retrieval list:", retrievalListText, retrievalListSearch);

    retrievalListText.setText(preferences.get(RETRIEVAL_PREF, ""));
    retrievalListType = new ButtonGroup();
    cyflexButton = new JRadioButton("CyFlex Format");
    cyflexButton.setActionCommand("CyFlex");
    cyflexButton.setToolTipText("Cyflex format has a label in front of all retrieval items");
    retrievalListType.add(cyflexButton);
    machButton = new JRadioButton("Mach Format");
    machButton.setActionCommand("Mach");
    machButton.setToolTipText("Mach format only has retrieval items, no label in front");
    retrievalListType.add(machButton);
    Box box = Box.createHorizontalBox();
    box.add(Box.createHorizontalGlue());
    box.add(cyflexButton);
    box.add(Box.createHorizontalGlue());
    box.add(machButton);
    box.add(Box.createHorizontalGlue());
    frame.add(box);
    // With no saved type the default is CyFlex; any saved value other than "CyFlex" selects Mach.
    String typeSelection = preferences.get(RETRIEVAL_TYPE_PREF, "");
    if (typeSelection == null || typeSelection.trim().equals("")) {
      typeSelection = "CyFlex";
    }
    if (typeSelection.equals("CyFlex")) {
      retrievalListType.setSelected(cyflexButton.getModel(), true);
    } else {
      retrievalListType.setSelected(machButton.getModel(), true);
    }
  }

  private void retrievalListSearch() {
    chooseFile("Select a Mach retrieval list file", retrievalListText, RETRIEVAL_PREF);
  }

  protected RETRIEVAL_ITEM[] inputRetrievalList() throws Exception {
    List<String> retrievalList = inputFile("Retrieval list", retrievalListText.getText());
    if (retrievalList == null) {
      return null;
    }
    // One button is always selected, since one is set when the UI is built.
    String type = retrievalListType.getSelection().getActionCommand();
    preferences.put(RETRIEVAL_TYPE_PREF, type);
    if (type.equals("CyFlex")) {
      for (int i = 0; i < retrievalList.size(); ++i) {
        String line = retrievalList.get(i).trim();
        // CyFlex lines drop everything up to the first space, so "T1 ENGINE_SPEED" becomes
        // "ENGINE_SPEED". A line with no space gives -1 here and is kept whole.
        int ipos = line.indexOf(" ");
        line = line.substring(ipos + 1).trim();
        retrievalList.set(i, line);
      }
    }
    // The edited list is sent, so error messages line up with these lines by index.
    RETRIEVAL_DATA rd = machRetrieval.getRetrievalItems(retrievalList.toArray(new String[0]));

    // process error messages - if any, let the user decide whether to proceed
    String messages = processErrorMessages(retrievalList, rd);
    if (messages != null && !messages.isEmpty()) {
      // The dialog is modal, so its constructor returns only after the user closes it.
      KeywordDialog kd = new KeywordDialog(frame, messages, "Retrieval List Errors");
      if (!kd.proceed()) {
        return null;
      }
    }

    return rd.retrievalItems;
  }

  protected String processErrorMessages(List<String> retrievalList, RETRIEVAL_DATA rd) {
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < retrievalList.size(); ++i) {
      // errorMessages is read by line position and must have at least as many entries as the list.
      if (rd.errorMessages[i] != null && !rd.errorMessages[i].isEmpty()) {
        sb.append("Error: ").append(rd.errorMessages[i]).append("\n");
      }
    }
    // With no errors this returns an empty string, never null.
    return sb.toString();
}

  /*
   * add a radio button option to the user input area of the frame
   */
  protected JRadioButton
      addInputOption(String label, ButtonGroup bg, String actionCommand) {
    Box box = Box.createHorizontalBox();
    frame.add(box);
    JRadioButton jrb = new JRadioButton(label);
    jrb.setToolTipText("Select this as the main type of file input");
    jrb.setActionCommand(actionCommand);
    bg.add(jrb);
    box.add(jrb);
    box.add(Box.createHorizontalGlue());
    return jrb;
  }
  
  /**
   * Return array of strings of UUT names - exits the program if the retrieval fails
   */
  protected String[] getUUTNames() {
    String[] uutNames;
    try {
      uutNames = machRetrieval.getUUTNames();
    } catch (MACH_EXCEPTION e) {
      JOptionPane.showMessageDialog(frame, "Error getting UUT names from DARTS:\n" + e.errorMessage
          + "\n" + "Program can not continue.", "Unexpected Exception",
          JOptionPane.ERROR_MESSAGE);
      // exit does not return; the null below only satisfies the method's return type.
      System.exit(7);
      return null;
    }
    return uutNames;
  }

  /**
   * Return the longest string, up to 50 characters, from the passed String
   * list.
   * 
   * @param list
   *          The list in which to search.
   */
  protected String findLongestString(List<String> list) {
    // always return at least an empty string
    if (list.size() == 0) {
      return "";
    }

    String longest = list.get(0);

    for (int i = 1; i < list.size(); ++i) {
      // The strict comparison keeps the first of several equally long strings.
      if (longest.length() < list.get(i).length()) {
        longest = list.get(i);
      }
    }

    // Longer names are cut to their first 50 characters, used only for sizing.
    if (longest.length() > 50) {
      longest = longest.substring(0, 50);
    }

    return longest;
  }

  protected void setupUUTSelection(String label, String preference) {
    // get the actual list of available UUTs from DARTS and have user choose
    // the UUT to use
    String[] uutNames = getUUTNames();
  
    // determine the largest string length
    String longest = findLongestString(Arrays.asList(uutNames));
    Box box = Box.createHorizontalBox();
    frame.add(box);
    box.add(new JLabel("  " + label + " : "));
    // This calls the retrieval service a second time; the width above comes from the first list.
    uutCombo = new JComboBox<String>(getUUTNames());
    uutCombo.setToolTipText("Select a UUT to determine which calculations are available.");
    // Two extra spaces pad the prototype so the widest name is not clipped.
    uutCombo.setPrototypeDisplayValue(longest + "  ");
    box.add(uutCombo);
    box.add(Box.createHorizontalGlue());
  
    // set the default
    String uutPreference = preferences.get(preference, null);
    if (uutPreference == null) {
      // With no saved UUT nothing starts selected.
      uutCombo.setSelectedIndex(-1);
    } else {
      // A saved name that is not in the list leaves nothing selected, since a non-editable combo
      // box ignores unknown items.
      uutCombo.setSelectedItem(uutPreference);
    }
  }
  
  /**
   * Display the mach html
   */
  protected void machDocumentation() {
    File machIndexHTML = new File("//usr//local//share//mach//UserDocs//index.html");
    try {
      // open the html in the browser
      Desktop.getDesktop().open(machIndexHTML);
    } catch (Exception e) {
      // A failure only shows a dialog; the program keeps running.
      displayErrorMessage("Unable to Display Mach Help", e.getMessage());
    }
  }

  protected class KeywordDialog extends JDialog {
    private JCheckBox checkBox;

    KeywordDialog(JFrame frame, String text, String title) {
      // Modal: setVisible(true) below blocks until Exit hides the dialog, so proceed() reads the
      // final check box state.
      super(frame, title, true);

      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

      Box box = Box.createHorizontalBox();
      add(box);
      box.add(new JLabel("  Your keyword list had errors.  Do you wish to proceed anyway?  "));
      box.add(Box.createHorizontalGlue());

      box = Box.createHorizontalBox();
      add(box);
      checkBox = new JCheckBox("Yes - proceed anyway");
      checkBox.setToolTipText("Checked - keyword errors are acceptable");
      box.add(checkBox);
      box.add(Box.createHorizontalGlue());

      box = Box.createHorizontalBox();
      add(box);
      box.add(new JLabel("  Error messages:"));
      box.add(Box.createHorizontalGlue());

      box = Box.createHorizontalBox();
      add(box);
      box.add(Box.createHorizontalStrut(10));

      JTextArea textArea = new JTextArea(10, 80);
      textArea.append(text);
      box.add(new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));

      box.add(Box.createHorizontalStrut(10));

      box = Box.createHorizontalBox();
      add(box);
      JButton b = new JButton("Exit");
      b.setToolTipText("Done viewing this dialog");
      box.add(b);
      // Exit only closes the dialog; the check box alone decides whether to proceed.
      b.addActionListener(event -> exitAction());

      positionDialog(this);

      pack();
      setVisible(true);
    }

    private void exitAction() {
      setVisible(false);
      dispose();
    }

    boolean proceed() {
      return checkBox.isSelected();
    }

  }

}
