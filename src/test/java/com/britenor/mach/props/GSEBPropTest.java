/*
 * Checks the gas-side energy balance of a turbocharged engine. balance builds a GSEBProperties
 * from temperature and pressure arrays, a fuel rate, the diesel composition and fixed engine
 * figures. The tests then read its heat distribution, a percentage array indexed by GSEBProp
 * constants, or its error code. A test that changes an input works on a clone, so the field arrays
 * stay as declared for every test.
 */
package com.britenor.mach.props;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.britenor.mach.calcs.MachAverageComposition;
import com.britenor.mach.impl.MachMediator;

class GSEBPropTest {

    /**
     * JUnit builds a new test instance for each test method by default, so the mediator and notes
     * are not carried from one test to the next.
     */
    private final MachMediator mediator = new MachMediator(new Properties());
    private final List<String> notes = new ArrayList<>();

    // compressor in 298 K, out 450 K, intake manifold 320 K, turbine 900 -> 780 K, fuel 310 K
    private final double[] t = { 298, 450, 320, 900, 780, 298, 310, 310, 310 };
    /**
     * Only indices 3 to 5 hold finite pressures, and index 3 is above index 4, so the turbine
     * expands from 230000 to 105000.
     */
    private final double[] p = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, 230000, 105000, 100000 };

    /**
     * The composition is given per carbon atom, CH1.8, with no nitrogen or oxygen in the fuel.
     */
    private static MachAverageComposition diesel() {
        MachAverageComposition f = new MachAverageComposition();
        f.setC(1);
        f.setH(1.8);
        f.setN(0);
        f.setO(0);
        return f;
    }

    /**
     * GSEBProperties is an inner class, so it needs an enclosing GSEBProp, and each call makes a
     * new one. 0.01 kg/s of fuel times 42.8e6 J/kg gives the 428 kW that the shares are taken
     * from, and 170000.0 is the brake power.
     */
    private GSEBProp.GSEBProperties balance(double[] t, double[] p, double fuelRate, GSEBProp.InterCooled ic) {
        return new GSEBProp().new GSEBProperties(t, p, fuelRate, 0.3, 0.01, diesel(), 170000.0, 42.8e6, ic, mediator, notes);
    }

    @Test
    void heatDistributionOfATurbochargedDiesel() {
        // The shaft share is 170 / 428 = 39.72 percent.
        double[] d = balance(t, p, 0.01, GSEBProp.InterCooled.UNAVAILABLE).getHeatDist();
        // fuel energy 428 kW, brake power 170 kW
        assertEquals(39.72, d[GSEBProp.SHAFT], 0.01);
        // 0.303 kg/s of humid air cooled 450 -> 320 K: about 39.8 kW
        assertEquals(9.3, d[GSEBProp.AFTERCOOLER], 0.2);
        assertEquals(0.0, d[GSEBProp.INTERCOOLER], 0.0);
        assertTrue(d[GSEBProp.EXHAUST] > 35 && d[GSEBProp.EXHAUST] < 45, "exhaust " + d[GSEBProp.EXHAUST]);
        // These five shares add up to 100 percent of the fuel energy, while IDEAL_TURBO and
        // FRACTION are ratios outside that sum.
        assertEquals(100.0, d[GSEBProp.SHAFT] + d[GSEBProp.CYLINDER] + d[GSEBProp.AFTERCOOLER]
            + d[GSEBProp.EXHAUST] + d[GSEBProp.INTERCOOLER], 1e-9);
        // compressor 46 kW over an ideal turbine of about 60 kW
        assertTrue(d[GSEBProp.IDEAL_TURBO] > 12 && d[GSEBProp.IDEAL_TURBO] < 16, "ideal turbo " + d[GSEBProp.IDEAL_TURBO]);
        // 152 K is the compressor rise, 450 - 298, and 130 K is the aftercooler drop, 450 - 320.
        // The aftercooler share times 152 / 130 therefore estimates the compressor work: 9.3 * 152
        // / 130 = 10.9 percent. Over an ideal turbine of about 14 percent, that gives a FRACTION
        // near 78.
        assertEquals(100 * d[GSEBProp.AFTERCOOLER] * 152 / 130 / d[GSEBProp.IDEAL_TURBO], d[GSEBProp.FRACTION], 2.0);
    }

    @Test
    void intercoolerTakesTheHeatBetweenTheStages() {
        double[] ti = t.clone();
        // Index 7 rises to 380 K against 320 K at index 8, which is the 60 K drop the intercooler
        // share below is built on.
        ti[7] = 380;
        ti[8] = 320;
        double[] plain = balance(t, p, 0.01, GSEBProp.InterCooled.UNAVAILABLE).getHeatDist();
        double[] cooled = balance(ti, p, 0.01, GSEBProp.InterCooled.AVAILABLE).getHeatDist();
        // 0.303 kg/s * 1010 J/kg K * 60 K = 18.4 kW, which is 4.29 percent of 428 kW.
        assertEquals(0.303 * 1010 * 60 / 428000 * 100, cooled[GSEBProp.INTERCOOLER], 0.2);
        // the compressor work grows by the second stage's rise from 320 K to 380 K
        assertTrue(cooled[GSEBProp.FRACTION] > plain[GSEBProp.FRACTION]);
        // The intercooler heat is taken wholly from the cylinder share.
        assertEquals(plain[GSEBProp.CYLINDER] - cooled[GSEBProp.INTERCOOLER], cooled[GSEBProp.CYLINDER], 1e-9);
    }

    @Test
    void errorCodes() {
        double[] pNoExpansion = p.clone();
        // The turbine outlet pressure of 240000 is above the 230000 inlet, so the gas cannot
        // expand.
        pNoExpansion[4] = 240000;
        GSEBProp.GSEBProperties e2 = balance(t, pNoExpansion, 0.01, GSEBProp.InterCooled.UNAVAILABLE);
        assertEquals(GSEBProp.PRESSURE_INVALID, e2.getIErr());
        // When there is an error, the distribution is seven zeros.
        assertArrayEquals(new double[7], e2.getHeatDist());
        assertEquals(GSEBProp.INPUT_INVALID, balance(t, p, 0.0, GSEBProp.InterCooled.UNAVAILABLE).getIErr());
        double[] cold = t.clone();
        // A compressor inlet temperature of 100 K makes the property calculation fail.
        cold[0] = 100;
        assertEquals(GSEBProp.PROPERTIES_FAILED, balance(cold, p, 0.01, GSEBProp.InterCooled.UNAVAILABLE).getIErr());
        // fuel 5 times richer than stoichiometric
        assertEquals(GSEBProp.COMBUSTION_FAILED, balance(t, p, 0.35, GSEBProp.InterCooled.UNAVAILABLE).getIErr());
    }
}
