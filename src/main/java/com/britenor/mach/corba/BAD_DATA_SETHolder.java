/*
 * Streamable wrapper for one BAD_DATA_SET that forwards _read, _write and _type to
 * BAD_DATA_SETHelper. value starts null.
 */
package com.britenor.mach.corba;

public final class BAD_DATA_SETHolder 
  implements org.omg.CORBA.portable.Streamable
{
  public BAD_DATA_SET value = null;

  public BAD_DATA_SETHolder ()
  {
  }

  public BAD_DATA_SETHolder (BAD_DATA_SET initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // The holder's previous value is discarded and replaced by the exception decoded from the
    // stream.
    value = BAD_DATA_SETHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    BAD_DATA_SETHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BAD_DATA_SETHelper.type ();
  }

}
