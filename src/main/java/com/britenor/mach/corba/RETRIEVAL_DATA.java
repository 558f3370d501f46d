/*
 * Pairs retrieved items with error message strings in one CORBA struct; the no-argument
 * constructor leaves both arrays null.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

public final class RETRIEVAL_DATA implements IDLEntity {
	private static final long serialVersionUID = 1L;

	public RETRIEVAL_DATA() {
	}

	public RETRIEVAL_ITEM[] retrievalItems;
	public String[] errorMessages;

	public RETRIEVAL_DATA(RETRIEVAL_ITEM[] retrievalItems, String[] errorMessages) {
		this.retrievalItems = retrievalItems;
		this.errorMessages = errorMessages;
	}

} // class RETRIEVAL_DATA
