/*
 * Adapts a plain MachAdministrationFactoryOperations object into a CORBA servant, so the
 * implementation does not have to extend the skeleton class itself. getAdministrationInterface
 * forwards straight to the held delegate. An optional POA given at construction replaces the
 * inherited default POA for this servant.
 */
package com.britenor.mach.corba;

import org.omg.PortableServer.POA;

public class MachAdministrationFactoryPOATie extends MachAdministrationFactoryPOA
{
  //Constructor

  public MachAdministrationFactoryPOATie(MachAdministrationFactoryOperations delegate)
  {
    // With no POA argument, _poa stays null, so _default_POA falls back to the inherited choice.
    this._delegate = delegate;
  }

  public MachAdministrationFactoryPOATie(MachAdministrationFactoryOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  // Method _this()

  public com.britenor.mach.corba.MachAdministrationFactory _this()
  {
    org.omg.CORBA.Object obj = _this_object();
    // narrow returns a typed reference, or throws BAD_PARAM if the object does not support the
    // MachAdministrationFactory repository id.
    com.britenor.mach.corba.MachAdministrationFactory result = com.britenor.mach.corba.MachAdministrationFactoryHelper.narrow(obj);
    return result;
  }

  // Method _this(org.omg.CORBA.ORB orb)

  public com.britenor.mach.corba.MachAdministrationFactory _this(org.omg.CORBA.ORB orb)
  {
    org.omg.CORBA.Object obj = _this_object(orb);
    com.britenor.mach.corba.MachAdministrationFactory result = com.britenor.mach.corba.MachAdministrationFactoryHelper.narrow(obj);
    return result;
  }

  //Method _delegate()

  public MachAdministrationFactoryOperations _delegate()
  {
    return this._delegate;
  }

  // Method _delegate(MachAdministrationFactoryOperations delegate)

  public void _delegate(MachAdministrationFactoryOperations delegate)
  {
    // Every call after this one goes to the new delegate.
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

  // Method getAdministrationInterface(java.lang.String username, java.lang.String password)

  public com.britenor.mach.corba.MachAdministration getAdministrationInterface(java.lang.String username, java.lang.String password) throws com.britenor.mach.corba.ACCESS_DENIED
  {
    // ACCESS_DENIED thrown by the delegate passes through to the caller unchanged.
    return _delegate.getAdministrationInterface(username, password);
  }

  // Attribute _delegate

  private MachAdministrationFactoryOperations _delegate;

  // Attribute _poa

  private POA _poa;
}
