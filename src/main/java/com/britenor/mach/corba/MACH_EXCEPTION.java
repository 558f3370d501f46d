/*
 * CORBA user exception carrying an errorMessage string. The no-argument and one-argument
 * constructors pass MACH_EXCEPTIONHelper's repository id to UserException as the reason, while the
 * two-argument one passes the caller's reason.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.UserException;

public final class MACH_EXCEPTION extends UserException
{
  private static final long serialVersionUID = 1L;

  public MACH_EXCEPTION()
  {
    super(MACH_EXCEPTIONHelper.id());
  }

  public String errorMessage = "";

  public MACH_EXCEPTION(String _reason, String _errorMessage)
  {
    super(_reason);
    this.errorMessage = _errorMessage;
  }

  public MACH_EXCEPTION(String _errorMessage) {
    super(MACH_EXCEPTIONHelper.id());
    this.errorMessage = _errorMessage;
  }
}
