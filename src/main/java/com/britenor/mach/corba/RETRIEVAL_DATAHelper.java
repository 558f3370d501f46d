/*
 * Marshals a RETRIEVAL_DATA struct to and from CORBA streams and Any values. type() builds a
 * struct TypeCode lazily, once, and caches it; that TypeCode nests the full layout of the item
 * sequence and of the error-message sequence. insert stamps an Any with the TypeCode before
 * writing, and extract decodes from the Any and then closes its stream. read and write handle the
 * two members in one fixed order, passing each one to its sequence helper, and that order has to
 * match both the TypeCode's member order and the peer's encoding.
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

abstract public class RETRIEVAL_DATAHelper {
	/**
	 * The cached TypeCode is volatile so that a thread passing the first null check in type() sees
	 * a fully built object once another thread has assigned it.
	 */
	private static volatile TypeCode _type;

	/**
	 * This is double-checked locking. The outer check skips the lock once the TypeCode exists, and
	 * the inner check stops two threads that both saw null from building it twice.
	 */
	public static TypeCode type() {
		if (_type == null) {
			synchronized (RETRIEVAL_DATAHelper.class) {
				if (_type == null) {
					// The nested item and keyword layout is written out again here rather than
					// taken from RETRIEVAL_ITEMSHelper.type(), so any member change there has to
					// be repeated here.
					_type = ORB.init().create_struct_tc(RETRIEVAL_DATAHelper.id(), "RETRIEVAL_DATA",

							new StructMember[] {

									new StructMember("retrievalItems", ORB.init().create_alias_tc(RETRIEVAL_ITEMSHelper.id(), "RETRIEVAL_ITEMS",
											ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(RETRIEVAL_ITEMHelper.id(), "RETRIEVAL_ITEM",
													new StructMember[] {
															new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null),
															new StructMember("keyword",
																	ORB.init().create_struct_tc(KEYWORD_OBJECTHelper.id(), "KEYWORD_OBJECT",
																			new StructMember[] { new StructMember("nullValue",
																					ORB.init().get_primitive_tc(TCKind.from_int(8)),
																					null), new StructMember("name",
																							ORB.init().create_string_tc(0), null),
																					new StructMember("description",
																							ORB.init().create_string_tc(0), null),
																					new StructMember("quantityType", ORB.init()
																							.create_alias_tc(QUANTITY_TYPEHelper.id(), "QUANTITY_TYPE",
																									ORB.init().create_string_tc(0)),
																							null),
																					new StructMember("aliases",
																							ORB.init().create_alias_tc(
																									ALIASES_TYPEHelper.id(),
																									"ALIASES_TYPE",
																									ORB.init().create_sequence_tc(0,
																											ORB.init().create_string_tc(0))),
																							null),
																					new StructMember("keywordType",
																							ORB.init().create_enum_tc(
																									KEYWORD_TYPEHelper.id(),
																									"KEYWORD_TYPE",
																									new String[] { "CHANNEL", "PARAMETER",
																											"INTERNAL",
																											"NON_VALIDATED" }),
																							null),
																					new StructMember("unit", ORB.init().create_alias_tc(
																							UNIT_TYPEHelper.id(), "UNIT_TYPE",
																							ORB.init().create_string_tc(0)),
																							null) }),
																	null),
															new StructMember("unit", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(),
																	"UNIT_TYPE", ORB.init().create_string_tc(0)), null),
															new StructMember("defaultUnits", ORB.init().create_alias_tc(
																	UNIT_TYPEHelper.id(), "UNIT_TYPE",
																	ORB.init().create_string_tc(0)), null),
															new StructMember("expression",
																	ORB.init().create_alias_tc(
																			EXPRESSION_TYPEHelper.id(),
																			"EXPRESSION_TYPE",
																			ORB.init().create_string_tc(0)),
																	null),
															new StructMember("userEntry",
																	ORB.init().create_string_tc(0), null)
													}))),
													null),

									new StructMember("errorMessages", ORB.init().create_alias_tc(ERROR_MESSAGESHelper.id(), "ERROR_MESSAGES",
											ORB.init().create_sequence_tc(0, ORB.init().create_string_tc(0))),
											null) });
				}
			}
		}
		return _type;
	}

	public static void insert(final Any any, final RETRIEVAL_DATA s) {
		// The type is set before the write so that the Any carries the struct TypeCode along with
		// the encoded members.
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static RETRIEVAL_DATA extract(final Any any) {
		RETRIEVAL_DATA result = null;
		// The finally block closes the stream even when read throws. An IOException from close is
		// rethrown unchecked and replaces any exception read had raised.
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
		return "IDL:com/britenor/mach/corba/RETRIEVAL_DATA:1.0";
	}

	/**
	 * Members are read as retrievalItems and then errorMessages, the same order write emits them,
	 * and swapping either side would misread the stream.
	 */
	public static RETRIEVAL_DATA read(final InputStream in) {
		final RETRIEVAL_DATA result = new RETRIEVAL_DATA();
		result.retrievalItems = RETRIEVAL_ITEMSHelper.read(in);
		result.errorMessages = ERROR_MESSAGESHelper.read(in);
		return result;
	}

	/**
	 * s is dereferenced directly, so it must be non-null.
	 */
	public static void write(final OutputStream out, final RETRIEVAL_DATA s) {
		RETRIEVAL_ITEMSHelper.write(out, s.retrievalItems);
		ERROR_MESSAGESHelper.write(out, s.errorMessages);
	}

}
