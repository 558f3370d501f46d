/*
 * Streamable holder for a CHECK_SET, letting a caller receive one through an out or inout
 * parameter. value is null unless given, and _read, _write and _type delegate to CHECK_SETHelper.
 */
package com.britenor.mach.corba;

public final class CHECK_SETHolder implements org.omg.CORBA.portable.Streamable
{
  public CHECK_SET value;

  public CHECK_SETHolder()
  {
  }

  public CHECK_SETHolder(
      CHECK_SET initial )
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CHECK_SETHelper.type();
  }

  public void _read(
      org.omg.CORBA.portable.InputStream _in )
  {
    value = CHECK_SETHelper.read( _in );
  }

  public void _write(
      org.omg.CORBA.portable.OutputStream _out )
  {
    CHECK_SETHelper.write( _out, value );
  }

}
