/*
 * Wraps a mutable RETRIEVAL_ITEM array as a Streamable. _read replaces value with a fresh decode,
 * and _write encodes the current array through RETRIEVAL_ITEMSHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class RETRIEVAL_ITEMSHolder implements Streamable {

	/**
	 * Stays null until it is set by the one-argument constructor or by _read.
	 */
	public RETRIEVAL_ITEM[] value;

	public RETRIEVAL_ITEMSHolder() {
	}

	public RETRIEVAL_ITEMSHolder(final RETRIEVAL_ITEM[] initial) {
		value = initial;
	}

	public TypeCode _type() {
		return RETRIEVAL_ITEMSHelper.type();
	}

	public void _read(final InputStream i) {
		value = RETRIEVAL_ITEMSHelper.read(i);
	}

	public void _write(final OutputStream o) {
		RETRIEVAL_ITEMSHelper.write(o, value);
	}

}
