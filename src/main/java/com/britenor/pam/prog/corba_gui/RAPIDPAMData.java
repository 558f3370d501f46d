/*
 * Extracts up to three related PAM data sets in parallel: the request as given (labelled quick),
 * the same request against the testid with "_RAPID" added, and optionally a standard-analysis set
 * for a separate datapoint list. validate adds GP_COUNT to the keyword list when it is missing.
 * addWidgets puts an MDS button on the panel, and its handler reads the sets stored by the most
 * recent extract call, so extract must have run before the button is pressed. The handler writes
 * each set to a temporary file and passes the file list to an external program through that
 * program's standard input.
 */
package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.utilities.CyflexLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Extract RAPID layer PAM data, and derived data.
 */
class RAPIDPAMData extends AbstractPAMData implements ActionListener {
	/**
	 * Slot 0 holds the quick set, slot 1 the RAPID set and slot 2 the standard set; slot 2 stays
	 * null when no standard datapoints were given, and any slot is null if its thread produced no
	 * data.
	 */
	ExtractedData[] extractedDataSets;

	/**
	 * All threads are started before any is joined, so the two or three retrievals run at the same
	 * time; each result is read only after its thread's threadJoin returns.
	 */
	public ExtractedData[] extract(RequestInformation requestInformation) {
		extractedDataSets = new ExtractedData[3];
		DataThread[] dataThreads = new DataThread[3];

		// Quick data.
		dataThreads[0] = new DataThread(requestInformation);
		dataThreads[0].start();

		// RAPID data.
		RequestInformation rapidRequestInformation = new RequestInformation(requestInformation);
		rapidRequestInformation.updateTestid("_RAPID");
		dataThreads[1] = new DataThread(rapidRequestInformation);
		dataThreads[1].start();

		// Standard analysis data to compare to RAPID.
		if ( requestInformation.rapidStandardDatapoints != null &&
		    !requestInformation.rapidStandardDatapoints.trim().equals("")) {
			RequestInformation rapidStandardInformation = new RequestInformation(requestInformation);
			// Forces list mode with the RAPID standard list, whatever selection mode the user
			// chose, so the comparison covers exactly those datapoints.
			rapidStandardInformation.selectedDatapoints = requestInformation.rapidStandardDatapoints;
			rapidStandardInformation.datapointType = RequestInformation.DatapointType.Datapoints;
			dataThreads[2] = new DataThread(rapidStandardInformation);
			dataThreads[2].start();
		}

		dataThreads[0].threadJoin();
		extractedDataSets[0] = dataThreads[0].extractedData;
		if (extractedDataSets[0] != null)
			extractedDataSets[0].typeOfData = "RAPID_QUICK";

		dataThreads[1].threadJoin();
		extractedDataSets[1] = dataThreads[1].extractedData;
		if (extractedDataSets[1] != null)
			extractedDataSets[1].typeOfData = "RAPID_RAPID";

		if (dataThreads[2] != null) {
			dataThreads[2].threadJoin();
			extractedDataSets[2] = dataThreads[2].extractedData;
			if (extractedDataSets[2] != null)
				extractedDataSets[2].typeOfData = "RAPID_STANDARD";
		}

		return extractedDataSets;
	}

	/**
	 * The uppercase copy makes the test case-insensitive, and startsWith also matches lines with
	 * text after the name. Because getKeywords returns the request's own keyword vector, adding
	 * GP_COUNT here changes the list the extraction will use. Both paths return an empty string,
	 * so a missing keyword does not stop the request.
	 */
	public String validate(RequestInformation requestInformation) {
		Vector<String> keywords = requestInformation.getKeywords();
		for (String line : keywords) {
			line = line.toUpperCase();
			if (line.startsWith("GP_COUNT"))
				return "";
		}
		keywords.add("GP_COUNT");
		CyflexLib.showMessage("GP_COUNT Missing",
				"Your keyword file is missing 'GP_COUNT'.\n" +
				"This keyword is required for RAPID data retrieval\n" +
				"It is being added to the keywords being retrieved.\n" +
				"You may wish to add it to your file.");

		return "";
	}

	public void addWidgets(JPanel panel) {
		JButton button = new JButton("MDS");
		panel.add(button);
		button.setToolTipText("Invoke the MDS application to process RAPID data.");
		button.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		PrintWriter file = null;
		PrintWriter commandFile = null;

		// The RAPID set is checked before the quick set; both must hold data before MDS is
		// started.
		if (extractedDataSets[1] == null || !extractedDataSets[1].isDataAvailable()) {
			CyflexLib.showMessage("Not Sufficient Data",
					"There is only RAPID quick data.  For analysis\n" +
					"RAPID rapid data is also required.");
			return;
		}
		
		if (extractedDataSets[0] == null || !extractedDataSets[0].isDataAvailable()) {
			CyflexLib.showMessage("Not Sufficient Data",
					"There is only RAPID rapid data.  For analysis\n" +
					"RAPID quick data is also required.");
			return;
		}
		
		// Run the matlab overlay display program, MDS, with this data.
		String[] args = System.getProperty("MDS").split(" +");
		for (String arg : args)
			System.out.println("'" + arg + "'");
		ProcessBuilder pb = new ProcessBuilder(args);
		Process process;
		try {
			process = pb.start();
		} catch (IOException ioe) {
			CyflexLib.showMessage("Unable To Run MATLAB", "Unable to start matlab: " + ioe);
			return;
		}
		commandFile = new PrintWriter(process.getOutputStream());

		// Tell MDS how many sets of data there are.
		int count = 1;
		for (ExtractedData extractedData : extractedDataSets) {
			if (extractedData != null)
				count++;
		}
		commandFile.println(count);
		commandFile.println("RAPID");

		// We need to start two threads to prevent one of the pipes from
		// filling up and us not being able to put anything in it.
		StreamGobbler process1 = new StreamGobbler(process.getInputStream(), new Vector<String>());
		process1.start();
		StreamGobbler process2 = new StreamGobbler(process.getErrorStream(), new Vector<String>());
		process2.start();

		for (ExtractedData extractedData : extractedDataSets) {
			if (extractedData == null)
				continue;
			File dataFile;
			try {
				dataFile = File.createTempFile("pam_data_", ".dat");
				file = new PrintWriter(new FileWriter(dataFile));
			} catch (IOException ioe) {
				CyflexLib.showMessage("Unable To Create Temp File", "Unable to create temporary file to\nto hold PAM data: "
						+ ioe);
				commandFile.close();
				process.destroy();
				return;
			}
	
			for (String line : extractedData.pamResults) {
				file.println(line);
			}
			file.close();
	
			// One line per set in the form testid-name, absolute temp-file path, datapoint list,
			// all separated by single spaces.
			StringBuilder sb = new StringBuilder(100);
			sb.append(extractedData.requestInformation.testidName);
			sb.append(" ");
			sb.append(dataFile.getAbsolutePath());
			sb.append(" ");
			sb.append(extractedData.requestInformation.selectedDatapoints);
			commandFile.println(sb.toString());
		}
		// Closing the writer closes the program's standard input, so MDS sees the end of the
		// command list.
		commandFile.close();

		try {
			// Waits for the program and then for both output readers, so the handler returns only
			// after all of MDS's output has been read.
			process.waitFor();
			process1.join();
			process2.join();
		} catch (InterruptedException e1) {
		}

	}
}
