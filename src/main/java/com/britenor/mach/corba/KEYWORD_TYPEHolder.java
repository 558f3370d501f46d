/*
 * Streamable wrapper for one KEYWORD_TYPE in the public value field. _type, _read and _write
 * delegate to KEYWORD_TYPEHelper, and _write needs value non-null.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class KEYWORD_TYPEHolder
  implements Streamable
{
  public KEYWORD_TYPE value;

  public KEYWORD_TYPEHolder()
  {
  }

  public KEYWORD_TYPEHolder(KEYWORD_TYPE initialValue)
  {
    this.value = initialValue;
  }

  public TypeCode _type() { return KEYWORD_TYPEHelper.type(); }

  public void _read(InputStream i) {
    this.value = KEYWORD_TYPEHelper.read(i);
  }

  public void _write(OutputStream o) {
    KEYWORD_TYPEHelper.write(o, this.value);
  }
}
