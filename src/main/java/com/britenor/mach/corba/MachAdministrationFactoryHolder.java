/*
 * Holds a MachAdministrationFactory reference in a mutable value field so it can be passed as a
 * CORBA Streamable. _read narrows an incoming reference through the helper, and _write writes
 * value as an object reference.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MachAdministrationFactoryHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * May be null, since narrow returns null for a null reference.
	 */
	public MachAdministrationFactory value;

	public MachAdministrationFactoryHolder()
	{
	}

	public MachAdministrationFactoryHolder(MachAdministrationFactory initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return MachAdministrationFactoryHelper.type();
	}

	public void _read(InputStream in)
	{
		value = MachAdministrationFactoryHelper.read(in);
	}

	public void _write(OutputStream _out)
	{
		MachAdministrationFactoryHelper.write(_out, value);
	}
}
