package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Splits the incoming exhaust and EGR flows onto the exhaust and EGR gas out ports.<br/>
 * To use this, you must have the following elements:<br/>
 * A copy-type in-port called <b>ExhaustIn</b><br/>
 * A copy-type in-port called <b>EGRIn</b><br/>
 * A copy-type out-port called <b>ExhaustGasOut</b><br/>
 * A copy-type out-port called <b>EGRGasOut</b><br/>
 *
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachEGRFlowSplitterCompCalc extends MachGenericComponentCalculations {

    // This string is used in a resource bundle. Do not modify.
    @SuppressWarnings("javadoc")
    @I18NMessage("No EGR flow was detected. No values for the EGR gas out port will be provided.")
    public static final String NO_EGR_FLOW = "MachEGRFlowSplitterCompCalc.noEgrFlow";

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        // Both in ports are copied from upstream first, so their MF values are available for the
        // EGR on/off check below.
        MachPort exhaustIn = findPort("ExhaustIn");
        initializeInPortCopy(exhaustIn, mcd, notes);
        MachPort egrIn = findPort("EGRIn");
        initializeInPortCopy(egrIn, mcd, notes);
        MachPort egrOut = findPort("EGRGasOut");
        // The EGR out port is filled from EGR in here and filled again in the ON branch, or reset
        // in the OFF branch.
        copyPort(egrIn, egrOut, mcd, notes);
        MachPort exhaustOut = findPort("ExhaustGasOut");
        copyPort(exhaustIn, exhaustOut, mcd, notes);

    	// These calls record that the exhaust out VF, mole_co2 and MF depend on the EGR in MF.
    	// Exhaust out MF also depends on the exhaust in MF.
    	mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("VF").getName(),
    	        egrIn.getInternalKeyword("MF").getName());
    	mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("mole_co2").getName(),
    	        egrIn.getInternalKeyword("MF").getName());
    	mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("MF").getName(),
    	        egrIn.getInternalKeyword("MF").getName());
    	mediator.getMachDiagnose().addCodeUsedKeyword(exhaustOut.getInternalKeyword("MF").getName(),
    	        exhaustIn.getInternalKeyword("MF").getName());
        
        Double egrMassFlow = egrIn.getPortState("MF", mcd, notes);
        // Only a missing or exactly zero EGR MF counts as EGR off. Any other value, including a
        // negative one, takes the ON branch.
        if (egrMassFlow == null || egrMassFlow.doubleValue() == 0.0) {
            // We have detected an EGR OFF condition, so we should pass vapor fraction and CO2 into the
            // appropriate ports.
            mcd.setPortInitialized(egrOut.getPortName());
            // MF, VF and mole_co2 are set to zero before initializePort, which fills in the
            // remaining properties of the EGR out port.
            MachPortType pt = egrOut.getPortType();
            pt.setPropertyValue(Double.valueOf(0.0), "MF", mcd, egrOut);
            pt.setPropertyValue(Double.valueOf(0.0), "VF", mcd, egrOut);
            pt.setPropertyValue(Double.valueOf(0.0), "mole_co2", mcd, egrOut);
            initializePort(egrOut, mcd, notes); // Initialize the rest of the EGR gas out port
            notes.add(MachLib.getMsg(NO_EGR_FLOW));
        } else {
            // We have detected an EGR ON condition.
            copyPort(egrIn, egrOut, mcd, notes);
            Double exhaustMassFlow = exhaustIn.getPortState("MF", mcd, notes);
            // For example, an exhaust in MF of 10.0 with an EGR MF of 2.5 gives an exhaust out MF
            // of 7.5.
            exhaustMassFlow = exhaustMassFlow == null ? null : Double.valueOf(exhaustMassFlow - egrMassFlow);
            exhaustOut.setPropertyValue(exhaustMassFlow, "MF", mcd);
            notes.add("exhaustMassFlow = exhaustMassFlow - egrMassFlow");
            notes.add("exhaustMassFlow = " + 
                    exhaustMassFlow);
            // Calling set here clears out any pre-existing VF that might have been set from before.
            exhaustOut.setPropertyValue(null, "VF", mcd);
            // The properties are recalculated only after the new MF is set and the old VF is
            // cleared.
            exhaustOut.calculateProperties(mcd, notes);
        }

        // Finish initialization
        return false;
    }
}
