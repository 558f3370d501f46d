/*
 * Prints the keyword names from the Mach database that have no matching Quantities instance in the
 * ODS server. It first logs into ODS through the CORBA naming service, collects the name of every
 * Quantities instance and closes that session. It then queries the Mach database over JDBC for
 * external names, cuts each at its first '@' and keeps one copy of each result. Finally it removes
 * the ODS names and prints both counts followed by the leftover names, one per line.
 */
package com.britenor.ods;

import com.britenor.mach.corba.util.MachCORBAUtils;
import com.britenor.mach.util.MachEncryption;
import com.britenor.mach.util.MachLib;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.asam.ods.AoFactory;
import org.asam.ods.AoFactoryHelper;
import org.asam.ods.AoSession;
import org.asam.ods.ApplicationElement;
import org.asam.ods.ApplicationStructure;
import org.asam.ods.InstanceElement;
import org.asam.ods.InstanceElementIterator;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

public class ODSKeywordDifferences {

    public static void main(String[] args) throws Exception {
        Properties machProperties = MachLib.getProperties();
        // getODSServerProperties throws MachRuntimeException when any of its nine options is
        // missing or empty, so a bad configuration fails before the ORB is built.
        String[] options = ODSLib.getODSServerProperties(machProperties);
        ORB orb = MachCORBAUtils.getORB(options);
        org.omg.CORBA.Object objRef =
                orb.resolve_initial_references(MachLib.getRequiredProperty("com.britenor.pam.ods.datastore_reference_name", machProperties));
        NamingContextExt ncRef = NamingContextExtHelper.narrow(objRef);
        // The naming entry is looked up with the application model as its id and the server type
        // as its kind.
        NameComponent nc = new NameComponent(MachLib.getRequiredProperty("com.britenor.pam.ods.datastore_application_model", machProperties), MachLib.getRequiredProperty("com.britenor.pam.ods.datastore_server_type", machProperties));
        // Resolve the object reference in naming
        NameComponent path[] = {nc};
        AoFactory factory = AoFactoryHelper.narrow(ncRef.resolve(path));
        // create a session
        String password = MachLib.getRequiredProperty("com.britenor.pam.ods.datastore_password", machProperties);
        // The stored ODS password is decrypted before it goes into the session string, while the
        // database password below is passed as read.
        AoSession session = factory.newSession("USER=" + MachLib.getRequiredProperty("com.britenor.pam.ods.datastore_login", machProperties) + ", PASSWORD=" + MachEncryption.decrypt(password));
        ApplicationStructure as = session.getApplicationStructure();
        ApplicationElement ae = as.getElementByName("Quantities");
        InstanceElementIterator iei = ae.getInstances("*");
        List<String> odsKeywords = new ArrayList<String>();
        // getCount gives the size, so nextN fetches every instance in one call.
        for (InstanceElement ie : iei.nextN(iei.getCount())) {
            odsKeywords.add(ie.getName());
        }
        session.close();
        System.out.println("ODS keywords: " + odsKeywords.size());

        String schema = MachLib.getSchema(machProperties, "com.britenor.mach.schema");
        String driverClassName = machProperties.getProperty("com.britenor.mach.mach_driver_class");
        // Make sure required properties exist
        String databaseURL = MachLib.getRequiredProperty("com.britenor.mach.mach_url", machProperties);
        String login = MachLib.getRequiredProperty("com.britenor.mach.mach_login", machProperties);
        password = MachLib.getRequiredProperty("com.britenor.mach.mach_password", machProperties);
        Connection connection = MachLib.constructConnection(driverClassName, databaseURL, login, password);
        Statement stmt = connection.createStatement();
        // The schema value is joined directly to column and table names with no separator added.
        ResultSet rs = stmt.executeQuery(
                "SELECT distinct " +
                schema + "external_name "+
                "FROM " +
                schema + "mach_module_component_names "+
                "WHERE name_type in ('C ', 'CN', 'P ') "+
                "ORDER BY 1");

        List<String> machKeywords = new ArrayList<String>();
        // A stripped keyword already in the list is dropped, wherever the ORDER BY puts its rows.
        String lastKeyword = "";
        while(rs.next()) {
            String workingKeyword = rs.getString(1);
            int pos = workingKeyword.indexOf("@");
            if (pos>=0) {
                // Everything from the first '@' on is dropped, so "ABC@2" becomes "ABC" and "@X"
                // becomes an empty keyword.
                workingKeyword = workingKeyword.substring(0,pos);
            }
            if (!workingKeyword.equals(lastKeyword) && !machKeywords.contains(workingKeyword)) {
                machKeywords.add(workingKeyword);
                lastKeyword = workingKeyword;
            }
        }
        System.out.println("Mach keywords: " + machKeywords.size());
        rs.close();
        stmt.close();
        connection.close();
        // Matching is exact and case-sensitive, so "Speed" survives if ODS only has "SPEED".
        machKeywords.removeAll(odsKeywords);
        for (String s : machKeywords) {
            System.out.println(s);
        }
    }
}
