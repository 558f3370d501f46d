package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachApplicationInformation;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.GSEBProp;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachGasSystemEnergyBalanceCompCalc extends MachGenericComponentCalculations {
	/**
	 * The order matters: after a successful balance, the keyword at index i receives heatDist[i],
	 * so getHeatDist() must return at least seven entries in this same order.
	 */
	private static final String[] KEYWORDS = {"gsebShaft", "gsebCylinder", "gsebAftercooler", "gsebExhaust", "gsebFraction",
			"gsebIdealTurbo","gsebIntercooler"};

	@Override
	public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
		MachPort gasFuelIn = findPort("GasFuelIn");
		initializeInPortCopy(gasFuelIn, mcd, notes);
		MachPort fuelIn = findPort("FuelIn");
		initializeInPortCopy(fuelIn, mcd, notes);
		return false;
	}
	@Override
	public MachKeywordValue calculate(MachInternalKeyword mik, MachCoordinateData mcd) {

		// A request for any one of these keywords runs the whole balance, which stores all seven
		// values in mcd at once.
		if(Arrays.asList(KEYWORDS).contains(mik.getLastName())){
			return gasSystemEnergyBalance(mik,mcd);
		}
		
		// Keywords outside KEYWORDS are not handled by this calculation.
		return null;
	}

    @I18NMessage("Should intercooled temperatures be used?")
    public static final String SHOULD_INTERCOOLERS_BE_USED = "MachGasSystemEnergyBalanceCompCalc.should_intercoolers_be_used";
    @I18NMessage("Yes, intercooler(s) are available.")
    public static final String YES_INTERCOOLERS_AVAILABLE = "MachGasSystemEnergyBalanceCompCalc.yes_intercoolers_available";
    @I18NMessage("No, intercooler(s) are unavailable.")
    public static final String NO_INTERCOOLERS_AVAILABLE = "MachGasSystemEnergyBalanceCompCalc.no_intercoolers_available";
    @I18NMessage("Using fuel temperatures instead.")
    public static final String USING_FUEL_TEMPERATURES = "MachGasSystemEnergyBalanceCompCalc.using_fuel_temperatures";
    @I18NMessage("One of the required retrieved values is unavailable. Calculations cannot proceed.")
    public static final String VALUES_UNAVAILABLE = "MachGasSystemEnergyBalanceCompCalc.values_unavailable";
    @I18NMessage("Calculation was successful. Saving all GSEB calculation values.")
    public static final String CALCULATION_SUCCESSFUL = "MachGasSystemEnergyBalanceCompCalc.calculation_successful";
	/**
	 * The specific procedure for this algorithm.
	 * 
	 * @return the value stored for the requested keyword after the calculation.
	 */
	private MachKeywordValue gasSystemEnergyBalance(MachInternalKeyword mik, MachCoordinateData mcd) {
		List<String> notes = new ArrayList<String>();
		MachApplicationInformation mai = mediator.getApplicationInformation();
		// Only the presence of the number_intercoolers entry is checked, not its value, so an
		// entry holding zero still selects the intercooled path.
		boolean intercooled = (mai.getUUTInformation("number_intercoolers", notes) != null);
		GSEBProp.InterCooled ic = (intercooled ? GSEBProp.InterCooled.AVAILABLE : GSEBProp.InterCooled.UNAVAILABLE);
		
		// Nine temperature stations; slots 5, 7 and 8 may be copies of other stations.
		Double[] t = new Double[9];
		// INSERT COMPRESSOR INLET TEMPERATURE
		t[0] = getCoherentValue("compressorInletTemperature", mcd,mik);
		// INSERT COMPRESSOR DISCHARGE TEMPERATURE
		t[1] = getCoherentValue("compressorOutletTemperature", mcd,mik);
		// INSERT AFTERCOOLER EXIT TEMPERATURE
		t[2] = getCoherentValue("intakeManifoldInletTemperature", mcd,mik);
		// INSERT EXHAUST MANIFOLD (TURBINE INLET) TEMPERATURE
		t[3] = getCoherentValue("turbineInletTemperature", mcd,mik);
		// INSERT TURBINE EXIT TEMPERATURE
		t[4] = getCoherentValue("turbineOutletTemperature", mcd,mik);
		// INSERT COMPRESSOR INLET TEMPERATURE (taken same as the first station)
		t[5] = t[0];
		
		t[6] = getCoherentValue("fuelTemperature", mcd,mik);

		// INSERT INTERCOOLER DISCHARGE TEMPERATURE (taken same as fuel temp if not used)
		notes.add(MachLib.getMsg(SHOULD_INTERCOOLERS_BE_USED, new Object[0]));
		if (intercooled) {
			notes.add(MachLib.getMsg(YES_INTERCOOLERS_AVAILABLE, new Object[0]));
			// INSERT HIGH PRESSURE COMPRESSOR DISCHARGE TEMPERATURE
			t[7] = getCoherentValue("intercoolerInletTemperature", mcd,mik);
			// INSERT HIGH PRESSURE COMPRESSOR INLET TEMPERATURE
			t[8] = getCoherentValue("highPressureCompressorInletTemperature", mcd,mik);
		} else {
			notes.add(MachLib.getMsg(NO_INTERCOOLERS_AVAILABLE, new Object[0]));
			notes.add(MachLib.getMsg(USING_FUEL_TEMPERATURES, new Object[0]));
			// Without intercoolers, both intercooler stations take the fuel temperature, so a
			// missing fuel temperature fails the whole calculation.
			t[7] = t[6];
			t[8] = t[6];
		}
		
		// SET PRESSURE STATIONS
		// stations 1-3 are not measured and are set to positive infinity
		Double[] p = new Double[6];
		// These stations are unmeasured; setting them to infinity rather than leaving them null
		// lets the null check below pass.
		p[0] = Double.POSITIVE_INFINITY;
		p[1] = Double.POSITIVE_INFINITY;
		p[2] = Double.POSITIVE_INFINITY;
		// 4th station is pressure at turbine inlet
		p[3] = getCoherentValue("turbineInletPressureAbsolute", mcd,mik);
		// 5th station is turbine discharge pressure
		p[4] = getCoherentValue("turbineOutletPressureAbsolute", mcd,mik);
		// 6th station is barometer pressure (ambient)
		p[5] = getCoherentValue("barometer", mcd,mik);
		
		// data acquisition sections
		Double fuelRate = getCoherentValue("FuelIn.MF",mcd,mik);
		Double mfAirSource = getCoherentValue("totalAirMassFlow",mcd,mik);
		Double humidity = getCoherentValue("specificHumidity",mcd,mik);
		Double brakePower = getCoherentValue("brakePower",mcd,mik);
		Double lowerHeatingValue = getCoherentValue("FuelIn.lowerHeatingValue",mcd,mik);
		MachPort gasFuelIn = findPort("GasFuelIn");
		MachPort fuelIn = findPort("FuelIn");
		// The FuelIn composition is used first, and GasFuelIn only when FuelIn yields none.
		MachAverageComposition composition = fuelIn.getPortType().getAverageComposition(mcd, fuelIn, notes);
		if(composition==null){
			composition = gasFuelIn.getPortType().getAverageComposition(mcd, gasFuelIn, notes);
		}
		// final check to ensure values can be calculated
		boolean failure = false;
		// Every station is checked; a single null anywhere is enough to fail.
		for(Double d:t) {
			if(d==null) {
				failure = true; // if any temperature was not retrieved
			}
		}
		for(Double d:p) {
			if(d==null) {
				failure=true; // if any pressure was not retrieved
			}
		}
		if (fuelRate==null||mfAirSource==null||humidity==null||composition==null||brakePower==null||
				lowerHeatingValue==null||ic==null||failure) {
			// On failure, every keyword gets a failure value, so the final lookup returns that
			// value rather than null.
			reportFailure(mcd);
			notes.add(MachLib.getMsg(VALUES_UNAVAILABLE, new Object[0]));
		} else {
			// convert temperatures to double[]
			double[] t2 =  new double[t.length];
			// Unboxing cannot hit null here, because every entry was checked above.
			for(int i =0; i<t.length; i++) {t2[i] = t[i];}
			// convert pressures to double[]
			double[] p2 = new double[p.length];
			for(int i =0;i<p.length; i++) {p2[i] = p[i];}
			// COMPUTE ENERGY BALANCE RESULT
			GSEBProp.GSEBProperties engBal = new GSEBProp().new GSEBProperties(t2, p2, fuelRate, mfAirSource, humidity,
					composition,brakePower, lowerHeatingValue,ic,mediator,notes);
			// Any nonzero error code from the property calculation counts as a failure, and all
			// seven keywords are marked failed.
			if (engBal.getIErr()!=0.0) {
				// if there was an error in the calculation protocol
				reportFailure(mcd);
			} else {
				// if the calculation was successful
				notes.add(MachLib.getMsg(CALCULATION_SUCCESSFUL, new Object[0]));
				// The values come in percent and are scaled in place, so 35.0 becomes 0.35.
				double[] heatDist = engBal.getHeatDist();
				for(int i =0; i<heatDist.length; i++) {
					// convert the heat distribution from percent to fraction
					heatDist[i] = heatDist[i]/100.0;
				}
				StringBuilder sb = new StringBuilder();
				for (String s : notes) {
					if (sb.length() > 0){
						sb.append(System.lineSeparator());
					}
					sb.append(s);
				}
				// for each keyword
			    for(int i =0; i<KEYWORDS.length; i++) {
			    	// get the internal keyword respective the i-th index
			    	MachInternalKeyword machInternalKeyword = getInternalKeyword(KEYWORDS[i]);
			    	// add the internalKeywordValue to the MCD
			    	// complete the internal keyword value procedures
			    	mcd.setInternalKeywordValue(machInternalKeyword, generateKeywordValue(machInternalKeyword, heatDist[i]));
			    }
			    
			  
			}
		}
		
		// This returns whatever was just stored for the requested keyword, either a result or a
		// failure value.
		return mcd.getInternalValues().get(mik);
	}
	
	/**
	 * report calculation failure
	 */
	private void reportFailure(MachCoordinateData mcd) {
		// for each keyword
		for(int i = 0; i<KEYWORDS.length; i++){
			// get the internal keyword respective the i-th index
			MachInternalKeyword machInternalKeyword = getInternalKeyword(KEYWORDS[i]);
	    	// add the internalKeywordValue to the MCD
			// complete the internal keyword value procedures
			mcd.setInternalKeywordValue(machInternalKeyword, generateCalculationFailure(machInternalKeyword));
		}
	}


}
