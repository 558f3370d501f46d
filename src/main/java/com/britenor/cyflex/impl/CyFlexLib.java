/*
 * Static helpers for the CyFlex data store: splitting labels by unit type, timestamped logging, a
 * fatal-error path, checked unit lookup and engine spec loading. fatalError shows a dialog and
 * then ends the JVM, so callers use it to stop and do not expect a return.
 */
package com.britenor.cyflex.impl;

import com.britenor.mach.impl.MachMediator;
import com.cybermetrix.cyflex.applications.engine_specs;
import com.cybermetrix.cyflex.facade.CyFlexInterface;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CyFlexLib {
	
	/**
	 * Returns string labels at index 0 and numeric labels at index 1, and drops labels whose units
	 * are null. For example, labels A, B, C with units rpm, null, STRING give [[C], [A]].
	 */
	public static String[][] splitVariables(List<String> labelsL, CyFlexInterface facade) {
		String[] labels = labelsL.toArray(new String[0]);

		String[] unitsArray = CyFlexLib.getUnits(labels, facade);
		List<String> stringLabelsList = new ArrayList<String>();
		List<String> numericLabelsList = new ArrayList<String>();
		for (int i=0; i<labels.length; i++) {
			if (unitsArray[i] == null)
				continue;   // skip invalid labels
			else if (unitsArray[i].equalsIgnoreCase("STRING"))
				stringLabelsList.add(labels[i]);
			else
				numericLabelsList.add(labels[i]);
		}
		String[][] results = new String[2][];
		results[0] = stringLabelsList.toArray(new String[0]);
		results[1] = numericLabelsList.toArray(new String[0]);
		return results;
	}
	
	/**
	 * Created on the first logMessage call.
	 */
	private static DateFormat dateFormat;
	
	private static boolean diagnoseMode = false;
	
	public static void logMessage(String message) {
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		// In diagnose mode, only messages starting with "Fatal Error:" are printed.
		if (!diagnoseMode || message.startsWith("Fatal Error:"))
			System.out.println(dateFormat.format(new Date()) + " " + message);
	}
	
	/**
	 * Logs the message, then shows a modal error dialog that blocks until it is dismissed. It then
	 * exits with status 7 and never returns.
	 */
	public static void fatalError(String message) {
		CyFlexLib.logMessage("Fatal Error: " + message);
		JFrame frame = new javax.swing.JFrame();
		frame.setAlwaysOnTop(true);
		JDialog dialog = new javax.swing.JDialog(frame);
		dialog.setAlwaysOnTop(true);
		JOptionPane.showMessageDialog(dialog, "Fatal Error: Check /data/errors/mach.log.*", "Fatal Error", JOptionPane.ERROR_MESSAGE);
		frame.dispose();
		
		// Below will shut down the JVM.
		System.exit(7);
		
	}
	
	public static String[] getUnits(String[] labels, CyFlexInterface facade) {
		// When this method returns, the array is non-null and the same length as labels, index for
		// index.
		String[] unitsArray = facade.getUnits(labels);
		if (unitsArray == null)
			CyFlexLib.fatalError("Facade.getUnits return a null array: " + labels.length);
		if (unitsArray.length != labels.length)
			CyFlexLib.fatalError("Facade.getUnits length not compatable: " + labels.length + " versus unitsArray.length " + unitsArray.length);
		return unitsArray;
	}
	
	/**
	 * The file is read from property com.britenor.mach.eng_specs. An unreadable file or any read error
	 * ends the run.
	 */
	public static engine_specs getEngineSpecs(MachMediator med) {
		Properties cyflexProperties = (Properties)med.getGeneralStorage().get("cyflex_properties");
		String engSpecFileName = (String)cyflexProperties.get("com.britenor.mach.eng_specs");
		// The path named by the com.britenor.mach.eng_specs property is checked for readability
		// before it is parsed.
		Path p = Paths.get(engSpecFileName);
		if (!Files.isReadable(p))
			fatalError("mach_cyflex_properties.txt property com.britenor.mach.eng_specs file\n" + engSpecFileName + " is not readable.");
		logMessage("Processing engine_specs file " + engSpecFileName);
		engine_specs es = new engine_specs();
		es.setFileName(engSpecFileName);
		es.readFile();
		Vector<String> errors = es.getReadErrors();
		if (errors != null && errors.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("Errors reading " + engSpecFileName);
			for (String e : errors)
				sb.append("\n").append(e);
			fatalError(sb.toString());
		}
		return es;
	}

	public static void setDiagnoseMode(boolean diagnoseMode) {
		CyFlexLib.diagnoseMode = diagnoseMode;
	}
}
