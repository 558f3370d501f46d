/*
 * Checks liquid fuel density from PetroleumTypeProp by fuel code and temperature, and checks that
 * a temperature out of range gives error 1 and no density.
 */
package com.britenor.mach.props;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.britenor.mach.impl.MachMediator;

class PetroleumTypePropTest {

    private final MachMediator mediator = new MachMediator(new Properties());

    @Test
    void dieselDensityAt60F() {
        // 60 F; specific gravity 141.5 / (API + 131.5) times water at 60 F
        PetroleumTypeProp.PetroleumTypeProperties d2 = new PetroleumTypeProp().ptrlmProp(PetroleumTypeProp.LCode.DIESEL_2, 288.7056, mediator);
        assertEquals(849.0, d2.getRho(), 0.1);
        assertEquals(0, d2.getIer());
        PetroleumTypeProp.PetroleumTypeProperties d1 = new PetroleumTypeProp().ptrlmProp(PetroleumTypeProp.LCode.DIESEL_1, 288.7056, mediator);
        assertEquals(814.8, d1.getRho(), 0.1);
    }

    @Test
    void temperatureOutOfRange() {
        PetroleumTypeProp.PetroleumTypeProperties p = new PetroleumTypeProp().ptrlmProp(PetroleumTypeProp.LCode.DIESEL_1, 500, mediator);
        assertEquals(1, p.getIer());
        assertNull(p.getRho());
    }
}
