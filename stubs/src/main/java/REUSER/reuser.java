// Stand-in for the site library's REUSER.reuser (no counterpart in the project), with what
// pam_data_bean calls: abort, which ends the request with an exception, and the PAM database
// connection (JDBC URL in the system property databaseServer, as the corba_gui classes use).
package REUSER;

import com.britenor.mach.util.MachRuntimeException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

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
                connection = DriverManager.getConnection(System.getProperty("databaseServer"));
            }
            return connection;
        } catch (SQLException e) {
            throw new MachRuntimeException("getConnection: " + e.getMessage(), e);
        }
    }
}
