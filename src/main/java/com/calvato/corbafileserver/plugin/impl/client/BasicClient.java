/*
 * Holds the connection settings and outcome shared by the command clients. init reads the settings
 * from properties, getSocket opens one socket lazily and reuses it, and identifyClient performs
 * the version handshake. readResponse decodes a status reply into the result, the exception or the
 * response text. Subclasses call getSocket, then identifyClient, then write their own request
 * before reading replies, and the getters expose the outcome after run returns.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import com.calvato.corbafileserver.StreamFactory;
import com.calvato.corbafileserver.plugin.impl.CommandResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

public abstract class BasicClient implements ClientCommand {

	/**
	 * Empty means no session; subclasses then send only a zero length and omit the string.
	 */
	protected String session = "";
	protected String subDir = "";
	protected String filename;
	protected String host;
	/**
	 * Used unless the port property overrides it; aid and iid likewise default to zero.
	 */
	protected Integer port = 6689;
	protected Long aid = new Long(0l);
	protected Long iid = new Long(0l);
	protected boolean compress = false;
	
	/**
	 * Sends the supported version as an int and reads one int back. Only the WRONG_VERSION code
	 * aborts; any other answer lets the command continue on the same socket.
	 */
	protected void identifyClient() throws IOException {
		
		OutputStream out = getSocket().getOutputStream();
		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(out));
		dos.writeInt(Constants.MIN_SUPPORTED_VERSION);
		dos.flush();

		DataInputStream dis = new DataInputStream(new BufferedInputStream(getSocket().getInputStream()));
		int answer = dis.readInt();
		if( answer == CommandResult.WRONG_VERSION.value()) {
			throw new IOException("Incompatible Client Version. Client was built for Server Version 2.1.7");
		}
		
	}
	
	/**
	 * Filename and host are required, and a missing one raises IllegalArgumentException. Port,
	 * aid, iid and compress are read only when a host is present, and an unparsable number raises
	 * NumberFormatException from valueOf. The whole property set is then handed to the stream
	 * factory.
	 */
	public void init(Properties properties) {
		String val = properties.getProperty(Constants.PROPERTY_SESSION);
		if (val != null) {
			session = val;
		} 
		val = properties.getProperty(Constants.PROPERTY_SUBDIR);
		if (val != null) {
			subDir = val;
		}
		val = properties.getProperty(Constants.PROPERTY_FILENAME);
		if (val != null) {
			filename = val;
			// Rejects only an existing directory; a path that does not exist locally passes.
			File file = new File(filename);
			if (file.isDirectory()) {
				throw new IllegalArgumentException("Filename argument must not be a directory");
			}
		} else {
			throw new IllegalArgumentException("Filename must not be null");
		}

		val = properties.getProperty(Constants.PROPERTY_HOST);
		if (val != null) {
			host = val;
			String portStr = properties.getProperty(Constants.PROPERTY_PORT);
			if (portStr != null) {
				port = Integer.valueOf(portStr);
			}
			String aidStr = properties.getProperty(Constants.PROPERTY_AID);
			if (aidStr != null) {
				aid = Long.valueOf(aidStr);
			}
			String iidStr = properties.getProperty(Constants.PROPERTY_IID);
			if (iidStr != null) {
				iid = Long.valueOf(iidStr);
			}
			String compressStr= properties.getProperty(Constants.PROPERTY_COMMPRESS);
			if( compressStr != null) {
				// Boolean.valueOf gives true only for "true" in any case; any other text turns
				// compression off.
				compress = Boolean.valueOf(compressStr);
			}
		} else {
			throw new IllegalArgumentException("Host must not be null");
		}
		StreamFactory.getInstance().setProperties(properties);
	}

	private Socket socket;

	/**
	 * The first call creates the socket through the stream factory and later calls return the same
	 * one, so a command instance works over a single connection.
	 */
	protected Socket getSocket() throws UnknownHostException, IOException {
		assert (host != null);
		assert (port != null);
		if (socket == null) {
			
			socket = StreamFactory.getInstance().getSocket(host, port);
		}
		return socket;
	}
	
	/**
	 * Stays 0 until a reply sets it; 0 matches none of the CommandResult codes.
	 */
	private int result;
	public int getResult() {
		return result;
	}
	protected void setResult(int result) {
		this.result = result;
	}
	
	private String serverException;
	public String getServerException(){
		return serverException;
	}
	protected void setException(String exception){
		serverException = exception;
	}
	
	private String response;
	public String getServerResponse(){
		return response;
	}
	protected void setServerRepsonse(String text){
		response=text;
	}

	/**
	 * Holds the timings of one transfer in milliseconds; toString joins them into one line.
	 */
	public class Debug {
		long timeToConnect;
		long timeToSendHeader;
		public long timeToReceiveHeader;
		long timeToTransferFile;

		@Override
		public String toString(){
			return "Connect: "+timeToConnect+" ms, Header-Send: "+timeToSendHeader+" ms, Header-Receive: "+timeToReceiveHeader+" ms, Data: "+timeToTransferFile+" ms"; 
		}
	}
	/**
	 * Returns true to let the caller continue. VALUE_OK reads nothing more and leaves result
	 * untouched, while OK_WITH_RESULT also reads a UTF string into the server response.
	 * FAILED_SERVER reads a UTF string into the exception and returns false. Any other status
	 * returns false without setting result or exception.
	 */
	protected boolean readResponse(DataInputStream in) throws IOException {
		int status = in.readInt();
		String exception;
		switch (status) {
		case CommandResult.VALUE_OK:
			return true;
		case CommandResult.VALUE_FAILED_SERVER:
			setResult(status);
			exception = in.readUTF();
			setException(exception);
			return false;
		case CommandResult.VALUE_OK_WITH_RESULT:
			setResult(status);
			exception = in.readUTF();
			setServerRepsonse(exception);
			return true;
		
		}
		return false;
	}
	
}
