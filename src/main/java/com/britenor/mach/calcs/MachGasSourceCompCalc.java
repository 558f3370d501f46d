/*
 * Computes the state of a gas source's first port from channel and parameter inputs.
 * updateInternalKeywords sorts the composition keywords into four channel/parameter, mass/mole
 * lists, and it must run before doCalculations reads them. initializePorts marks the port
 * initialized and calls doCalculations. doCalculations takes flows and pressures, with gaseous
 * inputs before fuel-meter ones, and writes species fractions to the port. It then derives element
 * sums, an H/C ratio and stoichmetricRatio from the port's mole_ values, fills in any missing
 * Pabs, R, Rho and MF, and recalculates the port.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.props.GaseousProp;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachGasSourceCompCalc
	extends MachGenericComponentCalculations
{
	@I18NMessage("Gas source {0} has both mass and mole concentrations. Defaulting to mass.")
	public static final String MASS_AND_MOLE = "gas_source.both";
	@I18NMessage("Gas source keyword {0} with value {1} has been used for gas source property calculations")
	public static final String FOUND_VALUES = "GasSource.FOUND_VALUES";
	
	/**
	 * Each list holds the external keywords whose internal last name starts with the matching
	 * channelMass, channelMole, parameterMass or parameterMole prefix. Each is null until
	 * updateInternalKeywords runs.
	 */
	private List<MachChannelKeyword> channelMole;
	private List<MachChannelKeyword> channelMass;
	private List<MachParameterKeyword> parameterMole;
	private List<MachParameterKeyword> parameterMass;

	//species that are not included in fuel hc ratio calculation
	private static final String[] hcRatioExcludeList = {"ar",
														"co",
														"co2",
														"h2",
														"h2o",
														"h2s",
														"hplus",
														"n2",
														"natom",
														"no",
														"o",
														"o2",
														"ohmin",};
	
	//need to remember which external names map to which internal keywords
	@Override
	public void updateInternalKeywords(Set<MachInternalKeyword> internalKeywords)
	{
		super.updateInternalKeywords(internalKeywords);
		channelMole = new ArrayList<MachChannelKeyword>();
		channelMass = new ArrayList<MachChannelKeyword>();
		parameterMole = new ArrayList<MachParameterKeyword>();
		parameterMass = new ArrayList<MachParameterKeyword>();
		// The casts assume that channel-prefixed names map to channel keywords and
		// parameter-prefixed names to parameter keywords. A keyword matching none of the four
		// prefixes goes into no list.
		for (MachInternalKeyword mik : internalKeywords)
		{
			if (mik.getLastName().startsWith("channelMass"))
			{
				channelMass.add((MachChannelKeyword) getInternalMappings().get(mik));
			}
			else if (mik.getLastName().startsWith("channelMole"))
			{
				channelMole.add((MachChannelKeyword) getInternalMappings().get(mik));
			}
			else if (mik.getLastName().startsWith("parameterMass"))
			{
				parameterMass.add((MachParameterKeyword) getInternalMappings().get(mik));
			}
			else if (mik.getLastName().startsWith("parameterMole"))
			{
				parameterMole.add((MachParameterKeyword) getInternalMappings().get(mik));
			}
		}
	}

	/**
	 * The mik argument is not read, and initializePorts passes null. The method always returns
	 * null and acts only through values written to mcd for port 0.
	 */
	protected MachKeywordValue doCalculations(
		MachInternalKeyword mik,
		MachCoordinateData mcd,
		List<String> notes)
	{
		//Permanent inputs
		MachPort port = getPorts().get(0);
		MachPortType pt = port.getPortType();

		//gaseous first, then fuel meter
		Double gaseousMassFlow = getCoherentValue(getInternalKeyword("gaseousMassFlow"), mcd, pt.getInternalKeyword("MF"), notes);
		Double fuelMeterMassFlow = getCoherentValue(getInternalKeyword("fuelMeterMassFlow"), mcd, pt.getInternalKeyword("MF"), notes);
		// The gaseous value wins when it is present; otherwise the fuel-meter value is written
		// whether or not it is null. VF, Pabs and Pgage follow the same pattern.
		if (gaseousMassFlow != null)
			pt.setPropertyValue(gaseousMassFlow, "MF", mcd, port);
		else
			pt.setPropertyValue(fuelMeterMassFlow, "MF", mcd, port);

		//gaseous first, then fuel meter
		Double gaseousVolumeFlow = getCoherentValue(getInternalKeyword("gaseousVolumeFlow"), mcd, pt.getInternalKeyword("VF"), notes);
		Double fuelMeterVolumeFlow = getCoherentValue(getInternalKeyword("fuelMeterVolumeFlow"), mcd, pt.getInternalKeyword("VF"), notes);
		if (gaseousVolumeFlow != null)
			pt.setPropertyValue(gaseousVolumeFlow, "VF", mcd, port);
		else
			pt.setPropertyValue(fuelMeterVolumeFlow, "VF", mcd, port);

		//gaseous first, then fuel meter
		Double gaseousFuelPressureAbsolute = getCoherentValue(getInternalKeyword("gaseousFuelPressureAbsolute"), mcd, pt.getInternalKeyword("Pabs"), notes);
		Double fuelMeterPressureAbsolute = getCoherentValue(getInternalKeyword("fuelMeterPressureAbsolute"), mcd, pt.getInternalKeyword("Pabs"), notes);
		if (gaseousFuelPressureAbsolute != null)
			pt.setPropertyValue(gaseousFuelPressureAbsolute, "Pabs", mcd, port);
		else
			pt.setPropertyValue(fuelMeterPressureAbsolute, "Pabs", mcd, port);

		//gaseous first, then fuel meter
		Double gaseousFuelPressureGauge = getCoherentValue(getInternalKeyword("gaseousFuelPressureGauge"), mcd, pt.getInternalKeyword("Pgage"), notes);
		Double fuelMeterPressureGauge = getCoherentValue(getInternalKeyword("fuelMeterPressureGauge"), mcd, pt.getInternalKeyword("Pgage"), notes);
		if (gaseousFuelPressureGauge != null)
			pt.setPropertyValue(gaseousFuelPressureGauge, "Pgage", mcd, port);
		else
			pt.setPropertyValue(fuelMeterPressureGauge, "Pgage", mcd, port);


		List<MachKeywordValue> moleValues = findChannelValues(channelMole, mcd);
		List<MachKeywordValue> massValues = findChannelValues(channelMass, mcd);
		// When both bases are found, mass wins: the mole values are cleared after a note and a
		// SEVERE log.
		if (moleValues.size() > 0 && massValues.size() > 0)
		{
			notes.add(MachLib.getMsg(MASS_AND_MOLE, getComponentName()));
			mediator.logMsg(Level.SEVERE, MASS_AND_MOLE, getComponentName());
			//default to mass values
			moleValues.clear();
		}
		// Parameters are consulted only when no channel supplied either basis, so a single channel
		// value hides every parameter value.
		if (moleValues.size() == 0 && massValues.size() == 0)
		{
			//check parameters if channels had none
			moleValues = findParameterValues(parameterMole, mcd);
			massValues = findParameterValues(parameterMass, mcd);
			if (moleValues.size() > 0 && massValues.size() > 0)
			{
				notes.add(MachLib.getMsg(MASS_AND_MOLE, getComponentName()));
				mediator.logMsg(Level.SEVERE, MASS_AND_MOLE, getComponentName());
				//default to mass values
				moleValues.clear();
			}
		}

		if (moleValues.size() != 0 || massValues.size() != 0)
		{
			// useMoles can be true only when no mass values remain, because every case with both
			// bases cleared the mole list.
			boolean useMoles = (moleValues.size() != 0);
			setPortValues(mcd, useMoles ? "mole_" : "mass_", useMoles ? moleValues : massValues);

			// The recalculation sits between the two writes, so setInternalFromPort reads the
			// port's opposite-basis values after calculateProperties has run.
			getPorts().get(0).getPortType().calculateProperties(mcd, getPorts().get(0), notes);

			setInternalFromPort(mcd, useMoles ? "mole_" : "mass_", useMoles ? moleValues : massValues);
		}
		
		//////////////////////////////////////
		//Calculate fuel composition
		//Calculate fuel hc ratio
		//Calculate stoichiometric ratio
		double sumC = 0, sumO = 0, sumN = 0, sumH = 0;
		double avgC = 0, avgO = 0, avgN = 0, avgH = 0;
		//state species are only set on initialization, which may not have happened yet
		if(MachGaseousPortType.stateSpecies == null)
			((MachGaseousPortType)pt).initialize();
		
		// Every species adds to the avg sums. Excluded species do not add to the sum totals, so
		// the H/C ratio ignores them while the composition and stoich include them. A species adds
		// nothing if its mole value is null or zero, or if getMolecule returns null for it.
		for(String s : MachGaseousPortType.stateSpecies)
		{
			boolean skip = false;
			for(String exclude : hcRatioExcludeList)
				if(s.equals(exclude))
				{
					skip = true;
					break;
				}
			MachKeywordValue mkv = mcd.getValue(pt.getInternalKeyword("mole_"+s));
			
			Double moles = MachLib.getCoherentValue(mkv);
			if(moles != null && moles != 0.0)
			{
				MachLib.Molecule m = MachLib.getMolecule(s);
				if(m != null)
				{
					if(!skip)
					{
						sumC += moles*m.getC();
						sumH += moles*m.getH();
						sumN += moles*m.getN();
						sumO += moles*m.getO();
					}
					avgC += moles*m.getC();
					avgH += moles*m.getH();
					avgN += moles*m.getN();
					avgO += moles*m.getO();
				}
			}
			
			// The results are discarded; each call passes this species' mole_ keyword with one of
			// the four composition outputs it feeds.
			getCoherentValue(pt.getInternalKeyword("mole_"+s), mcd, pt.getInternalKeyword("fuel_average_composition_C"), notes);
			getCoherentValue(pt.getInternalKeyword("mole_"+s), mcd, pt.getInternalKeyword("fuel_average_composition_H"), notes);
			getCoherentValue(pt.getInternalKeyword("mole_"+s), mcd, pt.getInternalKeyword("fuel_average_composition_N"), notes);
			getCoherentValue(pt.getInternalKeyword("mole_"+s), mcd, pt.getInternalKeyword("fuel_average_composition_O"), notes);
		}
		
		pt.setPropertyValue(avgC, "fuel_average_composition_C", mcd, port);
		pt.setPropertyValue(avgH, "fuel_average_composition_H", mcd, port);
		pt.setPropertyValue(avgN, "fuel_average_composition_N", mcd, port);
		pt.setPropertyValue(avgO, "fuel_average_composition_O", mcd, port);
		
		double fuelHcRatio = 0.0;
		double stoich = 0.0;
		// With no carbon outside the exclude list, the ratio stays 0.0. Example: one counted
		// species at mole 1.0 with one C and four H gives 4 / 1 = 4.
		if(sumC != 0.0)
			fuelHcRatio = sumH / sumC;
		pt.setPropertyValue(fuelHcRatio, "fuel_hc_ratio", mcd, port);
		// e is computed before the zero test. A zero denominator gives an infinite double rather
		// than an exception, and the test then keeps stoich at 0.0. Example: C = 1, H = 4, O = N =
		// 0 gives e = 0.2096 / 2 = 0.1048 and stoich = 0.1048 × 16.042 / 28.965 ≈ 0.0580.
		double e = 0.2096/(avgC - avgO/2 + avgH/4);
		if ((avgC - avgO/2 + avgH/4) != 0.0)
			stoich = e*(12.01*avgC + 1.008*avgH + 16.0*avgO + 14.01*avgN)/28.965;
		// As above, only the calls matter: they pass the four composition keywords with
		// stoichmetricRatio.
		getCoherentValue(pt.getInternalKeyword("fuel_average_composition_C"), mcd, pt.getInternalKeyword("stoichmetricRatio"), notes);
		getCoherentValue(pt.getInternalKeyword("fuel_average_composition_H"), mcd, pt.getInternalKeyword("stoichmetricRatio"), notes);
		getCoherentValue(pt.getInternalKeyword("fuel_average_composition_N"), mcd, pt.getInternalKeyword("stoichmetricRatio"), notes);
		getCoherentValue(pt.getInternalKeyword("fuel_average_composition_O"), mcd, pt.getInternalKeyword("stoichmetricRatio"), notes);
		pt.setPropertyValue(stoich, "stoichmetricRatio", mcd, port);

		
		//////////////////////////////////////
		// property calculations
		if (port.getPortState("Pabs", mcd, notes) == null)
		{
			// Pabs is filled only when it is absent, as Pgage plus the barometer value; for
			// example, 20 + 100 = 120.
			getCoherentValue(getInternalKeyword("barometer"), mcd, pt.getInternalKeyword("Pabs"), notes);
			getCoherentValue(pt.getInternalKeyword("Pgage"), mcd, pt.getInternalKeyword("Pabs"), notes);
			if (port.getPortState("Pgage", mcd, notes) != null && (getCoherentValue("barometer", mcd)) != null)
			{
				pt.setPropertyValue(
					port.getPortState("Pgage", mcd, notes) + (getCoherentValue("barometer", mcd)), "Pabs", mcd, port);
			}
		}

		MachGaseousPortType gp = (MachGaseousPortType) pt;

		// R is derived only when T is known, through GaseousProp from the port's fuels and mole
		// fractions.
		if (port.getPortState("R", mcd, notes) == null)
		{

			getCoherentValue(pt.getInternalKeyword("T"), mcd, pt.getInternalKeyword("R"), notes);

			if (port.getPortState("T", mcd, notes) != null)
			{
				var fuels = gp.getFuels(mcd, port, notes);
				var molefracs = gp.getMoleFracs(mcd, port, port.getInternalKeyword("R"), notes);
				Double T = port.getPortState("T", mcd, notes);
				GaseousProp.GaseousProperties gaseousProperties = GaseousProp.GaseousProperties(fuels, molefracs, T, mediator, notes);
				pt.setPropertyValue(gaseousProperties.getR(), "R", mcd, port);

			}
		}
		if (port.getPortState("Rho", mcd, notes) == null)
		{
			getCoherentValue(pt.getInternalKeyword("Pabs"), mcd, pt.getInternalKeyword("Rho"), notes);
			getCoherentValue(pt.getInternalKeyword("R"), mcd, pt.getInternalKeyword("Rho"), notes);
			getCoherentValue(pt.getInternalKeyword("T"), mcd, pt.getInternalKeyword("Rho"), notes);
			if (port.getPortState("Pabs", mcd, notes) != null && port.getPortState("R", mcd, notes) != null
				&& port.getPortState("T", mcd, notes) != null)
			{

				// Example: Pabs 100, R 0.5 and T 300 give 1000 × 100 / 150 ≈ 666.7.
				pt.setPropertyValue(1000.0 * port.getPortState("Pabs", mcd, notes)
					/ (port.getPortState("R", mcd, notes) * port.getPortState("T", mcd, notes)), "Rho", mcd, port);
			}

		}
		// MF is still empty here only when neither the gaseous nor the fuel-meter mass flow was
		// found. It then becomes VF × Rho, or 0.0 if either is missing.
		if (port.getPortState("MF", mcd, notes) == null)
		{
			getCoherentValue(pt.getInternalKeyword("VF"), mcd, pt.getInternalKeyword("MF"), notes);
			getCoherentValue(pt.getInternalKeyword("Rho"), mcd, pt.getInternalKeyword("MF"), notes);
			if (port.getPortState("VF", mcd, notes) != null && port.getPortState("Rho", mcd, notes) != null)
			{
				pt.setPropertyValue(port.getPortState("VF", mcd, notes) * port.getPortState("Rho", mcd, notes), "MF", mcd, port);
			}
			else
				pt.setPropertyValue(0.0, "MF", mcd, port);
		}

		//set hum
		pt.setPropertyValue(0.0, "Hum", mcd, port);

		// Runs after Hum is forced to 0.0 and the derived states are in place.
		pt.calculateProperties(mcd, port, notes);

		return null;
	}

	@Override
	public boolean initializePorts(MachCoordinateData mcd, List<String> notes)
	{
		// The port is marked initialized before doCalculations fills it. The method always returns
		// false.
		mcd.setPortInitialized(getPorts().get(0).getPortName());
		doCalculations(null, mcd, notes);

		return false;

	}

	/**
	 * For each value used, writes the opposite-basis source keyword, whose last name swaps every
	 * Mole for Mass or the reverse. The value is copied from the port keyword made of port name,
	 * separator, opposite prefix and species. The species is the external name after its first
	 * underscore, or the whole name if there is none. Nothing is written when the port holds no
	 * value there.
	 */
	private void setInternalFromPort(MachCoordinateData mcd, String prefix, List<MachKeywordValue> values)
	{
		//set the other source keywords
		for (MachKeywordValue mkv : values)
		{
			String keywordName = mkv.getKeyword().getName();
			int index = keywordName.indexOf("_");
			String species = keywordName.substring(index + 1);
			
			MachInternalKeyword mik = getExternalMappings().get(mkv.getKeyword());
			String newName = mik.getLastName().replace(prefix.equals("mole_") ? "Mole" : "Mass", prefix
				.equals("mole_") ? "Mass" : "Mole");
			MachInternalKeyword mik2 = getInternalKeywords().get(newName);
			assert mik2 != null;
			String oppositePortName = this.getPorts().get(0).getName() + mediator.getInternalNameSeparator()
				+ (prefix.equals("mole_") ? "mass_" : "mole_") + species.toLowerCase();
			MachInternalKeyword mik3 = getInternalKeywords().get(oppositePortName);
			MachKeywordValue mkv2 = mcd.getInternalKeywordValue(mik3);

			if (mkv2 != null)
			{
				mcd.setInternalKeywordValue(mik2, MachLib.createKeywordValue(mik2, mkv2.getValue()));
			}
		}
	}

	/**
	 * Writes each value to the port keyword named prefix plus the lower-cased text after
	 * "Fraction" in the internal last name; "channelMassFractionCO2" with "mass_" targets
	 * "mass_co2". Names lacking "Fraction" or starting with it are skipped, and so are species
	 * that have no keyword on the port type.
	 */
	private void setPortValues(MachCoordinateData mcd, String prefix, List<MachKeywordValue> list)
	{
		MachPortType pt = getPorts().get(0).getPortType();
		for (MachKeywordValue mkv : list)
		{
			String lastName = getExternalMappings().get(mkv.getKeyword()).getLastName();
			int index = lastName.indexOf("Fraction");
			if (index <= 0)
				continue;
			String species = lastName.substring(index + 8).toLowerCase();
			// only set keywords that exist on the port
			MachInternalKeyword mik = pt.checkForInternalKeyword(prefix + species);
			if (mik != null) {
				mcd.setInternalKeywordValue(mik, mkv);
			}
		}
	}

	/**
	 * Keeps, in list order, the values that have a double, and logs each at INFO.
	 * findParameterValues does the same for parameters.
	 */
	private List<MachKeywordValue> findChannelValues(List<MachChannelKeyword> keywords, MachCoordinateData mcd)
	{
		List<MachKeywordValue> results = new ArrayList<MachKeywordValue>();
		for (MachChannelKeyword mck : keywords)
		{
			MachKeywordValue mkv = mcd.getAllChannelValues().get(mck);
			if (mkv != null && mkv.getValue() != null && mkv.getValue().getDoubleValue() != null)
				{
					results.add(mkv);
					mediator.logMsg(Level.INFO, FOUND_VALUES, mck.getName(), mkv.getValue().getDoubleValue());
				}
		}
		return results;
	}

	private List<MachKeywordValue> findParameterValues(List<MachParameterKeyword> keywords, MachCoordinateData mcd)
	{
		List<MachKeywordValue> results = new ArrayList<MachKeywordValue>();
		for (MachParameterKeyword mpk : keywords)
		{
			MachKeywordValue mkv = mcd.getAllParameterValues().get(mpk);
			if (mkv != null && mkv.getValue() != null && mkv.getValue().getDoubleValue() != null)
				{
					results.add(mkv);
					mediator.logMsg(Level.INFO, FOUND_VALUES, mpk.getName(), mkv.getValue().getDoubleValue());
				}
		}
		return results;
	}

}
