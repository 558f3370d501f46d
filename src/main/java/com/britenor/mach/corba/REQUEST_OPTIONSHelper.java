/*
 * Marshals REQUEST_OPTIONS, a sequence of REQUEST_OPTION structs, as a count followed by each
 * element. read checks the count against the bytes still available before allocating the array,
 * then reads elements one by one with REQUEST_OPTIONHelper. type() builds an alias over an
 * unbounded sequence of the struct, repeating the struct layout inline.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;

abstract public class REQUEST_OPTIONSHelper {
	private static volatile TypeCode _type;
	public static void insert(org.omg.CORBA.Any a, REQUEST_OPTION[] that) {
		a.type(type());
		write(a.create_output_stream(), that);
	}

	public static REQUEST_OPTION[] extract(org.omg.CORBA.Any a) {
		if ( a.type().kind().value() == org.omg.CORBA.TCKind._tk_null ) {
			throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");
		}
		return read(a.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if ( _type == null ) {
			synchronized (REQUEST_OPTIONSHelper.class) {
				if ( _type == null ) {
					// The inner struct TypeCode repeats REQUEST_OPTIONHelper's id and member list;
					// both must stay identical for the sequence type to match the element type.
					// Sequence bound 0 means unbounded.
					_type =org.omg.CORBA.ORB.init().create_alias_tc(REQUEST_OPTIONSHelper.id(), "REQUEST_OPTIONS", org.omg.CORBA.ORB.init().create_sequence_tc(0,  org.omg.CORBA.ORB.init().create_struct_tc(REQUEST_OPTIONHelper.id(),"REQUEST_OPTION",
					new org.omg.CORBA.StructMember[] {
						new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_string_tc(0), null),
						new org.omg.CORBA.StructMember("description", org.omg.CORBA.ORB.init().create_string_tc(0), null)}
					)));
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:com/britenor/mach/corba/REQUEST_OPTIONS:1.0";
	}

	public static REQUEST_OPTION[] read(org.omg.CORBA.portable.InputStream in) {
		// The element count comes first on the wire as a 32-bit CDR long.
		int _l_result8 = in.read_long();
		try {
			// Every element needs at least one byte, so a count above the remaining bytes cannot
			// be valid; for example a count of 1000 with 40 bytes available throws MARSHAL. When
			// available() returns 0 or throws IOException the check is skipped.
			int _size = in.available();
			if ( _size > 0 && _l_result8 > _size ) {
				throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + _size + " available and trying to assign " + _l_result8);
			}
		} catch (java.io.IOException ex) {
		}
		// A negative count reaches this allocation and throws NegativeArraySizeException.
		REQUEST_OPTION[] _result = new REQUEST_OPTION[_l_result8];
		for (int i = 0;i < _result.length; ++i) {
			_result[i] = REQUEST_OPTIONHelper.read(in);
		}
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, REQUEST_OPTION[] that) {
		// Writes the length prefix first so read knows how many elements follow; an empty array
		// writes just a count of 0.
		out.write_long(that.length);
		for (int i = 0;i < that.length; ++i) {
			REQUEST_OPTIONHelper.write(out, that[i]);
		}
	}

}
