/*
 * Marshals the CHECK_SET struct. write sends checkName and then the expressions array as a count
 * followed by each string, and read builds a new CHECK_SET in the same order. Unlike the exception
 * helpers, no repository id goes on the wire. type() lazily caches the struct TypeCode, and insert
 * and extract move a value through an Any via write and read, with extract always closing its
 * stream.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

abstract public class CHECK_SETHelper
{
  private static volatile TypeCode _type = null;

  public static TypeCode type()
  {
    if ( _type == null )
    {
      synchronized( CHECK_SETHelper.class )
      {
        if ( _type == null )
        {
          // Struct TypeCode with two members: checkName, an unbounded string, and expressions, an
          // unbounded sequence of unbounded strings. A bound of 0 means no limit.
          _type = ORB.init().create_struct_tc( 
              CHECK_SETHelper.id(), "CHECK_SET", new StructMember[]
          {
              new org.omg.CORBA.StructMember("checkName", ORB.init().create_string_tc( 
                  0 ), null), new org.omg.CORBA.StructMember("expressions", ORB.init().create_sequence_tc( 0, 
                  ORB.init().create_string_tc( 0 )), null) 
          } );
        }
      }
    }
    
    return _type;
  }
  
  public static void insert(
      org.omg.CORBA.Any any,
      CHECK_SET s )
  {
    any.type( type());
    write( any.create_output_stream(), s );
  }

  public static CHECK_SET extract(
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
    return "IDL:com/britenor/mach/corba/CHECK_SET:1.0"; 
  }
  
  public static CHECK_SET read(
      org.omg.CORBA.portable.InputStream _in )
  {
    CHECK_SET result = new CHECK_SET();

    result.checkName = _in.read_string();

    // The expression count is read as a signed 32-bit CORBA long. write never sends a negative
    // count.
    int expressions_length_result = _in.read_long();
    if ( expressions_length_result < 0 )
    {
      throw new org.omg.CORBA.MARSHAL(
          "Negative sequence length " + expressions_length_result );
    }
    
    // Check that the length is not greater than what is left in the input stream.
    // This prevents the problem of allocating large sequences when the stream
    // is garbled.
    
    try
    {
      // get the number of bytes in the stream
      int available = _in.available();
      
      // if valid length then there should be an outstanding data
      if ((available>0) && (expressions_length_result > available))
      {
        // For example, a count of 500 with 120 bytes available throws here. If available() reports
        // 0 or throws IOException, no comparison is made and the loop runs on the count alone.
        throw new org.omg.CORBA.MARSHAL(
            "Sequence length too large. Only "+available+" available and trying to assign "+expressions_length_result);
      }
    }
    catch (java.io.IOException e)
    {
      // availability unknown; continue without the length check
    }
    
    java.util.List<String> expressions = new java.util.ArrayList<String>();
    for ( int i_result = 0; i_result < expressions_length_result; i_result++ )
    {
      expressions.add( _in.read_string() );
    }
    // A count of 0 gives an empty array, never null, so a struct read back always has a non-null
    // expressions field.
    result.expressions = expressions.toArray( new String[expressions.size()] );

    return result;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream _out,
      CHECK_SET s )
  {
    String checkName = s.checkName;
    _out.write_string( checkName );

    // expressions must be non-null. Its length is written before the strings so read knows how
    // many to take.
    _out.write_long( s.expressions.length );
    for ( int i_expressions = 0; i_expressions < s.expressions.length; i_expressions++ )
    {
      String expressions = s.expressions[i_expressions];
      _out.write_string( expressions );
    }

  }

}
