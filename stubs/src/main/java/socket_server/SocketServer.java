// Stand-in for the PAM socket server (the host program behind socket_server.SocketServerUtilities):
// answers the "pam_data" and "mach_diagnose" requests of pam_data_bean and PAMDiagnoseGUI by
// calling the Mach CORBA server (MachRetrieval through the naming service at -DORBInitialPort /
// -DORBInitialHost), which serves the PAM data store. Logins are checked against the logins file of
// the LDAP stand-in. Replies are GZIP streams of lines: progress lines, "Error output from run",
// "None" or the errors, "*FILE", the result lines (CSV rows, or diagnostic HTML), "*DONE".
// Usage: java socket_server.SocketServer [port] (default: socket_server_port, else 1710)
package socket_server;

import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;
import com.britenor.mach.corba.util.MachCORBAUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class SocketServer implements Runnable {

    private final ServerSocket serverSocket;
    private final MachRetrieval machRetrieval;

    public SocketServer(int port, MachRetrieval machRetrieval) throws IOException {
        this.serverSocket = new ServerSocket(port);
        this.machRetrieval = machRetrieval;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                new Thread(() -> answer(s)).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    /**
     * A login line is the user and the password separated by a space.
     */
    static boolean loginAccepted(String line) {
        if (line == null) {
            return false;
        }
        for (Map.Entry<Object, Object> e : com.britenor.hopper.utilities.LDAPLogin.logins().entrySet()) {
            if (line.equals(e.getKey() + " " + e.getValue())) {
                return true;
            }
        }
        return false;
    }

    private void answer(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String kind = in.readLine();
            String login = in.readLine();
            String request = in.readLine();
            String datapoints = in.readLine();
            List<String> keywords = new ArrayList<String>();
            if ("mach_diagnose".equals(kind)) {
                keywords.add(in.readLine());
            } else {
                for (String line = in.readLine(); line != null && !line.equals("*DONE"); line = in.readLine()) {
                    keywords.add(line);
                }
            }
            GZIPOutputStream zip = new GZIPOutputStream(socket.getOutputStream());
            PrintWriter out = new PrintWriter(new OutputStreamWriter(zip));
            List<String> errors = new ArrayList<String>();
            List<String> lines = new ArrayList<String>();
            if (!"pam_data".equals(kind) && !"mach_diagnose".equals(kind)) {
                errors.add("Unknown request: " + kind);
            } else if (!loginAccepted(login)) {
                errors.add("Login refused");
            } else if (request == null || datapoints == null) {
                errors.add("Incomplete request");
            } else {
                out.println(kind + ": " + request);
                out.flush();
                lines = retrieve(kind, request, datapoints, keywords, errors);
            }
            out.println("Error output from run");
            if (errors.isEmpty()) {
                out.println("None");
            } else {
                errors.forEach(out::println);
            }
            out.println("*FILE");
            lines.forEach(out::println);
            out.println("*DONE");
            out.flush();
            zip.finish();
            zip.flush();
        } catch (IOException e) {
            System.err.println("Socket server: " + e.getMessage());
        }
    }

    /**
     * The request line: data set name, then the words header, units, model, USER, spc_group G
     * (SPC uncertainty over the datapoint group G; the later of model and spc_group counts) and
     * coverage C. With an uncertainty the uncertainty lines follow the value lines, laid out alike.
     */
    private List<String> retrieve(String kind, String request, String datapoints, List<String> keywords, List<String> errors) {
        String[] tokens = request.trim().split("\\s+");
        String dataSet = tokens[0];
        boolean header = false, units = false;
        UNCERTAINTY_TYPE uncertainty = UNCERTAINTY_TYPE.NONE;
        String spcGroup = "";
        double coverage = 2.0;
        for (int i = 1; i < tokens.length; i++) {
            if (tokens[i].equals("header")) {
                header = true;
            } else if (tokens[i].equals("units")) {
                units = true;
            } else if (tokens[i].equals("model")) {
                uncertainty = UNCERTAINTY_TYPE.MODEL;
            } else if (tokens[i].equals("coverage") && i + 1 < tokens.length) {
                coverage = Double.parseDouble(tokens[++i]);
            } else if (tokens[i].equals("spc_group") && i + 1 < tokens.length) {
                uncertainty = UNCERTAINTY_TYPE.SPC;
                spcGroup = tokens[++i];
            }
        }
        try {
            if (kind.equals("mach_diagnose")) {
                String[] html = machRetrieval.getCombinedDiagnosticResults(dataSet, datapoints, keywords.get(0), "", uncertainty,
                                                                           "", spcGroup, coverage);
                return Arrays.asList(html);
            }
            RETRIEVAL_DATA data = machRetrieval.getRetrievalItems(keywords.toArray(new String[0]));
            for (String e : data.errorMessages) {
                if (!e.isEmpty()) {
                    errors.add(e);
                }
            }
            String[][] results = machRetrieval.getCombinedStringResults(dataSet, datapoints, data.retrievalItems, "", uncertainty,
                                                                        "", spcGroup, coverage, true, new REQUEST_OPTION[0]);
            List<String> lines = new ArrayList<String>();
            for (String[] rows : results) {
                for (int i = 0; i < rows.length; i++) {
                    if ((i == 0 && !header) || (i == 1 && !units)) {
                        continue;
                    }
                    lines.add(rows[i]);
                }
            }
            return lines;
        } catch (Exception e) {
            errors.add(e.getClass().getSimpleName() + ": " + reason(e));
            return new ArrayList<String>();
        }
    }

    private static String reason(Exception e) {
        try {
            Object message = e.getClass().getField("errorMessage").get(e);
            return String.valueOf(message);
        } catch (ReflectiveOperationException x) {
            return String.valueOf(e.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : SocketServerUtilities.getPort();
        MachRetrieval retrieval = MachCORBAUtils.getMachRetrieval(MachCORBAUtils.getORBPortProperty(),
                MachCORBAUtils.getORBHostProperty(), "", "", "MachRetrieval");
        SocketServer server = new SocketServer(port, retrieval);
        System.out.println("PAM socket server listening on port " + server.getPort());
        server.run();
    }
}
