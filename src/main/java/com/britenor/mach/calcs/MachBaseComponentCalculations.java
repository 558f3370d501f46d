/*
 * Base for component calculations: it holds a component's ports, its mediator, a lookup of
 * internal keywords by short name and the mapping from internal keywords to channel or parameter
 * keywords. initialize must run first, because most methods use the mediator and the collections
 * it creates. updateInternalKeywords then fills the short-name lookup used by getInternalKeyword,
 * getCoherentValue and the measured-value helpers. Subclasses call the in-port and out-port
 * initializers from initializePorts. These walk upstream links, mark ports as initialized in
 * MachCoordinateData so each port is set up once, then copy states or properties and calculate.
 * Values read are converted to coherent units, and each lookup is reported to the mediator's
 * diagnose object.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Abstract base for component calculations; the string constants below are message keys resolved
 * through the MachBundle resource bundle.
 */
@I18NResourceBundle(baseName = "MachBundle")
public abstract class MachBaseComponentCalculations implements MachComponentCalculations {

    /**
     * Logged at SEVERE by findPort with the port name, component name and module.
     */
    @I18NMessage("Failed to find port {0} for component {1} in module {2}.")
    public static final String MISSING_PORT = "component_calculations.missing_port";
    /**
     * Added to the notes when the in-port initializer receives a null port, for example when
     * findPort failed.
     */
    @I18NMessage("Provided port was invalid.")
    public static final String PROVIDED_PORT_NULL = "component_calculations.providedPortNull";
    /**
     * Added to the notes when an in port has no from link; the port is still marked initialized.
     */
    @I18NMessage("No connection made to an upstream port. No upstream properties can be used.")
    public static final String PORT_NOT_CONNECTED = "component_calculations.portNotConnected";

    protected int revision;
    /**
     * Created empty by initialize and searched by name in findPort; setPorts replaces the whole
     * list.
     */
    protected List<MachPort> ports;
    protected MachMediator mediator;
    /**
     * Maps an internal keyword to the external keyword it is bound to; the measured-value helpers
     * cast the target to a channel or parameter keyword.
     */
    protected Map<MachInternalKeyword, MachKeyword> internalMappings;

    /**
     * Keyed by the internal name with the prefix, component name and separator removed; stays null
     * until updateInternalKeywords or setInternalKeywords runs.
     */
    private Map<String, MachInternalKeyword> internalKeywords;
    private String componentName;
    private String module;
    /**
     * Built by refreshPorts and used by initializePort as a flag in the coordinate data meaning
     * this component's initializePorts has already been started.
     */
    protected String dummyPortName;

    @Override
    public void initialize(MachMediator mediator) {
        this.mediator = mediator;
        internalMappings = new HashMap<>();
        ports = new ArrayList<>();
    }

    @Override
    public MachPort findPort(String portName) {

        // Linear scan: the first port whose name matches exactly is returned.
        for (MachPort mp : ports) {
            if (mp.getName().equals(portName)) {
                return mp;
            }
        }

        // No match: the failure is logged and null is returned, so callers must handle a missing
        // port.
        mediator.logMsg(Level.SEVERE, MISSING_PORT, portName, componentName, module);
        return null;
    }

    @Override
    public void updateInternalKeywords(Set<MachInternalKeyword> internalKeywords) {

        // The map is rebuilt from scratch, so keywords absent from the new set are dropped.
        this.internalKeywords = new HashMap<>();

        // Length of the shared name prefix; for example prefix "I.", component "Pump" and
        // separator "." give 7, so "I.Pump.Flow" is stored as "Flow".
        int namePrefixLength = (mediator.getInternalNamePrefix()
                + getComponentName()
                + mediator.getInternalNameSeparator()).length();

        for (MachInternalKeyword mik : internalKeywords) {
            // Only the length is cut off and the prefix text is not compared; if two names strip
            // to the same key, the one iterated later wins.
            this.internalKeywords.put(mik.getName().substring(namePrefixLength), mik);
        }
    }

    /**
     * NOTE: internalName here would be the result of:
     * mik.getName().substring(namePrefixLength)
     */
    @Override
    public MachInternalKeyword getInternalKeyword(String internalName) {

        // Returns null until keywords have been loaded, rather than failing.
        if (internalKeywords == null) {
            return null;
        }

        return internalKeywords.get(internalName);
    }

    @Override
    public void refreshPorts() {
        this.dummyPortName = generateDummyPortName();
    }

    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        return true;
    }

    /*
     * Try to find the internal keyword setup with the given name and return its value in coherent units.
     */
    @Override
    public Double getCoherentValue(String internalKeywordBase, MachCoordinateData mcd) {

        // The base name is converted by the mediator into the form stored in internalKeywords
        // before the lookup.
        MachInternalKeyword mik = getInternalKeyword(mediator.convertInternalToInstance(internalKeywordBase));
        if (mik == null) {
            // An unknown name is an error here, unlike getInternalKeyword, which returns null; the
            // bad name and the sorted known names go to stderr before the exception.
            System.err.println("Bad internal keyword base: " + internalKeywordBase);
            String[] strings = internalKeywords == null ? new String[0] : internalKeywords.keySet().toArray(new String[0]);
            Arrays.sort(strings);
            for (String name : strings) {
                System.err.println("   " + name);
            }
            throw new MachRuntimeException("Bad internal keyword base: " + internalKeywordBase);
        }

        // Only a value that exists is reported to the diagnose object.
        MachKeywordValue mkv = mcd.getValue(mik);
        if( mkv!=null )
        	mediator.getMachDiagnose().addKeyword(mkv);
                
        // Null when no value is stored or the stored value has no numeric part.
        if (mkv == null || mkv.getValue() == null || mkv.getValue().getDoubleValue() == null) {
            return null;
        }

        if (mkv.getValue().getUnit() != null && mkv.getValue().getUnit() != mkv.getValue().getUnit().getQuantityType().getCoherentUnit()) {
        	
        	if( mkv.getValue().getDoubleValue()!=null && mkv.getValue().getValueInCoherentUnits()!=null ) {
        	}
        }

        // The stored value is returned converted to the coherent unit of its quantity.
        return mkv.getValue().getValueInCoherentUnits();
    }
    
    @Override
    public Double getCoherentValue(String internalKeywordBase, MachCoordinateData mcd, MachKeyword caller) {
    	// Records that the caller depends on this keyword and then delegates; an unknown base
    	// still throws in the delegate.
    	MachInternalKeyword mik = getInternalKeyword(mediator.convertInternalToInstance(internalKeywordBase));
		if (mik!= null && caller!=null ) {
			mediator.getMachDiagnose().addCodeUsedKeyword(caller.getName(), mik.getName());
		}
		return getCoherentValue(internalKeywordBase, mcd);
	}

	/*
     * Evaluate the required input for a keyword. If no value is stored for it, an upstream port may be able
     * to provide it.
     * 
     * Override in the individual component if you put together the calculation in a more complex way. 
     * 
     * caller = keyword at hand
     * requiredKeyword = value keyword from other port
     *  
     */
    @Override
    public Double getCoherentValue(MachKeyword requiredKeyword, MachCoordinateData mcd, MachKeyword caller, List<String> notes) {
        
        // A null keyword gives null with no diagnostics recorded.
        if (requiredKeyword == null) {
            return null; 
        }

        /*
         * This is the info that we need from the data store. This is most likely the calculated value as dropped in already. 
         */
        if (requiredKeyword != null && caller != null ) {
			// Records that the caller used the required keyword, for dependency diagnostics.
			mediator.getMachDiagnose().addCodeUsedKeyword(caller.getName(), requiredKeyword.getName());
		}

        // A stored value takes precedence over any upstream lookup.
        MachKeywordValue mkv = mcd.getValue(requiredKeyword);
        
        // Unlike the string-based overload, this is reported even when the value is null.
        mediator.getMachDiagnose().addKeyword(mkv);
        
        // When a value object is stored, its coherent value is returned and no upstream port is
        // consulted.
        if (mkv != null && mkv.getValue() != null) {
        	
            if (mkv.getValue().getUnit() != null && mkv.getValue().getUnit() != mkv.getValue().getUnit().getQuantityType().getCoherentUnit()) {
              	if( mkv.getValue().getDoubleValue()!=null && mkv.getValue().getValueInCoherentUnits()!=null ) {
            	}
            	
            }
            
            return mkv.getValue().getValueInCoherentUnits();
        }

        /*
         * If the keyword to evaluate across the ports was an internal keyword, and it came from a port type, it is possible that an upstream port could be able 
         * to provide the value. So try to do that at this point. 
         */
        if (!(requiredKeyword instanceof MachInternalKeyword)) {
            // Only internal keywords can be resolved through a port, so other keywords give null.
            return null;
        }
        // The keyword's component name selects the owning calculations object, getName2 selects
        // the port and getName3 is handed to the port type.
        MachInternalKeyword mik = (MachInternalKeyword) requiredKeyword;
      
        // Make sure we actually have enough fields into the internal keyword to identify the port type associate for the check. 
        if (mik.getName3() == null) {
            // Without getName3 there is no port-type field to resolve, so null is returned.
            return null;
        }
       
        // Locates the component and port that own the keyword, so the port type can try its
        // associated upstream port.
        MachComponentCalculations mcc = mediator.getConfigurator().findMCC(mik.getComponentName());
        MachPort port = mcc.findPort(mik.getName2());
        
        MachPortType mpt = port.getPortType();
        // The port type decides how to obtain the value through the associated port and may add
        // notes.
        return mpt.checkAssociatedPort(mik, port, mcd, mik.getName3(), notes);
        
    }

    /*
     * Default: no expressions to try.
     */
    @Override
    public MachKeywordValue tryExpressions(MachInternalKeyword keyword, MachCoordinateData mcd) {
        // Default for components without expressions; subclasses override it to compute values.
        return null;
    }
    
    /**
     * Uses out = in + delta over three mapped channel values and returns {in, out}; a value
     * missing from exactly one of the three is derived and stored back in the coordinate data.
     */
    protected Double[] findInOutDeltaTemperatures(MachInternalKeyword inMik, MachInternalKeyword outMik, MachInternalKeyword deltaMik, MachCoordinateData mcd) {
        Double in = MachLib.getCoherentValue(mcd.getAllChannelValues().get(getInternalMappings().get(inMik)));
        Double out = MachLib.getCoherentValue(mcd.getAllChannelValues().get(getInternalMappings().get(outMik)));
        Double delta = MachLib.getCoherentValue(mcd.getAllChannelValues().get(getInternalMappings().get(deltaMik)));

        // Counts how many of the three channel values are present.
        int count = in == null ? 0 : 1;
        count += out == null ? 0 : 1;
        count += delta == null ? 0 : 1;

        Double[] results = new Double[2];

        // With fewer than two values nothing can be derived, so the array holds in and out as
        // found, possibly null.
        if (count < 2) {
            results[0] = in;
            results[1] = out;
            return results;
        }

        // With all three present, out is returned as in + delta in place of the measured out, and
        // nothing is written back.
        if (count == 3) {
            results[0] = in;
            results[1] = in + delta;
            return results;
        }

        if (delta == null) {
            // For example in = 20 and out = 35 give delta = 15, which is stored as a calculated
            // value.
            delta = out - in;
            // Writing the derived value back lets later lookups of this keyword find it.
            mcd.setInternalKeywordValue(deltaMik, generateKeywordValue(deltaMik, delta));
            results[0] = in;
            results[1] = out;
            return results;
        } else if (out == null) {
            // For example in = 20 and delta = 5 give out = 25.
            out = in + delta;
            mcd.setInternalKeywordValue(outMik, generateKeywordValue(outMik, out));
            results[0] = in;
            results[1] = out;
            return results;
        } else if (in == null) {
            in = out - delta;
            mcd.setInternalKeywordValue(inMik, generateKeywordValue(inMik, in));
            results[0] = in;
            results[1] = out;
            return results;
        }

        return null;
    }

    protected MachKeywordValue generateKeywordValue(MachKeyword keyword, double coherentValue) {
        // Values made here are marked as CALCULATED unless a source is given.
        return generateKeywordValue(keyword, coherentValue, MachValueSources.CALCULATED);
    }

    protected MachKeywordValue generateKeywordValue(MachKeyword keyword, double coherentValue, MachValueSources.MachValueSource mvs) {
        // The number is taken to be in coherent units and gets the coherent unit of the keyword's
        // quantity type, or no unit when the keyword has no quantity type.
        return MachLib.createKeywordValue(keyword, new MachValue.Builder().setDoubleValue(coherentValue)
                .setValueSource(mvs)
                .setUnit(keyword.getQuantityType() != null ? keyword.getQuantityType().getCoherentUnit() : null)
                .build());
    }

    /*
     * Calculated value without a result, marking a failed calculation.
     */
    protected MachKeywordValue generateCalculationFailure(MachKeyword keyword) {
        // Uses the same unit rule as generateKeywordValue, but with a null number.
        return MachLib.createKeywordValue(keyword, new MachValue.Builder().setDoubleValue(null)
                .setValueSource(MachValueSources.CALCULATED)
                .setUnit(keyword.getQuantityType() != null ? keyword.getQuantityType().getCoherentUnit() : null)
                .build());
    }


    /*
     * Search upstream (via passed-in sourcePort-- this could be null) for standard state property values.
     */
    protected void findOrCopyStates(MachCoordinateData mcd,
                                    MachPort sourcePort,
                                    MachPort targetPort,
                                    List<String> notes) {


        // For a gaseous target with a source, the pressure states are handled by
        // handlePressureStates, which is why Pgage and Pabs are skipped in the loop.
        if (sourcePort != null && targetPort.getPortType() instanceof MachGaseousPortType)
            ((MachGaseousPortType)targetPort.getPortType()).handlePressureStates(mcd, targetPort, notes);

        // Each state keyword of the target port type is filled from the target's own stored value
        // first, else from the source port.
        for (MachInternalKeyword mik : targetPort.getPortType().getStateInternalKeywords()) {
        	
        	// Skip the pressure fields 
        	if (mik.getLastName().equals("Pgage") ||
        	    mik.getLastName().equals("Pabs" ))
        		continue;
        	
        	// Skip the Temperature if it is not allowed to be considered. 
        	if( mik.getLastName().equals("T")==true ) {
        		// Temperature is copied only when the port has inheritance policies and they
        		// include "IdealGas".
        		if( targetPort.getInheritancePolicies()==null ||
        			!targetPort.getInheritancePolicies().contains("IdealGas") )
        			continue;
        	}
        		
            // A value already stored for the target keyword wins and keeps its original value
            // source.
            MachKeywordValue mkv = mcd.getValue(mik);
            Double value = MachLib.getCoherentValue(mkv);
            if (value != null) {
                targetPort.getPortType().setPropertyValue(value, mik.getLastName(), mcd, targetPort, MachLib.getValueSource(mkv));
                if( mik!=null)
                	mediator.getMachDiagnose().addCodeUsedKeyword(targetPort.getPortType().getInternalKeyword(mik.getLastName()).getName(), mik.getName());
                // The source port is not consulted once a stored value was used.
                continue;
            }

            // Falls back to the source only when its port type has a keyword with the same last
            // name.
            if (sourcePort != null && sourcePort.getPortType().checkForInternalKeyword(mik.getLastName()) != null) {
                // This overload can in turn ask the keyword's own port type to resolve the value,
                // and it may return null.
                value = getCoherentValue(sourcePort.getPortType().getInternalKeyword(mik.getLastName()), mcd, mik, notes);

                // Set without a value source, possibly to null when nothing was found upstream.
                targetPort.getPortType().setPropertyValue(value, mik.getLastName(), mcd, targetPort);
            }
        }
    }

    // From a specific port type instance, copy a specific property value as given by parameter.
    protected void copyAttribute(String attribute,
                                 MachCoordinateData mcd,
                                 MachPort toPort,
                                 MachPortType fromPortType) {

        // Reads the attribute stored for the source port type's keyword; a missing value is passed
        // on as null.
        MachKeywordValue value = mcd.getValue(fromPortType.getInternalKeyword(attribute));

        // Keeps the value source of the copied value.
        toPort.getPortType().setPropertyValue(MachLib.getCoherentValue(value), attribute, mcd, toPort, MachLib.getValueSource(value));
    }

    private String generateDummyPortName() {
        // Built like an internal keyword name, so each component gets its own flag key in the
        // coordinate data.
        return mediator.getInternalNamePrefix()
                + getComponentName()
                + mediator.getInternalNameSeparator()
                + "DummyPort";
    }

    /*
     * Direct copy from portType instance to instance. Can handle both property and state keywords that
     * are implementation dependent and could otherwise not be referenced by the calculation.
     */
    protected void copyPort(MachPort from, MachPort to, MachCoordinateData mcd, List<String> notes) {
        // Copies state keywords and then property keywords, in both cases only those whose last
        // name also exists on the target type.
        MachPortType fromType = from.getPortType();
        MachPortType toType = to.getPortType();

        /* Copy out the state keywords to its target port. */
        for (MachInternalKeyword mik : fromType.getStateInternalKeywords()) {
            String propertyName = mik.getLastName();
            if (toType.checkForInternalKeyword(propertyName) != null) {
                // The target keyword is passed as the caller, so diagnostics record the target as
                // depending on the source keyword.
                Double value = getCoherentValue(mik, mcd, toType.getInternalKeyword(propertyName), notes);
                // The target's value is overwritten even when the value found is null.
                toType.setPropertyValue(value, propertyName, mcd, to);
               
                MachKeywordValue mkv = mcd.getValue(mik);
                if( mkv!=null && mkv.getValue()!=null && mkv.getValue().getUnit()!=null ) {
                	
                	 if( mkv.getValue().getUnit().getQuantityType().getCoherentUnit() != mkv.getValue().getUnit() ) {
                	
                     	if( mkv.getValue().getDoubleValue()!=null && value!=null ) {
                     	}
                     }
                 
                }   
            }
        }

        /* Copy out the property keywords to its target port. */
        for (MachInternalKeyword mik : fromType.getPropertyInternalKeywords()) {
            String propertyName = mik.getLastName();
            if (toType.checkForInternalKeyword(propertyName) != null) {
                Double value = getCoherentValue(mik, mcd, toType.getInternalKeyword(propertyName), notes);
                toType.setPropertyValue(value, propertyName, mcd, to);

                MachKeywordValue mkv = mcd.getValue(mik);
                if( mkv!=null && mkv.getValue()!=null && mkv.getValue().getUnit()!=null ) {

                	if( mkv.getValue().getUnit().getQuantityType().getCoherentUnit() != mkv.getValue().getUnit() ) {
		                if( mkv.getValue().getDoubleValue()!=null && value!=null ) {
		                }
                	}	
                }   
            }
        }
        // In this copy path the target is marked initialized only after all values are copied.
        mcd.setPortInitialized(to.getPortName());
    }

    /**
     * In-port setup that fills missing states from the upstream port and then calculates the
     * port's properties.
     */
    protected void initializeInPortFindOrCopy(MachPort port, MachCoordinateData mcd, List<String> notes) {
        initializePort(port, mcd, false, notes);
    }

    /**
     * In-port setup that copies every matching state and property from the upstream port.
     */
    protected void initializeInPortCopy(MachPort port, MachCoordinateData mcd, List<String> notes) {
        initializePort(port, mcd, true, notes);
    }

    /**
     * Guards run in order: a null port adds a note, an initialized port is skipped, and an
     * unconnected port is marked initialized with a note.
     */
    private void initializePort(MachPort port, MachCoordinateData mcd, boolean asCopy, List<String> notes) {
        if (port == null) {
            notes.add(MachLib.getMsg(PROVIDED_PORT_NULL));
            return;
        }

        if (mcd.isPortInitialized(port.getPortName())) {
            return;
        }

        if (port.getFromLink() == null) {
            mcd.setPortInitialized(port.getPortName());
            notes.add(MachLib.getMsg(PORT_NOT_CONNECTED));
            return;
        }

        // The link's target is the upstream port feeding this in port.
        MachPort fromPort = port.getFromLink().getTargetPort();
        // The upstream port is initialized first so its values exist before they are copied.
        initializePort(fromPort, mcd, notes);

        if (asCopy) {
            copyPort(fromPort, port, mcd, notes);
        } else {
        	
        	// The port is marked initialized before its properties are calculated.
        	mcd.setPortInitialized(port.getPortName()); 
            // Marking first means the isPortInitialized guard stops any re-entry for this port
            // while its states are filled and calculated.
            findOrCopyStates(mcd, fromPort, port, notes);
            port.calculateProperties(mcd, notes);
        }
    }

    /**
     * Initializes a port that may belong to another component, running that component's
     * initializePorts at most once per coordinate data.
     */
    protected void initializePort(MachPort port, MachCoordinateData mcd, List<String> notes) {
        if (mcd.isPortInitialized(port.getPortName())) {
            return;
        }   

        if (!mcd.isPortInitialized(port.getMcc().getDummyPortName())) {
            // The flag is set before the call, so initialization that reaches back to this
            // component does not start initializePorts again.
            mcd.setPortInitialized(port.getMcc().getDummyPortName());  
                  
            port.getMcc().initializePorts(mcd, notes);
        }
        
        // The component's initializePorts may have set up this port already.
        if (mcd.isPortInitialized(port.getPortName())) {
            return;
        }
        
        mcd.setPortInitialized(port.getPortName());
        // Otherwise only the port type's own property calculation runs.
        port.getPortType().calculateProperties(mcd, port, notes);
    }

    protected Double getChannelMeasuredValue(String internalName, MachCoordinateData mcd) {

        // Requires internalKeywords to be loaded; the name is the short form with the prefix
        // removed.
        MachInternalKeyword mik = internalKeywords.get(internalName);
        if (mik == null) {
            return null;
        }
        // Assumes the mapped keyword is a channel keyword.
        MachChannelKeyword mck = (MachChannelKeyword) internalMappings.get(mik);

        MachKeywordValue mkv = mcd.getAllChannelValues().get(mck);
        
        // Returns the value from the coordinate data's channel values, converted to coherent
        // units.
        return MachLib.getCoherentValue(mkv);
    }
    
    /*
     * The parameter keyword may or may not be mapped-- if not, this will return null. 
     */
    protected Double getParameterMeasuredValue(String internalName, MachCoordinateData mcd) {

        MachInternalKeyword mik = internalKeywords.get(internalName);
        if (mik == null) {
            return null;
        }
        // Assumes the mapped keyword is a parameter keyword.
        MachParameterKeyword mpk = (MachParameterKeyword) internalMappings.get(mik);

        MachKeywordValue mkv = mcd.getAllParameterValues().get(mpk);

        return MachLib.getCoherentValue(mkv);
    }

    /**
     * Sets up an out port from its associated in port: the in port first, then the states copied
     * across, then the out port's properties calculated.
     */
    protected void initializeOutPort(MachPort port, MachPort associatedInPort, MachCoordinateData mcd, List<String> notes) {
        /*
         * Guard if we're null or have been initialized previously.
         */
        if (port == null) {
            return;
        }
        
        if (mcd.isPortInitialized(port.getPortName())) {
            return;
        }

        if (associatedInPort != null) {
            if (!mcd.isPortInitialized(associatedInPort.getPortName())) {
                // The in port is initialized through its component so its states are ready before
                // they are copied.
                initializePort(associatedInPort, mcd, notes);
            }
        }
        
        // Marked before copying so re-entry through the isPortInitialized guard is stopped.
        mcd.setPortInitialized(port.getPortName());
        
        // With a null in port, only values already stored for the out port are used.
        findOrCopyStates(mcd, associatedInPort, port, notes);

        // A VF present on the out port is set unavailable before the properties are calculated.
        Double vf = port.getPortState("VF",mcd, notes);
        if (vf != null )
        	port.setPropertyValue(null, "VF", mcd,
                MachValueSources.UNAVAILABLE);
        
        port.calculateProperties(mcd, notes);

    }
    

    @Override
    public boolean isAggregator() {
        // Default is false; subclasses return true to be treated as aggregators.
        return false;
    }

    /**
     * Gives updatePort a new port type of the same class as the upstream port's type; it does
     * nothing when inPort has no upstream port.
     */
    protected void updatePortType(MachPort inPort, MachPort updatePort) {
        if (inPort == null || inPort.getFromLink() == null || inPort.getFromLink().getTargetPort() == null) {
            return;
        }

        MachPortType desiredPortType = inPort.getFromLink().getTargetPort().getPortType();
        // The instance is created by reflection from the implementing class name and then
        // initialized and populated for this component and updatePort's name.
        MachPortType portType = (MachPortType) MachLib.constructObject(desiredPortType.getPortType().getImplementingClassName());
        portType.initialize(mediator);
        portType.populate(desiredPortType.getPortType(), getComponentName(), updatePort.getName());
        updatePort.setPortType(portType);
    }

    /*
     * Accessors etc.
     */
    public int getRevision() {
        return revision;
    }

    @Override
    public void setRevision(int revision) {
        this.revision = revision;
    }

    @Override
    public List<MachPort> getPorts() {
        return ports;
    }

    @Override
    public void setPorts(List<MachPort> ports) {
        // Replaces the list that findPort searches.
        this.ports = ports;
    }

    @Override
    public Map<MachInternalKeyword, MachKeyword> getInternalMappings() {
        return internalMappings;
    }

    @Override
    public void setInternalMappings(Map<MachInternalKeyword, MachKeyword> internalMappings) {
        this.internalMappings = internalMappings;
    }

    @Override
    public Map<String, MachInternalKeyword> getInternalKeywords() {
        return internalKeywords;
    }

    @Override
    public void setInternalKeywords(Map<String, MachInternalKeyword> internalKeywords) {
        // The keys must be the short names that getInternalKeyword is called with.
        this.internalKeywords = internalKeywords;
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    @Override
    public String getModule() {
        return module;
    }

    @Override
    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public String getDummyPortName() {
        // Null until refreshPorts has run.
        return dummyPortName;
    }
}
