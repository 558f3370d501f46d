// Stand-in for the LDAP sign-in of the site (com.britenor.hopper.utilities.LDAPLogin): no directory
// is asked; a user is accepted when the user and password are a line "user=password" of the logins
// file (system property ldap_logins, default conf/ldap_logins.properties); others are refused.
// The user and password come from the system properties ldap_user and ldap_password when set,
// else from a dialog over the frame, else (no frame) from the console. Before any validation, the
// user and password are those of ldap_user and ldap_password (the credentials of the shell).
package com.britenor.hopper.utilities;

import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LDAPLogin {

    private static String userName;
    private static String password;
    private static boolean validated;

    /**
     * @return true when the user given is accepted; getUserName() is null otherwise
     */
    public static synchronized boolean validateUser(JFrame frame, String application, String group) {
        validated = true;
        userName = null;
        password = null;
        String user = System.getProperty("ldap_user");
        String pass = System.getProperty("ldap_password");
        if (user == null) {
            String[] login = frame != null ? ask(frame, application) : askConsole(application);
            if (login == null) {
                return false;
            }
            user = login[0];
            pass = login[1];
        }
        if (!accepted(user, pass)) {
            System.err.println(application + ": login refused for " + user);
            if (frame != null) {
                JOptionPane.showMessageDialog(frame, "Login refused for " + user, application, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        userName = user;
        password = pass;
        return true;
    }

    /**
     * @return true when "user=password" is in the logins file
     */
    public static boolean accepted(String user, String pass) {
        if (user == null || pass == null || user.isEmpty()) {
            return false;
        }
        return pass.equals(logins().getProperty(user));
    }

    public static Properties logins() {
        Properties logins = new Properties();
        try (FileReader in = new FileReader(System.getProperty("ldap_logins", "conf/ldap_logins.properties"))) {
            logins.load(in);
        } catch (IOException e) {
            System.err.println("LDAP stand-in: no logins file: " + e.getMessage());
        }
        return logins;
    }

    private static String[] ask(JFrame frame, String application) {
        JTextField user = new JTextField(System.getProperty("user.name"), 15);
        JPasswordField pass = new JPasswordField(15);
        JPanel panel = new JPanel(new GridLayout(2, 2));
        panel.add(new JLabel("User"));
        panel.add(user);
        panel.add(new JLabel("Password"));
        panel.add(pass);
        if (JOptionPane.showConfirmDialog(frame, panel, application + " login", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }
        return new String[] { user.getText(), new String(pass.getPassword()) };
    }

    private static String[] askConsole(String application) {
        if (System.console() != null) {
            String user = System.console().readLine("%s user: ", application);
            char[] pass = System.console().readPassword("Password: ");
            return user == null || pass == null ? null : new String[] { user, new String(pass) };
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print(application + " user: ");
            String user = in.readLine();
            System.out.print("Password: ");
            String pass = in.readLine();
            return user == null || pass == null ? null : new String[] { user, pass };
        } catch (IOException e) {
            return null;
        }
    }

    public static String getUserName() {
        return validated ? userName : System.getProperty("ldap_user");
    }

    public static String getPassword() {
        return validated ? password : System.getProperty("ldap_password");
    }
}
