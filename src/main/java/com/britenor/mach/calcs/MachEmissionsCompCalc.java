package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The calculations required to obtain emissions-related parameters<br/>
 * To use this, you must have the following elements:<br/>
 * An in-port called <b>FuelIn</b><br/>
 * An in-port called <b>AirIn</b><br/>
 * An in-port called <b>GasFuelIn</b><br/>
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachEmissionsCompCalc extends MachGenericComponentCalculations {

    // This string is used in a resource bundle. Do not modify.
    @SuppressWarnings("javadoc")
    @I18NMessage("A valid composition is required for fuel inlet")
    public static final String FUEL_INLET_REQUIRED = "MachEmissionsCompCalc.fuel_inlet_required";

    /**
     * A missing fuel composition fails every keyword, even those the superclass would handle.
     */
    @Override
    public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {

        List<String> notes =  new ArrayList<String>();

        MachPort fuelIn = findPort("FuelIn");
        MachAverageComposition composition = fuelIn.getPortType().getAverageComposition(mcd, fuelIn, notes);

        // The failure message goes to a local notes list that is not returned.
        if (composition==null) {
            notes.add(MachLib.getMsg(FUEL_INLET_REQUIRED));
            return generateCalculationFailure(keyword);
        }

        // Only these two keywords are computed here. Every other keyword goes to the superclass.
        switch (keyword.getLastName()) {
        case "naturallyAspirated":  return naturallyAspirated(keyword, notes);
        case "numberAfterCoolers":  return numberAfterCoolers(keyword, notes);
        }

        return super.calculate(keyword, mcd);
    } 


    @SuppressWarnings("unused")
    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {

        // All three in ports are copied from upstream. Returning false matches the other
        // components.
        MachPort fuelIn = findPort("FuelIn");
        initializeInPortCopy(fuelIn, mcd, notes);

        MachPort airIn = findPort("AirIn");
        initializeInPortCopy(airIn, mcd, notes);

        MachPort gasFuelIn = findPort("GasFuelIn");
        initializeInPortCopy(gasFuelIn, mcd, notes);

        // Finish initialization
        return false;
    }
}
