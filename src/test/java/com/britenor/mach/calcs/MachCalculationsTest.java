/*
 * Checks the component calculations configured for the unit under test through one Mach. The Mach
 * is built in @BeforeAll from NamingAndOds over a static temp dir and closed in @AfterAll. Most
 * tests go through values(), which sets the data set name and retrieves keywords at a coordinate
 * list, giving rows in coordinate order and cells in item order. Other tests reach directly into
 * the mediator's configurator, ports and coordinate data. The Mach and mediator are shared, so
 * anything a test creates on them, such as the Engine~L2 copy, remains for later tests. Coordinate
 * n is point n+1 of the data.
 */
package com.britenor.mach.calcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDiagnosticLevel;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.calcs.scripting.MachScriptInput;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.prog.data_gui.MachDataGUILocalImpl;
import com.britenor.mach.prog.data_gui.RetrievalInputs;
import com.britenor.mach.util.MachLib;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.NamingAndOds;

/**
 * The component calculations of the shipped unit under test (conf/mach_data.sql) on the ODS
 * stand-in's data: calculated keywords, aggregates, keyword scripts, failure values and the
 * diagnostic report.
 */
class MachCalculationsTest {

   @TempDir
   static Path               dir;
   private static NamingAndOds services;
   private static Mach       mach;
   private static Properties properties;

   @BeforeAll
   static void start() throws Exception {
      services = new NamingAndOds(dir);
      int port = services.port;
      properties = services.machProperties();
      mach = new Mach(properties);
   }

   @AfterAll
   static void stop() throws Exception {
      // The null checks let cleanup run even when start failed before creating the services or the
      // Mach.
      if (mach != null) {
         mach.close();
      }
      if (services != null) {
         services.close();
      }
   }

   /**
    * Sets the data set name on the shared Mach, then resolves coordinate text such as "0;6" into
    * two coordinates, so rows.get(1) belongs to the second. An empty second list and STRICT
    * validation are passed, and a null result fails with the mediator's messages as the failure
    * text.
    */
   private static List<List<MachRetrievalValue>> values(String dataSet, String coordinates, String... items) {
      mach.createDataSetName(dataSet);
      List<List<MachRetrievalValue>> rows = mach.getResults(mach.getCoordinates(coordinates), Arrays.asList(items),
                                                            Arrays.<String>asList(), MachValidationLevel.STRICT);
      assertNotNull(rows, mach.getMessages().toString());
      return rows;
   }

   private static Double number(MachRetrievalValue value) {
      // Null when there is no keyword value, and also when a keyword value holds no double, as the
      // failed calculations below do.
      return value.getKeywordValue() == null ? null : value.getKeywordValue().getDoubleValue();
   }

   @Test
   void componentCalculationsYieldCalculatedKeywords() {
      // points 1 and 7 of the full-load curve
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "0;6", "FUEL_DENSITY", "FUEL_VOLUME_FLOW",
                                                   "TIME_ELAPSED", "TIME_INTERVAL[MIN]");
      // no fuel temperature at point 1: 999.1 kg/m^3 times the specific gravity 0.838
      assertEquals(837.2458, number(rows.get(0).get(0)), 1e-9);
      assertEquals(MachValueSources.CALCULATED, rows.get(0).get(0).getKeywordValue().getValueSource());
      // Volume flow is mass flow over density, times 1000: 36.07 / 837.2458 × 1000 ≈ 43.08.
      assertEquals(36.07 / 837.2458 * 1000, number(rows.get(0).get(1)), 1e-9);
      // No. 2 diesel at 42 C
      double density = number(rows.get(1).get(0));
      // Density at point 7 depends on the fuel temperature, so only a band of ±4 around 832 is
      // asserted, and the flow is checked against whatever density came back.
      assertEquals(832.0, density, 4.0);
      assertEquals(84.13 / density * 1000, number(rows.get(1).get(1)), 1e-9);
      // TIME_ELAPSED is 0 at the first point and 1440 at point 7; TIME_INTERVAL is requested in
      // minutes through its bracketed unit.
      assertEquals(0.0, number(rows.get(0).get(2)));
      assertEquals(1440.0, number(rows.get(1).get(2)), 1e-9);
      assertEquals(4.0, number(rows.get(1).get(3)), 1e-9);
   }

   @Test
   void everyComponentYieldsItsCalculatedKeywords() {
      Set<String> keywords = new TreeSet<String>();
      Set<String> components = new TreeSet<String>();
      // The external calculations map each calculated keyword to the component that computes it,
      // so keywords come from the keys and components from the values.
      for (Map.Entry<MachKeyword, MachComponentCalculations> e : mach.getMediator().getConfigurator().getExternalCalculations()
            .getCalculations().entrySet()) {
         // copies made for logger keywords aside
         if (e.getValue().getComponentName().contains("~")) {
            continue;
         }
         keywords.add(e.getKey().getName());
         components.add(e.getValue().getComponentName());
      }
      // all 22 components but the two banks, which only feed their aggregate, and the aggregate
      assertEquals(21, components.size(), components.toString());
      // NATURALLY_ASPIRATED gives no number for this unit, as failedCalculationsGiveFailureValues
      // shows, so it is left out of the check below.
      keywords.remove("NATURALLY_ASPIRATED");
      // The same TreeSet supplies the item array and drives the loop, so cell i matches the i-th
      // keyword in sorted order.
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "5", keywords.toArray(new String[0]));
      int i = 0;
      for (String keyword : keywords) {
         MachRetrievalValue value = rows.get(0).get(i++);
         assertTrue(number(value) != null || value.getKeywordValue().getStringValue() != null, keyword);
      }
   }

   @Test
   void portStatesFollowLinksAndInheritancePolicies() {
      // point 6: air 2303.4 kg/h, baro 98.5 kPa, compressor outlet 339 kPa, EGR 12 %, fuel 83.76 kg/h
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "5", "CHARGE_AIR_FLOW", "COMP_PRESSURE_RATIO",
                                                   "EGR_FLOW", "INTAKE_FLOW", "EXHAUST_FLOW", "TAILPIPE_FLOW",
                                                   "LEFT_TURBINE_FLOW", "SCR_FLOW", "RIGHT_STACK_FLOW");
      List<MachRetrievalValue> row = rows.get(0);
      // the compressor outlet takes the flow of its inlet, which takes it from the ambient air
      assertEquals(2303.4, number(row.get(0)), 1e-9);
      // the inlet pressure is the barometer, passed down the link; the outlet's is its own
      assertEquals(339.0 / 98.5, number(row.get(1)), 1e-12);
      // EGR is 12 % of the intake, so it equals air × 12 / 88: 2303.4 × 12 / 88 ≈ 314.10, and
      // 314.10 / (2303.4 + 314.10) = 0.12.
      double egr = 2303.4 * 12 / 88;
      assertEquals(egr, number(row.get(2)), 1e-9);
      assertEquals(2303.4 + egr, number(row.get(3)), 1e-9);
      // Exhaust adds fuel to the intake, and the tailpipe sees air plus fuel, 2387.16. Half of
      // that, 1193.58, goes to the left turbine, and 0.8 of the half, 954.864, goes to both the
      // SCR and the right stack.
      assertEquals(2303.4 + egr + 83.76, number(row.get(4)), 1e-9);
      assertEquals(2303.4 + 83.76, number(row.get(5)), 1e-9);
      assertEquals((2303.4 + 83.76) / 2, number(row.get(6)), 1e-9);
      assertEquals((2303.4 + 83.76) / 2 * 0.8, number(row.get(7)), 1e-9);
      assertEquals(number(row.get(7)), number(row.get(8)), 1e-12);
   }

   @Test
   void propertiesAtKnownPoints() {
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "5", "FUEL_STOICH_FA", "EXHAUST_PHI", "EXHAUST_O2",
                                                   "COMP_SURGE_FLOW_PARAMETER", "COOLANT_DENSITY", "AIR_MW", "GSEB_SHAFT",
                                                   "BRAKE_THERMAL_EFFICIENCY");
      List<MachRetrievalValue> row = rows.get(0);
      // CH1.85: 0.2096 / (1 + 1.85 / 4) * (12.01 + 1.008 * 1.85) / 28.965
      double stoich = 0.2096 / (1 + 1.85 / 4) * (12.01 + 1.008 * 1.85) / 28.965;
      assertEquals(stoich, number(row.get(0)), 1e-12);
      // The equivalence ratio is the fuel-air ratio over the stoichiometric one: 83.76 / 2303.4 ≈
      // 0.03636, and stoich ≈ 0.06865, giving about 0.530.
      assertEquals(83.76 / 2303.4 / stoich, number(row.get(1)), 1e-9);
      // lean diesel exhaust, wet: about 9 % oxygen
      assertEquals(0.094, number(row.get(2)), 0.005);
      // surge line of TC45V.cmap between pressure ratios 3.0 and 3.5
      assertEquals(0.058 + (339.0 / 98.5 - 3.0) / 0.5 * 0.010, number(row.get(3)), 1e-12);
      // 50 % ethylene glycol by volume at 85.5 C
      assertEquals(1025.0, number(row.get(4)), 10.0);
      // humid air, 0.0083 kg/kg
      assertEquals(28.82, number(row.get(5)), 0.02);
      // the energy balance's shaft share is the brake thermal efficiency, a keyword expression
      double efficiency = 420.9e3 / (83.76 / 3600 * 42.8e6);
      assertEquals(efficiency, number(row.get(7)), 1e-12);
      assertEquals(efficiency, number(row.get(6)), 1e-9);
   }

   @Test
   void rescaledFractionsGiveDualFractionsSummingToOne() {
      mach.createDataSetName("[MEASUREMENT-ID]0-1");
      // The coordinate data for point 3 gives the port somewhere to store its internal keywords.
      MachCoordinateData data = mach.getMediator().getDataStore().getCoordinateData(mach.createDataSetCoordinate("2"));
      MachPort port = mach.getMediator().getConfigurator().findMCC("GasSupply").findPort("GasOut");
      MachGaseousPortType type = (MachGaseousPortType) port.getPortType();
      // initialize runs before any species are set on the port type.
      type.initialize();
      // CH4 0.5 and N2 0.495 sum to 0.995, so they are rescaled before the mass fractions are taken
      assertEquals(0, type.setMoleSpecies(new String[] { "ch4", "n2" }, new double[] { 0.5, 0.495 }, data, port,
                                          new ArrayList<String>()));
      // The mass fractions come from the rescaled mole fractions, so they must add to 1 within
      // rounding.
      double ch4 = data.getValue(port.getInternalKeyword("mass_ch4")).getValue().getValueInCoherentUnits();
      double n2 = data.getValue(port.getInternalKeyword("mass_n2")).getValue().getValueInCoherentUnits();
      assertEquals(1.0, ch4 + n2, 1e-12);

      // The coordinate data is fetched again for the reverse case, where the same numbers are
      // given as mass fractions and mole fractions are derived.
      data = mach.getMediator().getDataStore().getCoordinateData(mach.createDataSetCoordinate("2"));
      assertEquals(0, type.setMassSpecies(new String[] { "ch4", "n2" }, new double[] { 0.5, 0.495 }, data, port,
                                          new ArrayList<String>()));
      ch4 = data.getValue(port.getInternalKeyword("mole_ch4")).getValue().getValueInCoherentUnits();
      n2 = data.getValue(port.getInternalKeyword("mole_n2")).getValue().getValueInCoherentUnits();
      assertEquals(1.0, ch4 + n2, 1e-12);
   }

   @Test
   void blendFractionsGivenAsPercentagesAverageTheCompositions() {
      mach.createDataSetName("[MEASUREMENT-ID]0-1");
      MachCoordinateData data = mach.getMediator().getDataStore().getCoordinateData(mach.createDataSetCoordinate("2"));
      // The keys are copied into a list first, so writing to the map inside the loop cannot
      // disturb the iteration.
      for (MachKeyword keyword : new ArrayList<MachKeyword>(data.getAllParameterValues().keySet())) {
         if (keyword.getName().equals("BLEND_FRACTION_1")) {
            MachValue stored = data.getAllParameterValues().get(keyword).getValue();
            // The replacement keeps the stored unit and value source and changes only the number,
            // to 100.0, a fraction given as a percentage.
            data.getAllParameterValues().put((MachParameterKeyword) keyword, (MachParameterValue) MachLib.createKeywordValue(keyword,
                  new MachValue.Builder().setDoubleValue(100.0).setUnit(stored.getUnit()).setValueSource(stored.getValueSource()).build()));
         }
      }
      MachComponentCalculations blend = mach.getMediator().getConfigurator().findMCC("FuelBlend");
      // initializePorts fills the ports' internal keywords from this data; with the whole blend
      // taken from input 1, the output's average carbon must equal input 1's.
      blend.initializePorts(data, new ArrayList<String>());
      MachPort in = blend.findPort("FuelIn1");
      MachPort out = blend.findPort("FuelOut");
      double carbon = data.getValue(in.getInternalKeyword("fuel_average_composition_C")).getValue().getValueInCoherentUnits();
      assertTrue(carbon > 0.0);
      assertEquals(carbon, data.getValue(out.getInternalKeyword("fuel_average_composition_C")).getValue().getValueInCoherentUnits(), 1e-12);
   }

   @Test
   void loggerKeywordIsCalculatedByACopyOfItsComponent() {
      // The copy does not exist until a ~L2 keyword is requested; it is then created and stays on
      // the shared configurator.
      assertNull(mach.getMediator().getConfigurator().findMCC("Engine~L2"));
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "5", "BRAKE_THERMAL_EFFICIENCY~L2");
      // This is the same worked value as BRAKE_THERMAL_EFFICIENCY, about 0.4227.
      assertEquals(420.9e3 / (83.76 / 3600 * 42.8e6), number(rows.get(0).get(0)), 1e-12);
      assertNotNull(mach.getMediator().getConfigurator().findMCC("Engine~L2"));
   }

   @Test
   void scriptInputsAreParsedAndEvaluated() {
      mach.createDataSetName("[MEASUREMENT-ID]0-1");
      MachCoordinateData data = mach.getMediator().getDataStore().getCoordinateData(mach.createDataSetCoordinate("6"));
      // The text assigns r from f with three named arguments: a keyword, a quoted string and an
      // expression; the lower-case torque resolves to the same 1950.0 as TORQUE.
      MachScriptInput input = new MachScriptInput("r = f(a = TORQUE; b = \"text\"; c = torque / DISPLACEMENT)", mach.getMediator(), "BMEP");
      // The internal keyword is set before parse, and each script test here keeps that order.
      input.setMik(mach.getMediator().getInternalKeywordFactory().getKeyword("I_Engine.bmep"));
      input.parse();
      assertTrue(input.isParsed());
      assertEquals("f", input.getFunction());
      assertEquals("r", input.getResultsVariable());
      assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(input.getScriptVariables()));
      input.evaluate(data);
      // At point 7, torque is 1950.0 and displacement 14.9, so c is 1950.0 / 14.9 ≈ 130.87; the
      // string passes through unchanged.
      assertEquals(Arrays.<Object>asList(1950.0, "text", 1950.0 / 14.9), Arrays.asList(input.getInputValues()));
      assertEquals(MachValueSources.CALCULATED, input.getValueSource());
   }

   @Test
   void scriptInputsKeepQuotedSpacesAndMayBeEmpty() {
      MachScriptInput input = new MachScriptInput("r = f(b = \"two words\")", mach.getMediator(), "BMEP");
      input.setMik(mach.getMediator().getInternalKeywordFactory().getKeyword("I_Engine.bmep"));
      input.parse();
      // A quoted literal is already among the input values after parse alone, with its inner space
      // kept and no evaluate call.
      assertEquals(Arrays.<Object>asList("two words"), Arrays.asList(input.getInputValues()));
      MachScriptInput none = new MachScriptInput("r = f()", mach.getMediator(), "BMEP");
      none.setMik(mach.getMediator().getInternalKeywordFactory().getKeyword("I_Engine.bmep"));
      // An empty argument list still parses, naming the function and leaving zero script
      // variables.
      none.parse();
      assertTrue(none.isParsed());
      assertEquals("f", none.getFunction());
      assertEquals(0, none.getScriptVariables().length);
   }

   @Test
   void scriptInputWithAGroupedArgumentKeepsItsFunction() {
      MachScriptInput input = new MachScriptInput("r = f(a = (TORQUE + 1) * 2)", mach.getMediator(), "BMEP");
      input.setMik(mach.getMediator().getInternalKeywordFactory().getKeyword("I_Engine.bmep"));
      // The parentheses inside the argument do not close the argument list, so the function stays
      // f and a is the only variable.
      input.parse();
      assertTrue(input.isParsed());
      assertEquals("f", input.getFunction());
      assertEquals(Arrays.asList("a"), Arrays.asList(input.getScriptVariables()));
   }

   @Test
   void aggregateAveragesTheBanks() {
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "0;6", "T_EXHAUST_MEAN");
      // At point 1 both banks report, and 452.0 is their mean; at point 7 the one remaining bank
      // value is taken, and the source changes to PARTIALLY_AGGREGATED.
      assertEquals(452.0, number(rows.get(0).get(0)), 1e-9);
      assertEquals(MachValueSources.CALCULATED, rows.get(0).get(0).getKeywordValue().getValueSource());
      // the right bank has no value at point 7
      assertEquals(544.0, number(rows.get(1).get(0)), 1e-9);
      assertEquals(MachValueSources.PARTIALLY_AGGREGATED, rows.get(1).get(0).getKeywordValue().getValueSource());
   }

   @Test
   void dataGUIRetrievesCalculatedKeywords() {
      MachDataGUILocalImpl gui = new MachDataGUILocalImpl(mach);
      // The coordinates are chosen by a SPEED of 1800 RPM rather than by index. The header cell
      // lists bare keyword names without units, and the last line of results[0] holds the values.
      String[][] results = gui.getResults(new RetrievalInputs.Builder(Arrays.asList("BMEP", "T_EXHAUST_MEAN[DEG_F]", "COMP_PRESSURE_RATIO"))
            .setDataSetName("[MEASUREMENT-ID]0-1").setCoordinates("SPEED", "RPM", "1800").build());
      assertEquals("BMEP,T_EXHAUST_MEAN,COMP_PRESSURE_RATIO", results[0][0]);
      List<String> row = MachLib.parseCSVQuotedString(results[0][results[0].length - 1], false);
      // Worked: 4π × 2233 ≈ 28,060.5, divided by 0.0149 ≈ 1,883,255, divided by 1000 ≈ 1883.3. The
      // exhaust mean of 535 comes back in DEG_F as 535 × 1.8 + 32 = 995.
      assertEquals(4 * Math.PI * 2233 / 0.0149 / 1000, Double.parseDouble(row.get(0)), 1e-6);
      assertEquals(535.0 * 1.8 + 32, Double.parseDouble(row.get(1)), 1e-9);
      assertEquals(339.0 / 98.5, Double.parseDouble(row.get(2)), 1e-12);
   }

   @Test
   void keywordScriptGivesItsResult() {
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-1", "6", "BMEP");
      // With torque 1950 at point 7: 4π × 1950 ≈ 24,504.4, divided by 0.0149 ≈ 1,644,591, divided
      // by 1000 ≈ 1644.6.
      assertEquals(4 * Math.PI * 1950 / 0.0149 / 1000, number(rows.get(0).get(0)), 1e-6);
   }

   @Test
   void failedCalculationsGiveFailureValues() {
      // the emissions measurement has no fuel code and no bank temperatures
      List<List<MachRetrievalValue>> rows = values("[MEASUREMENT-ID]0-3", "1", "FUEL_DENSITY", "T_EXHAUST_MEAN");
      // A failed calculation still returns a keyword value sourced CALCULATED, but its number is
      // null.
      assertNull(number(rows.get(0).get(0)));
      assertEquals(MachValueSources.CALCULATED, rows.get(0).get(0).getKeywordValue().getValueSource());
      assertNull(number(rows.get(0).get(1)));
      // the unit under test is not known to be naturally aspirated
      rows = values("[MEASUREMENT-ID]0-1", "0", "NATURALLY_ASPIRATED");
      assertNull(number(rows.get(0).get(0)));
      assertEquals(MachValueSources.CALCULATED, rows.get(0).get(0).getKeywordValue().getValueSource());
   }

   @Test
   void triggerConfiguresTheUnitUnderTestFromTheData() {
      Properties noUut = new Properties();
      // A copy, so removing the unit-under-test key leaves the shared properties intact.
      noUut.putAll(properties);
      noUut.remove("com.britenor.mach.configs.uut");
      Mach other = new Mach(noUut);
      try {
         // Without the key, no unit under test is set until data is read; the first retrieval
         // picks HD13 from the data and then gives the same BMEP as the shared Mach.
         assertNull(other.getMediator().getConfigurator().getUutName());
         other.createDataSetName("[MEASUREMENT-ID]0-1");
         // FUEL_CODE 2 calls for HD13
         List<List<MachRetrievalValue>> rows = other.getResults(other.getCoordinates("6"), Arrays.asList("BMEP"),
                                                                Arrays.<String>asList(), MachValidationLevel.STRICT);
         assertEquals("HD13", other.getMediator().getConfigurator().getUutName());
         assertEquals(4 * Math.PI * 1950 / 0.0149 / 1000, number(rows.get(0).get(0)), 1e-6);
      } finally {
         other.close();
      }
   }

   @Test
   void diagnosisShowsTheInputsOfACalculatedKeyword() {
      // found once already: the diagnosis calculates it again
      values("[MEASUREMENT-ID]0-1", "6", "BMEP", "T_EXHAUST_MEAN");
      MachDataSetCoordinate coordinate = mach.createDataSetCoordinate("6");
      // The diagnostic lines are joined into one HTML string. The report names the computing
      // component, gives each input keyword with its value and unit in a table row, and names the
      // script with its version.
      String html = String.join("\n", mach.getValues().getDiagnosticResults(coordinate, mach.getMediator().getKeyword("BMEP"),
            null, null, null, 2.0, MachDiagnosticLevel.STANDARD, null, null, null, null));
      assertTrue(html.contains("Calculated by component Engine"), html);
      assertTrue(html.contains("<th align=\"left\">TORQUE</th><td>1950.0[N*M]</td>"), html);
      assertTrue(html.contains("<th align=\"left\">DISPLACEMENT</th><td>14.9[L]</td>"), html);
      assertTrue(html.contains("script bmep version 1"), html);

      html = String.join("\n", mach.getValues().getDiagnosticResults(coordinate, mach.getMediator().getKeyword("T_EXHAUST_MEAN"),
            null, null, null, 2.0, MachDiagnosticLevel.STANDARD, null, null, null, null));
      // For the aggregate, the report lists the two bank internal keywords it averages, comma
      // separated.
      assertTrue(html.contains("I_LeftBank.exhaustTemperature, I_RightBank.exhaustTemperature"), html);
   }
}
