package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * A port of a component: its name and direction ("In" or "Out"), the port type holding its
 * states and properties, its links to other ports and the policies by which an out-port inherits
 * states from its associated in-port.
 */
public class MachPort {

    private MachMediator mediator;
    private String name;
    private String direction;
    private MachPortType portType;
    private MachComponentCalculations mcc;
    private List<String> inheritancePolicies;
    private MachPortLink fromLink;
    private List<MachPortLink> toLinks;
    private MachPort associatedInPort;

    public void initialize(MachMediator mediator) {
        this.mediator = mediator;
    }

    public void populate(String name, String direction, MachPortType portType, MachComponentCalculations mcc,
                         List<String> inheritancePolicies) {
        this.name = name;
        this.direction = direction;
        this.portType = portType;
        this.mcc = mcc;
        this.inheritancePolicies = inheritancePolicies == null ? new ArrayList<String>() : inheritancePolicies;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the name unique over all components: prefix, component, separator and port name
     */
    public String getPortName() {
        return getInternalKeywordPrefix();
    }

    public String getInternalKeywordPrefix() {
        return mediator.getInternalNamePrefix() + mcc.getComponentName() + mediator.getInternalNameSeparator() + name;
    }

    public String getDirection() {
        return direction;
    }

    public boolean isInPort() {
        return "In".equals(direction);
    }

    public MachPortType getPortType() {
        return portType;
    }

    public void setPortType(MachPortType portType) {
        this.portType = portType;
    }

    public MachComponentCalculations getMcc() {
        return mcc;
    }

    public List<String> getInheritancePolicies() {
        return inheritancePolicies;
    }

    public MachPortLink getFromLink() {
        return fromLink;
    }

    /**
     * @return the upstream port, or null at a source
     */
    public MachPort getFromPort() {
        return fromLink == null ? null : fromLink.getTargetPort();
    }

    /**
     * @return the links to downstream ports, or null when there are none
     */
    public List<MachPortLink> getToLinks() {
        return toLinks;
    }

    /**
     * Connects this port (upstream) to a downstream port.
     */
    public void linkTo(MachPort downstream) {
        if (toLinks == null) {
            toLinks = new ArrayList<MachPortLink>();
        }
        toLinks.add(new MachPortLink(downstream));
        downstream.fromLink = new MachPortLink(this);
    }

    public MachPort getAssociatedInPort() {
        return associatedInPort;
    }

    public void setAssociatedInPort(MachPort associatedInPort) {
        this.associatedInPort = associatedInPort;
    }

    public MachInternalKeyword getInternalKeyword(String attribute) {
        return portType.getInternalKeyword(attribute);
    }

    public Double getPortState(String attribute, MachCoordinateData mcd, List<String> notes) {
        return portType.getPortState(attribute, mcd, this, notes);
    }

    public void setPropertyValue(Double value, String attribute, MachCoordinateData mcd) {
        portType.setPropertyValue(value, attribute, mcd, this);
    }

    public void setPropertyValue(Double value, String attribute, MachCoordinateData mcd, MachValueSources.MachValueSource source) {
        portType.setPropertyValue(value, attribute, mcd, this, source);
    }

    public void calculateProperties(MachCoordinateData mcd, List<String> notes) {
        portType.calculateProperties(mcd, this, notes);
    }

    public void displayAttributes(MachCoordinateData mcd) {
        portType.displayAttributes(this, mcd);
    }

    /**
     * The value of one of this port's keywords: the port is initialized first (its component's
     * initializePorts once per coordinate data, then its properties), then the stored value is
     * taken, else the value inherited from the linked or associated port.
     */
    public MachValue getValue(MachInternalKeyword mik, MachCoordinateData mcd, List<String> notes) {
        if (mcc instanceof MachBaseComponentCalculations) {
            ((MachBaseComponentCalculations) mcc).initializePort(this, mcd, notes);
        }
        MachKeywordValue mkv = mcd.getInternalKeywordValue(mik);
        if (mkv == null || mkv.getValue() == null) {
            portType.getPortState(mik.getLastName(), mcd, this, notes);
            mkv = mcd.getInternalKeywordValue(mik);
        }
        return mkv == null ? null : mkv.getValue();
    }
}
