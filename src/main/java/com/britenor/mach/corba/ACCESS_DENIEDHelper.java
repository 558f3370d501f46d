/*
 * Marshals ACCESS_DENIED to and from CORBA streams and Any values, and builds its TypeCode once.
 * write emits the repository ID and then errorMessage, and read expects that same order, checking
 * the ID first. insert sets the Any's type before writing into it, and extract reads back through
 * read.
 */
package com.britenor.mach.corba;

abstract public class ACCESS_DENIEDHelper
{
  /**
   * Volatile, so that the double-checked locking in type() hands other threads a fully built
   * TypeCode rather than a partly constructed one.
   */
  private static volatile org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (ACCESS_DENIEDHelper.class)
      {
        if (_type == null)

          _type = org.omg.CORBA.ORB.init()
		.create_exception_tc (com.britenor.mach.corba.ACCESS_DENIEDHelper.id (),
			"ACCESS_DENIED",new org.omg.CORBA.StructMember[] 
			{new org.omg.CORBA.StructMember ("errorMessage",
			org.omg.CORBA.ORB.init().create_alias_tc
			(com.britenor.mach.corba.ERROR_MESSAGEHelper.id (), 
			"ERROR_MESSAGE", org.omg.CORBA.ORB.init ()
								.create_string_tc (0)),null)});

      }
    }
    return _type;
  }
  public static void insert (org.omg.CORBA.Any a, ACCESS_DENIED that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static ACCESS_DENIED extract (org.omg.CORBA.Any a)
  {
     org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
     try {
    return read (in);
     } finally {
      try {
       in.close();
      } catch (java.io.IOException ex) {
       throw new RuntimeException("Unexpected exception "+ex.toString()) ;        
      }
     }
  }

  public static String id ()
  {
    return "IDL:com/britenor/mach/corba/ACCESS_DENIED:1.0";
  }

  public static ACCESS_DENIED read (org.omg.CORBA.portable.InputStream istream)
  {
    ACCESS_DENIED value = new ACCESS_DENIED ();
    // read and check the repository ID
    String _id = istream.read_string ();
    

    // A stream carrying another exception's ID, such as the one for BAD_KEYWORD, stops here with
    // MARSHAL before errorMessage is read.
    if (!_id.equals( id())) {
      throw new org.omg.CORBA.MARSHAL("wrong id: " + _id);
    } 

    value.errorMessage = istream.read_string ();
	return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ACCESS_DENIED value)
  {
    // write the repository ID
    ostream.write_string (id ());
    

    ostream.write_string (value.errorMessage );
  }
}
