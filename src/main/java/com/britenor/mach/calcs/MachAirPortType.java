/*
 * Derives air properties for a port from its humidity and temperature states. It reads humidity,
 * temperature, pressure, mass flow and volume flow, plus the ambient gas constant from the port's
 * component calculation, and records for diagnostics which inputs each derived value uses. When
 * both humidity and temperature exist, AirProp.airprop supplies enthalpy, gas constant, specific
 * heat, gamma, molecular weight and species concentrations. Density is computed from the inherited
 * pabsValue, which is read after handlePressureStates, and is then used to fill whichever of mass
 * flow or volume flow is missing before all values are written and displayed.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.AirProp;
import com.britenor.mach.props.GaseousProp;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachAirPortType extends MachGaseousPortType {

   @I18NMessage("Humidity value or temperature value is unavailable. Both of " +
"these values are required to calculate values for H, R, Cp, Gamma, MW, and " +
"concentrations.")
   public static final String HUM_TEMP_UNAVAILABLE = "MachPort.humTempUnavailable";
   @I18NMessage("AirProperties are unavailable. These values are required to " +
"calculate values for H, R, Cp, Gamma, MW, and concentrations.")
   public static final String AIR_PROP_UNAVAILABLE = "MachPort.airPropUnavailable";

   @Override
   public void calculateProperties(final MachCoordinateData mcd, final MachPort port, final List<String> notes) {
       initialize();

       // get humidity, temperature, pressure, MF, and VF
       final Double humValue = getPortState("Hum", mcd, port, notes);
       setPropertyValue(humValue, "Hum", mcd, port);
       final Double tempValue = getPortState("T", mcd, port, notes);
       setPropertyValue(tempValue, "T", mcd, port);
       handlePressureStates(mcd, port, notes);

       Double mfValue = getPortState("MF", mcd, port, notes);
       Double vfValue = getPortState("VF", mcd, port, notes);
       // When the keyword value or its value is missing, the source defaults to CALCULATED.
       // Otherwise the existing source is kept, so an unchanged mass flow or volume flow is
       // written back with it.
       MachKeywordValue mfMkv = mcd.getValue(port.getInternalKeyword("MF"));
       MachValueSources.MachValueSource mfValueSource = mfMkv != null && mfMkv.getValue() != null ? mfMkv.getValue().getValueSource() : MachValueSources.CALCULATED;
       MachKeywordValue vfMkv = mcd.getValue(port.getInternalKeyword("VF"));
       MachValueSources.MachValueSource vfValueSource = vfMkv != null && vfMkv.getValue() != null ? vfMkv.getValue().getValueSource() : MachValueSources.CALCULATED;

       Double gcValue = null;
       // The gas constant comes from the port's component calculation, not from the port. It stays
       // null when unavailable, which leaves Rho null.
       MachKeywordValue mkv = mcd.getInternalKeywordValue(port.getMcc().getInternalKeyword("ambientAirGasConstant"));
       mediator.getMachDiagnose().addKeyword(mkv);

       if (mkv != null && mkv.getValue() != null && mkv.getValue().getDoubleValue() != null) {
           gcValue = mkv.getValue().getDoubleValue();
       }
       
       // These entries record, for the diagnostics, that H, R, Cp, Gamma and MW each depend on T
       // and Hum.
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("H").getName(), getInternalKeyword("Hum").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("H").getName(), getInternalKeyword("T").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("R").getName(), getInternalKeyword("T").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("R").getName(), getInternalKeyword("Hum").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Cp").getName(), getInternalKeyword("T").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Cp").getName(), getInternalKeyword("Hum").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Gamma").getName(), getInternalKeyword("T").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Gamma").getName(), getInternalKeyword("Hum").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("MW").getName(), getInternalKeyword("T").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("MW").getName(), getInternalKeyword("Hum").getName());

       if (humValue == null || tempValue == null) {
           notes.add(MachLib.getMsg(HUM_TEMP_UNAVAILABLE));
           this.setPropertiesUnavailable(mcd);
       } else {
           // call airprop- get the properties of the air
           AirProp.AirProperties props = AirProp.airprop(tempValue, humValue, mediator, new ArrayList<String>());
           // An iwarn of 8 is handled the same as a null result. All properties are marked
           // unavailable and a note is added.
           if (props == null || props.getIwarn() == 8) {
               notes.add(MachLib.getMsg(AIR_PROP_UNAVAILABLE));
               this.setPropertiesUnavailable(mcd);
           } else {
               // When iwarn is WEIGHT_ZERO, H, R and Cp are not set, but Gamma, MW and the species
               // still are. The three values are divided by 1000, so a Cp of 1005 is stored as
               // 1.005.
               if (props.getIwarn() != GaseousProp.WEIGHT_ZERO) {
                   setPropertyValue(props.getH() / 1000, "H", enthalpy, mcd, port);
                   setPropertyValue(props.getR() / 1000, "R", specificHeat, mcd, port);
                   setPropertyValue(props.getCp() / 1000, "Cp", specificHeat, mcd, port);
               }
               setPropertyValue(props.getGamma(), "Gamma", noUnit, mcd, port);
               setPropertyValue(props.getWeight(), "MW", kgMol, mcd, port);

               //convert from list to an array
               String[] species = props.getComponents().toArray(new String[props.getComponents().size()]);
               List<Double> concentrations = props.getConcentrations();
               double[] moles = new double[concentrations.size()];
               int place = 0;
               for (Double d : concentrations) {
                    // Unboxing a null concentration throws NullPointerException, so a missing
                    // concentration is stored as 0 moles.
                    try {
                        moles[place] = d;
                    } catch (NullPointerException npe) {
                        moles[place] = 0;
                    }
                   place++;
               }
               setMoleSpecies(species, moles, mcd, port, notes);
           }
       }

       Double rho = null;
       // density from absolute pressure, gas constant and temperature
       if (pabsValue != null && gcValue != null && tempValue != null) {
           // A zero gas constant or temperature leaves rho null instead of dividing by zero. For
           // example, a pabs of 101325, a gc of 287 and a T of 288 give a rho of about 1.226.
           if (gcValue == 0 || tempValue == 0 ) {
        	   rho = null;
           } else {
        	   rho = pabsValue / gcValue / tempValue;
           }
       }
       // The Rho dependencies are recorded only when the port's component defines the gas constant
       // keyword.
       if (port.getMcc().getInternalKeyword("ambientAirGasConstant") != null) {
           mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Rho").getName(),port.getMcc().getInternalKeyword("ambientAirGasConstant").getName());
           mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Rho").getName(),getInternalKeyword("Pabs").getName());
           mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Rho").getName(),getInternalKeyword("T").getName());
       }
       setPropertyValue(rho, "Rho", mcd, port);
       // A missing flow is filled only when exactly one of the two is missing and rho is non-zero.
       // For example, an MF of 2.45 with a rho of 1.225 gives a VF of 2.0, marked CALCULATED.
       if ((vfValue == null || mfValue == null)  // if either VF or MF is unavailable and..
               && (rho != null && rho.doubleValue() != 0.0)) { //    if rho is available..
           // set the unavailable one based on the other
           if (vfValue == null && mfValue != null) {
               vfValue = mfValue / rho;
               vfValueSource = MachValueSources.CALCULATED;
           } else if (vfValue != null && mfValue == null) {
               mfValue = vfValue * rho;
               mfValueSource = MachValueSources.CALCULATED;
           }
       }
       
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("MF").getName(), getInternalKeyword("VF").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("MF").getName(), getInternalKeyword("Rho").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("VF").getName(), getInternalKeyword("MF").getName());
       mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("VF").getName(), getInternalKeyword("Rho").getName());
       

       setPropertyValue(mfValue, "MF", mcd, port, mfValueSource);
       setPropertyValue(vfValue, "VF", mcd, port, vfValueSource);

       // Runs last so the display reflects every value set above.
       displayAttributes(port, mcd);
   }
}
