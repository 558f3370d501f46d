/*
 * Sets up the exhaust-out port of a cylinder component from its gas, direct fuel, air and gas fuel
 * inlets. initializePorts sums the inlet mass flows into exhaust MF and computes phi from fuel
 * flow, air flow and a stoichiometric ratio. It then runs CombustionProp at fixed temperature and
 * pressure to set the exhaust mole species before the exhaust port's own properties are
 * calculated, and finally derives a phi for the gas inlet. calculate answers the
 * numCylinderModules keyword from application information and passes every other keyword to the
 * superclass.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachApplicationInformation;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.CombustionProp;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachCylindersCompCalc extends MachFuelBaseCompCalc {

    @I18NMessage("Looking up the value for {0} in {1}")
    public static final String NUM_CYL_MODULES = "MachCylindersCompCalc.num_cyl_modules";
    @I18NMessage("phi calculation requires valid positive values for air mass flow and stoichmetric ratio.")
    public static final String PHI_NOT_POSITIVE = "MachCylindersCompCalc.phiNotPositive";
    @I18NMessage("Invalid values for phi or humidity. No further combustion properties may be calculated.")
    public static final String PHI_HUM_INVALID = "MachCylindersCompCalc.phiHumInvalid";

    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        MachPort gasIn, fuelDirectIn, airIn, gasFuelIn;
        gasIn = findPort("GasIn");
        initializeInPortFindOrCopy(gasIn, mcd, notes);
        fuelDirectIn = findPort("FuelDirectIn");
        initializeInPortFindOrCopy(fuelDirectIn, mcd, notes);
        airIn = findPort("AirIn");
        initializeInPortFindOrCopy(airIn, mcd, notes);
        gasFuelIn = findPort("GasFuelIn");
        initializeInPortFindOrCopy(gasFuelIn, mcd, notes);

        MachPort exhaustOut;
        exhaustOut = findPort("ExhaustOut");
        initializeOutPort(exhaustOut, null, mcd, notes);
        MachGaseousPortType exhaustPortType = (MachGaseousPortType) exhaustOut.getPortType();
        // Pressure states are handled before any flow or composition is written to the exhaust
        // port.
        exhaustPortType.handlePressureStates(mcd, exhaustOut, notes);
        Double gasMF, fuelMF;
        // Missing gas and direct fuel flows count as zero, so the sums below never unbox a null.
        gasMF = gasIn.getPortState("MF", mcd, notes);
        if (gasMF == null) {
            gasMF = 0.;
        }
        fuelMF = fuelDirectIn.getPortState("MF", mcd, notes);
        if (fuelMF == null) {
            fuelMF = 0.;
        }
        MachApplicationInformation mai = mediator.getApplicationInformation();
        Integer numCylinderModules = (Integer)mai.getUUTInformation("number_cylinder_modules", notes);
        // A missing module count becomes 0, which makes gasFuelMF null below and avoids a division
        // by zero.
        int cylinderModules = numCylinderModules != null ? numCylinderModules : 0;
        Double gasFuelInMF = gasFuelIn.getPortState("MF", mcd, notes);
        // The gas fuel flow is shared across all cylinder modules
        Double gasFuelMF = (gasFuelInMF != null && cylinderModules > 0) ? gasFuelInMF / cylinderModules : null;
        // With no direct fuel flow, the per-module gas fuel flow stands in as fuelMF; for example,
        // 0.6 over 3 modules gives 0.2.
        if ((fuelMF == 0.) && (gasFuelMF != null) && (gasFuelMF != 0)) {
            fuelMF = gasFuelMF;
        }
        // Traced with gasMF 1.0, fuelMF 0 replaced by 0.2, and gasFuelMF 0.2, this gives 1.0 + 0.2
        // - 0.2 = 1.0; with a direct fuelMF of 0.5 instead, it gives 1.3.
        double totalFuelMF = (gasFuelMF != null) ? gasMF + fuelMF - gasFuelMF : gasMF + fuelMF;
        
        mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("MF").getName(),
                gasFuelIn.getInternalKeyword("MF").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("MF").getName(),
                gasIn.getInternalKeyword("MF").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("MF").getName(),
                fuelDirectIn.getInternalKeyword("MF").getName());
        // The port is marked initialized before its MF is written.
        mcd.setPortInitialized(exhaustOut.getPortName());
        exhaustOut.setPropertyValue(totalFuelMF,"MF",mcd);
        // Exhaust composition starts as the direct fuel inlet's average composition and may be
        // replaced further down.
        exhaustPortType.setAverageComposition(fuelDirectIn.getPortType().getAverageComposition(mcd, fuelDirectIn, notes),
                mcd, exhaustOut);
        
        // massFlow uses fuelMF after the gas fuel substitution above.
        double massFlow = fuelMF;
        Double airMF = airIn.getPortState("MF", mcd, notes);
        Double fuelDirectInMF = fuelDirectIn.getPortState("MF", mcd, notes);
        // The stoichiometric ratio comes from the direct fuel inlet only when that inlet has a
        // nonzero flow; otherwise it comes from the gas fuel inlet.
        Double stoichmetricRatio = (fuelDirectInMF != null && fuelDirectInMF != 0.0) ? fuelDirectIn.getPortState("stoichmetricRatio", mcd, notes)
                : gasFuelIn.getPortState("stoichmetricRatio", mcd, notes);
        mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("phi").getName(),
                airIn.getInternalKeyword("MF").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("phi").getName(),
                fuelDirectIn.getInternalKeyword("stoichmetricRatio").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("phi").getName(),
                fuelDirectIn.getInternalKeyword("MF").getName());
        Double phi = null;
        // For example, massFlow 0.2, airMF 4.0 and stoichmetricRatio 14.5 give 0.05 / 14.5 ≈
        // 0.00345. A null or zero air flow or ratio leaves phi null, which later skips the
        // combustion step.
        if ((airMF != null) && (stoichmetricRatio != null) && (airMF != 0.) && (stoichmetricRatio != 0.)) {
            phi = (massFlow / airMF) / stoichmetricRatio;
            notes.add("phi = massFlow / airMF / stoichmetricRatio");
            notes.add("phi = " + phi);
            exhaustOut.setPropertyValue(phi, "phi", mcd);
        } else {
            notes.add(MachLib.getMsg(PHI_NOT_POSITIVE));
        }

        CombustionProp prodProps = new CombustionProp();
        // Each combustion gas species on the exhaust is recorded as depending on phi, humidity and
        // the four fuel composition elements.
        for (String gas : CombustionProp.getGAS()) {
            String gasKeyword = exhaustPortType.getInternalKeyword("mole_" + gas).getName();
            mediator.getMachDiagnose().addCodeUsedKeyword(gasKeyword, exhaustOut.getInternalKeyword("phi").getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(gasKeyword, this.getInternalKeyword("humidity").getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(gasKeyword,
                    fuelDirectIn.getInternalKeyword("fuel_average_composition_C").getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(gasKeyword,
                    fuelDirectIn.getInternalKeyword("fuel_average_composition_O").getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(gasKeyword,
                    fuelDirectIn.getInternalKeyword("fuel_average_composition_H").getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(gasKeyword,
                    fuelDirectIn.getInternalKeyword("fuel_average_composition_N").getName());

        }
        Double hum = getCoherentValue("humidity", mcd);
        if ((phi != null) && (hum != null)) {
            // Combustion temperature is 1500 when phi is below 1 and 2200 otherwise, always at a
            // pressure of 100000.0.
            double tCombust = (phi < 1.0) ? 1500.0 : 2200.0;
            prodProps.CombustionProperties(tCombust, 100000.0, phi, hum,
                    fuelDirectIn.getPortType().getAverageComposition(mcd, fuelDirectIn, new ArrayList<>()), mediator, notes);
            // When direct fuel flow is null or zero and the gas inlet has a composition,
            // combustion is rerun with that composition, overwriting the first result, and the
            // exhaust composition is replaced from the port feeding the gas inlet.
            if ((fuelDirectIn.getPortState("MF", mcd, notes) == null || fuelDirectIn.getPortState("MF", mcd, notes) == 0)
                    && gasIn.getPortType().getAverageComposition(mcd, gasIn, notes) != null) {
                prodProps.CombustionProperties(tCombust, 100000.0, phi, hum,
                    gasIn.getPortType().getAverageComposition(mcd, gasIn, notes), mediator, notes);
                exhaustOut.getPortType().setAverageComposition(gasIn.getFromPort().getPortType().
                getAverageComposition(mcd, gasIn, notes), mcd, exhaustOut);
            }
            
            // Mole fractions must be set before calculateProperties so that exhaust properties are
            // derived from them.
            exhaustPortType.setMoleSpecies(CombustionProp.getGAS(), prodProps.getX(), mcd, exhaustOut, notes);
            exhaustOut.calculateProperties(mcd, notes);
            Double gasInFuelAirRatioDry = getCoherentValue(this.getInternalKeyword("gasInFuelAirRatioDry"), mcd, gasIn.getInternalKeyword("phi"), notes);
            Double gasInStoichmetricRatio = getCoherentValue(gasIn.getInternalKeyword("stoichmetricRatio"), mcd, gasIn.getInternalKeyword("phi"), notes);
            // Gas inlet phi is the dry fuel-air ratio over its stoichiometric ratio; for example,
            // 0.034 / 0.068 = 0.5.
            if (gasInFuelAirRatioDry != null && gasInStoichmetricRatio != null){ 
                double gasInPhi = gasInFuelAirRatioDry/gasInStoichmetricRatio;
                gasIn.setPropertyValue(gasInPhi, "phi", mcd);
            } 
            

        } else {
            notes.add(MachLib.getMsg(PHI_HUM_INVALID));
        }

        // Every path returns false.
        return false;
    }

    @Override
    public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {
        switch (keyword.getLastName()) {
            case "numCylinderModules":
                return numCylinderModules(keyword);
        }

        return super.calculate(keyword, mcd);
    }

    /**
     * The message notes stay local and are discarded; the stored module count is unboxed to int
     * and returned as the keyword value.
     */
    public MachKeywordValue numCylinderModules(MachInternalKeyword keyword){
        String numCylModulesVariable = "number_cylinder_modules";
        MachApplicationInformation mai = mediator.getApplicationInformation();
        List<String> notes = new ArrayList<>();
        notes.add(MachLib.getMsg(NUM_CYL_MODULES, numCylModulesVariable, mai.getClass()));
        return generateKeywordValue(keyword, ((Integer)mai.getUUTInformation("number_cylinder_modules", notes)).intValue());
        
    }


}
