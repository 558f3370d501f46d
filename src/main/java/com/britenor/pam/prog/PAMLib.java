package com.britenor.pam.prog;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.mach.util.UnexpectedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Properties;

import mazz.i18n.Msg;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "PAMBundle")
public class PAMLib {
    private static Connection muaConnection = null;
    public static final String PAM_BUNDLE = "PAMBundle";
    private static final Msg msg = new Msg(new Msg.BundleBaseName(PAM_BUNDLE));
    private static Mach mach;
    private static Properties properties;

    /**
     * Exits with code 7 if the mach_properties system property is unset or names an unreadable
     * file. The loaded properties are also kept for getEnglishMetricMapping().
     */
    public static Properties getProperties() {
        String propertyFile = System.getProperty("mach_properties");
        if (propertyFile == null || propertyFile.isEmpty()) {
            System.err.println("mach_properties Java option is not set.");
            Thread.dumpStack();
            // Ended ungracefully - not much more to do here...
            System.exit(7);
        }

        Path file = Paths.get(propertyFile);

        if (!Files.isReadable(file)) {
            System.err.println("mach_properties Java option points to file which does not exist: " + propertyFile);
            Thread.dumpStack();
            // Ended ungracefully - not much more to do here...
            System.exit(7);
        }

        properties = new Properties();

        try {
            // The file is read with the platform default charset.
            try (BufferedReader br = Files.newBufferedReader(file, Charset.defaultCharset())) {
                properties.load(br);
            }
        } catch (IOException e) {
            throw new MachRuntimeException("I/O Error inputting mach_properties file: " + propertyFile, e);
        }

        return properties;
    }

    /**
     * Obtain a MACH object initialized for PAM.
     * 
     * @return The MACH object.
     */
    public static Mach getMach() {
        // Reloads the properties and replaces the shared Mach instance on every call.
        Properties properties = getProperties();
        mach = new Mach(properties);
        return mach;
    }


    /**
     * Turn on unexpected exceptions to just write a stack trace and then exit.
     */
    public static void unexpectedExceptions() {
        // Exit code 7 matches the other fatal exits in these programs.
        UnexpectedException.UnexpectedExceptionListener lis = new UnexpectedException.UnexpectedExceptionListener() {
            public void unexpectedException(Throwable e) {
                e.printStackTrace();
                System.exit(7);
            }
        };

        UnexpectedException.installHandler(lis);
    }

    /**
     * getMach() must have been called first. This method reads the Mach instance and properties it
     * stored, and registers the mapping in general storage for later lookup.
     */
    public static PAMEnglishMetricMapping getEnglishMetricMapping() throws Exception {
        PAMEnglishMetricMapping unitsMapping = new PAMEnglishMetricMapping();
        Connection connection = (Connection) mach.getGeneralStorage().get("datastore_connection");
        unitsMapping.initialize(connection, mach, properties);
        mach.getGeneralStorage().put("pam_english_metric_mapping", unitsMapping);
        return unitsMapping;
    }

    /**
     * Returns the schema string to use from the property, based on the default property 'com.britenor.pam.schema'.
     * 
     * @param properties The properties to read the schema from.
     * @return The schema ending in a period, or an empty string if none is set.
     */
    public static String getSchema(Properties properties) {
        return getSchema(properties, "com.britenor.pam.schema");
    }

    /**
     * Returns the schema string to use from the property passed via the parameters.
     * 
     * @param properties The properties to read the schema from.
     * @param propertyName The name of the property holding the schema.
     * @return The schema ending in a period, or an empty string if none is set.
     */
    public static String getSchema(Properties properties, String propertyName) {
        // For example, " dbo " becomes "dbo.", "dbo." stays "dbo.", and a blank value becomes "".
        String schema = (String) properties.get(propertyName);

        if (schema == null || schema.trim().isEmpty()) {
            return "";
        }

        if (schema.trim().endsWith(".")) {
            return schema.trim();
        }
        return schema.trim() + ".";
    }

    /**
     * Return a message using the I18N library.
     * 
     * @param key The key to the message.
     * @param varargs Parameters as required by the message.
     * @return The message with parameters substituted.
     */
    public static String getMsg(String key, Object... varargs) {
        return msg.getMsg(key, varargs);
    }

    /**
     * Returns the schema string to use for MUA data from the property, based on the default property 'com.britenor.pam.mua_schema'.
     * 
     * @param properties The properties to read the schema from.
     * @return The schema ending in a period, or an empty string if none is set.
     */
    public static String getMUASchema(Properties properties) {
        return getSchema(properties, "com.britenor.pam.mua_schema");
    }

    /**
     * Maps an absolute temperature unit to its difference unit. It returns null for any other
     * unit.
     */
    public static String temperatureToDelta(String units) {
        if (units.equals("DEG_C")) {
            return "DT_C";
        }
        if (units.equals("K")) {
            return "DT_K";
        }
        if (units.equals("DEG_F")) {
            return "DT_F";
        }
        if (units.equals("DEG_R")) {
            return "DT_R";
        }
        return null;
    }

    /**
     * This is the inverse of temperatureToDelta(), and it returns null for any unit it does not
     * map.
     */
    public static String deltaToTemperature(String units) {
        if (units.equals("DT_C")) {
            return "DEG_C";
        }
        if (units.equals("DT_K")) {
            return "K";
        }
        if (units.equals("DT_F")) {
            return "DEG_F";
        }
        if (units.equals("DT_R")) {
            return "DEG_R";
        }
        return null;
    }

    public static MachValue createMoleRatioValue(Double value, MachMediator mediator) {
        // The value is stored with the dimensionless "none" unit.
        return new MachValue.Builder().setValueSource(MachValueSources.STORED_VALUE).setDoubleValue(value).setUnit(mediator.getUnitsFactory().getUnitForInternal("none")).build();
    }

    /**
     * The first non-null connection is cached for all later calls, whatever mediator is passed
     * then.
     */
    public static Connection getMUAConnection(MachMediator mediator) {
        if (muaConnection == null) {
            muaConnection = MachLib.constructGenericConnection(mediator, "mua", 1, "mua_connection");
        }
        // If the dedicated connection cannot be built, the general datastore connection is used
        // instead.
        if (muaConnection == null) {
            muaConnection = (Connection) mediator.getGeneralStorage().get("datastore_connection");
        }
        return muaConnection;
    }

    public static Msg getMsg() {
        return msg;
    }
}
