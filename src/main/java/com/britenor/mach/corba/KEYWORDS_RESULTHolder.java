/*
 * Streamable wrapper for one KEYWORDS_RESULT in the public value field, delegating _type, _read
 * and _write to KEYWORDS_RESULTHelper. _read replaces value with a freshly built object, and
 * _write passes value straight to the helper, which needs it non-null.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class KEYWORDS_RESULTHolder
  implements Streamable
{
  public KEYWORDS_RESULT value;

  public KEYWORDS_RESULTHolder()
  {
  }

  public KEYWORDS_RESULTHolder(KEYWORDS_RESULT initialValue)
  {
    this.value = initialValue;
  }

  public TypeCode _type() { return KEYWORDS_RESULTHelper.type(); }

  public void _read(InputStream i) {
    this.value = KEYWORDS_RESULTHelper.read(i);
  }

  public void _write(OutputStream o) {
    KEYWORDS_RESULTHelper.write(o, this.value);
  }
}
