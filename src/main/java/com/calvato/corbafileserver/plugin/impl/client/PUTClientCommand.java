/*
 * Uploads a local file. run connects, handshakes, and sends the command, compress flag, session,
 * the file's bare name, subdirectory and ids, then continues only if the first reply allows it.
 * writeNew then streams the file as length-prefixed blocks ended by a zero length and reads the
 * final reply; on OK_WITH_RESULT that reply's text becomes the server response. Connect,
 * header-send, header-receive and transfer times are kept in the Debug object, and the compressed
 * byte count in compressedBytesSent.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import com.calvato.corbafileserver.plugin.impl.CommandResult;
import com.calvato.corbafileserver.plugin.impl.CompressUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

public class PUTClientCommand extends BasicClient {
	private static final String COMMAND = "PUT";
	
	private Debug debug;
	
	public PUTClientCommand(){
		debug = new Debug();
	}
	
	public void run() throws IOException {
		long start = System.currentTimeMillis();
		Socket s = getSocket();
		long end = System.currentTimeMillis();
		debug.timeToConnect = end-start;
		// start is taken before identifyClient, so the header-send time includes the handshake.
		start = System.currentTimeMillis();
		identifyClient();
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(out));
			DataInputStream dis = new DataInputStream(new BufferedInputStream(in));		

			dos.writeUTF(COMMAND);
			dos.writeBoolean(compress);
			dos.writeInt(session.length());
			if (session.length() > 0) {
				dos.writeUTF(session);
			}
			File file = new File(filename);
			// Only the last path component is sent; the server-side directory comes from subDir.
			String fn = file.getName();
			dos.writeUTF(fn);
			dos.writeUTF(subDir);
			dos.writeLong(aid);
			dos.writeLong(iid);
			dos.flush();
			end = System.currentTimeMillis();
			debug.timeToSendHeader=end-start;
			start=System.currentTimeMillis();
			// A FAILED_SERVER or unknown status stops here, before any file data is sent.
			if( !readResponse(dis)) {
				return;
			}
			end = System.currentTimeMillis();
			debug.timeToReceiveHeader = end-start;
			writeNew( file, dis, dos);
			
		} finally {
			s.close();
		}

	}

	/**
	 * Reads the file in chunks of up to 100024 bytes, and each chunk becomes one block. The
	 * trailing zero int tells the receiver no more blocks follow. The transfer time is recorded
	 * only when the final reply allows continuing.
	 */
	private void writeNew(File file, DataInputStream dis, DataOutputStream dos) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			byte buffer[] = new byte[ 100024];
			int read = 0;
			long start = System.currentTimeMillis();
			while ((read = fis.read(buffer)) > 0) {
				writeData(buffer,read,dos);
			}
			dos.writeInt(0);
			dos.flush();
			if( !readResponse(dis)) {
				return;
			}
			long end = System.currentTimeMillis();
			debug.timeToTransferFile=end-start;
		} finally {
			fis.close();
		}
	}

	/**
	 * With compression on, a short chunk is trimmed before compressing so stale buffer bytes are
	 * left out; e.g. a 300-byte final read compresses only those 300 bytes. Without compression
	 * the raw count is written and that many buffer bytes are sent.
	 */
	private void writeData(byte[] buffer, int read, DataOutputStream dos) throws IOException {
		byte[] toSend = buffer;
		if( compress) {
			if( read != buffer.length) {
				toSend = Arrays.copyOfRange(buffer, 0, read);
			}
			toSend = CompressUtil.compress(toSend);
			read = toSend.length;	
			compressedBytesSent+=read;
		} 
		dos.writeInt(read);
		dos.write(toSend,0,read);		
	}

	/**
	 * Sum of compressed block sizes; stays 0 when compression is off.
	 */
	private long compressedBytesSent = 0;
	
	private void writeOld(File file, DataInputStream dis, DataOutputStream dos) throws IOException {
		long size = file.length();
		dos.writeLong(size);
		FileInputStream fis = new FileInputStream(file);
		try {
			byte buffer[] = new byte[1024];
			int read = 0;
			long start = System.currentTimeMillis();
			while ((read = fis.read(buffer)) > 0) {
				dos.write(buffer, 0, read);
			}
			dos.flush();
			if( !readResponse(dis)) {
				//exception has already been set
				return;
			}
			long end = System.currentTimeMillis();
			debug.timeToTransferFile=end-start;
		} finally {
			fis.close();
		}
	}

	
	/**
	 * Uploads one file with SSL enabled through the properties. On OK_WITH_RESULT it prints the
	 * server's response text; on any other result it prints the server exception text.
	 */
	public static void main(String[] args) {
		System.setProperty("javax.net.ssl.trustStore", "C:\\cvs\\projects\\highqsoft\\corbafileserver\\jar\\cfs.jks");
		System.setProperty("javax.net.ssl.trustStorePassword", "<truststore-password>");

		Properties props = new Properties();
		props.setProperty("CORBAFileServer.useSSL", "true");
		props.setProperty("file", "C:\\cvs\\projects\\highqsoft\\corbafileserver\\jar\\cfs.jks");
		props.setProperty("host", System.getProperty("cfs.pluginhost", "localhost"));
		PUTClientCommand command = new PUTClientCommand();
		command.init(props);
		try {
			command.run();
			int result = command.getResult();
			if (result == CommandResult.VALUE_OK_WITH_RESULT) {
				String identifier= command.getServerResponse();
				System.out.println(identifier);
			} else {
				String exception = command.getServerException();
				handleException(exception);
			}
		} catch (IOException e) {
			handleExceptionLocal(e);
		}
	}

	private static void handleExceptionLocal(IOException e) {
		e.printStackTrace();
	}

	private static void handleException(String exception) {
		System.err.println(exception);
	}
	
	public Debug getDebugObject(){
		return debug;
	}
	
	/**
	 * Counts compressed block bytes only, excluding length prefixes and headers.
	 */
	public long getBytesSent(){
		return compressedBytesSent;
	}
}
