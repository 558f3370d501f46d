/*
 * Streamable wrapper for one BAD_DATA_SET_COORDINATES that forwards reading, writing and type
 * lookup to BAD_DATA_SET_COORDINATESHelper. value begins as null.
 */
package com.britenor.mach.corba;

public final class BAD_DATA_SET_COORDINATESHolder 
  implements org.omg.CORBA.portable.Streamable
{
  public BAD_DATA_SET_COORDINATES value = null;

  public BAD_DATA_SET_COORDINATESHolder ()
  {
  }

  public BAD_DATA_SET_COORDINATESHolder (BAD_DATA_SET_COORDINATES initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // If the stream's repository ID does not match, the helper throws MARSHAL and value keeps its
    // earlier contents.
    value = BAD_DATA_SET_COORDINATESHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    BAD_DATA_SET_COORDINATESHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BAD_DATA_SET_COORDINATESHelper.type ();
  }

}
