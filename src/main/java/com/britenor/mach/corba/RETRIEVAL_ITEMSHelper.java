/*
 * Marshals the RETRIEVAL_ITEMS sequence, which maps to a Java RETRIEVAL_ITEM array. On the wire it
 * is a length followed by each element encoded with RETRIEVAL_ITEMHelper. type() lazily caches an
 * alias TypeCode that wraps an unbounded sequence of the item struct. Before allocating the array,
 * read compares the declared length against what the stream reports as available.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class RETRIEVAL_ITEMSHelper {

	public static void insert(final Any a, final RETRIEVAL_ITEM[] that) {
		a.type(type());
		write(a.create_output_stream(), that);
	}

	public static RETRIEVAL_ITEM[] extract(final Any a) {
		// An Any whose TypeCode has the null kind holds no value, so extraction is refused with
		// BAD_OPERATION before anything is read.
		if (a.type().kind() == TCKind.tk_null) {
			throw new BAD_OPERATION("Can't extract from Any with null type.");
		}
		return read(a.create_input_stream());
	}

	private static volatile TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (RETRIEVAL_ITEMSHelper.class) {
				if (_type == null) {
					// A bound of 0 in create_sequence_tc makes the sequence unbounded. The item
					// struct layout is repeated inline from RETRIEVAL_ITEMHelper and has to be
					// kept identical to it.
					_type = ORB.init().create_alias_tc(RETRIEVAL_ITEMSHelper.id(), "RETRIEVAL_ITEMS",
							ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(RETRIEVAL_ITEMHelper.id(), "RETRIEVAL_ITEM",
									new StructMember[] { new StructMember("nullValue", ORB.init().get_primitive_tc(TCKind.from_int(8)), null),
											new StructMember("keyword", ORB.init().create_struct_tc(KEYWORD_OBJECTHelper.id(), "KEYWORD_OBJECT",
													new StructMember[] { new StructMember("nullValue",
															ORB.init().get_primitive_tc(TCKind.from_int(8)), null),
															new StructMember("name",
																	ORB.init().create_string_tc(0),
																	null),
															new StructMember("description",
																	ORB.init().create_string_tc(0), null),
															new StructMember("quantityType",
																	ORB.init().create_alias_tc(QUANTITY_TYPEHelper.id(), "QUANTITY_TYPE",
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
																			new String[] { "CHANNEL",
																					"PARAMETER",
																					"INTERNAL",
																					"NON_VALIDATED" }),
																	null),
															new StructMember("unit", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(),
																	"UNIT_TYPE", ORB.init().create_string_tc(0)),
																	null) }),
													null),
											new StructMember("unit", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(),
													"UNIT_TYPE", ORB.init().create_string_tc(0)),
													null),
											new StructMember("defaultUnits", ORB.init().create_alias_tc(UNIT_TYPEHelper.id(), "UNIT_TYPE",
													ORB.init().create_string_tc(0)), null),
											new StructMember("expression", ORB.init().create_alias_tc(EXPRESSION_TYPEHelper.id(),
													"EXPRESSION_TYPE", ORB.init().create_string_tc(0)), null),
											new StructMember("userEntry", ORB.init().create_string_tc(0), null)

										})));
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:com/britenor/mach/corba/RETRIEVAL_ITEMS:1.0";
	}

	public static RETRIEVAL_ITEM[] read(final InputStream _in) {
		RETRIEVAL_ITEM _result[] = null;
		int length = _in.read_long();

		try {
			// The check runs only when available() reports a positive count. For example, with
			// avail 100 and length 150 it throws MARSHAL, but when avail is 0, or the call throws
			// IOException, the length is used unchecked.
			final int avail = _in.available();

			if (avail > 0) {
				if (length > avail) {
					throw new MARSHAL(
							"Sequence length too large. Only " + avail + " available and trying to assign " + length);
				}
			}
		} catch (final IOException e) {
			// If this fails, ignore it and keep going.
		}

		// Elements are read one after another. A length of 0 yields an empty array and no element
		// reads.
		_result = new RETRIEVAL_ITEM[length];
		for (int _o = 0; _o < _result.length; ++_o) {
			_result[_o] = RETRIEVAL_ITEMHelper.read(_in);
		}

		return _result;
	}

	public static void write(final OutputStream _out, final RETRIEVAL_ITEM[] _s) {
		// The count is written first so that read can size its array. _s must be non-null because
		// its length is read directly.
		_out.write_long(_s.length);

		for (int _o = 0; _o < _s.length; ++_o) {
			RETRIEVAL_ITEMHelper.write(_out, _s[_o]);
		}

	}

}
