/*
 * Data struct for the IDL VALUE record. The no-argument constructor sets valueSource, unit and
 * stringValue to empty strings, while numericValue stays null and nullValue stays false.
 * VALUEHelper reads and writes the fields in the order they are declared here.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

public final class VALUE implements IDLEntity
{
  private static final long serialVersionUID = 1L;

public VALUE(){
    valueSource = "";
    unit = "";
    stringValue = "";
}
  public boolean nullValue = false;
  public String valueSource = null;
  public DOUBLE_TYPE numericValue = null;
  public String unit = null;
  public String stringValue = null;

  public VALUE (boolean _nullValue, String _valueSource, DOUBLE_TYPE _numericValue, String _unit, String _stringValue)
  {
    nullValue = _nullValue;
    valueSource = _valueSource;
    numericValue = _numericValue;
    unit = _unit;
    stringValue = _stringValue;
  }

}
