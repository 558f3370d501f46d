/*
 * Converts an OVERRIDES_TYPE value, an alias of an unbounded CORBA string, to and from Any values
 * and CDR streams. insert tags the Any with the alias TypeCode before writing the string, and
 * extract rejects an Any whose type kind is null before reading one back.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

abstract public class OVERRIDES_TYPEHelper {
	/**
	 * Built lazily by type() with double-checked locking; volatile ensures other threads see a
	 * fully built TypeCode.
	 */
	private static volatile TypeCode _type;
	public static void insert(org.omg.CORBA.Any a, String that) {
		a.type(type());
		write(a.create_output_stream(), that);
	}

	public static String extract(org.omg.CORBA.Any a) {
		// An Any that was never given a value has a null-kind type, so reading from it is refused
		// with BAD_OPERATION.
		if ( a.type().kind().value() == org.omg.CORBA.TCKind._tk_null ) {
			throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");
		}
		return read(a.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if ( _type == null ) {
			synchronized (OVERRIDES_TYPEHelper.class) {
				if ( _type == null ) {
					// Bound 0 in create_string_tc means the string has no length limit.
					_type =org.omg.CORBA.ORB.init().create_alias_tc(OVERRIDES_TYPEHelper.id(), "OVERRIDES_TYPE", org.omg.CORBA.ORB.init().create_string_tc(0));
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:com/britenor/mach/corba/OVERRIDES_TYPE:1.0";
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
