package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : STANDARDIZED_CHECK_SET
 */
final public class STANDARDIZED_CHECK_SETHolder
        implements Streamable
{

    /**
     * Internal STANDARDIZED_CHECK_SET value
     */
    public STANDARDIZED_CHECK_SET value;

    /**
     * Default constructor
     */
    public STANDARDIZED_CHECK_SETHolder()
    { }

    /**
     * Constructor with value initialisation
     * @param initial the initial value
     */
    public STANDARDIZED_CHECK_SETHolder(final com.britenor.mach.corba.STANDARDIZED_CHECK_SET initial)
    {
        value = initial;
    }

    /**
     * Return the STANDARDIZED_CHECK_SET TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return STANDARDIZED_CHECK_SETHelper.type();
    }

    /**
     * Read STANDARDIZED_CHECK_SET from a marshalled stream
     * @param istream the input stream
     */
    public void _read(final InputStream istream)
    {
        value = STANDARDIZED_CHECK_SETHelper.read(istream);
    }

    /**
     * Write STANDARDIZED_CHECK_SET into a marshalled stream
     * @param ostream the output stream
     */
    public void _write(final OutputStream ostream)
    {
        STANDARDIZED_CHECK_SETHelper.write(ostream,value);
    }

}
