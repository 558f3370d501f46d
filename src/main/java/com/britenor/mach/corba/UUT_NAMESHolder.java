/*
 * Carries a String array for out and inout parameters. value starts null, and _type, _read and
 * _write all delegate to UUT_NAMESHelper, so a change to that helper's format changes this class
 * too.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UUT_NAMESHolder implements Streamable
{
  public String value[] = null;

  public UUT_NAMESHolder ()
  {
  }

  public UUT_NAMESHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public TypeCode _type ()
  {
    return UUT_NAMESHelper.type ();
  }

  public void _read (InputStream i)
  {
    value = com.britenor.mach.corba.UUT_NAMESHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    UUT_NAMESHelper.write (o, value);
  }

}
