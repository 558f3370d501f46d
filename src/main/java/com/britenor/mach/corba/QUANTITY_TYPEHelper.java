/*
 * Marshals QUANTITY_TYPE, which is a plain unbounded string aliased under its own repository id.
 * Helpers move it between Any values and streams; type() builds the alias TypeCode once and caches
 * it for every later insert.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

abstract public class QUANTITY_TYPEHelper {
	/**
	 * Cached alias TypeCode; the volatile field plus class-level lock in type() keeps concurrent
	 * first calls from publishing a half-built object.
	 */
	private static volatile TypeCode _type;
	public static void insert(org.omg.CORBA.Any a, String that) {
		a.type(type());
		write(a.create_output_stream(), that);
	}

	public static String extract(org.omg.CORBA.Any a) {
		// Guards against reading an empty Any, whose null type kind means no string was ever
		// written into it.
		if ( a.type().kind().value() == org.omg.CORBA.TCKind._tk_null ) {
			throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");
		}
		return read(a.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if ( _type == null ) {
			synchronized (QUANTITY_TYPEHelper.class) {
				if ( _type == null ) {
					_type =org.omg.CORBA.ORB.init().create_alias_tc(QUANTITY_TYPEHelper.id(), "QUANTITY_TYPE", org.omg.CORBA.ORB.init().create_string_tc(0));
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:com/britenor/mach/corba/QUANTITY_TYPE:1.0";
	}

	public static String read(org.omg.CORBA.portable.InputStream in) {
		String _result;
		_result = in.read_string();
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, String that) {
		out.write_string(that);
	}

}
