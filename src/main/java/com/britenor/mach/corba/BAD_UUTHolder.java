/*
 * Streamable holder for BAD_UUT. _read replaces value with a newly decoded exception, and _write
 * hands the current value, which must be non-null, to BAD_UUTHelper.
 */
package com.britenor.mach.corba;

public final class BAD_UUTHolder implements org.omg.CORBA.portable.Streamable
{
  public BAD_UUT value;

  public BAD_UUTHolder()
  {
  }

  public BAD_UUTHolder(
      BAD_UUT initial )
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return BAD_UUTHelper.type();
  }

  public void _read(
      org.omg.CORBA.portable.InputStream _in )
  {
    value = BAD_UUTHelper.read( _in );
  }

  public void _write(
      org.omg.CORBA.portable.OutputStream _out )
  {
    BAD_UUTHelper.write( _out, value );
  }

}
