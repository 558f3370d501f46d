package com.britenor.mach.corba;

import org.omg.CORBA.ORB;

/**
 * Helper class for : RETRIEVAL_STRINGS
 */ 
public abstract class RETRIEVAL_STRINGSHelper
{
    /**
     * Insert RETRIEVAL_STRINGS into an any
     * @param a an any
     * @param t RETRIEVAL_STRINGS value
     */
    public static void insert(org.omg.CORBA.Any a, String[] t)
    {
        // The type is set before the data is written, so the Any is labelled RETRIEVAL_STRINGS.
        a.type(type());
        write(a.create_output_stream(),t);
    }

    /**
     * Extract RETRIEVAL_STRINGS from an any
     *
     * @param a an any
     * @return the extracted RETRIEVAL_STRINGS value
     */
    public static String[] extract(final org.omg.CORBA.Any a)
    {
        // Only a tk_null Any is refused. Other kinds are decoded as this sequence without
        // checking.
        if (a.type().kind() == org.omg.CORBA.TCKind.tk_null)
            throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");

        return read(a.create_input_stream());
    }

    private static volatile org.omg.CORBA.TypeCode _type;

    /**
     * Return the RETRIEVAL_STRINGS TypeCode
     * @return a TypeCode
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized(RETRIEVAL_STRINGSHelper.class)
            {
                // The elements are typed as RETRIEVAL_STRING, but read and write marshal them with
                // plain read_string and write_string. That matches because the alias adds no
                // bytes.
                if (_type == null)
                    _type = ORB.init().create_alias_tc(id(), "RETRIEVAL_STRINGS", ORB.init().create_sequence_tc(0, RETRIEVAL_STRINGHelper.type()));
            }
        
        return _type;
    }

    /**
     * Return the RETRIEVAL_STRINGS IDL ID
     * @return an ID
     */
    public static String id()
    {
        return "IDL:com/britenor/mach/corba/RETRIEVAL_STRINGS:1.0";
    }

    /**
     * Read RETRIEVAL_STRINGS from a marshalled stream
     *
     * @param istream the input stream
     * @return the readed RETRIEVAL_STRINGS value
     */
    public static String[] read(final org.omg.CORBA.portable.InputStream istream)
    {
        String[] new_one;
        // The element count comes first. For example, 2 is followed by two strings.
        int offset = istream.read_long();
        try
        {
            final int available = istream.available();
            // A count larger than the bytes left raises MARSHAL: 5 strings against 3 available
            // bytes fails. There is no check when available() is 0 or throws.
            if (available > 0 && offset > available)
                throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + offset);
        }
        catch (final java.io.IOException e)
        { }

        // A negative count passes the check above and makes this allocation throw
        // NegativeArraySizeException.
        new_one = new String[offset];
        for (int i = 0;i < new_one.length; i++)
            new_one[i] = istream.read_string();

        return new_one;
    }

    /**
     * Write RETRIEVAL_STRINGS into a marshalled stream
     *
     * @param ostream the output stream
     * @param value RETRIEVAL_STRINGS value
     */
    public static void write(final org.omg.CORBA.portable.OutputStream ostream, final String[] value)
    {
        // The length is written before the strings so read can size its array. A null array throws
        // here.
        ostream.write_long(value.length);

        for (int i = 0; i < value.length; i++)
            ostream.write_string(value[i]);
    }

}
