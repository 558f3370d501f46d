/*
 * Marshals CHECK_SETS, an array of CHECK_SET structs sent as an unbounded sequence. write sends
 * the element count and then each element through CHECK_SETHelper. read checks the count and
 * rebuilds the array element by element. type() lazily caches an alias TypeCode whose element
 * struct is written out inline, and insert and extract route an Any through write and read.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

abstract public class CHECK_SETSHelper
{
  private static volatile TypeCode _type = null;

  public static void insert(
      org.omg.CORBA.Any any,
      CHECK_SET[] s )
  {
    any.type( type() );
    write( any.create_output_stream(), s );
  }

  public static CHECK_SET[] extract(
      org.omg.CORBA.Any any )
  {
    // An Any whose TypeCode kind is tk_null is refused with BAD_OPERATION. Any other kind goes to
    // read without further checking.
    if ( any.type().kind() == org.omg.CORBA.TCKind.tk_null )
    {
      throw new org.omg.CORBA.BAD_OPERATION(
          "Can't extract from Any with null type." );
    }
    
    return read( any.create_input_stream() );
  }

  public static TypeCode type()
  {
    if ( _type == null )
    {
      synchronized( CHECK_SETSHelper.class )
      {
        if ( _type == null )
        {
          // Alias CHECK_SETS over an unbounded sequence of CHECK_SET. The element struct is
          // repeated here rather than taken from CHECK_SETHelper.type(), so any change to
          // CHECK_SET's members must be copied into both TypeCodes to keep them identical.
          _type = ORB.init().create_alias_tc(
              id(), "CHECK_SETS",
              ORB.init().create_sequence_tc( 0,
                ORB.init().create_struct_tc( CHECK_SETHelper.id(),
                    "CHECK_SET", new StructMember[]
                                                  {
                                                      new org.omg.CORBA.StructMember(
                                                          "checkName",
                                                          ORB
                                                              .init()
                                                              .create_string_tc(
                                                                  0 ),
                                                          null ),
                                                      new org.omg.CORBA.StructMember(
                                                          "expressions",
                                                          ORB
                                                              .init()
                                                              .create_sequence_tc(
                                                                  0,
                                                                  ORB
                                                                      .init()
                                                                      .create_string_tc( 0 ) ),
                                                          null )
                                                  } ) ) );
        }
      }
    }

    return _type;
  }

  public static String id()
  {
    return "IDL:com/britenor/mach/corba/CHECK_SETS:1.0";
  }

  public static CHECK_SET[] read(
      org.omg.CORBA.portable.InputStream _in )
  {
    // The outer count is a signed 32-bit CORBA long and comes first, with no repository id before
    // it.
    int _result_length = _in.read_long();
    if ( _result_length < 0 )
    {
      throw new org.omg.CORBA.MARSHAL(
          "Negative sequence length " + _result_length );
    }
    
    // Check that the length is not greater than what is left in
    // the input stream.
    // This prevents the problem of allocating large sequences when
    // the stream is garbled.
    try
    {
      // get the number of bytes in the stream
      int available = _in.available();
      
      // if valid length then there should be an outstanding data
      if ((available>0) && (_result_length > available))
      {
        // This compares the element count with the bytes remaining. For example, 10 sets with 4
        // bytes available throws here. The check is skipped when available() gives 0 or throws
        // IOException. Each element then repeats the same check for its own expressions count.
        throw new org.omg.CORBA.MARSHAL(
            "Sequence length too large. Only "+available+" available and trying to assign "+_result_length);
      }
    }
    catch (java.io.IOException e)
    {
      // availability unknown; continue without the length check
    }
    
    java.util.List<CHECK_SET> _list = new java.util.ArrayList<CHECK_SET>();

    for ( int i = 0; i < _result_length; i++ )
    {
      // Each pass hands the shared stream to CHECK_SETHelper.read, which consumes one struct,
      // checkName then expressions, before the next pass begins.
      _list.add( CHECK_SETHelper.read( _in ) );
    }

    CHECK_SET[] _result = _list.toArray( new CHECK_SET[_list.size()] );

    return _result;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream _out, CHECK_SET[] _s )
  {
    // _s must be non-null. A zero-length array writes only the count.
    _out.write_long( _s.length );

    for ( int i = 0; i < _s.length; i++ )
    {
      CHECK_SETHelper.write( _out, _s[i] );
    }

  }

}
