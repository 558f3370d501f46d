/*
 * Marshals a Java String as the IDL alias VALUE_SOURCE, which goes on the wire as an unbounded
 * CORBA string. VALUEHelper reuses this alias id when it describes the valueSource member. insert
 * and extract wrap write and read around an Any, and type builds the alias code once under the
 * class lock.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class VALUE_SOURCEHelper
{
  private static volatile TypeCode _type;
  public static void insert (org.omg.CORBA.Any a, String that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static String extract (org.omg.CORBA.Any a)
  {
    // Rejects an Any whose type kind is tk_null with BAD_OPERATION before any stream is read.
    if (a.type ().kind () == org.omg.CORBA.TCKind.tk_null)
      throw new org.omg.CORBA.BAD_OPERATION ("Can't extract from Any with null type.");
    return read (a.create_input_stream ());
  }

  public static TypeCode type ()
  {
    if (_type == null)
      synchronized (VALUE_SOURCEHelper.class) {
        if (_type == null)
          _type = ORB.init().create_alias_tc (id (), "VALUE_SOURCE", ORB.init ().create_string_tc (0));
      }
    return _type;
  }

  public static String id ()
  {
      return "IDL:com/britenor/mach/corba/VALUE_SOURCE:1.0";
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
