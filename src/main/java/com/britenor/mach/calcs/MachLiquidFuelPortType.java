/*
 * Computes liquid fuel port properties in the superclass only for liquid fuel codes 1 and 2, and
 * marks them unavailable for any other code or a missing one.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachLiquidFuelPortType extends MachPetroleumPortType {

    @I18NMessage("Fuel code provided is invalid.")
    public static final String FUEL_CODE_UNAVAILABLE = "MachLiquidFuelPortType.fuelCodeUnavailable";

    /**
     * Calculates the port properties for liquid fuel codes 1 and 2. A missing
     * or other fuel code marks the properties unavailable.
     * @param mcd
     * @param port
     * @param notes 
     */
    @Override
    public void calculateProperties(MachCoordinateData mcd, MachPort port, 
            List<String> notes) {
        Double tempCode = getPortState("liquid_fuel_code", mcd, port, notes);
        // The dependency on the fuel code is recorded before the null check, so it is kept even
        // when the properties end up unavailable.
        for ( String s : calculatedKeywords ) {
            mediator.getMachDiagnose().addCodeUsedKeyword(
                    getInternalKeyword(s).getName(), 
                    getInternalKeyword("liquid_fuel_code").getName());
        }
        if ( tempCode == null ) {
            setPropertiesUnavailable(mcd);
            return;
        }
        // intValue truncates, so 2.7 is accepted as code 2 and 0.5 becomes 0 and is rejected. The
        // result is stored in iCode before the superclass calculation runs.
        iCode = tempCode.intValue();
        if ( iCode < 1 || iCode > 2 ) {
            setPropertiesUnavailable(mcd);
            notes.add(MachLib.getMsg(FUEL_CODE_UNAVAILABLE));
            return;
        }
        handlePressureStates(mcd, port, notes);
        super.calculateProperties(mcd, port, notes);
        displayAttributes(port, mcd);
    }
    
}
