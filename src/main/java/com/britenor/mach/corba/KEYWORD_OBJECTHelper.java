/*
 * Marshals a single KEYWORD_OBJECT struct. read and write walk the seven fields in a fixed order:
 * the boolean first, then name, description and quantityType as strings, aliases through
 * ALIASES_TYPEHelper, keywordType through KEYWORD_TYPEHelper, and unit last. That order must match
 * the StructMember list in type() and its copy in KEYWORDSHelper. insert and extract wrap these
 * for Any values, and the struct TypeCode is cached once in a volatile field.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class KEYWORD_OBJECTHelper
{
  /**
   * Filled once by type() using double-checked locking. Volatile publication makes the built
   * TypeCode visible to other threads.
   */
  private static volatile TypeCode typeCache = null;

  public static TypeCode type()
  {
    if (typeCache == null) {
      synchronized (KEYWORD_OBJECTHelper.class) {
        if (typeCache == null) {
          // The enum labels are listed in the order of KEYWORD_TYPE's values 0 to 3. This matches
          // the index that KEYWORD_TYPEHelper sends for the keywordType member.
          typeCache = 
            ORB.init().create_struct_tc(id(), "KEYWORD_OBJECT", 
              new StructMember[] { new StructMember("nullValue", 
                ORB.init().get_primitive_tc(
                TCKind.from_int(
                (short)8)), null), 
              new StructMember("name", 
                ORB.init().create_string_tc(0), null), 
              new StructMember("description", 
                ORB.init().create_string_tc(0), null), 
              new StructMember("quantityType", 
                ORB.init().create_alias_tc(
                QUANTITY_TYPEHelper.id(), "QUANTITY_TYPE", 
                ORB.init().create_string_tc(0)), null), 
              new StructMember("aliases", 
                ORB.init().create_alias_tc(
                ALIASES_TYPEHelper.id(), "ALIASES_TYPE", 
                ORB.init().create_sequence_tc(0, 
                ORB.init().create_string_tc(0))), null), 
              new StructMember("keywordType", 
                ORB.init().create_enum_tc(
                KEYWORD_TYPEHelper.id(), "KEYWORD_TYPE", 
                new String[] { 
                "CHANNEL", "PARAMETER", "INTERNAL", "NON_VALIDATED" }), null), 
              new StructMember("unit", 
                ORB.init().create_alias_tc(
                UNIT_TYPEHelper.id(), "UNIT_TYPE", 
                ORB.init().create_string_tc(0)), null) });
        }
      }
    }

    return typeCache;
  }

  public static void insert(Any a, KEYWORD_OBJECT that) {
    a.type(type());
    write(a.create_output_stream(), that);
  }

  public static KEYWORD_OBJECT extract(Any a) {
    // Reads the Any's stream as this struct and closes it in finally. An IOException from close is
    // rethrown as a RuntimeException carrying its text.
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
    return "IDL:com/britenor/mach/corba/KEYWORD_OBJECT:1.0";
  }

  public static KEYWORD_OBJECT read(InputStream istream) {
    KEYWORD_OBJECT value = new KEYWORD_OBJECT();
    // Fields are read in exactly the order write emits them. Changing one side without the other
    // misaligns every later field.
    value.nullValue = istream.read_boolean();
    value.name = istream.read_string();
    value.description = istream.read_string();
    value.quantityType = istream.read_string();
    value.aliases = ALIASES_TYPEHelper.read(istream);
    value.keywordType = KEYWORD_TYPEHelper.read(istream);
    value.unit = istream.read_string();
    return value;
  }

  public static void write(OutputStream ostream, KEYWORD_OBJECT value) {
    ostream.write_boolean(value.nullValue);
    String tmp0 = value.name;
    ostream.write_string(tmp0);
    String tmp1 = value.description;
    ostream.write_string(tmp1);
    String tmp2 = value.quantityType;
    ostream.write_string(tmp2);
    ALIASES_TYPEHelper.write(ostream, value.aliases);
    // keywordType must be non-null here, because KEYWORD_TYPEHelper.write calls its value().
    KEYWORD_TYPEHelper.write(ostream, value.keywordType);
    String tmp3 = value.unit;
    ostream.write_string(tmp3);
  }
}
