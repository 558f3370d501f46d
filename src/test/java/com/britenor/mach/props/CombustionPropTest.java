/*
 * Checks CombustionProp.CombustionProperties on equilibrium mole fractions of burned
 * carbon-hydrogen fuels made by fuel(). One case compares stoichiometric methane with known
 * fractions, another checks that rich products keep the fuel's and air's atom ratios, and a third
 * checks the error codes, the zeroed fractions and the messages left on the mediator.
 */
package com.britenor.mach.props;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.britenor.mach.calcs.MachAverageComposition;
import com.britenor.mach.impl.MachMediator;

class CombustionPropTest {

    /**
     * JUnit makes a new instance for each test, so the message count in errorCodes covers only
     * that test's calls.
     */
    private final MachMediator mediator = new MachMediator(new Properties());
    private final List<String> notes = new ArrayList<>();
    private final List<String> gas = Arrays.asList(CombustionProp.getGAS());

    /**
     * N and O are zero, so the fuel holds only carbon and hydrogen.
     */
    private static MachAverageComposition fuel(double c, double h) {
        MachAverageComposition f = new MachAverageComposition();
        f.setC(c);
        f.setH(h);
        f.setN(0);
        f.setO(0);
        return f;
    }

    /**
     * The name must appear in getGAS; otherwise indexOf gives -1 and the array access throws.
     */
    private double x(CombustionProp cp, String species) {
        return cp.getX()[gas.indexOf(species)];
    }

    @Test
    void stoichiometricMethane() {
        // CH4 + 2 O2 + 7.45 N2 + 0.089 Ar -> CO2 + 2 H2O + 7.45 N2 + 0.089 Ar, little dissociation at 1500 K
        CombustionProp cp = new CombustionProp();
        assertEquals(0, cp.CombustionProperties(1500, 100000, 1.0, 0.0, fuel(1, 4), mediator, notes));
        // Products total 1 + 2 + 7.45 + 0.089 = 10.539 moles, so CO2 is 1/10.539 = 0.0949, H2O
        // 2/10.539 = 0.190, N2 0.707 and Ar 0.0084.
        assertEquals(0.0949, x(cp, "co2"), 5e-4);
        assertEquals(0.1897, x(cp, "h2o"), 5e-4);
        assertEquals(0.7070, x(cp, "n2"), 5e-4);
        assertEquals(0.0084, x(cp, "ar"), 1e-4);
        assertEquals(1.0, Arrays.stream(cp.getX()).sum(), 1e-9);
    }

    @Test
    void richProductsKeepTheFuelAtoms() {
        // diesel-like CH1.8 at phi 1.3, 2200 K: the products keep H/C = 1.8 + water of the humidity
        double hum = 0.01;
        CombustionProp cp = new CombustionProp();
        assertEquals(0, cp.CombustionProperties(2200, 100000, 1.3, hum, fuel(1, 1.8), mediator, notes));
        double c = x(cp, "co") + x(cp, "co2");
        double h = x(cp, "hplus") + 2 * x(cp, "h2") + x(cp, "ohmin") + 2 * x(cp, "h2o");
        double o = x(cp, "o") + x(cp, "ohmin") + x(cp, "co") + x(cp, "no") + 2 * x(cp, "o2") + x(cp, "h2o") + 2 * x(cp, "co2");
        // Oxygen needed is 1 + 1.8/4 = 1.45 per carbon; dividing by phi 1.3 and by the 0.2096
        // oxygen share gives about 5.32 moles of dry air.
        double dryAir = (1 + 1.8 / 4) / 1.3 / 0.2096;
        double water = 1.6076 * hum * dryAir;
        assertEquals(1.8 + 2 * water, h / c, 1e-8);
        // Oxygen comes two atoms per O2 in the dry air plus one per water molecule.
        assertEquals(2 * 0.2096 * dryAir + water, o / c, 1e-8);
        // equilibrium at 2200 K leaves CO and H2 in rich products
        assertEquals(0.0821, x(cp, "co"), 5e-4);
        assertEquals(0.0260, x(cp, "h2"), 5e-4);
    }

    @Test
    void errorCodes() {
        CombustionProp cp = new CombustionProp();
        // Null phi, null fuel and zero pressure each give their own code.
        assertEquals(CombustionProp.PHI_HUM_INVALID, cp.CombustionProperties(1500, 100000, null, 0.0, fuel(1, 4), mediator, notes));
        assertEquals(CombustionProp.FUEL_INVALID, cp.CombustionProperties(1500, 100000, 1.0, 0.0, null, mediator, notes));
        assertEquals(CombustionProp.STATE_INVALID, cp.CombustionProperties(1500, 0, 1.0, 0.0, fuel(1, 4), mediator, notes));
        // phi 5: too little oxygen to burn the carbon even to CO
        assertEquals(CombustionProp.TOO_RICH, cp.CombustionProperties(2200, 100000, 5.0, 0.0, fuel(1, 4), mediator, notes));
        // getIer holds the code of the last call.
        assertEquals(CombustionProp.TOO_RICH, cp.getIer());
        assertArrayEquals(new double[gas.size()], cp.getX());
        // Four failing calls leave four messages.
        assertEquals(4, mediator.getMessages().size());
    }
}
