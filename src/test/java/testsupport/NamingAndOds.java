package testsupport;

import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Properties;

import stubs.ods.ODSServer;

/**
 * For tests: a JacORB naming service on a free port (its database in the given folder) with the
 * ODS stand-in bound in it, and conf/mach.properties pointed at that port.
 */
public final class NamingAndOds implements AutoCloseable {

   public final int        port;
   private final Process   nameServer;
   private ODSServer       ods;

   public NamingAndOds(Path dir) throws Exception {
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      nameServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", "target/lib/*", "-DOAPort=" + port, "-Djacorb.naming.db_dir=" + dir, "org.jacorb.naming.NameServer")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      for (int tries = 0; ods == null; tries++) {
         try {
            ods = ODSServer.start(null, "corbaloc::localhost:" + port + "/NameService", "ENGINE_TEST", "ODS");
         } catch (Exception e) {
            if (tries > 40) {
               close();
               throw e;
            }
            Thread.sleep(250);
         }
      }
   }

   /** conf/mach.properties with the ODS server looked up in this naming service. */
   public Properties machProperties() throws IOException {
      Properties properties = new Properties();
      try (FileReader in = new FileReader("conf/mach.properties")) {
         properties.load(in);
      }
      properties.setProperty("com.britenor.pam.ods.datastore_arg1_value", Integer.toString(port));
      return properties;
   }

   @Override
   public void close() throws Exception {
      if (ods != null) {
         ods.shutdown();
      }
      nameServer.destroy();
      nameServer.waitFor();
   }
}
