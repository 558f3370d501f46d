/*
 * An interactive console program in which a user picks a data set, a coordinate and a keyword,
 * then uses a numbered menu to either retrieve one value or produce a diagnostic report that
 * traces how the value is determined. The constructor sets up the session from the command line
 * and checks access, and process() then runs the initial prompts and the menu loop until option 0.
 * getValue and getResults both call localOverrides immediately before retrieving, so overrides
 * always carry the current data set and coordinate. A report is written either to a chosen file or
 * to a temporary HTML file that is opened with the desktop's default handler.
 */
package com.britenor.mach.prog;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDiagnosticLevel;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachMessageLevel;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.header.MachDataSection;
import com.britenor.mach.api.header.MachRetrievalResults;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 Provides the ability for someone to diagnose values and see the steps involved
 in determining that value.
 **/

@I18NResourceBundle(baseName = "MachBundle")
public class mach_diagnose extends mach_interactive {
  /**
   The destination of the diagnostic output.
   **/

  private static enum OutputDestination {
    /**
     Write diagnostic output to a file.
     **/

    FILE,
    /**
     Diagnostic output to a web browser.
     **/

    BROWSER
  }

  /**
   * app_denied holds the bundle key rather than the text; the annotation supplies the message
   * text, and the key is passed to MachLib.getMsg together with the permission-denied detail.
   */
  @I18NMessage ("Application access denied: ")
  public static final String app_denied = "machdiagnose.application.denied";

  /**
   * Decides what menu option 1 does: true calls getValue, false calls getResults; option 8 flips
   * it.
   */
  private boolean valueOnly                  = false;

  /**
   * Replaced only after a test retrieval for it returns data; it is used as both ends of a
   * single-point range and substituted into the override placeholders.
   */
  protected MachDataSetCoordinate coordinate;

  /**
   * Passed to getDiagnosticResults; option 5 switches it between STANDARD and VERBOSE.
   */
  private MachDiagnosticLevel     level          = MachDiagnosticLevel.STANDARD;

  /**
   * Set by getKeyword only when the lookup succeeds; cancelling a re-prompt leaves the previous
   * keyword in place.
   */
  private MachKeyword             keyword;

  /**
   * With FILE the report goes to the inherited outputFile; with BROWSER each report gets a new
   * temporary file.
   */
  private OutputDestination       destination    = OutputDestination.BROWSER;

  /**
   * The menu numbers printed here must match the switch cases in process() and the 0 to 9 bounds
   * passed to getInt.
   */
  protected String                options;

  /**
   Contains names of UUT input files for when doing an on-the-fly CO calculation
   from a diagnose request.
   **/
  protected String                uutImageFiles;

  /**
   A constructor.
   **/

  protected mach_diagnose(String[] args) {
    // Both args[0] and args[1] are read, so fewer than two arguments throws
    // ArrayIndexOutOfBoundsException before any checks run.
    mach.setTag(args[0]);

    uutImageFiles = args[1];

    mach.setMessageLevel(MachMessageLevel.DIAGNOSTIC);

    if (!mach.isApplicationAccessPermitted("mach_diagnose", "Diagnose")) {
      System.err.println(MachLib.getMsg(app_denied, 
                                        mach.getPermissionDeniedMessage()));
      // Exit status 7 is used when access is denied; the program stops before the menu text is
      // built.
      System.exit(7);
    }

    options = "\nOptions:\n" +
              "   0 - Terminate\n" +
              "   1 - Generate results\n" +
              "   2 - Change keyword\n" +
              "   3 - Change data set\n" +
              "   4 - " +
              "Change coordinate (same data set)" + 
              "\n" +
              "   5 - Change output level" + 
              "\n" +
              "   6 - Change uncertainty processing" + 
              "\n" +
              "   7 - Change output destination" + 
              "\n" +
              "   8 - Toggle value only output\n" +
              "   9 - " +
              "Change temporary overrides";
  }

  /**
   Do the work.
   **/

  protected void process() {
    // A coordinate is always requested after the data set, and option 3 repeats the same pair, so
    // the coordinate is re-entered whenever the data set changes.
    getDataSet();

    getCoordinate();

    getKeyword();

    int selection = getSelection();

    // Only option 0 leaves the loop; every other choice returns to the menu.
    while (selection != 0) {
      switch (selection) {
        case 1:

          if (valueOnly) {
            getValue();
          } else {
            getResults();
          }

          break;
        case 2: getKeyword(); break;
        case 3:
          getDataSet();
          getCoordinate();

          break;
        case 4: getCoordinate(); break;
        case 5: getDiagnosticLevel(); break;
        case 6: getUncertainty(); break;
        case 7: getDestination(); break;
        case 8:
          valueOnly = toggleFeature(valueOnly,
                                    "Displaying values only",
                                    "Displaying diagnostic output");

          break;
        case 9: getOverrides(); break;
        default:
          System.out.println("Invalid value - please try again.");
          break;
      }

      selection = getSelection();
    }

    // The mach session is closed once, after the user terminates.
    mach.close();
  }

  /**
   Get the user's selection.
   **/

  protected int getSelection() {
    System.out.println(options);

    return getInt(0, 9);
  }

  /**
   Process a user request to get a single value.
   **/

  private void getValue() {
    // The request covers one keyword at one point: the range's start and end are the same
    // coordinate.
    List<String> items = new ArrayList<String>(1);
    items.add(keyword.getName());

    MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
    MachDataSetCoordinate [] range = new MachDataSetCoordinate[2];
    range[0] = coordinate;
    range[1] = coordinate;
    coordinates.getRanges().add(range);

    List<MachDataSection> sections = new ArrayList<MachDataSection>(1);
    sections.add(MachDataSection.DATA);

    // No SPC coordinates name is passed when none has been chosen.
    String spcName = spcCoordinatesName == null ? null : 
                                                  spcCoordinatesName.getName();

    MachRetrievalResults results;

    try {
      // The request uses strict validation and the DATA section only, and passes the data set name
      // both as the source and as a later argument.
      results = mach.getResults(dataSetName.getName(),
                                coordinate.toString(),
                                items, 
                                MachValidationLevel.STRICT,
                                sections, 1.0, uncertaintyType,
                                dataSetName.getName(), 
                                spcName,
                                localOverrides(), null, null);
    } catch (MachRuntimeException e) {
      // Retrieval errors are printed and control returns to the menu, so the session continues.
      System.out.println("Serious retrieval error: " + e.getMessage());

      return;
    }

    if (results == null) {
      System.out.println("Serious retrieval error.");

      return;
    }

    // The first list belongs to the single range requested; a null list means the coordinate has
    // no data.
    List<MachRetrievalValue> values = results.getRetrievalValues().get(0);

    if (values == null) {
      System.out.println("Bad coordinate - no data available.");

      return;
    }

    // Only one keyword was requested, so its value is the first entry.
    MachValue value = values.get(0).getKeywordValue();

    if (value == null) {
      System.out.println("Failed to get a value for this keyword.");

      return;
    }

    // String values are printed in quotes; numeric values are printed with the unit in brackets,
    // for example 3.5 with unit kg prints "Value for X = 3.5[kg]". A value with neither kind
    // prints nothing.
    if (value.getStringValue() != null) {
      System.out.println("Value for " + 
                         keyword.getName() + " = " + 
                         "'" + 
                         value.getStringValue() + "'");
    } else if (value.getDoubleValue() != null) {
      String unit = (value.getUnit() == null) ? "" : 
                                                "[" + 
                                                value.getUnit().getName() + 
                                                "]";

      System.out.println("Value for " + 
                         keyword.getName() + " = " + 
                         value.getDoubleValue() + unit);

      // The uncertainty is reported only when an uncertainty type has been selected.
      if (uncertaintyType != null) {
        value = values.get(0).getUncertainty();

        if ((value == null) || (value.getDoubleValue() == null)) {
          System.out.println("No uncertainty available");
        } else {
          unit = (value.getUnit() == null) ? "" : 
                                             "[" + 
                                             value.getUnit().getName() + 
                                             "]";
          System.out.println("Uncertainty" + 
                             " for " + keyword.getName() + 
                             " = " + value.getDoubleValue() + 
                             unit);
        }
      }
    }
  }

  /**
   The overrides of menu 9 in place of those of the last retrieval.
   **/
  private String localOverrides() {
    // The mach's temporary overrides are cleared before every retrieval, so a previous request's
    // overrides do not carry over.
    mach.clearTemporaryOverrides();

    String localOverrides = overrides;

    // Placeholders are replaced only for inline override text, not when an overrides file is set;
    // FROM and TO both get the same coordinate because each request covers a single point.
    if ((overrides != null) && (overridesFile == null)) {
      localOverrides = localOverrides.replaceAll("#DATASETNAME#",
                                                 dataSetName.getName());
      localOverrides = localOverrides.replaceAll("#FROMCOORDINATE#",
                                                 coordinate.toString());
      localOverrides = localOverrides.replaceAll("#TOCOORDINATE#",
                                                 coordinate.toString());
    }

    return localOverrides;
  }

  /**
   Get the destination for the diagnostic output.
   **/
  private void getDestination() {
    // This local options string hides the menu field for the duration of this prompt.
    String options = "Options:\n" + 
                     "   1 - Output to file\n" +
                     "   2 - Output to browser";

    System.out.println(options);

    int selection = this.getInt(1, 2);

    switch (selection) {
      case 1:
        // Choosing FILE immediately asks for the target file through getFile.
        destination = OutputDestination.FILE;
        getFile();

        break;
      case 2: destination = OutputDestination.BROWSER; break;
      default:
        System.out.println("Invalid value - please try again.");
        break;
    }
  }

  /**
   Get the desired level of diagnostic output.
   **/

  private void getDiagnosticLevel() {
    String options = "Options:\n" + 
                     "   1 - Standard diagnostics" + 
                     "\n" +
                     "   2 - Verbose diagnostics";

    System.out.println(options);

    int selection = this.getInt(1, 2);

    switch (selection) {
      case 1: level = MachDiagnosticLevel.STANDARD; break;
      case 2: level = MachDiagnosticLevel.VERBOSE; break;
      default:
        System.out.println("Invalid value - please try again.");
        break;
    }
  }

  /**
   Get the diagnostic output.
   **/

  private void getResults() {
    // For browser output, a fresh temporary file named like mach_diagnose_<random>.html is created
    // on each call.
    Path destinationFile = null;
    if (destination == OutputDestination.FILE) {
        destinationFile = outputFile;
    }
    else {
      try {
        destinationFile = Files.createTempFile("mach_diagnose_", ".html");
      } catch (IOException e) {
        // This exception is not caught in process(), so a failure here ends the program instead of
        // returning to the menu.
        throw new MachRuntimeException("Failed to create mach_diagnose temporary html file", e);
      }
    }
    String spcCoord = spcCoordinatesName == null ? null : spcCoordinatesName.getName();
    
    try {
      // The data set name comes from mach.getMach() here, whereas getValue uses the dataSetName
      // field.
      mach.getValues().getDiagnosticResults(coordinate, keyword, uncertaintyType,
                                            mach.getMach().getDataSetName().getName(),
                                            spcCoord,
                                            coverage, level, null,
                                            destinationFile, uutImageFiles, localOverrides());
    } catch (MachRuntimeException e) {
      System.out.println("Serious retrieval error: " + e.getMessage());

      return;
    }

    // With file output the report stays in outputFile and nothing is opened.
    if (destination == OutputDestination.FILE) {
      return;
    }
    if (destination == OutputDestination.BROWSER) {
      try {
        // open the html output file in the browser
        Desktop.getDesktop().open(destinationFile.toFile());
      } catch (Exception e) {      
        // A failure to open the file is rethrown and is not caught by the menu loop.
        throw new MachRuntimeException(
                                       "Unable to create BrowserLauncher", e);
      }
    }
  }

  /**
   Set a new keyword value.
   **/

  protected void getKeyword() {
    System.out.println("Enter a keyword: ");

    String keywordString = readLine();
    MachKeyword newKeyword;

    // Messages are cleared before each lookup so that only this lookup's messages are listed if it
    // fails.
    mach.clearMessages();

    newKeyword = mach.getKeywords().getKeyword(keywordString);

    // The first prompt cannot be cancelled, but each re-prompt can: an empty line returns without
    // changing the keyword.
    while (newKeyword == null) {
      System.out.println("Bad keyword: " + 
                         keywordString);

      for (String s : mach.getMessages()) {
        System.out.println(s);
      }

      System.out.println("Please try again.");
      System.out.println("Enter a keyword - <CR> to cancel: ");
      keywordString = readLine();

      // return without setting
      if (keywordString.isEmpty()) {
        return;
      }

      mach.clearMessages();

      newKeyword = mach.getKeywords().getKeyword(keywordString);
    }

    keyword = newKeyword;
  }

  /**
   Set a new coordinate value.
   **/

  protected void getCoordinate() {
    // The inner loop repeats until the text parses, with IllegalArgumentException treated as
    // unparseable; the outer loop repeats until the test retrieval finds data.
    while (true) {
    	System.out.println("Enter a data set coordinate: ");
    
    	String coordinateString = readLine();
    	try {
    		coordinate = mach.createDataSetCoordinate(coordinateString);
    	} catch (IllegalArgumentException e) {
    		coordinate = null;
    	}
    	while (coordinate == null) {
    		System.out.println("Bad data set coordinate: " +
    				coordinateString);
    		System.out.println("Please try again.");
    		coordinateString = readLine();
    		try {
    			coordinate = mach.createDataSetCoordinate(coordinateString);
    		} catch (IllegalArgumentException e) {
    			coordinate = null;
    		}
    	}
    	
    	// The coordinate is initialized in mach's values before it is verified.
    	mach.getValues().initializeCoordinate(coordinate);

    	// build a test request to check the coordinate
    	MachDataSetCoordinates mdsc = new MachDataSetCoordinates();
    	MachDataSetCoordinate [] range = new MachDataSetCoordinate[2];
    	range[0] = coordinate;
    	range[1] = coordinate;
    	mdsc.getRanges().add(range);
    	if (verifyCoordinates(mdsc)) {
    		break;
    	}
    	System.out.println("Provided coordinate is invalid");
    }
  }

  /**
   Do a quick retrieval test to verify that the coordinates are valid.
   @param mdsc the coordinates to check
   @return true if the retrieval returned data
   **/
  private boolean verifyCoordinates(MachDataSetCoordinates mdsc) {
	  List<String> inputs = new ArrayList<String>();
	  // The check makes a single dummy input "1" with no parameters, and only whether the first
	  // result list is non-null matters.
	  inputs.add("1");  // dummy retrieval
	  List<String> parameters = new ArrayList<String>();
	  List<List<MachRetrievalValue>> lmrv = mach.getResults(mdsc, 
			  inputs, 
			  parameters, 
			  MachValidationLevel.STRICT);
	  return (lmrv.get(0) != null);
  }

  /**
   The main entry point.
   **/

  public static void main(String[] args) {
    // The constructor performs the access check and can exit before process() runs.
    mach_diagnose program = new mach_diagnose(args);

    program.process();
  }
}
