/*
 * Merges a gas inlet and a fuel inlet onto one fuel outlet for subclasses to reuse. handleFuel
 * pulls upstream values into both inlets, sums their mass flows into the outlet's MF, picks which
 * inlet supplies fuel properties, then hands that inlet to handleHCRatio. handleHCRatio settles
 * the H/C ratio by falling back from parameter to channel to the chosen inlet's port state, and
 * writes it to the outlet and, when mapped, to a formal keyword. Diagnostic links record which
 * input keywords each outlet value depends on.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * A base class for collecting commonly used functions for fuel handling<br/>
 * 
 *
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachFuelBaseCompCalc extends MachGenericComponentCalculations {

    // These strings are used in a resource bundle. Do not modify.
    @SuppressWarnings("javadoc")
    @I18NMessage("Invalid fuel flow for {0}. Fuel properties for {1} will be unavailable.")
    public static final String INVALID_FUEL_FLOW = "MachFuelBaseCompCalc.invalidFuelFlow";
    @SuppressWarnings("javadoc")
    @I18NMessage("Default to the parameter value")
    public static final String DEFAULT_TO_PARAM = "MachFuelBaseCompCalc.defaultToParam";
    @SuppressWarnings("javadoc")
    @I18NMessage("Parameter value is unavailable. Try the channel value.")
    public static final String PARAM_UNAVAILABLE = "MachFuelBaseCompCalc.paramUnavailable";
    @SuppressWarnings("javadoc")
    @I18NMessage("Channel value is unavailable. Use the port value.")
    public static final String CHANNEL_UNAVAILABLE = "MachFuelBaseCompCalc.channelUnavailable";
	
    /**
     * Returns the fuel inlet when its mass flow is positive, otherwise the gas inlet, so callers
     * can read further fuel properties from whichever port actually carries fuel.
     */
    protected MachPort handleFuel(String gasInPortName, String fuelInPortName, String fuelOutPortName, MachCoordinateData mcd, List<String> notes) {
        
    	MachPort mpGasIn = findPort(gasInPortName);
		// Initialize upstream if available.
		if (mpGasIn.getFromPort() != null) {
			// The upstream port is initialized first so the copy into this inlet carries its
			// computed values.
			initializePort(mpGasIn.getFromPort(), mcd, notes);
			copyPort(mpGasIn.getFromPort(), mpGasIn, mcd, notes);
		}

    	MachPort mpFuelIn = findPort(fuelInPortName);
		// Initialize upstream if available.
		if (mpFuelIn.getFromPort() != null) {
			initializePort(mpFuelIn.getFromPort(), mcd, notes);
			copyPort(mpFuelIn.getFromPort(), mpFuelIn, mcd, notes);
		}
		
		// Example: fuel MF 2.0 and gas MF 3.0 give 5.0 on the outlet; with fuel MF 0 or null only
		// the gas flow is counted and the gas inlet stays the fuel source.
		double totalMF = 0.0;
		
        // Are we importing the fuel composition and fuel properties on the fuel in port?
    	MachPort fuelSource = mpGasIn;
        MachKeywordValue mkv = mcd.getValue(mpFuelIn.getPortType().getInternalKeyword("MF"));
        Double mf = MachLib.getCoherentValue(mkv);
        // A zero or negative fuel flow is neither summed nor chosen as the source; the message
        // takes the port name for both of its placeholders.
        if (mf != null && mf > 0.) {
            totalMF += mf;
            fuelSource = mpFuelIn;
        } else {
        	notes.add(MachLib.getMsg(INVALID_FUEL_FLOW, mpFuelIn.getName(), mpFuelIn.getName()));
        }
        
    	mkv = mcd.getValue(mpGasIn.getPortType().getInternalKeyword("MF"));
        mf = MachLib.getCoherentValue(mkv);
        // Unlike the fuel flow, the gas flow is summed even when zero or negative; only null is
        // skipped.
        if (mf != null) {
            totalMF += mf;
        } else {
        	notes.add(MachLib.getMsg(INVALID_FUEL_FLOW, mpGasIn.getName(), mpGasIn.getName()));
        }
        
        MachPort fuelOutPort = findPort(fuelOutPortName);
        // Only MF is set on the outlet here; its H/C ratio is filled in by handleHCRatio below.
        mcd.setPortInitialized(fuelOutPort.getPortName());
        fuelOutPort.getPortType().setPropertyValue(Double.valueOf(totalMF), "MF", mcd, fuelOutPort);

        // Records that outlet MF depends on the MF of both inlets.
        mediator.getMachDiagnose().addCodeUsedKeyword(fuelOutPort.getInternalKeyword("MF").getName(),
            		mpFuelIn.getInternalKeyword("MF").getName());

        mediator.getMachDiagnose().addCodeUsedKeyword(fuelOutPort.getInternalKeyword("MF").getName(),
        		mpGasIn.getInternalKeyword("MF").getName());

        handleHCRatio(mcd, fuelOutPort, fuelSource, notes);

        return fuelSource;
    }

	
	protected void handleHCRatio(MachCoordinateData mcd, MachPort fuelOutPort, MachPort fuelInPort, List<String> notes) {
        
		Double value = getParameterMeasuredValue("parameterHCRatio", mcd);
        notes.add(MachLib.getMsg(DEFAULT_TO_PARAM));
        MachInternalKeyword channelHCRatio = getInternalKeyword("channelHCRatio");
        // Each later source is tried only when every earlier one gave null: parameter, then
        // channel, then the port state of the chosen fuel source.
        if (value == null) {
            notes.add(MachLib.getMsg(PARAM_UNAVAILABLE));
            value = getChannelMeasuredValue("channelHCRatio", mcd);
        }
        if (value == null) {
            notes.add(MachLib.getMsg(CHANNEL_UNAVAILABLE));
            value = fuelInPort.getPortType().getPortState("fuel_hc_ratio", mcd, fuelInPort, notes);
            // value still might be null and that is alright. There's no more defaulting to do.
        }

		MachInternalKeyword mik = fuelOutPort.getPortType().getInternalKeyword("fuel_hc_ratio");

        // Records all three possible sources as inputs of the outlet H/C ratio, whichever one
        // supplied the value.
        mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), 
                getInternalKeyword("parameterHCRatio").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), 
                getInternalKeyword("channelHCRatio").getName());
        mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(),
        		fuelInPort.getInternalKeyword("fuel_hc_ratio").getName());

        // A null result clears the outlet's internal keyword instead of leaving an earlier value
        // in place.
        mcd.setInternalKeywordValue(mik, value == null ? null : generateKeywordValue(mik, value.doubleValue()));

        // Now set the formal keyword value, if the channel exists.
        MachKeyword mk = getInternalMappings().get(channelHCRatio);
        // The formal keyword is written only when channelHCRatio maps to one; the value is tagged
        // calculated, expressed in the quantity's coherent unit, and cleared when null.
        if (mk != null) {
            MachValue mv = new MachValue.Builder().setDoubleValue(value).
                    setValueSource(MachValueSources.CALCULATED).setUnit(mk.getQuantityType().getCoherentUnit()).build();
            mcd.setKeywordValue(mk, value == null ? null : MachLib.createKeywordValue(mk, mv));
        }		
	}
}
