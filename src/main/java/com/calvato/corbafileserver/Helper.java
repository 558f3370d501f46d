/*
 * Static helpers that copy file contents between a local file and a remote source. Data can be
 * pulled from a CORBA InputStreamIF or from a plain socket, or a file can be pushed to a socket.
 * All sockets and the buffer size come from the shared StreamFactory singleton. The class also
 * formats exceptions, error codes, severity flags and string arrays as readable text. It caches
 * the upper-cased local host name once, when the class loads.
 */
package com.calvato.corbafileserver;

import com.calvato.corbafileserver.generated.CORBAFileServerException;
import com.calvato.corbafileserver.generated.DS_BYTEHolder;
import com.calvato.corbafileserver.generated.ErrorCode;
import com.calvato.corbafileserver.generated.InputStreamIF;
import com.calvato.corbafileserver.generated.InputStreamIFHelper;
import com.calvato.corbafileserver.generated.SeverityFlag;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.omg.PortableServer.Servant;

public class Helper {

	/**
	 * Read timeout in milliseconds, as setSoTimeout expects; 100000 ms is 100 seconds.
	 */
	public static final int DEFAULT_SOCKET_TIMEOUT = 100000;
	protected static String hostname;
	static {
		try {
			// Resolved once at class load; any failure in the lookup falls back to the fixed name.
			hostname = InetAddress.getLocalHost().getHostName().toUpperCase();
		} catch (Exception ex) {
			hostname = "LOCALHOST";
		}
	}

	public static InputStreamIF enableInputStream(InputStreamIF is) {
		// Turns the local servant into a CORBA object reference through the shared factory, then
		// narrows it so it can be handed to remote callers; the argument must be a Servant, or the
		// cast throws ClassCastException.
		return InputStreamIFHelper.narrow(StreamFactory.getInstance().servantToReference((Servant) is));
	}

	public static void readFromStream(InputStreamIF stream, File file) throws FileNotFoundException,
			CORBAFileServerException, IOException {
		FileOutputStream fos = null;
		int rlen;
		// Opened, creating or truncating the file, before the try, so an open failure propagates
		// without reaching the finally.
		fos = new FileOutputStream(file);
		try {
			int bufSize = StreamFactory.getInstance().getBufferSize();
			DS_BYTEHolder holder = new DS_BYTEHolder();
			// a read shorter than the buffer size marks the end of the stream
			do {
				// Reads up to bufSize bytes into holder.value. Example: with bufSize 4096 and
				// 10000 bytes, the reads return 4096, 4096 and 1808, and the short third read ends
				// the loop. When the length is an exact multiple, one more read is made, and a
				// non-positive count ends the loop.
				rlen = stream.read(holder, 0, bufSize);
				if (rlen > 0)
					fos.write(holder.value, 0, rlen);
			} while (rlen > 0 && rlen == bufSize);
		} finally {
			// Runs on success and on failure; exceptions from read still propagate to the caller.
			fos.close();
		}
	}

	public static void readFromSocket(String host, int port, File file, int timeout)
			throws FileNotFoundException, CORBAFileServerException, IOException {
		FileOutputStream fos = null;
		Socket socket = null;
		DataInputStream ds = null;
		try {
			socket = StreamFactory.getInstance().getSocket(host, port);
			// A zero or negative timeout selects the default; a blocked read then throws
			// SocketTimeoutException once that many milliseconds pass.
			if (timeout <= 0)
				timeout = DEFAULT_SOCKET_TIMEOUT;
			socket.setSoTimeout(timeout);
			fos = new FileOutputStream(file);
			ds = new DataInputStream(socket.getInputStream());
			int bufSize = StreamFactory.getInstance().getBufferSize();
			byte[] buffer = new byte[bufSize];
			int rlen;
			int size = 0;
			do {
				// Repeats until read returns -1, that is, until the peer closes its side;
				// everything received goes to the file.
				rlen = ds.read(buffer);
				size += rlen;
				if (rlen > 0)
					fos.write(buffer, 0, rlen);
			} while (rlen > 0);
		} finally {
			// Each close is wrapped on its own, so a failure in one, or a null left by an earlier
			// failure, neither skips the others nor replaces the exception already in flight.
			try {
				fos.close();
			} catch (Throwable t) {
			}
			try {
				ds.close();
			} catch (Throwable t) {
			}
			try {
				socket.close();
			} catch (Throwable t) {
			}
		}
	}

	public static void writeToSocket(String host, int port, File file)
			throws FileNotFoundException, CORBAFileServerException,
			IOException {
		Socket socket = null;
		FileInputStream fis = null;
		DataOutputStream ds = null;
		try {
			socket = StreamFactory.getInstance().getSocket(host, port);
			fis = new FileInputStream(file);
			ds = new DataOutputStream(socket.getOutputStream());
			int bufSize = StreamFactory.getInstance().getBufferSize();
			byte[] buffer = new byte[bufSize];
			int rlen;
			do {
				// Sends the whole file; fis.read returns -1 at end of file, which ends the loop.
				rlen = fis.read(buffer);
				if (rlen > 0)
					ds.write(buffer, 0, rlen);
			} while (rlen > 0);
		} finally {
			try {
				fis.close();
			} catch (Throwable t) {
			}
			try {
				// Closing this stream closes the socket's output, which signals end of stream to a
				// peer that reads until close.
				ds.close();
			} catch (Throwable t) {
			}
			try {
				socket.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * get the name of the current host executing the VM
	 */
	public static String getHostname() {
		return hostname;
	}

	/**
	 * converts the CORBAFileServerException to a detailed String
	 */
	public static String exceptionToString(CORBAFileServerException fse) {
		// Example result: the class name, then ERROR FILESERVER_IO_EXCEPTION on the first line,
		// and the reason text on the second.
		StringBuffer ret = new StringBuffer(fse.getClass().getName());
		ret.append(" ").append(severityToString(fse.sevFlag));
		ret.append(" ").append(errorCodeToString(fse.errCode)).append("\n");
		ret.append(fse.reason);
		return ret.toString();
	}

	/**
	 * translates the given ErrorCode into a readable String
	 */
	public static String errorCodeToString(ErrorCode code) {
		// Matches on the integer value; any value not listed falls through to the unknown-code
		// string.
		switch (code.value()) {
		case ErrorCode._FILESERVER_ACCESS_DENIED:
			return "FILESERVER_ACCESS_DENIED";
		case ErrorCode._FILESERVER_FILE_NOT_FOUND:
			return "FILESERVER_FILE_NOT_FOUND";
		case ErrorCode._FILESERVER_IO_EXCEPTION:
			return "FILESERVER_IO_EXCEPTION";
		case ErrorCode._FILESERVER_BAD_PARAMETER:
			return "FILESERVER_BAD_PARAMETER";
		case ErrorCode._FILESERVER_MISSING_PARAMETER:
			return "FILESERVER_MISSING_PARAMETER";
		case ErrorCode._FILESERVER_CONNECT_FAILED:
			return "FILESERVER_CONNECT_FAILED";
		case ErrorCode._FILESERVER_CONNECT_REFUSED:
			return "FILESERVER_CONNECT_REFUSED";
		case ErrorCode._FILESERVER_CONNECTION_LOST:
			return "FILESERVER_CONNECTION_LOST";
		case ErrorCode._FILESERVER_IMPLEMENTATION_PROBLEM:
			return "FILESERVER_IMPLEMENTATION_PROBLEM";
		case ErrorCode._FILESERVER_NOT_IMPLEMENTED:
			return "FILESERVER_NOT_IMPLEMENTED";
		case ErrorCode._FILESERVER_NO_MEMORY:
			return "FILESERVER_NO_MEMORY";
		}
		return "FILESERVER_UNKNOWN_CODE";
	}

	/**
	 * translates the given SeverityFlag into a readable String
	 */
	public static String severityToString(SeverityFlag flag) {
		// Any value outside these four cases falls through to the default string.
		switch (flag.value()) {
		case SeverityFlag._SUCCESS:
			return "_SUCCESS";
		case SeverityFlag._INFORMATION:
			return "INFORMATION";
		case SeverityFlag._WARNING:
			return "WARNING";
		case SeverityFlag._ERROR:
			return "ERROR";
		}
		return "UNKNWON";
	}

	/**
	 * Transforms the given array of strings into a single string.
	 * @param arr
	 * @return A single string with the format
	 * 
	 * <pre> "[" length "]" element(0) { ", " element(n)} </pre>
	 * <p>
	 * Where length is the length of the array and element(n) is the n'th item in the array.
	 */
	public static String arrayToString(String[] arr) {
		StringBuffer ret = new StringBuffer();
		// A null array gives an empty string and an empty array gives "[0]"; {"a","b"} gives
		// "[2]a, b".
		if (arr != null) {
			int len = arr.length;
			if (len > 0) {
				ret.append("[").append(len).append("]").append(arr[0]);
				for (int i = 1; i < len; i++)
					ret.append(", ").append(arr[i]);
			} else
				ret.append("[0]");
		}
		return ret.toString();
	}

}
