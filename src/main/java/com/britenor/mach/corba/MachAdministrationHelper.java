package com.britenor.mach.corba;

public abstract class MachAdministrationHelper
{
  private static String  _id = "IDL:com/britenor/mach/corba/MachAdministration:1.0";

  public static void insert(org.omg.CORBA.Any a, com.britenor.mach.corba.MachAdministration that)
  {
    a.insert_Object(that);
  }

  public static com.britenor.mach.corba.MachAdministration extract(org.omg.CORBA.Any a)
  {
    return narrow(a.extract_Object());
  }

  /**
   * Built lazily once. volatile lets the double-checked lock hand other threads a fully
   * constructed TypeCode.
   */
  private static volatile org.omg.CORBA.TypeCode _type;

  /**
   * Returns the TypeCode for the IDL type.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
        synchronized (MachAdministrationHelper.class) {
            if (_type == null) {
                // The no-argument init returns the singleton ORB, so no application ORB is needed
                // to build the type.
                _type = org.omg.CORBA.ORB.init().create_interface_tc(MachAdministrationHelper.id(), "MachAdministration");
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
  public static com.britenor.mach.corba.MachAdministration read(org.omg.CORBA.portable.InputStream in)
  {
    return com.britenor.mach.corba.MachAdministrationHelper.narrow(in.read_Object(_MachAdministrationStub.class));
  }

  /**
   * Writes data of an IDL type into an output stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, com.britenor.mach.corba.MachAdministration that)
  {
    out.write_Object(that);
  }

  /** Does a safe cast from a CORBA Object to this object.
   * Performs a remote invocation.
   * @param obj The object that is to be narrowed to this type.
   * @return The CORBA object narrowed to this type.
   * @exception org.omg.CORBA.BAD_PARAM If the cast fails. */
  public static com.britenor.mach.corba.MachAdministration narrow(org.omg.CORBA.Object obj)
  {
    MachAdministration result = null;

    if (obj == null) { return null; }
    // A local object already of this type is returned as is, skipping the remote type check.
    if (obj instanceof MachAdministration) { result = (MachAdministration) obj; }
    else
    {
      // _is_a may go over the network to ask the server whether it supports this repository id.
      if (obj._is_a(id()))
      {
        _MachAdministrationStub stub = new _MachAdministrationStub();
        // The new stub shares the delegate, so it refers to the same remote object. An argument
        // that is not an ObjectImpl raises ClassCastException here.
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
        result = stub;
      }
      else
      {
        throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
      }
    }
    return result;
  }

  /** Does an unchecked cast from a CORBA Object to this object.
   * @param obj The object that is to be narrowed to this type.
   * @return The CORBA object narrowed to this type. */
  public static com.britenor.mach.corba.MachAdministration unchecked_narrow(org.omg.CORBA.Object obj)
  {
    MachAdministration result = null;

    if (obj == null) { return null; }
    if (obj instanceof MachAdministration) { result = (MachAdministration) obj; }
    else
    {
      // No type check here: a reference of the wrong type is only detected when an operation is
      // invoked on it.
      _MachAdministrationStub stub = new _MachAdministrationStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
      result = stub;
    }

    return result;
  }
}
