package com.britenor.mach.corba;

/** 
 * Raised when the UUT is not valid.
 */  
public final class BAD_UUT extends org.omg.CORBA.UserException
{
  /**
   * Fixed so that the Java serialized form stays compatible while the fields stay the same.
   */
  private static final long serialVersionUID = 1L;
  
  public BAD_UUT()
  {
    super( BAD_UUTHelper.id() );
  }

  /**
   * Indicates what is wrong with the UUT.
   */
  public String errorMessage = "";

  /**
   * Used by BAD_UUTHelper.read, with the repository id read from the stream as the reason.
   */
  public BAD_UUT(
      String _reason,
      String errorMessage )
  {
    super( _reason );
    this.errorMessage = errorMessage;
  }

  /**
   * The reason defaults to the repository id.
   */
  public BAD_UUT(
      String errorMessage )
  {
    super( BAD_UUTHelper.id() );
    this.errorMessage = errorMessage;
  }

}
