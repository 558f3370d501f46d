package com.britenor.mach.corba;

public abstract class MachODSAdministrationFactoryHelper
{
  private static String  _id = "IDL:com/britenor/mach/corba/MachODSAdministrationFactory:1.0";

  public static void insert(org.omg.CORBA.Any a, com.britenor.mach.corba.MachODSAdministrationFactory that)
  {
    a.insert_Object(that);
  }

  public static com.britenor.mach.corba.MachODSAdministrationFactory extract(org.omg.CORBA.Any a)
  {
    return narrow(a.extract_Object());
  }

  /**
   * Built on first request only. volatile is needed so the double-checked lock never exposes a
   * partly constructed TypeCode to another thread.
   */
  private static volatile org.omg.CORBA.TypeCode _type;

  /**
   * Returns the TypeCode for the IDL type.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
        synchronized (MachODSAdministrationFactoryHelper.class) {
            if (_type == null) {
                // Uses the singleton ORB from the no-argument init, so callers need no ORB of
                // their own.
                _type = org.omg.CORBA.ORB.init().create_interface_tc(MachODSAdministrationFactoryHelper.id(), "MachODSAdministrationFactory");
            }
        }
    }
    return _type;
  }

  /**
   * Returns the type id.
   */
  public static String id()
  {
    return _id;
  }

  /**
   * Reads data from an input stream into an IDL type.
   */
  public static com.britenor.mach.corba.MachODSAdministrationFactory read(org.omg.CORBA.portable.InputStream in)
  {
    // The stub class tells the stream which proxy type to create for the incoming reference.
    return com.britenor.mach.corba.MachODSAdministrationFactoryHelper.narrow(in.read_Object(_MachODSAdministrationFactoryStub.class));
  }

  /**
   * Writes data of an IDL type into an output stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, com.britenor.mach.corba.MachODSAdministrationFactory that)
  {
    out.write_Object(that);
  }

  /** Does a safe cast from a CORBA Object to this object.
   * Performs a remote invocation.
   * @param obj The object that is to be narrowed to this type.
   * @return The CORBA object narrowed to this type.
   * @exception org.omg.CORBA.BAD_PARAM If the cast fails. */
  public static com.britenor.mach.corba.MachODSAdministrationFactory narrow(org.omg.CORBA.Object obj)
  {
    MachODSAdministrationFactory result = null;

    if (obj == null) { return null; }
    // A local object already implementing the interface is returned unchanged, with no remote
    // call.
    if (obj instanceof MachODSAdministrationFactory) { result = (MachODSAdministrationFactory) obj; }
    else
    {
      // Asks the object, possibly remotely, whether it supports this repository id.
      if (obj._is_a(id()))
      {
        _MachODSAdministrationFactoryStub stub = new _MachODSAdministrationFactoryStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
        result = stub;
      }
      else
      {
        // Thrown when the object does not support MachODSAdministrationFactory.
        throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
      }
    }
    return result;
  }

  /** Does an unchecked cast from a CORBA Object to this object.
   * @param obj The object that is to be narrowed to this type.
   * @return The CORBA object narrowed to this type. */
  public static com.britenor.mach.corba.MachODSAdministrationFactory unchecked_narrow(org.omg.CORBA.Object obj)
  {
    MachODSAdministrationFactory result = null;

    if (obj == null) { return null; }
    if (obj instanceof MachODSAdministrationFactory) { result = (MachODSAdministrationFactory) obj; }
    else
    {
      // Skips _is_a entirely. A wrong-type reference is accepted here and only fails once an
      // operation is invoked on it.
      _MachODSAdministrationFactoryStub stub = new _MachODSAdministrationFactoryStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
      result = stub;
    }

    return result;
  }
}
