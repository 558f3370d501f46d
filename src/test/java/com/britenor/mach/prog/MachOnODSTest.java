package com.britenor.mach.prog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.header.MachRetrievalResults;
import com.britenor.mach.util.MachLib;
import com.britenor.ods.ODSKeywordDifferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ods.ODSServer;

/**
 * The Mach core on the ODS stand-in, with conf/mach.properties pointed at a naming service on a
 * free port: mach_diagnose, ODSKeywordDifferences and the data-set forms of the Mach API.
 */
class MachOnODSTest {

   @TempDir
   static Path          dir;
   private static Process    nameServer;
   private static ODSServer  server;
   private static Properties properties;

   @BeforeAll
   static void start() throws Exception {
      int port;
      try (ServerSocket s = new ServerSocket(0)) {
         port = s.getLocalPort();
      }
      nameServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", "target/lib/*", "-DOAPort=" + port, "-Djacorb.naming.db_dir=" + dir, "org.jacorb.naming.NameServer")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      for (int tries = 0; server == null; tries++) {
         try {
            server = ODSServer.start(null, "corbaloc::localhost:" + port + "/NameService", "ENGINE_TEST", "ODS");
         } catch (Exception e) {
            if (tries > 40) {
               throw e;
            }
            Thread.sleep(250);
         }
      }
      properties = new Properties();
      try (FileReader in = new FileReader("conf/mach.properties")) {
         properties.load(in);
      }
      properties.setProperty("com.britenor.pam.ods.datastore_arg1_value", Integer.toString(port));
      Path file = dir.resolve("mach.properties");
      try (FileWriter out = new FileWriter(file.toFile())) {
         properties.store(out, null);
      }
      System.setProperty("mach_properties", file.toString());
   }

   @AfterAll
   static void stop() throws Exception {
      if (server != null) {
         server.shutdown();
      }
      if (nameServer != null) {
         nameServer.destroy();
         nameServer.waitFor();
      }
   }

   private static String run(String input, Runnable program) {
      InputStream in = System.in;
      PrintStream out = System.out;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      try {
         System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
         System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
         program.run();
      } finally {
         System.setIn(in);
         System.setOut(out);
      }
      return buffer.toString(StandardCharsets.UTF_8);
   }

   @Test
   void machDiagnoseGivesValuesAndADiagnosticFile() throws Exception {
      Path html = dir.resolve("diagnose.html");
      String output = run(String.join("\n", "[MEASUREMENT-ID]0-1", "abc", "99", "2", "NOSUCH", "T_COOLANT_OUT", "8", "1",
                                      "2", "BARO", "1", "8", "7", "1", html.toString(), "1", "0", ""),
                          () -> mach_diagnose.main(new String[] { "tag", "" }));

      assertTrue(output.contains("Bad data set coordinate: abc"), output);
      assertTrue(output.contains("Provided coordinate is invalid"), output);
      assertTrue(output.contains("Bad keyword: NOSUCH"), output);
      assertTrue(output.contains("Value for T_COOLANT_OUT = 89.6[DEG_C]"), output);
      assertTrue(output.contains("Value for BARO = 98.6[KPA]"), output);
      String report = new String(Files.readAllBytes(html), StandardCharsets.UTF_8);
      assertTrue(report.contains("Diagnosis of BARO"), report);
      assertTrue(report.contains("<td>98.6</td>"), report);
   }

   @Test
   void keywordDifferencesListMachNamesODSLacks() {
      String output = run("", () -> {
         try {
            ODSKeywordDifferences.main(new String[0]);
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      });
      assertEquals(Arrays.asList("ODS keywords: 90", "Mach keywords: 74", "P_BOOST", "T_AFTERCOOLER_OUT"),
                   Arrays.asList(output.trim().split("\\R")));
   }

   @Test
   void dataSetFormsCoordinatesAndUnits() {
      Mach mach = new Mach(properties);
      try {
         List<String> items = Arrays.asList("SPEED", "T_COOLANT_OUT[DEG_F]", "OPERATOR");
         // the same measurement by path, by template and by id (high-low or low)
         for (String name : Arrays.asList(
               "[ODS-PATH]/[Program]HD13_TIER5/[Mode]PERFORMANCE/[Test]RATED_POWER/[TestID]HD13R0412/[Measurement]FULL_LOAD",
               "HD13_TIER5/PERFORMANCE/RATED_POWER/HD13R0412/FULL_LOAD", "[MEASUREMENT-ID]0-1",
               "[measurement-id]1")) {
            MachRetrievalResults r = mach.getResults(name, "SPEED:1000-1200", items, MachValidationLevel.STRICT,
                                                     null, 1.0, null, name, null, null, null, null);
            assertNotNull(r, name + " " + mach.getMessages());
            List<String> csv = r.toCSV(true, false);
            assertEquals(Arrays.asList("SPEED[RPM],T_COOLANT_OUT[DEG_F],OPERATOR[CHARACTER]", "RPM,DEG_F,CHARACTER",
                                       "stored,stored,stored"), csv.subList(0, 3));
            assertEquals(5, csv.size());
            // 89.0 and 89.6 DEG_C are stored
            List<String> row = MachLib.parseCSVQuotedString(csv.get(4), true);
            assertEquals(1200.0, Double.parseDouble(row.get(0)));
            assertEquals(193.28, Double.parseDouble(row.get(1)), 1e-9);
            assertEquals("J. SMITH", row.get(2));
            assertEquals(192.2, Double.parseDouble(MachLib.parseCSVQuotedString(csv.get(3), true).get(1)), 1e-9);
         }
         MachDataSetInfo info = mach.getDataSetInfo();
         assertEquals("C12", info.getAttributes().getAttribute("current_test_cell"));
         assertEquals("0-6", mach.getAllCoordinates().toString());
         assertEquals("0-2,5", mach.getCoordinates("0-2;5").toString());
         assertEquals("5", mach.createDataSetCoordinate("SPEED:1800").toString());
         assertThrows(IllegalArgumentException.class, () -> mach.createDataSetCoordinate("SPEED:1000-1400"));
         assertNull(mach.getResults("[MEASUREMENT-ID]0-1", "0", Arrays.asList("T_COOLANT_OUT[KPA]"),
                                    MachValidationLevel.STRICT, null, 1.0, null, "", null, null, null, null));

         // a test id: its coordinates are the POINT values of its measurement
         MachDataSetName testId = mach.createDataSetName("hd13e0107!ex");
         assertEquals("HD13E0107!EX", testId.getName());
         assertEquals("1,2,3,4,5", mach.getAllCoordinates().toString());
         assertNull(mach.createDataSetName("A!B!C"));

         Map<MachDataSetName, MachDataSetInfo> available = mach.getAvailableDatasets();
         assertEquals("RMC_STEADY", available.get(new MachDataSetName("[MEASUREMENT-ID]0-3")).getAttributes()
               .getAttribute("measurement_name"));
      } finally {
         mach.close();
      }
   }
}
