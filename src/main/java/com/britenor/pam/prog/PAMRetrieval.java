/*
 * Runs retrievals through a locally created data bean. initialize configures the bean once to show
 * units and headers without validating keywords. Each retrieve call loads its keywords, dataset
 * and datapoints, then copies the bean's output section into the output file.
 */
package com.britenor.pam.prog;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

public class PAMRetrieval implements RetrievalInterface {
    private pam_data_bean bean;

    @Override
    public void initialize(String tag) throws Exception {
        bean = new pam_data_bean();
        bean.setValidateKeywords(false);
        bean.setDisplayUnits(true);
        bean.setDisplayHeader(true);
    }

    @Override
    public boolean retrieve(String datasetName, String coordinates, List<String> inputs, String outputFile) throws Exception {
        // The bean is reused between calls, so earlier keywords are cleared first.
        bean.clearKeywords();
        for (String s : inputs) {
            bean.setKeyword(s);
        }

        bean.setTestidName(datasetName);
        bean.setDatapoints(coordinates);

        BufferedReader br = bean.retrievePamData();
        // outputFile must name a file; a null name fails when the FileWriter is opened.
        PrintWriter pw = new PrintWriter(new FileWriter(outputFile));

        // Only lines strictly between the *FILE and *DONE markers are copied. If *FILE never
        // appears, the file stays empty.
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            if (line.equals("*FILE")) {
                break;
            }
            continue;
        }
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            if (line.equals("*DONE")) {
                break;
            }
            pw.println(line);
        }
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            // drain the remaining output
        }
        br.close();
        pw.close();
        return true;
    }
}
