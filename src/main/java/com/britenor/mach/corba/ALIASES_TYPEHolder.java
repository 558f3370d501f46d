/*
 * Streamable wrapper around a String array that delegates reading, writing and its TypeCode to
 * ALIASES_TYPEHelper. value is null until it is set.
 */
package com.britenor.mach.corba;

public final class ALIASES_TYPEHolder implements org.omg.CORBA.portable.Streamable
{
  public String value[] = null;

  public ALIASES_TYPEHolder ()
  {
  }

  public ALIASES_TYPEHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Assigns the freshly read array, whose length comes from the stream, in place of any previous
    // array.
    value = com.britenor.mach.corba.ALIASES_TYPEHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.britenor.mach.corba.ALIASES_TYPEHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.britenor.mach.corba.ALIASES_TYPEHelper.type ();
  }

}
