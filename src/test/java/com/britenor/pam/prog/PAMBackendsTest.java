/*
 * Starts, once for all tests, a JacORB name server as a child process, a MachCORBAServer on its
 * own thread, and a socket server that forwards to the CORBA MachRetrieval. It then sets the
 * system properties the PAM programs and beans read, including an in-memory H2 database loaded
 * with the PAM schema and data. The tests compare output from the corba, local and concurrent
 * smoke tests and the socket path, run SPC, overrides and model uncertainty through CORBA calls,
 * and check the lines pam_data_bean sends. stop shuts the servers down in reverse order and clears
 * every property that was set.
 */
package com.britenor.pam.prog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.corba.BAD_OVERRIDES;
import com.britenor.mach.corba.CHECK_SET;
import com.britenor.mach.corba.MachAdministrationFactoryHelper;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.STANDARDIZED_CHECK_SET;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;
import com.britenor.mach.corba.util.MachCORBAUtils;
import com.britenor.mach.impl.corba.servlet.MachCORBAServer;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.prog.corba_gui.Testid;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import REUSER.BadExpression;
import socket_server.SocketServer;

/**
 * The PAM smoke tests over the PAM data store: the same cases through the Mach CORBA server
 * (PAMSmokeTest corba, PAMConcurrentSmokeTest), in process (the local backend) and through the
 * socket server (PAMRetrieval and pam_data_bean); and the request pam_data_bean sends.
 */
class PAMBackendsTest {

   @TempDir
   static Path dir;
   /**
    * The name server's port, found by opening and closing a ServerSocket on port 0 so that the
    * system picks a free one.
    */
   private static int port;
   private static Process nameServer;
   private static MachCORBAServer server;
   private static Thread serving;
   private static SocketServer socketServer;

   /**
    * Every system property the tests set; stop clears them all so no later test class inherits
    * them.
    */
   private static final String[] PROPERTIES = { "mach_properties", "ORBInitialPort", "ORBInitialHost", "socket_server_port",
         "ldap_user", "ldap_password", "pam_schema", "databaseServer" };

   @BeforeAll
   static void start() throws Exception {
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      nameServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", "target/lib/*", "-DOAPort=" + port, "-Djacorb.naming.db_dir=" + dir, "org.jacorb.naming.NameServer")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      Properties properties = new Properties();
      try (FileReader in = new FileReader("conf/pam.properties")) {
         properties.load(in);
      }
      String[] orb = { "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost" };
      // The name server takes time to come up, so construction is retried. Tries 0 to 41 give 42
      // attempts with 250 ms sleeps in between, about 10 s in all, and the 42nd failure is
      // rethrown.
      for (int tries = 0; server == null; tries++) {
         try {
            server = new MachCORBAServer(properties, orb);
         } catch (Exception e) {
            if (tries > 40) {
               throw e;
            }
            Thread.sleep(250);
         }
      }
      // run serves requests on its own thread, and stop calls shutdown only while this thread is
      // alive.
      serving = new Thread(server::run);
      serving.start();
      // These properties point the PAM programs, PAMRetrieval and pam_data_bean, all run in this
      // JVM, at the servers started here.
      System.setProperty("mach_properties", "conf/pam.properties");
      System.setProperty("ORBInitialPort", Integer.toString(port));
      System.setProperty("ORBInitialHost", "localhost");
      System.setProperty("ldap_user", "mach");
      System.setProperty("ldap_password", "mach");
      System.setProperty("pam_schema", "PUBLIC");
      // An H2 in-memory database in Oracle mode. INIT runs the schema script from the classpath
      // and then conf/pam_data.sql; the backslash escapes the semicolon between the two commands
      // in the URL.
      System.setProperty("databaseServer", "jdbc:h2:mem:pam_bean;MODE=Oracle;INIT=RUNSCRIPT FROM "
            + "'classpath:com/britenor/pam/impl/pam_schema.sql'\\;RUNSCRIPT FROM 'conf/pam_data.sql'");
      // Port 0 lets the socket server pick its own port, which getPort reads back for
      // socket_server_port; the server answers through the CORBA MachRetrieval.
      socketServer = new SocketServer(0, MachCORBAUtils.getMachRetrieval(port, "localhost", "", "", "MachRetrieval"));
      new Thread(socketServer).start();
      System.setProperty("socket_server_port", Integer.toString(socketServer.getPort()));
   }

   @AfterAll
   static void stop() throws Exception {
      // The null checks let stop run even if start failed partway.
      if (socketServer != null) {
         socketServer.close();
      }
      if (serving != null && serving.isAlive()) {
         server.shutdown();
      }
      if (nameServer != null) {
         nameServer.destroy();
         nameServer.waitFor();
      }
      for (String p : PROPERTIES) {
         System.clearProperty(p);
      }
   }

   private static String read(Path file) throws Exception {
      return new String(Files.readAllBytes(file));
   }

   @Test
   void backendsGiveTheSameFiles() throws Exception {
      // the case file of the README, with the case that is always skipped in the middle
      List<String> cases = new ArrayList<String>(Files.readAllLines(Path.of("conf/pam_smoke.cases")));
      // The four lines are a testid, data points, a keyword and the asterisk separator, inserted
      // at index 7.
      cases.addAll(7, Arrays.asList("SAOG06A1D08!CTC skipped", "1", "SPEED", "**********************"));
      Path caseFile = dir.resolve("cases");
      Files.write(caseFile, cases);
      // Each run writes numbered .out files to its own directory, so the outputs can be compared
      // file by file.
      new PAMSmokeTest().process(new String[] { caseFile.toString(), "", "corba", "output", dir.resolve("corba").toString() });
      new PAMSmokeTest().process(new String[] { caseFile.toString(), "", "local", "output", dir.resolve("local").toString() });
      new PAMConcurrentSmokeTest().process(new String[] { caseFile.toString(), "output", dir.resolve("concurrent").toString() });

      // the skipped case takes a number in PAMSmokeTest, none in PAMConcurrentSmokeTest
      assertEquals(Arrays.asList("0001.out", "0003.out", "0004.out"), list(dir.resolve("corba")));
      assertEquals(Arrays.asList("0001.out", "0002.out", "0003.out"), list(dir.resolve("concurrent")));
      String first = read(dir.resolve("corba/0001.out"));
      assertTrue(first.startsWith("POINT,SPEED[RPM],TORQUE[LB*FT],T_EXHAUST@R[DEG_F],BAROMETER[IN_HG]"), first);
      assertTrue(first.contains(",1800.0,1000.0,910.0,29.92"), first);
      // The corba and local names match, while the concurrent names shift down after the skipped
      // case: 0003 pairs with 0002 and 0004 with 0003.
      for (String[] same : new String[][] { { "0001", "0001" }, { "0003", "0002" }, { "0004", "0003" } }) {
         assertEquals(read(dir.resolve("corba/" + same[0] + ".out")), read(dir.resolve("local/" + same[0] + ".out")));
         assertEquals(read(dir.resolve("corba/" + same[0] + ".out")), read(dir.resolve("concurrent/" + same[1] + ".out")));
      }

      // the socket server answers the first case alike, ENGINE_SPEED read as SPEED
      PAMRetrieval socket = new PAMRetrieval();
      socket.initialize("");
      // The result is compared with corba/0001.out, read into first above.
      socket.retrieve("HD13P0101!CTC", "1-3", Arrays.asList("POINT", "ENGINE_SPEED", "TORQUE", "T_EXHAUST@R", "BAROMETER"),
            dir.resolve("socket.out").toString());
      assertEquals(first, read(dir.resolve("socket.out")));
   }

   private static List<String> list(Path folder) throws Exception {
      List<String> names = new ArrayList<String>();
      // Files.list gives no order, so sort(null) puts the names in natural order.
      Files.list(folder).forEach(p -> names.add(p.getFileName().toString()));
      names.sort(null);
      return names;
   }

   /**
    * SPC by datapoint group, as the PAM data GUI asks (Extractor): coordinates "All", the group as
    * the SPC data set. SPEED at the FULL_LOAD points 1 and 2 is 1800 and 1500 RPM: sample standard
    * deviation sqrt((150^2 + 150^2) / 1) = 212.132, times the coverage 2.
    */
   @Test
   void spcOverADatapointGroupThroughTheServer() throws Exception {
      MachRetrieval r = MachCORBAUtils.getMachRetrieval(port, "localhost", "", "", "MachRetrieval");
      String[][] results = r.getCombinedStringResults("HD13P0101!CTC", "1-3", r.getRetrievalItems(new String[] { "SPEED" }).retrievalItems,
            "", UNCERTAINTY_TYPE.SPC, "All", "FULL_LOAD", 2.0, true, new REQUEST_OPTION[0]);
      // Row 0 holds the values and row 1 the uncertainties, with data columns starting at index 3.
      assertEquals(Arrays.asList("1800.0", "1500.0", "1200.0"), Arrays.asList(results[0]).subList(3, 6));
      for (int row = 3; row < 6; row++) {
         assertEquals(424.264, Double.parseDouble(results[1][row]), 1e-3);
      }
      // the diagnostic report of PAMDiagnoseGUI's spc_group takes the group's spread too
      String html = String.join("", r.getCombinedDiagnosticResults("HD13P0101!CTC", "1", "SPEED", "", UNCERTAINTY_TYPE.SPC, "",
                                                                    "FULL_LOAD", 2.0));
      // The report gives the full double, 2 * 212.13203435596427.
      assertTrue(html.contains("424.26406871192853"), html);
      // the UUT of a data point is none before and after a call that configures HD13
      assertEquals("", r.getUUT("HD13P0101!CTC", "1"));
      r.getCalculatedKeywords("HD13");
      // The UUT stays empty after getCalculatedKeywords("HD13"), so that call does not set it for
      // the data point.
      assertEquals("", r.getUUT("HD13P0101!CTC", "1"));
      r.close();
   }

   /**
    * A datapoint group of the testid a file call names is its SPC data set, whatever was retrieved
    * before. Override ranges cover the testid's data points: none there is refused, a range partly
    * past them applies at those there.
    */
   @Test
   void fileSpcGroupAndOverrideRangesOverTheTestid() throws Exception {
      MachRetrieval r = MachCORBAUtils.getMachRetrieval(port, "localhost", "", "", "MachRetrieval");
      RETRIEVAL_ITEM[] speed = r.getRetrievalItems(new String[] { "SPEED" }).retrievalItems;
      String[] file = Files.readAllLines(Path.of("conf/data/sample.csv")).toArray(new String[0]);
      r.getStringResults("HD13P0102!CTC", "1", speed);
      String[][] results = r.getFileResults("HD13P0101!CTC", "1", speed, "", UNCERTAINTY_TYPE.SPC, "All", "FULL_LOAD", 2.0, false,
            new REQUEST_OPTION[0], new CHECK_SET[0], new STANDARDIZED_CHECK_SET[0], "csv", file);
      assertEquals(Arrays.asList("800.0", "424.264"), Arrays.asList(results[0][4], String.format("%.3f", Double.parseDouble(results[1][3]))));

      RETRIEVAL_ITEM[] torque = r.getRetrievalItems(new String[] { "TORQUE" }).retrievalItems;
      // Points 7 to 8 lie beyond the testid's points 1 to 3, so the override is refused with
      // BAD_OVERRIDES.
      assertTrue(assertThrows(BAD_OVERRIDES.class, () -> r.getCombinedStringResults("HD13P0101!CTC", "1-3", torque,
            "HD13P0101!CTC 7 8 TORQUE=5", UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0])).errorMessage
            .endsWith("(no data point there)"));
      // The range 3 to 9 covers only point 3 of points 1 to 3, so point 3's TORQUE becomes 5.0
      // while points 1 and 2 keep 1000 and 1200.
      String[] values = r.getCombinedStringResults("HD13P0101!CTC", "1-3", torque, "HD13P0101!CTC 3 9 TORQUE=5",
                                                   UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0])[0];
      assertEquals(Arrays.asList("1000.0", "1200.0", "5.0"), Arrays.asList(values).subList(3, 6));
      r.close();
   }

   /**
    * Model uncertainty before and after the administration restarts the servlets: the MUA
    * and type B tables are read through a connection of their own, not a closed data store's.
    */
   @Test
   void modelUncertaintyAfterTheServletsRestart() throws Exception {
      NamingContextExt naming = NamingContextExtHelper.narrow(MachCORBAUtils.getORB(
            new String[] { "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost" })
            .resolve_initial_references("NameService"));
      MachRetrieval r = MachCORBAUtils.getMachRetrieval(port, "localhost", "", "", "MachRetrieval");
      RETRIEVAL_ITEM[] items = r.getRetrievalItems(new String[] { "TORQUE" }).retrievalItems;
      // Request 0 runs before the restart and requests 1 and 2 after it, and each must give 5.0.
      for (int request = 0; request < 3; request++) {
         if (request == 1) {
            MachAdministrationFactoryHelper.narrow(naming.resolve_str("MachAdministration"))
                  .getAdministrationInterface("admin", "YOUR_ADMIN_PASSWORD").restartAllServlets();
         }
         // Row 1, column 3 is the uncertainty at the first data point.
         assertEquals("5.0", r.getStringModelUncertaintyResults("HD13P0101!CTC", "1", items, 1.0)[1][3]);
      }
      r.close();
   }

   /**
    * pam_data_bean through the socket server: a datapoint group (g:NAME) read on the PAM database,
    * keywords checked there, and SPC over the group: the uncertainty lines (value source
    * UNCERTAINTY) after the values.
    */
   @Test
   void beanGroupDatapointsAndUncertaintyLines() throws Exception {
      // Testid gets its database connection from REUSER before any Testid is built.
      Testid.setConnection(REUSER.reuser.getConnection());
      Testid testid = new Testid();
      testid.setTestid("HD13P0101!CTC");
      pam_data_bean bean = new pam_data_bean();
      bean.setTestid(testid);
      bean.setDatapoints("g:FULL_LOAD");
      bean.setKeyword("SPEED");
      bean.setSpcGroup("FULL_LOAD");
      List<String> lines = new ArrayList<String>();
      try (BufferedReader in = bean.retrievePamData()) {
         // Lines are read up to the "*DONE" line that ends the reply.
         for (String line = in.readLine(); !line.equals("*DONE"); line = in.readLine()) {
            lines.add(line);
         }
      }
      // Only the part from "*FILE" on is checked: the values of the group's points 1 and 2, then
      // one uncertainty line per value.
      assertEquals(Arrays.asList("*FILE", "STORED_VALUE", "1800.0", "1500.0", "UNCERTAINTY", "424.26406871192853",
                                 "424.26406871192853"), lines.subList(lines.indexOf("*FILE"), lines.size()));
   }

   @Test
   void beanRequestLinesAndErrors() throws Exception {
      pam_data_bean bean = new pam_data_bean();
      // A downward range, 3 to 1, is refused at once.
      assertThrows(BadExpression.class, () -> bean.setDatapoints("3-1"));
      bean.setTestidName("HD13P0102!CTC");
      bean.setDatapoints("1-2");
      bean.setKeyword("POWER");
      bean.setKeyword("SPEED(RPM)");
      bean.setDisplayUnits(true);
      bean.setMua(true);
      bean.setSpcGroup("G1");
      bean.setCoverage(3.0);

      List<String> sent = new ArrayList<String>();
      // A fake server on a free port takes the socket server's place, records what the bean sends
      // and replies with a short gzip stream.
      try (ServerSocket fake = new ServerSocket(0)) {
         System.setProperty("socket_server_port", Integer.toString(fake.getLocalPort()));
         Thread t = new Thread(() -> {
            try (Socket s = fake.accept()) {
               BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
               for (String line = in.readLine(); line != null; line = in.readLine()) {
                  sent.add(line);
                  // Stopping at "*DONE" lets the reply go out while the bean is still waiting for
                  // it.
                  if (line.equals("*DONE")) {
                     break;
                  }
               }
               // The bean reads the reply as gzip, and finish writes the gzip trailer before the
               // socket closes.
               GZIPOutputStream zip = new GZIPOutputStream(s.getOutputStream());
               PrintWriter out = new PrintWriter(new OutputStreamWriter(zip));
               out.println("*FILE");
               out.println("reply");
               out.flush();
               zip.finish();
            } catch (Exception e) {
               // An exception becomes a line in sent, so it fails the final comparison instead of
               // being lost in the thread.
               sent.add(e.toString());
            }
         });
         t.start();
         BufferedReader reply = bean.retrievePamData();
         assertEquals("*FILE", reply.readLine());
         assertEquals("reply", reply.readLine());
         reply.close();
         // join makes sure the thread has finished adding to sent before the list is compared.
         t.join();
      } finally {
         // Restores the real socket server's port for later tests.
         System.setProperty("socket_server_port", Integer.toString(socketServer.getPort()));
      }
      // In order: the service name, the ldap_user and ldap_password values set in start, the
      // testid with the options from the setters, the data points, each keyword as it was set, and
      // *DONE.
      assertEquals(Arrays.asList("pam_data", "mach mach", "HD13P0102!CTC units model spc_group G1 coverage 3.0 USER", "1-2",
                                 "POWER", "SPEED(RPM)", "*DONE"), sent);

      // a PAM system request needs a testid
      bean.setSystem("PAM");
      // With system PAM, the same bean, which holds its testid only by name, throws.
      assertThrows(MachRuntimeException.class, bean::retrievePamData);
   }
}
