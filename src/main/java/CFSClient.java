/*
 * Benchmarks a remote file service by uploading one local file many times, then downloading and
 * deleting every uploaded copy, and printing per-call and average times in milliseconds. A run
 * gets a naming service and an AoFactory over CORBA, opens one AoSession, and hands its string
 * form to each PUT, GET and DEL client command as a property. Each successful PUT adds the
 * server's identifier to remoteFiles, and the GET and DEL passes walk that list. So parseArguments
 * must run first, and the uploads must come before the downloads and deletes.
 */
import com.calvato.corbafileserver.plugin.impl.CommandResult;
import com.calvato.corbafileserver.plugin.impl.client.DELClientCommand;
import com.calvato.corbafileserver.plugin.impl.client.GETClientCommand;
import com.calvato.corbafileserver.plugin.impl.client.PUTClientCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.asam.ods.AoException;
import org.asam.ods.AoFactory;
import org.asam.ods.AoFactoryHelper;
import org.asam.ods.AoSession;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class CFSClient {

	/**
	 * All four fields are set by parseArguments from the command-line arguments in order: host,
	 * service name, user, password.
	 */
	private String avalonHost;
	private String user;
	private String pass;
	private String serviceName;

	public static void main(String[] args) {
		CFSClient c = new CFSClient();
		c.parseArguments(args);
		c.runWithoutSSL();
	}
	
	/**
	 * Fewer than four arguments makes the array access throw, so the usage text is printed and the
	 * process exits with -1. Any extra arguments are ignored.
	 */
	private void parseArguments(String[] args) {
		try {
			avalonHost = args[0];
			serviceName = args[1];
			user = args[2];
			pass = args[3];
		} catch (Throwable t) {
			System.out.println("Arguments:");
			System.out.println("1. Avalon Host");
			System.out.println("2. Avalon ServiceName");
			System.out.println("3. Avalon User");
			System.out.println("4. Avalon Pass");
			System.exit(-1);
		}
	}

	/**
	 * Holds identifiers in the order their uploads succeeded. A failed PUT adds nothing, so that
	 * file is left out of the GET and DEL passes.
	 */
	private List<String> remoteFiles = new ArrayList<String>();
	
	
	/**
	 * The trust-store system properties are set before runTest so that SSL connections opened
	 * later in the run can find them.
	 */
	public void runWithSSL() {
		System.setProperty("javax.net.ssl.trustStore","c:\\Temp\\cfs.jks");
		System.setProperty("javax.net.ssl.trustStorePassword","<truststore-password>");
		System.out.println("Running test WITH SSL");
		runTest(true);
	}

	public void runWithoutSSL() {
		System.out.println("Running test WITHOUT SSL");
		runTest(false);
	}

	/**
	 * Runs two upload passes, first without and then with compression, then two GET passes and one
	 * DEL pass over every identifier collected. With 500 loops per PUT pass, up to 1000 files are
	 * fetched and then deleted.
	 */
	private void runTest(boolean ssl) {
		String pluginhost = System.getProperty("cfs.pluginhost", "localhost");
		String bufferSize = "100000";
		
		String[] args = new String[2];
		args[0] = "-ORBInitRef";
		// The name service is reached through corbaloc on the Avalon host at port 2809. The lookup
		// below resolves it by the key registered here.
		args[1] = "NameService=corbaloc::" + avalonHost + ":2809/NameService"; 
		// Passing -ORBInitRef makes the name service resolvable through resolve_initial_references
		// without a separate naming lookup.
		ORB orb = ORB.init(args, new Properties());
		AoSession session = null;
		try {
			org.omg.CORBA.Object nsObj = orb.resolve_initial_references( "NameService" ) ;
			NamingContextExt ns = NamingContextExtHelper.narrow(nsObj);
			// The service name is taken from the second argument and is resolved as a stringified
			// name in that naming context.
			org.omg.CORBA.Object aoFacObj = ns.resolve_str(serviceName);
			
			AoFactory fac = AoFactoryHelper.narrow(aoFacObj);
			// The credentials are sent as one comma-separated string in the form this factory call
			// expects.
			session = fac.newSession("USER="+user+", PASSWORD="+pass);

			System.out.println("Specify a file for upload:");
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String fileName = br.readLine();
			File upload = new File(fileName);
			
			int noOfLoops = 500;
			
			System.out.println(noOfLoops + "x PUT of file " + upload.getAbsolutePath() + " with size "+ upload.length() +" and compression OFF");
			// Times are added into a float so that the divisions below give fractional averages.
			// For example, 500 calls totalling 1234 ms give 2.468.
			float sum = 0F;
			for (int i = 0; i < noOfLoops; i++) {
				long time = callPUT(upload, session, 0, 0, pluginhost, bufferSize, ssl, false);
				sum = sum + time;
			}
			System.out.println("PUT average time per call: " + (sum / noOfLoops));
			System.out.println(noOfLoops + "x PUT of file " + upload.getAbsolutePath() + " with size "+ upload.length() +" and compression ON");
			sum = 0F;
			for (int i = 0; i < noOfLoops; i++) {
				long time = callPUT(upload, session, 0, 0, pluginhost, bufferSize, ssl, true);
				sum = sum + time;
			}
			System.out.println("PUT average time per call: " + (sum / noOfLoops));
			
			System.out.println("GET with all files and compression OFF");
			sum = 0F;
			for (String remoteFile : remoteFiles) {
				// Every GET writes to the same local path, so each download overwrites the one
				// before it.
				long time = callGET("C:\\temp\\temp.dat", remoteFile, session, 0, 0, pluginhost, bufferSize, ssl, false);
				System.out.println(remoteFile + " took " + time + " ms to fetch, compression OFF");
				sum = sum + time;
			}
			// If no upload succeeded, remoteFiles is empty and the float division by zero prints
			// NaN.
			System.out.println("Average GET time: " + (sum / remoteFiles.size()) + " ms");

			sum = 0F;
			for (String remoteFile : remoteFiles) {
				long time = callGET("C:\\temp\\temp.dat", remoteFile, session, 0, 0, pluginhost, bufferSize, ssl, true);
				System.out.println(remoteFile + " took " + time + " ms to fetch, compression ON");
				sum = sum + time;
			}
			System.out.println("Average GET time: " + (sum / remoteFiles.size()) + " ms");
			
			System.out.println("DEL with all files");
			sum = 0F;
			for (String remoteFile : remoteFiles) {
				long time = callDEL(remoteFile, session, 0, 0, pluginhost, bufferSize, ssl, false);
				sum = sum + time;
			}
			System.out.println("Average DEL time: " + (sum / remoteFiles.size()) + " ms");
		} catch (IOException e) {
			handleExceptionLocal(e);
		} catch (InvalidName e) {
			e.printStackTrace();
		} catch (NotFound e) {
			e.printStackTrace();
		} catch (CannotProceed e) {
			e.printStackTrace();
		} catch (org.omg.CosNaming.NamingContextPackage.InvalidName e) {
			e.printStackTrace();
		} catch (AoException e) {
			System.err.println(e.reason);
			e.printStackTrace();
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (AoException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The measured time covers building the properties, init and run. It ends before the result is
	 * checked and any message is printed. A non-OK result is reported, and the time is still
	 * returned.
	 */
	private long callDEL(String remoteFile, AoSession session, int iid,
			int aid, String host, String bufferSize, boolean ssl, boolean compress) throws IOException {
		long start = System.currentTimeMillis();
		Properties props = new Properties();
		props.setProperty("CORBAFileServer.useSSL", Boolean.toString(ssl));
		props.setProperty("file", remoteFile);
		props.setProperty("host", host);
		props.setProperty("compress", Boolean.toString(compress));
		props.setProperty("session", session.toString());
		props.setProperty("CORBAFileServer.BufferSize", bufferSize);
		DELClientCommand command = new DELClientCommand();
		command.init(props);
		command.run();
		long end = System.currentTimeMillis();
		long time = end - start;
		int result = command.getResult();
		if (result == CommandResult.OK.value()) {
			System.out.println(remoteFile + " - " + "DONE");
		} else {
			String exception = command.getServerException();
			handleException(exception);
		}
		return time;
	}
	
	private static void handleExceptionLocal(IOException e) {
		e.printStackTrace();
	}

	private static void handleException(String exception) {
		System.err.println("Received server-side Exception:");
		System.err.println(exception);
	}

	/**
	 * Only OK_WITH_RESULT counts as success here, because the server's response carries the
	 * identifier of the stored file. Any other result is reported as a server exception and
	 * nothing is recorded.
	 */
	private long callPUT(File upload, AoSession session, int iid,
			int aid, String host, String bufferSize, boolean ssl, boolean compress) throws IOException {
		long start = System.currentTimeMillis();
		Properties props = new Properties();
		props.setProperty("CORBAFileServer.useSSL", Boolean.toString(ssl));
		props.setProperty("file", upload.getAbsolutePath());
		props.setProperty("host", host);
		props.setProperty("compress", Boolean.toString(compress));
		props.setProperty("session", session.toString());
		props.setProperty("CORBAFileServer.BufferSize", bufferSize);
		PUTClientCommand command = new PUTClientCommand();
		command.init(props);
		command.run();
		long end = System.currentTimeMillis();
		long time = end - start;
		int result = command.getResult();
		if (result == CommandResult.OK_WITH_RESULT.value()) {
			String identifier = command.getServerResponse();
			remoteFiles.add(identifier);
			float orgSize = upload.length();
			float comprPercentage = 100F;
			if (compress) {
				// This gives the bytes sent as a percentage of the file size. For example, 40000
				// bytes sent for a 100000-byte file gives 40.0. Without compression it stays at
				// 100.
				comprPercentage = ((command.getBytesSent() / orgSize) * 100);
			}
			System.out.println(identifier + " - " + command.getDebugObject().toString() + " - " + comprPercentage);
		} else {
			String exception = command.getServerException();
			handleException(exception);
		}
		return time;
	}
	
	/**
	 * The remote identifier goes in "file" and the local destination path in "localfile". The
	 * elapsed time is returned whether or not the fetch succeeded.
	 */
	private long callGET(String localFile, String remoteFile,
			AoSession session, int iid, int aid, String host, String bufferSize, boolean ssl, boolean compress) throws IOException {
		long start = System.currentTimeMillis();
		Properties props = new Properties();
		props.setProperty("CORBAFileServer.useSSL", Boolean.toString(ssl));
		props.setProperty("file", remoteFile);
		props.setProperty("localfile", localFile);
		props.setProperty("host", host);
		props.setProperty("compress", Boolean.toString(compress));
		props.setProperty("session", session.toString());
		props.setProperty("CORBAFileServer.BufferSize", bufferSize);
		GETClientCommand command = new GETClientCommand();
		command.init(props);
		command.run();
		long end = System.currentTimeMillis();
		int result = command.getResult();
		// Any result other than OK is reported through handleException.
		if (result != CommandResult.OK.value()) {
			String exception = command.getServerException();
			handleException(exception);
		}
		return (end - start);
		
	}
}
