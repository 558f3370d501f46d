/*
 * Prints the client version string when run; API_VERSION has the same value as the handshake
 * version in Constants.
 */
package com.calvato.corbafileserver.plugin.impl.client;

public class DefaultPluginClientVersion{
	public static final String VERSION = "1.0.3";
	public static final int API_VERSION = 3;
	
	public static void main(String[] args){
		System.out.println(VERSION);
	}
	
}
