package com.britenor.mach.util;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachMediator;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;

import mazz.i18n.Msg;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Static helpers of Mach: properties, messages, XML, database connections, values and units.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachLib {

   @I18NMessage("I/O error inputting properties file: {0}")
   public static final String PROPERTIES_IO_ERROR = "MachLib.propertiesIOError";

   @I18NMessage("The mach_properties Java option is not set.")
   public static final String NO_PROPERTIES_OPTION = "MachLib.noPropertiesOption";

   @I18NMessage("Required property {0} is not set.")
   public static final String MISSING_PROPERTY = "MachLib.missingProperty";

   @I18NMessage("Unable to construct an object of class {0}")
   public static final String CANNOT_CONSTRUCT = "MachLib.cannotConstruct";

   @I18NMessage("Unable to connect to database {0}")
   public static final String CANNOT_CONNECT = "MachLib.cannotConnect";

   @I18NMessage("Units {0} and {1} are not of the same quantity type")
   public static final String INCOMPATIBLE_UNITS = "MachLib.incompatibleUnits";

   public static final String MACH_BUNDLE = "MachBundle";

   private static final Msg msg = new Msg(new Msg.BundleBaseName(MACH_BUNDLE));

   private static final StringBuilder errors = new StringBuilder();

   /**
    * @return a message of the Mach bundle with its arguments filled in
    */
   public static String getMsg(String key, Object... args) {
      return msg.getMsg(key, args);
   }

   public static Msg getMsg() {
      return msg;
   }

   /**
    * Reads the Mach properties from the file named by the system property mach_properties.
    */
   public static Properties getProperties() {
      String propertyFile = System.getProperty("mach_properties");
      if (propertyFile == null || propertyFile.isEmpty()) {
         throw new MachRuntimeException(getMsg(NO_PROPERTIES_OPTION));
      }
      Path file = Paths.get(propertyFile);
      Properties properties = new Properties();
      try (BufferedReader br = Files.newBufferedReader(file, Charset.defaultCharset())) {
         properties.load(br);
      } catch (IOException e) {
         throw new MachRuntimeException(getMsg(PROPERTIES_IO_ERROR, propertyFile), e);
      }
      return properties;
   }

   /**
    * Called by a program once it is set up from the Mach properties. Nothing is monitored here, so
    * it does nothing.
    */
   public static void monitor(Properties properties) {
   }

   /**
    * @throws MachRuntimeException when the property is absent or blank
    */
   public static String getRequiredProperty(String name, Properties properties) {
      String value = properties.getProperty(name);
      if (value == null || value.trim().isEmpty()) {
         throw new MachRuntimeException(getMsg(MISSING_PROPERTY, name));
      }
      return value.trim();
   }

   /**
    * @return the schema named by the property, ending in a period, or "" when none is set
    */
   public static String getSchema(Properties properties, String propertyName) {
      String schema = properties.getProperty(propertyName);
      if (schema == null || schema.trim().isEmpty()) {
         return "";
      }
      schema = schema.trim();
      return schema.endsWith(".") ? schema : schema + ".";
   }

   /**
    * @return a new object of the named class, built with its no-argument constructor
    */
   public static Object constructObject(String className) {
      try {
         return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         throw new MachRuntimeException(getMsg(CANNOT_CONSTRUCT, className), e);
      }
   }

   /**
    * @param driverClass loaded first when given
    */
   public static Connection constructConnection(String driverClass, String url, String login, String password) {
      try {
         if (driverClass != null && !driverClass.trim().isEmpty()) {
            Class.forName(driverClass.trim());
         }
         return DriverManager.getConnection(url, login, password);
      } catch (ClassNotFoundException | SQLException e) {
         throw new MachRuntimeException(getMsg(CANNOT_CONNECT, url), e);
      }
   }

   /**
    * A connection from the properties com.britenor.mach.&lt;prefix&gt;_driver_class, _url, _login and
    * _password, kept in general storage under storageKey.
    *
    * @param attempts how often opening is tried
    * @return the connection, or null without a url or when it cannot be opened
    */
   public static Connection constructGenericConnection(MachMediator mediator, String prefix, int attempts,
                                                       String storageKey) {
      Connection connection = (Connection) mediator.getGeneralStorage().get(storageKey);
      if (connection != null) {
         return connection;
      }
      Properties properties = mediator.getProperties();
      String url = properties.getProperty("com.britenor.mach." + prefix + "_url");
      for (int i = 0; url != null && connection == null && i < Math.max(1, attempts); i++) {
         try {
            connection = constructConnection(properties.getProperty("com.britenor.mach." + prefix + "_driver_class"),
                                             url,
                                             properties.getProperty("com.britenor.mach." + prefix + "_login"),
                                             properties.getProperty("com.britenor.mach." + prefix + "_password"));
         } catch (MachRuntimeException e) {
            connection = null;
         }
      }
      if (connection != null) {
         mediator.getGeneralStorage().put(storageKey, connection);
      }
      return connection;
   }

   /**
    * Parses an XML document; on failure returns null and keeps the messages for getErrors().
    *
    * @param schema   validates the document when given
    * @param resolver resolves entities when given
    */
   public static Document parseXML(InputSource source, Schema schema, EntityResolver resolver) {
      synchronized (errors) {
         errors.setLength(0);
      }
      try {
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         if (schema != null) {
            dbf.setSchema(schema);
         }
         DocumentBuilder db = dbf.newDocumentBuilder();
         if (resolver != null) {
            db.setEntityResolver(resolver);
         }
         db.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) throws SAXParseException {
               throw e;
            }

            public void fatalError(SAXParseException e) throws SAXParseException {
               throw e;
            }
         });
         return db.parse(source);
      } catch (Exception e) {
         synchronized (errors) {
            errors.append(e.getMessage()).append('\n');
         }
         return null;
      }
   }

   /**
    * @return the messages of the last failed parseXML
    */
   public static String getErrors() {
      synchronized (errors) {
         return errors.toString();
      }
   }

   /**
    * Replaces each keys[i] in the template by values[i].
    */
   public static String replace(String template, String[] keys, String[] values, boolean ignoreCase) {
      String result = template;
      for (int i = 0; i < keys.length; i++) {
         Pattern p = Pattern.compile(Pattern.quote(keys[i]), ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
         result = p.matcher(result).replaceAll(Matcher.quoteReplacement(values[i]));
      }
      return result;
   }

   /**
    * Splits a CSV line into fields, each trimmed. A field in double quotes may hold commas, and ""
    * inside it stands for one quote.
    *
    * @param keepQuotes true to keep the double quotes around a quoted field, so that text can be told
    *                   from numbers (mach_data_checking); false for the bare text
    */
   public static List<String> parseCSVQuotedString(String line, boolean keepQuotes) {
      List<String> fields = new ArrayList<String>();
      StringBuilder field = new StringBuilder();
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++) {
         char c = line.charAt(i);
         if (quoted) {
            if (c == '"') {
               if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                  field.append('"');
                  i++;
               } else {
                  quoted = false;
                  if (keepQuotes) {
                     field.append(c);
                  }
               }
            } else {
               field.append(c);
            }
         } else if (c == '"') {
            quoted = true;
            if (field.toString().trim().isEmpty()) {
               field.setLength(0);
            }
            if (keepQuotes) {
               field.append(c);
            }
         } else if (c == ',') {
            fields.add(field.toString().trim());
            field.setLength(0);
         } else {
            field.append(c);
         }
      }
      fields.add(field.toString().trim());
      return fields;
   }

   /**
    * @return a channel value for a channel, a parameter value for a parameter, else a keyword value
    */
   public static MachKeywordValue createKeywordValue(MachKeyword keyword, MachValue value) {
      if (keyword instanceof MachChannelKeyword) {
         return new MachChannelValue((MachChannelKeyword) keyword, value);
      }
      if (keyword instanceof MachParameterKeyword) {
         return new MachParameterValue((MachParameterKeyword) keyword, value);
      }
      return new MachKeywordValue(keyword, value);
   }

   /**
    * @return the number of the value in coherent units, or null
    */
   public static Double getCoherentValue(MachKeywordValue keywordValue) {
      if (keywordValue == null || keywordValue.getValue() == null) {
         return null;
      }
      return keywordValue.getValue().getValueInCoherentUnits();
   }

   public static MachValueSources.MachValueSource getValueSource(MachKeywordValue keywordValue) {
      if (keywordValue == null || keywordValue.getValue() == null) {
         return null;
      }
      return keywordValue.getValue().getValueSource();
   }

   /**
    * Converts a number from one unit to another of the same quantity type, through the coherent
    * unit. Quantity types are compared by name: a unit kept from another Mach's units factory (as
    * the gaseous port type keeps one) converts as well.
    */
   public static double convert(MachUnit to, MachUnit from, double value) {
      if (to == from) {
         return value;
      }
      if (!String.valueOf(to.getQuantityType()).equals(String.valueOf(from.getQuantityType()))) {
         throw new MachRuntimeException(getMsg(INCOMPATIBLE_UNITS, from.getName(), to.getName()));
      }
      return to.fromCoherent(from.toCoherent(value));
   }

   /**
    * The average of the values that are known, in the unit given: partially aggregated when some
    * are missing or the partial flag is set, a calculation failure when none is known.
    */
   public static MachKeywordValue aggregate(List<Double> values, MachKeyword keyword, MachUnit unit, boolean partial) {
      double sum = 0.0;
      int count = 0;
      for (Double value : values) {
         if (value != null) {
            sum += value;
            count++;
         }
      }
      MachValueSources.MachValueSource source = partial || count < values.size() ? MachValueSources.PARTIALLY_AGGREGATED
                                                                                  : MachValueSources.CALCULATED;
      if (count == 0) {
         return createKeywordValue(keyword, new MachValue.Builder().setDoubleValue(null).setUnit(unit)
               .setValueSource(MachValueSources.CALCULATED).build());
      }
      return createKeywordValue(keyword, new MachValue.Builder().setDoubleValue(sum / count).setUnit(unit)
            .setValueSource(source).build());
   }

   /**
    * Completes gage and absolute pressure from each other and the barometer. A value that is not
    * changed is returned as the same object.
    *
    * @return {gage, absolute}
    */
   public static Double[] calculatePressures(Double pgage, Double pabs, Double barometer) {
      if (pgage == null && pabs != null && barometer != null) {
         pgage = pabs - barometer;
      } else if (pabs == null && pgage != null && barometer != null) {
         pabs = pgage + barometer;
      }
      return new Double[] { pgage, pabs };
   }

   /**
    * A species: its atoms of carbon, hydrogen, nitrogen, oxygen (and sulfur, argon) and its lower
    * heating value in Btu/lb.
    */
   public static class Molecule {
      private final double c, h, n, o, s, ar, lowerHeatingValue;

      Molecule(double c, double h, double n, double o, double s, double ar, double lowerHeatingValue) {
         this.c = c;
         this.h = h;
         this.n = n;
         this.o = o;
         this.s = s;
         this.ar = ar;
         this.lowerHeatingValue = lowerHeatingValue;
      }

      public double getC() {
         return c;
      }

      public double getH() {
         return h;
      }

      public double getN() {
         return n;
      }

      public double getO() {
         return o;
      }

      public double getLowerHeatingValue() {
         return lowerHeatingValue;
      }

      /**
       * @return the molecular weight in kg/kmol
       */
      public double getMW() {
         return 12.011 * c + 1.008 * h + 14.007 * n + 15.999 * o + 32.06 * s + 39.948 * ar;
      }
   }

   private static final Map<String, Molecule> MOLECULES = new HashMap<String, Molecule>();

   private static void molecule(String name, double c, double h, double n, double o, double s, double ar, double lhv) {
      MOLECULES.put(name, new Molecule(c, h, n, o, s, ar, lhv));
   }

   static {
      // combustion products and air
      molecule("hplus", 0, 1, 0, 0, 0, 0, 0);
      molecule("o", 0, 0, 0, 1, 0, 0, 0);
      molecule("natom", 0, 0, 1, 0, 0, 0, 0);
      molecule("h2", 0, 2, 0, 0, 0, 0, 51623);
      molecule("ohmin", 0, 1, 0, 1, 0, 0, 0);
      molecule("co", 1, 0, 0, 1, 0, 0, 4347);
      molecule("no", 0, 0, 1, 1, 0, 0, 0);
      molecule("o2", 0, 0, 0, 2, 0, 0, 0);
      molecule("h2o", 0, 2, 0, 1, 0, 0, 0);
      molecule("co2", 1, 0, 0, 2, 0, 0, 0);
      molecule("n2", 0, 0, 2, 0, 0, 0, 0);
      molecule("ar", 0, 0, 0, 0, 0, 1, 0);
      // gaseous fuels
      molecule("ch4", 1, 4, 0, 0, 0, 0, 21495);
      molecule("c2h6", 2, 6, 0, 0, 0, 0, 20418);
      molecule("c3h8", 3, 8, 0, 0, 0, 0, 19937);
      molecule("ic4h10", 4, 10, 0, 0, 0, 0, 19589);
      molecule("nc4h10", 4, 10, 0, 0, 0, 0, 19665);
      molecule("ic5h12", 5, 12, 0, 0, 0, 0, 19456);
      molecule("nc5h12", 5, 12, 0, 0, 0, 0, 19499);
      molecule("c6h14", 6, 14, 0, 0, 0, 0, 19391);
      molecule("c7h16", 7, 16, 0, 0, 0, 0, 19314);
      molecule("c8h18", 8, 18, 0, 0, 0, 0, 19256);
      molecule("h2s", 0, 2, 0, 0, 1, 0, 6537);
   }

   /**
    * @return the species of that lower-case name, or null
    */
   public static Molecule getMolecule(String species) {
      return MOLECULES.get(species);
   }

   /**
    * @return the molecular weight of a species in kg/kmol
    */
   public static double getMW(String species) {
      Molecule molecule = MOLECULES.get(species.toLowerCase());
      if (molecule == null) {
         throw new MachRuntimeException("Unknown species: " + species);
      }
      return molecule.getMW();
   }
}
