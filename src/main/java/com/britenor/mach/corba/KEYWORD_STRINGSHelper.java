/*
 * Marshals a String array as the KEYWORD_STRINGS sequence: a long element count followed by each
 * string. Its TypeCode wraps KEYWORD_STRINGHelper's alias in an unbounded sequence and is cached
 * after the first build. KEYWORDS_RESULTHelper uses read and write for the parameters and channels
 * fields.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class KEYWORD_STRINGSHelper
{
  private static volatile TypeCode typeCache = null;

  public static void insert(Any any, String[] s)
  {
    any.type(type());
    write(any.create_output_stream(), s);
  }

  public static String[] extract(Any any)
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
      synchronized (KEYWORD_STRINGSHelper.class)
      {
        if (typeCache == null) {
          typeCache = 
            ORB.init().create_alias_tc(id(), "KEYWORD_STRINGS", 
              ORB.init().create_sequence_tc(0, 
              KEYWORD_STRINGHelper.type()));
        }
      }
    }
    return typeCache;
  }

  public static String id() {
    return "IDL:com/britenor/mach/corba/KEYWORD_STRINGS:1.0";
  }

  public static String[] read(InputStream istream) {
    String[] value = null;
    int _len0 = istream.read_long();
    // Reject a declared length larger than the bytes left in the stream
    try {
      // Only a positive available() count is compared with the length. With 3 bytes left, a
      // declared length of 4 throws MARSHAL, while a count of 0 or an IOException skips the check.
      int available = istream.available();
      if ((available > 0) && (_len0 > available))
        throw new MARSHAL("Sequence length too large. Only " + 
          available + " available and trying to assign " + _len0);
    }
    catch (IOException ex)
    {
    }
    // Elements are read with read_string directly, which is the same form
    // KEYWORD_STRINGHelper.read uses.
    value = new String[_len0];
    for (int _o1 = 0; _o1 < value.length; _o1++) {
      value[_o1] = istream.read_string();
    }
    return value;
  }

  public static void write(OutputStream ostream, String[] value) {
    // value must be non-null. Its length is written first so read can allocate the array before
    // reading any string.
    ostream.write_long(value.length);
    for (int _i0 = 0; _i0 < value.length; _i0++)
      ostream.write_string(value[_i0]);
  }
}
