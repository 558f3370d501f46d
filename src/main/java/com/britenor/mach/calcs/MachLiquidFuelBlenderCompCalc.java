package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Blends the inlet fuels into FuelOut by volume-fraction weighting of the C, O, H and N
 * compositions; it does no per-value calculation of its own.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachLiquidFuelBlenderCompCalc extends MachLiquidFuelBaseCompCalc {

    @I18NMessage("Both parameter and channel blending fraction exists for inlet port {0}")
    public static final String CHANNEL_PARAMETER_EXIST = 
            "liquidFuelBlender.channel_parameter_exist";
    
    @I18NMessage("No blending fraction exists for inlet port {0}")
    public static final String NO_BLENDING_FRACTION =
            "liquidFuelBlender.no_blending_fraction";
    
    @I18NMessage("The blending fraction of inlet port {0} is negative")
    public static final String FRACTION_NEGATIVE =
            "liquidFuelBlender.fraction_negative";

    @I18NMessage("Channel blending fraction is unavailable. use the parameter value.")
    public static final String NO_CHANNEL_BLENDING_FRAC = "liquidFuelBlender.noChannelBlendingFrac";
    @I18NMessage("Parameter HC ratio is unavailable. Try using the channel HC ratio.")
    public static final String PARAMETER_HC_UNAVAILABLE = "liquidFuelBlender.parameterHcUnavailable";
    @I18NMessage("Channel HC ratio is unavailable. Use equation {0}")
    public static final String CHANNEL_HC_UNAVAILABLE = "liquidFuelBlender.channelHcUnavailable";
    
    /**
     * This is a blender so there is no calculation.
     * @param mik
     * @param mcd
     * @return the keyword value
     */
    @Override
    public MachKeywordValue calculate(MachInternalKeyword mik, 
            MachCoordinateData mcd) {
        // Returns the stored value unchanged, so the blended results come only from
        // initializePorts.
        return mcd.getValue(mik);
    }

    /**
     * This takes the inport values and calculates what should be the
     * outport values. It uses an average blending equation to 
     * calculate all the average composition values for the FuelOut
     * port. And it sets some values on the FuelOut port port type.
     * @param mcd
     * @param notes
     * @return always false
     */
    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        double totalFrac = 0.0;
        double carbon = 0.0;
        double oxygen = 0.0;
        double hydrogen = 0.0;
        double nitrogen = 0.0;
        for ( MachPort port : ports ) {
            if ( port.isInPort() ) {
                initializeInPortCopy(port, mcd, notes);
                // Inlets are matched to fraction keywords by suffix, e.g. port "FuelIn2" reads
                // "channelVolumeFractionFuel2" and "parameterVolumeFractionFuel2".
                String portNumber = port.getName().replaceAll("FuelIn", "");
                Double channelFrac = getCoherentValue("channelVolumeFractionFuel"+portNumber, mcd); 
                Double paramFrac = getCoherentValue("parameterVolumeFractionFuel"+portNumber, mcd);
                // When both fractions exist the error is reported, but the channel fraction is
                // still used for the blend.
                if ( channelFrac != null && paramFrac != null ) {
                    mediator.logMsg(Level.SEVERE, CHANNEL_PARAMETER_EXIST,
                            port.getName());
                    notes.add(MachLib.getMsg(
                            CHANNEL_PARAMETER_EXIST, 
                            port.getName()));
                } else if ( channelFrac == null && paramFrac == null ) {
                    mediator.logMsg(Level.SEVERE, NO_BLENDING_FRACTION,
                            port.getName());
                    notes.add(MachLib.getMsg(
                            NO_BLENDING_FRACTION, 
                            port.getName()));
                } else if (channelFrac == null) {
                    channelFrac = paramFrac;
                    // notify user that channel blend fraction results unavailable
                    notes.add(MachLib.getMsg(NO_CHANNEL_BLENDING_FRAC)); 
                }
                // Past this point channelFrac holds the channel value, or the parameter value when
                // only that exists.
                if (channelFrac != null) {
                    // A negative fraction is reported but still counted.
                    if (channelFrac < 0) {
                        mediator.logMsg(Level.SEVERE, FRACTION_NEGATIVE,
                                port.getName());
                        notes.add(MachLib.getMsg(
                                FRACTION_NEGATIVE, 
                                port.getName()));
                    }
                    totalFrac += channelFrac;
                    // The four compositions of every counted inlet must be present, since each
                    // Double is unboxed for the multiply. The sums are divided by totalFrac
                    // below, so fractions given as 60 and 40 blend as 0.6 and 0.4: 0.6*0.86 +
                    // 0.4*0.85 = 0.856 carbon.
                    carbon += channelFrac * 
                      getCoherentValue(port.getName()+".fuel_average_composition_C", mcd); 
                    oxygen += channelFrac * getCoherentValue(port.getName()+".fuel_average_composition_O", mcd);
                    hydrogen += channelFrac * getCoherentValue(port.getName()+".fuel_average_composition_H", mcd);
                    nitrogen += channelFrac * getCoherentValue(port.getName()+".fuel_average_composition_N", mcd);
                }
            }
        }
        if (totalFrac != 0.0) {
            carbon /= totalFrac;
            oxygen /= totalFrac;
            hydrogen /= totalFrac;
            nitrogen /= totalFrac;
        }
        MachPort out = findPort("FuelOut");
        out.getPortType().setPropertyValue(carbon, "fuel_average_composition_C", mcd, out);
        out.getPortType().setPropertyValue(oxygen, "fuel_average_composition_O", mcd, out);
        out.getPortType().setPropertyValue(hydrogen, "fuel_average_composition_H", mcd, out);
        out.getPortType().setPropertyValue(nitrogen, "fuel_average_composition_N", mcd, out);
        // Runs only after all four blended compositions are on FuelOut.
        calculateMolecularWeight(mcd, out, notes);
        // HC ratio priority: parameter value, then channel value, then hydrogen / carbon from the
        // blend.
        Double hcRatio = getCoherentValue("parameterHCRatio", mcd);
        if ( hcRatio == null ) {
            // notify user that parameter HC ratio results unavailable
            notes.add(MachLib.getMsg(PARAMETER_HC_UNAVAILABLE)); 
            hcRatio = getCoherentValue("channelHCRatio", mcd);
            if (hcRatio == null) {
                // With carbon at 0.0 the double division gives Infinity, or NaN when hydrogen is
                // also 0.0.
                hcRatio = hydrogen / carbon;
                // notify user that channel HC ratio results are unavailable
                // hcRatio is calculated instead
                notes.add(MachLib.getMsg(CHANNEL_HC_UNAVAILABLE, "hcRatio = hydrogen / carbon"));
                notes.add("hcRatio = " + hcRatio); // value is provided
            }
        }
        out.getPortType().
                setPropertyValue(hcRatio, "fuel_hc_ratio", mcd, out);
        mediator.getMachDiagnose().addCodeUsedKeyword(
                getInternalKeyword("fuel_hc_ratio").getName(), 
                getInternalKeyword("parameterHCRatio").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(
                getInternalKeyword("fuel_hc_ratio").getName(), 
                getInternalKeyword("channelHCRatio").getName());
        // Code 4 is the value MachLiquidFuelCompCalc.finishInitialization tests to take its
        // composition branch.
        out.getPortType().setPropertyValue(
                4.0,"liquid_fuel_code", mcd, out);
        // Always false, whatever was reported in notes.
        return false;
    }
    
}
