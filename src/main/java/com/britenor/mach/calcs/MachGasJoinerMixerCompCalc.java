/*
 * Merges the connected inlets of a gas joiner into its single outlet port. refreshPorts splits the
 * component's ports into inlets and one outlet, drops unconnected inlets, passes the inlet list to
 * the outlet's joiner-mixer port type and orders the inlets by name. initializePorts reads that
 * state: the outlet's phi becomes the plain mean of the inlet phis, its composition comes from the
 * first inlet, and its humidity and stoichmetricRatio are mass-weighted and mole-weighted means.
 * Until refreshPorts runs, outletPort is null and initializePorts returns false at once.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName="MachBundle")
public class MachGasJoinerMixerCompCalc
extends MachGenericComponentCalculations
{
	@I18NMessage("Joiner mixer has more than one outlet port encountered for component {0}:  Port: {1}, Port: {2}")
	public static final String MULTIPLE_OUTLETS = "gas_joiner_mixer.multiple_outlets";
	@I18NMessage("Joiner mixer has no outlet port for component {0}.")
	public static final String MISSING_OUTLET = "gas_joiner_mixer.missing_outlet";
	@I18NMessage("Phi value is unavailable for {0}")
	public static final String PHI_UNAVAILABLE = "gas_joiner_mixer.phiUnavailable";


	private List<MachPort> inletPorts;
	/**
	 * Set by refreshPorts. If there are several non-inlet ports, the last one seen wins after a
	 * SEVERE log; null means none was found.
	 */
	private MachPort outletPort = null;


	@Override
	public void refreshPorts()
	{
		super.refreshPorts();

		outletPort = null;
		inletPorts = new ArrayList<MachPort>();
		for (MachPort mp : ports)
			if (mp.isInPort())
			{
				inletPorts.add(mp);
			}
			else
			{
				if (outletPort != null)
				{
					mediator.logMsg(Level.SEVERE, MULTIPLE_OUTLETS, new Object[] {getComponentName(), outletPort.getName(), mp.getName()});
				}
				outletPort = mp;
			}
		if (outletPort == null)
		{
			mediator.logMsg(Level.SEVERE, MISSING_OUTLET, new Object[] {getComponentName()});
		}
		// drop inlet ports that are not connected
		for (int i = inletPorts.size() - 1; i >= 0; i--)
		{
			// The loop runs from the end so that remove(i) never shifts an entry that has not been
			// checked yet.
			MachPort mp = inletPorts.get(i);
			if (mp.getFromPort() == null)
				inletPorts.remove(i);
		}
		if (outletPort != null)
			((MachJoinerMixerPortType) outletPort.getPortType()).setInletPorts(inletPorts);

		// Sorting fixes the name order in which initializePorts walks the inlets, so the first
		// inlet by name supplies the composition.
		Collections.sort(inletPorts, new Comparator<MachPort>()
		{
			public int compare(MachPort mp1, MachPort mp2)
			{
				return mp1.getName().compareTo(mp2.getName());
			}
		});


	}
	
	@Override
	public boolean initializePorts(MachCoordinateData mcd, List<String> notes)
	{
		if (outletPort == null)
			return false;

		// initialization for phi
		Double phi = 0.0;
		MachAverageComposition mac = null;
		
		for (MachPort mp : inletPorts)
		{
			initializeInPortCopy(mp, mcd, notes);
			Double d = getCoherentValue(mp.getInternalKeyword("phi"), mcd, outletPort.getInternalKeyword("phi"), notes);
			// Once phi is null it stays null, so every later inlet also adds a note, even one
			// whose own phi is known. The outlet phi is then left as calculateProperties set it.
			if ((d == null) || phi == null) {
				phi = null;
				notes.add(MachLib.getMsg(PHI_UNAVAILABLE, mp.getName()));   
			}
			else {
				phi += d;
			}

			// use the composition of the first connected inlet
			if (mac == null && mp.getFromPort() != null)
			{
				// After refreshPorts every inlet has a fromPort, so this takes the upstream
				// composition of the first inlet by name.
				mac = mp.getFromPort().getPortType().getAverageComposition(mcd, mp.getFromPort(), notes);
			}

		}
		mcd.setPortInitialized(outletPort.getPortName());
		
		// now doing initialization for outlet phi and composition
		outletPort.getPortType().calculateProperties(mcd, outletPort, notes);
		// This is a plain average, not a flow-weighted one: inlets with phi 0.8 and 1.2 give 1.0.
		if (phi != null && !inletPorts.isEmpty()) {
			outletPort.setPropertyValue(phi/inletPorts.size(), "phi", mcd);
		}
		if (mac != null)
		{
			outletPort.getPortType().setAverageComposition(mac, mcd, outletPort);
		}

		// initialization for Humidity
		Double humidMassFlow = 0.0;
		Double totalMassFlow = 0.0;
		for (MachPort mp : inletPorts)
		{
			initializeInPortCopy(mp, mcd, notes);
			Double humidity = getCoherentValue(mp.getInternalKeyword("Hum"), mcd, outletPort.getInternalKeyword("Hum"), notes);

			Double massFlow = getCoherentValue(mp.getInternalKeyword("MF"), mcd, outletPort.getInternalKeyword("Hum"), notes);

			// Inlets with a missing or zero mass flow are skipped, so only a missing humidity
			// reaches the null branch. That branch nulls totalMassFlow, which stops further sums
			// and leaves Hum unset.
			if (massFlow == null || massFlow == 0.0) {
				continue;
			}
			
			if (massFlow == null || humidity == null) {
				totalMassFlow = null;
				totalMassFlow = null;
			}
			else {
				if (totalMassFlow != null && humidMassFlow != null) {
					totalMassFlow += massFlow;
					humidMassFlow += massFlow * humidity;
				}
			}
		}
		// Example: inlets with MF 2, Hum 0.01 and MF 3, Hum 0.02 give (0.02 + 0.06) / 5 = 0.016.
		if (totalMassFlow != null && humidMassFlow != null && totalMassFlow != 0.0) {
			outletPort.setPropertyValue(humidMassFlow/totalMassFlow, "Hum", mcd);
		}

		// initialization for stoich
		Map<MachPort, Double> fuelFlows = new HashMap<MachPort,Double>();
		double totalFuelMoleFlow = 0.0;
		for (MachPort mp : inletPorts)
		{
			initializeInPortCopy(mp, mcd, notes);
			Double stoichmetricRatio = getCoherentValue(mp.getInternalKeyword("stoichmetricRatio"), mcd, outletPort.getInternalKeyword("stoichmetricRatio"), notes);
			Double molecularWeight = getCoherentValue(mp.getInternalKeyword("MW"), mcd, outletPort.getInternalKeyword("stoichmetricRatio"), notes);
			Double massFlowIn = getCoherentValue(mp.getInternalKeyword("MF"), mcd, outletPort.getInternalKeyword("stoichmetricRatio"), notes);
			// Inlets without a stoichmetricRatio take no part. An inlet with a missing MW or MF
			// still counts, with a mole flow of 0.
			if(stoichmetricRatio == null)
				continue;
			
			double moleFlowIn = 0;
			if(molecularWeight !=null && massFlowIn !=null)
			{
				moleFlowIn = massFlowIn/molecularWeight;
			}
			fuelFlows.put(mp,moleFlowIn);
			totalFuelMoleFlow+=moleFlowIn;
		}
		
		double stoich =0.0;
		for(MachPort mp: fuelFlows.keySet())
		{
			Double moleFlowIn = fuelFlows.get(mp);
			// Example: mole flows 2 and 1 with ratios 17 and 15 give 2/3·17 + 1/3·15 ≈ 16.33. If
			// every mole flow is 0, this is 0/0, so stoich becomes NaN and is not written. If no
			// inlet contributes, stoich stays 0.0 and is written.
			double moleMultipler = moleFlowIn/totalFuelMoleFlow;
			Double stoichmetricRatio = getCoherentValue(mp.getInternalKeyword("stoichmetricRatio"), mcd, outletPort.getInternalKeyword("stoichmetricRatio"), notes);
			stoich += moleMultipler*stoichmetricRatio;
		}
		if (!Double.isNaN(stoich))
			outletPort.setPropertyValue(stoich, "stoichmetricRatio", mcd);

		return false;
		

	}

}
