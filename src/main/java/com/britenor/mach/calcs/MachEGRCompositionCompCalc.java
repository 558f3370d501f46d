/*
 * Derives the EGR outlet's mass flow and gas composition from the air and fuel inlets.
 * initializePorts copies both inlet ports, marks the outlet initialized, and checks the EGR
 * fraction and both inlet flows. With phi and humidity available, it sets outlet MF from air flow
 * and egrFraction and runs CombustionProp at fixed conditions to set mole species before
 * calculating the outlet's properties. Whenever a required input is missing or zero, outlet MF is
 * set to 0 and a note explains why.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.CombustionProp;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachEGRCompositionCompCalc extends MachGenericComponentCalculations {

    @I18NMessage("No EGR or air mass flow was available.")
    public static final String NO_EGR_FLOW = "MachEGRCompositionCompCalc.noEgrFlow";
    @I18NMessage("No EGR temperature value was available.")
    public static final String NO_EGR_TEMP = "MachEGRCompositionCompCalc.noEgrTemp";
    @I18NMessage("phi or humidity was unavailable. No other EGR properties may be calculated.")
    public static final String PHI_HUM_UNAVAILABLE = "MachEGRCompositionCompCalc.phiHumUnavailable";

    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {

        MachPort airIn, fuelIn, egrOut;
        airIn = findPort("AirIn");
        initializeInPortCopy(airIn, mcd, notes);
        fuelIn = findPort("FuelIn");
        initializeInPortCopy(fuelIn, mcd, notes);
        egrOut = findPort("EGROut");
        MachGaseousPortType egrOutType = (MachGaseousPortType) egrOut.getPortType();
        // The outlet is marked initialized before any check, so every path leaves it initialized,
        // even the ones that set MF to 0.
        mcd.setPortInitialized(egrOut.getPortName());

        Double egrFraction = getCoherentValue("egrFraction", mcd);
        Double massFlow = airIn.getPortState("MF", mcd, notes);
        Double fuelMF = fuelIn.getPortState("MF", mcd, notes);
        // Outlet MF is recorded as depending on five inputs, including phi and humidity, which are
        // read only inside the branch below.
        mediator.getMachDiagnose().addCodeUsedKeyword(egrOut.getInternalKeyword("MF").getName(),
                this.getInternalKeyword("egrFraction").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(egrOut.getInternalKeyword("MF").getName(),
                airIn.getInternalKeyword("MF").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(egrOut.getInternalKeyword("MF").getName(),
                fuelIn.getInternalKeyword("MF").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(egrOut.getInternalKeyword("MF").getName(),
                this.getInternalKeyword("phi").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(egrOut.getInternalKeyword("MF").getName(),
                this.getInternalKeyword("humidity").getName());
        // Both inlet flows must be non-null and nonzero. egrFraction is not range-checked, so a
        // value of 100 makes the denominator below zero and produces an infinite or NaN double.
        if ((egrFraction != null) && (massFlow != null) && (massFlow != 0.) && (fuelMF != null) && (fuelMF != 0.)) {
            egrOutType.handlePressureStates(mcd, egrOut, notes);
            Double phi = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("phi")));
            Double hum = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("humidity")));
            if ((phi != null) && (hum != null)) {
                // egrFraction acts as a percentage of the combined flow: air 2.0 with 20 gives 2.0
                // * 20 / 80 = 0.5, and 0.5 / (2.0 + 0.5) = 20%.
                egrOut.setPropertyValue(massFlow * egrFraction / (100. - egrFraction), "MF", mcd);
                notes.add("MF = massFlow*egrFraction/(100. - egrFraction)");
                notes.add("MF = " + (massFlow * egrFraction / (100. - egrFraction)));
                CombustionProp prodProps = new CombustionProp();
                // The same rule as the cylinder calculation applies: 1500 below phi 1, else 2200,
                // at 100000.0.
                double tCombust = (phi < 1) ? 1500. : 2200.;
                prodProps.CombustionProperties(tCombust, 100000., phi, hum,
                        fuelIn.getPortType().getAverageComposition(mcd, fuelIn, notes), mediator, notes);
                egrOutType.setMoleSpecies(CombustionProp.getGAS(), prodProps.getX(), mcd, egrOut, notes);
                egrOut.calculateProperties(mcd, notes);
            } else {
                // Pressure states have already been handled on this path, but MF is forced to 0
                // and no species are set.
                egrOut.setPropertyValue(0., "MF", mcd);
                notes.add(MachLib.getMsg(PHI_HUM_UNAVAILABLE));
            }
        } else {
            egrOut.setPropertyValue(0., "MF", mcd);
            notes.add(MachLib.getMsg(NO_EGR_FLOW));
        }

        // Every path returns false.
        return false;
    }
}
