/*
 * Property keys the clients look up, plus the protocol version sent in the handshake. Keys are
 * case-sensitive, so "AID" and "aid" differ.
 */
package com.calvato.corbafileserver.plugin.impl.client;

public interface Constants{
	public static final String PROPERTY_FILENAME = "file";
	public static final String PROPERTY_SESSION = "session";
	public static final String PROPERTY_AID = "AID";
	public static final String PROPERTY_IID = "IID";
	public static final String PROPERTY_HOST = "host";
	public static final String PROPERTY_PORT = "port";
	public static final String PROPERTY_SUBDIR = "subdir";
	public static final String PROPERTY_LOCALFILE = "localfile";

	/**
	 * Sent by identifyClient as the first int on each connection.
	 */
	public static final int MIN_SUPPORTED_VERSION=3;
	public static final String PROPERTY_COMMPRESS = "compress";
	
}
