package com.britenor.mach.corba.util;

import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.MachAdministration;
import com.britenor.mach.corba.MachAdministrationFactory;
import com.britenor.mach.corba.MachAdministrationFactoryHelper;
import com.britenor.mach.corba.STATUS_DATA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * MachCORBAAdministration is a console client for the CORBA interface to the
 * Mach retrieval system. It allows for remote administration of a server.
 */
public class MachCORBAAdministration {


    /**
     * One reader over standard input serves every prompt, so lines typed ahead stay buffered for
     * the next getInt call.
     */
    private BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
    /**
     * Set only by the constructor. Every menu action in process goes through this reference.
     */
    private MachAdministration admin;


    /**
     * Constructor. Creates a BufferedReader for user input and retrieves the
     * remote reference from the Naming Service.
     */
    private MachCORBAAdministration(String args[]) {
        // Initialize the ORB.
        try {
            // args are expected as ORB option pairs such as -ORBInitialPort 1050 -ORBInitialHost
            // localhost. getORB reads the host and port from them to locate the Naming Service.
            ORB orb = MachCORBAUtils.getORB(args);


            // Get a remote Reference to the Naming Service.
            org.omg.CORBA.Object objRef = orb.resolve_initial_references("NameService");


            // And get the root naming context.
            NamingContextExt ncRef = NamingContextExtHelper.narrow(objRef);


            // Resolve the administration factory under the name given by the
            // com.britenor.mach.corba.name_service system property.
            String name = System.getProperty("com.britenor.mach.corba.name_service");
            // The name comes only from the system property, not from args, so it has to be given
            // with -D at launch.
            MachAdministrationFactory factory =
                    MachAdministrationFactoryHelper.narrow(ncRef.resolve_str(name));


            // Obtain the administration interface for this client session, with the login given
            // by the com.britenor.mach.corba.admin_login and com.britenor.mach.corba.admin_password
            // system properties (the password as typed).
            admin = factory.getAdministrationInterface(System.getProperty("com.britenor.mach.corba.admin_login", "admin"),
                    System.getProperty("com.britenor.mach.corba.admin_password", "YOUR_ADMIN_PASSWORD"));
        } catch (Exception e) {
            // Any failure while looking up or logging in ends here with exit status 1, not only a
            // missing ORB.
            e.printStackTrace();
            System.out.println("CORBA does not appear to be running.");
            System.exit(1);
        }
    }


    /**
     * Returns an integer value from an input stream, but does not allow it
     * outside an acceptable range.
     *
     * @param minValue the minimum allowed integer value
     * @param maxValue the maximum allowed integer value
     * @return the parsed value from the input stream
     */
    private int getInt(int minValue, int maxValue) {
        try {
            // Both bounds are inclusive and the loop keeps prompting until a value fits. With
            // getInt(0, 5), "5" is returned while "6" and "x" ask again.
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                try {
                    int value = Integer.parseInt(line.trim());
                    if (value >= minValue && value <= maxValue) {
                        return value;
                    } else {
                        System.err.println("Value outside allowed range, " + minValue + ", " + maxValue
                                + ".\nPlease re-enter.");
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric input is reported on standard output, but an out-of-range number
                    // goes to standard error.
                    System.out.println("Invalid integer value. Please try again.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure ends the program with status 3, the same status main uses for a wrong
            // argument count.
            System.exit(3);
        }
        // The end of input ends the console as option 0 does; a menu shown again would read the
        // end of input again without end.
        System.exit(0);
        return -1;
    }


    /**
     * Loops until option 0 exits. A MACH_EXCEPTION from any remote call is not caught here and
     * ends the program through main.
     */
    private void process() throws MACH_EXCEPTION {
        for (; ; ) {
            System.out.println("Administration interface:");
            System.out.println("  0 - Exit");
            System.out.println("  1 - Close server");
            System.out.println("  2 - Set number of servlets");
            System.out.println("  3 - Restart servlets");
            System.out.println("  4 - Get status data");
            System.out.println("  5 - Flush log files");


            // The range must match the menu entries printed above. A new entry needs both a raised
            // upper bound and a branch below.
            int input = getInt(0, 5);


            if (input == 0) {
                System.exit(0);
            } else if (input == 1) {
                System.out.println("Enter delay time (sec):");
                // The delay is in seconds and capped at 12000, a little over three hours.
                int i = getInt(0, 12000);
                try {
                    // Only COMM_FAILURE is ignored here. The menu is printed again afterwards even
                    // if the server has gone.
                    admin.shutdown(i);
                } catch (COMM_FAILURE cf) {
                    // The connection may drop as the server closes.
                }
            } else if (input == 2) {
                System.out.println("Enter desired number:");
                // The servlet count is limited to 1 through 16.
                int i = getInt(1, 16);
                admin.setNumberServlets(i);
            } else if (input == 3) {
                admin.restartAllServlets();
            } else if (input == 4) {
                STATUS_DATA sd = admin.getStatusData();
                displayStatus(sd);
            } else if (input == 5) {
                admin.flushLogFiles();
            }
        }
    }


    /**
     * Each label is the field path inside STATUS_DATA, so the output can be matched to the
     * structure. The nested overall, getResults, getModelUncertaintyResults and getRetrievalItems
     * records are read without null checks.
     */
    private void displayStatus(STATUS_DATA sd) {
        System.out.println();
        System.out.println("sd.requestsInQueue : " + sd.requestsInQueue);
        System.out.println("sd.numRunningServlets : " + sd.numRunningServlets);
        System.out.println("sd.idealNumServlets : " + sd.idealNumServlets);
        System.out.println("sd.overall.currentCount : " + sd.overall.currentCount);
        System.out.println("sd.overall.runningTime : " + sd.overall.runningTime);
        System.out.println("sd.overall.averageTimeSpent : " + sd.overall.averageTimeSpent);
        System.out.println("sd.overall.averageRequestsPerSecond : " + sd.overall.averageRequestsPerSecond);
        System.out.println("sd.getResults.currentCount : " + sd.getResults.currentCount);
        System.out.println("sd.getResults.runningTime : " + sd.getResults.runningTime);
        System.out.println("sd.getResults.averageTimeSpent : " + sd.getResults.averageTimeSpent);
        System.out.println("sd.getResults.averageRequestsPerSecond : " + sd.getResults.averageRequestsPerSecond);
        System.out.println("sd.getResults.timePerKeyword : " + sd.getResults.timePerKeyword);
        System.out.println("sd.getResults.timePerCoordinate : " + sd.getResults.timePerCoordinate);
        System.out.println("sd.getResults.timePerKeywordCoordinatePair : " + sd.getResults.timePerKeywordCoordinatePair);
        System.out.println("sd.getModelUncertaintyResults.currentCount : " + sd.getModelUncertaintyResults.currentCount);
        System.out.println("sd.getModelUncertaintyResults.runningTime : " + sd.getModelUncertaintyResults.runningTime);
        System.out.println("sd.getModelUncertaintyResults.averageTimeSpent : " + sd.getModelUncertaintyResults.averageTimeSpent);
        System.out.println("sd.getModelUncertaintyResults.averageRequestsPerSecond : " + sd.getModelUncertaintyResults.averageRequestsPerSecond);
        System.out.println("sd.getModelUncertaintyResults.timePerKeyword : " + sd.getModelUncertaintyResults.timePerKeyword);
        System.out.println("sd.getModelUncertaintyResults.timePerCoordinate : " + sd.getModelUncertaintyResults.timePerCoordinate);
        System.out.println("sd.getModelUncertaintyResults.timePerKeywordCoordinatePair : " + sd.getModelUncertaintyResults.timePerKeywordCoordinatePair);
        System.out.println("sd.getRetrievalItems.currentCount : " + sd.getRetrievalItems.currentCount);
        System.out.println("sd.getRetrievalItems.runningTime : " + sd.getRetrievalItems.runningTime);
        System.out.println("sd.getRetrievalItems.averageTimeSpent : " + sd.getRetrievalItems.averageTimeSpent);
        System.out.println("sd.getRetrievalItems.averageRequestsPerSecond : " + sd.getRetrievalItems.averageRequestsPerSecond);
        System.out.println();
    }


    public static void main(String args[]) throws Exception {
        // Exactly four arguments are required, the two ORB option pairs passed on to getORB. Any
        // other count exits with status 3.
        if (args.length != 4) {
            System.err.println("4 ORB command line arguments required.");
            System.exit(3);
        }
        MachCORBAAdministration mca = new MachCORBAAdministration(args);
        mca.process();
    }
}
