/*
 * Runs a Swing window that checks whether a test-cell data point carries what Mach retrievals and
 * checks need. The constructor connects to CyFlex, or to a simulated interface under -test, builds
 * the input panel and restores the last paths and choices from user preferences. On submit,
 * submitActionStep1Impl reads the chosen data-point file, or builds a CSV data point from CyFlex
 * values through createCSVFileImpl, adds the user check sets and the standardized checks for the
 * selected UUT, and sends everything to Mach. submitActionStep2Impl sorts the returned rows into
 * check failures and data failures shown in ResultsDialog. From that dialog a keyword can be sent
 * back through the same path as a Mach diagnose, whose HTML output opens on the desktop.
 * inputOptionSelected, standardizedChecks and the preference keys are the state these steps share.
 */
package com.britenor.mach.prog;

import com.britenor.mach.corba.CHECK_SET;
import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.STANDARDIZED_CHECK_SET;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;
import com.britenor.mach.util.MachLib;
import com.cybermetrix.cyflex.applications.engine_specs;
import com.cybermetrix.cyflex.facade.CyFlexInterface;
import com.cybermetrix.cyflex.facade.CyFlexInterfaceConnSrvrOrLocal;
import com.cybermetrix.cyflex.facade.DetailedVariableValue;
import com.cybermetrix.cyflex.facade.SimulatedCyflexInterface;
import com.cybermetrix.cyflex.specfiles.ListItem;
import com.cybermetrix.cyflex.specfiles.pam_specs;
import com.cybermetrix.cyflex.utilities.CyflexLib;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class mach_data_checking extends mach_for_test_cells
{
  /**
   * Check-set lines are uppercased and accepted when they start with one of these names, so only
   * the prefix is tested: "gte(a, b)" passes as GTE. A line starting with anything else rejects
   * the whole check-set file.
   */
  private static final String [] logicalFunctions = {"EQUALS", "GTE", "GT", "LT",
                                                     "LTE", "AND", "OR", "XOR",
                                                     "NOT", "TRUE", "FALSE"};

  /**
   * Keys under the user preference root that remember the last chosen files and options between
   * runs. setupInputs fills each text field from its key, and the search actions pass the same key
   * to chooseFile.
   */
  private static final String CSV_PREF            = "com.britenor.mach.mach_data_checking.csv";
  private static final String INPUT_PREF          = "com.britenor.mach.mach_data_checking.input";
  private static final String PAM_DATAPOINT_PREF  = "com.britenor.mach.mach_data_checking.pamDatapoint";
  private static final String HEADER_PREF         = "com.britenor.mach.mach_data_checking.header";
  private static final String DARTS_DATAPOINT_PREF = "com.britenor.mach.mach_data_checking.darts_datapoint";
  /**
   * Holds the check-set file paths joined by commas, as returned by the check-set dialog and split
   * again in getUserCheckSetsImpl.
   */
  private static final String USER_CHECK_SETS     = "com.britenor.mach.mach_data_checking.user_check_sets";
  /**
   * Holds alternating check names and "true"/"false" flags, such as "A,true,B,false".
   * checkSetsEditAction writes it and updateStandardChecks reads it.
   */
  private static final String STANDARD_CHECK_SETS = "com.britenor.mach.mach_data_checking.standard_check_sets";
  private static final String UUT_PREF            = "com.britenor.mach.mach_data_checking.uut";
  private static final String PAMSPEC_PREF        = "com.britenor.mach.mach_data_checking.pamspec";
  private static final String DARTSSPEC_PREF      = "com.britenor.mach.mach_data_checking.dartsspec";
  private static final String ENGINESPEC_PREF     = "com.britenor.mach.mach_data_checking.engspec";
  /**
   * Remembers "PAM" or "DARTS", the action command of the selected spec radio button. It is saved
   * each time a CSV data point is generated.
   */
  private static final String GENERATE_SELECTION_PREF  = "com.britenor.mach.mach_data_checking.enginespec";

  // Selection of input source
  public enum InputOption { NO_INPUT, CSV_FILE, GENERATE_DATAPOINT, DARTS_DATAPOINT_FILE, PAM_DATAPOINT_FILE };
  /**
   * Chooses what submitActionStep1Impl does with the data point. DATA_RETRIEVAL asks for file
   * results and shows ResultsDialog, while MACH_DIAGNOSE asks for diagnostic results on
   * diagnoseKeyword and opens them as HTML.
   */
  enum RetrievalOption { DATA_RETRIEVAL, MACH_DIAGNOSE };

  /**
   * Set only when the first argument is "-test". It selects the simulated CyFlex interface and
   * keeps each generated CSV file instead of deleting it.
   */
  private boolean                  test = false;
  /**
   * Null when the connection server could not be reached. submitActionStep1Impl then refuses the
   * generate option, the only path here that reads CyFlex values.
   */
  private CyFlexInterface          facade;
  /**
   * Updated by each input radio button's listener and restored from INPUT_PREF at start-up.
   * submitActionStep1Impl saves it back on every submit.
   */
  private InputOption              inputOptionSelected;
  private JButton                  csvSearch;
  private JTextField               csvText;
  private JButton                  headerSearch;
  private JTextField               headerText;
  private JButton                  pamDatapointSearch;
  private JTextField               pamDatapointText;
  /**
   * Replaced by a new field in each ResultsDialog and read by submitMachDiagnose and by the
   * diagnose branch of submitActionStep1Impl. It stays null until the first dialog opens.
   */
  private JTextField               diagnoseKeyword;

  /**
   * Starts empty, so a submit before any UUT is loaded sends no standardized checks. The check-set
   * dialog is given this array, and the enabled flags read from it afterwards are what is saved.
   */
  private STANDARDIZED_CHECK_SET[] standardizedChecks = new STANDARDIZED_CHECK_SET [0];

  private JTextField               generateEngineSpecsText;
  private JButton                  generateEngineSpecsSearch;
  private JTextField               generatePAMSpecsText;
  private JButton                  generatePAMSpecsSearch;
  private JTextField               generateDARTSSpecsText;
  private JButton                  generateDARTSSpecsSearch;
  /**
   * Groups the PAM and DARTS spec radio buttons. createCSVFileImpl reads the selected button's
   * action command to decide which spec file supplies the CyFlex labels.
   */
  private ButtonGroup              generateSpecsGroup;

  /**
   * The order of steps matters. facade is set before any UI so the generate option can be refused
   * later, and the inputs are built before the saved input option is applied to their radio
   * buttons. Only then are the field enables and the PAM/DARTS choice restored. When no input
   * option was saved, the user is asked for one and the constructor returns before those last
   * steps; choosing a radio button later runs enableInputOptions.
   */
  private mach_data_checking(String [] args)
  {
    preferences = Preferences.userRoot();

    if (args.length > 0 && args[0].equals("-test"))
    {
      test = true;
      facade = new SimulatedCyflexInterface();
    }
    else
    {
      CyFlexInterfaceConnSrvrOrLocal localFacade = new CyFlexInterfaceConnSrvrOrLocal();
      try
      {
        // A failed connection is reported once and leaves facade null. The window still opens, so
        // the file-based options keep working.
        localFacade.connectConnectionServer();
        facade = localFacade;
      }
      catch(Exception e)
      {
        displayErrorMessage("CyFlex Not Available",
          "CyFlex is not available.\nGenerate data-point feature not available.");
        facade = null;
      }
    }

    initialize();

    frame = new JFrame("Mach Data Checking");
    // Closing the window is routed through exitAction, so the Mach retrieval connection is closed
    // before System.exit.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener
    (
      new WindowAdapter()
      {
        @Override
        public void windowClosing(WindowEvent e)
        {
          exitAction();
        }
      }
    );
    createMenu();

    frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

    Box box = Box.createHorizontalBox();
    frame.add(box);
    box.add(Box.createHorizontalGlue());
    box.add(new JLabel("  This checks retrieval of Mach data. "));
    box.add(Box.createHorizontalGlue());

    frame.add(Box.createVerticalStrut(5));

    setupInputs();

    // The submit button always runs a data retrieval; diagnose runs start only from ResultsDialog.
    setupSubmit().addActionListener((e) -> submitAction());

    frame.pack();
    frame.setLocation(20, 20);
    frame.setVisible(true);

    // The saved name must match an InputOption constant. The matching radio button is found by
    // comparing its action command with the enum name that setupInputs passes to addInputOption.
    inputOptionSelected = InputOption.valueOf(preferences.get(INPUT_PREF, "NO_INPUT"));
    Enumeration<AbstractButton> enumeration = inputOptionGroup.getElements();
    while(enumeration.hasMoreElements())
    {
      AbstractButton ab = enumeration.nextElement();
      if (ab.getActionCommand().equals(inputOptionSelected.name()))
      {
        ab.setSelected(true);
        break;
      }
    }
    if (inputOptionSelected.name().equals("NO_INPUT"))
    {
      displayErrorMessage("No Input Option", "Please select an input option.");
      return;
    }

    enableInputOptions();

    // Re-applies the saved PAM/DARTS choice to the spec fields. generateSpecsAction does nothing
    // unless the generate option is the one restored.
    String specsGroupSelection = preferences.get(GENERATE_SELECTION_PREF, "");
    generateSpecsAction(specsGroupSelection);

    CyflexLib.initialize();
  }

  /**
   * Fetches the standardized checks for the UUT, remembers the UUT, then overlays the enable flags
   * saved in STANDARD_CHECK_SETS. For each check the pairs are scanned for a matching name, and
   * the first match sets its flag; checks without a saved pair keep the flag Mach returned. With
   * "A,true,B,false", check A is enabled and B disabled. An odd token count means the pairs cannot
   * be aligned, so the whole string is ignored with a message on standard error.
   */
  private void updateStandardChecks(String uut) throws Exception
  {
    standardizedChecks = machRetrieval.getStandardizedChecksByUUT(uut);

    preferences.put(UUT_PREF, uut);

    String standardChecks = preferences.get(STANDARD_CHECK_SETS, "");
    if (!standardChecks.isEmpty())
    {
      // change enables as per what is in the preferences
      String [] tokens = standardChecks.split(",");
      if (tokens.length % 2 == 0)
      {
        for(STANDARDIZED_CHECK_SET scs : standardizedChecks)
        {
          // The loop runs over enabled but reads checks at the same index, so the two arrays are
          // treated as parallel.
          for(int i = 0;i < scs.enabled.length;i ++)
          {
            CHECK_SET  cs = scs.checks[i];
            for(int j = 0;j < tokens.length;j += 2)
            {
              if (tokens[j].equals(cs.checkName))
              {
                scs.enabled[i] = tokens[j + 1].equals("true");
                break;
              }
            }
          }
        }
      }
      else
        System.err.println("Invalid standardChecks string: " + standardChecks);
    }
  }

  /**
   * Entry point of the submit button. Any exception from the retrieval ends in one dialog instead
   * of escaping to Swing; for a MACH_EXCEPTION its errorMessage is also printed.
   */
  private void submitAction()
  {
    try
    {
      submitActionStep1Impl(RetrievalOption.DATA_RETRIEVAL);
    }
    catch(Exception e)
    {
      displayErrorMessage("Unexpected Exception", "Unexpected exception: " + e.getMessage());
      if (e instanceof MACH_EXCEPTION)
        System.err.println( ((MACH_EXCEPTION)e).errorMessage);
      e.printStackTrace();
    }
  }

  /**
   * Turns the result lines from Mach into two lists of failing column names and shows them in
   * ResultsDialog. The rows are copied and then cleaned of blank and "#" lines, and a first line
   * without "$" is treated as the start of a $DATA section.
   */
  private void submitActionStep2Impl(String [] array) throws Exception
  {
    List<String>    lines = new ArrayList<String>(array.length + 1);
    for(String s : array)
      lines.add(s);

    // Remove comment lines and blank lines
    for(int i = lines.size() - 1;i >= 0;i --)
    {
      // Reading array[i] while lines shrinks works only because the scan runs back to front.
      // Removing index i shifts only later entries, so lines and array still agree at every
      // smaller index the loop reaches.
      String line = array[i].trim();
      if (line.isEmpty() || line.startsWith("#"))
        lines.remove(i);
      else
        lines.set(i, line);
    }

    // A result that starts straight with rows gets a "$DATA" heading, so the loop below treats it
    // as data.
    if (!lines.get(0).startsWith("$"))
      lines.add(0, "$DATA");  // Assume data

    List<String>   checkFailures = new ArrayList<String>();
    List<String>   dataFailures = new ArrayList<String>();

    // Each "$" heading starts a section, and inputResultsData returns the index of the section's
    // last row, so the loop's increment lands on the next heading. $DATA sections report to
    // dataFailures with 0.0 as the bad value; all other sections report to checkFailures with
    // 1e31. For ["$DATA", names, second row, flags, values, "$X", ...], the call at 0 returns 4
    // and the loop resumes at 5.
    for(int i = 0;i < lines.size();i ++)
    {
      if (lines.get(i).startsWith("$DATA"))
        i = inputResultsData(i + 1, lines, dataFailures, 0.0);
      else if (lines.get(i).startsWith("$"))
        i = inputResultsData(i + 1, lines, checkFailures, 1e31);
      else
        System.out.println("Unexpected line: " + lines.get(i));
    }

    // Now display the check failures and the data retrieval errors
    new ResultsDialog(frame, checkFailures, dataFailures);
  }

  /**
   * Reads one section starting at index i: names at i, flags at i + 2 and values at i + 3, while
   * the row at i + 1 is not read. When the three rows differ in column count, no column is checked
   * and a dialog shows the section's first three rows. Either way i + 3 is returned, so the caller
   * skips the whole section.
   */
  private int inputResultsData(int i, List<String> lines, List<String> messages, double badValue)
  {
    List<String>  headers = MachLib.parseCSVQuotedString(lines.get(i), true);
    List<String>  flags   = MachLib.parseCSVQuotedString(lines.get(i + 2), true);
    List<String>  values  = MachLib.parseCSVQuotedString(lines.get(i + 3), true);

    if (headers.size() != flags.size() || headers.size() != values.size())
    {
      StringBuilder sb = new StringBuilder();
      sb.append("There was an error with the Mach results file:\n")
        .append(lines.get(i)).append("\n")
        .append(lines.get(i + 1)).append("\n")
        .append(lines.get(i + 2));
      displayErrorMessage("Result File Issue", sb.toString());
      return i + 3;
    }

    for(int j = 0;j < headers.size();j ++)
      processData(headers.get(j), flags.get(j), values.get(j), messages, badValue);

    return i + 3;
  }

  /**
   * Decides for each column whether to report its header. A flag containing UNAVAILABLE, an empty
   * value, an unquoted non-number, or a number equal to badValue all add it, while a double-quoted
   * value is accepted as a string. With badValue 0.0, a data value "0" is reported; with 1e31, a
   * check result "1.0E31" is reported while "0" passes.
   */
  private void processData(String header, String flag, String value, List<String> messages, double badValue)
  {
    value = value.trim();

    if (flag.indexOf("UNAVAILABLE") >= 0)
    {
      messages.add(header);
      return;
    }

    // Tested after the flag, so a quoted value flagged UNAVAILABLE is still reported.
    if (value.startsWith("\"") && value.endsWith("\""))
      return;

    if (value.isEmpty())
    {
      messages.add(header);
      return;
    }

    Double d = null;
    try
    {
      d = Double.parseDouble(value);
      if (d.doubleValue() == badValue)
        messages.add(header);
    }
    catch(NumberFormatException e)
    {
      // Display message since we stored a string which is not allowed
      messages.add(header);
    }
  }

  /**
   * Shared body of data retrieval and diagnose. It saves the input option, collects the data-point
   * rows for that option, loads the user check sets and calls Mach. Whenever a helper returns null
   * after showing its own error, it stops without a call. The coordinate argument is "1" for CSV
   * input, generated or read, and "0" for PAM and DARTS files.
   */
  private void submitActionStep1Impl(RetrievalOption ro) throws Exception
  {
    preferences.put(INPUT_PREF, inputOptionSelected.name());

    if (inputOptionSelected == InputOption.GENERATE_DATAPOINT && facade == null)
    {
      displayErrorMessage("Unavailable", "This option is not availabe\nbecause CyFlex is not running.");
      return;
    }

    RETRIEVAL_ITEM [] items = null;

    // Retrieval items come from the retrieval list panel only for a data retrieval; a diagnose
    // sends the keyword instead.
    if (ro == RetrievalOption.DATA_RETRIEVAL)
    {
      items = inputRetrievalList();
    }

    List<String>      fileInput = null;
    String            fileType = null;

    // Get the data-point file input
    String csvFileName = null;
    // The generated CSV is written to a temporary file, read back like a chosen CSV file, and
    // removed at the end of this method.
    if (inputOptionSelected == InputOption.GENERATE_DATAPOINT)
    {
      csvFileName = createCSVFile();
      if (csvFileName == null)
        return;

      fileInput = inputFile("CSV File", csvFileName);

      fileType = "csv";
    }
    else if (inputOptionSelected == InputOption.PAM_DATAPOINT_FILE)
    {
      // Both PAM files are read before either is checked, so each unreadable file gets its own
      // error. The header lines are appended after the data-point lines to form one input.
      fileInput = inputFile("PAM Data-point", pamDatapointText.getText());
      List<String> headerList = inputFile("PAM Header file", headerText.getText());
      if (headerList == null || fileInput == null)
        fileInput = null;  // Error already displayed
      else
        fileInput.addAll(headerList);
      fileType = "pam";
    }
    else if (inputOptionSelected == InputOption.DARTS_DATAPOINT_FILE)
    {
      fileInput = inputFile("DARTS Datapoint", dartsDatapointText.getText());
      fileType = "darts";
    }
    else if (inputOptionSelected == InputOption.CSV_FILE)
    {
      fileInput = inputFile("CSV File", csvText.getText());
      fileType = "csv";
    }

    // With NO_INPUT selected no branch above runs, fileInput stays null and the submit ends here.
    // A data retrieval whose item list came back null also stops here.
    if (fileInput == null || (items == null && ro == RetrievalOption.DATA_RETRIEVAL))
      return;  // Errors already displayed

    CHECK_SET [] userCheckSets = getUserCheckSets();
    if (userCheckSets == null)
      return;  // Errors have already been displayed.

    if (ro == RetrievalOption.DATA_RETRIEVAL)
    {
      // Submit the request.  This will handle the diagnostic results also
      String coordinate = fileType.equals("csv") ? "1" : "0";
      // Only the first row array of the results is passed on; it holds the result lines that
      // submitActionStep2Impl sorts into failures.
      String [][] results = machRetrieval.getFileResults("", coordinate, items, "", UNCERTAINTY_TYPE.NONE, "", "",
                                                         0.0, false, new REQUEST_OPTION [0], userCheckSets,
                                                         standardizedChecks, fileType, fileInput.toArray(new String [0]));

      submitActionStep2Impl(results[0]);
    }
    else
    {
      // This is an invoke diagnose on a point or parameter name
      String [] results = machRetrieval.getFileDiagnosticResults("", fileType.equals("csv") ? "1" : "0", this.diagnoseKeyword.getText(), "", UNCERTAINTY_TYPE.NONE, "", "",
                                                                 0.0,  fileType, fileInput.toArray(new String [0]));

      // Write results to a temporary file and open it with the default application.
      Path resultsPath = Files.createTempFile("mach_diagnose", ".html");
      Files.write(resultsPath, Arrays.asList(results));

      Desktop.getDesktop().open(resultsPath.toFile());
    }

    // csvFileName is local to every submit, so only the file generated by this call
    // is deleted. With -test the file is kept.
    if (csvFileName != null && !test)
    {
      Path csvPath = Paths.get(csvFileName);
      Files.delete(csvPath);
    }
  }

  /**
   * Turns an I/O failure while generating into a null return, which submitActionStep1Impl treats
   * as a stop. The failure is printed only, with no dialog.
   */
  private String createCSVFile()
  {
    try
    {
      return createCSVFileImpl();
    }
    catch(IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Builds a one-point Mach CSV of four rows (keywords, units, flags and values), with each column
   * in the same position in every row. Column one is POINT with unit NONE and value 1. Next come
   * the keywords of engine spec components 1 and 2, then one column per keyword mapped to a CyFlex
   * variable by the PAM or DARTS spec file. counter tracks the column count so the flags row gets
   * the same number of entries.
   */
  private String createCSVFileImpl() throws IOException
  {
    // Checked first, so no file is read when neither spec radio button is set.
    if (generateSpecsGroup.getSelection() == null)
    {
      displayErrorMessage("No PAM/DARTS Selection", "Please select either 'PAM specs file' or 'DASRTS spec file'");
      return null;
    }

    StringBuilder keywords = new StringBuilder();
    StringBuilder units = new StringBuilder();
    StringBuilder values = new StringBuilder();
    keywords.append("POINT");
    units.append("NONE");
    values.append("1");
    int counter = 1;

    // Start with engine specs
    String engSpecFileName = checkFile("Engine specs", generateEngineSpecsText);
    if (engSpecFileName == null)
      return null;

    engine_specs es = new engine_specs();
    es.setFileName(engSpecFileName);
    es.readFile();
    Vector<String> errors = es.getReadErrors();
    if (errors != null && errors.size() > 0)
    {
      handleErrors(errors, "Engine specs");
      return null;
    }

    // Only spec components 1 and 2 supply keywords; invalid rows are skipped, the first input
    // becomes the uppercased keyword and the second the value.
    for(int i = 1;i < 3;i ++)
    {
      for(ListItem it : es.getMainTier().getSpecComponents()[i].getValues())
      {
        if (!it.isValid())
          continue;

        String keyword = it.inputValues[0].toUpperCase();
        String value = it.inputValues[1];
        String unit = null;

        // A value starting with a quote is CHARACTER and kept with its quotes. Otherwise
        // parseNameUnits splits it: a missing unit gives INTEGER with the value unchanged, and a
        // found unit is uppercased while only the name part stays as the value.
        if (value.startsWith("'") || value.startsWith("\""))
          unit = "CHARACTER";
        else
        {
          String [] parsed = CyflexLib.parseNameUnits(value);
          if (parsed[1] == null)
            unit = "INTEGER";
          else
          {
            unit = parsed[1].toUpperCase();
            value = parsed[0];
          }
        }

        keywords.append(", ").append(keyword);
        values.append(", ").append(value);
        units.append(", ").append(unit);
        counter ++;
      }
    }

    // Next, do PAM or DARTS
    String type = generateSpecsGroup.getSelection().getActionCommand();
    // Saved only once a generate gets past the engine specs, so an earlier failure leaves the
    // previous choice in preferences.
    preferences.put(GENERATE_SELECTION_PREF, type);
    Map<String, List<String>> specs = new HashMap<String, List<String>>();

    if (type.equals("PAM"))
    {
      // Start with PAM spec file
      String pamSpecFileName = checkFile("PAM specs", generatePAMSpecsText);
      if (pamSpecFileName == null)
        return null;

      pam_specs ps = new pam_specs();
      // Builds the spec panel before the file is read
      ps.getMainTier().getPanel();
      ps.setFileName(pamSpecFileName);
      ps.readFile();
      errors = ps.getReadErrors();
      if (errors != null && errors.size() > 0)
      {
        handleErrors(errors, "PAM specs");
        return null;
      }
      // Component 2 rows map a CyFlex label in the first input to the non-blank keywords from the
      // third input on; the second input is not used. A label repeated in a later row replaces the
      // earlier keyword list, since specs is a map.
      for(ListItem it : ps.getMainTier().getSpecComponents()[2].getValues())
      {
        if (!it.isValid())
          continue;

        String cyflexLabel = it.inputValues[0];
        List<String> keywordList = new ArrayList<String>(it.inputValues.length - 2);
        for(int i = 2;i < it.inputValues.length;i ++)
        {
          if (it.inputValues[i] == null || it.inputValues[i].trim().isEmpty())
            continue;
          keywordList.add(it.inputValues[i]);
        }
        specs.put(cyflexLabel, keywordList);
      }
    }
    else
    {
      // Process DARTS specs file.
      String dartsSpecFileName = checkFile("DARTS specs", this.generateDARTSSpecsText);
      if (dartsSpecFileName == null)
        return null;

      List<String> lines = inputFile("DARTS specs", dartsSpecFileName);
      // Only lines after an exact "$Measured" line and before the next "$" line are used. Each is
      // split on whitespace into a label, an unused second token and keywords, so "T1 x KW1 KW2"
      // maps T1 to KW1 and KW2. A repeated label replaces its earlier list.
      boolean measuredSection = false;
      for(int i = 0;i < lines.size();i ++)
      {
        String line = lines.get(i);

        if (line.equals("$Measured"))
        {
          measuredSection = true;
          continue;
        }
        else if (measuredSection && line.startsWith("$"))
          break;  // end of $Measured section

        if (!measuredSection)
          continue;

        String [] tokens = line.split("\\s+");
        List<String> keywordList = new ArrayList<String>(tokens.length - 2);
        for(int j = 2;j < tokens.length;j ++)
          keywordList.add(tokens[j]);
        specs.put(tokens[0], keywordList);
      }
    }

    // Get the values and units from CyFlex
    String [] cyflexVariables = specs.keySet().toArray(new String[0]);
    // Units and values are fetched in one call each for all labels, and index i of both arrays
    // belongs to cyflexVariables[i]. A label mapped to several keywords repeats its unit and value
    // in each of their columns. Column order follows the map's key order, and the same loop writes
    // all three rows, so they stay aligned.
    String [] cyflexUnits     = facade.getUnits(cyflexVariables);
    DetailedVariableValue [] details = facade.getValuesDetailed(cyflexVariables);
    for(int i = 0;i < cyflexVariables.length;i ++)
    {
      for(String s : specs.get(cyflexVariables[i]))
      {
        keywords.append(", ").append(s);
        units.append   (", ").append(cyflexUnits[i]);
        // A string value is written inside single quotes; otherwise dblValue is appended as it is.
        if (details[i].strValue != null)
          values.append(", '").append(details[i].strValue).append("'");
        else
          values.append(", ").append(details[i].dblValue);

        counter ++;
      }
    }

    Path csvFile = Files.createTempFile("mach_datapoint_", ".csv");
    PrintWriter pw = new PrintWriter(new FileWriter(csvFile.toFile()));
    pw.println(keywords.toString());
    pw.println(units.toString());

    // Add in flags (all are STORED_VALUE)
    StringBuilder flags = new StringBuilder();
    flags.append("STORED_VALUE");
    // counter counts POINT plus every added column. With two engine keywords and one label mapped
    // to three keywords it is 6, so the flags row holds six STORED_VALUE entries.
    for(int i = 1;i < counter;i ++)
      flags.append(",").append("STORED_VALUE");

    pw.println(flags.toString());

    pw.println(values.toString());
    pw.close();
    // PrintWriter does not throw on write errors; checkError reports them after close, so a partly
    // written file is not returned.
    if(pw.checkError())
      throw new IOException("Could not write " + csvFile);
    return csvFile.toString();
  }

  /**
   * Shows all read errors of a spec file in one dialog, one per line, after a heading that names
   * the file.
   */
  private void handleErrors(Vector<String> errors, String fileName)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Errors reading " + fileName);
    for(String e : errors)
      sb.append("\n").append(e);

    displayErrorMessage("Errors Reading File", sb.toString());
  }

  /**
   * Returns an empty array when no check-set files are saved, the sets when all of them parse, or
   * null after showing an error, which tells the caller to stop.
   */
  private CHECK_SET [] getUserCheckSets()
  {
    String userCheckSets = preferences.get(USER_CHECK_SETS, "");
    if (userCheckSets.isEmpty())
      return new CHECK_SET [0];

    try
    {
      return getUserCheckSetsImpl(userCheckSets);
    }
    catch(Exception e)
    {
      displayErrorMessage("I/O Error", "There was an error processing a check set file.\n" + e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Reads the whole file only to confirm that inputFile can load it. It discards the lines and
   * returns the field's text, or null when inputFile gives no lines.
   */
  private String checkFile(String label, JTextField field) throws IOException
  {
    String fileName = field.getText();
    List<String> lines = inputFile(label, fileName);
    return lines == null ? null : fileName;
  }

  private CHECK_SET [] getUserCheckSetsImpl(String userCheckSets) throws IOException
  {
    String [] checkSets = userCheckSets.split(",");
    CHECK_SET [] sets = new CHECK_SET [checkSets.length];
    for(int i = 0;i < checkSets.length;i ++)
    {
      String checkSet = checkSets[i];

      // Check that file exists and is readable
      List<String> lines = inputFile("Check set", checkSet);
      if (lines == null)
        return null;

      if (!lines.get(0).equals("@CHECK_SET_NAME"))
      {
        displayErrorMessage("No Check Set Name", "The first data line of a check set file must\nbe @CHECK_SET_NAME but isn't.\nFile: " + checkSet);
        return null;
      }

      String name = lines.get(1);

      if (!lines.get(2).equals("@CHECKS"))
      {
        displayErrorMessage("No @CHECKS Line", "The third data line of a check set file must\nbe @CHECKS but isn't.\nFile: " + checkSet);
        return null;
      }

      List<String>  checks = new ArrayList<String>(lines.size() - 3);
      for(int j = 3;j < lines.size();j ++)
      {
        String c = lines.get(j).toUpperCase();
        boolean found = false;
        for(String lf : logicalFunctions)
        {
          if (c.startsWith(lf))
          {
            found = true;
            break;
          }
        }

        if (!found)
        {
          displayErrorMessage("Non-Logical Found", "Check sets may only contain logical functions.\nThis contained " + lines.get(j)
                             + "\nFile: " + checkSet);
          return null;
        }

        checks.add(lines.get(j));
      }

      CHECK_SET cs = new CHECK_SET();
      cs.checkName = name;
      cs.expressions = checks.toArray(new String [0]);
      sets[i] = cs;
    }

    return sets;
  }

  /**
   * Builds the input panel top to bottom: UUT and check sets, the retrieval list, then one radio
   * button per input option in a shared group, each with file fields filled from preferences. The
   * PAM and DARTS spec buttons form their own group inside the generate option and start selected
   * from GENERATE_SELECTION_PREF.
   */
  private void setupInputs()
  {
    frame.add(Box.createVerticalStrut(20));
    setupUUTSelection("UUT for standard checks", UUT_PREF);
    uutCombo.addActionListener( (e) -> uutSelectedAction());
    // Called directly so the standard checks for the UUT shown at start are loaded without waiting
    // for a selection change.
    uutSelectedAction();  // retrieve the standard checks

    frame.add(Box.createVerticalStrut(3));
    Box box = Box.createHorizontalBox();
    frame.add(box);
    box.add(new JLabel(" Data check-sets  "));
    JButton b = new JButton("Enter/Edit");
    b.setToolTipText("View and edit user and standardized check sets");
    box.add(b);
    b.addActionListener((e) -> checkSetsEditAction());
    box.add(Box.createHorizontalGlue());

    frame.add(Box.createVerticalStrut(20));
    createRetrievalListUI();

    frame.add(Box.createVerticalStrut(15));

    // Set up the radio buttons
    inputOptionGroup = new ButtonGroup();

    frame.add(Box.createVerticalStrut(20));
    JRadioButton jrb = addInputOption("Mach csv file", inputOptionGroup, InputOption.CSV_FILE.name());
    jrb.addActionListener((e) -> csvFileOption());
    csvText = new JTextField("CSV file", 30);
    csvSearch = new JButton("Search");
    csvSearch.setToolTipText("Browse for a Mach csv file");
    csvSearch.addActionListener((e) -> csvSearchAction());
    addInputFields("CSV File", csvText, csvSearch);
    csvText.setText(preferences.get(CSV_PREF, defaultDirectory));

    // Generated data-point line: engine specs, then PAM or DARTS specs
    frame.add(Box.createVerticalStrut(20));
    jrb = addInputOption("Generate data-point from CyFlex", inputOptionGroup, InputOption.GENERATE_DATAPOINT.name());
    jrb.addActionListener((e) -> generateDatapoint());
    generateEngineSpecsText = new JTextField("Engine specs file", 30);
    generateEngineSpecsSearch = new JButton("Search");
    generateEngineSpecsSearch.setToolTipText("Browse for an engine specs file");
    generateEngineSpecsSearch.addActionListener((e) -> generateEngineSpecsSearchAction());
    addInputFields("Engine specs", generateEngineSpecsText, generateEngineSpecsSearch);
    generateEngineSpecsText.setText(preferences.get(ENGINESPEC_PREF, defaultDirectory));

    // The PAM or DARTS choice saved by createCSVFileImpl is selected again
    String specsGroupSelection = preferences.get(GENERATE_SELECTION_PREF, "");
    generateSpecsGroup = new ButtonGroup();
    jrb = new JRadioButton("PAM specs file", specsGroupSelection.equals("PAM"));
    jrb.setActionCommand("PAM");
    generateSpecsGroup.add(jrb);
    jrb.addActionListener((e) -> generateSpecsAction(e));
    generatePAMSpecsText = new JTextField("PAM specs file", 30);
    generatePAMSpecsSearch = new JButton("Search");
    generatePAMSpecsSearch.setToolTipText("Browse for a PAM specs file");
    generatePAMSpecsSearch.addActionListener((e) -> generatePAMSpecsSearchAction());
    addInputFields("", generatePAMSpecsText, generatePAMSpecsSearch, jrb);
    generatePAMSpecsText.setText(preferences.get(PAMSPEC_PREF, defaultDirectory));

    jrb = new JRadioButton("DARTS spec file", specsGroupSelection.equals("DARTS"));
    jrb.setActionCommand("DARTS");
    generateSpecsGroup.add(jrb);
    jrb.addActionListener((e) -> generateSpecsAction(e));
    generateDARTSSpecsText = new JTextField("DARTS spec file", 30);
    generateDARTSSpecsSearch = new JButton("Search");
    generateDARTSSpecsSearch.setToolTipText("Browse for a DARTS spec file");
    generateDARTSSpecsSearch.addActionListener((e) -> generateDARTSSpecsSearchAction());
    addInputFields("", generateDARTSSpecsText, generateDARTSSpecsSearch, jrb);
    generateDARTSSpecsText.setText(preferences.get(DARTSSPEC_PREF, defaultDirectory));

    // DARTS data-point line
    frame.add(Box.createVerticalStrut(20));
    jrb = addInputOption("DARTS data-point file", inputOptionGroup, InputOption.DARTS_DATAPOINT_FILE.name());
    jrb.addActionListener((e) -> dartsDataPointFileOption());
    dartsDatapointText = new JTextField("DARTS data-point file", 30);
    dartsDatapointSearch = new JButton("Search");
    dartsDatapointSearch.setToolTipText("Browse for a DARTS data-point file");
    dartsDatapointSearch.addActionListener((e) -> dartsDatapointSearchAction());
    addInputFields("DARTS Datapoint File", dartsDatapointText, dartsDatapointSearch);
    dartsDatapointText.setText(preferences.get(DARTS_DATAPOINT_PREF, defaultDirectory));

    // PAM data-point line
    frame.add(Box.createVerticalStrut(20));
    jrb = addInputOption("PAM data-point file", inputOptionGroup,
                         InputOption.PAM_DATAPOINT_FILE.name());
    jrb.addActionListener((e) -> pamDatapointFileOption());
    pamDatapointText = new JTextField("PAM data-point file", 30);
    pamDatapointSearch = new JButton("Search");
    pamDatapointSearch.setToolTipText("Browse for a PAM data-point file");
    pamDatapointSearch.addActionListener((e) -> pamDatapointSearchAction());
    addInputFields("PAM data-point", pamDatapointText, pamDatapointSearch);
    pamDatapointText.setText(preferences.get(PAM_DATAPOINT_PREF, defaultDirectory));

    headerText = new JTextField("PAM eng spec file", 30);
    headerSearch = new JButton("Search");
    headerSearch.setToolTipText("Browse for a PAM eng spec file");
    headerSearch.addActionListener((e) -> headerSearchAction());
    addInputFields("PAM Header", headerText, headerSearch);
    headerText.setText(preferences.get(HEADER_PREF, defaultDirectory));
  }

  /**
   * Listener form of the spec-file choice; it passes the clicked button's action command, "PAM" or
   * "DARTS".
   */
  private void generateSpecsAction(ActionEvent e)
  {
    // Only do something if the "Generate" option is selected one
    generateSpecsAction(((JRadioButton)e.getSource()).getActionCommand());
  }

  /**
   * Enables the field and search button of exactly one spec file: PAM for "PAM", DARTS for any
   * other non-empty command.
   */
  private void generateSpecsAction(String actionCommand)
  {
    if (inputOptionSelected != InputOption.GENERATE_DATAPOINT || actionCommand.isEmpty())
      return;

    boolean enablePAM = actionCommand.equals("PAM");

    generatePAMSpecsText.setEnabled(enablePAM);
    generatePAMSpecsSearch.setEnabled(enablePAM);

    generateDARTSSpecsText.setEnabled(!enablePAM);
    generateDARTSSpecsSearch.setEnabled(!enablePAM);
  }

  private void generateEngineSpecsSearchAction()
  {
    chooseFile("Select an engine spec file", generateEngineSpecsText, ENGINESPEC_PREF);
  }

  private void generatePAMSpecsSearchAction()
  {
    chooseFile("Select a PAM specs file", generatePAMSpecsText, PAMSPEC_PREF);
  }

  private void generateDARTSSpecsSearchAction()
  {
    chooseFile("Select a DARTS specs file", generateDARTSSpecsText, DARTSSPEC_PREF);
  }

  /**
   * Ignores an empty combo. A Mach error while fetching checks is shown, and standardizedChecks
   * stays as it was because the assignment never happens.
   */
  private void uutSelectedAction()
  {
    String uut = (String)uutCombo.getSelectedItem();
    if (uut == null || uut.isEmpty())
      return;

    try
    {
      updateStandardChecks(uut);
    }
    catch(Exception e)
    {
      displayErrorMessage("Error Getting Standard Checks", "There was an error retrieving standard checks:\n"
                          + e.getMessage());
    }
  }

  /**
   * Opens the check-set dialog on the saved user check-set paths and the current standardized
   * checks. Only when the dialog reports a save are the user paths stored and every standardized
   * check written as name,flag pairs in the format updateStandardChecks reads. With check A
   * enabled and check B disabled, the stored string is "A,true,B,false".
   */
  private void checkSetsEditAction()
  {
    List<boolean[]> savedStates = new ArrayList<boolean[]>();
    for(STANDARDIZED_CHECK_SET scs : standardizedChecks)
      savedStates.add(scs.enabled);

    MachCheckSetsDialog mcsd = new MachCheckSetsDialog(frame, preferences.get(USER_CHECK_SETS, ""), "",
                                                       standardizedChecks);

    if (mcsd.isSaved())
    {
      // update preferences with user check sets and updated enables of standard checks.
      preferences.put(USER_CHECK_SETS, mcsd.getUserChecks());

      StringBuilder sb = new StringBuilder();
      boolean firstTime = true;
      for(STANDARDIZED_CHECK_SET scs : standardizedChecks)
      {
        for(int i = 0;i < scs.checks.length;i ++)
        {
          if (!firstTime)
            sb.append(",");
          firstTime = false;

          sb.append(scs.checks[i].checkName).append(",").append(scs.enabled[i]);
        }
      }

      preferences.put(STANDARD_CHECK_SETS, sb.toString());
    }
  }

  private void csvSearchAction()
  {
    chooseFile("Select a DARTS datapoint file", csvText, CSV_PREF);
  }

  private void dartsDatapointSearchAction()
  {
    chooseFile("Select a DARTS datapoint file", dartsDatapointText, DARTS_DATAPOINT_PREF);
  }

  private void pamDatapointSearchAction()
  {
    chooseFile("Select a PAM data-point file", pamDatapointText, PAM_DATAPOINT_PREF);
  }

  private void headerSearchAction()
  {
    chooseFile("Select a PAM header file", headerText, HEADER_PREF);
  }

  /**
   * Each of the four option listeners sets inputOptionSelected before calling enableInputOptions,
   * which reads it.
   */
  private void pamDatapointFileOption()
  {
    inputOptionSelected = InputOption.PAM_DATAPOINT_FILE;
    enableInputOptions();
  }

  private void generateDatapoint()
  {
    inputOptionSelected = InputOption.GENERATE_DATAPOINT;
    enableInputOptions();
  }

  private void csvFileOption()
  {
    inputOptionSelected = InputOption.CSV_FILE;
    enableInputOptions();
  }

  private void dartsDataPointFileOption()
  {
    inputOptionSelected = InputOption.DARTS_DATAPOINT_FILE;
    enableInputOptions();
  }

  /**
   * Enables only the fields of the selected file option; the PAM option uses both the data-point
   * and the header fields. The generate option's spec fields are not changed here.
   */
  private void enableInputOptions()
  {
    headerText     .setEnabled(inputOptionSelected == InputOption.PAM_DATAPOINT_FILE);
    headerSearch   .setEnabled(inputOptionSelected == InputOption.PAM_DATAPOINT_FILE);
    pamDatapointText.setEnabled(inputOptionSelected == InputOption.PAM_DATAPOINT_FILE);
    pamDatapointSearch.setEnabled(inputOptionSelected == InputOption.PAM_DATAPOINT_FILE);

    dartsDatapointText.setEnabled(inputOptionSelected == InputOption.DARTS_DATAPOINT_FILE);
    dartsDatapointSearch.setEnabled(inputOptionSelected == InputOption.DARTS_DATAPOINT_FILE);

    csvText          .setEnabled(inputOptionSelected == InputOption.CSV_FILE);
    csvSearch        .setEnabled(inputOptionSelected == InputOption.CSV_FILE);
  }

  /**
   * File/Exit and the window's close button both end in exitAction, so shutdown always closes the
   * Mach connection.
   */
  private void createMenu()
  {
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

  private void aboutAction()
  {
    displayErrorMessage("Mach Retrieval Test", "Test Mach retrievals with test cell data.\n"
                        + "See if test cell generates information\n"
                        + "needed to perform user retrievals.");
  }

  /**
   * The help page is a class-path resource. It is copied to the temp directory, replacing any
   * earlier copy, so the desktop browser can open it by file URI. A missing resource or a browser
   * failure ends in the catch with a dialog.
   */
  private void helpAction()
  {
    try
    {
      Path p = Paths.get(System.getProperty("java.io.tmpdir"), "Mach_Data_Checking.html");
      try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/britenor/mach/prog/Mach_Data_Checking.html"))
      {
        Files.copy(in,
                   p,
                   StandardCopyOption.REPLACE_EXISTING);
      }
      Desktop.getDesktop().browse(p.toUri());
    }
    catch(Exception e)
    {
      e.printStackTrace();
      displayErrorMessage("Error Displaying Help", "Error displaying help:\n" + e.getMessage());
    }
  }

  /**
   * Closes the Mach retrieval connection before ending the JVM. ResultsDialog has its own
   * exitAction that closes only the dialog.
   */
  private void exitAction()
  {
    machRetrieval.close();
    System.exit(0);
  }

  /**
   * The trailing glue takes the spare width, so the label sits at the left of its column.
   */
  private JComponent leftJustifiedLabel(String label)
  {
    Box box = Box.createHorizontalBox();
    box.add(new JLabel(label));
    box.add(Box.createHorizontalGlue());
    return box;
  }

  /**
   * Validates the typed keyword with Mach before a diagnose run. One non-blank error message, or
   * several messages, reject it, as does a keyword whose type value is 3. An exception during this
   * check is only printed, and the diagnose still runs.
   */
  private void submitMachDiagnose()
  {
    String keyword = this.diagnoseKeyword.getText().trim();
    if (keyword.isEmpty())
    {
      displayErrorMessage("No Keyword Entered", "Please enter a keyword and try again.");
      return;
    }

    // Check that the entered word is a valid keyword.
    String [] itemArray = new String [1];
    itemArray[0] = keyword;
    try
    {
      RETRIEVAL_DATA rd = machRetrieval.getRetrievalItems(itemArray);

      if ((rd.errorMessages.length == 1 && rd.errorMessages[0].trim().length() != 0) ||
          rd.errorMessages.length > 1)
      {
        StringBuilder sb = new StringBuilder();
        sb.append("Errors were detected with your keyword:\n");
        for(String m : rd.errorMessages)
          sb.append(m).append("\n");

        displayErrorMessage("Invalid Keyword", sb.toString());
        return;
      }

      RETRIEVAL_ITEM ri = rd.retrievalItems[0];
      if (ri.keyword.keywordType.value() == 3)
      {
        displayErrorMessage("Invalid Keyword", "You must enter a valid channel\n"
                            + "or parameter keyword.");
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      // Uses the input option and files currently selected in the main window; for the generate
      // option a fresh data point is built from current CyFlex values.
      submitActionStep1Impl(RetrievalOption.MACH_DIAGNOSE);
    }
    catch(Exception e)
    {
      displayErrorMessage("Unexpected Exception", "Unexpected exception: " + e.getMessage());
      if (e instanceof MACH_EXCEPTION)
        System.err.println( ((MACH_EXCEPTION)e).errorMessage);
      e.printStackTrace();
    }
  }

  /**
   * Text field whose model is an UpperCaseDocument, so typed and pasted keywords are uppercased as
   * they are inserted.
   */
  private static class UpperCaseTextField extends JTextField
  {
    UpperCaseTextField(int size)
    {
      super(size);
    }

    @Override
    protected Document createDefaultModel()
    {
      return new UpperCaseDocument();
    }
  }

  /**
   * Uppercases each inserted character before handing the text to PlainDocument; null text inserts
   * nothing.
   */
  private static class UpperCaseDocument extends PlainDocument
  {
    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
      if (text == null)
        return;

      char [] upper = text.toCharArray();

      for(int i = 0;i < upper.length;i ++)
        upper[i] = Character.toUpperCase(upper[i]);

      super.insertString(offset, new String(upper), attributes);
    }
  }

  /**
   * Modal dialog listing the failing columns, with check failures on the left and data retrieval
   * failures on the right. Because it is modal, setVisible at the end of the constructor blocks
   * until the dialog is closed. Each instance replaces the outer diagnoseKeyword with its own
   * uppercase field, which submitMachDiagnose then reads.
   */
  private class ResultsDialog extends JDialog
  {
    ResultsDialog(JFrame frame, List<String> checkFailures, List<String> dataFailures)
    {
      super(frame, "Retrieval Issues", true);
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

      // Adds "None" to the caller's own lists, so the lists passed in are changed.
      if (checkFailures.size() == 0)
        checkFailures.add("None");

      if (dataFailures.size() == 0)
        dataFailures.add("None");

      add(Box.createVerticalStrut(15));
      Box box = Box.createHorizontalBox();
      box.add(Box.createHorizontalStrut(15));
      add(box);
      box.add(new JLabel("There were issues with your retrieval."));
      box.add(Box.createHorizontalGlue());

      add(Box.createVerticalStrut(15));
      box = Box.createHorizontalBox();
      box.add(Box.createHorizontalStrut(15));
      add(box);
      box.add(new JLabel("Invoke Mach diagnose on "));
      diagnoseKeyword = new UpperCaseTextField(20);
      diagnoseKeyword.setToolTipText("Enter a valid keyword");
      box.add(diagnoseKeyword);
      box.add(Box.createHorizontalStrut(10));
      JButton b = new JButton("Submit");
      b.setToolTipText("Invoke Mach diagnose on the specified keyword");
      b.addActionListener((e) -> submitMachDiagnose());
      box.add(b);
      box.add(Box.createHorizontalGlue());
      box.add(Box.createHorizontalGlue());

      add(Box.createVerticalStrut(15));

      box = Box.createHorizontalBox();
      add(box);
      box.add(Box.createHorizontalStrut(10));
      Box vBox = Box.createVerticalBox();
      box.add(vBox);
      vBox.add(leftJustifiedLabel("Check Failures"));
      vBox.add(Box.createVerticalStrut(5));
      JList<String> checks = new JList<String>(checkFailures.toArray(new String [0]));
      checks.setVisibleRowCount(10);
      // The longest entry serves as the prototype cell, so the list is sized wide enough to show
      // it.
      checks.setPrototypeCellValue(findLongestString(checkFailures));
      checks.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
                       new LineBorder(Color.black)));

      vBox.add(checks);
      vBox.add(Box.createVerticalGlue());

      box.add(Box.createHorizontalStrut(10));
      vBox = Box.createVerticalBox();
      box.add(vBox);
      vBox.add(leftJustifiedLabel("Data Retrieval Failures"));
      vBox.add(Box.createVerticalStrut(5));

      JList<String> data = new JList<String>(dataFailures.toArray(new String [0]));
      data.setVisibleRowCount(10);
      data.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
                     new LineBorder(Color.black)));
      data.setPrototypeCellValue(findLongestString(dataFailures));
      vBox.add(new JScrollPane(data, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                               JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
      vBox.add(Box.createVerticalGlue());
      box.add(Box.createHorizontalStrut(10));

      add(Box.createVerticalStrut(15));
      box = Box.createHorizontalBox();
      add(box);

      b = new JButton("Exit");
      b.setToolTipText("Done viewing this dialog");
      box.add(b);
      // Calls the dialog's own exitAction, which shadows the outer one, so Exit hides and disposes
      // only this dialog and the program keeps running.
      b.addActionListener((e) -> exitAction());

      positionDialog(this);
      pack();
      setVisible(true);
    }

    private void exitAction()
    {
      setVisible(false);
      dispose();
    }
  }

  /**
   * All setup runs in the constructor; "-test" as the first argument selects the simulated CyFlex
   * interface.
   */
  public static void main(String [] args)
  {
    new mach_data_checking(args);
  }
}
