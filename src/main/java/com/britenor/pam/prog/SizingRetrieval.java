package com.britenor.pam.prog;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

/**
 * The sizing backend: the local retrievals, each timed. It prints one line per test case,
 * "data set,inputs,result lines,characters,milliseconds", which is why PAMSmokeTest prints nothing
 * else when sizing; the result lines go to the output file as with the other backends.
 */
public class SizingRetrieval extends MachRetrieval {

    public SizingRetrieval() {
        super(false);
    }

    @Override
    public boolean retrieve(String datasetName, String coordinatesString, List<String> inputs, String outputFile) throws Exception {
        long start = System.currentTimeMillis();
        String[] lines = results(datasetName, coordinatesString, inputs)[0];
        long time = System.currentTimeMillis() - start;
        int characters = 0;
        for (String s : lines) {
            characters += s.length();
        }
        System.out.println(datasetName + "," + inputs.size() + "," + lines.length + "," + characters + "," + time);
        if (outputFile != null) {
            PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
            for (String s : lines) {
                pw.println(s);
            }
            pw.close();
        }
        return true;
    }
}
