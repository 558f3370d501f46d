/*
 * Marshals REQUEST_OPTION structs by writing name then description as two strings and reading them
 * back in the same order. type() describes that layout as a struct TypeCode, and insert/extract
 * wrap it in an Any.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

abstract public class REQUEST_OPTIONHelper {
	private static volatile TypeCode _type;
	public static org.omg.CORBA.TypeCode type() {
		if ( _type == null ) {
			synchronized (REQUEST_OPTIONHelper.class) {
				if ( _type == null ) {
					// Member order in this TypeCode must match the field order used by read and
					// write, or Any-based consumers would decode the fields swapped.
					_type =org.omg.CORBA.ORB.init().create_struct_tc(REQUEST_OPTIONHelper.id(),"REQUEST_OPTION",
									new org.omg.CORBA.StructMember[] {
										new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_string_tc(0), null),
										new org.omg.CORBA.StructMember("description", org.omg.CORBA.ORB.init().create_string_tc(0), null)}
					);
				}
			}
		}
		return _type;
	}

	public static void insert(org.omg.CORBA.Any a, REQUEST_OPTION that) {
		a.type(type());
		write(a.create_output_stream(), that);
	}

	/**
	 * The input stream is closed in finally even if read fails; an IOException from close is
	 * rethrown unchecked.
	 */
	public static REQUEST_OPTION extract(org.omg.CORBA.Any a) {
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		try {
			return read(in);
		} finally {
			try {
				in.close();
			} catch (java.io.IOException ex) {
				throw new RuntimeException("Unexpected exception " + ex.toString() );
			}
		}
	}

	public static String id() {
		return "IDL:com/britenor/mach/corba/REQUEST_OPTION:1.0";
	}

	/**
	 * Starts from a default instance and overwrites both fields, so nothing from the empty-string
	 * defaults survives a successful read.
	 */
	public static REQUEST_OPTION read(org.omg.CORBA.portable.InputStream in) {
		REQUEST_OPTION _result = new REQUEST_OPTION();
		_result.name = in.read_string();
		_result.description = in.read_string();
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, REQUEST_OPTION that) {
		out.write_string(that.name);
		out.write_string(that.description);
	}

}
