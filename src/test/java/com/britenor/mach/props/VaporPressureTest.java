/*
 * Checks water vapour pressure in pascals, both through WaterProp and directly through
 * VaporPressure.vapprop.
 */
package com.britenor.mach.props;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.britenor.mach.impl.MachMediator;

class VaporPressureTest {

    @Test
    void waterVapourPressureThroughWaterProp() {
        WaterProp.WaterProperties water = WaterProp.waterprop(298.15, new MachMediator(new Properties()), new ArrayList<>());
        assertEquals(3169.9, water.getPvap(), 1.0);
        // boiling point at one atmosphere
        assertEquals(101325, VaporPressure.vapprop(373.124), 10);
        // At 650 K, vapprop returns NaN rather than a pressure.
        assertTrue(Double.isNaN(VaporPressure.vapprop(650)));
    }
}
