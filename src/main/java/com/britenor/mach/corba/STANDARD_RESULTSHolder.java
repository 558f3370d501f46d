package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : STANDARD_RESULTS
 */
final public class STANDARD_RESULTSHolder
        implements Streamable
{
    /**
     * Internal STANDARD_RESULTS value
     */
    public String[] value;

    /**
     * Default constructor
     */
    public STANDARD_RESULTSHolder()
    { }

    /**
     * Constructor with value initialisation
     * @param initial the initial value
     */
    public STANDARD_RESULTSHolder(final String[] initial)
    {
        // The caller's array is stored directly and is not copied.
        value = initial;
    }

    /**
     * Return the STANDARD_RESULTS TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return STANDARD_RESULTSHelper.type();
    }

    /**
     * Read STANDARD_RESULTS from a marshalled stream
     * @param istream the input stream
     */
    public void _read(final InputStream istream)
    {
        // This replaces value with the decoded array, which is how an out or inout parameter gets
        // its result.
        value = STANDARD_RESULTSHelper.read(istream);
    }

    /**
     * Write STANDARD_RESULTS into a marshalled stream
     * @param ostream the output stream
     */
    public void _write(final OutputStream ostream)
    {
        // value must be set, because the helper reads value.length before writing anything else.
        STANDARD_RESULTSHelper.write(ostream,value);
    }

}
