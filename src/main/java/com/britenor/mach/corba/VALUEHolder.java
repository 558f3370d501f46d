/*
 * Holds a VALUE for out and inout parameters. value starts null, and streaming and the type code
 * come from VALUEHelper, so this class keeps that helper's field order.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VALUEHolder implements Streamable
{
  public VALUE value = null;

  public VALUEHolder ()
  {
  }

  public VALUEHolder (VALUE initialValue)
  {
    value = initialValue;
  }

  public TypeCode _type ()
  {
    return VALUEHelper.type ();
  }

  public void _read (InputStream i)
  {
    value = VALUEHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    VALUEHelper.write (o, value);
  }

}
