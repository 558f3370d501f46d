/*
 * Captures System.out to check the exact text of two version printers: one prints with no line
 * end, the other ends with the platform line separator. System.out is restored in finally.
 */
package com.calvato.corbafileserver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvato.corbafileserver.plugin.impl.client.DefaultPluginClientVersion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VersionPrintersTest {

	@Test
	void bothVersionPrinters() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush makes the bytes reach the buffer before toString reads it.
		System.setOut(new PrintStream(buf, true));
		try {
			CORBAFileServerVersion.main(new String[0]);
			assertEquals("2.1.7", buf.toString());
			buf.reset();
			DefaultPluginClientVersion.main(new String[0]);
			assertEquals("1.0.3" + System.lineSeparator(), buf.toString());
		} finally {
			System.setOut(old);
		}
	}
}
