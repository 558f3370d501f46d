/*
 * Tests the corba_gui classes against an in-memory H2 database in Oracle mode. The database is
 * built once for the class from the schema script and conf/pam_data.sql, and its connection is
 * given to Testid before any test runs. Most tests call the expression checker, Testid, Channel,
 * Parameter and RequestInformation directly on that data. The RAPID test also starts a JacORB
 * naming server in a child JVM and a MachCORBAServer, points GUILib at them and extracts three
 * data sets. It then runs the MDS launch with the MDS property set to a shell script that saves
 * its standard input, so the commands sent can be read back.
 */
package com.britenor.pam.prog.corba_gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.impl.corba.servlet.MachCORBAServer;

import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules under the PAM GUIs (corba_gui) on the PAM database of conf/pam_data.sql (H2), and the
 * RAPID extraction of the PAM data GUI through the Mach CORBA server over that database.
 */
class PAMGUITest {

   /**
    * Static so that one folder serves the whole class; the RAPID test puts the naming database and
    * the MDS script and its input file here.
    */
   @TempDir
   static Path dir;

   @BeforeAll
   static void database() {
      System.setProperty("pam_schema", "PUBLIC");
      // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so every test
      // sees the same loaded data; the backslash-escaped semicolon lets INIT hold two RUNSCRIPT
      // commands instead of ending the setting after the first.
      System.setProperty("databaseServer", "jdbc:h2:mem:pamguitest;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM "
            + "'classpath:com/britenor/pam/impl/pam_schema.sql'\\;RUNSCRIPT FROM 'conf/pam_data.sql'");
      // Runs after both properties are set; Testid gets its connection before any test builds a
      // Testid.
      Testid.setConnection(GUILib.getConnection());
   }

   @Test
   void expressionsAreCheckedAgainstChannelsParametersSuffixesAndUnits() {
      ExpressionCheck check = new ExpressionCheck();
      // An empty string means the expression passed; the failing cases below match only a fragment
      // of each message, so rewording a message breaks them.
      assertEquals("", check.expressionOK("TORQUE(LB*FT)*SPEED(RPM)/5252", 1));
      assertEquals("", check.expressionOK("BAROMETER", 1));
      // The channel keywords need units in parentheses, while the parameter BAROMETER passes bare
      // on the line above.
      assertTrue(check.expressionOK("TORQUE*SPEED", 2).contains("must have units"));
      assertTrue(check.expressionOK("NOSUCH(RPM)+1", 3).contains("Invalid keyword"));
      assertTrue(check.expressionOK("SPEED(DEG_F)+1", 4).contains("incompatible"));
      assertTrue(check.expressionOK("SPEED(RPM)+", 5).contains("Invalid expression"));
      assertTrue(check.expressionOK("T_EXHAUST@ZZ(DEG_C)", 6).contains("Invalid suffix"));
   }

   @Test
   void testidsAndTheirDatapointsByListGroupAndDates() throws Exception {
      Testid testid = new Testid();
      // setTestid returns 0 for a known testid and non-zero otherwise; pam_data.sql gives this one
      // datapoints 1 to 3.
      assertEquals(0, testid.setTestid("HD13P0101!CTC"));
      assertEquals(1, testid.getMinimumDatapoint());
      assertEquals(3, testid.getMaximumDatapoint());
      assertNotEquals(0, new Testid().setTestid("NOSUCH!CTC"));

      RequestInformation request = new RequestInformation();
      request.testidName = "HD13P0101!CTC";
      request.datapointType = RequestInformation.DatapointType.Datapoints;
      // A blank list is reported as missing datapoints rather than as a parse failure.
      request.datapointList = " ";
      assertEquals("No datapoints specified.", request.validateDatapoints());
      request.datapointType = RequestInformation.DatapointType.Group;
      request.groupName = "FULL_LOAD";
      assertNull(request.validateDatapoints());
      // The group resolves to datapoints joined with commas, no blanks.
      assertEquals("1,2", request.getDatapoints());
      // a range within one day: the times count
      request.datapointType = RequestInformation.DatapointType.Dates;
      request.startDate = request.format.parse("03/10/2018 08:00");
      request.endDate = request.format.parse("03/10/2018 08:30");
      assertNull(request.validateDatapoints());
      // The 30-minute window selects the same two datapoints as the FULL_LOAD group.
      assertEquals("1,2", request.getDatapoints());

      request.updateTestid("_SAT");
      // The suffix goes before the "!", so the account part is kept.
      assertEquals("HD13P0101_SAT!CTC", request.testidName);
   }

   @Test
   void measuredKeywordListsComeFromTheRoadmap() {
      List<String> channels = Arrays.asList(Channel.getChannels(1, 3));
      assertTrue(channels.contains("SPEED") && channels.contains("GP_COUNT"), channels.toString());
      // A pair with no roadmap gives a one-element array holding the message, not an empty array.
      assertArrayEquals(new String[] { "No Roadmap" }, Channel.getChannels(44, 771));
      assertTrue(Arrays.asList(Parameter.getParameters(1, 3)).contains("BAROMETER"));
   }

   @Test
   void aTestidSetAgainAfterABadOneIsValid() {
      Testid testid = new Testid();
      assertEquals(0, testid.setTestid("HD13P0101!CTC"));
      assertNotEquals(0, testid.setTestid("NOSUCH!CTC"));
      // A failed setTestid leaves the object usable for a later valid one.
      assertEquals(0, testid.setTestid("HD13P0101!CTC"));
   }

   @Test
   void aChannelSetByDatacodeKeepsItsCodeAndUnits() {
      Channel channel = new Channel();
      // Setting by datacode fills in the channel name, including its @L suffix.
      assertEquals(Channel.VALID, channel.setDatacode(1201));
      assertEquals("T_EXHAUST@L", channel.getChannel());
      assertEquals(1201, channel.getDatacode());
      UnitsOfMeasure units = new UnitsOfMeasure();
      units.setKeyword("DEG_C");
      assertTrue(channel.validUnits(units));
   }

   @Test
   void atan2KeepsTheQuadrant() {
      Expression expression = new Expression();
      expression.parsexp("ATAN2(Y,X)");
      // The values fill Y then X, so this is atan2(1, -1) = 3π/4 ≈ 2.356 in the second quadrant; a
      // plain atan(1 / -1) would give -π/4.
      assertEquals((float) Math.atan2(1, -1), expression.interpexp(new float[] { 1, -1 }), 1e-6);
   }

   /**
    * RAPID data: the request as given, the same for NAME_RAPID!ACCT and the RAPID standard
    * datapoints; MDS gets one data file per set.
    */
   @Test
   void rapidExtractionAndItsDataFilesForMDS() throws Exception {
      int port;
      // Port 0 lets the OS pick a free port; the socket is closed again so the naming server can
      // bind it.
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      // The output is discarded so a full pipe cannot block the child JVM.
      Process nameServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", "target/lib/*", "-DOAPort=" + port, "-Djacorb.naming.db_dir=" + dir, "org.jacorb.naming.NameServer")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      MachCORBAServer server = null;
      try {
         Properties properties = new Properties();
         try (FileReader in = new FileReader("conf/pam.properties")) {
            properties.load(in);
         }
         // The naming server needs time to start, so construction is retried every 250 ms. The
         // exception is rethrown at tries 41, after 42 attempts and about 10 seconds.
         for (int tries = 0; server == null; tries++) {
            try {
               server = new MachCORBAServer(properties, new String[] { "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost" });
            } catch (Exception e) {
               if (tries > 40) {
                  throw e;
               }
               Thread.sleep(250);
            }
         }
         // run blocks while serving requests, so it gets its own thread.
         new Thread(server::run).start();
         GUILib.processArguments(new String[] { Integer.toString(port), "localhost", "PUBLIC", System.getProperty("databaseServer") });

         RequestInformation request = new RequestInformation();
         request.testidName = "HD13P0101!CTC";
         request.selectedDatapoints = "1-3";
         request.rapidStandardDatapoints = "2";
         request.overrideFileName = "";
         request.uncertaintyMethod = RequestInformation.UncertaintyMethod.None;
         request.keywords = new Vector<String>(Arrays.asList("SPEED", "GP_COUNT"));
         request.retrievalOptions = new REQUEST_OPTION[] { new REQUEST_OPTION("DATA", "") };
         RAPIDPAMData rapid = new RAPIDPAMData();
         // sets[0] is the quick data for 1-3, sets[1] the NAME_RAPID!ACCT data and sets[2] the
         // standard datapoint 2. Index 0 holds the header and index 3 the first datapoint row, so
         // sets[2] has 4 lines for its single datapoint.
         ExtractedData[] sets = rapid.extract(request);
         assertEquals("RAPID_QUICK", sets[0].typeOfData);
         assertEquals(Arrays.asList("SPEED[RPM],GP_COUNT[COUNTS]", "1800.0,1.0", "1200.0,3.0"),
               Arrays.asList(sets[0].pamResults[0], sets[0].pamResults[3], sets[0].pamResults[5]));
         assertEquals("1799.0,11.0", sets[1].pamResults[3]);
         assertEquals(4, sets[2].pamResults.length);
         assertEquals("1500.0,2.0", sets[2].pamResults[3]);

         Path commands = dir.resolve("mds.in");
         Path script = dir.resolve("mds.sh");
         // The script writes whatever MDS is sent on standard input to mds.in; it needs /bin/sh.
         Files.writeString(script, "cat > " + commands + "\n");
         System.setProperty("MDS", "/bin/sh " + script);
         rapid.actionPerformed(null);
         List<String> lines = Files.readAllLines(commands);
         // After the two fixed lines, each set has a line with testid, data file path and
         // datapoint list.
         assertEquals(Arrays.asList("4", "RAPID"), lines.subList(0, 2));
         String[] quick = lines.get(2).split(" ");
         assertEquals("HD13P0101!CTC", quick[0]);
         assertEquals("1-3", quick[2]);
         // The quick set's data file holds exactly its pamResults lines.
         assertEquals(Arrays.asList(sets[0].pamResults), Files.readAllLines(Path.of(quick[1])));
         assertTrue(lines.get(3).startsWith("HD13P0101_RAPID!CTC "));
         assertTrue(lines.get(4).endsWith(" 2"));
         // The second field of each set line is its data file, removed so that nothing is left
         // behind.
         for (String line : lines.subList(2, 5)) {
            Files.delete(Path.of(line.split(" ")[1]));
         }

         // a bad SPC group: the server's reason, as for bad overrides
         request.uncertaintyMethod = RequestInformation.UncertaintyMethod.SPC;
         request.spcGroupName = "NOPE";
         // The second standardError entry carries the server's two-line reason for the unknown SPC
         // group.
         assertEquals("Unknown testid NOPE (expected NAME!ACCOUNT)\nBad SPC data set: NOPE", new StandardPAMData().extract(request)[0].standardError.get(1));
      } finally {
         // server is still null when every construction attempt failed.
         if (server != null) {
            server.shutdown();
         }
         nameServer.destroy();
         // Waiting for the process to exit lets the naming database folder be removed afterwards.
         nameServer.waitFor();
      }
   }
}
