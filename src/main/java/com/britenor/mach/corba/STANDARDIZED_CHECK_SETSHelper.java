/*
 * Marshals a sequence of STANDARDIZED_CHECK_SET values as the alias type STANDARDIZED_CHECK_SETS.
 * write() emits the element count and then each element through
 * STANDARDIZED_CHECK_SETHelper.write(), and read() reverses this, so both helpers share one
 * element layout. insert() and extract() wrap the same pair around an Any, and type() builds the
 * alias TypeCode once and caches it.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;

/**
 * Helper class for : STANDARDIZED_CHECK_SETS
 */ 
public abstract class STANDARDIZED_CHECK_SETSHelper
{
    /**
     * Insert STANDARDIZED_CHECK_SETS into an any
     * @param a an any
     * @param t STANDARDIZED_CHECK_SETS value
     */
    public static void insert(org.omg.CORBA.Any a, STANDARDIZED_CHECK_SET[] t)
    {
        a.type(type());
        write(a.create_output_stream(),t);
    }

    /**
     * Extract STANDARDIZED_CHECK_SETS from an any
     *
     * @param a an any
     * @return the extracted STANDARDIZED_CHECK_SETS value
     */
    public static STANDARDIZED_CHECK_SET[] extract(final org.omg.CORBA.Any a)
    {
        // An Any whose TypeCode kind is tk_null holds no value, so extraction fails with
        // BAD_OPERATION instead of reading from an empty stream.
        if (a.type().kind() == org.omg.CORBA.TCKind.tk_null)
            throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");

        return read(a.create_input_stream());
    }

    /**
     * Alias TypeCode built on first use; volatile for the double-checked locking in type().
     */
    private static volatile org.omg.CORBA.TypeCode _type;

    /**
     * Return the STANDARDIZED_CHECK_SETS TypeCode
     * @return a TypeCode
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized(STANDARDIZED_CHECK_SETSHelper.class)
            {
                // Rechecked under the class lock so that only one thread builds the TypeCode. The
                // element TypeCode repeats the STANDARDIZED_CHECK_SET and CHECK_SET member lists
                // instead of calling STANDARDIZED_CHECK_SETHelper.type(), so member changes there
                // must be copied here. A bound of 0 makes the sequence unbounded.
                if (_type == null)
                    _type = ORB.init().create_alias_tc(id(), "STANDARDIZED_CHECK_SETS", ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(STANDARDIZED_CHECK_SETHelper.id(), "STANDARDIZED_CHECK_SET", 
                    new org.omg.CORBA.StructMember[]{
                        new org.omg.CORBA.StructMember(
                            "name",
                            ORB.init().create_string_tc(0),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "type",
                            ORB.init().create_string_tc(0),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "enabled",
                            ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(8))),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "checks",
                            ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(CHECK_SETHelper.id(), "CHECK_SET", 
                            new org.omg.CORBA.StructMember[]{
                        new org.omg.CORBA.StructMember(
                            "checkName",
                            ORB.init().create_string_tc(0),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "expressions",
                            ORB.init().create_sequence_tc(0, ORB.init().create_string_tc(0)),
                            null
                          )
                      }
                    	    )),
                            null
                          )							  				  				  				
                    }
                	    )));
            }
        
        return _type;
    }

    /**
     * Return the STANDARDIZED_CHECK_SETS IDL ID
     * @return an ID
     */
    public static String id()
    {
        return "IDL:com/britenor/mach/corba/STANDARDIZED_CHECK_SETS:1.0";
    }

    /**
     * Read STANDARDIZED_CHECK_SETS from a marshalled stream
     *
     * @param istream the input stream
     * @return the readed STANDARDIZED_CHECK_SETS value
     */
    public static STANDARDIZED_CHECK_SET[] read(final org.omg.CORBA.portable.InputStream istream)
    {
        STANDARDIZED_CHECK_SET[] new_one;
        // The leading count is checked against available() only when that call reports a positive
        // value; a result of 0 or an IOException skips the check. With 3 bytes available, a count
        // of 5 throws MARSHAL, whereas a count of 0 yields an empty array.
        int offset = istream.read_long();
        try
        {
            final int available = istream.available();
            if (available > 0 && offset > available)
                throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + offset);
        }
        catch (final java.io.IOException e)
        { }

        new_one = new STANDARDIZED_CHECK_SET[offset];
        // Elements are decoded one after another from the same stream, and each reads its own
        // nested sequences before the next one begins.
        for (int i = 0;i < new_one.length; i++)
            new_one[i] = STANDARDIZED_CHECK_SETHelper.read(istream);

        return new_one;
    }

    /**
     * Write STANDARDIZED_CHECK_SETS into a marshalled stream
     *
     * @param ostream the output stream
     * @param value STANDARDIZED_CHECK_SETS value
     */
    public static void write(final org.omg.CORBA.portable.OutputStream ostream, final STANDARDIZED_CHECK_SET[] value)
    {
        // A null array or a null element throws NullPointerException, while an empty array writes
        // only the count 0.
        ostream.write_long(value.length);

        for (int i = 0; i < value.length; i++)
            STANDARDIZED_CHECK_SETHelper.write(ostream, value[i]);
    }

}
