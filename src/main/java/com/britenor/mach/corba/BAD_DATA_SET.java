/*
 * CORBA user exception carrying one errorMessage string. By default its reason is the repository
 * ID from BAD_DATA_SETHelper.
 */
package com.britenor.mach.corba;

public final class BAD_DATA_SET extends org.omg.CORBA.UserException
{
	  private static final long serialVersionUID = 1L;

  public BAD_DATA_SET ()
  {
    super(BAD_DATA_SETHelper.id());
  }

  /**
   * Filled in by BAD_DATA_SETHelper.read after the no-argument constructor has run.
   */
  public String errorMessage = "";

  public BAD_DATA_SET (String _reason, String errorMessage)
  {
    super(_reason);
    this.errorMessage = errorMessage;
  }

  public BAD_DATA_SET (String errorMessage)
  {
    super(BAD_DATA_SETHelper.id());
    this.errorMessage = errorMessage;
  }


}
