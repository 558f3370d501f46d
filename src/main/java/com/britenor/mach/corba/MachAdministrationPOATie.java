/*
 * Lets any MachAdministrationOperations implementation act as a MachAdministration servant without
 * extending MachAdministrationPOA. The skeleton's _invoke dispatches to the operations here, and
 * each one forwards to the held delegate unchanged, including any MACH_EXCEPTION it throws. A POA
 * given to the constructor is what _default_POA returns; otherwise the inherited default applies.
 */
package com.britenor.mach.corba;

import org.omg.PortableServer.POA;

public class MachAdministrationPOATie extends MachAdministrationPOA
{
  //Constructor

  public MachAdministrationPOATie(MachAdministrationOperations delegate)
  {
    // _poa stays null here, so the servant uses the inherited default POA.
    this._delegate = delegate;
  }

  public MachAdministrationPOATie(MachAdministrationOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  // Method _this()

  public com.britenor.mach.corba.MachAdministration _this()
  {
    org.omg.CORBA.Object obj = _this_object();
    // narrow returns a MachAdministration reference, or throws BAD_PARAM if the object does not
    // report the MachAdministration repository id.
    com.britenor.mach.corba.MachAdministration result = com.britenor.mach.corba.MachAdministrationHelper.narrow(obj);
    return result;
  }

  // Method _this(org.omg.CORBA.ORB orb)

  public com.britenor.mach.corba.MachAdministration _this(org.omg.CORBA.ORB orb)
  {
    org.omg.CORBA.Object obj = _this_object(orb);
    com.britenor.mach.corba.MachAdministration result = com.britenor.mach.corba.MachAdministrationHelper.narrow(obj);
    return result;
  }

  //Method _delegate()

  public MachAdministrationOperations _delegate()
  {
    return this._delegate;
  }

  // Method _delegate(MachAdministrationOperations delegate)

  public void _delegate(MachAdministrationOperations delegate)
  {
    // Later calls, including those dispatched by _invoke, go to the new delegate.
    this._delegate = delegate;
  }

  // Method _default_POA()

  public POA _default_POA()
  {
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }

  // Method getStatusData()

  public com.britenor.mach.corba.STATUS_DATA getStatusData()
  {
    return _delegate.getStatusData();
  }

  // Method shutdown(int delay)

  public void shutdown(int delay)
  {
    // The delay is passed through exactly as received, and no range is checked here.
    _delegate.shutdown(delay);
  }

  // Method setNumberServlets(int desiredNumber)

  public void setNumberServlets(int desiredNumber) throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    _delegate.setNumberServlets(desiredNumber);
  }

  // Method restartAllServlets()

  public void restartAllServlets() throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    _delegate.restartAllServlets();
  }

  // Method flushLogFiles()

  public void flushLogFiles() throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    _delegate.flushLogFiles();
  }

  // Attribute _delegate

  private MachAdministrationOperations _delegate;

  // Attribute _poa

  private POA _poa;
}
