/*
 * Marshals VALUE structs. write sends nullValue, valueSource, numericValue, unit and stringValue
 * in that fixed order, and read rebuilds a VALUE from the same order, so the two must change
 * together. type builds a struct type code whose members follow that order, reusing the
 * VALUE_SOURCE and UNIT_TYPE alias ids and describing the number as the DOUBLE_TYPE value box.
 * insert and extract move a VALUE through an Any.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class VALUEHelper
{
  private static volatile TypeCode _type;
  /**
   * Lazily built once under the class lock; the no-argument ORB.init() serves only as a type code
   * factory here.
   */
  public static TypeCode type ()
  {
    if (_type == null)
      synchronized (VALUEHelper.class) {
        if (_type == null)   
          _type = ORB.init().create_struct_tc (id (), "VALUE",
          new StructMember[] {
          new StructMember("nullValue", ORB.init().get_primitive_tc (TCKind.from_int (8)), null),
          new StructMember("valueSource", ORB.init().create_alias_tc (com.britenor.mach.corba.VALUE_SOURCEHelper.id (),
          "VALUE_SOURCE", ORB.init ().create_string_tc (0)), null),
          new StructMember("numericValue", ORB.init ().create_value_box_tc (
          com.britenor.mach.corba.DOUBLE_TYPEHelper.id (), "DOUBLE_TYPE",
          ORB.init().get_primitive_tc (TCKind.from_int (7))), null),
          new StructMember("unit", ORB.init ().create_alias_tc (com.britenor.mach.corba.UNIT_TYPEHelper.id (), "UNIT_TYPE", ORB.init ().create_string_tc (0)), null),
          new StructMember("stringValue", ORB.init ().create_string_tc (0), null)});
      }
    return _type;
  }

  public static void insert (org.omg.CORBA.Any a, VALUE that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static VALUE extract (org.omg.CORBA.Any a)
  {
    // The stream is closed in finally even when read throws, and an IOException from close is
    // rethrown unchecked.
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    VALUE v;
    try { v = read(in); } finally {try { in.close(); } catch (IOException e) { throw new RuntimeException("Unexpected exception " + e.toString()); }}
    return v;
  }

  public static String id ()
  {
    return "IDL:com/britenor/mach/corba/VALUE:1.0";
  }

  public static VALUE read (org.omg.CORBA.portable.InputStream istream)
  {
    // The constructor's empty-string defaults are overwritten field by field below.
    VALUE value = new VALUE ();
    value.nullValue = istream.read_boolean ();
    value.valueSource = istream.read_string ();
    // numericValue is a value type, so it needs the CORBA 2.3 stream API; DOUBLE_TYPEHelper
    // unmarshals the boxed value itself.
    value.numericValue = (DOUBLE_TYPE) ((org.omg.CORBA_2_3.portable.InputStream) istream ).read_value (new DOUBLE_TYPEHelper ());
    value.unit = istream.read_string ();
    value.stringValue = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, VALUE value)
  {
    ostream.write_boolean (value.nullValue);
    ostream.write_string (value.valueSource);
    ((org.omg.CORBA_2_3.portable.OutputStream) ostream).write_value (value.numericValue,  new DOUBLE_TYPEHelper ());
    ostream.write_string (value.unit);
    ostream.write_string (value.stringValue);
  }

}
