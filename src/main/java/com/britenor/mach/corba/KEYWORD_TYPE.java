/*
 * Enumeration class with four shared instances, CHANNEL, PARAMETER, INTERNAL and NON_VALIDATED,
 * mapped to the integers 0 to 3. from_int turns an integer into the shared instance and throws
 * BAD_PARAM for anything else.
 */
package com.britenor.mach.corba;

import java.io.ObjectStreamException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class KEYWORD_TYPE
  implements IDLEntity
{
  private static final long serialVersionUID = 1L;
  private int value = -1;
  public static final int _CHANNEL = 0;
  public static final KEYWORD_TYPE CHANNEL = new KEYWORD_TYPE(0);
  public static final int _PARAMETER = 1;
  public static final KEYWORD_TYPE PARAMETER = new KEYWORD_TYPE(1);
  public static final int _INTERNAL = 2;
  public static final KEYWORD_TYPE INTERNAL = new KEYWORD_TYPE(2);
  public static final int _NON_VALIDATED = 3;
  public static final KEYWORD_TYPE NON_VALIDATED = new KEYWORD_TYPE(3);

  public int value()
  {
    return this.value;
  }

  public static KEYWORD_TYPE from_int(int value) {
    switch (value) {
    case 0:
      return CHANNEL;
    case 1:
      return PARAMETER;
    case 2:
      return INTERNAL;
    case 3:
      return NON_VALIDATED;
    }
    throw new BAD_PARAM();
  }

  public String toString()
  {
    switch (this.value)
    {
    case 0:
      return "CHANNEL";
    case 1:
      return "PARAMETER";
    case 2:
      return "INTERNAL";
    case 3:
      return "NON_VALIDATED";
    }
    throw new BAD_PARAM();
  }

  protected KEYWORD_TYPE(int _value)
  {
    this.value = _value;
  }

  /**
   * Routes Java deserialization through from_int, so the shared constant replaces the deserialized
   * copy and == comparisons keep working.
   */
  Object readResolve() throws ObjectStreamException
  {
    return from_int(value());
  }
}
