/*
 * Carries a MachODSAdministrationFactory reference as an out or inout value. _read narrows the
 * incoming reference through MachODSAdministrationFactoryHelper, _write writes value out, and
 * _type returns the helper's lazily created interface type code.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

public final class MachODSAdministrationFactoryHolder implements org.omg.CORBA.portable.Streamable
{
  public MachODSAdministrationFactory value;

  public MachODSAdministrationFactoryHolder()
  {
  }

  public MachODSAdministrationFactoryHolder(MachODSAdministrationFactory initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = MachODSAdministrationFactoryHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    MachODSAdministrationFactoryHelper.write(o, value);
  }

  public TypeCode _type()
  {
    return MachODSAdministrationFactoryHelper.type();
  }
}
