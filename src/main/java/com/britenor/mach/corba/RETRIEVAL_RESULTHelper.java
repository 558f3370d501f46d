/*
 * Marshals RETRIEVAL_RESULT, a struct of three VALUE members, to and from CORBA streams and Any
 * values. read and write pass each member to VALUEHelper in the order expressionValue,
 * keywordValue, uncertaintyValue. That order must match the struct TypeCode built by type(), which
 * is created once under double-checked locking and cached in a volatile field. insert stamps an
 * Any with that TypeCode before writing, and extract reads the result back and closes the Any's
 * stream.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class RETRIEVAL_RESULTHelper {

	/**
	 * Kept volatile so that threads skipping the lock in type() see a fully constructed TypeCode.
	 */
	private static volatile TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (RETRIEVAL_RESULTHelper.class) {
				if (_type == null) {
					// The VALUE layout is spelled out once per member, three times in all.
					// numericValue is a value box, a valuetype that allows a null value on the
					// wire, rather than a bare primitive.
					_type = ORB.init().create_struct_tc(RETRIEVAL_RESULTHelper.id(), "RETRIEVAL_RESULT",

							new StructMember[] { new StructMember("expressionValue", ORB.init().create_struct_tc(VALUEHelper.id(), "VALUE",
									new StructMember[] { new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null),
											new StructMember("valueSource",
													ORB.init().create_alias_tc(VALUE_SOURCEHelper.id(), "VALUE_SOURCE", ORB.init().create_string_tc(0)),
													null),
											new StructMember("numericValue", ORB.init().create_value_box_tc(DOUBLE_TYPEHelper.id(), "DOUBLE_TYPE",
													ORB.init().get_primitive_tc(
															TCKind.from_int(7))),
													null),
											new StructMember("unit", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(), "UNIT_TYPE", ORB.init().create_string_tc(0)), null),
											new StructMember("stringValue", ORB.init().create_string_tc(0), null) }),
									null),
									new StructMember("keywordValue", ORB.init().create_struct_tc(VALUEHelper.id(), "VALUE",
											new StructMember[] { new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null),

													new StructMember("valueSource",
															ORB.init().create_alias_tc(VALUE_SOURCEHelper.id(), "VALUE_SOURCE", ORB.init().create_string_tc(0)),

															null),

													new StructMember("numericValue", ORB.init().create_value_box_tc(DOUBLE_TYPEHelper.id(),
															"DOUBLE_TYPE",
															ORB.init().get_primitive_tc(TCKind.from_int(7))), null),
													new StructMember("unit",
															ORB.init().create_alias_tc(UNIT_TYPEHelper.id(), "UNIT_TYPE",
																	ORB.init().create_string_tc(0)),
															null),
													new StructMember("stringValue", ORB.init().create_string_tc(0), null) }),
											null),
									new StructMember("uncertaintyValue", ORB.init().create_struct_tc(VALUEHelper.id(), "VALUE",
											new StructMember[] { new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null),

													new StructMember("valueSource",
															ORB.init().create_alias_tc(VALUE_SOURCEHelper.id(), "VALUE_SOURCE", ORB.init().create_string_tc(0)),
															null),

													new StructMember("numericValue", ORB.init().create_value_box_tc(DOUBLE_TYPEHelper.id(), "DOUBLE_TYPE",
															ORB.init().get_primitive_tc(TCKind.from_int(7))), null),
													new StructMember("unit",
															ORB.init().create_alias_tc(UNIT_TYPEHelper.id(),
																	"UNIT_TYPE",
																	ORB.init().create_string_tc(0)),
															null),
													new StructMember("stringValue", ORB.init().create_string_tc(0), null) }),

											null) });
				}
			}
		}
		return _type;
	}

	public static void insert(final Any any, final RETRIEVAL_RESULT s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static RETRIEVAL_RESULT extract(final Any any) {
		// close runs even when read throws. An IOException from close is wrapped as a
		// RuntimeException and replaces any error read raised.
		RETRIEVAL_RESULT result = null;
		final InputStream in = any.create_input_stream();
		try {
			result = read(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("Unexpected exception " + e.toString());
			}
		}
		return result;
	}

	public static String id() {
		return "IDL:com/britenor/mach/corba/RETRIEVAL_RESULT:1.0";
	}

	/**
	 * Three consecutive VALUE reads; any change to their count or order must be made in write as
	 * well.
	 */
	public static RETRIEVAL_RESULT read(final InputStream in) {
		final RETRIEVAL_RESULT result = new RETRIEVAL_RESULT();
		result.expressionValue = VALUEHelper.read(in);
		result.keywordValue = VALUEHelper.read(in);
		result.uncertaintyValue = VALUEHelper.read(in);
		return result;
	}

	/**
	 * s and its three members go to VALUEHelper as they are, since this method does no null
	 * handling.
	 */
	public static void write(final OutputStream out, final RETRIEVAL_RESULT s) {
		VALUEHelper.write(out, s.expressionValue);
		VALUEHelper.write(out, s.keywordValue);
		VALUEHelper.write(out, s.uncertaintyValue);
	}

}
