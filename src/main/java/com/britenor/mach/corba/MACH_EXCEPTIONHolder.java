/*
 * Wraps one MACH_EXCEPTION in a mutable value field so it can travel as a CORBA Streamable. _read
 * replaces value from a stream and _write marshals the current value, both through
 * MACH_EXCEPTIONHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MACH_EXCEPTIONHolder implements Streamable
{
	public MACH_EXCEPTION value;

	public MACH_EXCEPTIONHolder()
	{
	}

	public MACH_EXCEPTIONHolder(MACH_EXCEPTION initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return MACH_EXCEPTIONHelper.type();
	}

	public void _read(InputStream _in)
	{
		value = MACH_EXCEPTIONHelper.read(_in);
	}

	public void _write(OutputStream _out)
	{
		MACH_EXCEPTIONHelper.write(_out, value);
	}
}
