package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : RETRIEVAL_STRINGS
 */
final public class RETRIEVAL_STRINGSHolder
        implements Streamable
{
    /**
     * Internal RETRIEVAL_STRINGS value
     */
    public String[] value;

    /**
     * Default constructor
     */
    public RETRIEVAL_STRINGSHolder()
    { }

    /**
     * Constructor with value initialisation
     * @param initial the initial value
     */
    public RETRIEVAL_STRINGSHolder(final String[] initial)
    {
        // The array is stored by reference and not copied.
        value = initial;
    }

    /**
     * Return the RETRIEVAL_STRINGS TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return RETRIEVAL_STRINGSHelper.type();
    }

    /**
     * Read RETRIEVAL_STRINGS from a marshalled stream
     * @param istream the input stream
     */
    public void _read(final InputStream istream)
    {
        // This replaces value with the decoded array and discards any previous contents.
        value = RETRIEVAL_STRINGSHelper.read(istream);
    }

    /**
     * Write RETRIEVAL_STRINGS into a marshalled stream
     * @param ostream the output stream
     */
    public void _write(final OutputStream ostream)
    {
        // value must be set first, because the helper reads value.length.
        RETRIEVAL_STRINGSHelper.write(ostream,value);
    }

}
