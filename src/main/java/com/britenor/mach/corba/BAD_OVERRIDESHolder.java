/*
 * Streamable holder that carries a BAD_OVERRIDES, so a caller can receive one through an out or
 * inout parameter. _read, _write and _type all delegate to BAD_OVERRIDESHelper.
 */
package com.britenor.mach.corba;

public final class BAD_OVERRIDESHolder implements org.omg.CORBA.portable.Streamable
{
  public BAD_OVERRIDES value;

  public BAD_OVERRIDESHolder()
  {
  }

  public BAD_OVERRIDESHolder(
      BAD_OVERRIDES initial )
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return BAD_OVERRIDESHelper.type();
  }

  public void _read(
      org.omg.CORBA.portable.InputStream _in )
  {
    value = BAD_OVERRIDESHelper.read( _in );
  }

  public void _write(
      org.omg.CORBA.portable.OutputStream _out )
  {
    BAD_OVERRIDESHelper.write( _out, value );
  }

}
