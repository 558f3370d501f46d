/*
 * Marshals a String array as the IDL sequence alias UUT_NAMES: a long element count followed by
 * each element as a string. Its type code wraps UUT_NAMEHelper's alias in an unbounded sequence.
 * UUT_NAMESHolder reaches read and write through this class, so the holder and the helper share
 * one wire format.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class UUT_NAMESHelper
{
  private static volatile TypeCode _type;
  public static void insert (org.omg.CORBA.Any a, String[] that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static String[] extract (org.omg.CORBA.Any a)
  {
    if (a.type ().kind () == org.omg.CORBA.TCKind.tk_null)
      throw new org.omg.CORBA.BAD_OPERATION ("Can't extract from Any with null type.");
    return read (a.create_input_stream ());
  }

  public static TypeCode type ()
  {
    if (_type == null)
      synchronized (UUT_NAMESHelper.class) {
      if (_type == null)
        _type = ORB.init().create_alias_tc (id (), "UUT_NAMES", ORB.init ().create_sequence_tc (0, com.britenor.mach.corba.UUT_NAMEHelper.type ()));
      }
    return _type;
  }

  public static String id ()
  {
      return "IDL:com/britenor/mach/corba/UUT_NAMES:1.0";
  }

  public static String[] read (InputStream _in)
  {
    String[] _result;
    // The count prefix written by write; it sizes the array allocated below.
    int _l_result21 = _in.read_long();

      try
      {
        // When the stream reports bytes left, a count above that number is rejected with MARSHAL
        // before allocation. For example, a count of 500 with 100 bytes left throws. A stream that
        // reports 0 skips the check.
        int remaining = _in.available();
        if( remaining > 0 &&_l_result21 > remaining){
          throw new MARSHAL( "Sequence length too large. Only " + remaining + " available and trying to assign " + _l_result21 );
        }
      }
      catch( IOException ioe ){
      }

    _result = new String [_l_result21];
    for( int i = 0; i < _result.length; i++ ){
          _result[i]=_in.read_string();
    }
  
    return _result;
  }

  public static void write (OutputStream _out, String[] _s)
  {
    // The length goes first so that read knows how many strings follow; an empty array writes only
    // the count 0.
    _out.write_long (_s.length);
    for( int i = 0; i < _s.length; i++ ){
          String _t[] = _s;
          _out.write_string( _t[i]);
    }
  }

}
