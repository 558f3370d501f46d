package com.britenor.ods;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import mazz.i18n.Msg;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AoException;
import org.asam.ods.AoSession;
import org.asam.ods.ApplElem;
import org.asam.ods.ApplicationStructureValue;
import org.asam.ods.T_LONGLONG;

/**
 * The <code>ODSLib</code> outside class provides methods that are useful in
 * implementing a module dealing with data sets which emanate from ODS.
 */
@I18NResourceBundle(baseName = "ODSBundle")
public class ODSLib {

   /**
    * This is the name of the resource bundle.
    */
   final public static String ODS_BUNDLE = "ODSBundle";
   /**
    * ODS messages are I18N messages.
    */
   final private static Msg msg = new Msg(new Msg.BundleBaseName(ODS_BUNDLE));
   /**
    * A common DateFormat used for time stamps in ODS.
    */
   final public static DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
   /**
    * A common DateFormat used for higher accuracy on time stamps in ODS.
    */
   final public static DateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS'000'", Locale.getDefault());
   @I18NMessage("ODS connection has been closed and license released.")
   final public static String ODS_CONNECTION_CLOSED = "ODSLib.odsConnectionClosed";
   @I18NMessage("Encountered an error while attempting to close the ODS connection: {0}")
   final public static String COULD_NOT_CLOSE = "ODSLib.couldNotClose";
   @I18NMessage("A new ODS connection has been successfully created")
   final public static String ODS_CONNECTION_OPENED = "ODSLib.odsConnectionOpened";
   /**
    * Keys in the mediator's general storage for the connection and the cached application
    * structure value; getSession, closeSession and getApplicationId all depend on them.
    */
   final public static String STORAGE_TAG = "ods_connection";
   final public static String APPLICATION_STRUCTURE_VALUE = "ods_application_structure_value";
   // Property names of the ODS server connection options, in the order they are passed on.
   private static final String[] optionNames = {
      "com.britenor.pam.ods.datastore_arg1_description",
      "com.britenor.pam.ods.datastore_arg1_value",
      "com.britenor.pam.ods.datastore_arg2_description",
      "com.britenor.pam.ods.datastore_arg2_value",
      "com.britenor.pam.ods.datastore_reference_name",
      "com.britenor.pam.ods.datastore_application_model",
      "com.britenor.pam.ods.datastore_server_type",
      "com.britenor.pam.ods.datastore_login",
      "com.britenor.pam.ods.datastore_password"
   };

   /**
    * Gets the AoSession for a mediator, IF the Mediator itself has an ODS connection
    * in its general storage.
    *
    * @param mediator The ODS mediator.
    * @return The session.
    */
   public static AoSession getSession(MachMediator mediator) {
      // Requires createSession to have stored a connection first; otherwise oic is null and this
      // throws NullPointerException.
      ODSInputConnection oic = (ODSInputConnection) mediator.getGeneralStorage().get(STORAGE_TAG);
      return (AoSession) oic.getConnection();
   }

   protected static Object getConnectionInUseLock(MachMediator mediator) {
      // Same stored connection as getSession, but returns its in-use synchronization object.
      ODSInputConnection oic = (ODSInputConnection) mediator.getGeneralStorage().get(STORAGE_TAG);
      return oic.getSynchConnectionInUse();
   }

   /**
    * Logs into ODS via the abstract mediator, but requires that the server
    * reference and login names be in the supplied properties.
    *
    * @param props Must contain com.britenor.pam.ods.* properties.
    * @param mediator The mediator that supplies the ping timer and stores the connection.
    */
   protected static void createSession(Properties props, MachMediator mediator) {
      String[] options = ODSLib.getODSServerProperties(props);
      ODSInputConnection oic = new ODSInputConnection();
      Integer pingTimer = 0;
      try {
         // The ping timer comes from the mediator's properties, not from props.
         pingTimer = Integer.parseInt(MachLib.getRequiredProperty("com.britenor.pam.ods.ods_ping_timer", mediator.getProperties()));
         // Accepted range is 0 to 200000 inclusive; this IllegalArgumentException is not turned
         // into a MachRuntimeException, since only NumberFormatException is caught.
         if (pingTimer < 0 || pingTimer > 200000) {
            throw new IllegalArgumentException("Property com.britenor.pam.ods.ods_ping_timer must be between 0 and 200000");
         }
      } catch (java.lang.NumberFormatException ex) {
         throw new MachRuntimeException("Property com.britenor.pam.ods.ods_ping_timer must be an integer.");
      }
      // The connection is stored only after initialize returns, so a failing initialize leaves any
      // earlier stored connection in place.
      oic.initialize(options, pingTimer, 0, 0);
      mediator.getGeneralStorage().put(STORAGE_TAG, oic);
      try {
         // If this fails, the key keeps any earlier value or stays unset, and getApplicationId
         // then returns null.
         mediator.getGeneralStorage().put(APPLICATION_STRUCTURE_VALUE, ((AoSession) oic.getConnection()).getApplicationStructureValue());
      } catch (Exception ex) { // The application structure value is optional; failures are ignored.
      }
   }

   /**
    * Closes the ODS session, but requires that a reference to the session exists
    * in the general storage.
    *
    * @param session Unused; the connection is taken from the general storage.
    * @param mediator The mediator holding the connection.
    */
   protected static void closeSession(AoSession session, MachMediator mediator) {
      // The session argument is ignored; whatever connection is stored under STORAGE_TAG is
      // closed.
      ODSInputConnection oic = (ODSInputConnection) mediator.getGeneralStorage().get(STORAGE_TAG);
      oic.closeConnection();
   }

   /**
    * This is a convenience method for getting an ODS application element id
    * (aid) from an application structure value if one already exists.
    * @param base The base name.
    * @param application The application name.
    * @param mediator The mediator.
    * @return The id of the application element, or null if not found.
    * @throws AoException if something goes wrong.
    */
   public static T_LONGLONG getApplicationId(String base, String application, MachMediator mediator) throws AoException {
      // Returns null both when no structure value was cached and when no element matches.
      ApplicationStructureValue asv =
              (ApplicationStructureValue)mediator.getGeneralStorage().get(APPLICATION_STRUCTURE_VALUE);
      if (asv == null) {
         return null;
      }
      // Base and application names are matched ignoring case, and the first matching element wins.
      for (ApplElem ae : asv.applElems) {
         if (ae.beName.equalsIgnoreCase(base) &&
                 ae.aeName.equalsIgnoreCase(application)) {
            return ae.aid;
         }
      }
      return null;
   }

   /**
    * This is a method that determines whether a string is *all* uppercase.
    * @param s The string.
    * @return True if all uppercase, false otherwise.
    */
   public static boolean isCaps(String s) {
      // Uses the default locale, and strings without letters, such as "123" or "", count as all
      // caps.
      return s.equals(s.toUpperCase());
   }

   /**
    * Convenience method that produces a ODS-related message.
    * @param key The unique message identifier.
    * @param varargs The actual message components.
    * @return The formatted message.
    */
   public static String getMsg(String key, Object... varargs) {
      return msg.getMsg(key, varargs);
   }

   /**
    * This method retrieves the ODS server connection options from the properties.
    *
    * @param props The properties.
    * @return The options for getting an ODS connection.
    */
   public static String[] getODSServerProperties(Properties props) {
      // The returned array follows the order of optionNames.
      String[] options = new String[optionNames.length];
      for (int i = 0; i < optionNames.length; ++i) {
         // A property that is absent or empty fails here, naming the first such property.
         if ((options[i] = props.getProperty(optionNames[i])) == null || options[i].isEmpty()) {
            throw new MachRuntimeException("Missing ODS option: " + optionNames[i]);
         }
      }
      return options;
   }

   /**
    * This method just produces a String of the AoException or nullpointer exception.
    *
    * @param t The exception/error.
    * @return A representation of it.
    */
   public static String odsMessage(Throwable t) {
      // Formatted as "errCode/minorCode severity: reason", with the error code and severity flag
      // given as their integer values.
      if (t instanceof AoException) {

         AoException ae = (AoException) t;
         StringBuilder sb = new StringBuilder();
         sb.append(ae.errCode.value()).append("/").append(ae.minorCode).append(" ").
                 append(ae.sevFlag.value()).append(": ").append(ae.reason);
         return sb.toString();
      }
      // Any throwable without a message is reported as "NullPointerException", whatever its actual
      // type.
      if (t.getMessage() == null) { // Map to NullPointerException
         return "NullPointerException";
      }
      return t.getMessage();
   }

   /**
    * Exposes the shared ODSBundle Msg for callers that format their own ODS messages.
    */
   public static Msg getMsg() {
      return msg;
   }
}
