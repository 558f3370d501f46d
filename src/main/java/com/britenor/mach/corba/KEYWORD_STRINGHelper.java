/*
 * Marshals a plain Java String under the KEYWORD_STRING alias, an unbounded string TypeCode with
 * its own repository id. read and write call the stream's string methods directly. insert tags an
 * Any with the alias before writing, and extract refuses an Any whose type kind is tk_null. The
 * cached alias TypeCode is also the element type used by KEYWORD_STRINGSHelper and
 * KEYWORDS_RESULTHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class KEYWORD_STRINGHelper
{
  private static volatile TypeCode typeCache = null;

  public static void insert(Any any, String s)
  {
    any.type(type());
    write(any.create_output_stream(), s);
  }

  public static String extract(Any any)
  {
    if (any.type().kind() == TCKind.tk_null) {
      throw new BAD_OPERATION("Can't extract from Any with null type.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (typeCache == null)
    {
      synchronized (KEYWORD_STRINGHelper.class)
      {
        if (typeCache == null) {
          typeCache = 
            ORB.init().create_alias_tc(id(), "KEYWORD_STRING", 
              ORB.init().create_string_tc(0));
        }
      }
    }
    return typeCache;
  }

  public static String id() {
    return "IDL:com/britenor/mach/corba/KEYWORD_STRING:1.0";
  }

  public static String read(InputStream istream) {
    String value = null;
    value = istream.read_string();
    return value;
  }

  public static void write(OutputStream ostream, String value) {
    ostream.write_string(value);
  }
}
