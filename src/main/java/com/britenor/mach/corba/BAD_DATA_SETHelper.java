/*
 * Marshals BAD_DATA_SET to and from CORBA streams and Any values. write puts the repository ID
 * ahead of errorMessage, and read requires that ID before it accepts the message. type() lazily
 * builds an exception TypeCode with one errorMessage member, and insert stamps that type on the
 * Any before writing.
 */
package com.britenor.mach.corba;

abstract public class BAD_DATA_SETHelper
{
  /**
   * Volatile, so the unsynchronized first check in type() only ever sees a null or a fully built
   * TypeCode.
   */
  private static volatile org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (BAD_DATA_SETHelper.class)
      {
        if (_type == null)

          _type = org.omg.CORBA.ORB.init()
		.create_exception_tc (com.britenor.mach.corba.BAD_DATA_SETHelper.id (),
			"BAD_DATA_SET",new org.omg.CORBA.StructMember[] 
			{new org.omg.CORBA.StructMember ("errorMessage",
			org.omg.CORBA.ORB.init().create_alias_tc
			(com.britenor.mach.corba.ERROR_MESSAGEHelper.id (), 
			"ERROR_MESSAGE", org.omg.CORBA.ORB.init ()
								.create_string_tc (0)),null)});

      }
    }
    return _type;
  }
  public static void insert (org.omg.CORBA.Any a, BAD_DATA_SET that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static BAD_DATA_SET extract (org.omg.CORBA.Any a)
  {
     org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
     try {
    return read (in);
     } finally {
      // Closing runs even when read throws, and an IOException from close is rethrown as a
      // RuntimeException.
      try {
       in.close();
      } catch (java.io.IOException ex) {
       throw new RuntimeException("Unexpected exception "+ex.toString()) ;        
      }
     }
  }

  public static String id ()
  {
    return "IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0";
  }

  public static BAD_DATA_SET read (org.omg.CORBA.portable.InputStream istream)
  {
    BAD_DATA_SET value = new BAD_DATA_SET ();
    // read and check the repository ID
    String _id = istream.read_string ();
    

    // The comparison is an exact string match, so an ID differing in any character, even only in
    // the version suffix, raises MARSHAL.
    if (!_id.equals( id())) {
      throw new org.omg.CORBA.MARSHAL("wrong id: " + _id);
    } 

    value.errorMessage = istream.read_string ();
	return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BAD_DATA_SET value)
  {
    // write the repository ID
    ostream.write_string (id ());
    

    ostream.write_string (value.errorMessage );
  }
}
