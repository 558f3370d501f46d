/*
 * Converts MACH_EXCEPTION values to and from CORBA streams and Any containers, and builds the
 * exception's type code once, on first use. write emits the repository id and then the
 * errorMessage string, and read expects that same order, so the two must change together. insert
 * and extract route an Any through write and read.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class MACH_EXCEPTIONHelper
{
	/**
	 * Set lazily by type(). It is volatile so that a TypeCode assigned under the lock is fully
	 * visible to threads that skip the lock.
	 */
	private volatile static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (MACH_EXCEPTIONHelper.class)
			{
				// The second check under the lock stops two racing threads from each building the
				// type code.
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "MACH_EXCEPTION", new StructMember[] {
							new StructMember("errorMessage",org.omg.CORBA.ORB.init().create_alias_tc(ERROR_MESSAGEHelper.id(), "ERROR_MESSAGE", org.omg.CORBA.ORB.init().create_string_tc(0)), null)
						});
				}
			}
		}

		return _type;
	}

	public static void insert(Any any, MACH_EXCEPTION s)
	{
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static MACH_EXCEPTION extract(Any any)
	{
		InputStream in = any.create_input_stream();

		try
		{
			return read(in);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (java.io.IOException e)
			{
				// java.io.InputStream.close declares a checked IOException, which is rethrown
				// unchecked because extract declares no checked exceptions.
				throw new RuntimeException("Unexpected exception " + e.toString());
			}
		}
	}

	public static String id()
	{
		return "IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0";
	}

	public static MACH_EXCEPTION read(InputStream in)
	{
		String id = in.read_string();
		// A stream whose leading id belongs to another type, such as another exception's
		// repository id, fails with MARSHAL before the message is read.
		if (!id.equals(id()))
		{
			throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		}

		String errorMessage = null; // com.britenor.mach.corba.ERROR_MESSAGE
		errorMessage = in.read_string();

		MACH_EXCEPTION result = new MACH_EXCEPTION(id, errorMessage );

		return result;
	}

	public static void write(OutputStream out, MACH_EXCEPTION s) 
	{
		out.write_string(id());
		
		String errorMessage = s.errorMessage; // com.britenor.mach.corba.ERROR_MESSAGE
		out.write_string(errorMessage);
	}
}
