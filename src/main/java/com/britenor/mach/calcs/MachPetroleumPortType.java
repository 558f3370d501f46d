package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.PetroleumTypeProp;
import com.britenor.mach.util.MachLib;

import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/*
 * Port type of a petroleum liquid: density, specific heat, enthalpy and thermal conductivity
 * from the temperature for the liquid fuel code (1 No. 1 diesel, 2 No. 2 diesel), then the
 * missing flow. Without a temperature the properties already found are kept.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachPetroleumPortType extends MachBasePortType {

    @I18NMessage("Petroleum properties of {0} are unavailable: {1}")
    public static final String PETROLEUM_UNAVAILABLE = "MachPetroleumPortType.petroleumUnavailable";

    /** The properties this port type calculates. */
    protected String[] calculatedKeywords = { "Rho", "Cp", "H", "K" };

    /** The liquid fuel code: 1 or 2. */
    protected int iCode;

    @Override
    public void calculateProperties(MachCoordinateData mcd, MachPort port, List<String> notes) {
        initialize();
        Double t = getPortState("T", mcd, port, notes);
        for (String s : calculatedKeywords) {
            mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword(s).getName(), getInternalKeyword("T").getName());
        }
        if (t == null) {
            notes.add(MachLib.getMsg(PETROLEUM_UNAVAILABLE, port.getName(), "T"));
            handleFlows(mcd, port, notes);
            return;
        }
        PetroleumTypeProp.PetroleumTypeProperties props = new PetroleumTypeProp().ptrlmProp(
                iCode == 1 ? PetroleumTypeProp.LCode.DIESEL_1 : PetroleumTypeProp.LCode.DIESEL_2, t, mediator);
        if (props.getIer() != 0) {
            setPropertiesUnavailable(mcd);
            notes.add(MachLib.getMsg(PETROLEUM_UNAVAILABLE, port.getName(), "ier " + props.getIer()));
            return;
        }
        setPropertyValue(props.getRho(), "Rho", density, mcd, port);
        setPropertyValue(props.getCp(), "Cp", specificHeat, mcd, port);
        setPropertyValue(props.getH(), "H", enthalpy, mcd, port);
        setPropertyValue(props.getK(), "K", thermalCond, mcd, port);
        handleFlows(mcd, port, notes);
    }
}
