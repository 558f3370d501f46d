/*
 * Data carrier with three string arrays: parameters, channels and errorMessages.
 * KEYWORDS_RESULTHelper marshals them in that order, and the no-argument constructor leaves all
 * three null.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

public final class KEYWORDS_RESULT
  implements IDLEntity
{
  private static final long serialVersionUID = 1L;
  public String[] parameters;
  public String[] channels;
  public String[] errorMessages;

  public KEYWORDS_RESULT()
  {
  }

  public KEYWORDS_RESULT(String[] _parameters, String[] _channels, String[] _errorMessages)
  {
    this.parameters = _parameters;
    this.channels = _channels;
    this.errorMessages = _errorMessages;
  }
}
