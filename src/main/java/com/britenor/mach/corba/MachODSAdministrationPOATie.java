/*
 * Tie servant that forwards the shutdown operation to a separate MachODSAdministrationOperations
 * object, so the implementation does not need to extend the skeleton. It can optionally pin the
 * POA that _default_POA reports.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class MachODSAdministrationPOATie extends MachODSAdministrationPOA {
    /**
     * The target of every forwarded call. It can be replaced at runtime through _delegate(...); a
     * null delegate makes shutdown throw NullPointerException.
     */
    private MachODSAdministrationOperations _delegate;
    private POA _poa;

    public MachODSAdministrationPOATie(MachODSAdministrationOperations delegate) {
        _delegate = delegate;
    }

    public MachODSAdministrationPOATie(MachODSAdministrationOperations delegate, POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public MachODSAdministration _this() {
        org.omg.CORBA.Object obj = this._this_object();
        MachODSAdministration result = MachODSAdministrationHelper.narrow(obj);
        return result;
    }

    public MachODSAdministration _this(ORB orb) {
        org.omg.CORBA.Object obj = this._this_object(orb);
        MachODSAdministration result = MachODSAdministrationHelper.narrow(obj);
        return result;
    }

    public MachODSAdministrationOperations _delegate() {
        return _delegate;
    }

    public void _delegate(MachODSAdministrationOperations delegate) {
        _delegate = delegate;
    }

    /**
     * Uses the POA given at construction; when none was given, falls back to the inherited Servant
     * default.
     */
    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        }
        return super._default_POA();
    }

    public void shutdown(int delay) {
        _delegate.shutdown(delay);
    }
}
