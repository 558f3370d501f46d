/*
 * Marshals METHOD_PERFORMANCE structs to and from CORBA streams and Any values, and lazily builds
 * their struct type code. read and write walk the seven fields in one fixed order, two longlongs
 * followed by five doubles, and the type code lists its members in that same order. There is no
 * repository id on the wire, unlike the exception helpers.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class METHOD_PERFORMANCEHelper
{
	/**
	 * Built once by type() under double-checked locking; volatile makes the finished TypeCode
	 * visible across threads.
	 */
	private volatile static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (METHOD_PERFORMANCEHelper.class)
			{
				if (_type == null)
				{
					// The member names and their order describe the wire layout and must stay in
					// step with the field sequence in read and write.
					_type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "METHOD_PERFORMANCE", new StructMember[] {
							new StructMember("currentCount",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(23)), null),
							new StructMember("runningTime",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(23)), null),
							new StructMember("averageTimeSpent",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(7)), null),
							new StructMember("averageRequestsPerSecond",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(7)), null),
							new StructMember("timePerKeyword",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(7)), null),
							new StructMember("timePerCoordinate",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(7)), null),
							new StructMember("timePerKeywordCoordinatePair",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.from_int(7)), null)
						});
				}
			}
		}
		return _type;
	}

	public static void insert(Any any, METHOD_PERFORMANCE s)
	{
		// Tags the Any with the struct type code, then marshals the fields into a stream the Any
		// creates.
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static METHOD_PERFORMANCE extract(Any any)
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
				// This close runs whether read returns or throws.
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
		return "IDL:com/britenor/mach/corba/METHOD_PERFORMANCE:1.0";
	}

	public static METHOD_PERFORMANCE read(InputStream in)
	{
		// Starts from a zero-filled struct and overwrites each field in the order that write emits
		// them. No leading id is read or checked.
		METHOD_PERFORMANCE result = new METHOD_PERFORMANCE();

		result.currentCount = in.read_longlong();
		result.runningTime = in.read_longlong();
		result.averageTimeSpent = in.read_double();
		result.averageRequestsPerSecond = in.read_double();
		result.timePerKeyword = in.read_double();
		result.timePerCoordinate = in.read_double();
		result.timePerKeywordCoordinatePair = in.read_double();

		return result;
	}

	public static void write(OutputStream out, METHOD_PERFORMANCE s)
	{
		// Two longlongs and then five doubles; read depends on exactly this sequence.
		out.write_longlong(s.currentCount);
		out.write_longlong(s.runningTime);
		out.write_double(s.averageTimeSpent);
		out.write_double(s.averageRequestsPerSecond);
		out.write_double(s.timePerKeyword);
		out.write_double(s.timePerCoordinate);
		out.write_double(s.timePerKeywordCoordinatePair);
	}
}
