/*
 * Compares two comma-separated result files line by line and decides whether they match within
 * tolerance. The constructor opens both files from a two-element argument array. isSame first
 * reads the column-name and units header lines through compareTokens, then walks the data lines in
 * step, sending each differing cell to check. check applies special-value rules and a
 * relative-difference test. reportError prints each difference and stops the comparison once more
 * than 20 have been counted.
 */
package com.britenor.pam.prog;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachUnit;

import java.io.BufferedReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PAMDiffs {
    private BufferedReader br1;
    private BufferedReader br2;
    /**
     * Reset by isSame and shared with reportError, which uses it to cap the number of reported
     * differences.
     */
    private int errorCounter;
    private Mach mach;
    private Set<String> excludes;
    private Set<String> notAvailableKeywords;
    private String datasetName = "";

    /**
     * Set from the first header line. compareTokens reads it when reporting unit differences, so
     * the column names must be read before the units.
     */
    String[] columnNames;
    String[] units;

    public PAMDiffs(String[] args, String datasetName, Mach mach, Set<String> excludes) throws Exception {
        this.excludes = excludes;
        if (args.length != 2) {
            System.err.println("This program requires 2 command line arguments, 2 files to compare.");
            System.exit(1);
        }
        if (!this.datasetName.equals(datasetName)) {
            this.notAvailableKeywords = new HashSet<String>();
        }
        this.datasetName = datasetName;

        Path file = Paths.get(args[0]);
        br1 = Files.newBufferedReader(file, Charset.defaultCharset());

        file = Paths.get(args[1]);
        br2 = Files.newBufferedReader(file, Charset.defaultCharset());
        this.mach = mach;
    }

    /**
     * Reads one line from each file and returns an empty array if either is at its end. A
     * difference in token counts ends the program. For units, a textual difference is reported
     * only when the two strings map to different unit objects, so two spellings of one unit pass.
     * Returns the tokens of file 1.
     */
    private String[] compareTokens(String label, boolean isUnits) throws Exception {
        String line1 = br1.readLine();
        String line2 = br2.readLine();
        if (line1 == null || line2 == null) {
            return new String[] {};
        }
        String[] tokens1 = line1.split(",");
        String[] tokens2 = line2.split(",");
        if (tokens1.length != tokens2.length) {
            System.err.println("Number of tokens disagree: " + tokens1.length + " " + tokens2.length + " for " + label);
            System.exit(7);
        }
        boolean differ = false;
        for (int i = 0; i < tokens1.length; i++) {
            if (!tokens1[i].equals(tokens2[i])) {
                if (isUnits) {
                    MachUnit u1 = mach.getKeywords().getUnit(tokens1[i]);
                    MachUnit u2 = mach.getKeywords().getUnit(tokens2[i]);
                    if (u1 != u2) {
                        differ = true;
                        System.out.println(i);
                        System.err.println(label + " differ: " + tokens1[i] + " " + tokens2[i] + " " + columnNames[i]);
                    }
                }
            }
        }
        return tokens1;
    }

    public boolean isSame(Map<String, Double> tolerances) throws Exception {
        columnNames = compareTokens("Column names", false);
        units = compareTokens("Units of measure", true);
        assert(columnNames.length == units.length);
        String line1 = br1.readLine();
        String line2 = null;
        errorCounter = 0;
        int lineNumber = 2;
        while (line1 != null) {
            line2 = br2.readLine();
            if (line2 == null) {
                System.out.println("File 1 has more lines than file 2");
                br1.close();
                br2.close();
                return false;
            }
            lineNumber++;
            // Unlike the headers, data cells are split with any spaces around the commas removed.
            String[] list1 = line1.split(" *, *");
            String[] list2 = line2.split(" *, *");
            if (list1.length != list2.length) {
                System.out.println("File lines have different number of elements: line " + lineNumber + " " + list1.length + " " + list2.length);
                br1.close();
                br2.close();
                return false;
            }
            assert(list1.length == units.length);
            assert(list2.length == units.length);
            for (int i = 0; i < list1.length; i++) {
                if (!list1[i].equals(list2[i])) {
                    // Columns whose unit is COMPUTED are never compared.
                    if (units[i].equals("COMPUTED")) {
                        continue;
                    }
                    if (!check(list1[0], columnNames[i], list1[i], list2[i], tolerances)) {
                        br1.close();
                        br2.close();
                        return false;
                    }
                }
            }
            line1 = br1.readLine();
        }
        line2 = br2.readLine();
        if (line2 != null) {
            System.out.println("File 2 has more lines than file 1");
            br1.close();
            br2.close();
            return false;
        }
        br1.close();
        br2.close();
        // Reaching here means the line counts match. The result is true even if up to 20
        // differences were printed.
        return true;
    }

    private boolean check(String datapoint, String columnName, String value1, String value2, Map<String, Double> tolerances) {
    	
        // Rules are tried in order and the first that applies decides. Excluded columns pass, and
        // so does the literal 0.1000000E+32 in file 1. A quoted string in either file is reported.
        // The literal 2.e+31 in file 2 passes, and it logs the column once unless file 1 is empty.
        if (excludes.contains(columnName)) {
            return true;
        }
        if (value1.equals("0.1000000E+32")) {
            return true;
        }
            
        if ((value1.startsWith("\"") && value1.endsWith("\"")) || (value2.startsWith("\"") && value2.endsWith("\""))) {
            return reportError(datapoint, columnName, value1, value2);
        }
        if (value2.equals("2.e+31") && (value1.equals("0.1000000E+32") || value1.isEmpty())) {
            return true;
        }
        if (value2.equals("2.e+31")) {
            if (!this.notAvailableKeywords.contains(columnName)) {
                this.notAvailableKeywords.add(columnName);
                System.err.println("No component for keyword: " + columnName);
            }
            return true;
        }

        double x1 = 0.0;
        double x2 = 0.0;
        try {
            x1 = Double.parseDouble(value1);
        } catch (NumberFormatException e) {
            System.err.println("Number exception: " + e.getMessage());
            return reportError(datapoint, columnName, value1, value2);
        }
        try {
            x2 = Double.parseDouble(value2);
        } catch (NumberFormatException e) {
            System.err.println("Number exception: " + e.getMessage());
            return reportError(datapoint, columnName, value1, value2);
        }
        // Relative difference measured against file 1. For example, 100 vs 100.04 gives 0.0004 and
        // passes, while 100 vs 100.1 gives 0.001 and falls through to the tolerance table. If x1
        // is zero and x2 is not, the ratio is infinite and the value is reported.
        if (Math.abs((x1 - x2) / x1) > 0.0005) {
            // The tolerance key is the column name cut at the first "@" and then at the first "(",
            // so "TEMP@2(1)" looks up "TEMP". With a tolerance of 0.002, the 0.001 difference
            // above passes; a column with no entry is reported.
            String name = columnName.replaceAll("@.*", "");
            name = name.replaceAll("\\(.*", "");
            Double d = tolerances.get(name);
            if (d == null || Math.abs((x1 - x2) / x1) >= d) {
                return reportError(datapoint, columnName, value1, value2);
            }
        }

        return true;
    }

    private boolean reportError(String datapoint, String columnName, String value1, String value2) {
        System.out.println("Datapoint " + datapoint + " column " + columnName + " 1: " + value1 + " 2: " + value2);
        errorCounter++;
        // The 21st difference returns false, which makes isSame stop and return false. Earlier
        // differences return true, so scanning continues.
        if (errorCounter > 20) {
            System.out.println("Ending comparison, too many differences");
            return false;
        }
        return true;
    }
}
