package com.britenor.pam.prog;

import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.impl.corba.servlet.MachCORBAImplementation;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

/**
 * The local backend: the retrievals the Mach CORBA server answers, made in this process on a Mach
 * built from the mach_properties file. The output is that of CORBARetrieval, so the two can be
 * compared file by file.
 */
public class MachRetrieval implements RetrievalInterface {
    protected MachCORBAImplementation machRetrieval;
    private boolean uncertainty;

    public MachRetrieval(boolean uncertainty) {
        this.uncertainty = uncertainty;
    }

    public void initialize(String tag) throws Exception {
        machRetrieval = new MachCORBAImplementation();
        machRetrieval.initialize(PAMLib.getProperties());
    }

    /**
     * @return the result lines; in uncertainty mode row 0 holds the values and row 1 the
     *         uncertainties
     */
    protected String[][] results(String datasetName, String coordinatesString, List<String> inputs) throws Exception {
        RETRIEVAL_DATA retrievalData = machRetrieval.getRetrievalItems(inputs.toArray(new String[0]));
        if (uncertainty) {
            return machRetrieval.getStringModelUncertaintyResults(datasetName, coordinatesString, retrievalData.retrievalItems, 1.0);
        }
        return new String[][] { machRetrieval.getStringResults(datasetName, coordinatesString, retrievalData.retrievalItems) };
    }

    public boolean retrieve(String datasetName, String coordinatesString, List<String> inputs, String outputFile) throws Exception {
        String[][] rr = results(datasetName, coordinatesString, inputs);
        if (outputFile == null) {
            return true;
        }
        write(rr[0], outputFile);
        if (uncertainty) {
            write(rr[1], outputFile + ".tu");
        }
        return true;
    }

    private static void write(String[] lines, String file) throws Exception {
        PrintWriter pw = new PrintWriter(new FileWriter(file));
        for (String s : lines) {
            pw.println(s);
        }
        pw.close();
    }
}
