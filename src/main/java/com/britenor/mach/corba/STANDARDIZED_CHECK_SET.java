package com.britenor.mach.corba;

/**
 * Generated from IDL struct "STANDARDIZED_CHECK_SET".
 */
public final class STANDARDIZED_CHECK_SET
        implements org.omg.CORBA.portable.IDLEntity
{
	/**
	 * IDLEntity is Serializable, and the fixed id keeps the Java serialized form stable when the
	 * class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * Member
     */
    public String name = "";
    public String type = "";
    
    /**
     * Member
     * list of enabled or disabled states for this set
     */
    public boolean[] enabled;
    
    /**
     * Member: 
     * a list of the checks for this set
     */
    public com.britenor.mach.corba.CHECK_SET[] checks;

    /**
     * Default constructor
     */
    public STANDARDIZED_CHECK_SET()
    { }

    /**
     * Constructor with fields initialisation
     * @param name name of this standardized check set
     * @param type type of this standardized check set
     * @param enabled enabled states for this set
     * @param checks a list of checks for this set
     */
    public STANDARDIZED_CHECK_SET(final String name, final String type, final boolean[] enabled, final com.britenor.mach.corba.CHECK_SET[] checks)
    {
        // The arrays are stored by reference, not copied. Passing null for name or type overrides
        // the "" defaults. enabled and checks have no default, and the helper's write reads their
        // lengths, so both must be set before marshalling.
        this.name = name;
        this.type = type;
        this.enabled = enabled;
        this.checks = checks;
    }

}
