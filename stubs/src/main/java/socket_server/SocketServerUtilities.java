// Stand-in for the PAM socket server client utilities (socket_server.SocketServerUtilities): connects to the
// socket server at the properties socket_server.host (default localhost) and socket_server.port (default 1710).
package socket_server;

import java.io.IOException;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SocketServerUtilities {

	public static Socket getSocketServerNull() {
		try {
			return new Socket(System.getProperty("socket_server.host", "localhost"),
					Integer.getInteger("socket_server.port", 1710));
		} catch (IOException e) {
			return null;
		}
	}

	public static void showUnavailableServerMsg(JFrame frame) {
		JOptionPane.showMessageDialog(frame, "The socket server is unavailable; please try again later.",
				"Server Unavailable", JOptionPane.ERROR_MESSAGE);
	}

	/** Nothing to watch here. */
	public static void monitor(int port) {
	}
}
