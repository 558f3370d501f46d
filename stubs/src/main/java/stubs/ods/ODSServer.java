// Stands in for the ODS server (the outside product behind the ODS data store, ODSKeywordDifferences
// and CFSClient): loads the stand-in data file, serves AoFactory and the objects behind it, and
// binds the AoFactory in the naming service as id=<application model>, kind=<server type> (the
// Mach properties com.britenor.pam.ods.datastore_application_model / datastore_server_type;
// CFSClient's service name is the same name written "id.kind").
//
// java -cp "target/classes:target/lib/*" stubs.ods.ODSServer [-data FILE] [-host HOST] [-port PORT]
//      [-id ID] [-kind KIND]
// Defaults: the data file shipped as resource /stubs/ods/ods_data.xml, naming service on
// localhost:1050, name ENGINE_TEST.ODS.
package stubs.ods;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.asam.ods.AoFactory;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public final class ODSServer {

    public static final String DEFAULT_DATA = "/stubs/ods/ods_data.xml";
    public static final String DEFAULT_ID = "ENGINE_TEST";
    public static final String DEFAULT_KIND = "ODS";

    private final ORB orb;
    private final NamingContextExt naming;
    private final NameComponent[] name;

    private ODSServer(ORB orb, NamingContextExt naming, NameComponent[] name) {
        this.orb = orb;
        this.naming = naming;
        this.name = name;
    }

    /**
     * Loads the data (dataFile null: the shipped resource), serves it and binds the factory in the
     * naming service at nameService (a corbaloc URL).
     */
    public static ODSServer start(String dataFile, String nameService, String id, String kind) throws Exception {
        OdsModel model;
        try (InputStream in = dataFile == null ? ODSServer.class.getResourceAsStream(DEFAULT_DATA) : new FileInputStream(dataFile)) {
            model = OdsModel.load(in);
        }
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        ORB orb = ORB.init(new String[0], props);
        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        AoFactory factory = new OdsServants(orb, poa, model).factory();
        NamingContextExt naming = NamingContextExtHelper.narrow(orb.string_to_object(nameService));
        NameComponent[] name = {new NameComponent(id, kind)};
        naming.rebind(name, factory);
        return new ODSServer(orb, naming, name);
    }

    /** Unbinds the factory and stops the ORB. */
    public void shutdown() {
        try {
            naming.unbind(name);
        } catch (Exception e) {
            // the naming service may already be gone
        }
        orb.shutdown(true);
        orb.destroy();
    }

    public static void main(String[] args) throws Exception {
        String data = null;
        String host = "localhost";
        String port = "1050";
        String id = DEFAULT_ID;
        String kind = DEFAULT_KIND;
        for (int k = 0; k + 1 < args.length; k += 2) {
            switch (args[k]) {
            case "-data": data = args[k + 1]; break;
            case "-host": host = args[k + 1]; break;
            case "-port": port = args[k + 1]; break;
            case "-id": id = args[k + 1]; break;
            case "-kind": kind = args[k + 1]; break;
            default:
                System.err.println("Usage: ODSServer [-data FILE] [-host HOST] [-port PORT] [-id ID] [-kind KIND]");
                System.exit(2);
            }
        }
        String nameService = "corbaloc::" + host + ":" + port + "/NameService";
        ODSServer server = start(data, nameService, id, kind);
        System.out.println("ODS stand-in: AoFactory bound as " + id + "." + kind + " in " + nameService
                + " (data: " + (data == null ? "resource " + DEFAULT_DATA : data) + ")");
        server.orb.run();
    }
}
