/*
 * Holds a MachFactory reference for out and inout parameters. Streaming and the type code are
 * handled by MachFactoryHelper, and _read replaces value with the narrowed reference.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

public final class MachFactoryHolder implements org.omg.CORBA.portable.Streamable
{
  public MachFactory value;

  public MachFactoryHolder()
  {
  }

  public MachFactoryHolder(MachFactory initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = MachFactoryHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    MachFactoryHelper.write(o, value);
  }

  public TypeCode _type()
  {
    return MachFactoryHelper.type();
  }
}
