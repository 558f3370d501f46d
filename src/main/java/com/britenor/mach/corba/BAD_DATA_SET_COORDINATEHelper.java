/*
 * Marshals BAD_DATA_SET_COORDINATE through CORBA streams and Any values. write emits the
 * repository ID and then errorMessage, and read checks the ID before decoding the message. type()
 * builds the exception TypeCode on first use under a class lock, and insert and extract route
 * through write and read.
 */
package com.britenor.mach.corba;

abstract public class BAD_DATA_SET_COORDINATEHelper
{
  /**
   * Volatile so that threads skipping the synchronized block after initialization still see the
   * completed TypeCode.
   */
  private static volatile org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (BAD_DATA_SET_COORDINATEHelper.class)
      {
        if (_type == null)

          _type = org.omg.CORBA.ORB.init()
		.create_exception_tc (com.britenor.mach.corba.BAD_DATA_SET_COORDINATEHelper.id (),
			"BAD_DATA_SET_COORDINATE",new org.omg.CORBA.StructMember[] 
			{new org.omg.CORBA.StructMember ("errorMessage",
			org.omg.CORBA.ORB.init().create_alias_tc
			(com.britenor.mach.corba.ERROR_MESSAGEHelper.id (), 
			"ERROR_MESSAGE", org.omg.CORBA.ORB.init ()
								.create_string_tc (0)),null)});

      }
    }
    return _type;
  }
  public static void insert (org.omg.CORBA.Any a, BAD_DATA_SET_COORDINATE that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static BAD_DATA_SET_COORDINATE extract (org.omg.CORBA.Any a)
  {
     org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
     try {
    return read (in);
     } finally {
      // The finally block closes the stream on both the normal and the exceptional path. A close
      // failure becomes a RuntimeException.
      try {
       in.close();
      } catch (java.io.IOException ex) {
       throw new RuntimeException("Unexpected exception "+ex.toString()) ;        
      }
     }
  }

  public static String id ()
  {
    return "IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATE:1.0";
  }

  public static BAD_DATA_SET_COORDINATE read (org.omg.CORBA.portable.InputStream istream)
  {
    BAD_DATA_SET_COORDINATE value = new BAD_DATA_SET_COORDINATE ();
    // read and check the repository ID
    String _id = istream.read_string ();
    

    // The IDs for this exception and BAD_DATA_SET_COORDINATES differ only by the trailing S, and
    // the exact equals comparison is what keeps them apart.
    if (!_id.equals( id())) {
      throw new org.omg.CORBA.MARSHAL("wrong id: " + _id);
    } 

    value.errorMessage = istream.read_string ();
	return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BAD_DATA_SET_COORDINATE value)
  {
    // write the repository ID
    ostream.write_string (id ());
    

    ostream.write_string (value.errorMessage );
  }
}
