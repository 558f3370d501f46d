package com.britenor.mach.corba;

import org.omg.CORBA.ORB;

/**
 * Helper class for : RETRIEVAL_STRING
 */ 
public abstract class RETRIEVAL_STRINGHelper
{
    /**
     * Insert RETRIEVAL_STRING into an any
     * @param a an any
     * @param t RETRIEVAL_STRING value
     */
    public static void insert(org.omg.CORBA.Any a, String t)
    {
        // The type is set before writing, so the Any carries the RETRIEVAL_STRING alias rather
        // than a plain string TypeCode.
        a.type(type());
        write(a.create_output_stream(),t);
    }

    /**
     * Extract RETRIEVAL_STRING from an any
     *
     * @param a an any
     * @return the extracted RETRIEVAL_STRING value
     */
    public static String extract(final org.omg.CORBA.Any a)
    {
        // Only an Any with no value (tk_null) is rejected. Other kinds are read as a string
        // without checking.
        if (a.type().kind() == org.omg.CORBA.TCKind.tk_null)
            throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any with null type.");

        return read(a.create_input_stream());
    }

    private static volatile org.omg.CORBA.TypeCode _type;

    /**
     * Return the RETRIEVAL_STRING TypeCode
     * @return a TypeCode
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized(RETRIEVAL_STRINGHelper.class)
            {
                // This is an alias of an unbounded string (bound 0). On the wire it is the same as
                // a plain string, and only the repository id differs.
                if (_type == null)
                    _type = ORB.init().create_alias_tc(id(), "RETRIEVAL_STRING", ORB.init().create_string_tc(0));
            }
        
        return _type;
    }

    /**
     * Return the RETRIEVAL_STRING IDL ID
     * @return an ID
     */
    public static String id()
    {
        return "IDL:com/britenor/mach/corba/RETRIEVAL_STRING:1.0";
    }

    /**
     * There is no extra framing, just one marshalled string, so a plain read_string on either side
     * matches it.
     */
    public static String read(org.omg.CORBA.portable.InputStream istream)
    {
        String s = istream.read_string();
        return s;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream ostream, final String value)
    {
        ostream.write_string(value);
    }

}
