/*
 * Extends the base gas-source calculation so that port 0 carries a gaseous fuel stream whose
 * temperature, flow and composition come from fuel settings. initializePorts decides whether the
 * source is active for a coordinate data, fills the port properties and composition defaults, and
 * resets the flag that limits calculate to one species-based uncertainty record. calculate adds
 * three behaviours on top of the base class. It combines species mole-fraction uncertainties into
 * a mass-fraction uncertainty, recomputes the GasOut port during uncertainty runs, and derives
 * ongaLatency from two timestamps. All other keywords fall through to the base class.
 */
package com.britenor.pam.calcs;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.calcs.MachGasSourceCompCalc;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.util.MachLib;
import com.britenor.pam.prog.PAMLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName="PAMBundle")
public class PAMGasSourceCompCalc extends MachGasSourceCompCalc {
        
    /**
     * Message keys resolved through PAMLib.getMsg and added to the caller's notes list.
     */
    @I18NMessage("Fuel definition is unavailable. Gaseous properties will be unavailable.")
    public final static String FUEL_DEF_UNAVAILABLE = "PAMGasSourceCompCalc.fuelDefUnavailable";
        
    @I18NMessage("Using compressed natural gas properties.")
    public final static String USING_CNG = "PAMGasSourceCompCalc.usingCNG";

    @I18NMessage("Using ONGA natural gas records.")
    public final static String USING_ONGA = "PAMGasSourceCompCalc.usingONGA";

    /**
     * The message text itself is the SimpleDateFormat pattern used to parse the ONGA time string.
     */
    @I18NMessage("MM/dd/yy HH:mm:ss.SSSS")
    public final static String DATE_FORMAT = "PAMGasSourceCompCalc.dateFormat";

    /**
     * Fourteen species names; only the twelve-name list below is read in this class.
     */
    public final static String []ongaSpecies =
    {"O2", "N2", "CH4", "CO2", "C2H6", "H2S", "C3H8", "IC4H10", "NC4H10", "IC5H12", "NC5H12", "C6H14", "C7H16", "C8H18" } ;
    /**
     * Twelve species, the list above without H2S and C8H18; the uncertainty step looks up
     * channelMoleFraction followed by each of these names.
     */
    public final static String []ongaSpecies1 =
    {"O2", "N2", "CH4", "CO2", "C2H6", "C3H8", "IC4H10", "NC4H10", "IC5H12", "NC5H12", "C6H14", "C7H16" } ;

    /**
     * Builds a dimensionless STORED_VALUE in the internal "none" unit for a composition default.
     */
    private MachValue createMoleRatioValue(final double value) {
        return new MachValue.Builder()
               .setValueSource(MachValueSources.STORED_VALUE)
               .setDoubleValue(value)
               .setUnit(mediator.getUnitsFactory().getUnitForInternal("none"))
               .build();
    }
        
    /**
     * Shared by all instances and created once, on the first CNG initialization, with that
     * instance's mediator supplying the unit; the six fractions sum to 0.9614 + 0.0044 + 0.0207 +
     * 0.0023 + 0.0015 + 0.0097 = 1.0.
     */
    private static MachValue ch4Value;
    private static MachValue n2Value;
    private static MachValue c2h6Value;
    private static MachValue c3h8Value;
    private static MachValue nc4h10Value;
    private static MachValue co2Value;

    @Override
    public boolean initializePorts(final MachCoordinateData mcd,
                                   final List<String> notes) {
        added = false;
        MachInternalKeyword mik = null;
        // A missing fuel type is treated the same as an unsupported one.
        final Double fuelType =
                getCoherentValue("fuelType", mcd,
                        ports.get(0).getPortType()
                        .getInternalKeyword("MF"));

        if(fuelType == null
            || (fuelType.doubleValue() != 3.0
            && fuelType.doubleValue() != 5.0)) {
            // We only do fuel properties if we are using gaseous fuel/ compressed natural gas.
            // Zero the fuel flow so that gas source doesn't show up in fuel systems.
            ports.get(0).setPropertyValue(0.0, "MF", mcd);
            return false;
        } 

        final MachPort pt = ports.get(0);
        // The gaseous fuel temperature takes precedence; when it is null, the general fuel
        // temperature is passed to T instead, even if that is null too.
        final Double gaseousFuelTemperature =
                getCoherentValue(getInternalKeyword("gaseousFuelTemperature"), mcd,
                        pt.getInternalKeyword("T"), notes);
        final Double fuelTemperature =
                    getCoherentValue(getInternalKeyword("fuelTemperature"), mcd,
                        pt.getInternalKeyword("T"), notes);

        if(gaseousFuelTemperature != null) {
            pt.setPropertyValue(gaseousFuelTemperature, "T", mcd);
        } else {
        	pt.setPropertyValue(fuelTemperature, "T", mcd);
        }

        // We inject gaseous fuels.

        if(fuelType.doubleValue() == 3.0) {
            // Only fuel type 3.0 takes MF from fuelRate; for 5.0, MF is not set here.
            pt.setPropertyValue(getCoherentValue(getInternalKeyword("fuelRate"), mcd,
                        pt.getInternalKeyword("MF"), notes), "MF", mcd);
        }
                
        // The gaseous-specific definition takes precedence, with the general fuelDefinition as a
        // fallback.
        Double fuelDefinition = getCoherentValue("gaseousFuelDefinition", mcd);

        if(fuelDefinition == null) {
            fuelDefinition = getCoherentValue("fuelDefinition", mcd);
        }

        // With no definition, the port's properties are marked unavailable and true is returned
        // without running the base initialization.
        if(fuelDefinition == null) {
            // Set to null property conditions and post warning and return true
            ports.get(0).getPortType().setPropertiesUnavailable(mcd);
            notes.add(PAMLib.getMsg(FUEL_DEF_UNAVAILABLE));
            return true;
        } else if(fuelDefinition.doubleValue() == 2.0) {
            // Put in default values for CNG composition
            notes.add(PAMLib.getMsg(USING_CNG));
            if(ch4Value == null) {
                ch4Value = createMoleRatioValue(0.9614);
                n2Value = createMoleRatioValue(0.0044);
                c2h6Value = createMoleRatioValue(0.0207);
                c3h8Value = createMoleRatioValue(0.0023);
                nc4h10Value = createMoleRatioValue(0.0015);
                co2Value = createMoleRatioValue(0.0097);
            }

            // Each default goes into the mapped channel or parameter map and the internal value,
            // overwriting any existing map entry for that keyword.
            setDefaultValue("parameterMoleFractionCH4", ch4Value, mcd);
            setDefaultValue("parameterMoleFractionN2", n2Value, mcd);
            setDefaultValue("parameterMoleFractionC2H6", c2h6Value, mcd);
            setDefaultValue("parameterMoleFractionC3H8", c3h8Value, mcd);
            setDefaultValue("parameterMoleFractionNC4H10", nc4h10Value, mcd);
            setDefaultValue("parameterMoleFractionCO2", co2Value, mcd);

            // Put in default value for compressed natural gas fuel_hc_ratio.

            mik = ports.get(0).getPortType().getInternalKeyword("fuel_hc_ratio");

            //fuel_hc_ratio is carbon mol fraction of fuel / hydrocarbon mol fraction of fuel.
            mcd.setInternalKeywordValue(mik, generateKeywordValue(mik, 3.941));
        } else if(fuelDefinition.doubleValue() == 3.0) {
            // Definition 3.0 takes its composition from ONGA records copied into the port by
            // initializeInPortCopy.
            notes.add(PAMLib.getMsg(USING_ONGA));
            initializeInPortCopy(ports.get(0), mcd, notes);
        }

        // Definitions 2.0 and 3.0, and any other non-null value, which adds no defaults, all end
        // in the base initialization.
        return super.initializePorts(mcd, notes);
    }

    /**
     * Writes value under the external keyword mapped to internalName, into the channel-value or
     * parameter-value map according to the keyword's type, and sets the internal value as well; a
     * mapping of another type gets only the internal value.
     */
    private void setDefaultValue(final String internalName,
                                 final MachValue value,
                                 final MachCoordinateData mcd) {
        final MachInternalKeyword mik = getInternalKeywords().get(internalName);
        final MachKeyword keyword = getInternalMappings().get(mik);

        if(keyword instanceof MachChannelKeyword) {
            mcd.getAllChannelValues().put((MachChannelKeyword) keyword,
                                          (MachChannelValue) MachLib.createKeywordValue(keyword, value));
        }
        if(keyword instanceof MachParameterKeyword) {
            mcd.getAllParameterValues().put((MachParameterKeyword) keyword,
                                            (MachParameterValue) MachLib.createKeywordValue(keyword, value));
        }
        mcd.setInternalKeywordValue(mik, new MachKeywordValue(mik, value));
    }

    /**
     * Cleared when the ports of a new coordinate data are initialized. The species-based
     * uncertainty is therefore computed and recorded for at most one value of each coordinate data.
     */
    boolean added = false;
    /**
     * The cases are tried in order, and the first returns early. The recompute branch therefore
     * only runs for mass-fraction keywords whose value is missing, already carries an uncertainty,
     * or comes after an uncertainty has been recorded for this coordinate data.
     */
    @Override
    public MachKeywordValue calculate(final MachInternalKeyword keyword, final MachCoordinateData mcd) {
        final List<String> notes = new ArrayList<>();
        MachKeywordValue mkv = mcd.getValue(keyword);

        if(mcd.isInUncertaintyCalculation()
           && keyword.getLastName().startsWith("channelMassFraction")
           && mkv != null
           && mkv.getValue() != null
           && ! mkv.isUncertaintySet()
           && ! added) {
            // GasOut.MF up the chain is calculated from measured values
            // (and HC ratio and egr_ratio, whose uncertainties
            // contribute a small bit).
            //
            // But notice that we don't check if mediator is uncertainty
            // controller. For those conditions, these values aren't
            // normally calculated, so any values that we find up the
            // chain here are left over from the last uncertainty
            // calculation. If we don't need uncertainty, its
            // value is zero.
            //
            // So, we will calculate our uncertainty from the
            // uncertainties of all the species.

            double sum = 0.0;
            boolean valid = true;
            // Holds one entry per species, null where no partial derivative was found, and is
            // passed to the diagnostic record.
            final List<MachGenericCoordinateData.PartialDerivative> partialDerivatives =
                new ArrayList<MachGenericCoordinateData.PartialDerivative>();

            // Each species' external mole-fraction value is found through this instance's internal
            // keyword and the internal-to-external mapping; mcd must be a PAMCoordinateData for
            // the casts below.
            for(final String s : ongaSpecies1) {
                final MachKeywordValue m =
                    mcd.getValue(
                                 internalMappings.get(getInternalKeyword(mediator.convertInternalToInstance("channelMoleFraction" + s))));

                final MachGenericCoordinateData.PartialDerivative p = 
                    ((PAMCoordinateData)mcd).findPartialDerivative(mkv, m);
                partialDerivatives.add(p);

                final Double partial =
                    p != null
                    ? p.partial
                    : null;
                ((PAMCoordinateData)mcd).findMeasuredUncertainty(m);

                // Each species adds (partial × uncertainty)² to the sum. For example, partials 0.5
                // and 0.2 with uncertainties 0.01 and 0.02 give 0.000025 + 0.000016 = 0.000041,
                // whose root is about 0.0064. A species lacking either value marks the whole
                // result invalid.
                if(partial != null && m.getUncertainty() != null) {
                    final double temp = partial * m.getUncertainty().getDoubleValue();
                    sum += temp * temp;
                    p.uncertainty = m.getUncertainty().getDoubleValue();
                    p.sqrtContribution = Math.abs(temp);
                } else {
                    valid = false;
                }
            }

            if(valid) {
                // Square root of sum of squares of the above errors.
                // Square root will be taken somewhere down the
                // chain from here.

                mkv.setUncertainty(new MachValue.Builder()
                                   .setValueSource(MachValueSources.UNCERTAINTY)
                                   .setDoubleValue(sum)
                                   .setUnit(mkv.getValue().getUnit())
                                   .build());
                if(mkv.getUncertainty() != null) {
                    mediator.getMachDiagnose().addUncertaintyCalculation(mkv.getKeyword().getName(),
                                                                         mkv.getUncertainty().getDoubleValue(),
                                                                         mkv.getValue().getUnit(),
                                                                         sum,
                                                                         partialDerivatives);
                    // added becomes true only after the diagnostic record is made; an invalid
                    // result leaves it false.
                    added = true;
                }
            }

            // mkv is returned whether or not an uncertainty was set on it.
            return mkv;
        }

        // Stored GasSupply/GasOut internal values are dropped, the GasOut port properties are
        // recalculated and the base calculations rerun before the keyword's value is read again.
        if(mcd.isInUncertaintyCalculation()
           && keyword.getLastName().startsWith("channelMassFraction")) {
            final Map<MachInternalKeyword, MachKeywordValue> map = mcd.getInternalValues();

            // The loop runs over a copy of the keys so that entries can be removed from map inside
            // it.
            for(final MachInternalKeyword mik : new HashSet<>(map.keySet())) {
                if(mik.getComponentName().equals("GasSupply") && mik.getName2().equals("GasOut")) {
                    map.remove(mik);
                }
            }

            final MachPort gasOut = findPort("GasOut");
            gasOut.getPortType().calculateProperties(mcd, gasOut, notes);

            doCalculations(keyword, mcd, notes);

            mkv = mcd.getValue(keyword);

            return mkv;
        } else if(keyword.getLastName().equals("ongaLatency")) {
            // The data point's date_time attribute is cast to Date; a missing attribute ends in a
            // calculation failure.
            final Date datapointDate = (Date) mcd.getCoordinate().getAttributes().getAttribute("date_time");
            final MachKeywordValue timeValue = mcd.getValue(getInternalKeyword(mediator.convertInternalToInstance("ongaTime")));
            // A new formatter is built for each call from the DATE_FORMAT pattern, and it parses
            // in the JVM's default time zone.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(PAMLib.getMsg(DATE_FORMAT));
            Date ongaTime = null;

            try {
                if(timeValue != null
                   && timeValue.getValue() != null
                   && timeValue.getValue().getStringValue() != null) {
                    // The fraction has four digits; the last is dropped so the rest reads as milliseconds.
                    final String ongaTimeString = timeValue.getValue().getStringValue();
                    ongaTime = dateFormat.parse(ongaTimeString.substring(0, ongaTimeString.length() - 1));
                }
            } catch(final Exception e) {
                // nothing to do - ongaTime is already null.
            }

            if(ongaTime == null || datapointDate == null) {
                return generateCalculationFailure(keyword);

            } else {
                // The latency is positive when the ONGA time precedes the data point. Example: a
                // data point at 12:00:01.500 and an ONGA string ending in 12:00:00.2500, read as
                // 12:00:00.250, give 1250 ms.
                final double ongaLatency = datapointDate.getTime() - ongaTime.getTime();

                final MachValue ongaLatencyValue = new MachValue.Builder()
                                                   .setValueSource(MachValueSources.CALCULATED)
                                                   .setDoubleValue(ongaLatency) // milliseconds
                                                   .setUnit(mediator.getUnitsFactory().getUnit("ms"))
                                                   .build();

                mkv = new MachKeywordValue(keyword, ongaLatencyValue);

                return mkv;
            }
        } else {
            return super.calculate(keyword, mcd);
        }
    }

}

/* __END_OF_FILE__ */
