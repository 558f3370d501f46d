/*
 * Marshals MACH_ODS_ADMINISTRATION_EXCEPTION to and from CORBA streams and Any values. The wire
 * layout is the repository id followed by the errorMessage string: write produces it and read
 * checks the id before taking the message. type() builds the exception type code once, and insert
 * and extract delegate to write and read.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class MACH_ODS_ADMINISTRATION_EXCEPTIONHelper
{
	/**
	 * Cached type code, published through volatile and filled only inside the synchronized block
	 * of type().
	 */
	private volatile static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.class)
			{
				// Rechecked while holding the class lock, so only the first thread to get in
				// builds the value.
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "MACH_ODS_ADMINISTRATION_EXCEPTION", new StructMember[] {
							new StructMember("errorMessage",org.omg.CORBA.ORB.init().create_alias_tc(ERROR_MESSAGEHelper.id(), "ERROR_MESSAGE", org.omg.CORBA.ORB.init().create_string_tc(0)), null)
						});
				}
			}
		}

		return _type;
	}

	public static void insert(Any any, MACH_ODS_ADMINISTRATION_EXCEPTION s)
	{
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static MACH_ODS_ADMINISTRATION_EXCEPTION extract(Any any)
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
				// The stream is closed in finally, so it is closed even when read throws MARSHAL.
				in.close();
			}
			catch (java.io.IOException e)
			{
				throw new RuntimeException("Unexpected exception " + e.toString());
			}
		}
	}

	public static String id()
	{
		return "IDL:com/britenor/mach/corba/MACH_ODS_ADMINISTRATION_EXCEPTION:1.0";
	}

	public static MACH_ODS_ADMINISTRATION_EXCEPTION read(InputStream in)
	{
		String id = in.read_string();
		// Any other leading id, for example MISSING_DATA_SET_COORDINATES's, raises MARSHAL with
		// the id that was received.
		if (!id.equals(id()))
		{
			throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		}

		String errorMessage = null; // com.britenor.mach.corba.ERROR_MESSAGE
		errorMessage = in.read_string();

		// The id just read becomes the exception's reason, so the rebuilt exception's base message
		// is its repository id.
		MACH_ODS_ADMINISTRATION_EXCEPTION result = new MACH_ODS_ADMINISTRATION_EXCEPTION(id, errorMessage );

		return result;
	}

	public static void write(OutputStream out, MACH_ODS_ADMINISTRATION_EXCEPTION s) 
	{
		out.write_string(id());
		
		String errorMessage = s.errorMessage; // com.britenor.mach.corba.ERROR_MESSAGE
		out.write_string(errorMessage);
	}
}
