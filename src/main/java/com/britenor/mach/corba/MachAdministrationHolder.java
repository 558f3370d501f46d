/*
 * Wraps a MachAdministration reference so it can be used as an out or inout argument and streamed.
 * Reading, writing and the type code all go through MachAdministrationHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

public final class MachAdministrationHolder implements org.omg.CORBA.portable.Streamable
{
  public MachAdministration value;

  public MachAdministrationHolder()
  {
  }

  public MachAdministrationHolder(MachAdministration initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = MachAdministrationHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    MachAdministrationHelper.write(o, value);
  }

  public TypeCode _type()
  {
    return MachAdministrationHelper.type();
  }
}
