/*
 * Sends a delete request for the named file and records the outcome. After the handshake it writes
 * the command, session, filename and ids, then reads a status reply through readResponse. It then
 * reads a second status into the result, and the socket is closed on every path.
 */
package com.calvato.corbafileserver.plugin.impl.client;

import com.calvato.corbafileserver.plugin.impl.CommandResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DELClientCommand extends BasicClient{
	private static final String COMMAND="DEL";
	
	public void run() throws IOException{
		Socket s = getSocket();
		try {
		
		identifyClient();
		
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(out));
		DataInputStream dis  = new DataInputStream(new BufferedInputStream(in));
		
		// write command & parameters
		dos.writeUTF(COMMAND);
		// The length goes first so the reader knows whether a session string follows; zero means
		// none.
		dos.writeInt(session.length());
		if (session.length() > 0) {
			dos.writeUTF(session);
		}
		dos.writeUTF(filename);	
		dos.writeLong(aid);
		dos.writeLong(iid);
		dos.flush();
		if( !readResponse(dis)) {
			return;
		}
		// A second status follows the first; only FAILED_SERVER carries a message after it.
		int status = dis.readInt();
		setResult(status);
		if( status == CommandResult.VALUE_FAILED_SERVER){
			String exception = dis.readUTF();
			setException(exception);
		}
		} finally {
			s.close();
		}
	}
}
