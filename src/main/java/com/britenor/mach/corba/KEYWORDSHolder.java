/*
 * Streamable wrapper that keeps a KEYWORD_OBJECT array in the public value field. _type, _read and
 * _write all delegate to KEYWORDSHelper, and _read replaces value with a newly decoded array.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class KEYWORDSHolder
  implements Streamable
{
  public KEYWORD_OBJECT[] value;

  public KEYWORDSHolder()
  {
  }

  public KEYWORDSHolder(KEYWORD_OBJECT[] initialValue)
  {
    this.value = initialValue;
  }

  public TypeCode _type() { return KEYWORDSHelper.type(); }

  public void _read(InputStream i) {
    this.value = KEYWORDSHelper.read(i);
  }

  public void _write(OutputStream o) {
    KEYWORDSHelper.write(o, this.value);
  }
}
