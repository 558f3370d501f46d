/*
 * Starts a CORBA server that binds two factory objects in the naming service, or three over the
 * ODS store, and serves until an administrator shuts it down. The constructor picks the
 * implementation class from the data store setting, sizes a MachServletPool, activates the root
 * POA and binds each factory. It records every bound name so that shutdown can unbind them. Each
 * retrieval session is a dynamic proxy wrapped in a tie servant, so every remote call is forwarded
 * to the pool and answered by a worker thread. Administration servants are created only after
 * isAdministrator accepts the login, and their shutdown request runs on a separate thread after a
 * delay.
 */
package com.britenor.mach.impl.corba.servlet;

import com.britenor.mach.corba.ACCESS_DENIED;
import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.MACH_ODS_ADMINISTRATION_EXCEPTION;
import com.britenor.mach.corba.MachAdministration;
import com.britenor.mach.corba.MachAdministrationFactoryPOA;
import com.britenor.mach.corba.MachAdministrationHelper;
import com.britenor.mach.corba.MachAdministrationPOA;
import com.britenor.mach.corba.MachFactoryPOA;
import com.britenor.mach.corba.MachODSAdministration;
import com.britenor.mach.corba.MachODSAdministrationFactoryPOA;
import com.britenor.mach.corba.MachODSAdministrationHelper;
import com.britenor.mach.corba.MachODSAdministrationPOA;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.MachRetrievalHelper;
import com.britenor.mach.corba.MachRetrievalOperations;
import com.britenor.mach.corba.MachRetrievalPOATie;
import com.britenor.mach.corba.STATUS_DATA;
import com.britenor.mach.corba.util.MachCORBAUtils;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachEncryption;
import com.britenor.mach.util.MachLib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * The Mach CORBA server: binds a MachFactory (one MachRetrieval per client session, its calls
 * answered by a pool of servlets) and a MachAdministrationFactory in the naming service; a server
 * over the ODS data store answers with ODSCORBAImplementation and also binds a
 * MachODSAdministrationFactory.
 *
 * <pre>
 * java -Dmach_properties=conf/mach.properties -cp "target/classes:target/lib/*" \
 *     com.britenor.mach.impl.corba.servlet.MachCORBAServer -ORBInitialPort 1050 -ORBInitialHost localhost
 * </pre>
 *
 * Settings (Mach properties): com.britenor.mach.corba.retrieval_name (default MachRetrieval),
 * com.britenor.mach.corba.name_service (the administration factory, default MachAdministration;
 * a system property of that name wins), com.britenor.mach.corba.ods_administration_name (default
 * MachODSAdministration), com.britenor.mach.corba.servlets (default 1),
 * com.britenor.mach.corba.admin_login and com.britenor.mach.corba.admin_password (stored form,
 * see MachEncryption): without them no administration login is accepted.
 */
public class MachCORBAServer {

   public static final String RETRIEVAL_NAME_PROPERTY      = "com.britenor.mach.corba.retrieval_name";
   public static final String ADMINISTRATION_NAME_PROPERTY = "com.britenor.mach.corba.name_service";
   public static final String ODS_ADMINISTRATION_PROPERTY  = "com.britenor.mach.corba.ods_administration_name";
   public static final String SERVLETS_PROPERTY            = "com.britenor.mach.corba.servlets";
   public static final String ADMIN_LOGIN_PROPERTY         = "com.britenor.mach.corba.admin_login";
   public static final String ADMIN_PASSWORD_PROPERTY      = "com.britenor.mach.corba.admin_password";

   private static final String ODS_DATA_STORE     = "com.britenor.ods.ODSDataStore";
   private static final String ODS_IMPLEMENTATION = "com.britenor.ods.ODSCORBAImplementation";

   private final Properties      properties;
   private final ORB             orb;
   private final POA             poa;
   private final NamingContextExt naming;
   private final MachServletPool pool;
   private final List<String>    names = new ArrayList<String>();

   /**
    * Starts the servlets and binds the factories.
    *
    * @param args the ORB arguments: -ORBInitialPort PORT -ORBInitialHost HOST
    */
   public MachCORBAServer(Properties properties, String[] args) throws Exception {
      this.properties = properties;
      // ODS mode is chosen only when the trimmed data store property equals the ODS class name
      // exactly; a missing property defaults to empty and so selects MachCORBAImplementation.
      boolean ods = ODS_DATA_STORE.equals(properties.getProperty(MachMediator.DATA_STORE_PROPERTY, "").trim());
      pool = new MachServletPool(properties, ods ? ODS_IMPLEMENTATION : MachCORBAImplementation.class.getName());
      // Servlets start before the ORB exists, so a failure to create an implementation aborts
      // construction before anything is bound; a non-numeric setting throws NumberFormatException.
      pool.setNumberServlets(Integer.parseInt(properties.getProperty(SERVLETS_PROPERTY, "1").trim()));

      orb = MachCORBAUtils.getORB(args);
      poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      // The POA manager must be active before references are handed out, or incoming calls would
      // be held rather than dispatched.
      poa.the_POAManager().activate();
      naming = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));

      bind(properties.getProperty(RETRIEVAL_NAME_PROPERTY, "MachRetrieval"), new Factory());
      // A non-empty system property overrides the Mach property; an empty one is treated as unset.
      String administration = System.getProperty(ADMINISTRATION_NAME_PROPERTY);
      if (administration == null || administration.isEmpty()) {
         administration = properties.getProperty(ADMINISTRATION_NAME_PROPERTY, "MachAdministration");
      }
      bind(administration, new AdministrationFactory());
      // The ODS administration factory exists only in ODS mode, so clients of the plain server
      // find nothing under that name.
      if (ods) {
         bind(properties.getProperty(ODS_ADMINISTRATION_PROPERTY, "MachODSAdministration"), new ODSAdministrationFactory());
      }
   }

   private void bind(String name, org.omg.PortableServer.Servant servant) throws Exception {
      // rebind replaces any object already bound under the name, so a stale binding does not make
      // startup fail. The name is recorded only after rebind succeeds, so shutdown unbinds only
      // names this server bound.
      naming.rebind(naming.to_name(name), poa.servant_to_reference(servant));
      names.add(name);
   }

   /**
    * @return the names bound in the naming service
    */
   public List<String> getNames() {
      // Returns the list itself, not a copy.
      return names;
   }

   /**
    * Serves until shut down.
    */
   public void run() {
      // Blocks the calling thread until orb.shutdown is called.
      orb.run();
   }

   /**
    * Unbinds the names, retires the servlets and shuts the ORB down.
    */
   public void shutdown() {
      // Each unbind failure is swallowed, so one missing name does not stop the other names being
      // removed or the pool and ORB from shutting down.
      for (String name : names) {
         try {
            naming.unbind(naming.to_name(name));
         } catch (Exception e) {
            // already gone
         }
      }
      pool.shutdown();
      // With false the ORB does not wait for requests in progress to finish; orb.run then returns
      // in main.
      orb.shutdown(false);
   }

   /**
    * Shuts down after the delay, in a thread of its own, so that the call asking for it returns.
    */
   private void shutdown(int delaySeconds) {
      // An interrupt during the sleep ends the thread without shutting down, which cancels the
      // request.
      Thread thread = new Thread(() -> {
         try {
            // Multiplying by 1000L makes the product a long, so a delay such as 3,000,000 seconds
            // gives 3,000,000,000 ms instead of overflowing int.
            Thread.sleep(delaySeconds * 1000L);
         } catch (InterruptedException e) {
            return;
         }
         shutdown();
      }, "MachShutdown");
      thread.start();
   }

   private boolean isAdministrator(String username, String password) {
      String login = properties.getProperty(ADMIN_LOGIN_PROPERTY);
      String stored = properties.getProperty(ADMIN_PASSWORD_PROPERTY);
      // Any missing setting or credential denies access, so without both admin properties no login
      // can succeed.
      if (login == null || stored == null || username == null || password == null) {
         return false;
      }
      // The configured login is trimmed but the supplied one is not. The stored password is passed
      // through MachEncryption.decrypt before it is compared with the supplied password.
      return login.trim().equals(username) && MachEncryption.decrypt(stored).equals(password);
   }

   /**
    * One MachRetrieval per session: its calls go to the servlets; close ends the session.
    */
   private class Factory extends MachFactoryPOA {
      /**
       * Each call creates a new proxy and activates a new servant, so every session has its own
       * object id. Any failure while activating reaches the client as ACCESS_DENIED.
       */
      @Override
      public MachRetrieval getRetrievalInterface(String username, String password) throws ACCESS_DENIED {
         try {
            // A one-element array holds the object id because the lambda is built before
            // activation yields the id and may capture only effectively final variables. The id is
            // filled in before the reference is returned, so no remote call can reach the handler
            // earlier.
            byte[][] id = new byte[1][];
            InvocationHandler handler = (proxy, method, args) -> {
               // close deactivates only this session's servant and never reaches the pool. Every
               // other method is queued to the servlets, and the caller's thread waits for the
               // answer.
               if (method.getName().equals("close")) {
                  poa.deactivate_object(id[0]);
                  return null;
               }
               return pool.execute(method, args);
            };
            MachRetrievalOperations operations = (MachRetrievalOperations) Proxy.newProxyInstance(
                  MachRetrievalOperations.class.getClassLoader(), new Class<?>[] { MachRetrievalOperations.class }, handler);
            // The tie delegates each CORBA operation to the proxy; activating it on the root POA
            // yields the system-assigned id that close later deactivates.
            id[0] = poa.activate_object(new MachRetrievalPOATie(operations, poa));
            return MachRetrievalHelper.narrow(poa.id_to_reference(id[0]));
         } catch (Exception e) {
            throw new ACCESS_DENIED("The session could not be opened: " + e);
         }
      }
   }

   private class AdministrationFactory extends MachAdministrationFactoryPOA {
      @Override
      public MachAdministration getAdministrationInterface(String username, String password) throws ACCESS_DENIED {
         if (!isAdministrator(username, password)) {
            throw new ACCESS_DENIED("Access denied to user " + username);
         }
         try {
            // A new Administration servant is activated implicitly on the root POA for each
            // accepted login.
            return MachAdministrationHelper.narrow(poa.servant_to_reference(new Administration()));
         } catch (Exception e) {
            throw new ACCESS_DENIED("The administration interface could not be opened: " + e);
         }
      }
   }

   private class Administration extends MachAdministrationPOA {
      @Override
      public STATUS_DATA getStatusData() {
         return pool.getStatusData();
      }

      @Override
      public void shutdown(int delay) {
         // Delegates to the delayed shutdown so that this remote call returns before the ORB
         // stops.
         MachCORBAServer.this.shutdown(delay);
      }

      @Override
      public void setNumberServlets(int desiredNumber) throws MACH_EXCEPTION {
         // Zero or negative counts are rejected here, so this operation cannot leave the pool
         // without workers.
         if (desiredNumber < 1) {
            throw new MACH_EXCEPTION("At least one servlet is needed, not " + desiredNumber);
         }
         pool.setNumberServlets(desiredNumber);
      }

      @Override
      public void restartAllServlets() throws MACH_EXCEPTION {
         pool.restartAllServlets();
      }

      @Override
      public void flushLogFiles() throws MACH_EXCEPTION {
         // Flushes the standard streams and the handlers on the root logger; handlers attached to
         // other loggers are not flushed.
         System.out.flush();
         System.err.flush();
         for (Handler handler : Logger.getLogger("").getHandlers()) {
            handler.flush();
         }
      }
   }

   private class ODSAdministrationFactory extends MachODSAdministrationFactoryPOA {
      @Override
      public MachODSAdministration getAdministrationInterface(String username, String password)
            throws MACH_ODS_ADMINISTRATION_EXCEPTION {
         if (!isAdministrator(username, password)) {
            throw new MACH_ODS_ADMINISTRATION_EXCEPTION("Access denied to user " + username);
         }
         try {
            return MachODSAdministrationHelper.narrow(poa.servant_to_reference(new ODSAdministration()));
         } catch (Exception e) {
            throw new MACH_ODS_ADMINISTRATION_EXCEPTION("The administration interface could not be opened: " + e);
         }
      }
   }

   private class ODSAdministration extends MachODSAdministrationPOA {
      @Override
      public void shutdown(int delay) {
         // The ODS interface offers only this same delayed shutdown.
         MachCORBAServer.this.shutdown(delay);
      }
   }

   /**
    * @param args -ORBInitialPort PORT -ORBInitialHost HOST (default: the system properties
    *             ORBInitialPort and ORBInitialHost, else 1050 and localHost)
    */
   public static void main(String[] args) throws Exception {
      // With no arguments, the ORB port and host come from MachCORBAUtils; any given arguments are
      // used as they stand.
      if (args.length == 0) {
         args = new String[] { "-ORBInitialPort", Integer.toString(MachCORBAUtils.getORBPortProperty()),
                               "-ORBInitialHost", MachCORBAUtils.getORBHostProperty() };
      }
      MachCORBAServer server = new MachCORBAServer(MachLib.getProperties(), args);
      System.out.println("Mach CORBA server bound as " + String.join(", ", server.getNames()));
      server.run();
      // Reached only after orb.run returns, that is after shutdown; exit also ends any threads
      // still running.
      System.exit(0);
   }
}
