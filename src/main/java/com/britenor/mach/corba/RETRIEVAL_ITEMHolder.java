package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class RETRIEVAL_ITEMHolder implements Streamable {

	public RETRIEVAL_ITEM value;

	public RETRIEVAL_ITEMHolder() {
	}

	public RETRIEVAL_ITEMHolder(final RETRIEVAL_ITEM initial) {
		value = initial;
	}

	public TypeCode _type() {
		return RETRIEVAL_ITEMHelper.type();
	}

	public void _read(final InputStream i) {
		value = RETRIEVAL_ITEMHelper.read(i);
	}

	public void _write(final OutputStream o) {
		RETRIEVAL_ITEMHelper.write(o, value);
	}

}
