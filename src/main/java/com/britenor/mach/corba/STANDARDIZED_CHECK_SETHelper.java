/*
 * Marshals the STANDARDIZED_CHECK_SET struct for CORBA: type() builds one shared TypeCode on first
 * use, read() and write() move the fields through a portable stream, and insert() and extract()
 * wrap those two around an Any. On the wire the struct is name, type, a length-prefixed boolean
 * sequence, and then a length-prefixed sequence of CHECK_SET values marshalled by CHECK_SETHelper.
 * read() must consume the fields in exactly the order write() emits them.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;

/**
 * Helper class for : STANDARDIZED_CHECK_SET
 */ 
public abstract class STANDARDIZED_CHECK_SETHelper
{
    /**
     * Cached TypeCode; volatile so the double-checked locking in type() gives other threads a
     * fully built object.
     */
    private static volatile org.omg.CORBA.TypeCode _type;

    /**
     * Return the STANDARDIZED_CHECK_SET TypeCode
     * @return a TypeCode
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized(STANDARDIZED_CHECK_SETHelper.class)
            {
                // Checked again under the class lock so only one thread builds the TypeCode. The
                // CHECK_SET member list is spelled out inline rather than taken from
                // CHECK_SETHelper.type(), so any change to CHECK_SET's members must be repeated
                // here. A bound of 0 makes the strings and sequences unbounded.
                if (_type == null)
                    _type = ORB.init().create_struct_tc(id(),"STANDARDIZED_CHECK_SET",
                      new org.omg.CORBA.StructMember[]{
                        new org.omg.CORBA.StructMember(
                            "name",
                            ORB.init().create_string_tc(0),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "type",
                            ORB.init().create_string_tc(0),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "enabled",
                            ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.from_int(8))),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "checks",
                            ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(CHECK_SETHelper.id(), "CHECK_SET", 
                            new org.omg.CORBA.StructMember[]{
                        new org.omg.CORBA.StructMember(
                            "checkName",
                            ORB.init().create_string_tc(0),
                            null
                          )
                        , new org.omg.CORBA.StructMember(
                            "expressions",
                            ORB.init().create_sequence_tc(0, ORB.init().create_string_tc(0)),
                            null
                          )
                      }
                    	    )),
                            null
                          )							  				  				  				
                    });
            }
        
        return _type;
    }

    /**
     * Insert STANDARDIZED_CHECK_SET into an any
     * @param a an any
     * @param t STANDARDIZED_CHECK_SET value
     */
    public static void insert(final org.omg.CORBA.Any a, final STANDARDIZED_CHECK_SET t)
    {
        // The Any's type is set first so that it carries this struct's TypeCode alongside the
        // written value.
        a.type(type());
        write(a.create_output_stream(),t);
    }

    /**
     * Extract STANDARDIZED_CHECK_SET from an any
     *
     * @param a an any
     * @return the extracted STANDARDIZED_CHECK_SET value
     */
    public static STANDARDIZED_CHECK_SET extract(final org.omg.CORBA.Any a)
    {
        STANDARDIZED_CHECK_SET result;
        // The stream is closed in the finally block even when read() throws. An IOException from
        // close() is rethrown unchecked, and it would then replace any exception raised by read().
        final org.omg.CORBA.portable.InputStream is = a.create_input_stream();
        try
        {
            result = read(is);
        }
        finally
        {
            try
            { is.close(); }
            catch (final java.io.IOException e)
            {
               // we can do nothing about this
               throw new RuntimeException("Unexpected exception " + e.toString() );
            }
        }
        return result;
    }

    /**
     * Return the STANDARDIZED_CHECK_SET IDL ID
     * @return an ID
     */
    public static String id()
    {
        return "IDL:com/britenor/mach/corba/STANDARDIZED_CHECK_SET:1.0";
    }

    /**
     * Read STANDARDIZED_CHECK_SET from a marshalled stream
     *
     * @param istream the input stream
     * @return the readed STANDARDIZED_CHECK_SET value
     */
    public static STANDARDIZED_CHECK_SET read(final org.omg.CORBA.portable.InputStream istream)
    {
        STANDARDIZED_CHECK_SET new_one = new STANDARDIZED_CHECK_SET();
        
        new_one.name=istream.read_string();
        new_one.type=istream.read_string();


            // The guard rejects a count only when available() reports a positive byte count
            // smaller than it; when available() returns 0 or throws IOException, the check is
            // skipped. For example, an enabledlen of 12 with 10 bytes available throws MARSHAL,
            // while a negative count passes here and fails at the array allocation.
            int enabledlen = istream.read_long();
            try
            {
                final int available = istream.available();
                if (available > 0 && enabledlen > available)
                    throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + enabledlen);
            }
            catch (final java.io.IOException e)
            { }

        new_one.enabled = new boolean[enabledlen];
        istream.read_boolean_array(new_one.enabled, 0, enabledlen);
        
        // The same guard as for enabled, applied here to the number of CHECK_SET entries.
        int checkslen = istream.read_long();
        try
        {
            final int available = istream.available();
            if (available > 0 && checkslen > available)
                throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + checkslen);
        }
        catch (final java.io.IOException e)
        { }

        new_one.checks = new com.britenor.mach.corba.CHECK_SET[checkslen];
        // Each element is decoded by CHECK_SETHelper, which reads that entry's nested fields
        // before the next iteration starts.
        for (int i = 0;i < new_one.checks.length; i++)
            new_one.checks[i] = CHECK_SETHelper.read(istream);

        return new_one;
    }

    /**
     * Write STANDARDIZED_CHECK_SET into a marshalled stream
     *
     * @param ostream the output stream
     * @param value STANDARDIZED_CHECK_SET value
     */
    public static void write(final org.omg.CORBA.portable.OutputStream ostream, final STANDARDIZED_CHECK_SET value)
    {
        ostream.write_string(value.name);
        ostream.write_string(value.type);
        // enabled and checks must not be null. The no-argument constructor leaves both null, so
        // writing such an instance throws NullPointerException here, although name and type
        // default to empty strings.
        ostream.write_long(value.enabled.length);
        ostream.write_boolean_array(value.enabled, 0, value.enabled.length);
        ostream.write_long(value.checks.length);
        for (int i=0;i<value.checks.length;i++)
        {
            CHECK_SETHelper.write(ostream,value.checks[i]);

        }

    }

}
