/*
 * Marshals BAD_DATA_SET_COORDINATES through CORBA streams and Any values. write sends the
 * repository ID and then errorMessage, and read validates the ID before reading the message.
 * type() creates the exception TypeCode once, and insert sets it on the Any before writing.
 */
package com.britenor.mach.corba;

abstract public class BAD_DATA_SET_COORDINATESHelper
{
  /**
   * Volatile so that the double-checked locking in type() publishes the TypeCode to other threads.
   */
  private static volatile org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (BAD_DATA_SET_COORDINATESHelper.class)
      {
        if (_type == null)

          _type = org.omg.CORBA.ORB.init()
		.create_exception_tc (com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.id (),
			"BAD_DATA_SET_COORDINATES",new org.omg.CORBA.StructMember[] 
			{new org.omg.CORBA.StructMember ("errorMessage",
			org.omg.CORBA.ORB.init().create_alias_tc
			(com.britenor.mach.corba.ERROR_MESSAGEHelper.id (), 
			"ERROR_MESSAGE", org.omg.CORBA.ORB.init ()
								.create_string_tc (0)),null)});

      }
    }
    return _type;
  }
  public static void insert (org.omg.CORBA.Any a, BAD_DATA_SET_COORDINATES that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static BAD_DATA_SET_COORDINATES extract (org.omg.CORBA.Any a)
  {
     org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
     try {
    return read (in);
     } finally {
      // Closing always runs, and an IOException from close is converted to an unchecked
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
    return "IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0";
  }

  public static BAD_DATA_SET_COORDINATES read (org.omg.CORBA.portable.InputStream istream)
  {
    BAD_DATA_SET_COORDINATES value = new BAD_DATA_SET_COORDINATES ();
    // read and check the repository ID
    String _id = istream.read_string ();
    

    // A stream written for BAD_DATA_SET_COORDINATE carries the ID without the final S, so it fails
    // this exact match with MARSHAL.
    if (!_id.equals( id())) {
      throw new org.omg.CORBA.MARSHAL("wrong id: " + _id);
    } 

    value.errorMessage = istream.read_string ();
	return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BAD_DATA_SET_COORDINATES value)
  {
    // write the repository ID
    ostream.write_string (id ());
    

    ostream.write_string (value.errorMessage );
  }
}
