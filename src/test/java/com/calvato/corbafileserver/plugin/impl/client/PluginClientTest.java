/*
 * Starts a plugin file server once for the class on a socket it keeps open, storing files under
 * the temp folder, and stops it after all tests. Each command is set up through init with
 * Properties built by props, where host and port default to that server. The round trip runs PUT,
 * then GET with the id that PUT returned, then DEL, for both compression settings, and a GET after
 * DEL must fail with the id in the server's message. init must reject bad settings with
 * IllegalArgumentException, and an unknown command in a child JVM must print help and exit with
 * status 1.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvato.corbafileserver.plugin.impl.CommandResult;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.cfs.PluginFileServer;

/** PUT, GET and DEL of the plugin client against the stand-in plugin file server. */
class PluginClientTest {

	@TempDir
	static Path dir;
	static PluginFileServer server;
	static int port;

	@BeforeAll
	static void startServer() throws Exception {
		// The open socket itself is passed to the server, so no other process can take the port
		// between choosing and binding it.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		server = new PluginFileServer(dir.resolve("store").toFile(), socket);
		new Thread(server).start();
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.close();
	}

	/**
	 * Pairs are applied after the defaults and can override them; for example props("file", "x",
	 * "port", "p") yields port "p". An odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Properties props(String... keyValues) {
		Properties p = new Properties();
		p.setProperty("host", "localhost");
		p.setProperty("port", "" + port);
		for (int i = 0; i < keyValues.length; i += 2)
			p.setProperty(keyValues[i], keyValues[i + 1]);
		return p;
	}

	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void putGetDelRoundTrip(boolean compress) throws Exception {
		// more than two 100024-byte blocks, half random, half text
		byte[] data = new byte[250000];
		new Random(7).nextBytes(data);
		// 22 bytes × 6000 = 132000 bytes of text overwrite the start of the 250000 random bytes,
		// so compression only pays on that part.
		byte[] text = "engine test data line\n".repeat(6000).getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(text, 0, data, 0, text.length);
		Path local = Files.write(dir.resolve("upload-" + compress + ".bin"), data);

		PUTClientCommand put = new PUTClientCommand();
		put.init(props("file", local.toString(), "compress", "" + compress, "subdir", "sub"));
		put.run();
		assertEquals(CommandResult.VALUE_OK_WITH_RESULT, put.getResult());
		// The id from the server is the name used by the GET and DEL below.
		String id = put.getServerResponse();
		assertNotNull(id);
		if (compress)
			assertTrue(put.getBytesSent() > 0 && put.getBytesSent() < data.length);

		Path back = dir.resolve("back-" + compress + ".bin");
		GETClientCommand get = new GETClientCommand();
		get.init(props("file", id, "localfile", back.toString(), "compress", "" + compress));
		get.run();
		assertEquals(CommandResult.VALUE_OK, get.getResult());
		assertArrayEquals(data, Files.readAllBytes(back));

		DELClientCommand del = new DELClientCommand();
		del.init(props("file", id));
		del.run();
		assertEquals(CommandResult.VALUE_OK, del.getResult());

		GETClientCommand again = new GETClientCommand();
		again.init(props("file", id, "localfile", back.toString()));
		again.run();
		// With the file deleted, the failure is reported as a server failure rather than as a
		// local one.
		assertEquals(CommandResult.VALUE_FAILED_SERVER, again.getResult());
		assertTrue(again.getServerException().contains(id));
	}

	@Test
	void initRejectsMissingOrBadSettings() {
		File existingDir = dir.toFile();
		// A folder given as the file is refused just like missing or non-numeric settings: no
		// file, no host, GET without localfile, and port "p".
		assertThrows(IllegalArgumentException.class, () -> new PUTClientCommand().init(props("file", existingDir.getPath())));
		assertThrows(IllegalArgumentException.class, () -> new DELClientCommand().init(new Properties()));
		Properties noHost = new Properties();
		noHost.setProperty("file", "x");
		assertThrows(IllegalArgumentException.class, () -> new DELClientCommand().init(noHost));
		assertThrows(IllegalArgumentException.class, () -> new GETClientCommand().init(props("file", "x")));
		assertThrows(IllegalArgumentException.class, () -> new PUTClientCommand().init(props("file", "x", "port", "p")));
	}

	@Test
	void unknownCommandPrintsHelpAndExits1() throws Exception {
		// A child JVM lets the exit status be read without ending the test JVM.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				DefaultPluginClient.class.getName(), "MOVE", "-host", "localhost").redirectErrorStream(true).start();
		// All output is read before waiting, so a full pipe cannot stall the child.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(1, p.exitValue());
		assertTrue(out.contains("Unknown command"), out);
		assertTrue(out.contains("API version 3") && out.contains("-localfile"), out);
	}
}
