/*
 * CORBA user exception carrying one errorMessage string. Its reason is the repository ID from
 * ACCESS_DENIEDHelper unless the two-argument constructor supplies one.
 */
package com.britenor.mach.corba;

public final class ACCESS_DENIED extends org.omg.CORBA.UserException
{
	  private static final long serialVersionUID = 1L;

  public ACCESS_DENIED ()
  {
    super(ACCESS_DENIEDHelper.id());
  }

  /**
   * ACCESS_DENIEDHelper.read builds the exception with the no-argument constructor, then
   * overwrites this field from the stream.
   */
  public String errorMessage = "";

  public ACCESS_DENIED (String _reason, String errorMessage)
  {
    super(_reason);
    this.errorMessage = errorMessage;
  }

  public ACCESS_DENIED (String errorMessage)
  {
    super(ACCESS_DENIEDHelper.id());
    this.errorMessage = errorMessage;
  }


}
