/*
 * Defines a CORBA user exception carrying one errorMessage string. The no-argument and
 * one-argument constructors use the repository id as the base message; the two-argument form uses
 * the given reason.
 */
package com.britenor.mach.corba;

public final class MISSING_DATA_SET_COORDINATES extends org.omg.CORBA.UserException
{
	private static final long serialVersionUID = 1L;

	public MISSING_DATA_SET_COORDINATES()
	{
		super(MISSING_DATA_SET_COORDINATESHelper.id());
	}

	/**
	 * Defaults to empty, so a no-argument instance still has a message string.
	 */
	public String errorMessage = "";

	public MISSING_DATA_SET_COORDINATES(String _reason, String errorMessage)
	{
		super(_reason);
		this.errorMessage = errorMessage;
	}

	public MISSING_DATA_SET_COORDINATES(String errorMessage)
	{
		super(MISSING_DATA_SET_COORDINATESHelper.id());
		this.errorMessage = errorMessage;
	}
}
