package com.britenor.mach.corba.util;

import com.britenor.mach.corba.ACCESS_DENIED;
import com.britenor.mach.corba.MachFactory;
import com.britenor.mach.corba.MachFactoryHelper;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_RESULT;

import java.io.File;
import java.net.ConnectException;
import java.util.List;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * Utility methods for clients of the Mach CORBA server.
 */
public class MachCORBAUtils {


    /**
     * Intended to encrypt the given password. Currently, this is not
     * implemented and always throws.
     *
     * @param unencryptedPassword the unencrypted password
     * @return never returns normally
     * @throws ACCESS_DENIED always, since encryption is not implemented
     */
    public static String encryptPassword(String unencryptedPassword) throws ACCESS_DENIED {
        // Throws on every call, whatever the argument.
        throw new ACCESS_DENIED("Not yet implemented", "Not yet implemented");
    }


    /**
     * Convenience method that uses the {@link com.britenor.mach.corba.util.MachResultsFormatting} class
     * to convert the given {@link com.britenor.mach.corba.RETRIEVAL_RESULT}s
     * into comma-separated value (CSV) lines, each with the attributes
     * listed in the given {@link com.britenor.mach.corba.RETRIEVAL_ITEM} array.
     * This does not return items for model uncertainty.
     *
     * @param results A double array of RETRIEVAL_RESULTs. Each row corresponds
     *                to a single keyword-coordinate pair.
     * @param items   An array of RETRIEVAL_ITEMs. Each one corresponds to a
     *                column to add to the output.
     * @return An array of comma-separated value (CSV) lines. Each entry in the
     * array is one line, although each line has multiple columns, e.g.,
     * it is itself comma-separated. Empty if there are no results.
     */
    public static String[] getCSVLines(RETRIEVAL_RESULT[][] results, RETRIEVAL_ITEM[] items) {
        // Both flags false: no uncertainty columns, and preferStandaloneKeyword stays off.
        return getCSVLines(results, items, false, false);
    }


    /**
     * A convenience method that returns the comma-separated lines just like
     * getCSVLines(RETRIEVAL_RESULT[][], RETRIEVAL_ITEM[])
     * but in the case that a header is requested, the header entries are
     * given without units.
     *
     * @param results A double array of RETRIEVAL_RESULTs. Each row corresponds
     *                to a single keyword-coordinate pair.
     * @param items   An array of RETRIEVAL_ITEMs. Each entry in the returned array is a
     *                horizontal CSV line that has a column corresponding to an item in this array.
     * @return An array of comma-separated lines. If a header is requested,
     * the headers will be without units.
     * @see #getCSVLines(RETRIEVAL_RESULT[][], RETRIEVAL_ITEM[])
     */
    public static String[] getCSVLinesWithoutHeaderUnits(RETRIEVAL_RESULT[][] results,
                                                         RETRIEVAL_ITEM[] items) {
        return getCSVLines(results, items, false, true);
    }


    /**
     * Another convenience method, this one just like getCSVLines(RETRIEVAL_RESULT[][], RETRIEVAL_ITEM[])
     * but producing lines with model uncertainty information.
     *
     * @param results A double array of RETRIEVAL_RESULTs. Each row corresponds
     *                to a single keyword-coordinate pair.
     * @param items   An array of RETRIEVAL_ITEMs. Each one corresponds to a
     *                column to add to the output, except with model uncertainty,
     *                which will be in columns relative to the other item (the
     *                other item is the one that has the model uncertainty
     *                attribute, including RETRIEVAL_ITEM.UNCERTAINTY_HIT,
     *                RETRIEVAL_ITEM.UNCERTAINTY_SCORE, or
     *                RETRIEVAL_ITEM.UNCERTAINTY_CDF).
     * @return An array of comma-separated lines, each line containing
     * model uncertainty information. Empty if there are no results.
     */
    public static String[] getUncertaintyCSVLines(RETRIEVAL_RESULT[][] results,
                                                  RETRIEVAL_ITEM[] items) {
        return getCSVLines(results, items, true, false);
    }


    /**
     * A convenience method that returns the comma-separated lines just like
     * #getUncertaintyCSVLines(RETRIEVAL_RESULT[][], RETRIEVAL_ITEM[])
     * but in the case that a header is requested, the header entries are
     * given without units.
     *
     * @param results A double array of RETRIEVAL_RESULTs. Each row corresponds
     *                to a single keyword-coordinate pair.
     * @param items   An array of RETRIEVAL_ITEMs. Each entry in the returned array is a
     *                horizontal CSV line that has a column corresponding to an item in this array.
     * @return An array of comma-separated lines. If a header is requested,
     * the headers will be without units.
     * @see #getUncertaintyCSVLines(RETRIEVAL_RESULT[][], RETRIEVAL_ITEM[])
     */
    public static String[] getUncertaintyCSVLinesWithoutHeaderUnits(RETRIEVAL_RESULT[][] results,
                                                                    RETRIEVAL_ITEM[] items) {
        return getCSVLines(results, items, true, true);
    }


    /**
     * This is the shared implementation. uncertainty selects the model-uncertainty lines, and
     * preferStandaloneKeyword is handed to MachResultsFormatting. The WithoutHeaderUnits variants
     * set preferStandaloneKeyword to true.
     */
    private static String[] getCSVLines(RETRIEVAL_RESULT[][] results, RETRIEVAL_ITEM[] items,
                                        boolean uncertainty, boolean preferStandaloneKeyword) {
        // Only the outer array is checked. A null or empty one returns an empty array without
        // creating a formatter, while the rows inside are left to MachResultsFormatting.
        if (results == null || results.length == 0)
            return new String[0];
        MachResultsFormatting formatting = new MachResultsFormatting(preferStandaloneKeyword);
        List<String> list = formatting.getResults(results, uncertainty, items);
        // Passing a zero-length array lets toArray allocate a String array of exactly the list's
        // size.
        return list.toArray(new String[0]);
    }


    /**
     * Connects via CORBA and obtains a new MachRetrieval object. This is meant
     * to be generic so that multiple CORBA servers can be running on the same
     * host. The host and port of the ORB are passed in. So is the name of the
     * CORBA server in the naming service, which differentiates servers sharing
     * an ORB.
     *
     * @param orbPort  port to access the Naming Service resource
     * @param orbHost  the host the corba server is running on; useful for running
     *                 a local ORB
     * @param username The username to login to Mach for executing this
     *                 retrieval.
     * @param password The password for the above user.
     * @param name     the name of the server in the naming service
     * @return a new MachRetrieval that can be used to interact with this
     * CORBA server, or null if the connection failed without being reported.
     * @throws Exception if the lookup or the login fails
     */
    public static MachRetrieval getMachRetrieval(int orbPort, String orbHost,
                                                 String username, String password,
                                                 String name) throws Exception {
        // Stays null, and is returned as null, when the connection fails with a ConnectException
        // whose message is not "Connection refused".
        MachRetrieval retrieval = null;
        ORB orb = null;
        try {
            // Built in the option-then-value form getORB scans for, e.g. {"-ORBInitialPort",
            // "1050", "-ORBInitialHost", "localhost"}.
            String[] orbargs = {"-ORBInitialPort", Integer.toString(orbPort),
                    "-ORBInitialHost", orbHost};
            orb = MachCORBAUtils.getORB(orbargs);


            // Get a remote Reference to the Naming Service.
            org.omg.CORBA.Object objRef = orb.resolve_initial_references("NameService");


            // And get the root naming context.
            NamingContextExt ncRef = NamingContextExtHelper.narrow(objRef);


            // Resolve the retrieval factory under the given name in the Naming Service.
            MachFactory factory = MachFactoryHelper.narrow(ncRef.resolve_str(name));


            // Obtain the retrieval interface for this client session.
            retrieval = factory.getRetrievalInterface(username, password);
        } catch (COMM_FAILURE cf) {
            // There are three outcomes. A refused connection exits with status 7. Any other
            // ConnectException falls through and returns null. Any other cause is printed and
            // rethrown.
            Throwable t = cf.getCause();
            if (t != null && t instanceof ConnectException) {
                if (t.getMessage().equals("Connection refused")) {
                    System.err.println("ORB or CORBA server isn't running");
                    System.exit(7);
                }
            } else {
                System.err.println("ERROR : " + cf);
                cf.printStackTrace(System.err);
                // Rethrown from this catch clause, so the catch (Exception) clause below does not
                // print it a second time.
                throw cf;
            }
        } catch (Exception e) {
            System.err.println("ERROR : " + e);
            e.printStackTrace(System.err);
            throw e;
        } finally {
            if (retrieval == null && orb != null) {
                orb.destroy();
            }
        }
        return retrieval;
    }


    /**
     * Gets the value of the ORBInitialPort system property, returning the related
     * integer value. If this property isn't set, then 1050 is returned. If set,
     * but not an integer value, an IllegalArgumentException is thrown.
     *
     * @return the value of the ORBInitialPort system property
     */
    public static int getORBPortProperty() {
        // An empty value counts as unset. The text is parsed as is, so " 1050" with a leading
        // space fails and becomes an IllegalArgumentException naming the bad value.
        String port = System.getProperty("ORBInitialPort");
        if (port == null || port.isEmpty()) {
            port = "1050";
        }
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad ORBInitialPort: " + port);
        }
    }


    /**
     * Gets the value of the ORBInitialHost system property, defaulting to
     * "localHost" if not set.
     *
     * @return the value of the ORBInitialHost system property
     */
    public static String getORBHostProperty() {
        String host = System.getProperty("ORBInitialHost");
        if (host == null || host.isEmpty()) {
            // An empty value counts as unset, as with the port.
            host = "localHost";
        }
        return host;
    }


    /**
     * Convenience method for getting a new ORB, which ensures the ORBInitRef
     * system property is set properly for resolving the Naming Service.
     *
     * @param args the usually 4 arguments for the location of the ORB
     * @return a newly initialized ORB.
     * @see #getORBPortProperty()
     * @see #getORBHostProperty()
     */
    public static ORB getORB(String[] args) {
        // The class path is scanned for the jacorb-3.9.jar entry first, with mach_corba.jar as the
        // fallback. Matching is by suffix, so any directory prefix is accepted and the first match
        // is used.
        String classpath = System.getProperty("java.class.path");

        // File.pathSeparator is ':' on Unix-like systems and ';' on Windows, so the split follows
        // the running platform.
        String[] paths = classpath.split(File.pathSeparator);
        String jacorbHome = null;
        for(String p:paths)
            if(p.endsWith("jacorb-3.9.jar")) {
                jacorbHome = p;
                break;
            }
        if(jacorbHome == null)
            for(String p:paths)
                if(p.endsWith("mach_corba.jar")) {
                    jacorbHome = p;
                    break;
                }
        if(jacorbHome == null) {
            System.err.println("jacorb home could not be determined from the class path\n"+
                               "or the JACORBHOME environment variable: "+classpath);
            System.exit( 7 );
        }

        File jacorbPath = new File(jacorbHome);
        // A bare jar name with no directory, such as "jacorb-3.9.jar", has no parent file, and
        // that exits with status 7 below.
        jacorbPath = jacorbPath.getParentFile();

        if(jacorbPath == null || !jacorbPath.exists() || !jacorbPath.isDirectory()) {
            System.err.println("Jacorb home either does not exist or is not a directory: "+jacorbHome);
            System.exit( 7 );
        }

        // If the CORBA server isn't running on the same machine, we need
        // to know this so we can specify it and use it in the
        // corbaloc specification below.
        String port = null, host = null;
        // Any argument ending in ORBInitialPort or ORBInitialHost matches, with or without a
        // leading dash. The following element is taken as the value, and a later pair overrides an
        // earlier one.
        for (int i = 0; i < args.length; i++) {
            if (args[i].endsWith("ORBInitialPort")) {
                port = args[i + 1];
            } else if (args[i].endsWith("ORBInitialHost")) {
                host = args[i + 1];
            }
        }

        // Map the initial NameService reference to the corbaloc URL
        // of the given host and port.
        String corbaorb = "corbaloc::" + host + ":" + port + "/NameService";
        // With port 1050 and host localhost, this is "corbaloc::localhost:1050/NameService".
        // resolve_initial_references("NameService") is bound to it, so it has to be set before
        // ORB.init below.
        System.setProperty("ORBInitRef.NameService", corbaorb);


        // These are JVM-wide properties, so each call replaces what an earlier call set, including
        // the Name Service location above. jacorb.home receives the parent directory that was
        // checked above.
        System.setProperty("java.endorsed_dirs", jacorbPath.getPath());
        System.setProperty("jacorb.home", jacorbPath.getPath());
        // When no Properties object is passed, ORB.init reads these class names from system
        // properties, so they must be set before the init call.
        System.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        System.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        System.setProperty("jacorb.naming.db_dir", "/tmp");
        System.setProperty("jacorb.log.default.verbosity", "1");


        // args are not passed on. Host and port reach the ORB only through the
        // ORBInitRef.NameService property.
        return ORB.init(new String[0], null);
    }


}
