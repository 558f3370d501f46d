package com.britenor.mach.corba;

import org.omg.CORBA.ORB;

/**
 * Helper class for : RETRIEVAL_RESULTS
 */ 
public abstract class RETRIEVAL_RESULTSHelper
{
    /**
     * Insert RETRIEVAL_RESULTS into an any
     * @param a an any
     * @param t RETRIEVAL_RESULTS value
     */
    public static void insert(org.omg.CORBA.Any a, com.britenor.mach.corba.RETRIEVAL_RESULT[][] t)
    {
        // The alias TypeCode is attached before the data is written, so the Any is typed as
        // RETRIEVAL_RESULTS rather than as a bare sequence.
        a.type(type());
        write(a.create_output_stream(),t);
    }

    /**
     * Extract RETRIEVAL_RESULTS from an any
     *
     * @param a an any
     * @return the extracted RETRIEVAL_RESULTS value
     */
    public static RETRIEVAL_RESULT[][] extract(final org.omg.CORBA.Any a)
    {
        // An Any that has never been given a value reports tk_null and is rejected. Any other kind
        // is not checked and is read with this layout.
        if (a.type().kind() == org.omg.CORBA.TCKind.tk_null)
            throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");

        return read(a.create_input_stream());
    }

    private static volatile org.omg.CORBA.TypeCode _type;

    /**
     * Return the RETRIEVAL_RESULTS TypeCode
     * @return a TypeCode
     */
    public static org.omg.CORBA.TypeCode type()
    {
        // The TypeCode is built lazily with double-checked locking. Because the field is volatile,
        // later callers skip the lock, and the second test stops two threads from both building
        // it. A bound of 0 makes the sequence unbounded.
        if (_type == null)
            synchronized(RETRIEVAL_RESULTSHelper.class)
            {
                if (_type == null)
                    _type = ORB.init().create_alias_tc(id(), "RETRIEVAL_RESULTS", ORB.init().create_sequence_tc(0, COORDINATE_RESULTSHelper.type()));
            }
        
        return _type;
    }

    /**
     * Return the RETRIEVAL_RESULTS IDL ID
     * @return an ID
     */
    public static String id()
    {
        return "IDL:com/britenor/mach/corba/RETRIEVAL_RESULTS:1.0";
    }

    /**
     * Read RETRIEVAL_RESULTS from a marshalled stream
     *
     * @param istream the input stream
     * @return the readed RETRIEVAL_RESULTS value
     */
    public static RETRIEVAL_RESULT[][] read(final org.omg.CORBA.portable.InputStream istream)
    {
        com.britenor.mach.corba.RETRIEVAL_RESULT[][] new_one;
        // The first long on the wire is the element count. For example, 3 is followed by three
        // COORDINATE_RESULTS values.
        int offset = istream.read_long();
        try
        {
            final int available = istream.available();
            // This is a rough size check against the bytes left: with 10 available, a count of 20
            // raises MARSHAL. It is skipped when available() returns 0 or throws. A negative count
            // gets past it, and the allocation below then throws NegativeArraySizeException.
            if (available > 0 && offset > available)
                throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + offset);
        }
        catch (final java.io.IOException e)
        { }

        new_one = new com.britenor.mach.corba.RETRIEVAL_RESULT[offset][];
        for (int i = 0;i < new_one.length; i++)
            new_one[i] = COORDINATE_RESULTSHelper.read(istream);

        return new_one;
    }

    /**
     * Write RETRIEVAL_RESULTS into a marshalled stream
     *
     * @param ostream the output stream
     * @param value RETRIEVAL_RESULTS value
     */
    public static void write(final org.omg.CORBA.portable.OutputStream ostream, final RETRIEVAL_RESULT[][] value)
    {
        // The count goes first and then each element, which is the order read expects. A null
        // array fails here on value.length.
        ostream.write_long(value.length);

        for (int i = 0; i < value.length; i++)
            COORDINATE_RESULTSHelper.write(ostream, value[i]);
    }

}
