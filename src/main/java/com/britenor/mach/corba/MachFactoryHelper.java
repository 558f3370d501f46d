package com.britenor.mach.corba;

public abstract class MachFactoryHelper
{
  private static String  _id = "IDL:com/britenor/mach/corba/MachFactory:1.0";

  public static void insert(org.omg.CORBA.Any a, com.britenor.mach.corba.MachFactory that)
  {
    a.insert_Object(that);
  }

  public static com.britenor.mach.corba.MachFactory extract(org.omg.CORBA.Any a)
  {
    return narrow(a.extract_Object());
  }

  /**
   * Lazily created once. volatile lets the double-checked lock give other threads a fully built
   * TypeCode.
   */
  private static volatile org.omg.CORBA.TypeCode _type;

  /**
   * Returns the TypeCode for the IDL type.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
        synchronized (MachFactoryHelper.class) {
            if (_type == null) {
                // The no-argument ORB.init() gives the singleton ORB, which is enough for building
                // TypeCodes.
                _type = org.omg.CORBA.ORB.init().create_interface_tc(MachFactoryHelper.id(), "MachFactory");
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
  public static com.britenor.mach.corba.MachFactory read(org.omg.CORBA.portable.InputStream in)
  {
    // Passing the stub class lets the stream build a _MachFactoryStub for the incoming reference.
    return com.britenor.mach.corba.MachFactoryHelper.narrow(in.read_Object(_MachFactoryStub.class));
  }

  /**
   * Writes data of an IDL type into an output stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, com.britenor.mach.corba.MachFactory that)
  {
    out.write_Object(that);
  }

  /** Does a safe cast from a CORBA Object to this object.
   * Performs a remote invocation.
   * @param obj The object that is to be narrowed to this type.
   * @return The CORBA object narrowed to this type.
   * @exception org.omg.CORBA.BAD_PARAM If the cast fails. */
  public static com.britenor.mach.corba.MachFactory narrow(org.omg.CORBA.Object obj)
  {
    MachFactory result = null;

    if (obj == null) { return null; }
    // Objects that already implement MachFactory skip the remote type check.
    if (obj instanceof MachFactory) { result = (MachFactory) obj; }
    else
    {
      // May cost a round trip to the server to confirm the repository id.
      if (obj._is_a(id()))
      {
        _MachFactoryStub stub = new _MachFactoryStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
        result = stub;
      }
      else
      {
        // Thrown when the object does not support MachFactory.
        throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
      }
    }
    return result;
  }

  /** Does an unchecked cast from a CORBA Object to this object.
   * @param obj The object that is to be narrowed to this type.
   * @return The CORBA object narrowed to this type. */
  public static com.britenor.mach.corba.MachFactory unchecked_narrow(org.omg.CORBA.Object obj)
  {
    MachFactory result = null;

    if (obj == null) { return null; }
    if (obj instanceof MachFactory) { result = (MachFactory) obj; }
    else
    {
      // Unlike narrow, there is no _is_a call, so a mismatched reference fails later, on first
      // use.
      _MachFactoryStub stub = new _MachFactoryStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
      result = stub;
    }

    return result;
  }
}
