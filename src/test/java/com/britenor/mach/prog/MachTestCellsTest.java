/*
 * Starts a naming service and the retrieval server once for the whole class, then polls until a
 * retrieval session can be fetched, and shares that session with every test through static fields.
 * Each test builds a program object with no constructor run and sets, by reflection, only the
 * private fields its readers look up. The tests call the readers directly or through the
 * reflective call helper, pass what they read to the server the way Submit does, and parse the
 * returned lines back with the program's own result reader. The stop hook closes the session, the
 * server and the services in the reverse order of start.
 */
package com.britenor.mach.prog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.corba.CHECK_SET;
import com.britenor.mach.corba.KEYWORDS_RESULT;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.REQUEST_OPTION;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.STANDARDIZED_CHECK_SET;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;
import com.britenor.mach.corba.util.MachCORBAUtils;
import com.britenor.mach.impl.corba.servlet.MachCORBAServer;
import com.cybermetrix.cyflex.facade.SimulatedCyflexInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.NamingAndOds;

/**
 * The test-cell programs' input readers and result processing, with the Mach CORBA server over the
 * ODS stand-in (naming service on a free port). The programs' windows need a display, so each is
 * made without its constructor and given only the session and the fields its readers use.
 */
class MachTestCellsTest {

   /**
    * One directory serves the whole class: the services keep their data here, and file() writes
    * every input file here, so a file written earlier in a test can be pointed to again later in
    * it.
    */
   @TempDir
   static Path dir;
   private static NamingAndOds services;
   private static MachCORBAServer server;
   private static Thread serving;
   private static MachRetrieval retrieval;

   @BeforeAll
   static void start() throws Exception {
      services = new NamingAndOds(dir);
      int port = services.port;
      Properties properties = services.machProperties();
      // The ORB arguments give the server the naming service's port and host, so it registers
      // where the lookup below searches.
      server = new MachCORBAServer(properties, new String[] { "-ORBInitialPort", Integer.toString(port), "-ORBInitialHost", "localhost" });
      // run blocks, so it gets its own thread; stop shuts the server down only while this thread
      // is still alive.
      serving = new Thread(server::run);
      serving.start();
      // Lookup fails until the server has registered; each failure sleeps 250 ms, and the failure
      // with tries at 41 is rethrown, so there are at most 42 tries and about ten seconds of
      // waiting.
      for (int tries = 0; retrieval == null; tries++) {
         try {
            retrieval = MachCORBAUtils.getMachRetrieval(port, "localhost", "", "", "MachRetrieval");
         } catch (Exception e) {
            if (tries > 40) {
               throw e;
            }
            Thread.sleep(250);
         }
      }
   }

   @AfterAll
   static void stop() throws Exception {
      // Each resource is released only if it was created, since start may have thrown partway.
      if (retrieval != null) {
         retrieval.close();
      }
      if (serving != null && serving.isAlive()) {
         server.shutdown();
      }
      if (services != null) {
         services.close();
      }
   }

   /** A program object without its window, holding the session. */
   private static <T extends mach_for_test_cells> T program(Class<T> type) throws Exception {
      // allocateInstance makes the object without running any constructor, so no window is built
      // and every field keeps its default null or zero until set below or by the helpers.
      Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
      f.setAccessible(true);
      Object unsafe = f.get(null);
      T program = type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
      // The program's readers and actions reach the server through this field.
      program.machRetrieval = retrieval;
      return program;
   }

   /**
    * Walks up from the runtime class to the first class that declares the name; if none does,
    * getSuperclass ends at null and the loop throws a NullPointerException. The field gets a new
    * text field holding the text, such as a file path.
    */
   private static JTextField field(Object program, String name, String text) throws Exception {
      Class<?> type = program.getClass();
      while (Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
         type = type.getSuperclass();
      }
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      f.set(program, new JTextField(text));
      return (JTextField) f.get(program);
   }

   /**
    * Unlike field, only the runtime class itself is searched, not its superclasses.
    */
   private static void set(Object program, String name, Object value) throws Exception {
      Field f = program.getClass().getDeclaredField(name);
      f.setAccessible(true);
      f.set(program, value);
   }

   /**
    * The first declared method with this name and argument count is called; parameter types are
    * not checked. Boxed arguments such as 1 or 0.0 are unboxed by invoke.
    */
   private static Object call(Object program, String name, Object... args) throws Exception {
      for (Method m : program.getClass().getDeclaredMethods()) {
         if (m.getName().equals(name) && m.getParameterCount() == args.length) {
            m.setAccessible(true);
            return m.invoke(program, args);
         }
      }
      throw new NoSuchMethodException(name);
   }

   /**
    * Writes into the class directory, replacing any earlier file of that name, and returns the
    * written path as text.
    */
   private static String file(String name, String text) throws Exception {
      return Files.writeString(dir.resolve(name), text).toString();
   }

   @Test
   void setupAssistanceReadsKeywordFilesAndAsksTheServer() throws Exception {
      mach_setup_assistance msa = program(mach_setup_assistance.class);
      // keyword list: blank and # lines dropped, unknown keywords dropped, parameters apart from channels
      field(msa, "keywordText", file("keywords", "# measured\nSPEED\n\nTORQUE\nDISPLACEMENT\nNOSUCH\n"));
      String[][] keywords = msa.inputKeywordList();
      // The first array holds the parameters and the second the channels; NOSUCH appears in
      // neither.
      assertArrayEquals(new String[][] { { "DISPLACEMENT" }, { "SPEED", "TORQUE" } }, keywords);
      // DARTS data point: KEYWORD fields of the five sections, a quoted value with a blank
      field(msa, "dartsDatapointText", file("point.darts", "$FixedMetaData\nKEYWORD=OPERATOR UNITS=CHARACTER VALUE=\"J. SMITH\"\n"
            + "$Other\nKEYWORD=FUEL_RATE\n$MetaData\nKEYWORD=BARO UNITS=KPA\n$Measured\nKEYWORD=SPEED,TORQUE UNITS=RPM\n"));
      // FUEL_RATE from the $Other section does not appear in the result.
      assertArrayEquals(new String[][] { { "OPERATOR", "BARO" }, { "SPEED", "TORQUE" } }, msa.inputDARTSDatapoint());
      // DARTS spec: first word of the $Measured lines; engine spec: first word, upper-cased, of lines after the first
      field(msa, "dartsSpecText", file("darts.spec", "$FixedMetaData\nOPERATOR\n$Measured\nSPEED rpm\nTORQUE\n$ECM\nFUEL_RATE\n"));
      field(msa, "dartsEngText", file("eng.spec", "ENGINE HD13\ndisplacement 12.8\n"));
      // The first engine line, ENGINE HD13, is skipped; displacement becomes DISPLACEMENT.
      // OPERATOR from $FixedMetaData and FUEL_RATE from $ECM are not kept.
      assertArrayEquals(new String[][] { { "DISPLACEMENT" }, { "SPEED", "TORQUE" } }, (String[][]) call(msa, "inputDARTSSpec"));
      // PAM spec: from $PAMDatapoint on, every word but the first, snap and aver
      field(msa, "pamSpecText", file("pam.spec", "P0 FUEL_RATE\n$PAMDatapoint\nP1 SPEED snap\nP2 TORQUE AVER T_EXHAUST\n"));
      // inputPAM takes its parameters from the engine spec, so this points it at eng.spec written
      // above.
      field(msa, "engSpecText", dir.resolve("eng.spec").toString());
      // P0 FUEL_RATE lies before $PAMDatapoint and is left out; snap and AVER are dropped in
      // either case.
      assertArrayEquals(new String[][] { { "DISPLACEMENT" }, { "SPEED", "TORQUE", "T_EXHAUST" } }, (String[][]) call(msa, "inputPAM"));

      // the three actions, as Submit makes them
      KEYWORDS_RESULT calculated = retrieval.find_calculated_keywords("HD13", keywords[0], keywords[1]);
      assertTrue(Arrays.asList(calculated.channels).contains("BMEP"), Arrays.toString(calculated.channels));
      RETRIEVAL_ITEM[] items = retrieval.getRetrievalItems(new String[] { "BMEP", "POWER" }).retrievalItems;
      KEYWORDS_RESULT measured = retrieval.find_measured_keywords("HD13", items);
      // Measuring BMEP and POWER needs DISPLACEMENT and TORQUE, with POWER itself as a channel.
      assertArrayEquals(new String[][] { { "DISPLACEMENT" }, { "POWER", "TORQUE" } }, new String[][] { measured.parameters, measured.channels });
      KEYWORDS_RESULT missing = retrieval.match_calculated_measured("HD13", keywords[0], keywords[1], items);
      assertEquals(0, missing.parameters.length);
      // With DISPLACEMENT, SPEED and TORQUE available, only POWER is reported missing.
      assertArrayEquals(new String[] { "POWER" }, missing.channels);
   }

   @Test
   void setupAnalysisSeesAggregateSourcesAndCoolantMeterReads() throws Exception {
      RETRIEVAL_ITEM[] items = retrieval.getRetrievalItems(new String[] { "T_EXHAUST_MEAN", "COOLANT_MASS_FLOW" }).retrievalItems;
      KEYWORDS_RESULT measured = retrieval.find_measured_keywords("HD13", items);
      // Inputs for both aggregates: both exhaust bank temperatures plus the coolant meter's
      // parameters and channels.
      assertArrayEquals(new String[][] { { "CL_TYP_MTR0", "ENG_COOLANT_METER", "VOFR_CL_MTR0" },
                                         { "CLNT_MTR0_T", "CLNT_MTR0_VF", "T_EXHAUST_LB", "T_EXHAUST_RB" } },
                        new String[][] { measured.parameters, measured.channels });
      List<String> calculated = Arrays.asList(retrieval.find_calculated_keywords("HD13", new String[] { "ENG_COOLANT_METER" },
                                                                                new String[] { "T_EXHAUST_LB" }).channels);
      // One bank temperature and one meter parameter are not enough to produce either aggregate.
      assertTrue(!calculated.contains("COOLANT_MASS_FLOW") && !calculated.contains("T_EXHAUST_MEAN"), calculated.toString());
      calculated = Arrays.asList(retrieval.find_calculated_keywords("HD13", measured.parameters, measured.channels).channels);
      assertTrue(calculated.containsAll(Arrays.asList("COOLANT_MASS_FLOW", "COOLANT_DENSITY", "T_EXHAUST_MEAN")), calculated.toString());
      // With only the left bank temperature given, the right one is reported missing.
      KEYWORDS_RESULT missing = retrieval.match_calculated_measured("HD13", new String[0], new String[] { "T_EXHAUST_LB" }, items);
      assertTrue(Arrays.asList(missing.channels).contains("T_EXHAUST_RB"), Arrays.toString(missing.channels));
   }

   @Test
   void dataCheckingRetrievesADataPointWithCheckSetsAndListsTheFailures() throws Exception {
      mach_data_checking mdc = program(mach_data_checking.class);
      String checks = file("ranges.chk", "# user checks\n@CHECK_SET_NAME\nRANGES\n@CHECKS\nGT(SPEED, 500)\nEQUALS(BARO, 98.5)\n"
            + "AND(GTE(TORQUE, 0), NOT(FALSE()))\nXOR(TRUE(), TRUE(), TRUE())\nOR(FALSE(), LT(SPEED, 500))\n");
      // The argument is the file path; the @CHECK_SET_NAME line names the set and each line under
      // @CHECKS becomes one expression, so five, with the # line excluded.
      CHECK_SET[] sets = (CHECK_SET[]) call(mdc, "getUserCheckSetsImpl", checks);
      assertEquals("RANGES", sets[0].checkName);
      assertEquals(5, sets[0].expressions.length);

      // Read relative to the working directory; the first argument is a label.
      List<String> csv = mdc.inputFile("CSV File", "conf/data/sample.csv");
      RETRIEVAL_ITEM[] items = retrieval.getRetrievalItems(new String[] { "SPEED", "BMEP" }).retrievalItems;
      // Element 0 holds the lines for the single coordinate; the check sets passed in add a
      // section for each set after $DATA.
      String[] lines = retrieval.getFileResults("", "1", items, "", UNCERTAINTY_TYPE.NONE, "", "", 0.0, false, new REQUEST_OPTION[0],
                                                sets, new STANDARDIZED_CHECK_SET[0], "csv", csv.toArray(new String[0]))[0];
      // sections as Submit reads them: $DATA against 0.0, a check set against 1e31
      List<String> dataFailures = new ArrayList<String>();
      List<String> checkFailures = new ArrayList<String>();
      List<String> list = Arrays.asList(lines);
      assertEquals(4, call(mdc, "inputResultsData", 1, list, dataFailures, 0.0));
      assertEquals("$RANGES", lines[5]);
      call(mdc, "inputResultsData", 6, list, checkFailures, 1e31);
      assertEquals(Arrays.asList("BMEP"), dataFailures);
      // GT, AND and the XOR of three TRUE() are not listed; only the EQUALS and the OR come out
      // false.
      assertEquals(Arrays.asList("\"EQUALS(BARO, 98.5)\"", "\"OR(FALSE(), LT(SPEED, 500))\""), checkFailures);

      // a value source flagged UNAVAILABLE, an empty value and unquoted text fail; quoted text does not
      List<String> failures = new ArrayList<String>();
      // Rows from index 0: header, blank, value source, value. A is numeric and E is quoted, so
      // only B, C and D fail.
      call(mdc, "inputResultsData", 0, Arrays.asList("A,B,C,D,E", "", "STORED_VALUE,UNAVAILABLE,STORED_VALUE,STORED_VALUE,STORED_VALUE",
                                                     "1.5,2,,x,\"J. SMITH\""), failures, 0.0);
      assertEquals(Arrays.asList("B", "C", "D"), failures);

      // Joined so the whole diagnostic page can be searched as one string.
      String html = String.join("\n", retrieval.getFileDiagnosticResults("", "1", "BMEP", "", UNCERTAINTY_TYPE.NONE, "", "", 0.0, "csv",
                                                                       csv.toArray(new String[0])));
      assertTrue(html.contains("Diagnosis of BMEP"), html);
   }

   @Test
   void dataCheckingGeneratesTheTestCellDataPoint() throws Exception {
      mach_data_checking mdc = program(mach_data_checking.class);
      // A separate node, removed right after generation, keeps the test's settings apart from the
      // program's own.
      mdc.preferences = Preferences.userRoot().node("mach_data_checking_test");
      set(mdc, "facade", new SimulatedCyflexInterface());
      field(mdc, "generateEngineSpecsText", "conf/cyflex/engine_specs");
      field(mdc, "generateDARTSSpecsText", "conf/cyflex/darts_specs");
      // The selected button's action command DARTS makes generation use the DARTS spec path set
      // above.
      ButtonGroup specs = new ButtonGroup();
      JRadioButton darts = new JRadioButton("DARTS spec file", true);
      darts.setActionCommand("DARTS");
      specs.add(darts);
      set(mdc, "generateSpecsGroup", specs);
      // The generated CSV's path comes back as text, is read below and is then deleted.
      Path csv = Path.of((String) call(mdc, "createCSVFileImpl"));
      mdc.preferences.removeNode();

      // engine spec parameters and the live $Measured variables, coordinate 1 as Submit sends it
      List<String> point = mdc.inputFile("CSV File", csv.toString());
      Files.delete(csv);
      RETRIEVAL_ITEM[] items = retrieval.getRetrievalItems(new String[] { "SPEED", "DISPLACEMENT", "OPERATOR", "POWER", "BMEP" }).retrievalItems;
      String[] lines = retrieval.getFileResults("", "1", items, "", UNCERTAINTY_TYPE.NONE, "", "", 0.0, false, new REQUEST_OPTION[0],
                                                new CHECK_SET[0], new STANDARDIZED_CHECK_SET[0], "csv", point.toArray(new String[0]))[0];
      List<String> dataFailures = new ArrayList<String>();
      call(mdc, "inputResultsData", 1, Arrays.asList(lines), dataFailures, 0.0);
      // Everything else is either in the generated point or derived from it; the lines are printed
      // on failure.
      assertEquals(Arrays.asList("POWER"), dataFailures, String.join("\n", lines));
   }
}
