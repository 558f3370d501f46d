package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : RETRIEVAL_RESULTS
 */
final public class RETRIEVAL_RESULTSHolder
        implements Streamable
{
    /**
     * Internal RETRIEVAL_RESULTS value
     */
    public com.britenor.mach.corba.RETRIEVAL_RESULT[][] value;

    /**
     * Default constructor
     */
    public RETRIEVAL_RESULTSHolder()
    { }

    /**
     * Constructor with value initialisation
     * @param initial the initial value
     */
    public RETRIEVAL_RESULTSHolder(final com.britenor.mach.corba.RETRIEVAL_RESULT[][] initial)
    {
        // The array is kept by reference, not copied, so later changes by the caller show up in
        // the holder.
        value = initial;
    }

    /**
     * Return the RETRIEVAL_RESULTS TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return RETRIEVAL_RESULTSHelper.type();
    }

    /**
     * Read RETRIEVAL_RESULTS from a marshalled stream
     * @param istream the input stream
     */
    public void _read(final InputStream istream)
    {
        // This replaces value with a new array read from the stream, which is how an out or inout
        // parameter is filled.
        value = RETRIEVAL_RESULTSHelper.read(istream);
    }

    /**
     * Write RETRIEVAL_RESULTS into a marshalled stream
     * @param ostream the output stream
     */
    public void _write(final OutputStream ostream)
    {
        // value must be non-null, because the helper writes value.length before any element.
        RETRIEVAL_RESULTSHelper.write(ostream,value);
    }

}
