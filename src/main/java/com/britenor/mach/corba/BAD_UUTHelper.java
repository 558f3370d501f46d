/*
 * Marshals the BAD_UUT user exception. write puts the repository id from id() and then
 * errorMessage on the stream. read checks that id before decoding the message into a new BAD_UUT
 * whose reason is the id it read. type() builds the exception TypeCode once under a class lock,
 * and insert and extract pass values through an Any via write and read.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

abstract public class BAD_UUTHelper
{
  private static volatile TypeCode _type = null;

  public static TypeCode type()
  {
    if ( _type == null )
    {
      synchronized( BAD_UUTHelper.class )
      {
        if ( _type == null )
        {
          // Exception TypeCode with a single errorMessage member, an ERROR_MESSAGE alias over an
          // unbounded (bound 0) string, built through the ORB.init() singleton.
          _type = ORB.init().create_exception_tc( 
              BAD_UUTHelper.id(), "BAD_UUT", new StructMember[]
          {
              new org.omg.CORBA.StructMember("errorMessage", ORB.init().create_alias_tc( ERROR_MESSAGEHelper.id(), "ERROR_MESSAGE", 
                  ORB.init().create_string_tc( 0 )), null) 
          } );
        }
      }
    }
    
    return _type;
  }
  
  public static void insert(
      org.omg.CORBA.Any any,
      BAD_UUT s )
  {
    any.type( type());
    write( any.create_output_stream(), s );
  }

  public static BAD_UUT extract(
      org.omg.CORBA.Any any )
  {
    org.omg.CORBA.portable.InputStream in = any.create_input_stream();
    
    try
    {
      return read( in );
    } finally
    {
      try
      {
        in.close();
      } catch ( java.io.IOException e )
      {
        throw new RuntimeException(
            "Unexpected exception " + e.toString() );
      }
    }
  }

  public static String id()
  {
    return "IDL:com/britenor/mach/corba/BAD_UUT:1.0"; 
  }
  
  public static BAD_UUT read(
      org.omg.CORBA.portable.InputStream _in )
  {
    String _id = _in.read_string();
    if ( !_id.equals( id() ) )
    {
      throw new org.omg.CORBA.MARSHAL( "wrong id: " + _id );
    }

    String errorMessage = _in.read_string();

    BAD_UUT result = new BAD_UUT( _id, errorMessage );

    return result;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream _out,
      BAD_UUT s )
  {
    _out.write_string( id() );

    // s must be non-null because its errorMessage is read here. The id from id() is written
    // whatever reason s itself carries.
    String errorMessage = s.errorMessage;
    _out.write_string( errorMessage );

  }

}
