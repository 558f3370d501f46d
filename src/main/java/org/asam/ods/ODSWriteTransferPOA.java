/*
 * Receives remote calls for a write-transfer object and routes each one, by operation name, to the
 * abstract close, putOctectSeq and getPosition methods a subclass implements. A static
 * name-to-index map, filled once when the class loads, selects the switch branch in _invoke. That
 * branch reads any arguments from the request stream, calls the operation and builds the reply. An
 * AoException from the operation is sent back as an exception reply.
 */
package org.asam.ods;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.Servant;

/**
 * Server skeleton for ODSWriteTransfer; dispatches incoming requests
 * (close, putOctectSeq, getPosition) to the implementing operations.
 */
public abstract class ODSWriteTransferPOA extends Servant
	implements ODSWriteTransferOperations, InvokeHandler
{
	/**
	 * Shared by all instances; each value must equal a case label in _invoke, so a new operation
	 * needs both an entry here and a matching case.
	 */
	private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    private static String [] __ids;
    static {
		methods.put("close", 0);
		methods.put("putOctectSeq", 1);
		methods.put("getPosition", 2);
        __ids = new String[] {
                "IDL:org/asam/ods/ODSWriteTransfer:1.0",
        };
    }

	// Methods
	
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream __is, org.omg.CORBA.portable.ResponseHandler __rh)
    {     
        org.omg.CORBA.portable.OutputStream __out = null;
		// A name not in the map, for example "open", gives null and is rejected with BAD_OPERATION
		// (minor code 0) before the stream is touched.
		Integer methodIndex = methods.get(method);
		if (methodIndex == null) {
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}

		switch (methodIndex) {
		case 0: {

			try {
				// void close();
				close();
				// The reply is created only after close returns, so a thrown AoException never
				// leaves a normal reply started.
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 1: {

			try {
				// void putOctectSeq(in S_BYTE chunk);
				byte[] chunk = org.asam.ods.S_BYTEHelper.read(__is);
				// The chunk is the only argument; it is fully read from the stream before the
				// operation runs.
				putOctectSeq(chunk);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 2: {

			try {
				// T_LONGLONG getPosition();
				org.asam.ods.T_LONGLONG __result = null;
				__result = getPosition();
				__out = __rh.createReply();
				// The result can only be written after createReply, because that call supplies the
				// output stream.
				org.asam.ods.T_LONGLONGHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		default:
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
        return __out;
    } // _invoke

    public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objectId)
    {
        // Hands out a copy so callers cannot change the shared static id array; poa and objectId
        // are not used.
        return (String[])__ids.clone ();
    } // _all_interfaces

    public ODSWriteTransfer _this() {
        return ODSWriteTransferHelper.narrow(super._this_object());
    }

    public ODSWriteTransfer _this(org.omg.CORBA.ORB orb) {
        return ODSWriteTransferHelper.narrow(super._this_object(orb));
    }


} // class ODSWriteTransferPOA
