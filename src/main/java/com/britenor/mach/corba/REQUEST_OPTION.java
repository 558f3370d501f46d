/*
 * Holds one request option as a name and description string pair that can be passed across CORBA
 * calls.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

public final class REQUEST_OPTION implements IDLEntity {
	private static final long serialVersionUID = 1L;

	public REQUEST_OPTION() {
	}

	public String name = "";
	public String description = "";

	public REQUEST_OPTION(String name, String description) {
		this.name = name;
		this.description = description;
	}

} // class REQUEST_OPTION
