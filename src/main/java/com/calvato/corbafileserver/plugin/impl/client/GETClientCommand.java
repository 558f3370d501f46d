/*
 * Downloads a remote file into the path given by the localfile property. After the handshake run
 * sends the command, compress flag, session, filename and ids. On an OK status it reads
 * length-prefixed blocks until a length of zero or less, decompressing each one when compress is
 * set, and writes them to the local file. It then reads a trailing reply through readResponse. Any
 * other first status is followed by an error message, which is stored as the server exception.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import com.calvato.corbafileserver.plugin.impl.CommandResult;
import com.calvato.corbafileserver.plugin.impl.CompressUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.DataFormatException;

public class GETClientCommand extends BasicClient{
	private static final String COMMAND="GET";
	
	/**
	 * Required local target; init rejects a missing value.
	 */
	private String local;
	
	public void run() throws IOException{
		Socket s = getSocket();
		try{
		
		identifyClient();
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeUTF(COMMAND);
		dos.writeBoolean(compress);
		dos.writeInt(session.length());
		if( session.length() > 0){
			dos.writeUTF(session);
		}
		dos.writeUTF(filename);
		dos.writeLong(aid);
		dos.writeLong(iid);
		dos.flush();
		
		DataInputStream dis = new DataInputStream(in);
		int status = dis.readInt();
		// Result holds the first status; a later OK_WITH_RESULT or FAILED_SERVER read by
		// readResponse overwrites it.
		setResult(status);
		if( status == CommandResult.VALUE_OK){
			// The local file is created or truncated before any block arrives, so a failure
			// mid-transfer leaves a partial file.
			File localfile  = new File(local);
			FileOutputStream fos = new FileOutputStream(localfile);
			int blockSize = 0;
			try{
				// A zero length ends the blocks. E.g. lengths 500, 300, 0 give two blocks and an
				// 800-byte file when uncompressed.
				while ( (blockSize = dis.readInt()) > 0){
					byte [] buffer = readBlock(dis, blockSize);
					extractToStream(fos, buffer, buffer.length);
				}
			} catch(DataFormatException e){
				// Decompression errors surface as IOException carrying the original cause.
				throw new IOException(e);
			} finally {
				fos.close();
			}	
			if( !readResponse(dis)) {
				//exception has already been set
				return;
			}
		} else{	
			String exception = dis.readUTF();
			setException(exception);
		}
		} finally {
			s.close();
		}	
	}

	/**
	 * Loops because read may return fewer bytes than asked for. Chunks of at most 8192 bytes are
	 * collected until blockSize is reached, so 20000 needs at least three reads. End of stream
	 * before that raises EOFException.
	 */
	private static byte[] readBlock(DataInputStream dis, int blockSize) throws IOException {
		int chunkSize = Math.min(blockSize, 8192);
		ByteArrayOutputStream block = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = blockSize;
		while( remaining > 0){
			int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
			if( n < 0){
				throw new EOFException();
			}
			block.write(chunk, 0, n);
			remaining -= n;
		}
		return block.toByteArray();
	}

	/**
	 * Each block is decompressed on its own, so each must be a complete compressed unit. When
	 * compress is off, the first length bytes are written unchanged.
	 */
	private void extractToStream(FileOutputStream fos, byte[] buffer, int length) throws IOException, DataFormatException {
		if( compress){
			byte[] required = buffer;
			if( length != buffer.length){
				required = Arrays.copyOfRange(buffer, 0, length);
			}
			required = CompressUtil.uncompress(required);
			length = required.length;
			buffer = required;
		}
		fos.write(buffer,0,length);
		
	}

	@Override
	public void init(Properties properties) {
		// The base class checks file and host first, so their errors come before the localfile
		// check.
		super.init(properties);
		String localFileStr = properties.getProperty(Constants.PROPERTY_LOCALFILE);
		if( localFileStr == null)
			throw new  IllegalArgumentException(Constants.PROPERTY_LOCALFILE + " must not be null");
		local = localFileStr;
	}
	
	/**
	 * Runs a single download with SSL enabled through the properties. It prints the numeric result
	 * and, on server failure, the server message.
	 */
	public static void main(String[] args) {
		System.setProperty("javax.net.ssl.trustStore", "C:\\temp\\cfs.jks");
		System.setProperty("javax.net.ssl.trustStorePassword", "<truststore-password>");
		
		GETClientCommand c = new GETClientCommand();
		Properties p = new Properties();
		p.setProperty("CORBAFileServer.useSSL", "true");
		p.setProperty("file", "file://fileserver.example/C:/Users/user/CORBAFileServer/2015/04/16/11/52/cfs.jks");
		p.setProperty("host", System.getProperty("cfs.pluginhost", "localhost"));
		p.setProperty("localfile", "C:\\apps\\cfs.jks");
		c.init(p);
		try {
			c.run();
			System.out.println(c.getResult());
			if( c.getResult() == CommandResult.FAILED_SERVER.value()) {
				System.err.println(c.getServerException());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
