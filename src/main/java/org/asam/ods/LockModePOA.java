/*
 * Server-side CORBA skeleton base for the LockMode interface, which concrete servants extend to
 * supply its operations. An incoming request is dispatched by looking its operation name up in a
 * shared table. The type identity is reported through its repository id, and typed references are
 * produced by narrowing.
 */
package org.asam.ods;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.Servant;

public abstract class LockModePOA extends Servant implements org.asam.ods.LockModeOperations, org.omg.CORBA.portable.InvokeHandler
{
	/**
	 * Operation name to index table consulted by _invoke; static, so it is shared by every servant
	 * instance.
	 */
	private static Map<String, Integer> _methods = new HashMap<>();

	public LockModePOA() {
	}

	public OutputStream _invoke(java.lang.String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
		OutputStream out = null;
		Integer methodIndex = _methods.get(method);
		if (methodIndex == null) {
			// A name absent from the table raises BAD_OPERATION.
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}

		return out;
	}

	private static String[] ids = { "IDL:org/asam/ods/LockMode:1.0" };

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		// Cloned so callers cannot alter the shared static array.
		return (String[]) ids.clone();
	}

	public org.asam.ods.LockMode _this() {
		// Narrowed through the helper to give a typed LockMode reference.
		return LockModeHelper.narrow(super._this_object());
	}

	public org.asam.ods.LockMode _this(org.omg.CORBA.ORB orb) {
		return LockModeHelper.narrow(super._this_object(orb));
	}

}
