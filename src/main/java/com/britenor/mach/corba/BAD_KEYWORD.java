/*
 * CORBA user exception holding one errorMessage string. Its default reason is the repository ID
 * from BAD_KEYWORDHelper.
 */
package com.britenor.mach.corba;

public final class BAD_KEYWORD extends org.omg.CORBA.UserException
{
	  private static final long serialVersionUID = 1L;

  public BAD_KEYWORD ()
  {
    super(BAD_KEYWORDHelper.id());
  }

  /**
   * Overwritten by BAD_KEYWORDHelper.read from the string that follows the repository ID.
   */
  public String errorMessage = "";

  public BAD_KEYWORD (String _reason, String errorMessage)
  {
    super(_reason);
    this.errorMessage = errorMessage;
  }

  public BAD_KEYWORD (String errorMessage)
  {
    super(BAD_KEYWORDHelper.id());
    this.errorMessage = errorMessage;
  }


}
