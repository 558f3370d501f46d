/*
 * Computes the coolant property values AVisc, Cp, Rho, H, KVisc and K for a port from its coolant
 * code, temperature and mixture ratio. calculateProperties registers the inputs each result
 * depends on with the diagnose object and reads the port's states. It then either marks every
 * property unavailable or calls getCoolantProperties. That method uses WaterProp for code 0 and
 * CoolantProp as EG or PG for codes 1 and 2. Successful results are stored with their units before
 * handleFlows runs, and each missing input adds a message to the caller's notes list.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.props.CoolantProp;
import com.britenor.mach.props.WaterProp;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachCoolantPortType extends MachBasePortType {

    @I18NMessage("Temperature or coolant type are unavailable for {0}. No other values will be calculated for this port.")
    public static final String TEMP_COOLANT_UNAVAILABLE = "MachCoolantPortType.tempCoolantUnavailable";
    @I18NMessage("CoolantProperties are unavailable. These are required for AVisc, Cp, Rho, H, KVisc, and K")
    public static final String COOLANT_PROP_UNAVAILABLE = "MachCoolantPortType.coolantPropUnavailable";
    @I18NMessage("Mass ratio and volume ratio are unavailable. Coolant properties can not be calculated.")
    public static final String MASS_VOL_RATIO_UNAVAILABLE = "MachCoolantPortType.massVolRatioUnavailable";

    @Override
    public void calculateProperties(MachCoordinateData mcd, MachPort port, List<String> notes) {
        initialize();
        MachInternalKeyword coolantCode = getInternalKeyword("coolant_code");
        MachInternalKeyword coolantTemp = getInternalKeyword("T");
        MachInternalKeyword coolantMassRatio = getInternalKeyword("coolant_mass_ratio");
        MachInternalKeyword coolantVolumeRatio = getInternalKeyword("coolant_volume_ratio");
        // Each of the six result keywords is recorded as depending on all four inputs, giving 24
        // dependency entries.
        String[] results = new String[]{"AVisc", "Cp", "Rho", "H", "KVisc", "K"};
        for (String s : results) {
            mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword(s).getName(), coolantCode.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword(s).getName(), coolantTemp.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword(s).getName(), coolantMassRatio.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword(s).getName(), coolantVolumeRatio.getName());
        }
        // The four input values are recorded before calculation and again at the end, but the
        // second recording is skipped when the early return below is taken.
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantCode));
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantTemp));
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantMassRatio));
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantVolumeRatio));

        Double coolantType = getPortState("coolant_code", mcd, port, notes);
        // Only the result of the AVisc lookup is kept as the temperature; the five calls that
        // follow look up the same T against the other properties and discard what they return.
        Double temp = port.getMcc().getCoherentValue(port.getInternalKeyword("T"), mcd, port.getInternalKeyword("AVisc"), notes);
        port.getMcc().getCoherentValue(port.getInternalKeyword("T"), mcd, port.getInternalKeyword("Cp"), notes);
        port.getMcc().getCoherentValue(port.getInternalKeyword("T"), mcd, port.getInternalKeyword("Rho"), notes);
        port.getMcc().getCoherentValue(port.getInternalKeyword("T"), mcd, port.getInternalKeyword("H"), notes);
        port.getMcc().getCoherentValue(port.getInternalKeyword("T"), mcd, port.getInternalKeyword("KVisc"), notes);
        port.getMcc().getCoherentValue(port.getInternalKeyword("T"), mcd, port.getInternalKeyword("K"), notes);

        // Without both temperature and coolant code nothing else is computed, so handleFlows is
        // not reached either.
        if ((temp == null) || (coolantType == null)) {
            notes.add(MachLib.getMsg(TEMP_COOLANT_UNAVAILABLE, port.getName()));
            setPropertiesUnavailable(mcd);
            return;
        }

        // The ratios may be null here; they are only consulted for non-water codes.
        Double massRatio = getPortState("coolant_mass_ratio", mcd, port, notes);
        Double volRatio = getPortState("coolant_volume_ratio", mcd, port, notes);
        CoolantProp.CoolantProperties result = getCoolantProperties(coolantType, temp, mcd, mediator, massRatio, volRatio, notes);
        if (result == null) {
            setPropertiesUnavailable(mcd);
            notes.add(MachLib.getMsg(COOLANT_PROP_UNAVAILABLE));
        } else {
            setPropertyValue(result.getAvisc(), "AVisc", poise, mcd, port);
            setPropertyValue(result.getCp(), "Cp", specificHeat, mcd, port);
            setPropertyValue(result.getRho(), "Rho", density, mcd, port);
            setPropertyValue(result.getH(), "H", enthalpy, mcd, port);
            setPropertyValue(result.getKvisc(), "KVisc", stoke, mcd, port);
            setPropertyValue(result.getK(), "K", thermalCond, mcd, port);
            // Flows are handled only after all six property values have been set.
            handleFlows(mcd, port, notes);
        }
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantCode));
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantTemp));
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantMassRatio));
        mediator.getMachDiagnose().addKeyword(mcd.getValue(coolantVolumeRatio));
    }

    /**
     * coolantType is unboxed, so it must be non-null, as calculateProperties ensures. Only an
     * exact 0.0 selects water; any other code, including 0.5, goes to coolant.
     */
    public static CoolantProp.CoolantProperties getCoolantProperties(Double coolantType, Double temp, MachCoordinateData mcd, MachMediator mediator, Double massRatio, Double volRatio, List<String> notes) {
        return (coolantType.doubleValue() == 0.0D)
                ? waterCoolant(temp.doubleValue(), mediator)
                : coolant(temp, coolantType.doubleValue(), massRatio, volRatio, mediator, notes);
    }

    /**
     * The checks run in a fixed order: both ratios null gives a note and null; any ratio equal to
     * zero is treated as pure water; otherwise the code is truncated to int, so 1.7 becomes 1 and
     * selects EG, 2 selects PG, and any other code returns null.
     */
    private static CoolantProp.CoolantProperties coolant(Double temp, double coolantType, Double massRatio, Double volRatio, MachMediator mediator, List<String> notes) {
        if ((massRatio == null) && (volRatio == null)) {
            notes.add(MachLib.getMsg(MASS_VOL_RATIO_UNAVAILABLE));
            return null;
        }
        if (((massRatio != null) && (massRatio.doubleValue() == 0.0D)) || ((volRatio != null) && (volRatio.doubleValue() == 0.0D))) {
            return (temp == null) ? null : waterCoolant(temp.doubleValue(), mediator);
        }

        int intType = (int) coolantType;
        if ((intType != 1) && (intType != 2)) {
            return null;
        }

        CoolantProp.CoolantType cType = (intType == 1) ? CoolantProp.CoolantType.EG : CoolantProp.CoolantType.PG;
        if (temp == null) {
            return null;
        }
        CoolantProp cProp = new CoolantProp();
        cProp.setCoolantType(cType);
        // When both ratios are present, the volume ratio wins and the mass ratio is ignored.
        // CoolantProp's own notes go to a throwaway list and never reach the caller.
        if (volRatio != null) {
            return cProp.getPropertiesByVol(temp, volRatio, mediator, new ArrayList<>());
        }
        return cProp.getPropertiesByMass(temp, massRatio, mediator, new ArrayList<>());
    }

    /**
     * Returns null only when waterprop does. A nonzero error code leaves AVisc, Rho, KVisc and K
     * unset, yet Cp and H are still copied whenever Cp is non-null.
     */
    private static CoolantProp.CoolantProperties waterCoolant(double temp, MachMediator mediator) {
        WaterProp.WaterProperties properties = WaterProp.waterprop(temp, mediator, new ArrayList<>());
        if (properties == null) {
            return null;
        }
        CoolantProp.CoolantProperties props = new CoolantProp.CoolantProperties();
        if (properties.getErr() == 0) {
            props.setAvisc(properties.getAvisc());
            props.setRho(properties.getRho());
            props.setKvisc(properties.getKvisc());
            props.setK(properties.getK());
        }
        if (properties.getCp() != null) {
            props.setCp(properties.getCp());
            props.setH(properties.getH());
        }
        return props;
    }
}
