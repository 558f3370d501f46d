/*
 * Opens one Mach from conf/pam.properties before all tests and closes it after them. Against the
 * PAM data it checks unit lookup and conversion, keyword names with suffixes and extensions, data
 * set names, calculated BMEP, model, type B and SPC uncertainties, and the programs
 * pam_channel_characterization and PAMDiffs. All tests share that Mach: the characterization test
 * sets its current data set, while the others name their testid in each getResults call. The
 * mach_properties system property is set only around the calls that need it and cleared in a
 * finally block.
 */
package com.britenor.pam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachUncertaintyType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAbstractUnitsFactory;
import com.britenor.mach.util.MachLib;
import com.britenor.pam.extend.PAMChannelKeyword;
import com.britenor.pam.prog.PAMDiffs;
import com.britenor.pam.prog.pam_channel_characterization;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mach over the PAM database (conf/pam.properties, rows of conf/pam_data.sql): keywords with
 * suffixes and extensions, units, pam_channel_characterization and PAMDiffs.
 */
class PAMDatabaseTest {

   /**
    * Because the field is static, JUnit creates this temporary directory once for the whole class;
    * PAMDiffs' input files are written there.
    */
   @TempDir
   static Path dir;
   private static Mach mach;

   @BeforeAll
   static void start() throws Exception {
      Properties properties = new Properties();
      // The path is resolved against the working directory, so the tests run from the project
      // root.
      try (FileReader in = new FileReader("conf/pam.properties")) {
         properties.load(in);
      }
      mach = new Mach(properties);
   }

   @AfterAll
   static void stop() {
      // Mach is closed once, after every test has run.
      mach.close();
   }

   @Test
   void unitsAreLookedUpAndConverted() {
      MachAbstractUnitsFactory units = mach.getMediator().getUnitsFactory();
      // aliases and the trimmed, upper-cased name find the same unit; inner blanks are refused
      assertSame(units.getUnit("KPA"), units.getUnit(" kilopascal "));
      assertNull(units.getUnit("DEG C"));
      // data code 5106 is dropped, 5000 joins section 51
      assertNull(units.getUnit("RETIRED"));
      assertEquals("MISCELLANEOUS", units.getUnit("COUNTS").getQuantityType().getName());
      // K is the coherent unit of TEMPERATURE.
      assertSame(units.getUnit("K"), units.getQuantityType("TEMPERATURE").getCoherentUnit());
      // The target unit comes first and the source unit second: 212 F gives 100 DEG_C, and 30 PSI
      // times 6.894757 gives 206.843 KPA.
      assertEquals(100.0, MachLib.convert(units.getUnit("DEG_C"), units.getUnit("F"), 212.0), 1e-9);
      assertEquals(206.843, MachLib.convert(units.getUnit("KPA"), units.getUnit("PSI"), 30.0), 1e-3);
      // The lower-case alias "string" finds the CHARACTER unit.
      assertSame(units.getUnit("CHARACTER"), units.getUnit("string"));
   }

   @Test
   void keywordsCarrySuffixesAndExtensions() throws Exception {
      // parseName returns the keyword, extension and suffix; the "~1" tail is not part of the
      // result.
      assertEquals(Arrays.asList("T_EXHAUST", "SD", "L"), Arrays.asList(PAMChannelKeyword.parseName("T_EXHAUST.SD@L~1")));

      // a suffix is compared by its code: a named suffix equals its number
      MachKeyword left = mach.getKeywords().getKeyword("t_exhaust@l");
      // Lower-case input comes back upper-cased.
      assertEquals("T_EXHAUST@L", left.getName());
      assertEquals(left, mach.getKeywords().getKeyword("T_EXHAUST@1"));
      assertNotEquals(left, mach.getKeywords().getKeyword("T_EXHAUST@R"));
      // An unknown suffix gives no keyword.
      assertNull(mach.getKeywords().getKeyword("T_EXHAUST@ZZ"));
      // ENGINE_SPEED is an alias, and the keyword it finds is named SPEED.
      assertEquals("SPEED", mach.getKeywords().getKeyword("ENGINE_SPEED").getName());
      // a spread of a temperature is a temperature difference
      assertEquals("TEMPERATURE DIFFERENTIAL",
            mach.getKeywords().getKeyword("T_EXHAUST.SD@L").getQuantityType().getName());
      assertEquals("BAROMETER@2", mach.getKeywords().getKeyword("baro@2").getName());

      // Each unit here fits its keyword's quantity: DEG_C for a temperature, KPA for the barometer
      // and BAR for a cylinder pressure. That is why validation returns a non-null result.
      assertNotNull(mach.getValues().validateRetrievalItems(
            Arrays.asList("T_EXHAUST@R[DEG_C]", "BARO[KPA]", "CYL_PRESSURE_PEAK@3[BAR]"), MachValidationLevel.STRICT));
      // KPA, a pressure unit, on a temperature keyword makes validation return null.
      assertNull(mach.getValues().validateRetrievalItems(Arrays.asList("T_EXHAUST@R[KPA]"), MachValidationLevel.STRICT));

      // the package function of the schema decodes extension and suffix
      Connection connection = (Connection) mach.getGeneralStorage().get("datastore_connection");
      try (ResultSet rs = connection.createStatement().executeQuery(
            "SELECT pam.channel_code_to_keyword_f(500001201), pam.channel_code_to_keyword_f(1703) FROM dual")) {
         rs.next();
         assertEquals("T_EXHAUST.SD@L", rs.getString(1));
         assertEquals("CYL_PRESSURE_PEAK@3", rs.getString(2));
      }
   }

   @Test
   void channelCharacterizationWritesTheCTCPointsOf2018() throws Exception {
      // a data set is a testid NAME!ACCOUNT
      assertNull(mach.createDataSetName("HD13P0101"));
      assertTrue(mach.getMessages().contains("Unknown testid HD13P0101 (expected NAME!ACCOUNT)"));
      // Lower case is accepted, and the name becomes Mach's current data set, whose attributes and
      // coordinates the next lines read.
      assertNotNull(mach.createDataSetName("hd13p0101!ctc"));
      assertEquals("79000001", mach.getDataSetInfo().getAttributes().getAttribute("engine_serial_number"));
      assertEquals("[1, 2, 3]", list(mach.getAllCoordinates()));

      // Both files live in the working directory: the program reads its keyword list from
      // keywords.dat and writes results.csv, so the finally block deletes them.
      Path keywords = Path.of("keywords.dat");
      Path results = Path.of("results.csv");
      Files.write(keywords, Arrays.asList("SPEED", "T_EXHAUST@L[DEG_C]", "BARO[KPA]"));
      // The program finds its properties through this system property.
      System.setProperty("mach_properties", "conf/pam.properties");
      try {
         pam_channel_characterization.main(new String[0]);
         List<String> lines = Files.readAllLines(results);
         // Each column gets its unit, SPEED gets its default RPM, and BARO gets its full name,
         // BAROMETER.
         assertEquals("SPEED[RPM],T_EXHAUST@L[DEG_C],BAROMETER[KPA]", lines.get(0));
         // HD13P0101!CTC points 1-3 (the barometer changes at 3), HD13P0102!CTC point 1; not the
         // 2019 point nor the RMC testid
         assertEquals(Arrays.asList("1800.0", "482.222", "101.321"), rounded(lines.get(3)));
         assertEquals(Arrays.asList("1200.0", "415.556", "99.898"), rounded(lines.get(6)));
         assertEquals(Arrays.asList("1800.0", "471.111", "100.914"), rounded(lines.get(7)));
         assertEquals(8, lines.size());
      } finally {
         System.clearProperty("mach_properties");
         Files.deleteIfExists(keywords);
         Files.deleteIfExists(results);
      }
   }

   /**
    * Joins each coordinate's toString in List form, for example "[1, 2, 3]".
    */
   private static String list(MachDataSetCoordinates coordinates) {
      List<String> points = new ArrayList<String>();
      for (MachDataSetCoordinate c : coordinates) {
         points.add(c.toString());
      }
      return points.toString();
   }

   private static List<String> rounded(String line) {
      String[] fields = line.split(",");
      for (int i = 0; i < fields.length; i++) {
         double d = Double.parseDouble(fields[i]);
         // Whole numbers keep their Double.toString form ("1800.0"), while others are cut to three
         // decimals ("482.2222" becomes "482.222"), so converted values compare without
         // floating-point noise.
         fields[i] = d == Math.rint(d) ? Double.toString(d) : String.format("%.3f", d);
      }
      return Arrays.asList(fields);
   }

   @Test
   void fuelCodeTwoSelectsHD13WhoseEngineCalculatesBmep() {
      // HD13P0201!CTC: FUEL_CODE 2 triggers HD13; TORQUE 1200, 1500, 1300 LB*FT, DISPLACEMENT 12.8 L
      List<List<MachRetrievalValue>> rows = mach.getResults("HD13P0201!CTC", "1-3", Arrays.asList("BMEP[KPA]"),
            MachValidationLevel.STRICT, null, 1.0, null, null, null, null, null, null).getRetrievalValues();
      // For the first point, 1200 LB*FT is 1626.98 N*M; times 4 pi that is 20445, and over 12.8 L
      // it gives 1597.3 KPA.
      double[] torque = { 1200, 1500, 1300 };
      for (int i = 0; i < torque.length; i++) {
         MachValue bmep = rows.get(i).get(0).getKeywordValue();
         // BMEP is computed, not read from stored data.
         assertEquals(MachValueSources.CALCULATED, bmep.getValueSource());
         // BMEP = 4 pi TORQUE / DISPLACEMENT, TORQUE in N*M (1.3558179483314 per LB*FT): N*M per L is KPA
         assertEquals(4 * Math.PI * torque[i] * 1.3558179483314 / 12.8, bmep.getDoubleValue(), 1e-6);
      }
   }

   @Test
   void diffsReportValuesBeyondTolerance() throws Exception {
      // Each file holds a header row of keywords, a row of units, then one row per data point.
      Path one = dir.resolve("one.out");
      Path two = dir.resolve("two.out");
      Files.write(one, Arrays.asList("POINT,TORQUE,P_BOOST@L,T_EXHAUST,NOTE",
            "NONE,N*M,KPA,DEG_F,COMPUTED",
            "1,1000.0,200.0,0.1000000E+32,a",
            "2,1000.0,200.0,900.0,b"));
      Files.write(two, Arrays.asList("POINT,TORQUE,P_BOOST@L,T_EXHAUST,NOTE",
            "NONE,N*M,KILOPASCAL,F,COMPUTED",
            "1,1000.4,201.0,1.0,x",
            "2,1001.0,201.0,2.e+31,y"));
      // The tolerance under P_BOOST applies to the P_BOOST@L column: 201 against 200 is off by
      // 0.005, which is within 0.01, so it is not reported.
      Map<String, Double> tolerances = Collections.singletonMap("P_BOOST", 0.01);

      // PAMDiffs prints its differences to System.out, so the stream is captured here and restored
      // in finally for later output.
      PrintStream out = System.out;
      ByteArrayOutputStream captured = new ByteArrayOutputStream();
      System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
      boolean same;
      try {
         same = new PAMDiffs(new String[] { one.toString(), two.toString() }, "HD13P0101!CTC", mach, new HashSet<String>())
               .isSame(tolerances);
      } finally {
         System.setOut(out);
      }
      // unit spellings of one unit pass; within 5e-4 or the column's tolerance passes
      assertTrue(same);
      // Only point 2 TORQUE is printed: 1001 against 1000 is off by 1e-3, above 5e-4, while 1000.4
      // at point 1 is off by only 4e-4.
      assertEquals("Datapoint 2 column TORQUE 1: 1000.0 2: 1001.0", captured.toString(StandardCharsets.UTF_8).trim());

      // The second file now holds point 1 only and the first file's unit spellings, so the two
      // files differ in their number of points.
      Files.write(two, Arrays.asList("POINT,TORQUE,P_BOOST@L,T_EXHAUST,NOTE",
            "NONE,N*M,KPA,DEG_F,COMPUTED",
            "1,1000.0,200.0,0.1000000E+32,a"));
      assertFalse(new PAMDiffs(new String[] { one.toString(), two.toString() }, "HD13P0101!CTC", mach, new HashSet<String>())
            .isSame(tolerances));
   }

   @Test
   void modelTypeBAndSpcUncertainties() {
      List<String> items = Arrays.asList("SPEED", "TORQUE", "T_EXHAUST@L", "TORQUE*SPEED", "POWER");
      // PAMMUARead reads the properties as the PAM programs are started
      System.setProperty("mach_properties", "conf/pam.properties");
      List<MachRetrievalValue> row;
      try {
         // MachUncertaintyType.MODEL with coverage 2.0 asks for model and type B uncertainty on
         // every item of data point 1.
         row = mach.getResults("HD13P0101!CTC", "1", items, MachValidationLevel.STRICT, null, 2.0,
                               MachUncertaintyType.MODEL, null, null, null, null, null).getRetrievalValues().get(0);
      } finally {
         System.clearProperty("mach_properties");
      }
      // SPEED: MUA instance 10, normal +-2 (u 1) and rectangular +-0.5 (u 0.2887); coverage 2
      assertEquals(2 * Math.sqrt(1 + 0.25 / 3), row.get(0).getUncertainty().getDoubleValue(), 1e-9);
      // TORQUE: MUA standard deviation 3 and type B 4 LB*FT
      assertEquals(10.0, row.get(1).getUncertainty().getDoubleValue(), 1e-9);
      // MUA and type B combine as sqrt(3^2 + 4^2) = 5, and times 2 that is 10. Such a combination
      // is marked UNCERTAINTY, while type B alone is marked TYPE_B_UNCERTAINTY.
      assertEquals(MachValueSources.UNCERTAINTY, row.get(1).getUncertainty().getValueSource());
      // T_EXHAUST@L: type B of T_EXHAUST at site CTC, 2 DEG_F
      assertEquals(4.0, row.get(2).getUncertainty().getDoubleValue(), 1e-9);
      assertEquals(MachValueSources.TYPE_B_UNCERTAINTY, row.get(2).getUncertainty().getValueSource());
      // a product: relative uncertainties add in quadrature (TORQUE 1000, SPEED 1800)
      assertEquals(2 * Math.hypot(5.0 / 1000, Math.sqrt(1 + 0.25 / 3) / 1800),
                   row.get(3).getUncertainty().getDoubleValue() / row.get(3).getKeywordValue().getDoubleValue(), 1e-9);
      // a measured channel without a model or type B uncertainty has none
      assertNull(row.get(4).getUncertainty());

      // from data point 3 the MUA table drops TORQUE's instance: type B alone
      MachValue torque = mach.getResults("HD13P0101!CTC", "3", items, MachValidationLevel.STRICT, null, 1.0,
                                         MachUncertaintyType.MODEL, null, null, null, null, null)
            .getRetrievalValues().get(0).get(1).getUncertainty();
      // With coverage 1.0, the type B value of 4 comes back unchanged.
      assertEquals(4.0, torque.getDoubleValue(), 1e-9);
      assertEquals(MachValueSources.TYPE_B_UNCERTAINTY, torque.getValueSource());

      // SPC: the spread of SPEED over all points of the data set (1800, 1500, 1200)
      assertEquals(300.0, mach.getResults("HD13P0101!CTC", "1", Arrays.asList("SPEED"), MachValidationLevel.STRICT, null, 1.0,
                                          MachUncertaintyType.SPC, "", "", null, null, null)
            .getRetrievalValues().get(0).get(0).getUncertainty().getDoubleValue(), 1e-9);
   }
}
