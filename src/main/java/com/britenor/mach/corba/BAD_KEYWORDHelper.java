/*
 * Marshals BAD_KEYWORD to and from CORBA streams and Any values. write puts the repository ID
 * before errorMessage, and read checks that ID before taking the message. type() builds the
 * exception TypeCode once under a class lock, and insert and extract delegate to write and read.
 */
package com.britenor.mach.corba;

abstract public class BAD_KEYWORDHelper
{
  /**
   * Volatile, which lets type() skip locking after initialization while still returning a fully
   * built TypeCode.
   */
  private static volatile org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (BAD_KEYWORDHelper.class)
      {
        if (_type == null)

          _type = org.omg.CORBA.ORB.init()
		.create_exception_tc (com.britenor.mach.corba.BAD_KEYWORDHelper.id (),
			"BAD_KEYWORD",new org.omg.CORBA.StructMember[] 
			{new org.omg.CORBA.StructMember ("errorMessage",
			org.omg.CORBA.ORB.init().create_alias_tc
			(com.britenor.mach.corba.ERROR_MESSAGEHelper.id (), 
			"ERROR_MESSAGE", org.omg.CORBA.ORB.init ()
								.create_string_tc (0)),null)});

      }
    }
    return _type;
  }
  public static void insert (org.omg.CORBA.Any a, BAD_KEYWORD that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static BAD_KEYWORD extract (org.omg.CORBA.Any a)
  {
     org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
     try {
    return read (in);
     } finally {
      // The stream is closed in finally regardless of whether read succeeds, and close errors are
      // rethrown unchecked.
      try {
       in.close();
      } catch (java.io.IOException ex) {
       throw new RuntimeException("Unexpected exception "+ex.toString()) ;        
      }
     }
  }

  public static String id ()
  {
    return "IDL:com/britenor/mach/corba/BAD_KEYWORD:1.0";
  }

  public static BAD_KEYWORD read (org.omg.CORBA.portable.InputStream istream)
  {
    BAD_KEYWORD value = new BAD_KEYWORD ();
    // read and check the repository ID
    String _id = istream.read_string ();
    

    // Any stream whose first string is not exactly this class's ID, such as ACCESS_DENIED's,
    // raises MARSHAL here.
    if (!_id.equals( id())) {
      throw new org.omg.CORBA.MARSHAL("wrong id: " + _id);
    } 

    value.errorMessage = istream.read_string ();
	return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BAD_KEYWORD value)
  {
    // write the repository ID
    ostream.write_string (id ());
    

    ostream.write_string (value.errorMessage );
  }
}
