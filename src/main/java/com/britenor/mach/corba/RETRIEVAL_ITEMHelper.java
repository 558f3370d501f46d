/*
 * Encodes and decodes a single RETRIEVAL_ITEM on CORBA streams and in Any values. read and write
 * walk the six members in one fixed order: nullValue, then keyword through KEYWORD_OBJECTHelper,
 * then four strings. That order has to match the struct TypeCode that type() builds lazily and
 * caches. insert sets the Any's type before writing, and extract reads the item back and closes
 * the stream.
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

abstract public class RETRIEVAL_ITEMHelper {
	/**
	 * Kept volatile so that the double-checked locking in type() never exposes a half-built
	 * TypeCode.
	 */
	private static volatile TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (RETRIEVAL_ITEMHelper.class) {
				if (_type == null) {
					// The KEYWORD_OBJECT layout, including the four enum labels, is built inline,
					// so it has to stay in step with KEYWORD_OBJECTHelper. The order of the labels
					// fixes the index each label is encoded as.
					_type = ORB.init().create_struct_tc(RETRIEVAL_ITEMHelper.id(), "RETRIEVAL_ITEM",

							new StructMember[] { new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null), new StructMember("keyword",
									ORB.init().create_struct_tc(KEYWORD_OBJECTHelper.id(), "KEYWORD_OBJECT",
											new StructMember[] { new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null),
													new StructMember("name", ORB.init().create_string_tc(0), null),
													new StructMember("description", ORB.init().create_string_tc(0), null),
													new StructMember("quantityType", ORB.init().create_alias_tc(QUANTITY_TYPEHelper.id(), "QUANTITY_TYPE", ORB.init().create_string_tc(0)),
															null),
													new StructMember("aliases", ORB.init().create_alias_tc(ALIASES_TYPEHelper.id(), "ALIASES_TYPE", ORB.init().create_sequence_tc(0, ORB.init().create_string_tc(0))), null),
													new StructMember("keywordType", ORB.init().create_enum_tc(KEYWORD_TYPEHelper.id(), "KEYWORD_TYPE",
															new String[] { "CHANNEL",
																	"PARAMETER",
																	"INTERNAL",
																	"NON_VALIDATED" }),
															null),
													new StructMember("unit", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(), "UNIT_TYPE", ORB.init().create_string_tc(0)), null) }),
									null),
									new StructMember("unit", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(), "UNIT_TYPE", ORB.init().create_string_tc(0)), null),
									new StructMember("defaultUnits", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(), "UNIT_TYPE", ORB.init().create_string_tc(0)), null),
									new StructMember("expression", ORB.init().create_alias_tc(EXPRESSION_TYPEHelper.id(), "EXPRESSION_TYPE", ORB.init().create_string_tc(0)), null),
									new StructMember("userEntry", ORB.init().create_string_tc(0), null) });
				}
			}
		}
		return _type;
	}

	public static void insert(final Any any, final RETRIEVAL_ITEM s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static RETRIEVAL_ITEM extract(final Any any) {
		RETRIEVAL_ITEM result = null;
		// The stream is closed even if read throws. A close failure becomes a RuntimeException
		// that overrides any exception read raised.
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
		return "IDL:com/britenor/mach/corba/RETRIEVAL_ITEM:1.0";
	}

	public static RETRIEVAL_ITEM read(final InputStream in) {
		final RETRIEVAL_ITEM result = new RETRIEVAL_ITEM();
		// Each read mirrors write field for field. unit, defaultUnits and expression are string
		// aliases in the TypeCode but travel as plain strings.
		result.nullValue = in.read_boolean();
		result.keyword = KEYWORD_OBJECTHelper.read(in);
		result.unit = in.read_string();
		result.defaultUnits = in.read_string();
		result.expression = in.read_string();
		result.userEntry = in.read_string();
		return result;
	}

	public static void write(final OutputStream out, final RETRIEVAL_ITEM s) {
		out.write_boolean(s.nullValue);
		KEYWORD_OBJECTHelper.write(out, s.keyword);
		// No defaulting happens here, so the fields go out exactly as the caller set them.
		final String unit = s.unit;
		out.write_string(unit);
		final String defaultUnits = s.defaultUnits;
		out.write_string(defaultUnits);
		final String expression = s.expression;
		out.write_string(expression);
		final String userEntry = s.userEntry;
		out.write_string(userEntry);
	}

}
