/*
 * Runs CFSClient's main end to end. A JacORB NameServer JVM listens on port 2809, a
 * PluginFileServer thread listens on its default port, and an ODSServer registers through that
 * naming service. The upload file's path is fed through System.in and System.out is captured; the
 * finally block restores both streams and stops the servers before the captured text is checked.
 * The naming service must be up before ODSServer.start can succeed, hence the retry loop. The
 * property and stream swaps must happen before main is called.
 */
package cfs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.cfs.PluginFileServer;
import stubs.ods.ODSServer;

/**
 * CFSClient logs in to the ODS stand-in through the naming service on port 2809 (fixed in
 * CFSClient), then uploads, downloads and deletes against the plugin file server stand-in on its
 * default port.
 */
class CFSClientTest {

	@TempDir
	Path dir;

	@Test
	void benchmarkRunsAgainstTheStandIns() throws Exception {
		Process nameServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", "target/lib/*", "-DOAPort=2809", "-Djacorb.naming.db_dir=" + dir, "org.jacorb.naming.NameServer")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		ODSServer ods = null;
		PluginFileServer plugin = new PluginFileServer(dir.resolve("store").toFile(), new ServerSocket(PluginFileServer.DEFAULT_PORT));
		new Thread(plugin).start();
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		Path upload = Files.writeString(dir.resolve("upload.txt"), "engine test data\n".repeat(50));
		try {
			// The name server JVM comes up asynchronously, so registration is retried every 250
			// ms; the attempt with tries at 41 rethrows, giving 42 attempts and about 10 s of
			// waiting.
			for (int tries = 0; ods == null; tries++) {
				try {
					ods = ODSServer.start(null, "corbaloc::localhost:2809/NameService", "ENGINE_TEST", "ODS");
				} catch (Exception e) {
					if (tries > 40)
						throw e;
					Thread.sleep(250);
				}
			}
			System.setProperty("cfs.pluginhost", "localhost");
			System.setIn(new ByteArrayInputStream((upload + "\n").getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
			// CFSClient sits in the default package, which a class in package cfs cannot import,
			// so it is loaded by name; the (Object) cast passes the array as main's single
			// argument instead of spreading it as varargs.
			Method main = Class.forName("CFSClient").getMethod("main", String[].class);
			main.invoke(null, (Object) new String[] { "localhost", "ENGINE_TEST.ODS", "mach", "mach" });
		} finally {
			// Restoring the streams and stopping the servers in finally keeps a throwing main from
			// leaving System.in/out redirected or ports 2809 and the plugin port taken.
			System.setIn(in);
			System.setOut(out);
			plugin.close();
			if (ods != null)
				ods.shutdown();
			nameServer.destroy();
			nameServer.waitFor();
			new File("C:\\temp\\temp.dat").delete();
		}
		String text = buffer.toString(StandardCharsets.UTF_8);
		assertTrue(text.contains("PUT average time per call"), text);
		// The -1 limit keeps trailing empty strings, so the piece count minus one counts every
		// occurrence, even one at the very end of the output.
		assertEquals(1000, text.split(" - DONE", -1).length - 1, "every uploaded id is deleted");
		assertEquals(2000, text.split("ms to fetch", -1).length - 1, "every uploaded id is fetched twice");
	}
}
