package com.britenor.pam.prog;

import java.util.List;

/**
 * A backend of the smoke tests: initialize() once, then one retrieve() per test case.
 */
public interface RetrievalInterface {

    /**
     * Prepares the backend; tag names the Mach tag where the backend uses one.
     */
    void initialize(String tag) throws Exception;

    /**
     * Retrieves the inputs of the data set at the coordinates and writes the result lines to
     * outputFile (nothing is written when it is null).
     */
    boolean retrieve(String datasetName, String coordinates, List<String> inputs, String outputFile) throws Exception;
}
