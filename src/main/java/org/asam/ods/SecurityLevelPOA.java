/*
 * Server base for an interface with no operations. Nothing is ever put into its name map, so
 * _invoke throws BAD_OPERATION on every request and never reaches its null return. Only the
 * repository-id query and the typed _this narrowing do useful work.
 */
package org.asam.ods;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.Servant;

/**
 * Server skeleton for SecurityLevel; it has no operations to dispatch.
 */
public abstract class SecurityLevelPOA extends Servant
	implements SecurityLevelOperations, InvokeHandler
{
	/**
	 * Stays empty because no entries are ever added, so each lookup in _invoke fails.
	 */
	private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    private static String [] __ids = new String[] {
                "IDL:org/asam/ods/SecurityLevel:1.0",
        };
	// Methods
	
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream __is, org.omg.CORBA.portable.ResponseHandler __rh)
    {     
        org.omg.CORBA.portable.OutputStream __out = null;
		Integer methodIndex = methods.get(method);
		if (methodIndex == null) {
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
        return __out;
    } // _invoke

    public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objectId)
    {
        // Returns a fresh copy of the one repository id, whatever poa or objectId is passed.
        return (String[])__ids.clone ();
    } // _all_interfaces

    public SecurityLevel _this() {
        return SecurityLevelHelper.narrow(super._this_object());
    }

    public SecurityLevel _this(org.omg.CORBA.ORB orb) {
        return SecurityLevelHelper.narrow(super._this_object(orb));
    }


} // class SecurityLevelPOA
