/*
 * CORBA user exception with one errorMessage string. By default its reason is
 * BAD_DATA_SET_COORDINATESHelper's repository ID, and the two-argument constructor substitutes a
 * caller's reason.
 */
package com.britenor.mach.corba;

public final class BAD_DATA_SET_COORDINATES extends org.omg.CORBA.UserException
{
	  private static final long serialVersionUID = 1L;

  public BAD_DATA_SET_COORDINATES ()
  {
    super(BAD_DATA_SET_COORDINATESHelper.id());
  }

  /**
   * Starts as an empty string and is overwritten by BAD_DATA_SET_COORDINATESHelper.read when the
   * exception is decoded.
   */
  public String errorMessage = "";

  public BAD_DATA_SET_COORDINATES (String _reason, String errorMessage)
  {
    super(_reason);
    this.errorMessage = errorMessage;
  }

  public BAD_DATA_SET_COORDINATES (String errorMessage)
  {
    super(BAD_DATA_SET_COORDINATESHelper.id());
    this.errorMessage = errorMessage;
  }


}
