/*
 * Streamable holder for a CHECK_SET array. value is null until it is set or read, and _write on a
 * null value fails in CHECK_SETSHelper.write when it takes the length.
 */
package com.britenor.mach.corba;

public final class CHECK_SETSHolder implements org.omg.CORBA.portable.Streamable
{
  public CHECK_SET[] value;

  public CHECK_SETSHolder()
  {
  }

  public CHECK_SETSHolder(
      CHECK_SET[] initial )
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CHECK_SETSHelper.type();
  }

  public void _read(
      org.omg.CORBA.portable.InputStream in )
  {
    value = CHECK_SETSHelper.read( in );
  }

  public void _write(
      org.omg.CORBA.portable.OutputStream out )
  {
    CHECK_SETSHelper.write( out, value );
  }

}
