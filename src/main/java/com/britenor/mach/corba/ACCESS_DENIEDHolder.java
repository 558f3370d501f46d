/*
 * Streamable wrapper around one ACCESS_DENIED value. _read, _write and _type all delegate to
 * ACCESS_DENIEDHelper, and value stays null until it is assigned or read.
 */
package com.britenor.mach.corba;

public final class ACCESS_DENIEDHolder 
  implements org.omg.CORBA.portable.Streamable
{
  public ACCESS_DENIED value = null;

  public ACCESS_DENIEDHolder ()
  {
  }

  public ACCESS_DENIEDHolder (ACCESS_DENIED initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces value with a newly built exception rather than updating the existing one.
    value = ACCESS_DENIEDHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    ACCESS_DENIEDHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return ACCESS_DENIEDHelper.type ();
  }

}
