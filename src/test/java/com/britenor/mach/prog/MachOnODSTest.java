/*
 * Runs the Mach core and its command-line programs against a naming service and data store that
 * NamingAndOds starts on a free port. @BeforeAll writes the resulting properties to a file and
 * points the mach_properties system property at it. mach_diagnose and ODSKeywordDifferences are
 * started with no other settings. Programs are driven through run, which feeds a scripted
 * System.in and captures System.out. Each other test makes its own Mach and closes it in finally;
 * a Mach keeps a current data set, set by getResults or createDataSetName, which later calls such
 * as getAllCoordinates read.
 */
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
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.prog.data_gui.MachDataGUILocalImpl;
import com.britenor.mach.prog.data_gui.RetrievalInputs;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.ods.ODSKeywordDifferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.NamingAndOds;

/**
 * The Mach core on the ODS stand-in, with conf/mach.properties pointed at a naming service on a
 * free port: mach_diagnose, ODSKeywordDifferences, the data-set forms of the Mach API, data-point
 * files, expression items and the data GUI's retrievals.
 */
class MachOnODSTest {

   @TempDir
   static Path          dir;
   private static NamingAndOds services;
   private static Properties properties;

   @BeforeAll
   static void start() throws Exception {
      services = new NamingAndOds(dir);
      int port = services.port;
      properties = services.machProperties();
      // The properties go to a file because the programs started through main() receive no
      // Properties object.
      Path file = dir.resolve("mach.properties");
      try (FileWriter out = new FileWriter(file.toFile())) {
         properties.store(out, null);
      }
      System.setProperty("mach_properties", file.toString());
   }

   @AfterAll
   static void stop() throws Exception {
      if (services != null) {
         services.close();
      }
   }

   /**
    * Swaps System.in for the scripted input and System.out for a buffer, restores both in finally
    * even when the program throws, and returns all it printed.
    */
   private static String run(String input, Runnable program) {
      InputStream in = System.in;
      PrintStream out = System.out;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      try {
         System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
         // Autoflush puts the output in the buffer even though the program never closes the
         // stream.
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
      // Answers follow the prompts in order. Coordinates abc and 99 and the keyword NOSUCH are
      // refused with a message, and the next answer is taken. A later answer is the path the
      // diagnostic HTML file is written to.
      String output = run(String.join("\n", "[MEASUREMENT-ID]0-1", "abc", "99", "2", "NOSUCH", "T_COOLANT_OUT", "8", "1",
                                      "2", "BARO", "1", "8", "7", "1", html.toString(), "1", "0", ""),
                          () -> mach_diagnose.main(new String[] { "tag", "" }));

      assertTrue(output.contains("Bad data set coordinate: abc"), output);
      assertTrue(output.contains("Bad data set coordinate: 99"), output);
      assertTrue(output.contains("Bad keyword: NOSUCH"), output);
      // Values are printed as name = value[unit], in the keyword's own unit.
      assertTrue(output.contains("Value for T_COOLANT_OUT = 89.6[DEG_C]"), output);
      assertTrue(output.contains("Value for BARO = 98.6[KPA]"), output);
      String report = new String(Files.readAllBytes(html), StandardCharsets.UTF_8);
      assertTrue(report.contains("Diagnosis of BARO"), report);
      assertTrue(report.contains("<td>98.6</td>"), report);
   }

   @Test
   void machDiagnoseMenu9ReplacesAndRemovesOverrides() {
      // BMEP is retrieved three times. Menu 9 sets TORQUE=1000[N*M] over the data set's whole
      // range through the placeholders. It then tries TORQUE=1[RPM], which is refused for its
      // unit, and the 9, 0 answers precede the last retrieval.
      String output = run(String.join("\n", "[MEASUREMENT-ID]0-1", "2", "BMEP", "8", "1",
                                      "9", "1", "#DATASETNAME# #FROMCOORDINATE# #TOCOORDINATE# TORQUE=1000[N*M]", "1",
                                      "9", "1", "#DATASETNAME# 2 2 TORQUE=1[RPM]", "1", "9", "0", "1", "0", ""),
                          () -> mach_diagnose.main(new String[] { "tag", "" }));
      String[] bmep = output.split("Value for BMEP = ");
      // Splitting on the prefix gives 4 parts for 3 values. The second value is the first scaled
      // by 1000/2508, and the third equals the first.
      assertEquals(4, bmep.length, output);
      assertEquals(Double.parseDouble(bmep[1].split("\\[")[0]) * 1000 / 2508, Double.parseDouble(bmep[2].split("\\[")[0]), 1e-9);
      assertEquals(bmep[1].split("\\R")[0], bmep[3].split("\\R")[0]);
      assertTrue(output.contains("Serious retrieval error: Unit RPM does not fit keyword TORQUE in override TORQUE=1[RPM]"), output);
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
      // The whole output is checked: both counts, then the two Mach names the data store side
      // lacks.
      assertEquals(Arrays.asList("ODS keywords: 93", "Mach keywords: 75", "P_BOOST", "T_AFTERCOOLER_OUT"),
                   Arrays.asList(output.trim().split("\\R")));
   }

   @Test
   void aWrongODSPasswordIsRefused() {
      Properties wrong = new Properties();
      wrong.putAll(properties);
      wrong.setProperty("com.britenor.pam.ods.datastore_password", "d3Jvbmc="); // "wrong"
      // Constructing Mach with a refused data store login fails at once with MachRuntimeException.
      assertTrue(assertThrows(MachRuntimeException.class, () -> new Mach(wrong)).getMessage()
            .startsWith("Unable to initialize a connection to the ODS server."));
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
            // getResults returns null on failure, with the reason in getMessages, so the messages
            // go into the assertion text.
            MachRetrievalResults r = mach.getResults(name, "SPEED:1000-1200", items, MachValidationLevel.STRICT,
                                                     null, 1.0, null, name, null, null, null, null);
            assertNotNull(r, name + " " + mach.getMessages());
            List<String> csv = r.toCSV(true, false);
            assertEquals(Arrays.asList("SPEED[RPM],T_COOLANT_OUT[DEG_F],OPERATOR[CHARACTER]", "RPM,DEG_F,CHARACTER",
                                       "STORED_VALUE,STORED_VALUE,STORED_VALUE"), csv.subList(0, 3));
            assertEquals(5, csv.size());
            // 89.0 and 89.6 DEG_C are stored
            List<String> row = MachLib.parseCSVQuotedString(csv.get(4), false);
            // T_COOLANT_OUT asked in DEG_F: 89.6 DEG_C * 1.8 + 32 = 193.28 at 1200 RPM, and 89.0
            // gives 192.2 in the line before.
            assertEquals(1200.0, Double.parseDouble(row.get(0)));
            assertEquals(193.28, Double.parseDouble(row.get(1)), 1e-9);
            assertEquals("J. SMITH", row.get(2));
            assertEquals(192.2, Double.parseDouble(MachLib.parseCSVQuotedString(csv.get(3), false).get(1)), 1e-9);
         }
         // The Mach still holds the last data set read, so its info, its coordinates (7 points, 0
         // to 6) and the coordinate texts parsed next refer to it.
         MachDataSetInfo info = mach.getDataSetInfo();
         assertEquals("C12", info.getAttributes().getAttribute("current_test_cell"));
         assertEquals("0-6", mach.getAllCoordinates().toString());
         // Coordinate text separates parts with ; and comes back with commas.
         assertEquals("0-2,5", mach.getCoordinates("0-2;5").toString());
         assertEquals("5", mach.createDataSetCoordinate("SPEED:1800").toString());
         // A coordinate made from a channel value must match a single data point; a range raises
         // IllegalArgumentException.
         assertThrows(IllegalArgumentException.class, () -> mach.createDataSetCoordinate("SPEED:1000-1400"));
         // Unit KPA does not fit T_COOLANT_OUT, so strict validation makes getResults return null.
         assertNull(mach.getResults("[MEASUREMENT-ID]0-1", "0", Arrays.asList("T_COOLANT_OUT[KPA]"),
                                    MachValidationLevel.STRICT, null, 1.0, null, "", null, null, null, null));

         // a test id: its coordinates are the POINT values of its measurement
         MachDataSetName testId = mach.createDataSetName("hd13e0107!ex");
         // The name comes back upper-cased. Creating it also makes it the current data set, so
         // getAllCoordinates now lists its points.
         assertEquals("HD13E0107!EX", testId.getName());
         assertEquals("1,2,3,4,5", mach.getAllCoordinates().toString());
         // a text of ODSDataSetName, a class without a bundle of its own
         assertNull(mach.createDataSetName("A!B!C"));
         assertTrue(mach.getMessages().contains("Mach.createDataSetName: PAM testid name not NAME!EXTENSION: A!B!C"));

         Map<MachDataSetName, MachDataSetInfo> available = mach.getAvailableDatasets();
         // A freshly made MachDataSetName finds the map entry, so keys compare by name.
         assertEquals("RMC_STEADY", available.get(new MachDataSetName("[MEASUREMENT-ID]0-3")).getAttributes()
               .getAttribute("measurement_name"));
      } finally {
         mach.close();
      }
   }

   /**
    * Retrieves strictly and returns only the value lines, dropping the keyword, unit and source
    * lines.
    */
   private static List<String> rows(Mach mach, String dataSet, String coordinates, String... items) {
      MachRetrievalResults r = mach.getResults(dataSet, coordinates, Arrays.asList(items), MachValidationLevel.STRICT,
                                               null, 1.0, null, null, null, null, null, null);
      assertNotNull(r, coordinates + " " + mach.getMessages());
      List<String> csv = r.toCSV(true, false);
      return csv.subList(3, csv.size());
   }

   @Test
   void testIdCoordinatesAreThePointsTheDataHolds() {
      Mach mach = new Mach(properties);
      try {
         // channel values pick rows of either measurement of the test id; a coordinate is their POINT
         assertEquals(Arrays.asList("6.0"), rows(mach, "HD13R0412!PF", "SPEED:1800", "POINT"));
         assertEquals(Arrays.asList("1.0", "7.0", "12.0"), rows(mach, "HD13R0412!PF", "TORQUE:1900-2100", "POINT"));
         assertEquals(Arrays.asList("2.0", "3.0", "5.0"), rows(mach, "hd13e0107!rmc", "SPEED:1200-1500", "POINT"));
         // a range across both measurements, whichever was read before
         rows(mach, "HD13R0412!PF", "8-10", "POINT");
         // Reading 8-10 first must not change what 6-9 gives.
         assertEquals(Arrays.asList("6.0", "7.0", "8.0", "9.0"), rows(mach, "HD13R0412!PF", "6-9", "POINT"));
         // a range past the last row ends there
         assertEquals(Arrays.asList("6.0", "7.0"), rows(mach, "[MEASUREMENT-ID]0-1", "5-9", "POINT"));
      } finally {
         mach.close();
      }
   }

   @Test
   void timeRangesReadDatesWithMicrosecondDigits() {
      Mach mach = new Mach(properties);
      try {
         mach.createDataSetName("[MEASUREMENT-ID]0-1");
         // the row stored at 08:34:00.000 lies between 08:33:59.999000 and 08:34:00.001000
         assertEquals("1", mach.getCoordinates("TIME:20260310083359999000-20260310083400001000").toString());
      } finally {
         mach.close();
      }
   }

   @Test
   void storedParametersReachEveryMeasurement() {
      Mach mach = new Mach(properties);
      try {
         // BARO, DISPLACEMENT, RATED_POWER and OPERATOR appear in the value rows of two different
         // measurements.
         assertEquals(Arrays.asList("98.4,14.9,421.0,\"J. SMITH\""),
                      rows(mach, "[MEASUREMENT-ID]0-2", "5", "BARO", "DISPLACEMENT", "RATED_POWER", "OPERATOR"));
         assertEquals(Arrays.asList("97.9,14.9,373.0,\"R. PATEL\""),
                      rows(mach, "[MEASUREMENT-ID]0-3", "0", "BARO", "DISPLACEMENT", "RATED_POWER", "OPERATOR"));
      } finally {
         mach.close();
      }
   }

   /**
    * Reads sample files relative to the working directory, which must be the project root.
    */
   private static List<String> lines(String file) throws Exception {
      return Files.readAllLines(Path.of("conf/data", file));
   }

   private static List<String> retrieve(Mach mach, String coordinates, String... items) {
      // An empty data set name reads from the data file in general storage. Validation is
      // FORGIVING, and all lines, headers included, are returned.
      MachRetrievalResults r = mach.getResults("", coordinates, Arrays.asList(items), MachValidationLevel.FORGIVING,
                                               null, 1.0, null, null, null, null, null, null);
      assertNotNull(r, mach.getMessages().toString());
      return r.toCSV(true, false);
   }

   @Test
   void dataPointFilesOfEachTypeAreRetrievedThroughTheMachAPI() throws Exception {
      Mach mach = new Mach(properties);
      try {
         Map<String, Object> storage = mach.getGeneralStorage();
         // The two general storage entries, the file's lines and their type, choose the file
         // store; both are replaced together for each type below.
         storage.put(MachAbstractFileDataStore.DATA_FILE, lines("sample.csv").toArray(new String[0]));
         storage.put(MachAbstractFileDataStore.DATA_FILE_TYPE, "csv");
         // The csv file's points are 1 to 3, so 2-3 picks the last two.
         assertEquals("1,2,3", mach.getAllCoordinates().toString());
         assertEquals(Arrays.asList("SPEED[RPM],T_EXHAUST[DEG_F],OPERATOR[CHARACTER]", "RPM,DEG_F,CHARACTER",
                                    "STORED_VALUE,STORED_VALUE,STORED_VALUE", "1000.0,928.4,\"J. SMITH\"", "1200.0,953.6,\"J. SMITH\""),
                      retrieve(mach, "2-3", "SPEED", "T_EXHAUST[DEG_F]", "OPERATOR"));

         // pam: the PARAMETER set of point 1 holds at point 2
         storage.put(MachAbstractFileDataStore.DATA_FILE, lines("sample.pam").toArray(new String[0]));
         storage.put(MachAbstractFileDataStore.DATA_FILE_TYPE, "pam");
         assertEquals("1,2", mach.getAllCoordinates().toString());
         assertEquals(Arrays.asList("1000.0,98.6,\"HD13R0412\""), retrieve(mach, "2", "SPEED", "BARO", "TESTID").subList(3, 4));

         // darts: one data point, 0; a keyword no factory knows is read as it is
         storage.put(MachAbstractFileDataStore.DATA_FILE, lines("sample.darts").toArray(new String[0]));
         storage.put(MachAbstractFileDataStore.DATA_FILE_TYPE, "darts");
         List<String> darts = retrieve(mach, "0", "SPEED", "T_EXHAUST", "OPERATOR", "SMOKE_OPACITY");
         // The darts file stores T_EXHAUST in DEG_C, so the header shows DEG_C where the csv call
         // asked for DEG_F; SMOKE_OPACITY comes with unit PCT.
         assertEquals("SPEED[RPM],T_EXHAUST[DEG_C],OPERATOR[CHARACTER],SMOKE_OPACITY[PCT]", darts.get(0));
         List<String> row = MachLib.parseCSVQuotedString(darts.get(3), false);
         assertEquals(535.0, Double.parseDouble(row.get(1)), 1e-9);
         assertEquals(Arrays.asList("1800.0", "J. SMITH", "0.7"), Arrays.asList(row.get(0), row.get(2), row.get(3)));

         // a data point the file lacks
         mach.clearMessages();
         // Point 1 is absent from the darts file: getResults returns null, and exactly one message
         // is left because the list was cleared.
         assertNull(mach.getResults("", "1", Arrays.asList("SPEED"), MachValidationLevel.STRICT, null, 1.0, null, null,
                                    null, null, null, null));
         assertEquals(Arrays.asList("Bad data set coordinates: 1"), mach.getMessages());
      } finally {
         mach.close();
      }
   }

   @Test
   void dataPointFilesThatDoNotFitTheirTypeAreRefused() {
      Mach mach = new Mach(properties);
      try {
         Map<String, Object> storage = mach.getGeneralStorage();
         // Each case holds the file type, the file's lines joined by |, and the exact message.
         // getAllCoordinates parses the file, so each error surfaces there.
         String[][] cases = {
            { "csv", "SPEED,POINT|RPM,NONE|STORED_VALUE,STORED_VALUE|1,1",
              "The keyword row of a csv data file must start with POINT" },
            { "csv", "POINT,SPEED|NONE,RPM|STORED_VALUE,STORED_VALUE|1.5,1", "POINT 1.5 on line 4 of the csv data file is not a whole number" },
            { "csv", "POINT,SPEED|NONE,RPM|STORED_VALUE,GUESSED", "Unknown value source GUESSED for SPEED in the csv data file" },
            { "csv", "POINT,SPEED|NONE,RPM|STORED_VALUE,STORED_VALUE|1,fast", "SPEED has the value fast, which is not a number, in the data file" },
            { "csv", "POINT,SPEED|NONE,RPM|STORED_VALUE,STORED_VALUE|1,2,3", "Line 4 of the csv data file has 3 fields, more than the 2 keywords" },
            { "darts", "$Measured|KEYWORD=SPEED UNITS=RPM", "Line 2 of the DARTS data file has no VALUE field: KEYWORD=SPEED UNITS=RPM" },
            { "darts", "KEYWORD=SPEED UNITS=RPM VALUE=1", "The DARTS data file has none of the sections $FixedMetaData, $MetaData, $Measured, $ECM, $AuxUser" },
            { "pam", "DATA|x", "PAM data file does not end with '*END' or '*DONE'" },
            { "xls", "POINT", "Unknown data file type xls" } };
         for (String[] c : cases) {
            storage.put(MachAbstractFileDataStore.DATA_FILE, c[1].split("\\|"));
            storage.put(MachAbstractFileDataStore.DATA_FILE_TYPE, c[0]);
            assertEquals(c[2], assertThrows(MachRuntimeException.class, () -> mach.getAllCoordinates(), c[1]).getMessage());
         }
      } finally {
         mach.close();
      }
   }

   @Test
   void expressionItemsGiveTheirValueInTheAskedUnit() {
      Mach mach = new Mach(properties);
      try {
         // Header text drops the space before a unit bracket. The item containing commas is
         // quoted, and its unit is NONE.
         MachRetrievalResults r = mach.getResults("[MEASUREMENT-ID]0-1", "SPEED:1200",
               Arrays.asList("TORQUE*SPEED/9549[KW]", "(T_EXHAUST(DEG_F) - 32) / 1.8 [DEG_C]", "AMAX(T_OIL, T_COOLANT_OUT, 2**3)",
                             "-P_OIL[BAR] * 1e5 [PA]"),
               MachValidationLevel.STRICT, null, 1.0, null, null, null, null, null, null);
         assertNotNull(r, mach.getMessages().toString());
         List<String> csv = r.toCSV(true, false);
         assertEquals("TORQUE*SPEED/9549[KW],(T_EXHAUST(DEG_F) - 32) / 1.8[DEG_C],\"AMAX(T_OIL, T_COOLANT_OUT, 2**3)[NONE]\",-P_OIL[BAR] * 1e5[PA]",
                      csv.get(0));
         assertEquals("CALCULATED,CALCULATED,CALCULATED,CALCULATED", csv.get(2));
         List<String> row = MachLib.parseCSVQuotedString(csv.get(3), false);
         // At 1200 RPM: 2508*1200/9549.0; 512.0 is (953.6 - 32)/1.8; 104.8 is the largest of
         // T_OIL, T_COOLANT_OUT and 8; -352000 PA is P_OIL 3.52 BAR times -1e5.
         assertEquals(2508 * 1200 / 9549.0, Double.parseDouble(row.get(0)), 1e-9);
         assertEquals(512.0, Double.parseDouble(row.get(1)), 1e-9);
         assertEquals(104.8, Double.parseDouble(row.get(2)), 1e-9);
         assertEquals(-352000.0, Double.parseDouble(row.get(3)), 1e-6);
         // the full-load measurement has no fuel temperature at its first point
         r = mach.getResults("[MEASUREMENT-ID]0-1", "0", Arrays.asList("MISSINGVALUE(T_FUEL, -1)", "T_FUEL*2"),
                             MachValidationLevel.STRICT, null, 1.0, null, null, null, null, null, null);
         // MISSINGVALUE substitutes -1 for the absent value, while the plain product has none and
         // gives an empty field.
         assertEquals("-1.0,", r.toCSV(true, false).get(3));

         String[][] bad = { { "SPEED*(2", "Syntax error in expression SPEED*(2 at position 9: ')' expected" },
                            { "NOSUCH+1", "Unknown keyword NOSUCH in expression NOSUCH+1" },
                            { "SPEED(KPA)+1", "Unit KPA does not fit keyword SPEED in expression SPEED(KPA)+1" },
                            { "SQRT(1, 2)", "Function SQRT takes 1 argument(s) in expression SQRT(1, 2)" } };
         for (String[] b : bad) {
            mach.clearMessages();
            // An invalid item makes validateRetrievalItems return null and put the reason first in
            // the messages; clearing before each case keeps index 0 right.
            assertNull(mach.getValues().validateRetrievalItems(Arrays.asList(b[0]), MachValidationLevel.STRICT));
            assertEquals(b[1], mach.getMessages().get(0));
         }
      } finally {
         mach.close();
      }
   }

   @Test
   void dataGUIRetrievesByCoordinatesDatesAndDataFile() throws Exception {
      Mach mach = new Mach(properties);
      try {
         // The local data GUI works on this Mach directly.
         MachDataGUILocalImpl gui = new MachDataGUILocalImpl(mach);
         List<String> items = Arrays.asList("SPEED", "TORQUE*SPEED/9549[KW]", "BARO[MBAR]");
         String[][] byCoordinates = gui.getResults(new RetrievalInputs.Builder(items).setDataSetName("[MEASUREMENT-ID]0-1")
               .setCoordinates("SPEED", "RPM", "1000-1200").build());
         // Dates are parsed in local time. The window covers the same two points as SPEED
         // 1000-1200, so both result sets match line by line.
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String[][] byDates = gui.getResults(new RetrievalInputs.Builder(items).setDataSetName("[MEASUREMENT-ID]0-1")
               .setDates(format.parse("2026-03-10 08:33:00"), format.parse("2026-03-10 08:39:00")).build());
         assertEquals(5, byCoordinates[0].length);
         assertEquals(Arrays.asList(byCoordinates[0]), Arrays.asList(byDates[0]));
         // The GUI's keyword line carries no units unless asked to.
         assertEquals("SPEED,TORQUE*SPEED/9549,BARO", byDates[0][0]);
         List<String> row = MachLib.parseCSVQuotedString(byDates[0][4], false);
         assertEquals(2508 * 1200 / 9549.0, Double.parseDouble(row.get(1)), 1e-9);
         // BARO in MBAR is 986.0, ten times 98.6 KPA.
         assertEquals(Arrays.asList("1200.0", "986.0"), Arrays.asList(row.get(0), row.get(2)));

         // The file's point numbers, 1 to 3, offered as index choices.
         Object[] indexes = gui.generateFileIndexes("csv", lines("sample.csv"));
         assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(indexes));
         String[][] byFile = gui.getResults(new RetrievalInputs.Builder(items).setFileType("csv")
               .setFileContents(lines("sample.csv")).setIndexes("2", "3").setIncludeUnitsInKeywordRow(true).build());
         assertEquals(Arrays.asList(byCoordinates[0]).subList(1, 5), Arrays.asList(byFile[0]).subList(1, 5));
         // Called with nulls; the test only requires that this does not throw.
         gui.generateFileIndexes(null, null);

         // inputs that Extract refuses, with the reason
         String ds = "[MEASUREMENT-ID]0-1";
         // Each builder lacks or doubles an input. build() returns null, and getErrors equals the
         // message for the reason at the same index, so both arrays must stay aligned.
         RetrievalInputs.Builder[] refused = { new RetrievalInputs.Builder(items),
            new RetrievalInputs.Builder(Arrays.<String>asList()).setDataSetName(ds).setCoordinates("SPEED", "RPM", "1000"),
            new RetrievalInputs.Builder(items).setDataSetName(ds),
            new RetrievalInputs.Builder(items).setDataSetName(ds).setDates(format.parse("2026-03-10 08:33:00"), null),
            new RetrievalInputs.Builder(items).setDataSetName(ds).setCoordinates("SPEED", "RPM", "1000")
               .setDates(format.parse("2026-03-10 08:33:00"), format.parse("2026-03-10 08:39:00")),
            new RetrievalInputs.Builder(items).setFileContents(lines("sample.csv")),
            new RetrievalInputs.Builder(items).setFileContents(lines("sample.csv")).setFileType("csv").setIndexes("1", null),
            new RetrievalInputs.Builder(items).setDataSetName(ds).setFileContents(lines("sample.csv")) };
         String[] reasons = { RetrievalInputs.NO_DATASET_NAME_OR_FILE, RetrievalInputs.NO_RETRIEVAL_ITEMS,
            RetrievalInputs.DATASET_NAME_NO_COORDINATES, RetrievalInputs.DATASET_NAME_ONE_DATE,
            RetrievalInputs.DATASET_NAME_TOO_MANY_COORDINATES,
            RetrievalInputs.FILE_BUT_NO_FILE_TYPE, RetrievalInputs.FILE_FILE_TYPE_NO_INDEXES, RetrievalInputs.DATASET_NAME_AND_FILE };
         for (int i = 0; i < refused.length; i++) {
            assertNull(refused[i].build(), reasons[i]);
            assertEquals(MachLib.getMsg(reasons[i]), refused[i].getErrors());
         }

         // One message per item, empty for a valid one; an invalid one adds an Invalid retrieval
         // item line after its reason.
         String[] messages = gui.validateRetrievalItems(Arrays.asList("SPEED", "SPEED[KPA]", "SPEED+"));
         assertEquals(Arrays.asList("", "Unit KPA does not fit keyword SPEED of quantity type Frequency\nInvalid retrieval item: SPEED[KPA]",
                                    "Syntax error in expression SPEED+ at position 7: operand expected\nInvalid retrieval item: SPEED+"),
                      Arrays.asList(messages));
      } finally {
         mach.close();
      }
   }
}
