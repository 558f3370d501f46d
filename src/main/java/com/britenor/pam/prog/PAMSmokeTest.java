/*
 * Replays a file of retrieval test cases one at a time through a chosen retrieval implementation.
 * process reads the options, picks a CORBA, sizing or local retrieval, and initializes it. It then
 * reads each record from the file named by args[0] and calls retrieve, numbering output files by
 * record. With the sizing option, the dataset and progress lines are not printed.
 */
package com.britenor.pam.prog;

import com.britenor.mach.corba.util.MachCORBAUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PAMSmokeTest {
    public void process(String[] args) throws Exception {
        DecimalFormat formatter = new DecimalFormat("0000");
        boolean corba = false;
        boolean sizing = false;
        boolean uncertainty = false;
        File outputDirectory = null;
        
        // Options start after the test file. An unknown word at position 1 or 2 is accepted
        // silently, since position 1 is also passed to initialize as its tag.
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("uncertainty") || args[i].equals("-uncertainty")) {
                uncertainty = true;
            } else if (args[i].equals("corba") || args[i].equals("-corba")) {
                corba = true;
            } else if (args[i].equals("sizing") || args[i].equals("-sizing")) {
                sizing = true;    
            } else if (args[i].equals("output") || args[i].equals("-output")) {
                if (i + 1 >= args.length) {
                    System.err.println("Missing directory after command line option: " + args[i]);
                    System.exit(7);
                }
                String outputString = args[i+1];
                outputDirectory = new File(outputString);
                
                if(!outputDirectory.exists() || !outputDirectory.isDirectory()){
                    if(!outputDirectory.mkdir()){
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

        // The CORBA option takes precedence over sizing; with neither, the local retrieval is
        // used. Uncertainty is passed only to the CORBA and local retrievals.
        if (corba) {
            ri = new CORBARetrieval(uncertainty, MachCORBAUtils.getORBPortProperty(), MachCORBAUtils.getORBHostProperty(), "MachRetrieval");
        } else if (sizing) {
        	ri = new SizingRetrieval();
        } else {
            ri = new MachRetrieval(uncertainty);
        }
        ri.initialize(args.length < 2 ? "" : args[1]);
        
        BufferedReader br = new BufferedReader(new FileReader(args[0]));
        try {
        int count = 0;
        String firstLine = br.readLine();
        // Each record is a line whose first space-separated token is the dataset name, then a
        // coordinates line, then input lines until a line starting with the asterisk separator,
        // with "POINT" added first.
        while (firstLine != null) {
            String[] tokens = firstLine.split(" ");
            String datasetName = tokens[0];
            if (!sizing) {
            	System.out.println(datasetName);
            }
            String coordinates = br.readLine();
            List<String> inputs = new ArrayList<String>();
            inputs.add("POINT");
            for (String s = br.readLine(); s != null; s = br.readLine()) {
                if (s.startsWith("**********************")) {
                    break;
                }
                inputs.add(s);
            }
            // The count goes up before the skip below, so the skipped dataset still uses up a
            // number and is included in the final count.
            count++;
            if (count % 10 == 0 && !sizing) {
                System.out.println("Tests so far: " + count);
            }
            if (datasetName.equals("SAOG06A1D08!CTC")) {
                firstLine = br.readLine();
                continue;
            }
            String name = formatter.format(count);
            String outputFile = outputDirectory==null ? null : outputDirectory + "/" + name + ".out";
            // The result is ignored, so "Retrievals" reports records read, not successful ones.
            ri.retrieve(datasetName, coordinates, inputs, outputFile);
            firstLine = br.readLine();
        }
        if (!sizing) {
        	System.out.println("Retrievals: " + count);
        }
        } finally {
            br.close();
        }
    }

    public static void main(String[] args) throws Exception {
        new PAMSmokeTest().process(args);
    }
}
