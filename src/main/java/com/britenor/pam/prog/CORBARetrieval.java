/*
 * Runs retrievals against a remote service over CORBA. initialize looks up the remote retrieval
 * object by port, host and name service. retrieve then turns the input strings into retrieval
 * items, asks for plain or model-uncertainty results, and writes the returned lines to files.
 * initialize must be called before retrieve, because retrieve uses the object it stores.
 */
package com.britenor.pam.prog;

import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.util.MachCORBAUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.omg.CORBA.COMM_FAILURE;

public class CORBARetrieval implements RetrievalInterface {
    private com.britenor.mach.corba.MachRetrieval machRetrieval;
    /**
     * Chooses the uncertainty call in retrieve, and decides whether a second ".tu" file is
     * written.
     */
    private boolean uncertainty;
    private int port;
    private String host;
    private String nameService;

    public CORBARetrieval() {
        this.uncertainty = false;
    }

    public CORBARetrieval(boolean uncertainty, int port, String host, String nameService) {
        this.uncertainty = uncertainty;
        this.port = port;
        this.host = host;
        this.nameService = nameService;
    }

    public void initialize(String tag) throws Exception {
    	machRetrieval = MachCORBAUtils.getMachRetrieval(port, host, "", "", nameService);
    }
    
    public boolean retrieve(String datasetName, String coordinatesString, List<String> inputs, String outputFile) throws Exception {

        // This call sits outside the try, so a communications failure here reaches the caller
        // instead of returning false.
        RETRIEVAL_DATA retrievalData = machRetrieval.getRetrievalItems(inputs.toArray(new String[0]));
        String[][] rr = null;
        String[] results = null;

        try {
            if (!uncertainty) {
                results = machRetrieval.getStringResults(datasetName, coordinatesString, retrievalData.retrievalItems);
            } else {
                rr = machRetrieval.getStringModelUncertaintyResults(datasetName, coordinatesString, retrievalData.retrievalItems, 1.0);
            }
        } catch (COMM_FAILURE e) {
            System.err.println("CORBA communications failure: " + e.getMessage());
            System.err.println(datasetName);
            System.err.println(coordinatesString);
            System.err.println(inputs.size());
            System.err.println(outputFile);
            return false;
        }

        // A null output file means the results are fetched but not saved.
        if (outputFile == null)

            return true;

        // In uncertainty mode, row 0 holds the main result lines and row 1 is written below to
        // outputFile plus ".tu".
        String[] lines = uncertainty ? rr[0] : results;
        PrintWriter pw = new PrintWriter(new FileWriter(outputFile));

        for (String s : lines)

            pw.println(s);

        pw.close();
        // PrintWriter does not throw on write failures, so the error flag is checked after close
        // and turned into an IOException.
        if (pw.checkError())
            throw new IOException("Could not write " + outputFile);

        if (!uncertainty)

            return true;

        lines = rr[1];

        pw = new PrintWriter(new FileWriter(outputFile + ".tu"));

        for (String s : lines)

            pw.println(s);

        pw.close();
        if (pw.checkError())
            throw new IOException("Could not write " + outputFile + ".tu");
        return true;
    }
}
