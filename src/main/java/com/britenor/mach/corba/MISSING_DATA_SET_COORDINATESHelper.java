/*
 * Converts MISSING_DATA_SET_COORDINATES to and from CORBA streams and Any values. write sends the
 * repository id and then errorMessage; read requires that id first and rebuilds the exception from
 * both strings. The exception type code is created on the first call to type() and cached for
 * later calls.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class MISSING_DATA_SET_COORDINATESHelper
{
	/**
	 * Lazily assigned cache; volatile so readers outside the lock see a fully built TypeCode.
	 */
	private volatile static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (MISSING_DATA_SET_COORDINATESHelper.class)
			{
				// Without this inner check, two threads passing the outer check together would
				// each create a type code.
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "MISSING_DATA_SET_COORDINATES", new StructMember[] {
							new StructMember("errorMessage",org.omg.CORBA.ORB.init().create_alias_tc(ERROR_MESSAGEHelper.id(), "ERROR_MESSAGE", org.omg.CORBA.ORB.init().create_string_tc(0)), null)
						});
				}
			}
		}

		return _type;
	}

	public static void insert(Any any, MISSING_DATA_SET_COORDINATES s)
	{
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static MISSING_DATA_SET_COORDINATES extract(Any any)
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
				// Turns the checked IOException from close into an unchecked exception.
				throw new RuntimeException("Unexpected exception " + e.toString());
			}
		}
	}

	public static String id()
	{
		return "IDL:com/britenor/mach/corba/MISSING_DATA_SET_COORDINATES:1.0";
	}

	public static MISSING_DATA_SET_COORDINATES read(InputStream in)
	{
		String id = in.read_string();
		// For example, a stream that starts with MACH_EXCEPTION's repository id fails here with
		// MARSHAL.
		if (!id.equals(id()))
		{
			throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		}

		String errorMessage = null; // com.britenor.mach.corba.ERROR_MESSAGE
		errorMessage = in.read_string();

		// The checked id is passed as the reason, so the base message of the result is this type's
		// repository id.
		MISSING_DATA_SET_COORDINATES result = new MISSING_DATA_SET_COORDINATES(id, errorMessage );

		return result;
	}

	public static void write(OutputStream out, MISSING_DATA_SET_COORDINATES s)
	{
		out.write_string(id());
		
		String errorMessage = s.errorMessage; // com.britenor.mach.corba.ERROR_MESSAGE
		out.write_string(errorMessage);
	}
}
