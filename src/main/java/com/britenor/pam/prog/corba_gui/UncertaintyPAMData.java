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
 * This class is used with the data viewer in the PAM GUI to process PAM data as its shown in the GUI
 * and pass it to the external MDS application.
 * <P>
 * This is the uncertainty version of the processor for PAM data in the PAM GUI.
 */
class UncertaintyPAMData extends AbstractPAMData implements ActionListener {

    /**
     * Index 0 holds the standard data and index 1 the uncertainty data or null. extract fills it,
     * and actionPerformed reads it, so extract must run before the button is used.
     */
    ExtractedData[] extractedDataSets;

    /**
     * Constructs up to two data sets; the first is the standard data from the data viewer, the second is the
     * uncertainty data taken from its supplemental data, if any
     */
    public ExtractedData[] extract(RequestInformation requestInformation) {
        extractedDataSets = new ExtractedData[2];

        extractedDataSets[0] = extractData(requestInformation);
        // The field still holds the new array, with both entries null.
        if (extractedDataSets[0] == null) return null;
        extractedDataSets[0].typeOfData = "STANDARD";

        if (extractedDataSets[0].supplementalData != null) {
            // The copy takes the supplemental results as its own results. Both sets then drop
            // supplemental data so each carries only one kind.
            ExtractedData uncertaintyData = new ExtractedData(extractedDataSets[0]);
            uncertaintyData.pamResults = uncertaintyData.supplementalData;
            uncertaintyData.supplementalData = null;
            uncertaintyData.typeOfData = "Uncertainty";
            extractedDataSets[0].supplementalData = null;
            extractedDataSets[1] = uncertaintyData;
        }

        return extractedDataSets;
    }

    /**
     * Validates the input data and options selected for them.
     */
    public String validate(RequestInformation requestInformation) {
        if (requestInformation.uncertaintyMethod == RequestInformation.UncertaintyMethod.SPC) {
            if (requestInformation.spcGroupName == null || requestInformation.spcGroupName.trim().isEmpty())
                return "For SPC analysis the SPC group name is required.";
        }
        // An empty string means the request is acceptable. Any other value is the message to show.
        return "";
    }

    /**
     * Adds a data processor to the data viewer.
     * <P>
     * @param panel the panel to which the widget is added
     */
    public void addWidgets(JPanel panel) {
        JButton button = new JButton("MDS");
        panel.add(button);
        button.setToolTipText("Invoke the MDS application to process Model data.");
        button.addActionListener(this);
    }

    /**
     * Called when the data processor is actuated.
     * <P>
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        PrintWriter fileOut = null, pw = null;

        if (extractedDataSets[1] == null || !extractedDataSets[1].isDataAvailable()) {
            CyflexLib.showMessage("Not Sufficient Data", "There is only RAPID quick data.  For analysis\nRAPID rapid data is also required.");
            return;
        }
        if (extractedDataSets[0] == null || !extractedDataSets[0].isDataAvailable()) {
            CyflexLib.showMessage("Not Sufficient Data", "There is only RAPID rapid data.  For analysis\nRAPID quick data is also required.");
            return;
        }
        // The MDS system property holds the command line, split on runs of spaces, so no argument
        // may contain a space.
        String args[] = System.getProperty("MDS").split(" +");
        for (String arg : args) System.out.println("'" + arg + "'");
        ProcessBuilder processBuilder = new ProcessBuilder(args);

        Process process;
        try {
            process = processBuilder.start();
        } catch (IOException ioe) {
            CyflexLib.showMessage("Unable To Run MATLAB", "Unable to start matlab: " + ioe);
            return;
        }
        pw = new PrintWriter(process.getOutputStream());
        int count = 1;

        // Starts at 1 and adds one per present set. With both sets present, 3 is sent.
        for (ExtractedData extractedData : extractedDataSets) if (extractedData != null) count++;

        // The child reads this on stdin: the count, "MODEL", then one line per set in the form
        // "testid path datapoints".
        pw.println(count);
        pw.println("MODEL");

        // Both output streams are drained on their own threads so the child does not stall on a
        // full pipe.
        StreamGobbler streamGobbler1 = new StreamGobbler(process.getInputStream(), new Vector<String>());
        streamGobbler1.start();

        StreamGobbler streamGobbler2 = new StreamGobbler(process.getErrorStream(), new Vector<String>());
        streamGobbler2.start();

        for (ExtractedData extractedData : extractedDataSets) {
            if (extractedData != null) {
                File file;
                try {
                    // Each set goes to its own temporary file, which is passed by absolute path.
                    file = File.createTempFile("pam_data_", ".dat");
                    fileOut = new PrintWriter(new FileWriter(file));
                } catch (IOException ioe) {
                    CyflexLib.showMessage("Unable To Create Temp File", "Unable to create temporary file to\nto hold PAM data: " + ioe);
                    pw.close();
                    process.destroy();
                    return;
                }
                for (String line : extractedData.pamResults) {
                    fileOut.println(line);
                }
                fileOut.close();
                StringBuilder sb = new StringBuilder(100);

                sb.append(extractedData.requestInformation.testidName);
                sb.append(" ");
                sb.append(file.getAbsolutePath());
                sb.append(" ");
                sb.append(extractedData.requestInformation.selectedDatapoints);
                pw.println(sb.toString());
            }
        }
        // Closing stdin tells the child that all input has been sent.
        pw.close();

        // wait for the process and its output readers to finish
        try {
            // Blocks the button's event thread until the process and both readers finish.
            process.waitFor();
            streamGobbler1.join();
            streamGobbler2.join();
        } catch (InterruptedException ie) {
            return;
        }
    }

}
