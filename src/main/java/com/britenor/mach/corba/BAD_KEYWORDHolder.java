/*
 * Streamable wrapper for one BAD_KEYWORD that delegates _read, _write and _type to
 * BAD_KEYWORDHelper. value stays null until it is set.
 */
package com.britenor.mach.corba;

public final class BAD_KEYWORDHolder 
  implements org.omg.CORBA.portable.Streamable
{
  public BAD_KEYWORD value = null;

  public BAD_KEYWORDHolder ()
  {
  }

  public BAD_KEYWORDHolder (BAD_KEYWORD initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces value with a new exception decoded by the helper.
    value = BAD_KEYWORDHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    BAD_KEYWORDHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BAD_KEYWORDHelper.type ();
  }

}
