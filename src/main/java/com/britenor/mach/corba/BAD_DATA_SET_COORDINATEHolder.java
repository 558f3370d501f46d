/*
 * Streamable wrapper for one BAD_DATA_SET_COORDINATE. Every operation delegates to
 * BAD_DATA_SET_COORDINATEHelper, and value is null until it is assigned or read.
 */
package com.britenor.mach.corba;

public final class BAD_DATA_SET_COORDINATEHolder 
  implements org.omg.CORBA.portable.Streamable
{
  public BAD_DATA_SET_COORDINATE value = null;

  public BAD_DATA_SET_COORDINATEHolder ()
  {
  }

  public BAD_DATA_SET_COORDINATEHolder (BAD_DATA_SET_COORDINATE initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Decoding fails with MARSHAL, leaving value unchanged, if the stream carries a different
    // exception's repository ID.
    value = BAD_DATA_SET_COORDINATEHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    BAD_DATA_SET_COORDINATEHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BAD_DATA_SET_COORDINATEHelper.type ();
  }

}
