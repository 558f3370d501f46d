/*
 * Wraps a METHOD_PERFORMANCE in a mutable value field so it can be passed as a CORBA Streamable.
 * _read replaces value with a freshly read struct, and _write marshals value through
 * METHOD_PERFORMANCEHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class METHOD_PERFORMANCEHolder implements Streamable
{
	public METHOD_PERFORMANCE value;

	public METHOD_PERFORMANCEHolder()
	{
	}

	public METHOD_PERFORMANCEHolder(METHOD_PERFORMANCE initial)
	{
		value = initial;
	}

	public TypeCode _type()
	{
		return METHOD_PERFORMANCEHelper.type();
	}

	public void _read(InputStream in)
	{
		value = METHOD_PERFORMANCEHelper.read(in);
	}

	public void _write(OutputStream _out)
	{
		METHOD_PERFORMANCEHelper.write(_out, value);
	}
}
