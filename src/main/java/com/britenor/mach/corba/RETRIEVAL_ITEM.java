/*
 * Data record for one retrieval item, whose public fields RETRIEVAL_ITEMHelper reads and writes in
 * declaration order.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

final public class RETRIEVAL_ITEM implements IDLEntity {

	private static final long serialVersionUID = 1L;

	public boolean nullValue;

	public KEYWORD_OBJECT keyword;

	/**
	 * The four strings start empty only under the no-argument constructor. The other constructor
	 * stores whatever it receives, and keyword has no default.
	 */
	public String unit = "";

	public String defaultUnits = "";

	public String expression = "";

	public String userEntry = "";

	public RETRIEVAL_ITEM() {
	}

	public RETRIEVAL_ITEM(final boolean nullValue, final KEYWORD_OBJECT keyword, final String unit,
						  final String defaultUnits, final String expression, final String userEntry) {
		this.nullValue = nullValue;
		this.keyword = keyword;
		this.unit = unit;
		this.defaultUnits = defaultUnits;
		this.expression = expression;
		this.userEntry = userEntry;
	}
}
