package com.calvato.corbafileserver.generated;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for a byte sequence that is sent or received through a CORBA
 * channel.
 */
public final class DS_BYTEHolder implements Streamable {
	/**
	 * The only data field of this streamable This field contains the data to
	 * send or received.
	 */
	public byte[] value = null;

	public DS_BYTEHolder() {
	}

	/**
	 * Keeps the given array itself rather than a copy. Null is allowed and is also the default.
	 */
	public DS_BYTEHolder(byte[] initialValue) {
		value = initialValue;
	}

	/**
	 * Replaces value with the array decoded by DS_BYTEHelper.
	 */
	public void _read(InputStream i) {
		value = DS_BYTEHelper.read(i);
	}

	public void _write(OutputStream o) {
		DS_BYTEHelper.write(o, value);
	}

	public TypeCode _type() {
		return DS_BYTEHelper.type();
	}
}
