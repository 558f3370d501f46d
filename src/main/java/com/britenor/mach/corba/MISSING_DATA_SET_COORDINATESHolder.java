/*
 * Wraps one MISSING_DATA_SET_COORDINATES in a public value field for CORBA Streamable use. _type
 * reports the helper's type code, and _read and _write delegate marshalling to
 * MISSING_DATA_SET_COORDINATESHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MISSING_DATA_SET_COORDINATESHolder implements Streamable
{
	/**
	 * Null until set by the constructor or _read.
	 */
	public MISSING_DATA_SET_COORDINATES value;

	public MISSING_DATA_SET_COORDINATESHolder()
	{
	}

	public MISSING_DATA_SET_COORDINATESHolder(MISSING_DATA_SET_COORDINATES initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return MISSING_DATA_SET_COORDINATESHelper.type();
	}

	public void _read(InputStream _in)
	{
		value = MISSING_DATA_SET_COORDINATESHelper.read(_in);
	}

	public void _write(OutputStream _out)
	{
		MISSING_DATA_SET_COORDINATESHelper.write(_out, value);
	}
}
