/*
 * Checks the rules the Mach core applies on its own, without data: IntegerList parsing, coordinate
 * range iteration, unit conversion through a coherent unit, the CSV layout written by
 * MachResultsFormatting, and ODSDataSetName's refusal of malformed names. Each test builds its own
 * objects. The last test collects refusal messages on a MachMediator built from a single template
 * property.
 */
package com.britenor.mach.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachResultsFormatting;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.ods.ODSDataSetName;
import com.britenor.ods.ODSLib;
import com.britenor.pam.extend.IntegerList;
import com.britenor.pam.impl.PAMDataSetCoordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The rules the Mach core rests on: coordinate lists, unit conversion, the CSV layout and the data
 * set name forms that are refused before ODS is asked.
 */
class MachRulesTest {

   @Test
   void coordinateListsParseIntoItemsAndRanges() {
      IntegerList list = new IntegerList();
      // populate returns null on success and something non-null on failure. Spaces around the dash
      // are tolerated, and both ';' and ',' separate entries, so this gives the range 1–3 and then
      // the items 7 and 9 in order.
      assertNull(list.populate("1 - 3; 7,9"));
      assertTrue(list.isNextARange());
      assertArrayEquals(new int[] { 1, 3 }, list.getNextRange());
      assertEquals(7, list.getNextItem());
      assertEquals(9, list.getNextItem());
      assertTrue(list.isFinished());

      // the form ODSDataStore.convertToRangeImpl builds without a channel
      assertNull(list.populate(":10-20"));
      assertArrayEquals(new int[] { 10, 20 }, list.getNextRange());

      // Two dashes in one entry and a non-numeric token are both refused.
      assertNotNull(new IntegerList().populate("1-2-3"));
      assertNotNull(new IntegerList().populate("A"));
   }

   @Test
   void coordinatesIterateThroughTheirRanges() {
      MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
      // Ranges are inclusive, so 2 to 4 expands to 2, 3, 4, and a null end gives the single
      // coordinate 7; all are visited in insertion order.
      coordinates.addRange(PAMDataSetCoordinate.build(2, null), PAMDataSetCoordinate.build(4, null));
      coordinates.addRange(PAMDataSetCoordinate.build(7, null), null);
      List<String> seen = new ArrayList<String>();
      for (MachDataSetCoordinate c : coordinates) {
         seen.add(c.toString());
      }
      assertEquals(Arrays.asList("2", "3", "4", "7"), seen);
   }

   @Test
   void unitsConvertThroughTheCoherentUnit() {
      MachQuantityType temperature = new MachQuantityType("Temperature", "", null);
      MachQuantityType pressure = new MachQuantityType("Pressure", "", null);
      // The coherent value is (value + bias) × factor: 100 DEG_C is (100 + 273.15) × 1 = 373.15 K,
      // and 212 DEG_F is (212 + 459.67) × 5/9 = 373.15 K as well.
      MachUnit kelvin = new MachUnit.Builder().setName("K").setQuantityType(temperature).setFactor(1.0).setBias(0.0).build();
      MachUnit celsius = new MachUnit.Builder().setName("DEG_C").setQuantityType(temperature).setFactor(1.0).setBias(273.15).build();
      MachUnit fahrenheit = new MachUnit.Builder().setName("DEG_F").setQuantityType(temperature)
            .setFactor(5.0 / 9.0).setBias(459.67).build();
      MachUnit kpa = new MachUnit.Builder().setName("KPA").setQuantityType(pressure).setFactor(1000.0).setBias(0.0).build();
      // Only temperature gets a coherent unit; pressure is left without one.
      temperature.setCoherentUnit(kelvin);

      // The target unit comes first and the source second: 100 DEG_C goes to 373.15 K and back out
      // through DEG_F as 373.15 × 9/5 − 459.67 = 212.
      assertEquals(212.0, MachLib.convert(fahrenheit, celsius, 100.0), 1e-9);
      assertEquals(373.15, MachLib.convert(kelvin, celsius, 100.0), 1e-9);
      // Converting between units of different quantity types throws instead of returning a number.
      assertThrows(MachRuntimeException.class, () -> MachLib.convert(kpa, celsius, 1.0));

      MachValue stored = new MachValue.Builder().setDoubleValue(100.0).setUnit(celsius)
            .setValueSource(MachValueSources.STORED_VALUE).build();
      // MachValues.convert carries the value source over and replaces the unit along with the
      // number.
      MachValue converted = MachValues.convert(stored, fahrenheit);
      assertEquals(212.0, converted.getDoubleValue(), 1e-9);
      assertEquals(fahrenheit, converted.getUnit());
      assertEquals(MachValueSources.STORED_VALUE, converted.getValueSource());
      // a unit of another quantity type leaves the value as stored
      assertEquals(stored, MachValues.convert(stored, kpa));
   }

   @Test
   void resultsFormatAsKeywordUnitSourceRowsThenOneRowPerCoordinate() {
      MachQuantityType misc = new MachQuantityType("Miscellaneous", "", null);
      MachUnit none = new MachUnit.Builder().setName("NONE").setQuantityType(misc).build();
      // Each constant item takes its text as its name, which becomes its header cell.
      MachRetrievalItem one = MachRetrievalItem.constant("1", 1.0);
      MachRetrievalItem two = MachRetrievalItem.constant("2.5", 2.5);
      MachValue v = new MachValue.Builder().setDoubleValue(1.0).setUnit(none).setValueSource(MachValueSources.CALCULATED).build();
      MachValue text = new MachValue.Builder().setStringValue("a,b").setUnit(none).setValueSource(MachValueSources.CALCULATED).build();
      List<List<MachRetrievalValue>> values = new ArrayList<List<MachRetrievalValue>>();
      values.add(Arrays.asList(new MachRetrievalValue(one, v, null), new MachRetrievalValue(two, text, null)));
      // A null row still produces a line with one empty cell per item, hence "," for two items.
      values.add(null);

      List<String> lines = new MachResultsFormatting(false).getResults(values, false, Arrays.asList(one, two));
      // The lines are the keyword[unit] headers, the unit row, the value-source row, then one line
      // per value row; the text a,b is quoted because it holds the separator.
      assertEquals(Arrays.asList("1[NONE],2.5[NONE]", "NONE,NONE", "CALCULATED,CALCULATED", "1.0,\"a,b\"", ","), lines);
      assertEquals(Arrays.asList("1.0", "a,b"), MachLib.parseCSVQuotedString(lines.get(3), false));
      // With true the quotes stay in the parsed cell; with false they are stripped.
      assertEquals(Arrays.asList("1.0", "\"a,b\""), MachLib.parseCSVQuotedString(lines.get(3), true));
   }

   @Test
   void malformedDataSetNamesAreRefusedWithTheirMessages() {
      Properties properties = new Properties();
      // the template of conf/mach.properties: ODSDataSetName derives its keys once per JVM
      properties.setProperty("com.britenor.mach.ods.template",
                             "[ODS-PATH]/[Program]${1}/[Mode]${2}/[Test]${3}/[TestID]${4}/[Measurement]${5};1");
      // The mediator collects the refusal messages, so it is passed into each getODSDataSetName
      // call and read back afterwards.
      MachMediator mediator = new MachMediator(properties);

      // Each refused name returns null and appends one message, so the list holds NOT_2_PARTS for
      // A!B!C and then BAD_PATH for P/M, in call order.
      assertNull(ODSDataSetName.getODSDataSetName("A!B!C", mediator, null));
      assertNull(ODSDataSetName.getODSDataSetName("P/M", mediator, null));
      List<String> messages = mediator.getMessages();
      assertEquals(Arrays.asList(ODSLib.getMsg(ODSDataSetName.NOT_2_PARTS, "A!B!C"),
                                 ODSLib.getMsg(ODSDataSetName.BAD_PATH, "P/M")), messages);
   }
}
