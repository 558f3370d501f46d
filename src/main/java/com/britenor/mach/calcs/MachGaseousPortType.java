package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.GaseousProp;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachGaseousPortType extends MachBasePortType {

	@I18NMessage("{0} fraction cannot be set for {1} because mass and mole fractions cannot both be saved.")
	public static final String FRACTION_NOT_SET = "MachGaseousPortType.fractionNotSet";

	@I18NMessage("Normalized mole/mass fraction sum is too far out of line")
	public static final String NORMALIZED_TOO_FAR = "MachGaseousPortType.normalizedTooFar";

	@I18NMessage("Allowed error is > 1%")
	public static final String ONE_PERCENT_ALLOWED = "MachGaseousPortType.onePercentAllowed";

	@I18NMessage("Normalized mole/mass fraction sum is out of line but not out of 1% tolerance")
	public static final String NORMALIZED_ONE_PERCENT = "MachGaseousPortType.normalizedOnePercent";

	@I18NMessage("No mass/volume flow was available for {0}")
	public static final String NO_MASS_FLOW = "MachGaseousPortType.noMassFlow";

	@I18NMessage("The GaseousProperties routine failed with an error. No properties will be available for {0}")
	public static final String GASEOUS_PROPERTIES_ERROR = "MachGaseousPortType.gaseousPropertiesError";

	@I18NMessage("No temperature value is available for {0}. No values can be calculated for H, R, Cp, Gamma")
	public static final String NO_TEMP_AVAILABLE = "MachGaseousPortType.noTempAvailable";

	@I18NMessage("Mass fractions did not map to fuels available.")
	public static final String MASS_FRACTIONS_AND_FUELS_DIFFER = "MachGaseousPortType.massFractionsAndFuelsDiffer";

	private static MachUnit btuPerLb;

	public static String[] stateSpecies;

	public MachGaseousPortType() {
	}

	protected void populateStateSpecies() {
		List<String> list = new ArrayList<String>();
		for (MachInternalKeyword mik: stateInternalKeywords) {
			// Species names are the "mass_" keywords with their 5-character prefix removed, in the
			// order of stateInternalKeywords.
			if (mik.getLastName().startsWith("mass_"))
				list.add(mik.getLastName().substring(5));
		}
		stateSpecies = list.toArray(new String[list.size()]);
	}

	/**
	 * Returns 2 if mass fractions are already saved, 1 if the fractions do not sum to within 1% of
	 * 1, and 0 once both mole and mass fractions are written.
	 */
	public int setMoleSpecies(String[] species, double[] moles, MachCoordinateData mcd, MachPort port, List<String> notes) {

		// Calculate total flow weight. 
		if (fracExist("mass_", mcd, port, notes))
			return 2;
		// normalize scales the moles array in place, so moleFrac and moles are the same array once
		// this succeeds.
		double[] moleFrac = normalize(moles);
		if (moleFrac == null)
			// Normalized mole fractions differ too much from 100% (coherence failed). 
			return 1;
		double totalWeight = 0;
		for (int i=0; i<moles.length; i++)
			totalWeight += getMW(species[i]) * moles[i];
		// Calculate mass fractions and save set values. 
		for (int i=0; i<moleFrac.length; i++) {
			// totalWeight is the mixture molecular weight, Σ MW·moles, taken from the values once
			// normalized. Example: CH4 0.5 (MW 16) and N2 0.5 (MW 28) give 22, so the CH4 mass
			// fraction is 0.5·16/22 ≈ 0.364.
			double massFrac = moleFrac[i] * getMW(species[i]) / totalWeight;

			String attributeName = "mole_" + species[i];
			setPropertyValue(moleFrac[i], attributeName, mcd, port);

			// Put the value in its dual location. 
			String swappedName = swapFracType(attributeName);
			setPropertyValue(massFrac, swappedName, mcd, port);
		}
		return 0;
	}

	/**
	 * Returns 2 if mole fractions are already saved, 1 if the fractions do not sum to within 1% of
	 * 1, and 0 once both mass and mole fractions are written.
	 */
	public int setMassSpecies(String[] species, double[] mass, MachCoordinateData mcd, MachPort port, List<String> notes) {

		// Calculate total moles. 
		if (fracExist("mole_", mcd, port, notes))
			return 2;
		double[] massFrac = normalize(mass);
		if (massFrac == null)
			// Fractions sum too far from 1 (coherence failed).
			return 1;
		double totalWeight = 0;
		for (int i=0; i<species.length; i++)
			totalWeight += massFrac[i] / getMW(species[i]);

		// Calculate mole fractions. 
		for (int i=0; i<massFrac.length; i++) {
			// totalWeight here is moles per unit mass, Σ mass/MW. Example: 0.5 CH4 and 0.5 N2 give
			// 0.03125 + 0.01786 ≈ 0.0491, so the CH4 mole fraction is 0.03125/0.0491 ≈ 0.636.
			double moleFrac = massFrac[i] / getMW(species[i]) / totalWeight;

			String attributeName = "mass_" + species[i];
			setPropertyValue(massFrac[i], attributeName, mcd, port);

			// Put the value in its dual location. 
			String swappedName = swapFracType(attributeName);
			setPropertyValue(moleFrac, swappedName, mcd, port);
		}
		return 0;
	}

	/**
	 * Convert the state attribute name of a mass fraction to a mole fraction, or vice-versa.
	 * @return The new state attribute name. It is for the same species. 
	 */
	public String swapFracType(String attributeName) {
		// Names are expected to carry a 5-character "mass_" or "mole_" prefix. Any prefix other
		// than "mass_" becomes "mass_".
		return (attributeName.substring(0,5).equals("mass_") ? "mole_" : "mass_") 
				+ attributeName.substring(5);
	}

	/**
	 * Check whether a fraction type is set already, such that we should not set
	 * the other type (mass fractions or mole fractions).
	 * @return if we should not set it.
	 */
	public boolean fracExist(String prefix, MachCoordinateData mcd, MachPort port, List<String> notes) {
		// Stops at the first species found, so at most one note is added.
		for (int i=0; i<stateSpecies.length; i++) {
			Double temp = getPortState(prefix + stateSpecies[i], mcd, port, notes);
			if (temp != null) {
				// Warn that the other fraction type cannot be set. 
				notes.add(MachLib.getMsg(FRACTION_NOT_SET, prefix, stateSpecies[i]));
				return true;
			}
		}
		return false;
	}

	/**
	 * @return molecular weight
	 */
	public double getMW(String species) {
		return MachLib.getMW(species);
	}

	/**
	 * Normalize the fractions in a mole or mass fraction array. 
	 * @param mXfrac flows or fractions. 
	 * @return normalized mXfrac, or null if total differs too much from 1
	 */
	public double[] normalize(double[] mXfrac) {
		// Add up the mass/mole fractions.
		double sum = 0;
		for (int i=0; i<mXfrac.length; i++)
			sum +=  mXfrac[i];
		// Sums outside [0.99, 1.01] are rejected. Sums inside [0.999, 1.001] are left as they are,
		// and anything else is rescaled. Example: a sum of 1.005 scales every entry by 1/1.005.
		if (sum < 0.99 || sum > 1.01) {
			return null;
		}
		// Make them sum to 1 (normalize).
		if (sum < 0.999 || sum > 1.001)
			for (int i=0; i<mXfrac.length; i++)
				mXfrac[i] *= 1 / sum;
		return mXfrac;
	}

	/**
	 * Normalize the fractions in a mole or mass fraction list. 
	 * @param mXfrac flows or fractions. 
	 * @return normalized mXfrac array, or null if total differs too much from 1
	 */
	public double[] normalize(List<Double> mXfrac, List<String> notes) {
		// Add up the mass/mole fractions.
		double sum = 0;
		for (int i=0; i<mXfrac.size(); i++)
			sum +=  mXfrac.get(i);
		if (sum < 0.99 || sum > 1.01) {
			notes.add(MachLib.getMsg(NORMALIZED_TOO_FAR));
			notes.add(MachLib.getMsg(ONE_PERCENT_ALLOWED));
			return null;
		}
		// Unlike the array overload, this fills a new array and leaves the list unchanged.
		double[] array = new double[mXfrac.size()];

		// Make them sum to 1 (normalize).
		if (sum < 0.999 || sum > 1.001) {
			for (int i=0; i<mXfrac.size(); i++)
				array[i] = mXfrac.get(i) * (1 / sum);
			notes.add(MachLib.getMsg(NORMALIZED_ONE_PERCENT));
		}
		else {
			for (int i=0; i<mXfrac.size(); i++)
				array[i] = mXfrac.get(i);
		}
		return array;
	}

	/** @return list of fuel names in this port type. */
	public List<String> getFuels(MachCoordinateData mcd, MachPort port, List<String> notes) {
		List<String> list = new ArrayList<String>();
		for (int i=0; i<stateSpecies.length; i++) {
			Double temp = getPortState("mole_" + stateSpecies[i], mcd, port, notes);
			// Uses the same missing/zero/NaN filter as getFracs, so fuel i lines up with fraction
			// i when the counts agree.
			if (temp != null && temp != 0 && ! temp.isNaN())
				list.add(stateSpecies[i]);
		}
		return list;
	}

	/**
	 * @return list of mass fractions in the port type, in order and omitting any that don't exist.
	 */
	public List<Double> getMassFracs(MachCoordinateData mcd, MachPort port, MachInternalKeyword mik, List<String> notes) {
		return getFracs(mcd, port, "mass_", mik, notes);
	}

	/**
	 * @return list of mole fractions in the port type, in order and omitting any that don't exist.
	 */
	public List<Double> getMoleFracs(MachCoordinateData mcd, MachPort port, MachInternalKeyword mik, List<String> notes) {
		return getFracs(mcd, port, "mole_", mik, notes);
	}

	private List<Double> getFracs(MachCoordinateData mcd, MachPort port, String fraction, MachInternalKeyword mik, List<String> notes) {
		List<Double> list = new ArrayList<Double>();
		for (int i=0; i<stateSpecies.length; i++) {
			// Skip species whose fraction is missing, zero or NaN. 
			Double temp = port.getMcc().getCoherentValue(
					port.getInternalKeyword(fraction + stateSpecies[i]), mcd, mik, notes);
			// Skipping missing, zero and NaN values means list positions no longer match
			// stateSpecies positions.
			if (temp != null && temp != 0 && ! temp.isNaN())
				list.add(temp);
		}
		return list;
	}

	@Override
	protected void initialize() {
		super.initialize();
		// One-time static initialization
		if (stateSpecies == null) {
			populateStateSpecies();
			btuPerLb = mediator.getDataStore().getUnitsFactory().getUnitForInternal("Btu/lb");
		}
	}

	
	private void setFractions(MachCoordinateData mcd, MachPort port, List<String> notes) {
		List<String> names = new ArrayList<String>();	
		List<MachKeywordValue> mole = new ArrayList<MachKeywordValue>();
		List<MachKeywordValue> mass = new ArrayList<MachKeywordValue>();
		for (MachInternalKeyword mik: stateInternalKeywords) {
			if ( ! (mik.getLastName().startsWith("mass_") || mik.getLastName().startsWith("mole_")))
				continue;
			MachKeywordValue mkv = mcd.getInternalKeywordValue(mik);
			if (mkv != null && mkv.getValue() != null && mkv.getValue().getDoubleValue() != null) {
				names.add(mik.getLastName().substring(5));
				if (mik.getLastName().startsWith("mass_"))
					mass.add(mkv);
				else
					mole.add(mkv);
			}
		}
		List<MachKeywordValue> list = mass;
		// Mass fractions take precedence. Mole fractions are used only when no mass fraction is
		// set.
		if (mole.size() > 0 && mass.size() == 0)
			list = mole;
		if (list.size() == 0)
			return;  // Nothing to set. 
		String[] species = names.toArray(new String[0]);
		double[] fractions = new double[list.size()];
		for (int i=0; i<list.size(); i++)
			fractions[i] = list.get(i).getValue().getDoubleValue();
		if (list == mole)
			setMoleSpecies(species, fractions, mcd, port, notes);
		else
			setMassSpecies(species, fractions, mcd, port, notes);
	}
	
	@Override
	public void calculateProperties(MachCoordinateData mcd, MachPort port, List<String> notes) {
		
		List<Double> ymolefrac;
		List<Double> ymassfrac;
		List<String> fuel;

		initialize();

		// Check for Tabs saved values.
		Double tempValue = getPortState("T", mcd, port, notes);

		// Handle P/Pg/Pabs.
		handlePressureStates(mcd, port, notes);

		Double mfValue = getPortState("MF", mcd, port, notes);
		Double vfValue = getPortState("VF", mcd, port, notes);
		// If no mass or volume flow saved, all calculations will fail.
		if ((mfValue == null && (vfValue == null || vfValue == 0)) || (mfValue != null && mfValue == 0)) {
			notes.add(MachLib.getMsg(NO_MASS_FLOW, port.getName()));
			setPropertiesUnavailable(mcd);
			return;
		}

		setFractions(mcd, port, notes);
		
		// Calculate from gas specifications. 

		Double gcValue = null;  // R

		ymolefrac = getMoleFracs(mcd, port, port.getInternalKeyword("H"), notes);
		getMoleFracs(mcd, port, port.getInternalKeyword("R"), notes);
		getMoleFracs(mcd, port, port.getInternalKeyword("Cp"), notes);
		getMoleFracs(mcd, port, port.getInternalKeyword("Gamma"), notes);
		fuel = getFuels(mcd, port, notes);

		// The properties call runs even without a saved T, so MW can still be obtained.
		// Temperature-dependent results are stored only when T exists.
		GaseousProp.GaseousProperties props = GaseousProp.GaseousProperties(
				fuel, ymolefrac, 
				tempValue == null ? 297 : tempValue,
						mediator, new ArrayList<String>());

		// Handle validation routing for P/R/T => Rho
		String tempKeyword = port.getInternalKeyword("T").getName();
		// These dependencies are registered before the result is checked, so they exist even when
		// the property routine fails.
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("H").getName(), tempKeyword);
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("R").getName(), tempKeyword);
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("Cp").getName(), tempKeyword);
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("Gamma").getName(), tempKeyword);
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("MW").getName(), tempKeyword);
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("Rho").getName(), port.getInternalKeyword("Pabs").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("Rho").getName(), port.getInternalKeyword("T").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("Rho").getName(), port.getInternalKeyword("R").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("VF").getName(), port.getInternalKeyword("MF").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("VF").getName(), port.getInternalKeyword("Rho").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("MF").getName(), port.getInternalKeyword("VF").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(port.getInternalKeyword("MF").getName(), port.getInternalKeyword("Rho").getName());

		if (props == null) {
			// Failure of some kind.
			setPropertiesUnavailable(mcd);
			notes.add(MachLib.getMsg(GASEOUS_PROPERTIES_ERROR, port.getName()));
		}
		else {
			// Save the calculated properties. 
			if (tempValue != null) {
				setPropertyValue(props.getH() != null ? props.getH() / 1000 : null, "H", enthalpy, mcd, port);
				// gcValue stays null when T is missing or props is null, and Rho is then left
				// unset.
				gcValue = props.getR() == null ? null : props.getR() / 1000;
				setPropertyValue(gcValue, "R", specificHeat, mcd, port);
				setPropertyValue(props.getCp() != null ? props.getCp() / 1000 : null, "Cp", specificHeat, mcd, port);
				setPropertyValue(props.getGamma(), "Gamma", noUnit, mcd, port);
			}
			else
				notes.add(MachLib.getMsg(NO_TEMP_AVAILABLE, port.getName()));
			setPropertyValue(
					props.getWeight() != null ? props.getWeight() : null , 
							"MW", kgMol, mcd, port);
		}

		/* Calculate LHV. */
		ymassfrac = getMassFracs(mcd, port, port.getInternalKeyword("lowerHeatingValue"), notes);
		fuel = getFuels(mcd, port, notes);

		// The loop below pairs the two lists by index, so differing counts mean they cannot be
		// matched.
		if (ymassfrac.size() != fuel.size()) {
			mediator.logMsg(Level.SEVERE, MASS_FRACTIONS_AND_FUELS_DIFFER);
			notes.add(MachLib.getMsg(MASS_FRACTIONS_AND_FUELS_DIFFER));
		}
		else {
			double lowerHeatingValue = 0;
			for (int i=0; i<ymassfrac.size(); i++) {
				if (ymassfrac.get(i) != null && fuel.get(i) != null) {
					// The lower heating value is the mass-weighted sum Σ yᵢ·LHVᵢ. Example: 0.8 of
					// a fuel at 50 plus 0.2 of an inert gas gives 40.
					lowerHeatingValue += 
							( ymassfrac.get(i) * MachLib.getMolecule(fuel.get(i)).getLowerHeatingValue());
				}
			}
			setPropertyValue(lowerHeatingValue, "lowerHeatingValue", btuPerLb, mcd, port);
		}

		Double rho = null;
		// Calculate absolute density (Rho).
		if (pabsValue != null 
				&& gcValue != null && gcValue != 0
				&& tempValue != null && tempValue != 0)
			rho = pabsValue / gcValue / tempValue;
		setPropertyValue(rho, "Rho", mcd, port);

		MachKeywordValue currentMfValue = mcd.getValue(port.getInternalKeyword("MF"));
		MachValueSources.MachValueSource mfValueSource = MachLib.getValueSource(currentMfValue);
		
		MachKeywordValue currentVfValue = mcd.getValue(port.getInternalKeyword("VF"));
		MachValueSources.MachValueSource vfValueSource = MachLib.getValueSource(currentVfValue);
		
		// If MF or VF is missing, calculate it from the other. 
		if (vfValue == null || mfValue == null) {
			// A flow can only be derived when a non-zero density exists. The derived value is
			// marked CALCULATED, and a saved value keeps its original source.
			if (rho != null && rho != 0) 
				if (vfValue == null && mfValue != null) {
					vfValue = mfValue / rho;
					vfValueSource = MachValueSources.CALCULATED;
				}
				else if (vfValue != null && mfValue == null) {
					mfValue = vfValue * rho;
					mfValueSource = MachValueSources.CALCULATED;
				}
		}
		
		setPropertyValue(mfValue, "MF", mcd, port, mfValueSource);
		setPropertyValue(vfValue, "VF", mcd, port, vfValueSource);
			
		// Register the state values with the diagnostics. 
		for (MachInternalKeyword mik : getStateInternalKeywords()) {
			MachKeywordValue mkv = mcd.getValue(mik);
			mediator.getMachDiagnose().addKeyword(mkv);
		}		
	}

}
