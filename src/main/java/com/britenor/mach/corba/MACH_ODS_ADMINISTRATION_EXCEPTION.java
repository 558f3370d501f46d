/*
 * Defines a CORBA user exception that carries one errorMessage string; each constructor chooses
 * whether the base message is the repository id or a reason the caller supplies.
 */
package com.britenor.mach.corba;

public final class MACH_ODS_ADMINISTRATION_EXCEPTION extends org.omg.CORBA.UserException
{
	private static final long serialVersionUID = 1L;

	public MACH_ODS_ADMINISTRATION_EXCEPTION()
	{
		super(MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.id());
	}

	/**
	 * Starts empty, so an instance from the no-argument constructor still has a string to marshal.
	 */
	public String errorMessage = "";

	public MACH_ODS_ADMINISTRATION_EXCEPTION(String _reason, String errorMessage)
	{
		super(_reason);
		this.errorMessage = errorMessage;
	}

	public MACH_ODS_ADMINISTRATION_EXCEPTION(String errorMessage)
	{
		super(MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.id());
		this.errorMessage = errorMessage;
	}
}
