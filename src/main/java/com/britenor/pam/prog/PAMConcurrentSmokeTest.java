/*
 * Replays a file of retrieval test cases concurrently through a CORBA retrieval, using a pool of
 * five threads that all share one retrieval object. process parses the options, reads each test
 * record from the file named by args[0], and submits a Retrieve task for it. Each task calls
 * retrieve and, on a true result, increments the shared atomic counter. After every record is
 * submitted, the pool is shut down and the count of successful retrievals is printed.
 */
package com.britenor.pam.prog;

import com.britenor.mach.corba.util.MachCORBAUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PAMConcurrentSmokeTest {
    /**
     * Created in process before any task is submitted, and incremented from pool threads, which is
     * why it is atomic.
     */
    AtomicInteger count;

    public void process(String[] args) throws Exception {
        DecimalFormat formatter = new DecimalFormat("0000");
        boolean uncertainty = false;
        File outputDirectory = null;

        // args[0] is the test file. Unknown words at positions 1 and 2 are ignored; only later
        // ones stop the program.
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("uncertainty") || args[i].equals("-uncertainty")) {
                uncertainty = true;
            } else if (args[i].equals("output") || args[i].equals("-output")) {
                String outputString = args[i + 1];
                outputDirectory = new File(outputString);

                if (!outputDirectory.exists() || !outputDirectory.isDirectory()) {
                    if (!outputDirectory.mkdir()) {
                        System.err.println("failed to create the output directory: " + outputString);
                        System.exit(7);
                    }
                }
                i++;
            } else if (i > 2) {
                System.err.println("Unrecognized command line option: " + args[i]);
                System.exit(7);
            }
        }

        RetrievalInterface ri = null;

        ri = new CORBARetrieval(uncertainty, MachCORBAUtils.getORBPortProperty(), MachCORBAUtils.getORBHostProperty(), "MachRetrieval");
        ri.initialize("");
        ExecutorService es = Executors.newFixedThreadPool(5);
        count = new AtomicInteger();
        BufferedReader br = new BufferedReader(new FileReader(args[0]));
        int i = 0;
        try {
        String firstLine = br.readLine();

        // Each record is a line whose first space-separated token is the dataset name, then a
        // coordinates line, then input lines up to a line starting with the asterisk separator.
        // "POINT" is always the first input.
        while (firstLine != null) {
            String[] tokens = firstLine.split(" ");
            String datasetName = tokens[0];
            String coordinates = br.readLine();
            List<String> inputs = new ArrayList<String>();
            inputs.add("POINT");

            for (String s = br.readLine(); s != null; s = br.readLine()) {
                if (s.startsWith("**********************"))
                    break;
                inputs.add(s);
            }

            // This dataset is skipped before i is incremented, so it takes no output number.
            if (datasetName.equals("SAOG06A1D08!CTC")) {
                firstLine = br.readLine();
                continue;
            }
            i++;
            String name = formatter.format(i);
            // Output names are the record number padded to four digits, so the 12th submitted
            // record writes 0012.out. With no output directory, a null name tells the retrieval
            // not to write a file.
            String outputFile = outputDirectory == null ? null : outputDirectory + "/" + name + ".out";
            Retrieve r = new Retrieve(datasetName, coordinates, inputs, outputFile, ri, this);
            es.submit(r);
            firstLine = br.readLine();
        }
        } finally {
            br.close();
        }

        System.out.println(i + " tests submitted.");
        es.shutdown();
        // After 30 minutes the program stops waiting. The printed count then covers only the
        // retrievals that succeeded.
        es.awaitTermination(30, TimeUnit.MINUTES);
        System.out.println("Retrievals: " + count.get());
    }

    private class Retrieve implements Runnable {
        private String datasetName;
        private String coordinates;
        private List<String> inputs;
        private String outputFile;
        private PAMConcurrentSmokeTest smokeTest;
        private RetrievalInterface ri;

        Retrieve(String datasetName, String coordinates, List<String> inputs, String outputFile, RetrievalInterface ri, PAMConcurrentSmokeTest smokeTest) {
            this.datasetName = datasetName;
            this.coordinates = coordinates;
            this.inputs = inputs;
            this.outputFile = outputFile;
            this.smokeTest = smokeTest;
            this.ri = ri;
        }

        /**
         * Exceptions are printed and the task ends, so a failed retrieval is simply not counted.
         */
        public void run() {
            try {
                if (ri.retrieve(datasetName, coordinates, inputs, outputFile))
                    smokeTest.increment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void increment() {
        int counter = count.incrementAndGet();
        // Prints 10, 20, 30 and so on as successes add up, in whatever order the threads finish.
        if (counter % 10 == 0) {
            System.out.println(counter);
        }
    }

    public static void main(String[] args) throws Exception {
        new PAMConcurrentSmokeTest().process(args);
    }
}
