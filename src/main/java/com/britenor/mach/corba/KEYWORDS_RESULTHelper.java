/*
 * Converts KEYWORDS_RESULT to and from CORBA streams and Any values. write and read handle the
 * three fields in the fixed order parameters, channels, errorMessages. KEYWORD_STRINGSHelper
 * handles the first two and ERROR_MESSAGESHelper the last, and that order must match the struct
 * TypeCode built in type(). The TypeCode is created once under a class lock and cached in a
 * volatile field.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class KEYWORDS_RESULTHelper
{
  /**
   * Null until the first type() call. It is volatile so the unlocked first check sees either null
   * or a complete TypeCode.
   */
  private static volatile TypeCode typeCache;

  public static TypeCode type()
  {
    if (typeCache == null) {
      synchronized (KEYWORDS_RESULTHelper.class) {
        if (typeCache == null) {
          // parameters and channels both use the KEYWORD_STRINGS alias over KEYWORD_STRING
          // elements, so they share one wire form. errorMessages uses the ERROR_MESSAGES alias
          // over unbounded strings.
          typeCache = 
            ORB.init().create_struct_tc(id(), "KEYWORDS_RESULT", 
              new StructMember[] { new StructMember("parameters", 
                ORB.init().create_alias_tc(
                KEYWORD_STRINGSHelper.id(), "KEYWORD_STRINGS", 
                ORB.init().create_sequence_tc(0, 
                KEYWORD_STRINGHelper.type())), null), 
              new StructMember("channels", 
                ORB.init().create_alias_tc(
                KEYWORD_STRINGSHelper.id(), "KEYWORD_STRINGS", 
                ORB.init().create_sequence_tc(0, 
                KEYWORD_STRINGHelper.type())), null), 
              new StructMember("errorMessages", 
                ORB.init().create_alias_tc(
                ERROR_MESSAGESHelper.id(), "ERROR_MESSAGES", 
                ORB.init().create_sequence_tc(0, 
                ORB.init().create_string_tc(0))), null) });
        }
      }
    }
    return typeCache;
  }

  public static void insert(Any a, KEYWORDS_RESULT that) {
    a.type(type());
    write(a.create_output_stream(), that);
  }

  public static KEYWORDS_RESULT extract(Any a) {
    InputStream in = a.create_input_stream();
    // The stream is closed in finally even when read throws. An IOException from close is rethrown
    // as a RuntimeException carrying its text, and in that case it takes the place of any
    // exception thrown by read.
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
    return "IDL:com/britenor/mach/corba/KEYWORDS_RESULT:1.0";
  }

  public static KEYWORDS_RESULT read(InputStream istream) {
    KEYWORDS_RESULT value = new KEYWORDS_RESULT();
    // Each field is read completely before the next, so the stream must hold the fields in the
    // order write emits them.
    value.parameters = KEYWORD_STRINGSHelper.read(istream);
    value.channels = KEYWORD_STRINGSHelper.read(istream);
    value.errorMessages = ERROR_MESSAGESHelper.read(istream);
    return value;
  }

  public static void write(OutputStream ostream, KEYWORDS_RESULT value)
  {
    // value must be non-null, and so must parameters and channels, because
    // KEYWORD_STRINGSHelper.write reads their length first.
    KEYWORD_STRINGSHelper.write(ostream, value.parameters);
    KEYWORD_STRINGSHelper.write(ostream, value.channels);
    ERROR_MESSAGESHelper.write(ostream, value.errorMessages);
  }
}
