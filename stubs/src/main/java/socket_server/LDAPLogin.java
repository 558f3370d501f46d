// Stand-in for the LDAP sign-in (socket_server.LDAPLogin): takes the user and password from the
// system properties ldap_user / ldap_password (default: user.name and an empty password) and always succeeds.
package socket_server;

import javax.swing.JFrame;

public class LDAPLogin {

	public static boolean validateUser(JFrame frame, String application, String group) {
		return true;
	}

	public static String getUserName() {
		return System.getProperty("ldap_user", System.getProperty("user.name"));
	}

	public static String getPassword() {
		return System.getProperty("ldap_password", "");
	}
}
