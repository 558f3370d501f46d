/*
 * CORBA user exception with one errorMessage string. Unless given a reason, it uses
 * BAD_DATA_SET_COORDINATEHelper's repository ID as the reason.
 */
package com.britenor.mach.corba;

public final class BAD_DATA_SET_COORDINATE extends org.omg.CORBA.UserException
{
	  private static final long serialVersionUID = 1L;

  public BAD_DATA_SET_COORDINATE ()
  {
    super(BAD_DATA_SET_COORDINATEHelper.id());
  }

  /**
   * BAD_DATA_SET_COORDINATEHelper.read overwrites this field with the string that follows the
   * repository ID on the stream.
   */
  public String errorMessage = "";

  public BAD_DATA_SET_COORDINATE (String _reason, String errorMessage)
  {
    super(_reason);
    this.errorMessage = errorMessage;
  }

  public BAD_DATA_SET_COORDINATE (String errorMessage)
  {
    super(BAD_DATA_SET_COORDINATEHelper.id());
    this.errorMessage = errorMessage;
  }


}
