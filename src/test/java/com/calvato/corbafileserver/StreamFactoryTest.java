/*
 * Starts a JacORB naming server in a child JVM with this test's class path and the temp folder as
 * its working directory, waits until its port accepts connections, and then starts the file server
 * ORB on the temp folder, registered through that naming service. The StreamFactory singleton is
 * pointed at the naming host and port, lists the one service and hands back its interface. Helper
 * copies a 230000-byte random file through it, and a missing file must fail with
 * FILESERVER_FILE_NOT_FOUND. The finally block stops the file server ORB and then the naming
 * process.
 */
package com.calvato.corbafileserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calvato.corbafileserver.generated.CORBAFileServerException;
import com.calvato.corbafileserver.generated.CORBAFileServerIF;
import com.calvato.corbafileserver.generated.ErrorCode;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

import stubs.cfs.CORBAFileServer;

/** StreamFactory finds the CORBA file server in a JacORB naming service; Helper copies a remote file. */
class StreamFactoryTest {

	@TempDir
	Path dir;

	@Test
	void findListAndReadFromStream() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Process nameServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-DOAPort=" + port, "org.jacorb.naming.NameServer").directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("ns.log").toFile()).start();
		ORB serverOrb = null;
		try {
			// The file server registers itself with the naming service, so that service must
			// accept connections first.
			waitForPort(port);
			// more than two reads of the default 100000-byte buffer
			byte[] data = new byte[230000];
			// A fixed seed gives the same bytes on every run.
			new Random(5).nextBytes(data);
			Files.write(dir.resolve("remote.bin"), data);
			serverOrb = CORBAFileServer.start(dir.toFile(),
					new String[] { "-ORBInitRef", "NameService=corbaloc::localhost:" + port + "/NameService" });

			Properties p = new Properties();
			p.setProperty("NameServiceHost", "localhost");
			p.setProperty("NameServicePort", "" + port);
			// getInstance returns a shared object, so these settings stay in it after this test.
			StreamFactory.getInstance().setProperties(p);
			assertArrayEquals(new String[] { "CORBAFileServer" }, StreamFactory.getInstance().listServices(null));

			CORBAFileServerIF server = StreamFactory.getInstance().getService(null);
			File copy = dir.resolve("copy.bin").toFile();
			Helper.readFromStream(server.openInputStream("", "remote.bin"), copy);
			assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

			CORBAFileServerException e = assertThrows(CORBAFileServerException.class, () -> server.openInputStream("", "missing.bin"));
			assertEquals(ErrorCode.FILESERVER_FILE_NOT_FOUND, e.errCode);
		} finally {
			if (serverOrb != null)
				serverOrb.shutdown(false);
			nameServer.destroy();
			nameServer.waitFor();
		}
	}

	/**
	 * Tries up to 100 times, 100 ms apart (about 10 seconds); a connection that succeeds is closed
	 * at once and counts as ready.
	 */
	private static void waitForPort(int port) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("localhost", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("naming service did not start on port " + port);
	}
}
