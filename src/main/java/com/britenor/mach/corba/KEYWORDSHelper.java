/*
 * Marshals an array of KEYWORD_OBJECT as a CORBA sequence named under the KEYWORDS repository id,
 * moving it to and from Any values and portable streams. insert and extract go through write and
 * read, which put a long element count before the elements and hand each element to
 * KEYWORD_OBJECTHelper. The TypeCode is built once and kept in a volatile cache. It repeats the
 * KEYWORD_OBJECT struct layout inline, so its member list must stay in step with
 * KEYWORD_OBJECTHelper.type and with the field order that helper reads and writes.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class KEYWORDSHelper
{
  /**
   * Filled lazily by type(). It is volatile so that the double-checked locking there hands a fully
   * built TypeCode to other threads.
   */
  private static volatile TypeCode typeCache = null;

  public static void insert(Any any, KEYWORD_OBJECT[] s)
  {
    // The Any is tagged with the sequence type before writing, so its type describes what the
    // stream then holds.
    any.type(type());
    write(any.create_output_stream(), s);
  }

  public static KEYWORD_OBJECT[] extract(Any any)
  {
    // An Any whose type kind is tk_null holds no value, so this throws BAD_OPERATION. Any other
    // type is read as this sequence.
    if (any.type().kind() == TCKind.tk_null) {
      throw new BAD_OPERATION("Can't extract from Any with null type.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (typeCache == null)
    {
      synchronized (KEYWORDSHelper.class)
      {
        // Checked again under the class lock because another thread may have built the TypeCode
        // between the outer check and taking the lock.
        if (typeCache == null) {
          // A sequence or string TypeCode with bound 0 is unbounded, so neither the keyword list
          // nor any string member has a length limit.
          typeCache = 
            ORB.init().create_alias_tc(id(), "KEYWORDS", 
 ORB.init().create_sequence_tc(0, 
 ORB.init().create_struct_tc(KEYWORD_OBJECTHelper.id(), "KEYWORD_OBJECT", 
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
                ORB.init().create_string_tc(0)), null) })));
        }
      }
    }
    return typeCache;
  }

  public static String id() {
    return "IDL:com/britenor/mach/corba/KEYWORDS:1.0";
  }

  public static KEYWORD_OBJECT[] read(InputStream istream) {
    KEYWORD_OBJECT[] value = null;
    int _len0 = istream.read_long();
    // Reject a declared length larger than the bytes left in the stream
    try {
      // The comparison runs only when available() reports a positive count. A count of 0, or an
      // IOException absorbed by the empty catch, lets the declared length through. Example: with 5
      // bytes left, a length of 9 throws MARSHAL.
      int available = istream.available();
      if ((available > 0) && (_len0 > available))
        throw new MARSHAL("Sequence length too large. Only " + 
          available + " available and trying to assign " + _len0);
    }
    catch (IOException ex)
    {
    }
    // A length of 0 yields an empty array and consumes nothing more. Otherwise each element is
    // decoded in order by KEYWORD_OBJECTHelper.read.
    value = new KEYWORD_OBJECT[_len0];
    for (int _o1 = 0; _o1 < value.length; _o1++) {
      value[_o1] = KEYWORD_OBJECTHelper.read(istream);
    }
    return value;
  }

  public static void write(OutputStream ostream, KEYWORD_OBJECT[] value) {
    // The count goes first so read can size the array. value itself must be non-null, since its
    // length is read before any element.
    ostream.write_long(value.length);
    for (int _i0 = 0; _i0 < value.length; _i0++)
      KEYWORD_OBJECTHelper.write(ostream, value[_i0]);
  }
}
