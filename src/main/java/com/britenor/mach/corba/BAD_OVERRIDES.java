/*
 * CORBA user exception carrying one errorMessage string. Both constructors that take no reason use
 * BAD_OVERRIDESHelper's repository ID as the reason.
 */
package com.britenor.mach.corba;

public final class BAD_OVERRIDES extends org.omg.CORBA.UserException
{
	  private static final long serialVersionUID = 1L;

  public BAD_OVERRIDES ()
  {
    super(BAD_OVERRIDESHelper.id());
  }

  /**
   * Remains an empty string unless a constructor or a reader assigns a message.
   */
  public String errorMessage = "";

  public BAD_OVERRIDES (String _reason, String errorMessage)
  {
    super(_reason);
    this.errorMessage = errorMessage;
  }

  public BAD_OVERRIDES (String errorMessage)
  {
    super(BAD_OVERRIDESHelper.id());
    this.errorMessage = errorMessage;
  }


}
