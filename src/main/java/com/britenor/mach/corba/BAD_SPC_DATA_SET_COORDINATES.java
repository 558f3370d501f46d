package com.britenor.mach.corba;

/** 
 * Raised when the SPC data set coordinates are not valid.
 */  
public final class BAD_SPC_DATA_SET_COORDINATES extends org.omg.CORBA.UserException
{
  /**
   * Fixed so that the Java serialized form stays compatible while the fields stay the same.
   */
  private static final long serialVersionUID = 1L;
  
  public BAD_SPC_DATA_SET_COORDINATES()
  {
    super( BAD_SPC_DATA_SET_COORDINATESHelper.id() );
  }

  /**
   * Indicates what is wrong with the SPC data set coordinates.
   */
  public String errorMessage = "";

  /**
   * The Helper's read uses this constructor and passes the repository id it read from the stream
   * as the reason.
   */
  public BAD_SPC_DATA_SET_COORDINATES(
      String _reason,
      String errorMessage )
  {
    super( _reason );
    this.errorMessage = errorMessage;
  }

  /**
   * The reason defaults to the repository id, as in the no-argument constructor.
   */
  public BAD_SPC_DATA_SET_COORDINATES(
      String errorMessage )
  {
    super( BAD_SPC_DATA_SET_COORDINATESHelper.id() );
    this.errorMessage = errorMessage;
  }

}
