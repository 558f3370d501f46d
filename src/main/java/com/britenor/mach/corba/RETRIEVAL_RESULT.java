/*
 * Data record of three VALUE fields, which RETRIEVAL_RESULTHelper encodes in declaration order.
 * All three fields start null under the no-argument constructor.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

final public class RETRIEVAL_RESULT implements IDLEntity {

	private static final long serialVersionUID = 1L;

	public VALUE expressionValue;

	public VALUE keywordValue;

	public VALUE uncertaintyValue;

	public RETRIEVAL_RESULT() {
	}

	public RETRIEVAL_RESULT(final VALUE expressionValue, final VALUE keywordValue, final VALUE uncertaintyValue) {
		this.expressionValue = expressionValue;
		this.keywordValue = keywordValue;
		this.uncertaintyValue = uncertaintyValue;
	}
}
