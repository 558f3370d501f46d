/*
 * Adapts a MachODSAdministrationFactoryOperations implementation into a servant.
 * getAdministrationInterface forwards to the held delegate and returns its MachODSAdministration
 * reference, or lets its MACH_ODS_ADMINISTRATION_EXCEPTION propagate. The delegate can be swapped
 * at any time, and an optional POA from the constructor takes precedence over the inherited
 * default.
 */
package com.britenor.mach.corba;

import org.omg.PortableServer.POA;

public class MachODSAdministrationFactoryPOATie extends MachODSAdministrationFactoryPOA
{
  //Constructor

  public MachODSAdministrationFactoryPOATie(MachODSAdministrationFactoryOperations delegate)
  {
    this._delegate = delegate;
  }

  public MachODSAdministrationFactoryPOATie(MachODSAdministrationFactoryOperations delegate, POA poa)
  {
    this._delegate = delegate;
    // Storing a POA here makes _default_POA return it instead of the inherited default.
    this._poa = poa;
  }

  // Method _this()

  public com.britenor.mach.corba.MachODSAdministrationFactory _this()
  {
    org.omg.CORBA.Object obj = _this_object();
    // narrow throws BAD_PARAM if the object does not report the MachODSAdministrationFactory
    // repository id, and a null reference gives null.
    com.britenor.mach.corba.MachODSAdministrationFactory result = com.britenor.mach.corba.MachODSAdministrationFactoryHelper.narrow(obj);
    return result;
  }

  // Method _this(org.omg.CORBA.ORB orb)

  public com.britenor.mach.corba.MachODSAdministrationFactory _this(org.omg.CORBA.ORB orb)
  {
    org.omg.CORBA.Object obj = _this_object(orb);
    com.britenor.mach.corba.MachODSAdministrationFactory result = com.britenor.mach.corba.MachODSAdministrationFactoryHelper.narrow(obj);
    return result;
  }

  //Method _delegate()

  public MachODSAdministrationFactoryOperations _delegate()
  {
    return this._delegate;
  }

  // Method _delegate(MachODSAdministrationFactoryOperations delegate)

  public void _delegate(MachODSAdministrationFactoryOperations delegate)
  {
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

  public com.britenor.mach.corba.MachODSAdministration getAdministrationInterface(java.lang.String username, java.lang.String password) throws com.britenor.mach.corba.MACH_ODS_ADMINISTRATION_EXCEPTION
  {
    // The credentials are forwarded unchanged. Failures surface as
    // MACH_ODS_ADMINISTRATION_EXCEPTION rather than ACCESS_DENIED.
    return _delegate.getAdministrationInterface(username, password);
  }

  // Attribute _delegate

  private MachODSAdministrationFactoryOperations _delegate;

  // Attribute _poa

  private POA _poa;
}
