/*
 * Holds a MACH_ODS_ADMINISTRATION_EXCEPTION in a public value field for CORBA Streamable use. It
 * reports the helper's type code, and _read and _write move value through
 * MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MACH_ODS_ADMINISTRATION_EXCEPTIONHolder implements Streamable
{
	/**
	 * Null until it is set by the constructor or by _read; _write hands it straight to the helper.
	 */
	public MACH_ODS_ADMINISTRATION_EXCEPTION value;

	public MACH_ODS_ADMINISTRATION_EXCEPTIONHolder()
	{
	}

	public MACH_ODS_ADMINISTRATION_EXCEPTIONHolder(MACH_ODS_ADMINISTRATION_EXCEPTION initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.type();
	}

	public void _read(InputStream _in)
	{
		value = MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.read(_in);
	}

	public void _write(OutputStream _out)
	{
		MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.write(_out, value);
	}
}
