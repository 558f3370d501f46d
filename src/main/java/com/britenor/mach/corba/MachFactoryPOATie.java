/*
 * Serves a MachFactoryOperations implementation through the MachFactoryPOA skeleton.
 * getRetrievalInterface forwards to the held delegate and passes back either its result or its
 * ACCESS_DENIED. An optional POA from the constructor replaces the inherited default POA.
 */
package com.britenor.mach.corba;

import org.omg.PortableServer.POA;

public class MachFactoryPOATie extends MachFactoryPOA
{
  //Constructor

  public MachFactoryPOATie(MachFactoryOperations delegate)
  {
    // With this constructor _poa is null, so _default_POA uses the inherited behaviour.
    this._delegate = delegate;
  }

  public MachFactoryPOATie(MachFactoryOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  // Method _this()

  public com.britenor.mach.corba.MachFactory _this()
  {
    org.omg.CORBA.Object obj = _this_object();
    // narrow throws BAD_PARAM if the object does not report the MachFactory repository id.
    com.britenor.mach.corba.MachFactory result = com.britenor.mach.corba.MachFactoryHelper.narrow(obj);
    return result;
  }

  // Method _this(org.omg.CORBA.ORB orb)

  public com.britenor.mach.corba.MachFactory _this(org.omg.CORBA.ORB orb)
  {
    org.omg.CORBA.Object obj = _this_object(orb);
    com.britenor.mach.corba.MachFactory result = com.britenor.mach.corba.MachFactoryHelper.narrow(obj);
    return result;
  }

  //Method _delegate()

  public MachFactoryOperations _delegate()
  {
    return this._delegate;
  }

  // Method _delegate(MachFactoryOperations delegate)

  public void _delegate(MachFactoryOperations delegate)
  {
    // Later calls are forwarded to the new delegate.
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

  // Method getRetrievalInterface(java.lang.String username, java.lang.String password)

  public com.britenor.mach.corba.MachRetrieval getRetrievalInterface(java.lang.String username, java.lang.String password) throws com.britenor.mach.corba.ACCESS_DENIED
  {
    // username and password are passed on exactly as they were read from the request.
    return _delegate.getRetrievalInterface(username, password);
  }

  // Attribute _delegate

  private MachFactoryOperations _delegate;

  // Attribute _poa

  private POA _poa;
}
