/*
 * Streamable wrapper for a String array in the public value field. _type, _read and _write
 * delegate to KEYWORD_STRINGSHelper, and _read replaces value with a new array.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class KEYWORD_STRINGSHolder
  implements Streamable
{
  public String[] value;

  public KEYWORD_STRINGSHolder()
  {
  }

  public KEYWORD_STRINGSHolder(String[] initialValue)
  {
    this.value = initialValue;
  }

  public TypeCode _type() { return KEYWORD_STRINGSHelper.type(); }

  public void _read(InputStream i) {
    this.value = KEYWORD_STRINGSHelper.read(i);
  }

  public void _write(OutputStream o) {
    KEYWORD_STRINGSHelper.write(o, this.value);
  }
}
