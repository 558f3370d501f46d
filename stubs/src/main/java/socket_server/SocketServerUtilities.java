// Stand-in for the client side of the PAM socket server (socket_server.SocketServerUtilities):
// connects to the socket-server stand-in (socket_server.SocketServer) at the system properties
// socket_server_host (default localhost) and socket_server_port (default 1710).
package socket_server;

import java.io.IOException;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SocketServerUtilities {

    public static final int DEFAULT_PORT = 1710;

    public static String getHost() {
        return System.getProperty("socket_server_host", "localhost");
    }

    public static int getPort() {
        return Integer.getInteger("socket_server_port", DEFAULT_PORT);
    }

    /**
     * @return a socket connected to the socket server, or null when it cannot be reached
     */
    public static Socket getSocketServerNull() {
        try {
            return new Socket(getHost(), getPort());
        } catch (IOException e) {
            return null;
        }
    }

    public static void showUnavailableServerMsg(JFrame frame) {
        JOptionPane.showMessageDialog(frame, "The PAM socket server at " + getHost() + ":" + getPort() + " is unavailable.",
                                      "Socket server", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The site's monitor of the client; nothing to monitor here.
     */
    public static void monitor(int id) {
    }
}
