/*
 * Marshals a Java String as the IDL alias UUT_NAME, which goes on the wire as an unbounded CORBA
 * string. insert and extract wrap write and read around an Any. type builds the alias type code
 * once, and UUT_NAMESHelper nests that code inside its sequence code.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class UUT_NAMEHelper
{
  /**
   * Cached alias type code; it is volatile so that the double-checked lock in type hands a fully
   * built value to other threads.
   */
  private static volatile TypeCode _type;
  public static void insert (org.omg.CORBA.Any a, String that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static String extract (org.omg.CORBA.Any a)
  {
    // An Any whose type kind is tk_null holds nothing to read, so extraction fails with
    // BAD_OPERATION before any stream is opened.
    if (a.type ().kind () == org.omg.CORBA.TCKind.tk_null)
      throw new org.omg.CORBA.BAD_OPERATION ("Can't extract from Any with null type.");
    return read (a.create_input_stream ());
  }

  public static TypeCode type ()
  {
    if (_type == null)
      synchronized (UUT_NAMEHelper.class) {
      if (_type == null)
        _type = ORB.init().create_alias_tc (id (), "UUT_NAME", ORB.init ().create_string_tc (0));
      }
    return _type;
  }

  public static String id ()
  {
      return "IDL:com/britenor/mach/corba/UUT_NAME:1.0";
  }

  public static String read (InputStream _in)
  {
    String _result;
   
    _result = _in.read_string();
    return _result;
  }

  public static void write (OutputStream _out, String _s)
  {
    String _t = _s;
    _out.write_string( _t);
  }

}
