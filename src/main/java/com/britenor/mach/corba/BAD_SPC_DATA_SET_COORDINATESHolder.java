/*
 * Streamable holder for BAD_SPC_DATA_SET_COORDINATES that delegates marshalling and its TypeCode
 * to the helper.
 */
package com.britenor.mach.corba;

public final class BAD_SPC_DATA_SET_COORDINATESHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor. _write on a null value fails when the helper reads its
   * errorMessage.
   */
  public BAD_SPC_DATA_SET_COORDINATES value;

  public BAD_SPC_DATA_SET_COORDINATESHolder()
  {
  }

  public BAD_SPC_DATA_SET_COORDINATESHolder(
      BAD_SPC_DATA_SET_COORDINATES initial )
  {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return BAD_SPC_DATA_SET_COORDINATESHelper.type();
  }

  public void _read(
      org.omg.CORBA.portable.InputStream _in )
  {
    value = BAD_SPC_DATA_SET_COORDINATESHelper.read( _in );
  }

  public void _write(
      org.omg.CORBA.portable.OutputStream _out )
  {
    BAD_SPC_DATA_SET_COORDINATESHelper.write( _out, value );
  }

}
