/*
 * Wraps a single REQUEST_OPTION so it can be used as an out or inout parameter, delegating
 * streaming and its TypeCode to REQUEST_OPTIONHelper.
 */
package com.britenor.mach.corba;

public final class REQUEST_OPTIONHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Filled by _read or by the caller before _write; it starts null.
   */
  public REQUEST_OPTION value = null;

  public REQUEST_OPTIONHolder ()
  {
  }

  public REQUEST_OPTIONHolder (REQUEST_OPTION initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = REQUEST_OPTIONHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    REQUEST_OPTIONHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return REQUEST_OPTIONHelper.type ();
  }

}
