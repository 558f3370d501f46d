// Stand-in for the site library's REUSER.reuser (no counterpart in the project), with what
// pam_data_bean calls: abort, which ends the request with an exception, and the PAM database
// connection (JDBC URL in the system property databaseServer and the login, as the corba_gui
// classes use: GUILib.getConnection); and
// what the corba_gui JResults window calls: saving a text area to a file the user picks.
package REUSER;

import com.britenor.mach.util.MachRuntimeException;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class reuser {

    private static Connection connection;

    public static void abort(String message, String where) {
        throw new MachRuntimeException(where + ": " + message);
    }

    public static void abort(String where, Exception e) {
        throw new MachRuntimeException(where + ": " + e.getMessage(), e);
    }

    public static synchronized Connection getConnection() {
        try {
            if (connection == null) {
                connection = DriverManager.getConnection(System.getProperty("databaseServer"), "pam_retrieval",
                        "DB_PASSWORD_PLACEHOLDER");
            }
            return connection;
        } catch (SQLException e) {
            throw new MachRuntimeException("getConnection: " + e.getMessage(), e);
        }
    }

    public static void saveTextArea(Frame f, JTextArea area, boolean append) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(f) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try (FileWriter w = new FileWriter(file, append)) {
            w.write(area.getText());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(f, e.getMessage(), "Save failed", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void saveTextArea(Frame f, JTextArea area) {
        saveTextArea(f, area, false);
    }
}
