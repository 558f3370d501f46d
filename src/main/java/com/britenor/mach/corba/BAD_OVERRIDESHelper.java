/*
 * Marshals the BAD_OVERRIDES user exception. type() builds and caches its TypeCode, and id() gives
 * the repository id that write puts first on the wire and read requires back. insert and extract
 * move a value through an Any by calling write and read. The wire layout is the id string followed
 * by the errorMessage string.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

abstract public class BAD_OVERRIDESHelper
{
  /**
   * Cached TypeCode. It is volatile so that a value published inside the synchronized block is
   * seen fully built by threads that read it without locking.
   */
  private static volatile TypeCode _type = null;

  public static TypeCode type()
  {
    if ( _type == null )
    {
      synchronized( BAD_OVERRIDESHelper.class )
      {
        // The second check, made under the class lock, stops two threads that both saw null from
        // each building a TypeCode.
        if ( _type == null )
        {
          _type = ORB.init().create_exception_tc( 
              BAD_OVERRIDESHelper.id(), "BAD_OVERRIDES", new StructMember[]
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
      BAD_OVERRIDES s )
  {
    any.type( type());
    write( any.create_output_stream(), s );
  }

  public static BAD_OVERRIDES extract(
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
    return "IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"; 
  }
  
  public static BAD_OVERRIDES read(
      org.omg.CORBA.portable.InputStream _in )
  {
    String _id = _in.read_string();
    // A stream whose first string is any other repository id is rejected with MARSHAL before the
    // message is read, so nothing past the id is consumed.
    if ( !_id.equals( id() ) )
    {
      throw new org.omg.CORBA.MARSHAL( "wrong id: " + _id );
    }

    String errorMessage = _in.read_string();

    BAD_OVERRIDES result = new BAD_OVERRIDES( _id, errorMessage );

    return result;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream _out,
      BAD_OVERRIDES s )
  {
    _out.write_string( id() );

    String errorMessage = s.errorMessage;
    _out.write_string( errorMessage );

  }

}
