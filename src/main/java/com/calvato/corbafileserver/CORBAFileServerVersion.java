/*
 * Holds the server's version string and prints it, without a newline, when run.
 */
package com.calvato.corbafileserver;

public class CORBAFileServerVersion {

	public static final String VERSION = "2.1.7";

	public static void main(String args[]) {
		System.out.print(VERSION);
	}

}
