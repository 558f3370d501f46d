package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : RETRIEVAL_RESULT
 */
public final class RETRIEVAL_RESULTHolder
        implements Streamable
{
    /**
     * Internal RETRIEVAL_RESULT value
     */
    public RETRIEVAL_RESULT value;

    /**
     * Default constructor
     */
    public RETRIEVAL_RESULTHolder()
    { }

    /**
     * Constructor with value initialisation
     * @param initial the initial value
     */
    public RETRIEVAL_RESULTHolder(final com.britenor.mach.corba.RETRIEVAL_RESULT initial)
    {
        // The reference is stored as given, so the holder and the caller share one
        // RETRIEVAL_RESULT object.
        value = initial;
    }

    /**
     * Return the RETRIEVAL_RESULT TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return RETRIEVAL_RESULTHelper.type();
    }

    /**
     * Read RETRIEVAL_RESULT from a marshalled stream
     * @param istream the input stream
     */
    public void _read(final InputStream istream)
    {
        // This replaces value with a newly read object. An out or inout parameter receives its
        // result this way after the call.
        value = RETRIEVAL_RESULTHelper.read(istream);
    }

    /**
     * Write RETRIEVAL_RESULT into a marshalled stream
     * @param ostream the output stream
     */
    public void _write(final OutputStream ostream)
    {
        // Whatever value holds at this point is marshalled, so it has to be set before the holder
        // is written.
        RETRIEVAL_RESULTHelper.write(ostream,value);
    }

}
