/*
 * Marshals KEYWORD_TYPE as its integer value in a CORBA long and builds the matching enum TypeCode
 * once. read maps the long back through KEYWORD_TYPE.from_int, so a value outside 0 to 3 raises
 * BAD_PARAM. insert and extract wrap this for Any values, and extract closes the stream
 * afterwards.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class KEYWORD_TYPEHelper
{
  private static volatile TypeCode typeCache;

  public static TypeCode type()
  {
    if (typeCache == null) {
      synchronized (KEYWORD_TYPEHelper.class) {
        if (typeCache == null) {
          typeCache = 
            ORB.init().create_enum_tc(id(), "KEYWORD_TYPE", 
            new String[] { 
            "CHANNEL", "PARAMETER", "INTERNAL", "NON_VALIDATED" });
        }
      }
    }
    return typeCache;
  }

  public static void insert(Any a, KEYWORD_TYPE that) {
    a.type(type());
    write(a.create_output_stream(), that);
  }

  public static KEYWORD_TYPE extract(Any a) {
    InputStream in = a.create_input_stream();
    try
    {
      return read(in);
    }
    finally {
      try {
        in.close();
      }
      catch (IOException e) {
        throw new RuntimeException(new StringBuilder().append("Unexpected exception ").append(e.toString()).toString());
      }
    }
  }

  public static String id()
  {
    return "IDL:com/britenor/mach/corba/KEYWORD_TYPE:1.0";
  }

  public static KEYWORD_TYPE read(InputStream istream) {
    return KEYWORD_TYPE.from_int(istream.read_long());
  }

  public static void write(OutputStream ostream, KEYWORD_TYPE value)
  {
    ostream.write_long(value.value());
  }
}
