/*
 * Fills in the LiquidFuelOut port of a liquid fuel component. Lower heating value and density are
 * found first through chains of fallbacks, then used to derive whichever of the two flows is
 * missing, after which the port type computes its properties. finishInitialization marks the port
 * initialized, so initializePorts does the work only once for a given coordinate data. A liquid
 * fuel code of 4 makes the C, O, H and N fractions come from channel or parameter values and
 * triggers a molecular weight calculation; a global fuel type of 5 also triggers one. Each
 * fallback taken adds a note or a diagnose keyword record.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.PetroleumAPIProp;
import com.britenor.mach.props.PetroleumTypeProp;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachLiquidFuelCompCalc extends MachLiquidFuelBaseCompCalc  {

    @I18NMessage("Fuel rate not available. Defaulting to {0}")
    public static final String FUEL_RATE_UNAVAILABLE = "MachLiquidFuelCompCalc.fuelRateUnavailable";
    
    @I18NMessage("No channel fuel density specified. Trying parameters.")
    public static final String NO_CHANNEL_FUEL_DENSITY = "MachLiquidFuelCompCalc.noChannelFuelDensity";
    @I18NMessage("No parameter fuel density specified. Using standard specific gravity value if available.")
    public static final String NO_PARAMETER_FUEL_DENSITY = "MachLiquidFuelCompCalc.noParameterFuelDensity";
    @I18NMessage("Using parameter lower heating value.")
    public static final String USING_PARAMETER_LOWER_HEATING_VALUE = "MachLiquidFuelCompCalc.usingParameterLowerHeatingValue";
    @I18NMessage("No parameter value available for lower heating value. Use the default of {0}.")
    public static final String NO_PARAMETER_LOWER_HEATING_VALUE = "MachLiquidFuelCompCalc.noParameterLowerHeatingValue";
    @I18NMessage("Invalid temperature. Channel fuel density cannot be calculated.")
    public static final String INVALID_TEMPERATURE = "MachLiquidFuelCompCalc.invalidTemperature";
    @I18NMessage("Invalid fuel code. Channel fuel density cannot be calculated.")
    public static final String INVALID_FUEL_CODE = "MachLiquidFuelCompCalc.invalidFuelCode";
    @I18NMessage("Using petroleum type prop to calculate density.")
    public static final String USING_PETROLEUM_TYPE_PROP = "MachLiquidFuelCompCalc.usingPetroleumTypeProp";
    @I18NMessage("Using petroleum api prop to calculate density.")
    public static final String USING_PETROLEUM_API_PROP = "MachLiquidFuelCompCalc.usingPetroleumApiProp";
    
    /**
     * If the LiquidFuelOut port is already initialized this does nothing;
     * otherwise it calls finishInitialization() to finish the job.
     * @param mcd
     * @param notes
     * @return true if the port was already initialized
     */
    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        MachPort mp = findPort("LiquidFuelOut");
        // The flag is set inside finishInitialization, so a repeat call for the same coordinate
        // data returns true here without recomputing anything.
        if ( mcd.isPortInitialized(mp.getPortName()) ) {
            // port already initialized.
            return true;
        }
        // port not initialized yet, so do the main calculation
        return finishInitialization(mcd, notes);
    }
    
    /**
     * Relatively generic finishInitialization(), meant for all different types
     * of fuels. The main difference though is in checking for fuel type 4, in
     * which case the compositions need to be figured out and the molecular
     * weight calculated.
     * @param mcd
     * @param notes
     * @return always false
     */
    protected boolean finishInitialization(MachCoordinateData mcd, List<String> notes) {
        MachPort mp = findPort("LiquidFuelOut");
        
        // Heating value and density are resolved before the flows because the flow conversion
        // below divides or multiplies by this density.
        double lowerHeatingValue = findLowerHeatingValue(mcd, notes,
                mp.getInternalKeyword("lowerHeatingValue"));
        mp.setPropertyValue(lowerHeatingValue, "lowerHeatingValue", mcd);
        
        // findDensity ends with a default of 850.0 when nothing else is found, so it never returns
        // null and unboxing it here cannot fail.
        double density = findDensity(mcd, notes, mp.getInternalKeyword("Rho"));
        mp.setPropertyValue(density, "Rho", mcd);
        
        // volumeFlow holds the value read under the MF keyword and massFlow the value read under
        // VF; the branches below use them as they stand.
        Double volumeFlow = getCoherentValue(mp.getInternalKeyword("MF"), mcd, 
                mp.getInternalKeyword("VF"), null);
        Double massFlow = getCoherentValue(mp.getInternalKeyword("VF"), mcd,
                mp.getInternalKeyword("MF"), null);
        // Only one flow is derived, and the MF reading is checked first. For example, an MF
        // reading of 1.7 and a density of 850 set VF to 0.002; the VF reading is used only when
        // the MF reading is null.
        if ( volumeFlow != null ) {
            // volume flow can be found.
            getCoherentValue(mp.getInternalKeyword("Rho"), mcd,
                    mp.getInternalKeyword("VF"), null);
            mp.setPropertyValue(volumeFlow/density, "VF", mcd);
        } else if ( massFlow != null ) {
            getCoherentValue(mp.getInternalKeyword("Rho"), mcd,
                    mp.getInternalKeyword("MF"), null);
            mp.setPropertyValue(massFlow*density, "MF", mcd);
        }
        
        // Only the fuel_average_composition_C lookup's result is kept. The other three lookups
        // pass the same code keyword and discard their results.
        Double fuelType = getCoherentValue(mp.getInternalKeyword("liquid_fuel_code"), mcd, 
                mp.getInternalKeyword("fuel_average_composition_C"), notes);
        getCoherentValue(mp.getInternalKeyword("liquid_fuel_code"), mcd, 
                mp.getInternalKeyword("fuel_average_composition_O"), notes);
        getCoherentValue(mp.getInternalKeyword("liquid_fuel_code"), mcd, 
                mp.getInternalKeyword("fuel_average_composition_H"), notes);
        getCoherentValue(mp.getInternalKeyword("liquid_fuel_code"), mcd, 
                mp.getInternalKeyword("fuel_average_composition_N"), notes);
        // The port is marked before calculateProperties runs, so any initializePorts call made
        // from that point on returns early.
        mcd.setPortInitialized(mp.getPortName());
        mp.getPortType().calculateProperties(mcd, mp, notes);
        // The null check must come first, because comparing a null Double with 4.0 would throw
        // during unboxing. Code 4 is the value the blender calculation writes to its FuelOut port.
        if ( fuelType != null && fuelType == 4.0 ) {
            // Each fraction prefers the channel average and falls back to the parameter average
            // only when the channel value is null.
            Double compC = getCoherentValue("channelAverageFractionCarbon", mcd, 
                    mp.getInternalKeyword("fuel_average_composition_C"));
            if ( compC == null ) {
                compC = getCoherentValue("averageFractionCarbon", mcd, 
                        mp.getInternalKeyword("fuel_average_composition_C"));
            }
            Double compO = getCoherentValue("channelAverageFractionOxygen", mcd, 
                    mp.getInternalKeyword("fuel_average_composition_O"));
            if ( compO == null ) {
                compO = getCoherentValue("averageFractionOxygen", mcd, 
                        mp.getInternalKeyword("fuel_average_composition_O"));
            }
            Double compH = getCoherentValue("channelAverageFractionHydrogen", mcd, 
                    mp.getInternalKeyword("fuel_average_composition_H"));
            if ( compH == null ) {
                compH = getCoherentValue("averageFractionHydrogen", mcd, 
                        mp.getInternalKeyword("fuel_average_composition_H"));
            }
            Double compN = getCoherentValue("channelAverageFractionNitrogen", mcd, 
                    mp.getInternalKeyword("fuel_average_composition_N"));
            if ( compN == null ) {
                compN = getCoherentValue("averageFractionNitrogen", mcd, 
                        mp.getInternalKeyword("fuel_average_composition_N"));
            }
            
            mp.setPropertyValue(compC, "fuel_average_composition_C", mcd);
            mp.setPropertyValue(compO, "fuel_average_composition_O", mcd);
            mp.setPropertyValue(compH, "fuel_average_composition_H", mcd);
            mp.setPropertyValue(compN, "fuel_average_composition_N", mcd);
            
            calculateMolecularWeight(mcd, mp, notes);
        }
        
        // When the code is 4 and the global fuel type is 5, the molecular weight is calculated
        // twice.
        Double globalFuelType = 
                getCoherentValue(getInternalKeyword("fuelType"), mcd,
                mp.getInternalKeyword("MW"), notes);
        if ( globalFuelType != null && globalFuelType == 5.0) {
            calculateMolecularWeight(mcd, mp, notes);
        }

        return false;
    }
    
    /**
     * Density sources are tried in this order: the measured channel density, a density computed
     * from inlet temperature, then the parameter density, then the specific gravity, then a fixed
     * default.
     */
    private Double findDensity(MachCoordinateData mcd, List<String> notes, 
            MachInternalKeyword output) {
        Double density;
        
        mediator.getMachDiagnose().addCodeUsedKeyword(
                output.getName(), 
                getInternalKeyword("channelFuelDensity").getName());
        density = getChannelMeasuredValue("channelFuelDensity", mcd);
        
        if ( density == null ) {
            density = channelFuelDensity(mcd, notes, output); 
        }
        
        
        if ( density == null ) {
            notes.add(MachLib.getMsg(NO_CHANNEL_FUEL_DENSITY));
            density = getCoherentValue("parameterFuelDensity", mcd);
            mediator.getMachDiagnose().addCodeUsedKeyword(
                    output.getName(), 
                    getInternalKeyword("parameterFuelDensity").getName());
        }
        if ( density == null ) {
            mediator.getMachDiagnose().addCodeUsedKeyword(
                    output.getName(), 
                    getInternalKeyword("standardSpecificGravity").getName());
            Double specificGravity = getCoherentValue("standardSpecificGravity", mcd);
            // For example, a specific gravity of 0.85 gives 999.1 * 0.85 = 849.235; with no
            // gravity the default is 850.0. The note is added in both cases.
            density = (specificGravity != null) ? 999.1 * specificGravity : 850.0;
            notes.add(MachLib.getMsg(NO_PARAMETER_FUEL_DENSITY));
        }
        return density;
    }

    /**
     * A parameter value is copied into the channelLowerHeatingValueDiesel keyword; otherwise a
     * stored default of 18300 Btu/lb is written there. Either way that keyword holds the value
     * this method returns.
     */
    private double findLowerHeatingValue(MachCoordinateData mcd, List<String> notes, 
            MachInternalKeyword output) {
        Double lowerHeatingValue;
        MachInternalKeyword mik;
        mediator.getMachDiagnose().addCodeUsedKeyword(
                getInternalKeyword("channelLowerHeatingValueDiesel").getName(), 
                getInternalKeyword("parameterLowerHeatingValue").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(
                output.getName(), 
                getInternalKeyword("channelLowerHeatingValueDiesel").getName());
        lowerHeatingValue = 
                getParameterMeasuredValue("parameterLowerHeatingValue", mcd);
        mik = getInternalKeyword("channelLowerHeatingValueDiesel");
        if ( lowerHeatingValue != null ) {
            mcd.setInternalKeywordValue(mik, generateKeywordValue(mik, lowerHeatingValue));
            notes.add(MachLib.getMsg(USING_PARAMETER_LOWER_HEATING_VALUE));
        } else {
            // need to set something for lower heating value, so use a stored default.
            MachValue mv = new MachValue.Builder()
                    .setValueSource(MachValueSources.STORED_VALUE)
                    .setDoubleValue(18300.)
                    .setUnit(mediator.getUnitsFactory().getUnitForInternal("Btu/lb"))
                    .build();
            mcd.setInternalKeywordValue(mik, MachLib.createKeywordValue(mik, mv));
            // The default is returned converted to coherent units, which matches the units
            // getCoherentValue gives for the other inputs.
            lowerHeatingValue = mv.getValueInCoherentUnits();
            notes.add(MachLib.getMsg(NO_PARAMETER_LOWER_HEATING_VALUE, 
                    lowerHeatingValue));
        }
        return lowerHeatingValue;
    }

    /**
     * Returns null, with a note, when the temperature or the fuel code is missing, so that
     * findDensity moves on to the parameter density.
     */
    private Double channelFuelDensity(MachCoordinateData mcd, List<String> notes, 
            MachInternalKeyword output) {
        // Temperature, API gravity and fuel code are all read from the first port in the port
        // list.
        MachPort mp = getPorts().get(0);
        Double t = getCoherentValue(mp.getName()+".T", mcd, output);
        // t must be defined
        if ( t == null ) {
            notes.add(MachLib.getMsg(INVALID_TEMPERATURE));
            return null;
        }
        Double api = getCoherentValue(mp.getName()+".api", mcd, output);
        Double fuelCode = getCoherentValue(mp.getName()+".liquid_fuel_code", mcd, output);
        // The fuel code is required even when an API gravity exists and the API branch below would
        // not use it.
        if ( fuelCode == null ) {
            notes.add(MachLib.getMsg(INVALID_FUEL_CODE));
            return null;
        }
        Double density = null;
        if ( api == null ) {
            // use the petroleum type prop
            PetroleumTypeProp prop = new PetroleumTypeProp();
            // A code of 1 selects DIESEL_1. Every other code, including 2 or 4, selects DIESEL_2.
            PetroleumTypeProp.PetroleumTypeProperties properties = 
                    prop.ptrlmProp(fuelCode == 1 ? 
                    PetroleumTypeProp.LCode.DIESEL_1: PetroleumTypeProp.LCode.DIESEL_2, 
                    t, mediator);
            density = properties.getRho();
            notes.add(MachLib.getMsg(USING_PETROLEUM_TYPE_PROP));
        } else {
            // use the petroleum api prop
            PetroleumAPIProp prop = new PetroleumAPIProp();
            PetroleumAPIProp.PetroleumAPIProperties properties = 
                    prop.PetroleumAPIProperties(api, t, mediator);
            density = properties.getRho();
            notes.add(MachLib.getMsg(USING_PETROLEUM_API_PROP));
        }
        return density;
    }
}
