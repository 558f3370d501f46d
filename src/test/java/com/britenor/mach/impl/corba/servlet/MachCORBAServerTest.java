/*
 * Runs the Mach CORBA server against a naming service and data store that NamingAndOds starts on a
 * free port. It drives the server through the lookups its clients use:
 * MachCORBAUtils.getMachRetrieval for retrieval sessions and the naming context for the
 * administration factories. The server, its thread and the port are static and shared by all
 * tests, so @Order matters. The session test runs first and the error test second; the order-3
 * tests run in no fixed order among themselves. The administration test is last because it shuts
 * the server down and unbinds its names.
 */
package com.britenor.mach.impl.corba.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.corba.ACCESS_DENIED;
import com.britenor.mach.corba.BAD_DATA_SET_COORDINATES;
import com.britenor.mach.corba.BAD_KEYWORD;
import com.britenor.mach.corba.BAD_OVERRIDES;
import com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES;
import com.britenor.mach.corba.BAD_UUT;
import com.britenor.mach.corba.CHECK_SET;
import com.britenor.mach.corba.KEYWORDS_RESULT;
import com.britenor.mach.corba.KEYWORD_TYPE;
import com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES;
import com.britenor.mach.corba.MachAdministration;
import com.britenor.mach.corba.MachAdministrationFactory;
import com.britenor.mach.corba.MachAdministrationFactoryHelper;
import com.britenor.mach.corba.MACH_ODS_ADMINISTRATION_EXCEPTION;
import com.britenor.mach.corba.MachODSAdministrationFactory;
import com.britenor.mach.corba.MachODSAdministrationFactoryHelper;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.RETRIEVAL_RESULT;
import com.britenor.mach.corba.STANDARDIZED_CHECK_SET;
import com.britenor.mach.corba.STATUS_DATA;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;
import com.britenor.mach.corba.util.MachCORBAAdministration;
import com.britenor.mach.corba.util.MachCORBAUtils;
import java.nio.charset.StandardCharsets;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import testsupport.NamingAndOds;

/**
 * The Mach CORBA server over the ODS stand-in, with a naming service on a free port, reached as
 * its clients reach it (MachCORBAUtils.getMachRetrieval, the administration factory by name).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MachCORBAServerTest {

   @TempDir
   static Path             dir;
   private static int       port;
   private static NamingAndOds services;
   private static MachCORBAServer server;
   private static Thread    serving;

   /**
    * The full-load measurement, named by measurement id, which most calls read.
    */
   private static final String FULL_LOAD = "[MEASUREMENT-ID]0-1";

   @BeforeAll
   static void start() throws Exception {
      services = new NamingAndOds(dir);
      port = services.port;
      Properties properties = services.machProperties();
      // The ORB arguments point the server at the naming service's port, where clients later look
      // its objects up by name.
      server = new MachCORBAServer(properties, new String[] { "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost" });
      // run() blocks while the server serves, so it gets its own thread; the administration test
      // later joins this thread to see it end.
      serving = new Thread(server::run);
      serving.start();
   }

   @AfterAll
   static void stop() throws Exception {
      // The administration test already stops the server, so shutdown is only called while the
      // thread still runs, for example when that test failed or did not run.
      if (serving != null && serving.isAlive()) {
         server.shutdown();
      }
      if (services != null) {
         services.close();
      }
   }

   private static MachRetrieval login() throws Exception {
      // Empty user and password strings; MachRetrieval is the name under which the retrieval
      // object is looked up.
      return MachCORBAUtils.getMachRetrieval(port, "localhost", "", "", "MachRetrieval");
   }

   @Test
   @Order(1)
   void sessionItemsUutsAndValues() throws Exception {
      MachRetrieval r = login();
      assertEquals(MachCORBAImplementation.REVISION, r.getRevisionNumber());

      // errorMessages has one entry per requested name, empty for accepted ones, while
      // retrievalItems holds only the four accepted items. From SPEED[KPA] on the indexes shift by
      // one: item 1 is the expression and item 2 is NOSUCH, kept as a NON_VALIDATED keyword.
      RETRIEVAL_DATA rd = r.getRetrievalItems(new String[] { "SPEED", "SPEED[KPA]", "TORQUE*SPEED/9549[KW]", "NOSUCH", "BMEP" });
      assertEquals(Arrays.asList("", "Unit KPA does not fit keyword SPEED of quantity type Frequency\nInvalid retrieval item: SPEED[KPA]",
                                 "", "", ""), Arrays.asList(rd.errorMessages));
      assertEquals(4, rd.retrievalItems.length);
      assertEquals(KEYWORD_TYPE.CHANNEL, rd.retrievalItems[0].keyword.keywordType);
      assertEquals("TORQUE*SPEED/9549", rd.retrievalItems[1].expression);
      assertEquals(KEYWORD_TYPE.NON_VALIDATED, rd.retrievalItems[2].keyword.keywordType);

      assertArrayEquals(new String[] { "HD13" }, r.getUUTNames());
      assertEquals("HD13", r.getUUT(FULL_LOAD, "SPEED:1800"));
      assertTrue(Arrays.stream(r.getCalculatedKeywords("HD13")).anyMatch(k -> k.name.equals("BMEP")));

      // SPEED 1000 to 1200 matches two data points, so three header lines plus two value lines
      // make 5. With TORQUE 2508 at 1200 RPM the expression gives 2508*1200/9549.0, and NOSUCH
      // gives an empty field.
      String[] lines = r.getStringResults(FULL_LOAD, "SPEED:1000-1200", rd.retrievalItems);
      assertEquals(Arrays.asList("SPEED[RPM],TORQUE*SPEED/9549[KW],NOSUCH,BMEP[KPA]", "RPM,KW,,KPA",
                                 "STORED_VALUE,CALCULATED,,CALCULATED"), Arrays.asList(lines).subList(0, 3));
      assertEquals(5, lines.length);
      assertTrue(lines[4].startsWith("1200.0," + 2508 * 1200 / 9549.0 + ",,"), lines[4]);
      RETRIEVAL_RESULT[][] results = r.getRetrievalResults(FULL_LOAD, "SPEED:1000-1200", rd.retrievalItems, "",
                                                           UNCERTAINTY_TYPE.NONE, "", "", 1.0, new REQUEST_OPTION[0]);
      // With uncertainty NONE, the server's string results equal the client-side CSV of its raw
      // results.
      assertArrayEquals(lines, MachCORBAUtils.getCSVLines(results, rd.retrievalItems));

      r.close();
      // After close the session object no longer exists on the server, so any further call raises
      // OBJECT_NOT_EXIST.
      assertThrows(OBJECT_NOT_EXIST.class, r::getRevisionNumber);
   }

   @Test
   @Order(2)
   void badRequestsRaiseTheDeclaredExceptions() throws Exception {
      MachRetrieval r = login();
      RETRIEVAL_DATA rd = r.getRetrievalItems(new String[] { "SPEED" });
      // Each declared exception carries its text in errorMessage; a blank coordinate string counts
      // as missing, not as bad.
      assertEquals("Bad data set coordinates: abc",
                   assertThrows(BAD_DATA_SET_COORDINATES.class, () -> r.getStringResults(FULL_LOAD, "abc", rd.retrievalItems)).errorMessage);
      assertThrows(MISSING_DATA_SET_COORDINATES.class, () -> r.getStringResults(FULL_LOAD, " ", rd.retrievalItems));
      assertEquals("Unknown keyword: NOSUCH",
                   assertThrows(BAD_KEYWORD.class, () -> r.getDiagnosticResults(FULL_LOAD, "2", "NOSUCH")).errorMessage);
      assertThrows(BAD_UUT.class, () -> r.getCalculatedKeywords("NOPE"));
      r.close();
   }

   @Test
   @Order(3)
   void fileDiagnosisAndSetUpAnalysis() throws Exception {
      MachRetrieval r = login();
      String[] file = Files.readAllLines(Path.of("conf/data/sample.csv")).toArray(new String[0]);
      RETRIEVAL_DATA rd = r.getRetrievalItems(new String[] { "SPEED", "T_EXHAUST[DEG_F]", "OPERATOR" });
      // A file call on sample.csv as csv at data point 2 with one check set. results[0] holds the
      // $DATA section, then one section per check set with its expression, unit, source and value.
      // LOW_SPEED is SPEED-900, so 1000 RPM gives 100.0.
      String[][] results = r.getFileResults("", "2", rd.retrievalItems, "", UNCERTAINTY_TYPE.NONE, "", "", 0.0, false,
                                            new REQUEST_OPTION[0], new CHECK_SET[] { new CHECK_SET("LOW_SPEED", new String[] { "SPEED-900" }) },
                                            new STANDARDIZED_CHECK_SET[0], "csv", file);
      assertEquals(Arrays.asList("$DATA", "SPEED,T_EXHAUST,OPERATOR", "RPM,DEG_F,CHARACTER", "STORED_VALUE,STORED_VALUE,STORED_VALUE",
                                 "1000.0,928.4,\"J. SMITH\"", "$LOW_SPEED", "SPEED-900", "NONE", "CALCULATED", "100.0"),
                   Arrays.asList(results[0]));
      // the standardized checks of HD13 (the UUT of the full-load data); the disabled one is not run
      STANDARDIZED_CHECK_SET[] standard = r.getStandardizedChecks(FULL_LOAD, "SPEED:1800");
      assertEquals(1, standard.length);
      assertEquals("ENGINE_LIMITS", standard[0].name);
      // The third check of ENGINE_LIMITS, TORQUE_POSITIVE, is disabled, so the checked results
      // below hold sections only for the two enabled checks.
      assertArrayEquals(new boolean[] { true, true, false }, standard[0].enabled);
      assertEquals("TORQUE_POSITIVE", r.getStandardizedChecksByUUT("HD13")[0].checks[2].checkName);
      String[] checked = r.getCombinedStringResultsChecks(FULL_LOAD, "SPEED:1800", rd.retrievalItems, "", UNCERTAINTY_TYPE.NONE, "", "",
                                                          1.0, false, new REQUEST_OPTION[0], new CHECK_SET[0], standard)[0];
      // Section headers start with $; dropping $DATA leaves one header per enabled check, in this
      // order.
      assertEquals(Arrays.asList("$SPEED_RANGE", "$OIL_TEMPERATURE"),
                   Arrays.stream(checked).filter(l -> l.startsWith("$") && !l.equals("$DATA")).collect(Collectors.toList()));
      assertEquals("1.0", checked[checked.length - 1]);

      String report = String.join("\n", r.getDiagnosticResults(FULL_LOAD, "SPEED:1800", "BMEP"));
      assertTrue(report.contains("Diagnosis of BMEP") && report.contains("Calculated by component Engine"), report);

      // BMEP is a keyword script of torque and displacement; the expression reads two channels
      RETRIEVAL_DATA items = r.getRetrievalItems(new String[] { "BMEP", "TORQUE*SPEED/9549[KW]" });
      // BMEP needs the parameter DISPLACEMENT through its script, and the expression needs the
      // channels SPEED and TORQUE; parameters and channels come back in separate arrays.
      KEYWORDS_RESULT measured = r.find_measured_keywords("HD13", items.retrievalItems);
      assertEquals(Arrays.asList("DISPLACEMENT"), Arrays.asList(measured.parameters));
      assertEquals(Arrays.asList("SPEED", "TORQUE"), Arrays.asList(measured.channels));
      // Given what is already at hand, only what is still missing comes back: SPEED. DISPLACEMENT
      // is covered, and the unknown NOSUCH becomes an error message rather than an exception.
      KEYWORDS_RESULT missing = r.match_calculated_measured("HD13", new String[] { "DISPLACEMENT" }, new String[] { "TORQUE", "NOSUCH" },
                                                            items.retrievalItems);
      assertEquals(Arrays.asList("SPEED"), Arrays.asList(missing.channels));
      assertEquals(0, missing.parameters.length);
      assertArrayEquals(new String[] { "Unknown keyword: NOSUCH" }, missing.errorMessages);
      // With DISPLACEMENT and TORQUE available, BMEP becomes calculable but
      // BRAKE_THERMAL_EFFICIENCY does not.
      KEYWORDS_RESULT calculated = r.find_calculated_keywords("HD13", new String[] { "DISPLACEMENT" }, new String[] { "TORQUE" });
      assertTrue(Arrays.asList(calculated.channels).contains("BMEP"), Arrays.toString(calculated.channels));
      assertFalse(Arrays.asList(calculated.channels).contains("BRAKE_THERMAL_EFFICIENCY"));
      r.close();
   }

   /**
    * A data-point file is the data set its call names, whatever the servlet retrieved before: its
    * overrides name it; a named SPC data set is read from the data store, none gives the spread
    * of the file's own points (TORQUE 2100, 2508, 2508 N*M).
    */
   @Test
   @Order(3)
   void fileCallsAreTheDataSetTheyName() throws Exception {
      MachRetrieval r = login();
      String[] file = Files.readAllLines(Path.of("conf/data/sample.csv")).toArray(new String[0]);
      RETRIEVAL_ITEM[] items = r.getRetrievalItems(new String[] { "TORQUE", "OPERATOR" }).retrievalItems;
      // Leaves the servlet holding the full-load data set, so the file calls below must not fall
      // back on it.
      r.getStringResults(FULL_LOAD, "1", items);
      // Overrides read data set, from, to, then KEY=VALUE pairs, and apply only when their data
      // set is the file. The first case therefore keeps the file's TORQUE 2100, and the second
      // replaces both fields. [0][4] is the first value line, after $DATA and the three header
      // lines.
      for (String[] overrides : new String[][] { { FULL_LOAD + " 1 1 TORQUE=1000", "2100.0,\"J. SMITH\"" },
                                                 { "sample.csv 1 1 TORQUE=1000 OPERATOR=NOBODY", "1000.0,\"NOBODY\"" } }) {
         assertEquals(overrides[1], r.getFileResults("sample.csv", "1", items, overrides[0], UNCERTAINTY_TYPE.NONE, "", "", 1.0, false,
               new REQUEST_OPTION[0], new CHECK_SET[0], new STANDARDIZED_CHECK_SET[0], "csv", file)[0][4]);
      }
      // a range covers the file's points (1 to 3) from its start to its end
      assertEquals("1200.0", r.getFileResults("sample.csv", "3", items, "sample.csv 3 9 TORQUE=1200", UNCERTAINTY_TYPE.NONE, "", "", 1.0, false,
            new REQUEST_OPTION[0], new CHECK_SET[0], new STANDARDIZED_CHECK_SET[0], "csv", file)[0][4].split(",")[0]);
      assertEquals("Provided override range is unavailable or invalid: 4 9 (no data point there)",
                   assertThrows(BAD_OVERRIDES.class, () -> r.getFileResults("sample.csv", "1", items, "sample.csv 4 9 TORQUE=1000",
                         UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0], new CHECK_SET[0], new STANDARDIZED_CHECK_SET[0],
                         "csv", file)).errorMessage);
      // The file diagnosis applies the same overrides and shows the overridden 1000.0 in its value
      // cell.
      String report = String.join("\n", r.getFileDiagnosticResults("sample.csv", "1", "TORQUE", "sample.csv 1 1 TORQUE=1000",
                                                                    UNCERTAINTY_TYPE.NONE, "", "", 1.0, "csv", file));
      assertTrue(report.contains("<th align=\"left\">Value</th><td>1000.0</td>"), report);

      // With no SPC data set the spread comes from the file's TORQUE values 2100, 2508 and 2508.
      // The mean is 2372 and the deviations are -272, 136 and 136. The sum of squares, 272*272 +
      // 2*136*136 = 110976, is divided by n-1 = 2 and rooted, about 235.6.
      for (String[] spc : new String[][] { { "[MEASUREMENT-ID]0-2", Double.toString(Math.sqrt(2800000 / 5.0)) },
                                           { "", Double.toString(Math.sqrt((272 * 272 + 2 * 136 * 136) / 2.0)) } }) {
         String[][] results = r.getFileResults("sample.csv", "1", items, "", UNCERTAINTY_TYPE.SPC, "", spc[0], 1.0, false,
               new REQUEST_OPTION[0], new CHECK_SET[0], new STANDARDIZED_CHECK_SET[0], "csv", file);
         assertEquals(spc[1], results[1][3].split(",")[0]);
         report = String.join("\n", r.getFileDiagnosticResults("sample.csv", "1", "TORQUE", "", UNCERTAINTY_TYPE.SPC, "", spc[0], 1.0,
                                                               "csv", file));
         // The diagnosis shows the same spread followed by the keyword's unit.
         assertTrue(report.contains("<td>" + spc[1] + " N*M</td>"), report);
      }
      r.close();
   }

   @Test
   @Order(3)
   void modelAndSpcUncertaintyLines() throws Exception {
      MachRetrieval r = login();
      RETRIEVAL_DATA rd = r.getRetrievalItems(new String[] { "SPEED", "BMEP" });
      // model data of the test id: SPEED 2 RPM, TORQUE 5 N*M; BMEP is proportional to TORQUE (2508 N*M here)
      String[][] results = r.getStringModelUncertaintyResults(FULL_LOAD, "SPEED:1200", rd.retrievalItems, 2.0);
      assertEquals(results[0].length, results[1].length);
      String[] values = results[0][results[0].length - 1].split(",");
      String[] uncertainties = results[1][results[1].length - 1].split(",");
      // SPEED's 2 RPM model uncertainty times the factor 2.0 gives 4.0. BMEP gets value * 2 * 5 /
      // 2508, the torque's relative model uncertainty scaled by the same factor.
      assertEquals(4.0, Double.parseDouble(uncertainties[0]), 1e-9);
      assertEquals(Double.parseDouble(values[1]) * 2 * 5 / 2508, Double.parseDouble(uncertainties[1]), 1e-9);

      // SPC: the spread of SPEED over 1000, 1200 and 1400 RPM of the same data set
      results = r.getCombinedStringResults(FULL_LOAD, "SPEED:1200", rd.retrievalItems, "", UNCERTAINTY_TYPE.SPC,
                                           "SPEED:1000-1400", "", 1.0, true, new REQUEST_OPTION[0]);
      // SPEED 1000, 1200 and 1400 have mean 1200 and squared deviations 40000, 0 and 40000; 80000
      // / (3-1) = 40000, whose root is 200.
      assertEquals(200.0, Double.parseDouble(results[1][results[1].length - 1].split(",")[0]), 1e-9);

      // SPC over another data set, in the values and in the diagnosis: the torque of the part load
      RETRIEVAL_DATA torque = r.getRetrievalItems(new String[] { "TORQUE" });
      // An empty SPC coordinate string together with a named SPC data set reads the spread from
      // that data set instead.
      results = r.getCombinedStringResults(FULL_LOAD, "SPEED:1200", torque.retrievalItems, "", UNCERTAINTY_TYPE.SPC,
                                           "", "[MEASUREMENT-ID]0-2", 1.0, true, new REQUEST_OPTION[0]);
      String spread = results[1][results[1].length - 1];
      assertEquals(Math.sqrt(2800000 / 5.0), Double.parseDouble(spread), 1e-9);
      String report = String.join("\n", r.getCombinedDiagnosticResults(FULL_LOAD, "SPEED:1200", "TORQUE", "",
                                                                       UNCERTAINTY_TYPE.SPC, "", "[MEASUREMENT-ID]0-2", 1.0));
      assertTrue(report.contains("<td>" + spread + " N*M</td>"), report);
      // An SPC coordinate range with no data point raises BAD_SPC_DATA_SET_COORDINATES, and so
      // does an SPC data set name that does not resolve.
      assertThrows(BAD_SPC_DATA_SET_COORDINATES.class, () -> r.getCombinedStringResults(FULL_LOAD, "SPEED:1200",
            torque.retrievalItems, "", UNCERTAINTY_TYPE.SPC, "SPEED:9000", "", 1.0, true, new REQUEST_OPTION[0]));
      assertEquals("Bad SPC data set: NOPE!PF", assertThrows(BAD_SPC_DATA_SET_COORDINATES.class,
            () -> r.getCombinedDiagnosticResults(FULL_LOAD, "SPEED:1200", "TORQUE", "", UNCERTAINTY_TYPE.SPC, "", "NOPE!PF", 1.0))
            .errorMessage);
      r.close();
   }

   @Test
   @Order(3)
   void overridesChangeTheirDataSetAndCoordinatesOnly() throws Exception {
      MachRetrieval r = login();
      RETRIEVAL_DATA rd = r.getRetrievalItems(new String[] { "TORQUE", "BMEP" });
      String[] plain = r.getCombinedStringResults(FULL_LOAD, "SPEED:1000-1400", rd.retrievalItems, "", UNCERTAINTY_TYPE.NONE,
                                                  "", "", 1.0, false, new REQUEST_OPTION[0])[0];
      // Two override groups. The first names the full-load measurement by path, from SPEED:1000 to
      // SPEED:1200, with TORQUE 1000 N*M. The second names another data set and must leave these
      // results alone.
      String overrides = "HD13_TIER5/PERFORMANCE/RATED_POWER/HD13R0412/FULL_LOAD SPEED:1000 SPEED:1200 TORQUE=1000[N*M]"
                         + " [MEASUREMENT-ID]0-2 1 5 TORQUE=1";
      String[] over = r.getCombinedStringResults(FULL_LOAD, "SPEED:1000-1400", rd.retrievalItems, overrides,
                                                 UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0])[0];
      for (int row = 3; row < 5; row++) {
         String[] values = over[row].split(",");
         assertEquals(1000.0, Double.parseDouble(values[0]), 0.01);
         assertEquals(Double.parseDouble(plain[row].split(",")[1]) * 1000 / 2508, Double.parseDouble(values[1]), 0.01);
      }
      assertEquals(plain[5], over[5]);
      // Overrides last for one call only, so a repeat without them gives the baseline again.
      assertArrayEquals(plain, r.getCombinedStringResults(FULL_LOAD, "SPEED:1000-1400", rd.retrievalItems, "",
                                                          UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0])[0]);
      for (String[] bad : new String[][] { { "NOSUCH=1", "Unknown keyword NOSUCH in override NOSUCH=1" },
                                           { "TORQUE=abc", "Malformed override TORQUE=abc: the value is no number" } }) {
         assertEquals(bad[1], assertThrows(BAD_OVERRIDES.class, () -> r.getCombinedStringResults(FULL_LOAD, "2", rd.retrievalItems,
               FULL_LOAD + " 2 2 " + bad[0], UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0])).errorMessage);
      }
      // ranges the data store refuses: no data point there, ends of different channels
      for (String range : new String[] { " 99 99", " SPEED:1000 TORQUE:1 " }) {
         // The range text sits between the data set name and the override, so each case is checked
         // only by the start of its message.
         assertTrue(assertThrows(BAD_OVERRIDES.class, () -> r.getCombinedStringResults(FULL_LOAD, "2", rd.retrievalItems,
               FULL_LOAD + range + " TORQUE=1", UNCERTAINTY_TYPE.NONE, "", "", 1.0, false, new REQUEST_OPTION[0]))
               .errorMessage.startsWith("Provided "), range);
      }
      r.close();
   }

   @Test
   @Order(4)
   void administrationCountsRequestsResizesAndShutsDown() throws Exception {
      // A separate ORB on the same naming service, reaching the factories by name as an
      // administration client does.
      NamingContextExt naming = NamingContextExtHelper.narrow(MachCORBAUtils.getORB(
            new String[] { "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost" })
            .resolve_initial_references("NameService"));
      MachAdministrationFactory factory = MachAdministrationFactoryHelper.narrow(naming.resolve_str("MachAdministration"));
      // A wrong password raises ACCESS_DENIED on the Mach factory but
      // MACH_ODS_ADMINISTRATION_EXCEPTION on the data store factory.
      assertThrows(ACCESS_DENIED.class, () -> factory.getAdministrationInterface("admin", "wrong"));
      MachODSAdministrationFactory odsFactory = MachODSAdministrationFactoryHelper.narrow(naming.resolve_str("MachODSAdministration"));
      assertThrows(MACH_ODS_ADMINISTRATION_EXCEPTION.class, () -> odsFactory.getAdministrationInterface("admin", "wrong"));
      assertNotNull(odsFactory.getAdministrationInterface("admin", "YOUR_ADMIN_PASSWORD"));
      MachAdministration admin = factory.getAdministrationInterface("admin", "YOUR_ADMIN_PASSWORD");

      // One getUUTNames call between two snapshots raises its own counter and the overall counter
      // by exactly one, so the login in between must add nothing to overall.
      STATUS_DATA before = admin.getStatusData();
      MachRetrieval r = login();
      r.getUUTNames();
      STATUS_DATA after = admin.getStatusData();
      assertEquals(before.getUUTNames.currentCount + 1, after.getUUTNames.currentCount);
      assertEquals(before.overall.currentCount + 1, after.overall.currentCount);

      admin.setNumberServlets(1);
      // After resizing, exactly one servlet is running.
      assertEquals(1, admin.getStatusData().numRunningServlets);
      // a gaseous calculation before and after the restart: the new servlets' units convert too
      RETRIEVAL_ITEM[] phi = r.getRetrievalItems(new String[] { "EXHAUST_PHI" }).retrievalItems;
      String stored = r.getStringResults(FULL_LOAD, "SPEED:1800", phi)[3];
      // The session opened before the restart keeps working afterwards. EXHAUST_PHI, whose
      // calculation converts units, gives the same fourth line as before.
      admin.restartAllServlets();
      assertArrayEquals(new String[] { "HD13" }, r.getUUTNames());
      assertEquals(stored, r.getStringResults(FULL_LOAD, "SPEED:1800", phi)[3]);

      // the console logs in with the login its settings give: a wrong password is refused
      Process console = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Dcom.britenor.mach.corba.name_service=MachAdministration", "-Dcom.britenor.mach.corba.admin_password=wrong",
            MachCORBAAdministration.class.getName(), "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost")
            .redirectErrorStream(true).start();
      // Closing stdin keeps the console from waiting on input; reading all output before waitFor
      // keeps a full pipe from stalling the child.
      console.getOutputStream().close();
      String out = new String(console.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(console.waitFor(60, TimeUnit.SECONDS));
      // Exit code 1 with this text shows that the console used the admin_password setting given to
      // it and was refused.
      assertEquals(1, console.exitValue(), out);
      assertTrue(out.contains("CORBA does not appear to be running."), out);

      // Shutting down through administration ends the server thread within 20 seconds and unbinds
      // MachRetrieval, so the @AfterAll shutdown is skipped.
      admin.shutdown(0);
      serving.join(20000);
      assertFalse(serving.isAlive());
      assertThrows(org.omg.CosNaming.NamingContextPackage.NotFound.class, () -> naming.resolve_str("MachRetrieval"));
   }
}
