package com.britenor.mach.corba;

import org.omg.CORBA.ORB;

/**
 * Helper class for : STANDARD_RESULTS
 */ 
public abstract class STANDARD_RESULTSHelper
{
    /**
     * Insert STANDARD_RESULTS into an any
     * @param a an any
     * @param t STANDARD_RESULTS value
     */
    public static void insert(org.omg.CORBA.Any a, String[] t)
    {
        // The type is set before writing, so the Any is labelled STANDARD_RESULTS.
        a.type(type());
        write(a.create_output_stream(),t);
    }

    /**
     * Extract STANDARD_RESULTS from an any
     *
     * @param a an any
     * @return the extracted STANDARD_RESULTS value
     */
    public static String[] extract(final org.omg.CORBA.Any a)
    {
        // Only a tk_null Any is rejected. Other kinds are read with this layout.
        if (a.type().kind() == org.omg.CORBA.TCKind.tk_null)
            throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");

        return read(a.create_input_stream());
    }

    private static volatile org.omg.CORBA.TypeCode _type;

    /**
     * Return the STANDARD_RESULTS TypeCode
     * @return a TypeCode
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized(STANDARD_RESULTSHelper.class)
            {
                // This is a sequence of unbounded strings. It is the same on the wire as
                // RETRIEVAL_STRINGS but has its own repository id, so the two TypeCodes do not
                // compare equal.
                if (_type == null)
                    _type = ORB.init().create_alias_tc(id(), "STANDARD_RESULTS", ORB.init().create_sequence_tc(0, ORB.init().create_string_tc(0)));
            }
        
        return _type;
    }

    /**
     * Return the STANDARD_RESULTS IDL ID
     * @return an ID
     */
    public static String id()
    {
        return "IDL:com/britenor/mach/corba/STANDARD_RESULTS:1.0";
    }

    /**
     * Read STANDARD_RESULTS from a marshalled stream
     *
     * @param istream the input stream
     * @return the readed STANDARD_RESULTS value
     */
    public static String[] read(final org.omg.CORBA.portable.InputStream istream)
    {
        String[] new_one;
        // The element count is read first. For example, 3 is followed by three strings.
        int offset = istream.read_long();
        try
        {
            final int available = istream.available();
            // A count of 50 with 12 bytes left raises MARSHAL. The check is skipped when
            // available() is 0 or throws.
            if (available > 0 && offset > available)
                throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + offset);
        }
        catch (final java.io.IOException e)
        { }

        // A negative count gets past the check and throws NegativeArraySizeException here.
        new_one = new String[offset];
        for (int i = 0;i < new_one.length; i++)
            new_one[i] = istream.read_string();

        return new_one;
    }

    /**
     * Write STANDARD_RESULTS into a marshalled stream
     *
     * @param ostream the output stream
     * @param value STANDARD_RESULTS value
     */
    public static void write(final org.omg.CORBA.portable.OutputStream ostream, final String[] value)
    {
        // The length goes before the strings so read can size the array. A null array throws on
        // value.length.
        ostream.write_long(value.length);

        for (int i = 0; i < value.length; i++)
            ostream.write_string(value[i]);
    }

}
