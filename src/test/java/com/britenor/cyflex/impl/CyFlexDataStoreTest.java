package com.britenor.cyflex.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.header.MachRetrievalResults;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CyFlex pseudo-realtime data store through the Mach API, on the simulated test cell with
 * conf/cyflex.properties: live channels, engine-spec parameters, a calculated keyword, and the
 * spec-file rules it rests on.
 */
class CyFlexDataStoreTest {

   @TempDir
   Path dir;

   /**
    * A fresh Properties object per call, so the second test's setProperty and remove calls cannot
    * leak into the first.
    */
   private static Properties properties() throws Exception {
      Properties properties = new Properties();
      try (FileReader in = new FileReader("conf/cyflex.properties")) {
         properties.load(in);
      }
      return properties;
   }

   private static List<String> row(MachRetrievalResults r, int line) {
      return MachLib.parseCSVQuotedString(r.toCSV(true, false).get(line), false);
   }

   @Test
   void liveChannelsSpecParametersAndCalculatedKeywords() throws Exception {
      Mach mach = new Mach(properties());
      try {
         MachRetrievalResults r = mach.getResults("CYFLEX", "1",
               Arrays.asList("SPEED", "T_OIL[DEG_F]", "OPERATOR", "DISPLACEMENT", "ENGINE_MODEL", "TORQUE[N*M]", "BMEP[PA]"),
               MachValidationLevel.STRICT, null, 1.0, null, "", null, null, null, null);
         assertNotNull(r, mach.getMessages().toString());
         // A bracketed unit in the request shows up in the unit row, so T_OIL[DEG_F] gives DEG_F,
         // while unbracketed SPEED reports RPM and the text items report CHARACTER.
         assertEquals(Arrays.asList("RPM", "DEG_F", "CHARACTER", "L", "CHARACTER", "N*M", "PA"), row(r, 1));
         List<String> values = row(r, 3);
         // Live channels fluctuate, so speed only has to be within 5 of 1800 and oil temperature
         // within 1.5 of 220; the spec displacement must be exact.
         assertEquals(1800, Double.parseDouble(values.get(0)), 5.001);
         assertEquals(220, Double.parseDouble(values.get(1)), 1.501);
         assertEquals("cell12", values.get(2));
         assertEquals(12.8, Double.parseDouble(values.get(3)), 1e-9);
         assertEquals("HD13", values.get(4));
         // BMEP of the HD13 engine component: 4 pi torque / displacement
         double torque = Double.parseDouble(values.get(5));
         // Torque must be 1400 ± 10 before scaling by 1.3558179483314004; for example, 1400 gives
         // about 1898.1 N*M.
         assertEquals(1400 * 1.3558179483314004, torque, 10 * 1.3558179483314004 + 1e-6);
         // With the 12.8 L displacement written as 0.0128, a torque of 1898.1 N*M gives about
         // 1.8635e6 PA. The allowance 4π·0.2/0.0128 ≈ 196 PA equals a 0.2 N*M torque difference.
         assertEquals(4 * Math.PI * torque / 0.0128, Double.parseDouble(values.get(6)), 4 * Math.PI * 0.2 / 0.0128);
      } finally {
         mach.close();
      }
   }

   @Test
   void dartsSpecsEngineSpecValuesAndTheTestCellConnection() throws Exception {
      Path engineSpecs = dir.resolve("engine_specs");
      // fuel_code holds the non-integer 2.5, so FUEL_CODE reads back 0.0. The double-quoted model
      // keeps its space, and RATED_SPEED still yields 1800.0 despite its [rpm] suffix.
      Files.write(engineSpecs, Arrays.asList("[engine]", "ENGINE_NAME 'X'", "[parameters]", "fuel_code 2.5",
                                             "ENGINE_MODEL \"HD 13\"", "RATED_SPEED 1800[rpm]", "[test]", "TEST_CELL"));
      Path darts = dir.resolve("darts_specs");
      // The speed label names both SPEED and ENGINE_SPEED, which is why ENGINE_SPEED returns the
      // live 1800 below.
      Files.write(darts, Arrays.asList("$FixedMetaData", "test_mode S TEST_MODE", "$Measured", "speed N SPEED ENGINE_SPEED",
                                       "", "no_such_label N POWER", "$ECM", "fuel_rate N FUEL_RATE"));
      Properties properties = properties();
      properties.setProperty("com.britenor.mach.eng_specs", engineSpecs.toString());
      properties.setProperty("com.britenor.mach.darts_specs", darts.toString());
      Mach mach = new Mach(properties);
      try {
         MachRetrievalResults r = mach.getResults("CYFLEX", "1",
               Arrays.asList("ENGINE_SPEED", "FUEL_CODE", "ENGINE_MODEL", "RATED_SPEED", "TEST_CELL", "FUEL_RATE", "TEST_MODE", "POWER"),
               MachValidationLevel.FORGIVING, null, 1.0, null, "", null, null, null, null);
         assertNotNull(r, mach.getMessages().toString());
         List<String> values = row(r, 3);
         // a DARTS label feeds all its channels; a bad integer is stored as 0, quotes make text
         assertEquals(1800, Double.parseDouble(values.get(0)), 5.001);
         assertEquals(0.0, Double.parseDouble(values.get(1)));
         assertEquals("HD 13", values.get(2));
         assertEquals(1800.0, Double.parseDouble(values.get(3)));
         // a row too short is not read; only $Measured is; a label the test cell lacks is dropped
         for (int i = 4; i < 8; i++) {
            assertTrue(values.get(i).isEmpty(), values.toString());
         }
      } finally {
         mach.close();
      }

      // the connection-server facade refuses when no test cell is configured
      properties.remove("com.britenor.mach.cyflex.facade");
      // properties still carries both spec-file paths that the constructor accepted above, so the
      // facade key is the only difference.
      MachRuntimeException e = assertThrows(MachRuntimeException.class, () -> new Mach(properties));
      assertTrue(e.getMessage().contains("The CyFlex test cell is not available"), e.getMessage());
   }
}
