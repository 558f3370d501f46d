/*
 * Port type base that loads common unit objects and fills in one missing flow value. handleFlows
 * reads VF and MF; when MF is missing it sets MF = VF × Rho, when VF is missing it sets VF = MF /
 * Rho, and when both are missing it adds a note. Rho comes from the component calculations, so it
 * may be a stored value or one resolved through another port.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/*
 * Base port type: sets up common units and derives a missing flow value.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachBasePortType extends MachPortType {
    /**
     * Added to the notes with the port name when neither flow value is known.
     */
    @I18NMessage("VF and MF are both unavailable for {0}")
    public static final String VF_MF_UNAVAILABLE = "MachBasePortType.vfMfUnavailable";

    /**
     * Unit objects looked up by their internal names in the data store's units factory.
     */
    protected MachUnit poise;
    protected MachUnit stoke;
    protected MachUnit density;
    protected MachUnit enthalpy;
    protected MachUnit rho;
    protected MachUnit specificHeat;
    protected MachUnit thermalCond;
    protected MachUnit kgMol;
    protected MachUnit noUnit;

    /*
     * Initialize units of interest.
     */
    protected void initialize() {
        // Lookups run once; poise serves as the loaded flag for the whole group.
        if (poise == null) {   
            poise = mediator.getDataStore().getUnitsFactory().getUnitForInternal("P");
            stoke = mediator.getDataStore().getUnitsFactory().getUnitForInternal("St");
            density = mediator.getDataStore().getUnitsFactory().getUnitForInternal("kg/m^3");
            enthalpy = mediator.getDataStore().getUnitsFactory().getUnitForInternal("J/kg");
            specificHeat = mediator.getDataStore().getUnitsFactory().getUnitForInternal("J/(kg*K)");
            thermalCond = mediator.getDataStore().getUnitsFactory().getUnitForInternal("W/(m*K)");
            kgMol = mediator.getDataStore().getUnitsFactory().getUnitForInternal("kg/mol");
            noUnit = mediator.getDataStore().getUnitsFactory().getUnitForInternal("none");
        }
    }

    /*
     * Find the missing flow values if one is not populated.
     */
    protected void handleFlows(MachCoordinateData mcd, MachPort port, List<String> notes) {

        Double vf = getPortState("VF", mcd, port, notes);
        Double mf = getPortState("MF", mcd, port, notes);

		// The mutual dependencies among MF, VF and Rho are recorded whichever branch runs.
		mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("MF").getName(), getInternalKeyword("VF").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("VF").getName(), getInternalKeyword("MF").getName());	
		mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Rho").getName(), getInternalKeyword("VF").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Rho").getName(), getInternalKeyword("MF").getName());
		
        // When both flows are present, nothing is changed.
        if (vf == null && mf == null) {
            notes.add(MachLib.getMsg(VF_MF_UNAVAILABLE, port.getName()));
        } else if (mf == null) {
            // Rho is requested with MF as the caller; when Rho is unknown, MF stays unset.
            Double rho = port.getMcc().getCoherentValue(getInternalKeyword("Rho"), mcd, getInternalKeyword("MF"), notes);
            if (rho != null) {
                // For example VF = 0.002 and Rho = 1000 give MF = 2.
                setPropertyValue(vf *rho, "MF", mcd, port);
            }
        } else if (vf == null) {
            Double rho = port.getMcc().getCoherentValue(getInternalKeyword("Rho"), mcd, getInternalKeyword("VF"), notes);
            if (rho != null) {
                // For example MF = 2 and Rho = 1000 give VF = 0.002.
                setPropertyValue(mf / rho, "VF", mcd, port);
            }
        }
    }
}
