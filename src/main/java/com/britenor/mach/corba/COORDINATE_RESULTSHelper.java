/*
 * Marshals COORDINATE_RESULTS, an array of RETRIEVAL_RESULT values sent as one unbounded CORBA
 * sequence. write sends a 32-bit element count and then hands each element to
 * RETRIEVAL_RESULTHelper. read reverses this, checking the count against the stream before reading
 * the elements one by one. type() builds, once per class, an alias TypeCode for the whole nested
 * structure, and insert and extract pair it with write and read to move an array through an Any.
 * The only state is the cached TypeCode, so the static methods may be called in any order.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class COORDINATE_RESULTSHelper
{
  /**
   * Cached alias TypeCode, null until the first type() call. It is volatile so the double-checked
   * publication in type() hands other threads a fully built object.
   */
  private static volatile TypeCode _type = null;

  /**
   * Sets the Any's TypeCode before marshalling, so the Any is tagged as COORDINATE_RESULTS. The
   * array s must be non-null because write reads its length.
   */
  public static void insert(
      org.omg.CORBA.Any any,
      RETRIEVAL_RESULT[] s )
  {
    any.type( type() );
    write( any.create_output_stream(), s );
  }

  /**
   * Returns a new array decoded from the Any's contents. The input stream comes from the Any
   * itself, and read consumes it starting from the count.
   */
  public static RETRIEVAL_RESULT[] extract(
      org.omg.CORBA.Any any )
  {
    // An Any whose TypeCode kind is tk_null holds no value, so it is refused with BAD_OPERATION
    // instead of being passed to read.
    if ( any.type().kind() == org.omg.CORBA.TCKind.tk_null )
    {
      throw new org.omg.CORBA.BAD_OPERATION(
          "Can't extract from Any with null type." );
    }

    // Any other type kind is accepted without being compared to type(), so the caller must make
    // sure the Any really holds COORDINATE_RESULTS.
    return read( any.create_input_stream() );
  }

  /**
   * Builds the TypeCode on first use and returns the same instance after that. The element struct
   * is spelled out in full here, so its member names, order and types must be kept in step with
   * the RETRIEVAL_RESULT and VALUE structs by hand.
   */
  public static TypeCode type()
  {
    // Fast path: once the TypeCode is published, callers return without taking the class lock.
    if ( _type == null )
    {
      // The class lock makes the one-time construction happen on one thread at a time.
      synchronized( COORDINATE_RESULTSHelper.class )
      {
        // Checked again under the lock because another thread may have finished building the
        // TypeCode between the unlocked check and getting the lock. Without this check, a second,
        // separate TypeCode could replace the first.
        if ( _type == null )
        {
          // Alias COORDINATE_RESULTS over an unbounded (bound 0) sequence of the RETRIEVAL_RESULT
          // struct. That struct has three members, expressionValue, keywordValue and
          // uncertaintyValue, and each is the same VALUE struct under VALUEHelper's id. VALUE
          // lists, in order: nullValue (a primitive kind), valueSource (a VALUE_SOURCE alias over
          // an unbounded string), numericValue (a DOUBLE_TYPE value box over a primitive kind),
          // unit (a UNIT_TYPE alias over an unbounded string) and stringValue (an unbounded
          // string). The VALUE description appears three times, so any edit must be made to all
          // three copies alike.
          _type = ORB.init().create_alias_tc(
              id(), "COORDINATE_RESULTS",
              ORB.init().create_sequence_tc( 0,
                  ORB.init().create_struct_tc(
                      RETRIEVAL_RESULTHelper.id(), "RETRIEVAL_RESULT",
                      new StructMember[]
                                       {
                                           new org.omg.CORBA.StructMember(
                                               "expressionValue",
                                               ORB
                                                   .init()
                                                   .create_struct_tc( VALUEHelper
                                                       .id(),
                                                       "VALUE",
                                                       new StructMember[]
                                                                        {
                                                                            new org.omg.CORBA.StructMember(
                                                                                "nullValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .get_primitive_tc(
                                                                                        TCKind
                                                                                            .from_int( 8 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "valueSource",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_alias_tc(
                                                                                        VALUE_SOURCEHelper
                                                                                            .id(),
                                                                                        "VALUE_SOURCE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .create_string_tc( 0 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "numericValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_value_box_tc(
                                                                                        DOUBLE_TYPEHelper
                                                                                            .id(),
                                                                                        "DOUBLE_TYPE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .get_primitive_tc(
                                                                                                TCKind
                                                                                                    .from_int( 7 ) ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "unit",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_alias_tc(
                                                                                        UNIT_TYPEHelper
                                                                                            .id(),
                                                                                        "UNIT_TYPE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .create_string_tc( 0 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "stringValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_string_tc( 0 ),
                                                                                null )
                                                                        } ),
                                               null ),
                                           new org.omg.CORBA.StructMember(
                                               "keywordValue",
                                               ORB
                                                   .init()
                                                   .create_struct_tc(
                                                       VALUEHelper.id(),
                                                       "VALUE",
                                                       new StructMember[]
                                                                        {
                                                                            new org.omg.CORBA.StructMember(
                                                                                "nullValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .get_primitive_tc(
                                                                                        TCKind
                                                                                            .from_int( 8 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "valueSource",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_alias_tc(
                                                                                        VALUE_SOURCEHelper
                                                                                            .id(),
                                                                                        "VALUE_SOURCE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .create_string_tc( 0 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "numericValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_value_box_tc(
                                                                                        DOUBLE_TYPEHelper
                                                                                            .id(),
                                                                                        "DOUBLE_TYPE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .get_primitive_tc(
                                                                                                TCKind
                                                                                                    .from_int( 7 ) ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "unit",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_alias_tc(
                                                                                        UNIT_TYPEHelper
                                                                                            .id(),
                                                                                        "UNIT_TYPE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .create_string_tc( 0 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "stringValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_string_tc( 0 ),
                                                                                null )
                                                                        } ),
                                               null ),
                                           new org.omg.CORBA.StructMember(
                                               "uncertaintyValue",
                                               ORB
                                                   .init()
                                                   .create_struct_tc( VALUEHelper
                                                       .id(),
                                                       "VALUE",
                                                       new StructMember[]
                                                                        {
                                                                            new org.omg.CORBA.StructMember(
                                                                                "nullValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .get_primitive_tc(
                                                                                        TCKind
                                                                                            .from_int( 8 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "valueSource",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_alias_tc(
                                                                                        VALUE_SOURCEHelper
                                                                                            .id(),
                                                                                        "VALUE_SOURCE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .create_string_tc( 0 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "numericValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_value_box_tc(
                                                                                        DOUBLE_TYPEHelper
                                                                                            .id(),
                                                                                        "DOUBLE_TYPE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .get_primitive_tc(
                                                                                                TCKind
                                                                                                    .from_int( 7 ) ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "unit",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_alias_tc(
                                                                                        UNIT_TYPEHelper
                                                                                            .id(),
                                                                                        "UNIT_TYPE",
                                                                                        ORB
                                                                                            .init()
                                                                                            .create_string_tc( 0 ) ),
                                                                                null ),
                                                                            new org.omg.CORBA.StructMember(
                                                                                "stringValue",
                                                                                ORB
                                                                                    .init()
                                                                                    .create_string_tc( 0 ),
                                                                                null )
                                                                        } ),
                                               null )
                                       } ) ) );
        }
      }
    }

    // Every call after the first returns this same cached instance. The ORB.init() singleton used
    // to build it is only reached during construction.
    return _type;
  }

  /**
   * Repository id that names the alias inside type(). write does not send it; only the count and
   * the elements go on the wire.
   */
  public static String id()
  {
    return "IDL:com/britenor/mach/corba/COORDINATE_RESULTS:1.0";
  }

  /**
   * Decodes the sequence by reading a signed 32-bit count and then that many RETRIEVAL_RESULT
   * elements in order, each through RETRIEVAL_RESULTHelper. A count of 0 returns an empty array,
   * never null. Any exception thrown here or by an element read stops the whole decode, and the
   * elements read so far are dropped along with the local list.
   */
  public static RETRIEVAL_RESULT[] read(
      org.omg.CORBA.portable.InputStream _in )
  {
    // The count is read as a CORBA long, a signed 32-bit value. It is the first thing in the
    // stream, with no repository id before it.
    int _result_length = _in.read_long();
    // write never sends a negative count, so a negative value is rejected with MARSHAL before
    // anything is allocated or read.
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
      if ( ( available > 0 ) && ( _result_length > available ) )
      {
        // This guards against a large count that the remaining data cannot hold. With 40 bytes
        // available, a count of 1000 throws here, while a count of 12 passes. The check runs only
        // when available() reports more than 0 bytes. If it reports 0 or throws IOException,
        // reading goes ahead and the loop relies on the element reads alone.
        throw new org.omg.CORBA.MARSHAL(
            "Sequence length too large. Only " + available
                + " available and trying to assign " + _result_length );
      }
    }
    catch ( java.io.IOException e )
    {
      // availability unknown; continue without the length check
    }

    // The list grows as elements arrive rather than being sized from the count, so the count alone
    // never causes a large allocation up front.
    java.util.List<RETRIEVAL_RESULT> _list = new java.util.ArrayList<RETRIEVAL_RESULT>();

    // Elements are read in wire order: index i of the result is the i-th element sent.
    for ( int i = 0; i < _result_length; i++ )
    {
      // Decoding each element is left entirely to RETRIEVAL_RESULTHelper.read. This loop adds no
      // checks of its own beyond the count checks above.
      _list.add( RETRIEVAL_RESULTHelper.read( _in ) );
    }

    // Copies the list into an array sized to the number of elements actually read, which equals
    // the count when the loop finishes normally.
    RETRIEVAL_RESULT[] _result = _list.toArray( new RETRIEVAL_RESULT[_list.size()] );

    // The returned array is new and belongs to the caller; it shares no storage with the local
    // list.
    return _result;
  }

  /**
   * Encodes _s in the layout read expects: the array length as a CORBA long, then each element
   * through RETRIEVAL_RESULTHelper.write. _s must be non-null, and its elements are passed to the
   * element helper as they are.
   */
  public static void write(
      org.omg.CORBA.portable.OutputStream _out, RETRIEVAL_RESULT[] _s )
  {
    // The length goes first so read can size its loop. An empty array writes only the count 0.
    _out.write_long( _s.length );

    // Elements are sent in array order, which is the order read rebuilds them in.
    for ( int i = 0; i < _s.length; i++ )
    {
      // Encoding each element belongs to RETRIEVAL_RESULTHelper.write, whose layout must mirror
      // RETRIEVAL_RESULTHelper.read for a write followed by a read to give back the same values.
      RETRIEVAL_RESULTHelper.write( _out, _s[i] );
    }

  }

}
