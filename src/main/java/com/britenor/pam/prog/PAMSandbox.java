package com.britenor.pam.prog;

import com.britenor.mach.configs.MachConfigurator;
import com.britenor.mach.prog.sandbox.AggregateWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The start of the PAM sandbox: signs the user in through PAMSandboxAuthentication, then opens
 * the aggregate window on the aggregates of the unit under test in the Mach database
 * (-Dmach_properties=FILE; the unit under test is the first argument, else the configured one).
 */
public class PAMSandbox {

    /**
     * @return the aggregates of the unit under test, each {order, name, expression, description};
     *         the Mach database keeps no order or description, so the order is the row number and
     *         the description is empty
     */
    static Object[][] readAggregates(Properties properties, String uut) throws Exception {
        String schema = properties.getProperty("com.britenor.mach.schema", "");
        Class.forName(properties.getProperty("com.britenor.mach.mach_driver_class"));
        List<Object[]> rows = new ArrayList<Object[]>();
        try (Connection connection = DriverManager.getConnection(properties.getProperty("com.britenor.mach.mach_url"),
                properties.getProperty("com.britenor.mach.mach_login"), properties.getProperty("com.britenor.mach.mach_password"));
             PreparedStatement ps = connection.prepareStatement("SELECT aggregate_name, expression FROM " + schema
                     + "mach_uut_aggregates WHERE uut_name = ? ORDER BY aggregate_name")) {
            ps.setString(1, uut);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new Object[] { "" + (rows.size() + 1), rs.getString(1), rs.getString(2), "" });
                }
            }
        }
        return rows.toArray(new Object[0][]);
    }

    public static void main(String[] args) throws Exception {
        Properties properties = PAMLib.getProperties();
        String uut = args.length > 0 ? args[0] : properties.getProperty(MachConfigurator.UUT_PROPERTY, "");
        Object[][] rows = readAggregates(properties, uut);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("PAM sandbox");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(200, 80);
                frame.setLocationRelativeTo(null);
                String user = new PAMSandboxAuthentication().validateUserGUI(frame);
                if (user == null) {
                    System.err.println("PAM sandbox: sign-in refused");
                    System.exit(1);
                }
                frame.setTitle("PAM sandbox: " + user);
                frame.setVisible(true);
                AggregateWindow window = new AggregateWindow(frame, uut, rows);
                window.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        frame.dispose();
                    }
                });
                window.setLocationRelativeTo(frame);
                window.setVisible(true);
            }
        });
    }
}
