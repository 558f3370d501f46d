package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : STANDARDIZED_CHECK_SETS
 */
final public class STANDARDIZED_CHECK_SETSHolder
        implements Streamable
{
    /**
     * Internal STANDARDIZED_CHECK_SETS value
     */
    public STANDARDIZED_CHECK_SET[] value;

    /**
     * Default constructor
     */
    public STANDARDIZED_CHECK_SETSHolder()
    { }

    /**
     * Constructor with value initialisation
     * @param initial the initial value
     */
    public STANDARDIZED_CHECK_SETSHolder(final com.britenor.mach.corba.STANDARDIZED_CHECK_SET[] initial)
    {
        // The array reference is kept as passed, without copying.
        value = initial;
    }

    /**
     * Return the STANDARDIZED_CHECK_SETS TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return STANDARDIZED_CHECK_SETSHelper.type();
    }

    /**
     * Read STANDARDIZED_CHECK_SETS from a marshalled stream
     * @param istream the input stream
     */
    public void _read(final InputStream istream)
    {
        // This replaces value with the array decoded from the stream.
        value = STANDARDIZED_CHECK_SETSHelper.read(istream);
    }

    /**
     * Write STANDARDIZED_CHECK_SETS into a marshalled stream
     * @param ostream the output stream
     */
    public void _write(final OutputStream ostream)
    {
        // value must be non-null, since the helper writes its length first.
        STANDARDIZED_CHECK_SETSHelper.write(ostream,value);
    }

}
