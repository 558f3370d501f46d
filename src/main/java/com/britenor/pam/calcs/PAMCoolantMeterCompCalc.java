/*
 * Derives a component's coolant state at its first port from PAM meter data. initializePorts first
 * picks a meter number, either the component's own value or a default chosen by keyword prefix. It
 * then resolves coolant type and concentration through fallback chains of meter, component and
 * engine values, and stores pressure and temperature. After that it stores the fluid properties
 * from CoolantProp and the flows from getFlows, which prefers measured meter channels and
 * otherwise asks PAMMeterType for a volume flow. findExternalMeterValue builds each meter keyword
 * name and records which keywords fed which in the diagnose object; getMeterKeywords lists the
 * same names for the default meter.
 */
package com.britenor.pam.calcs;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.calcs.MachGenericComponentCalculations;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.calcs.MachPortType;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.CoolantProp;
import com.britenor.mach.util.MachLib;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Calculation for calculating a components coolant properties based on PAM
 * meter information. PAM allows for a coolant meter to be used
 * for a component.
 * 
 */
@I18NResourceBundle(
        baseName="PAMBundle"
)
public class PAMCoolantMeterCompCalc extends MachGenericComponentCalculations {
    
    /**
     * No values found for the meter.
     */
    @I18NMessage("No value found for the meter number. Trying to retrieve a default meter number.")
    public final static String NO_METER_NUMBER = "PAMCoolantMeterCompCalc.noValuesFound";
    
    /**
     * The meter specific coolant value is not available.
     */
    @I18NMessage("Meter specific coolant is unavailable. Trying component specific coolant.")
    public final static String METER_COOLANT_UNAVAILABLE = "PAMCoolantMeterCompCalc.meterCoolantUnavailable";
    
    /**
     * The component specific coolant value is not available.
     */
    @I18NMessage("Component specific coolant is unavailable. Trying global coolant.")
    public final static String COMPONENT_COOLANT_UNAVAILABLE = "PAMCoolantMeterCompCalc.componentCoolantUnavailable";
    
    /**
     * The global coolant value is not available.
     */
    @I18NMessage("Global coolant is unavailable. Use default value of {0}.")
    public final static String GLOBAL_COOLANT_UNAVAILABLE = "PAMCoolantMeterCompCalc.globalCoolantUnavailable";
    
    /**
     * The volume fraction meter value could not be found.
     */
    @I18NMessage("Volume fraction failed. Try mass fraction.")
    public final static String VOLUME_FRAC_FAILED = "PAMCoolantMeterCompCalc.volumeFracFailed";
    
    /**
     * The mass fraction meter value could not be found.
     */
    @I18NMessage("Mass fraction failed. Try component specific volume concentration.")
    public final static String MASS_FRAC_FAILED = "PAMCoolantMeterCompCalc.massFracFailed";
    
    /**
     * The component specific volume concentration could not be found.
     */
    @I18NMessage("Component specific volume concentration failed. Try component specific mass concentration.")
    public final static String COMPONENT_VOL_CONC_FAILED = "PAMCoolantMeterCompCalc.componentVolConcFailed";
    
    /**
     * The component specific mass concentration could not be found.
     */
    @I18NMessage("Component specific mass concentration failed. Try engine specified volume concentration.")
    public final static String COMPONENT_MASS_CONC_FAILED = "PAMCoolantMeterCompCalc.componentMassConcFailed";
    
    /**
     * The engine specified volume concentration could not be found.
     */
    @I18NMessage("Engine specified volume concentration failed. Try engine specified mass concentration.")
    public final static String ENGINE_VOL_CONC_FAILED = "PAMCoolantMeterCompCalc.engineVolConcFailed";
    
    /**
     * The coolant meter temperature is unavailable.
     */
    @I18NMessage("Coolant meter temperature is unavailable. No further coolant meter calculations can be completed.")
    public final static String CLNT_MTR_T_UNAVAILABLE = "PAMCoolantMeterCompCalc.clntMtrTUnavailable";
    
    /**
     * The coolant meter concentration is unavailable.
     */
    @I18NMessage("Coolant concentration is unavailable. No further coolant meter calculations can be completed.")
    public final static String CLNT_CONC_UNAVAILABLE = "PAMCoolantMeterCompCalc.clntConcUnavailable";
    
    /**
     * Coolant properties could not be calculatd.
     */
    @I18NMessage("Coolant properties routine failed. No further coolant meter calculations can be completed.")
    public final static String CLNT_PROPERTIES_FAILED = "PAMCoolantMeterCompCalc.clntPropertiesFailed";
    
    
    /**
     * The coolant serial number or operating value is unavaiable.
     */
    @I18NMessage("The serial number or operating value unavailable. Cannot use meter libraries to calculate flow values.")
    public final static String SERIAL_OPER_VAL_UNAVAILABLE = "PAMCoolantMeterCompCalc.serialOperValUnavailable";
    
    /**
     * Coolant meter could not be loaded.
     */
    @I18NMessage("The provided coolant meter information could not be used to determine coolant flows.")
    public final static String METER_TYPE_FAILURE = "PAMCoolantMeterCompCalc.meterTypeFailure";
    
    /**
     * Meter number unspecified.
     */
    @I18NMessage("Meter number is unspecified. Assuming meter 0.")
    public final static String METER_UNSPECIFIED = "PAMCoolantMeterCompCalc.meterUnspecified";
    
    /**
     * Using default meter
     */
    @I18NMessage("Using default meter value of {0}")
    public final static String DEFAULT_METER = "PAMCoolantMeterCompCalc.defaultMeter";
    
    /**
     * Meter calibration is missing the serial number.
     */
    @I18NMessage("Calibration failed: Missing value for serial number")
    public final static String METER_FLOW_FAILURE_SN = "PAMCoolantMeterCompCalc.meterSN";
    
    /**
     * Meter calibration is missing the operating value.
     */
    @I18NMessage("Calibration failed: Missing value for operating value")
    public final static String METER_FLOW_FAILURE_OV = "PAMCoolantMeterCompCalc.meterOV";
    
    /**
     * Meter calibration is missing the temperature.
     */
    @I18NMessage("Calibration failed: Missing value for temperature")
    public final static String METER_FLOW_FAILURE_T = "PAMCoolantMeterCompCalc.meterT";
    
    /**
     * Meter calibration is missing the type.
     */
    @I18NMessage("Calibration failed: Missing value for meter type")
    public final static String METER_FLOW_FAILURE_TYPE = "PAMCoolantMeterCompCalc.meterTYPE";
    
    /**
     * Meter calibration is missing the concentration.
     */
    @I18NMessage("Calibration failed: Missing value for concentration")
    public final static String METER_FLOW_FAILURE_CONC = "PAMCoolantMeterCompCalc.meterCONC";
    
    /**
     * Added by initializePorts when the meter number is still null after the default lookup;
     * meterNumber then falls back to 0.
     */
    @I18NMessage("No meter number available. Assuming default meter 0.")
    public final static String NO_DEFAULT_METER = "PAMCoolantMeterCompCalc.noDefaultMeter";
    
    /**
     * Added after the meter-specific coolant type lookup, whether or not it found a value.
     */
    @I18NMessage("Trying meter specific coolant type from CL_TYP_MTRx")
    public final static String METER_COOLANT_TYPE = "PAMCoolantMeterCompCalc.meterCoolantType";
    
    /**
     * Added when the resolved coolant code is 0.0, the case in which the concentration is forced
     * to 0.0 without any meter lookup.
     */
    @I18NMessage("Coolant type is water. Setting concentration to zero.")
    public final static String COOLANT_WATER = "PAMCoolantMeterCompCalc.coolantWater";
    
    /**
     * Added for any non-zero coolant code, after the VOFR_CL_MTRx meter lookup has been tried.
     */
    @I18NMessage("Coolant type is not water. Trying meter specific concentration from VOFR_CL_MTRx")
    public final static String COOLANT_NOT_WATER = "PAMCoolantMeterCompCalc.coolantNotWater";
    
    /**
     * Added just before the property calculation when the concentration in use came from a volume
     * source, so CoolantProp is called by volume.
     */
    @I18NMessage("Setting cvol to the determined coolant volume concentration.")
    public final static String CVOL_VOLUME = "PAMCoolantMeterCompCalc.cvolVolume";
    
    @I18NMessage("Setting cmass to the determined coolant mass concentration.")
    public final static String CMASS_MASS = "PAMCoolantMeterCompCalc.cmassMass";
    
    
    /**
     * Index of the volume flow in the flow array.
     */
    protected static final int VF = 0;
    
    /**
     * Index of the mass flow in the flow array.
     */
    protected static final int MF = 1;
    

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        // Only the first port is handled, so getPorts() must hold at least one port; any further
        // ports are left untouched by this calculation.
        MachPort port = getPorts().get(0);
        MachPortType pt = port.getPortType();
 
        mcd.setPortInitialized(port.getPortName());
        // The component's meter number comes first; it is only replaced by a default when no
        // coherent value exists for it.
        MachKeywordValue mkv = mcd.getValue(getInternalKeyword("componentMeterNumber"));
        
        Double d = MachLib.getCoherentValue(mkv);
        if (d == null) {
            notes.add(PAMLib.getMsg(NO_METER_NUMBER));
            d = getDefaultMeter(notes);
        }
        
        if (d == null) {
            notes.add(PAMLib.getMsg(NO_DEFAULT_METER));
        }
        
        // The meter number is truncated to an int, e.g. a stored 1.7 selects meter 1. The number
        // is then substituted for the "x" in every meter keyword pattern below.
        int meterNumber = (d == null) ? 0 : d.intValue();
        
        // coolant type
        MachInternalKeyword coolantCodeKeyword = pt.checkForInternalKeyword("coolant_code");
        // Coolant type falls back in four steps: meter parameter CL_TYP_MTRx, then the component
        // coolant type, then the global coolant type, then the constant 1.0. Only the meter lookup
        // is linked to coolant_code, through findExternalMeterValue.
        Double coolantType = findExternalMeterValue(meterNumber, "CL_TYP_MTRx", "P", mcd, coolantCodeKeyword.getName(), notes);
        
        notes.add(PAMLib.getMsg(METER_COOLANT_TYPE));
        
        if (coolantType == null) {
            coolantType = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("componentCoolantType")));
            notes.add(PAMLib.getMsg(METER_COOLANT_UNAVAILABLE));
        }
        if (coolantType == null) {
            coolantType = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("coolantType")));
            notes.add(PAMLib.getMsg(COMPONENT_COOLANT_UNAVAILABLE));
        }
        if (coolantType == null) {
            coolantType = 1.0d; // default to Ethylene Glycol
            notes.add(PAMLib.getMsg(GLOBAL_COOLANT_UNAVAILABLE, coolantType));
        }
        
        // The results are discarded; these calls only pass the coolant_code keyword along with
        // each internal source, so that whatever the inherited getCoherentValue does with it
        // covers all three fallbacks, not only the one used.
        getCoherentValue("componentMeterNumber", mcd, coolantCodeKeyword);
        getCoherentValue("componentCoolantType", mcd, coolantCodeKeyword);
        getCoherentValue("coolantType", mcd, coolantCodeKeyword);
        // The resolved code is stored on the port before concentration is resolved, and a code is
        // always present here because of the 1.0 fallback.
        pt.setPropertyValue(coolantType, "coolant_code", mcd, port);
        
        // coolant concentration
        boolean volumeConcentration = true;
        // A code of exactly 0.0 skips the meter volume lookup and fixes the concentration at 0.0,
        // so none of the fallbacks below run for that case.
        Double concentration = null;
        if(coolantType == 0.0d){
            concentration = 0.0d;
        }
        else {
        	concentration = findExternalMeterValue(meterNumber, "VOFR_CL_MTRx", "P", mcd, null, notes);
        }
        
        if(coolantType == 0.0d) {
            notes.add(PAMLib.getMsg(COOLANT_WATER));
        }
        else {
            notes.add(PAMLib.getMsg(COOLANT_NOT_WATER));
        }
        
        // Concentration falls back through meter volume fraction, meter mass fraction, component
        // volume, component mass, engine volume and engine mass values, in that order.
        // volumeConcentration turns false only when one of the three mass sources supplies the
        // value. Each note names the source that failed just before the next attempt.
        if (concentration == null) {
            notes.add(PAMLib.getMsg(VOLUME_FRAC_FAILED));
            concentration = findExternalMeterValue(meterNumber, "MAFR_CL_MTRx", "P", mcd, null, notes);
            if (concentration != null) {
                volumeConcentration = false;
            }
        }
        if (concentration == null) {
            concentration = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("componentVolumeConcentration")));
            notes.add(PAMLib.getMsg(MASS_FRAC_FAILED));
        }
        if (concentration == null) {
            concentration = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("componentMassConcentration")));
            notes.add(PAMLib.getMsg(COMPONENT_VOL_CONC_FAILED));
            if (concentration != null) {
                volumeConcentration = false;
            }
        }
        if (concentration == null) {
            concentration = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("coolantVolumeConcentration")));
            notes.add(PAMLib.getMsg(COMPONENT_MASS_CONC_FAILED));
        }
        if (concentration == null) {
            concentration = MachLib.getCoherentValue(mcd.getValue(getInternalKeyword("coolantMassConcentration")));
            notes.add(PAMLib.getMsg(ENGINE_VOL_CONC_FAILED));
            if (concentration != null) {
                volumeConcentration = false;
            }
        }
        // The keyword chosen here follows the source actually used. For example, a value found
        // only in MAFR_CL_MTRx selects coolant_mass_ratio, and all later dependency links point to
        // that keyword.
        MachKeyword concentrationKeyword = pt.checkForInternalKeyword((volumeConcentration) ? "coolant_volume_ratio" : "coolant_mass_ratio");
        getCoherentValue("componentMeterNumber", mcd, concentrationKeyword);
        getCoherentValue("componentVolumeConcentration", mcd, concentrationKeyword);
        getCoherentValue("componentMassConcentration", mcd, concentrationKeyword);
        getCoherentValue("coolantVolumeConcentration", mcd, concentrationKeyword);
        getCoherentValue("coolantMassConcentration", mcd, concentrationKeyword);
        // Both meter concentration parameters are looked up again with the chosen keyword as
        // caller, only to record them as its inputs; the returned values are ignored. This also
        // happens when the code is water and no lookup was made above.
        findExternalMeterValue(meterNumber, "VOFR_CL_MTRx", "P", mcd, concentrationKeyword.getName(), notes);
        findExternalMeterValue(meterNumber, "MAFR_CL_MTRx", "P", mcd, concentrationKeyword.getName(), notes);
        getCoherentValue(coolantCodeKeyword, mcd, concentrationKeyword, new ArrayList<String>());
        pt.setPropertyValue(concentration, ((volumeConcentration) ? "coolant_volume_ratio" : 
                "coolant_mass_ratio"), mcd, port);
        
        // Pressure
        MachKeyword pgageKeyword = pt.checkForInternalKeyword("Pgage");
        // Pressure is a channel read and is stored even when null, so a missing pressure does not
        // stop the later steps.
        Double pressure = findExternalMeterValue(meterNumber, "CLNT_MTRx_P", "C", mcd, pgageKeyword.getName(), notes);
        getCoherentValue("componentMeterNumber", mcd, pgageKeyword);
        pt.setPropertyValue(pressure, "Pgage", mcd, port);
        // Temperature
        MachKeyword tKeyword = pt.checkForInternalKeyword("T");
        // Without temperature, none of the properties or flows can be computed. The method still
        // returns true, leaving coolant code, concentration and pressure as the only values set on
        // the port.
        Double temperature = findExternalMeterValue(meterNumber, "CLNT_MTRx_T", "C", mcd, tKeyword.getName(), notes);
        if (temperature == null) {
            notes.add(PAMLib.getMsg(CLNT_MTR_T_UNAVAILABLE));
            return true;
        }
        getCoherentValue("componentMeterNumber", mcd, tKeyword);
        pt.setPropertyValue(temperature, "T", mcd, port);
        
        // Concentration
        if (concentration == null) {
            notes.add(PAMLib.getMsg(CLNT_CONC_UNAVAILABLE));
            return true;
        }
        
        if(volumeConcentration){
            notes.add(PAMLib.getMsg(CVOL_VOLUME));
        }
        else {
            notes.add(PAMLib.getMsg(CMASS_MASS));
        }
        
        // Calculate the coolant properties.
        CoolantProp cp = new CoolantProp();
        // Only code 1.0 maps to EG; every other code, water's 0.0 included, maps to PG, which is
        // harmless for water because its concentration is 0.0.
        cp.setCoolantType((coolantType.doubleValue() == 1.0d) ? CoolantProp.CoolantType.EG : CoolantProp.CoolantType.PG);
        // The CoolantProp method is chosen to match the kind of concentration found, so the value
        // is always read in the units of its source.
        CoolantProp.CoolantProperties properties = ((volumeConcentration) ? cp.getPropertiesByVol(temperature, concentration, mediator, notes) :
                cp.getPropertiesByMass(temperature, concentration, mediator, notes));
        // A null result marks all port properties unavailable and skips the flow calculation
        // entirely.
        if (properties == null) {
            pt.setPropertiesUnavailable(mcd);
            notes.add(PAMLib.getMsg(CLNT_PROPERTIES_FAILED));
        }
        else {
            // density
            MachKeyword rhoKeyword = pt.checkForInternalKeyword("Rho");
            // Each derived property is linked to both the coolant_code keyword and the
            // concentration keyword in use, so the diagnosis shows that it depends on type and
            // concentration together.
            mediator.getMachDiagnose().addCodeUsedKeyword(rhoKeyword.getName(), coolantCodeKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(rhoKeyword.getName(), concentrationKeyword.getName());
            getCoherentValue("componentMeterNumber", mcd, rhoKeyword);
            pt.setPropertyValue(properties.getRho(), "Rho", mcd, port);
            // Cp
            MachKeyword cpKeyword = pt.checkForInternalKeyword("Cp");
            mediator.getMachDiagnose().addCodeUsedKeyword(cpKeyword.getName(), coolantCodeKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(cpKeyword.getName(), concentrationKeyword.getName());
            getCoherentValue("componentMeterNumber", mcd, cpKeyword);
            pt.setPropertyValue(properties.getCp(), "Cp", mcd, port);
            // h
            MachKeyword hKeyword = pt.checkForInternalKeyword("H");
            mediator.getMachDiagnose().addCodeUsedKeyword(hKeyword.getName(), coolantCodeKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(hKeyword.getName(), concentrationKeyword.getName());
            getCoherentValue("componentMeterNumber", mcd, hKeyword);
            pt.setPropertyValue(properties.getH(), "H", mcd, port);
            // avisc
            MachKeyword aViscKeyword = pt.checkForInternalKeyword("AVisc");
            mediator.getMachDiagnose().addCodeUsedKeyword(aViscKeyword.getName(), coolantCodeKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(aViscKeyword.getName(), concentrationKeyword.getName());
            getCoherentValue("componentMeterNumber", mcd, aViscKeyword);
            pt.setPropertyValue(properties.getAvisc(), "AVisc", mcd, port);
            // kvisc
            MachKeyword kViscKeyword = pt.checkForInternalKeyword("KVisc");
            mediator.getMachDiagnose().addCodeUsedKeyword(kViscKeyword.getName(), coolantCodeKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(kViscKeyword.getName(), concentrationKeyword.getName());
            getCoherentValue("componentMeterNumber", mcd, kViscKeyword);
            pt.setPropertyValue(properties.getKvisc(), "KVisc", mcd, port);
            // k
            MachKeyword kKeyword = pt.checkForInternalKeyword("K");
            mediator.getMachDiagnose().addCodeUsedKeyword(kKeyword.getName(), coolantCodeKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(kKeyword.getName(), concentrationKeyword.getName());
            getCoherentValue("componentMeterNumber", mcd, kKeyword);
            pt.setPropertyValue(properties.getK(), "K", mcd, port);
            // Flows
            MachKeyword volumeFlowKeyword = pt.checkForInternalKeyword("VF");
            MachKeyword massFlowKeyword = pt.checkForInternalKeyword("MF");
            List<MachKeyword> flowKeywords = new ArrayList<>();
            flowKeywords.add(volumeFlowKeyword);
            flowKeywords.add(massFlowKeyword);
            // The density just computed is handed to getFlows, which needs it to turn one kind of
            // flow into the other.
            Double[] flows = getFlows(meterNumber, temperature, coolantType, concentration, volumeConcentration, 
                properties.getRho(), mcd, notes, flowKeywords);
            // Both flows are linked to Rho because whichever flow is derived, not measured, is
            // obtained from the other by multiplying or dividing by density.
            mediator.getMachDiagnose().addCodeUsedKeyword(volumeFlowKeyword.getName(), rhoKeyword.getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(massFlowKeyword.getName(), rhoKeyword.getName());
            pt.setPropertyValue(flows[VF], "VF", mcd, port);
            pt.setPropertyValue(flows[MF], "MF", mcd, port);
            // CoolantProp also returns the concentration in the form that was not supplied. It is
            // stored so that the port ends with both coolant_volume_ratio and coolant_mass_ratio,
            // each linked to the same two inputs.
            if (volumeConcentration) {
                MachKeyword otherConcentrationKeyword = pt.checkForInternalKeyword("coolant_mass_ratio");
                mediator.getMachDiagnose().addCodeUsedKeyword(otherConcentrationKeyword.getName(), coolantCodeKeyword.getName());
                mediator.getMachDiagnose().addCodeUsedKeyword(otherConcentrationKeyword.getName(), concentrationKeyword.getName());
                getCoherentValue("componentMeterNumber", mcd, otherConcentrationKeyword);
                pt.setPropertyValue(properties.getXmass(), "coolant_mass_ratio", mcd, port);
            }
            else {
                MachKeyword otherConcentrationKeyword = pt.checkForInternalKeyword("coolant_volume_ratio");
                mediator.getMachDiagnose().addCodeUsedKeyword(otherConcentrationKeyword.getName(), coolantCodeKeyword.getName());
                mediator.getMachDiagnose().addCodeUsedKeyword(otherConcentrationKeyword.getName(), concentrationKeyword.getName());
                getCoherentValue("componentMeterNumber", mcd, otherConcentrationKeyword);
                pt.setPropertyValue(properties.getXvol(), "coolant_volume_ratio", mcd, port);
            }
        }        
        // Every path through this method returns true, including the early returns for missing
        // temperature or concentration.
        return true;
    }


    /**
     * Returns a two-element array indexed by VF and MF; either slot may be null. Measured channels
     * take priority over the meter library, and a missing flow is derived from the other through
     * rho.
     */
    protected Double[] getFlows(int meterNumber, Double temperature, Double coolantType, Double concentration, 
                boolean volumeConcentration, Double rho, MachCoordinateData mcd, List<String> notes, 
                List<MachKeyword> flowKeywords) {
        Double[] flows = new Double[2];
        // Both iterations build the same keyword names from the same meter number, so the values
        // are identical. The loop matters only because each pass registers the channels as inputs
        // of a different flow keyword.
        for (MachKeyword mk: flowKeywords) {
            flows[MF] = findExternalMeterValue(meterNumber, "CLNT_MTRx_MF", "C", mcd, 
                    mk.getName(), notes);
            flows[VF] = findExternalMeterValue(meterNumber, "CLNT_MTRx_VF", "C", mcd, 
                mk.getName(), notes);
        }
        // The meter library is used only when neither flow channel has a value; if even one
        // channel is measured, the other is derived in the else branch instead.
        if (flows[MF] == null && flows[VF] == null) {
            Double serialNumber = null;
            Double operatingValue = null;
            // As with the flow channels, the serial number parameter and operating value channel
            // are read once per flow keyword, so each one is recorded against both VF and MF.
            for (MachKeyword mk: flowKeywords) {
                serialNumber = findExternalMeterValue(meterNumber, "CLNT_MTRx_SN", "P", mcd, 
                    mk.getName(), notes);
                operatingValue = findExternalMeterValue(meterNumber, "CLNT_MTRx_OP", "C", mcd, 
                    mk.getName(), notes);
            }
            // Returns the still all-null array, leaving both flows unset on the port.
            if (serialNumber == null || operatingValue == null) {
                notes.add(PAMLib.getMsg(SERIAL_OPER_VAL_UNAVAILABLE));
                return flows;
            }
            
            Double volumeFlow = null;
            boolean proceed = true;
            if (serialNumber == null) {
                notes.add(PAMLib.getMsg(METER_FLOW_FAILURE_SN));
                proceed = false;
            }
            if (serialNumber == null) {
                notes.add(PAMLib.getMsg(METER_FLOW_FAILURE_OV));
                proceed = false;
            }
            if (operatingValue == null) {
                notes.add(PAMLib.getMsg(METER_FLOW_FAILURE_T));
                proceed = false;
            }
            if (temperature == null) {
                notes.add(PAMLib.getMsg(METER_FLOW_FAILURE_TYPE));
                proceed = false;
            }
            if (coolantType == null) {
                notes.add(PAMLib.getMsg(METER_FLOW_FAILURE_CONC));
                proceed = false;
            }
            if (concentration == null) {
                notes.add(PAMLib.getMsg(METER_FLOW_FAILURE_SN));
                proceed = false;
            }
            if (!proceed) {
                return flows;
            }
            // Calculate volume flow using PAM's meter library.
            PAMMeterType pmt = 
                PAMMeterType.createPAMMeterTypeFluid(
                    serialNumber.intValue(),
                    operatingValue, 
                    temperature, 
                    (Connection) mediator.getGeneralStorage().get("datastore_connection"),
                    mediator, 
                    PAMMeterType.FLUID_COOLANT, 
                    coolantType.intValue()-1, // meter library coolant codes are one lower than the coolant code
                    concentration,
                    volumeConcentration,
                    (Date)mcd.getCoordinate().getAttributes().getAttribute("date_time"));
            // A null meter type means the supplied meter information could not be used, so both
            // flows stay null.
            if (pmt == null) {
                notes.add(PAMLib.getMsg(METER_TYPE_FAILURE));
                return flows;
            }
            volumeFlow = pmt.calculateFlow();
            // Mass flow is volume flow times density, e.g. 0.002 and 1050 give 2.1; with no
            // density, only the volume flow is set.
            Double massFlow = ((rho != null) ? (volumeFlow * rho) : null);
            flows[MF] = massFlow;
            flows[VF] = volumeFlow;
        }
        else {
            // Only volume flow was measured, so mass flow is derived from it; e.g. VF 0.002 with
            // rho 1050 gives MF 2.1, or null when rho is missing.
            if (flows[MF] == null) {
                flows[VF] = flows[VF];
                flows[MF] =  ((rho != null) ? (flows[VF] * rho): null);
            }
            else if (flows[VF] == null) {
                flows[VF] = flows[MF] / rho;
                flows[MF] = flows[MF];
            }
        }
        return flows;        
    }
    
    
    /**
     * Finds a default meter number based on the prefix of the keyword
     * mapped to the component meter number.
     * 
     * @param notes the notes to add messages to
     * @return the default meter number
     */
    private double getDefaultMeter(List<String> notes) {
        // The default depends on which external keyword the componentMeterNumber internal keyword
        // is mapped to; with no mapping, meter 0 is assumed.
        MachKeyword mk = internalMappings.get(getInternalKeywords().get("componentMeterNumber"));
        if (mk == null) {
            notes.add(PAMLib.getMsg(METER_UNSPECIFIED));
            return 0.0;
        }
        // Only the text before the first underscore is compared, so a mapped keyword named
        // "IC_..." selects meter 2. A name without an underscore is compared whole, and any
        // unmatched prefix falls to the default of 0.
        String[] tokens = mk.getName().split("_");
        switch (tokens[0]) {
            case "ENG":
            case "HTHX":
                notes.add(PAMLib.getMsg(DEFAULT_METER, 0));
                return 0.0;
            case "AC":
            case "OC":
            case "HD":
            case "EGRCLNT":
            case "HTA":
            case "LTA":
            case "LTHX":
                notes.add(PAMLib.getMsg(DEFAULT_METER, 1));                
                return 1.0;
            case "IC":
                notes.add(PAMLib.getMsg(DEFAULT_METER, 2));                
                return 2.0;
            default:
                notes.add(PAMLib.getMsg(DEFAULT_METER, 0));                
                return 0.0;
        }
    }
    
    
    /**
     * The keywords that initializePorts reads by meter number, for the default meter; those the
     * data store does not know are left out.
     * 
     * @return the parameters and channels of the meter
     */
    public List<MachKeyword> getMeterKeywords() {
        // The notes from the default meter lookup are collected in a throwaway list, so calling
        // this method adds nothing to any caller's notes.
        int meterNumber = (int) getDefaultMeter(new ArrayList<String>());
        // The split between the two arrays matches the "P" and "C" type arguments that
        // initializePorts and getFlows pass for the same patterns. This keeps each name looked up
        // in the factory that findExternalMeterValue would use.
        String[] parameters = {"CL_TYP_MTRx", "VOFR_CL_MTRx", "MAFR_CL_MTRx", "CLNT_MTRx_SN"};
        String[] channels = {"CLNT_MTRx_P", "CLNT_MTRx_T", "CLNT_MTRx_MF", "CLNT_MTRx_VF", "CLNT_MTRx_OP"};
        List<MachKeyword> keywords = new ArrayList<>();
        for (String[] patterns : new String[][] {parameters, channels}) {
            for (String externalPattern : patterns) {
                // Names are built the same way as in findExternalMeterValue, so the list covers
                // exactly the keywords those lookups read for the default meter.
                String keyword = externalPattern.replaceFirst("x", Integer.toString(meterNumber));
                int index = getComponentName().indexOf("@");
                if (index > 0) {
                    keyword += getComponentName().substring(index);
                }
                // The reference comparison is deliberate: it tells whether the outer loop is on
                // the parameters array or the channels array.
                MachKeyword mk = (patterns == parameters) ? mediator.getParameterFactory().getKeyword(keyword) :
                    mediator.getChannelFactory().getKeyword(keyword);
                if (mk != null) {
                    keywords.add(mk);
                }
            }
        }
        return keywords;
    }
    
    
    /**
     * Finds the value of a meter parameter or channel. The keyword name is
     * built from the pattern with the meter number in place of the first "x".
     * 
     * @param externalPattern The keyword name pattern.
     */
    protected Double findExternalMeterValue(int meterNumber, String externalPattern, String type, MachCoordinateData mcd, 
            String callingKeyword, List<String> notes) {
        // replaceFirst treats "x" as a regular expression and replaces only the first lowercase x;
        // e.g. meter 2 turns "CLNT_MTRx_T" into "CLNT_MTR2_T". A component named "HTA@2" then
        // gives "CLNT_MTR2_T@2". The suffix is appended only when "@" appears after the first
        // character.
        String keyword = externalPattern.replaceFirst("x", Integer.toString(meterNumber));
        int index = getComponentName().indexOf("@");
        if (index > 0) {
            keyword += getComponentName().substring(index);
        }
        // With no calling keyword the lookup records no dependency link, which is how the
        // concentration lookups in initializePorts read values before the concentration keyword is
        // known.
        if (callingKeyword != null) {
            mediator.getMachDiagnose().addCodeUsedKeyword(callingKeyword, keyword);
        }
        try {
            // Type "P" reads a parameter and records either its value or a calculation failure in
            // the diagnose object, even when there is no calling keyword. Any other type reads a
            // channel, and records anything only when a calling keyword is given.
            if (type.equals("P")) {
                MachParameterKeyword mpk = mediator.getParameterFactory().getKeyword(keyword);
                MachKeywordValue mkv = mcd.getValue(mpk);
                if (mkv != null) {
                    mediator.getMachDiagnose().addKeyword(mkv);
                }
                else {
                    mediator.getMachDiagnose().addKeyword(generateCalculationFailure(mpk));
                }
                
                return MachLib.getCoherentValue(mkv);
            }
            else {
                MachChannelKeyword mck = mediator.getChannelFactory().getKeyword(keyword);
                MachKeywordValue mkv = mcd.getValue(mck);
                if (mkv != null && callingKeyword != null) {
                    mediator.getMachDiagnose().addKeyword(mkv);
                }
                else if (callingKeyword != null){
                    mediator.getMachDiagnose().addKeyword(generateCalculationFailure(mck));
                }
                return MachLib.getCoherentValue(mkv);
            }
        }
        catch(Exception ex) {
            return null;
        }
    }
    
    
}
