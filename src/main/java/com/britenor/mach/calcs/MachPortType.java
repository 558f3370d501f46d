/*
 * Holds the states and properties of one port type and reads and writes their values for one port
 * in a MachCoordinateData. initialize must run before populate, because populate gets the internal
 * keyword factory and the units factory from the mediator. populate then builds one private
 * internal keyword for each state and each property. getPortState reads a value; when the value is
 * missing, checkAssociatedPort copies it from the linked or associated port and stores it back,
 * also under the mapped external keyword. The setPropertyValue overloads write values the same
 * way, and handlePressureStates completes Pabs and Pgage from each other and the barometer.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.configs.port_type.PortType;
import com.britenor.mach.configs.port_type.Property;
import com.britenor.mach.configs.port_type.State;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDiagnose;
import com.britenor.mach.impl.MachInternalFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachPortType {

	@I18NMessage("No average composition is available for {0}")
	public static final String AVG_COMP_UNAVAILABLE = "MachPortType.avgCompUnavailable";
	
	@I18NMessage("Port type not initialized: {0} {1}")
	public static final String PORT_TYPE_NOT_INITIALIZED = "MachPortType.portTypeNotInitialized";
		
	/**
	 * One internal keyword per state, in the order of portType.getState(); populate fills it, and
	 * it is null until populate runs.
	 */
	protected List<MachInternalKeyword> stateInternalKeywords;
	protected List<MachInternalKeyword> propertyInternalKeywords;
	protected MachMediator mediator;
	protected PortType portType;
	
	/**
	 * Set in initialize; the other methods in this class fetch the diagnose object from the
	 * mediator again rather than reading this field.
	 */
	MachDiagnose machDiagnose = null;
	
	/**
	 * Pressures in coherent units that handlePressureStates passes to finishPressures through
	 * these fields; each call overwrites them, so they hold only the last port handled.
	 */
	protected Double pabsValue;
	protected Double pgageValue;
	protected Double barometerValue;
	
	@I18NMessage("Checking associated ports for pressure values")
	public static final String CHECKING_FOR_PRESSURES = "MachPortType.checkingForPressures";
	
	public void initialize(MachMediator mediator) {
		this.mediator = mediator;
		machDiagnose = mediator.getMachDiagnose();
	}
	
	public void populate(PortType portType, String componentName, String portName) {
		this.portType = portType;
		MachInternalFactory factory = mediator.getInternalKeywordFactory();
		// Lookups elsewhere in this class match attribute names against each keyword's last name,
		// so the state and property names serve as the keys.
		stateInternalKeywords = new ArrayList<MachInternalKeyword>(portType.getState().size());
		for (State state : portType.getState()) {
			MachInternalKeyword mik = factory.getKeyword(componentName, portName, 
				state.getName(), state.getDescription(), 
				mediator.getDataStore().getUnitsFactory().getQuantityTypeForInternal(state.getQuantityType()),
				MachInternalKeyword.InternalKeywordAccess.PRIVATE);
			stateInternalKeywords.add(mik);
		}
		propertyInternalKeywords = new ArrayList<MachInternalKeyword>(portType.getProperty().size());
		for (Property property : portType.getProperty()) {
			MachInternalKeyword mik = factory.getKeyword(componentName, portName,
				property.getName(), property.getDescription(),
				mediator.getDataStore().getUnitsFactory().getQuantityTypeForInternal(property.getQuantityType()),
				MachInternalKeyword.InternalKeywordAccess.PRIVATE);
			propertyInternalKeywords.add(mik);
		}
	}
	
	/**
	 * Writes nothing to mcd or notes in this class.
	 */
	public void calculateProperties(MachCoordinateData mcd, MachPort port, List<String> notes) {
		// does nothing
	}
	
	// true for a state, false for a property; throws if the name is neither
	boolean isState(String name) {
		// States are searched before properties, so a name that appears in both lists counts as a
		// state.
		for (State state : portType.getState()) {
			if (state.getName().equals(name)) {
				return true;
			}	
		}
		for (Property property : portType.getProperty()) {
			if (property.getName().equals(name)) {
				return false;
			}
		}		
		throw new MachRuntimeException("MachPort.isState name neither state nor property: " + name + " for port type " + portType.getName());
	}
	
	/**
	 * Returns the first match, states before properties, or null; callers use the null to detect
	 * port types that lack an attribute, where getInternalKeyword would throw instead.
	 */
	public MachInternalKeyword checkForInternalKeyword(String attribute) {
		for (MachInternalKeyword mik : stateInternalKeywords) {
			if (mik.getLastName().equals(attribute)) {
				return mik;
			}
		}
		for (MachInternalKeyword mik : propertyInternalKeywords) {
			if (mik.getLastName().equals(attribute)) {
				return mik;
			}
		}	
		return null;
	}
	
	// returns internal keyword object or throws exception
	public MachInternalKeyword getInternalKeyword(String attribute) {
		MachInternalKeyword keyword = checkForInternalKeyword(attribute);
		if (keyword != null) {
			return keyword;
		}
		// Lists the full name of every state and property keyword in the exception message, so the
		// message shows which attributes this port type offers.
		StringBuilder sb = new StringBuilder();
		sb.append("\nAvailable attributes:");
		for (MachInternalKeyword mik : stateInternalKeywords) {
			sb.append("\n   ").append(mik.getName());
		}
		for (MachInternalKeyword mik : propertyInternalKeywords) {
			sb.append("\n   ").append(mik.getName());
		}
		throw new MachRuntimeException("Bad attribute name in MachPortType.getInternalKeyword: " + attribute + sb.toString());
	}
	
	/**
	 * Returns the value in coherent units, or null when the port is uninitialized or no value is
	 * found here or on an associated port; an unknown name throws from getInternalKeyword.
	 */
	public Double getPortState(String portStateName, MachCoordinateData mcd, MachPort port, List<String> notes) {
		// An uninitialized port is reported both in the log and in notes, so the caller's notes
		// show why null came back.
		if (!mcd.isPortInitialized(port.getPortName())) {
			mediator.logMsg(Level.SEVERE, PORT_TYPE_NOT_INITIALIZED, new Object[] { port.getInternalKeywordPrefix(), portStateName });
			notes.add(MachLib.getMsg(PORT_TYPE_NOT_INITIALIZED, new Object[] { port.getInternalKeywordPrefix(), portStateName }));
			return null;
		}
		MachInternalKeyword mik = getInternalKeyword(portStateName);
		MachKeywordValue value = mcd.getValue(mik);
		// Both the keyword value and its inner value must be present; a keyword value holding a
		// null value counts as missing.
		if (value != null && value.getValue() != null) {
			return value.getValue().getValueInCoherentUnits();
		}
		// if the keyword value was not present, then check the associated port
		return checkAssociatedPort(mik, port, mcd, portStateName, notes);
	}
	
	/**
	 * Copies a missing value from another port: an in port reads the keyword with the same last
	 * name on the port its link comes from, and an out port reads it from its associated in port.
	 * A found value is stored in mcd for mik and for any external keyword mapped to mik, so later
	 * reads find it directly.
	 */
	protected Double checkAssociatedPort(MachInternalKeyword mik, MachPort port, MachCoordinateData mcd,
			String portStateName, List<String> notes) {
		// in ports take the value from the port they are linked from
		if (port.isInPort()) {
			MachPortLink fromLink = port.getFromLink();
			if (fromLink != null) {
				// checkForInternalKeyword is used so that a source port type lacking this
				// attribute yields null rather than an exception.
				MachInternalKeyword mik2 = fromLink.getTargetPort().getPortType().checkForInternalKeyword(mik.getLastName());
				if (mik2 != null) {
					MachKeywordValue mkv = mcd.getValue(mik2);
					// if the target value is null, then return null
					if (mkv == null || mkv.getValue() == null) {
						// The dependency is recorded even though the source has no value.
						mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), mik2.getName());
						return null;
					}
					// if the target value is not null, then add a keyword value for the left-hand internal keyword
					else {
						// If MachLib.getCoherentValue yields null, nothing is stored or recorded
						// and the method ends at the final return null.
						if (MachLib.getCoherentValue(mkv) != null) {
							MachKeywordValue mikv = MachLib.createKeywordValue(mik, mkv.getValue());
							mcd.setInternalKeywordValue(mik, mikv);
							MachKeyword mk = port.getMcc().getInternalMappings().get(mik);
							if (mk != null) {
								mcd.setKeywordValue(mk, MachLib.createKeywordValue(mk, mkv.getValue()));
							}
							mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), mik2.getName());
							return mkv.getValue().getValueInCoherentUnits();
						}
					} 
				}
			}
		} 
		// out ports take the value from their associated in port, except VF with the FlowVF policy
		// and pressures or temperature without the IdealGas policy
		else if (port.getDirection().equals("Out") && port.getAssociatedInPort() != null
			&& ((portStateName.equals("VF") == false) || (port.getInheritancePolicies().contains("FlowVF") == false))
			&& ((portStateName.equals("Pabs") == false && portStateName.equals("T") == false 
				&& portStateName.equals("Pgage") == false) || port.getInheritancePolicies().contains("IdealGas"))) {
			// Example: an out port asked for T inherits only when its policies contain IdealGas,
			// and one asked for VF only when they lack FlowVF; any other name is inherited
			// whenever an associated in port exists.
			MachPort associatedInPort = port.getAssociatedInPort();
			// Unlike the in-port branch, getInternalKeyword throws here if the associated in
			// port's type has no keyword with this last name.
			MachKeywordValue mkv = mcd.getValue(associatedInPort.getPortType().getInternalKeyword(mik.getLastName()));
			mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), associatedInPort.getPortType().getInternalKeyword(mik.getLastName()).getName());
			if (MachLib.getCoherentValue(mkv) != null) {
				// As in the in-port branch, a keyword value is built for this port's keyword, and
				// the mapped external keyword, if any, receives the same value.
				MachKeywordValue mikv = MachLib.createKeywordValue(mik, mkv.getValue());
				mcd.setInternalKeywordValue(mik, mikv);
				MachKeyword mk = port.getMcc().getInternalMappings().get(mik);
				if (mk != null) {
					mcd.setKeywordValue(mk, MachLib.createKeywordValue(mk, mkv.getValue()));
				}
				return mkv.getValue().getValueInCoherentUnits();
			}
		}
		return null;
	}
	
	/**
	 * Clears every property keyword by storing null for it and leaves the state keywords
	 * untouched.
	 */
	public void setPropertiesUnavailable(MachCoordinateData mcd) {
		for (MachInternalKeyword mik : propertyInternalKeywords) {
			mcd.setInternalKeywordValue(mik, null);
		}
	}
	
	/**
	 * Converts value from unit with MachLib.convert and stores the result with the keyword's
	 * coherent unit, tagged CALCULATED; a null value stores a keyword value whose MachValue is
	 * null.
	 */
	public void setPropertyValue(Double value, String propertyName, MachUnit unit, MachCoordinateData mcd, 
			MachPort port) {
		MachInternalKeyword mik = getInternalKeyword(propertyName);
		if (mik != null) {
			if (mik.getQuantityType() != null) {
				MachValue mv = null;
				if (value != null) {
					MachUnit coherentUnit = mik.getQuantityType().getCoherentUnit();
					double newValue = MachLib.convert(coherentUnit, unit, value);
					mv = new MachValue.Builder()
						.setValueSource(MachValueSources.CALCULATED)
						.setDoubleValue(newValue)
						.setUnit(coherentUnit)
						.build();
				}
				MachKeywordValue mkv = new MachKeywordValue(mik, mv);
				mcd.setInternalKeywordValue(mik, mkv);
				// Each written value is also registered with the diagnose object.
				mediator.getMachDiagnose().addKeyword(mkv);
				// When an external keyword is mapped to this internal one, it receives a copy of
				// the same value, so both keywords hold the same value.
				MachKeyword mk = port.getMcc().getInternalMappings().get(mik);
				if (mk != null) {
					mcd.setKeywordValue(mk, MachLib.createKeywordValue(mk, mkv.getValue()));
				}
			}
			else {
				System.err.println(mik);
			}
		}
	}

	/**
	 * Stores value as already being in coherent units, tagged CALCULATED.
	 */
	public void setPropertyValue(Double value, String propertyName,
			MachCoordinateData mcd, MachPort port) {
		setPropertyValue(value, propertyName, mcd, port, MachValueSources.CALCULATED);

	}
	
	/**
	 * No conversion is done here: value must already be in the keyword's coherent unit, and source
	 * records where the value came from.
	 */
	public void setPropertyValue(Double value, String propertyName, 
			MachCoordinateData mcd, MachPort port, MachValueSources.MachValueSource source) {
		MachInternalKeyword mik = getInternalKeyword(propertyName);
		if (mik != null) {
			if (mik.getQuantityType() != null) {
				MachValue mv = new MachValue.Builder()
					.setValueSource(source)
					.setDoubleValue(value)
					.setUnit(mik.getQuantityType().getCoherentUnit())
					.build();
				MachKeywordValue mkv = new MachKeywordValue(mik, mv);
				mcd.setInternalKeywordValue(mik, mkv);
				mediator.getMachDiagnose().addKeyword(mkv);
				MachKeyword mk = port.getMcc().getInternalMappings().get(mik);
				if (mk != null) {
					mcd.setKeywordValue(mk, MachLib.createKeywordValue(mk, mkv.getValue()));
				}
			}
			else {
				System.err.println("Missing quantity type: " + mik.getName());
			}
		}
		else {
			System.err.println("Unrecognized propertyName: " + mik.getName());
		}
	}	
	
	// getter methods
	
	public String getDescription() {
		return portType.getDescription();
	}
	
	public List<State> getStates() {
		return portType.getState();
	}
	
	public List<Property> getProperties() {
		return portType.getProperty();
	}
	
	public String getSpace() {
		return portType.getSpace();
	}
	
	public String getName() {
		return portType.getName();
	}	
	
	public String getCategory() {
		return portType.getCategory();
	}
	
	/**
	 * Builds the listing without printing it.
	 */
	public void displayAttributes(MachPort port, MachCoordinateData mcd) {
		displayAttributes(port, mcd, false);
	}
	
	public void displayAttributes(MachPort port, MachCoordinateData mcd, boolean display) {
		StringBuilder sb = new StringBuilder();
		sb.append("\nStates for " + port.getPortName() + "\n");
		for (MachInternalKeyword mik : stateInternalKeywords) {
			MachKeywordValue mkv = mcd.getInternalKeywordValue(mik);
			// Zero values are skipped for keywords whose last name starts with mole_ or mass_, so
			// a mole_ keyword holding 0.0 is left out while any other keyword holding 0.0 is
			// listed.
			if (mkv != null && mkv.getValue() != null && mkv.getValue().getDoubleValue() != null 
				&& (mkv.getValue().getDoubleValue() != 0.0 || (!mik.getLastName().startsWith("mole_") && !mik.getLastName().startsWith("mass_")))) {
				sb.append(mik.getLastName() + " " + mkv.getValue().getDoubleValue() + "\n");
			}
		}
		sb.append("\nProperties for " + port.getPortName() + "\n");
		for (MachInternalKeyword mik : propertyInternalKeywords) {
			MachKeywordValue mkv = mcd.getInternalKeywordValue(mik);
			if (mkv != null && mkv.getValue() != null && mkv.getValue().getDoubleValue() != null 
				&& (mkv.getValue().getDoubleValue() != 0.0 || (!mik.getLastName().startsWith("mole_") && !mik.getLastName().startsWith("mass_")))) {
				sb.append(mik.getLastName() + " " + mkv.getValue().getDoubleValue() + "\n");
			}
		}
		sb.append("\n");
		// The text is printed to standard error only when display is true.
		if (display) {
			System.err.println(sb.toString());
		}
	}
	
	/**
	 * The C component decides the result: if its keyword is missing or its value is null, a note
	 * is added and null is returned; otherwise H, N and O are read too, and each of them may be
	 * null.
	 */
	public MachAverageComposition getAverageComposition(MachCoordinateData mcd, MachPort port, List<String> notes) {
		MachInternalKeyword mik = checkForInternalKeyword("fuel_average_composition_C");
		// port types without an average composition have no such keyword
		if (mik == null) {
			notes.add(MachLib.getMsg(AVG_COMP_UNAVAILABLE, new Object[] {port.getName() }));
			return null;
		}
		Double d = getPortState("fuel_average_composition_C", mcd, port, notes);
		if (d == null) {
			notes.add(MachLib.getMsg(AVG_COMP_UNAVAILABLE, new Object[] {port.getName() }));
			return null;
		}
		MachAverageComposition composition = new MachAverageComposition();
		composition.setC(d);
		composition.setH(getPortState("fuel_average_composition_H", mcd, port, notes));
		composition.setN(getPortState("fuel_average_composition_N", mcd, port, notes));
		composition.setO(getPortState("fuel_average_composition_O", mcd, port, notes)); 
		return composition;
	}
	
	public void setAverageComposition(MachAverageComposition composition, MachCoordinateData mcd, MachPort port) {
		if (composition == null) {
			return;
		}
		// Only the C keyword is checked before writing; if H, N or O is absent, getInternalKeyword
		// inside setPropertyValue throws.
		MachInternalKeyword mik = checkForInternalKeyword("fuel_average_composition_C");
		// port types without an average composition have no such keyword
		if (mik == null) {
			return;
		}
		setPropertyValue(composition.getC(), "fuel_average_composition_C", mcd, port);
		setPropertyValue(composition.getH(), "fuel_average_composition_H", mcd, port);
		setPropertyValue(composition.getN(), "fuel_average_composition_N", mcd, port);
		setPropertyValue(composition.getO(), "fuel_average_composition_O", mcd, port);
	}
	
	/**
	 * Makes Pabs and Pgage consistent for the port. When both are known, each is stored again with
	 * its own source. When both are unknown, they are first sought on associated ports. When only
	 * one is known, finishPressures derives the other using the barometer.
	 */
	public void handlePressureStates(MachCoordinateData mcd, MachPort port, List<String> notes) {
		MachInternalKeyword mikAbs = getInternalKeyword("Pabs");
		MachKeywordValue pabsMkv = mcd.getValue(mikAbs);
		pabsValue = MachLib.getCoherentValue(pabsMkv);
		
		MachInternalKeyword mikGage = getInternalKeyword("Pgage");
		MachKeywordValue pgageMkv = mcd.getValue(mikGage);
		pgageValue = MachLib.getCoherentValue(pgageMkv);
		
		// Pabs and Pgage are recorded as depending on each other, and each is recorded as
		// depending on the barometer when the component has one.
		mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Pabs").getName(), 
			getInternalKeyword("Pgage").getName());
		mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Pgage").getName(), 
			getInternalKeyword("Pabs").getName());
		if (port.getMcc().getInternalKeyword("barometer") != null) {
			mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Pabs").getName(), port.getMcc().getInternalKeyword("barometer").getName());
			mediator.getMachDiagnose().addCodeUsedKeyword(getInternalKeyword("Pgage").getName(), port.getMcc().getInternalKeyword("barometer").getName());
			mediator.getMachDiagnose().addKeyword(mcd.getInternalKeywordValue(port.getMcc().getInternalKeyword("barometer")));
		}
		
		mediator.getMachDiagnose().addKeyword(pabsMkv);
		mediator.getMachDiagnose().addKeyword(pgageMkv);
		
		// Both present: the values are stored again with the sources they already had, and the
		// barometer is not consulted.
		if (pgageValue != null && pabsValue != null) {
			setPropertyValue(pgageValue, "Pgage", mcd, port, MachLib.getValueSource(pgageMkv));
			setPropertyValue(pabsValue, "Pabs", mcd, port, MachLib.getValueSource(pabsMkv));
			return;
		}
		if (pgageValue == null && pabsValue == null) {
			notes.add(MachLib.getMsg(CHECKING_FOR_PRESSURES, new Object[] {}));
			// Inherited values are passed as CALCULATED to finishPressures, even when one or both
			// are still null.
			pgageValue = checkAssociatedPort(mikGage, port, mcd, "Pgage", notes);
			pabsValue = checkAssociatedPort(mikAbs, port, mcd, "Pabs", notes);
			finishPressures(mcd, port, MachValueSources.CALCULATED, MachValueSources.CALCULATED);
			return;
		}
		// only one pressure is known: derive the other one from it
		finishPressures(mcd, port, MachLib.getValueSource(pgageMkv), MachLib.getValueSource(pabsMkv));
	}
	
	private void finishPressures(MachCoordinateData mcd, MachPort port, MachValueSources.MachValueSource pgageSource, MachValueSources.MachValueSource pabsSource) {
		// add barometer							
		MachKeywordValue mkv = mcd.getInternalKeywordValue(port.getMcc().getInternalKeyword("barometer"));
		barometerValue = MachLib.getCoherentValue(mkv);
		// at this point, one may have been non-null and has not been changed
		// the other may be null and has been calculated or it may be non-null and not changed
		Double[] pressures = MachLib.calculatePressures(pgageValue, pabsValue, barometerValue);
		// The == compares Double references, so a pressure returned as the same object keeps the
		// given source, and a newly derived one is marked CALCULATED.
		MachValueSources.MachValueSource pgageSourceSaved = (pgageValue == pressures[0] ? pgageSource : MachValueSources.CALCULATED);
		MachValueSources.MachValueSource pabsSourceSaved = (pabsValue == pressures[1] ? pabsSource : MachValueSources.CALCULATED);
		pgageValue = pressures[0];
		pabsValue = pressures[1];
		setPropertyValue(pgageValue, "Pgage", mcd, port, pgageSourceSaved);
		setPropertyValue(pabsValue, "Pabs", mcd, port, pabsSourceSaved);
	}
	
	// getters
	
	public List<MachInternalKeyword> getStateInternalKeywords() {
		// Returns the list itself, so callers share it with this object.
		return stateInternalKeywords;
	}
	
	public List<MachInternalKeyword> getPropertyInternalKeywords() {
		return propertyInternalKeywords;
	}

	public PortType getPortType() {
		return portType;
	}

}
