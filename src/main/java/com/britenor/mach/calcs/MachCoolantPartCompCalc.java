/*
 * Initializes CoolantIn from its upstream link, then CoolantOut from CoolantIn, and returns false
 * instead of the base class's true.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;

import java.util.List;

public class MachCoolantPartCompCalc extends MachGenericComponentCalculations {
    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        MachPort coolantIn = findPort("CoolantIn");
        // The in port must be set up first because the out port copies its states.
        initializeInPortFindOrCopy(coolantIn, mcd, notes);

        MachPort coolantOut = findPort("CoolantOut");
        initializeOutPort(coolantOut, coolantIn, mcd, notes);

        return false;
    }
}
