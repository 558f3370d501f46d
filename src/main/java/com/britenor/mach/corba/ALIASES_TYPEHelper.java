/*
 * Marshals a String array as the ALIASES_TYPE alias, an unbounded sequence of unbounded strings.
 * write sends the element count as a long and then each string, and read consumes the same layout.
 * insert and extract wrap these for Any values, and type() builds the TypeCode lazily, only once.
 */
package com.britenor.mach.corba;

abstract public class ALIASES_TYPEHelper
{
  public static void insert (org.omg.CORBA.Any a, String[] that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static String[] extract (org.omg.CORBA.Any a)
  {
    // An Any whose type kind is tk_null holds no value, so extraction fails with BAD_OPERATION
    // instead of reading the stream.
    if ( a.type().kind() == org.omg.CORBA.TCKind.tk_null )
      throw new org.omg.CORBA.BAD_OPERATION( "Can't extract from Any with null type." );
    return read (a.create_input_stream ());
  }

  /**
   * Volatile for the same double-checked locking as in the exception helpers.
   */
  private static volatile org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (com.britenor.mach.corba.ALIASES_TYPEHelper.class)
      {
        if (_type == null)
          _type = org.omg.CORBA.ORB.init().create_alias_tc(com.britenor.mach.corba.ALIASES_TYPEHelper.id(),
				"ALIASES_TYPE",
				org.omg.CORBA.ORB
				.init().create_sequence_tc(0, 
				org.omg.CORBA.ORB.init().create_string_tc(0)));

      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:com/britenor/mach/corba/ALIASES_TYPE:1.0";
  }

  public static String[] read (org.omg.CORBA.portable.InputStream istream)
  {
	int _len0 = istream.read_long ();
	try {
		// This guards against an oversized count. With 20 bytes available and a count of 50,
		// MARSHAL is thrown before the array is allocated. When available() reports 0 or throws
		// IOException, the check is skipped.
		int cnt = istream.available();
		if (cnt > 0 && _len0 > cnt) throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only "+cnt+" available and trying to assign "+_len0);
	} catch (java.io.IOException ex) {}
    String value[] = new String[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, String[] value)
  {
    ostream.write_long (value.length);
    for (int _i0 = 0; _i0 < value.length; ++_i0)
      ostream.write_string (value[_i0]);
  }

}
