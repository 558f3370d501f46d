/*
 * Reads an input stream line by line on a thread of its own and appends each line to a Vector the
 * caller supplies.
 */
package com.britenor.pam.prog.corba_gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Drains a process stream on its own thread, keeping each line read.
 */
class StreamGobbler extends Thread {
	private final InputStream in;
	private final Vector<String> lines;

	StreamGobbler(InputStream in, Vector<String> lines) {
		this.in = in;
		this.lines = lines;
	}

	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			for (String line = br.readLine(); line != null; line = br.readLine())
				lines.add(line);
			br.close();
		} catch (IOException e) {
			// A read failure ends the loop, and the exception text is appended after any lines
			// already read.
			lines.add(e.toString());
		}
	}
}
