/*
 * Checks the gas property routines: air at a temperature, species enthalpy referred to the
 * elements at 298.15 K, gaseous fuel mixtures with per-species error codes and mole-fraction
 * normalization, and an ethylene glycol coolant range check. A failed lookup shows up as an error
 * code with a null or NaN result, and it posts messages to the test's mediator.
 */
package com.britenor.mach.props;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.britenor.mach.impl.MachMediator;

class GasPropTest {

    private final MachMediator mediator = new MachMediator(new Properties());
    private final List<String> notes = new ArrayList<>();

    @Test
    void dryAirAt300KThroughAirProp() {
        AirProp.AirProperties air = AirProp.airprop(300, 0, mediator, notes);
        // Gamma follows from cp / (cp - R): 1005 / (1005 - 287.1) = 1.400.
        assertEquals(1005, air.getCp(), 1.5);
        assertEquals(287.1, air.getR(), 0.1);
        assertEquals(1.400, air.getGamma(), 0.002);
        assertEquals(0, air.getIwarn());
    }

    @Test
    void enthalpyIsReferredToTheElementsAt298K() {
        // Enthalpy is in J/kmol, so the tolerance is 1 kJ/kmol.
        assertEquals(0, GasProp.gasprop("n2", 298.15, mediator, notes).getH(), 1.0e3);
        // heat of formation of water vapour, -241.8 MJ/kmol
        assertEquals(-241.83e6, GasProp.gasprop("h2o", 298.15, mediator, notes).getH(), 0.1e6);
    }

    @Test
    void unknownGasAndTemperatureOutOfRangeAreKeptPerFuel() {
        List<String> fuels = new ArrayList<>(Arrays.asList("ch4", "xx", "n2"));
        List<Double> y = new ArrayList<>(Arrays.asList(0.9, 0.05, 0.05));
        GaseousProp.GaseousProperties gp = GaseousProp.GaseousProperties(fuels, y, 300, mediator, notes);
        // Errors are kept per species in list order, so only "xx" is flagged, and the mixture's
        // warning becomes IERROR_EXIST.
        assertArrayEquals(new int[] { 0, GasProp.UNKNOWN_GAS, 0 }, gp.getErr());
        assertEquals(GaseousProp.IERROR_EXIST, gp.getIwarn());

        assertEquals(GasProp.TEMP_TOO_LOW, GasProp.gasprop("o2", 150, mediator, notes).getErr());
        GasProp.GasProperties hot = GasProp.gasprop("o2", 6000, mediator, notes);
        assertEquals(GasProp.TEMP_TOO_HIGH, hot.getErr());
        // Above the range, no enthalpy is given.
        assertNull(hot.getH());
        // The mediator is new for this test, so these three messages come from the unknown gas and
        // the two out-of-range temperatures.
        assertEquals(3, mediator.getMessages().size());
    }

    @Test
    void moleFractionsSlightlyOffOneAreNormalizedAndFarOffAreRejected() {
        List<String> fuels = Arrays.asList("ch4", "n2");
        // 0.9 / 1.005 + 0.105 / 1.005 sums to one, which makes this the reference for the
        // normalized case.
        GaseousProp.GaseousProperties exact = GaseousProp.GaseousProperties(fuels, new ArrayList<>(Arrays.asList(0.9 / 1.005, 0.105 / 1.005)), 300, mediator, notes);
        // 0.9 + 0.105 is 0.5% off one: normalized with a warning
        GaseousProp.GaseousProperties near = GaseousProp.GaseousProperties(fuels, new ArrayList<>(Arrays.asList(0.9, 0.105)), 300, mediator, notes);
        assertEquals(GaseousProp.MOLES_NORMALIZED, near.getIwarn());
        assertEquals(exact.getR(), near.getR(), 1e-9);
        // 0.9 + 0.12 = 1.02 is two percent off one, too far to normalize, so no gas constant is
        // given.
        GaseousProp.GaseousProperties far = GaseousProp.GaseousProperties(fuels, new ArrayList<>(Arrays.asList(0.9, 0.12)), 300, mediator, notes);
        assertEquals(GaseousProp.MOLES_NOT_NORMALIZED, far.getIwarn());
        assertNull(far.getR());
    }

    @Test
    void ethyleneGlycolAbove600FIsOutOfRange() {
        CoolantProp coolant = new CoolantProp();
        coolant.setCoolantType(CoolantProp.CoolantType.EG);
        // 600 K is 620.33 F, past the tables' 600 F
        CoolantProp.CoolantProperties hot = coolant.getPropertiesByMass(600, 0.5, mediator, notes);
        assertEquals(1, hot.getErr());
        // JUnit's assertEquals on doubles treats two NaN values as equal, so these lines check for
        // NaN.
        assertEquals(Double.NaN, hot.getCp());
        assertEquals(Double.NaN, hot.getH());
    }
}
