/*
 * Streamable wrapper for one KEYWORD_OBJECT in the public value field. _type, _read and _write
 * delegate to KEYWORD_OBJECTHelper, and _read replaces value with a newly decoded struct.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class KEYWORD_OBJECTHolder
  implements Streamable
{
  public KEYWORD_OBJECT value;

  public KEYWORD_OBJECTHolder()
  {
  }

  public KEYWORD_OBJECTHolder(KEYWORD_OBJECT initialValue)
  {
    this.value = initialValue;
  }

  public TypeCode _type() { return KEYWORD_OBJECTHelper.type(); }

  public void _read(InputStream i) {
    this.value = KEYWORD_OBJECTHelper.read(i);
  }

  public void _write(OutputStream o) {
    KEYWORD_OBJECTHelper.write(o, this.value);
  }
}
