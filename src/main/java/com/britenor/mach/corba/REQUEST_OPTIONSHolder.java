/*
 * Carries a REQUEST_OPTION array as an out or inout parameter, streaming it through
 * REQUEST_OPTIONSHelper and reporting that helper's TypeCode.
 */
package com.britenor.mach.corba;

public final class REQUEST_OPTIONSHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the caller or replaced by _read with a freshly allocated array.
   */
  public REQUEST_OPTION value[] = null;

  public REQUEST_OPTIONSHolder ()
  {
  }

  public REQUEST_OPTIONSHolder (REQUEST_OPTION[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = REQUEST_OPTIONSHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    REQUEST_OPTIONSHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return REQUEST_OPTIONSHelper.type ();
  }

}
