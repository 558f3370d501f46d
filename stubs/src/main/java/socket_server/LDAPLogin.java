// Stand-in for the LDAP sign-in of the PAM socket-server clients (socket_server.LDAPLogin): the
// same plain stand-in as com.britenor.hopper.utilities.LDAPLogin (logins file, ldap_user and
// ldap_password, dialog or console).
package socket_server;

import javax.swing.JFrame;

public class LDAPLogin {

    public static boolean validateUser(JFrame frame, String application, String group) {
        return com.britenor.hopper.utilities.LDAPLogin.validateUser(frame, application, group);
    }

    public static String getUserName() {
        return com.britenor.hopper.utilities.LDAPLogin.getUserName();
    }

    public static String getPassword() {
        return com.britenor.hopper.utilities.LDAPLogin.getPassword();
    }
}
