/*
 * Wraps a mutable RETRIEVAL_DATA as a Streamable. _read replaces value with a fresh decode, and
 * _write encodes the current value through RETRIEVAL_DATAHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RETRIEVAL_DATAHolder implements Streamable {

	/**
	 * Stays null until it is set by the one-argument constructor or by _read.
	 */
	public RETRIEVAL_DATA value;

	public RETRIEVAL_DATAHolder() {
	}

	public RETRIEVAL_DATAHolder(final RETRIEVAL_DATA initial) {
		value = initial;
	}

	public TypeCode _type() {
		return RETRIEVAL_DATAHelper.type();
	}

	public void _read(final InputStream i) {
		value = RETRIEVAL_DATAHelper.read(i);
	}

	public void _write(final OutputStream o) {
		RETRIEVAL_DATAHelper.write(o, value);
	}

}
