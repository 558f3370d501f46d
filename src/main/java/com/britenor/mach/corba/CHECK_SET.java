package com.britenor.mach.corba;

/** 
 * Set of expressions for a single check.
 */  
public final class CHECK_SET implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  /**
   * Leaves expressions null, so it must be assigned before CHECK_SETHelper.write reads its length.
   */
  public CHECK_SET()
  {
  }

  /**
   * A key of a check that the expressions belong to.
   */
  public String checkName = "";

  /**
   * Expressions associated with the check.
   */
  public String[] expressions;

  /**
   * Both arguments are stored as given; the array is not copied.
   */
  public CHECK_SET(
      String checkName,
      String[] expressions )
  {
    this.checkName = checkName;
    this.expressions = expressions;
  }

}
