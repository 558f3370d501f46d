/*
 * Routes remote calls on a query object, by name, to seven abstract operations a subclass
 * implements. prepareQuery and executeQuery read a name-value parameter sequence from the request
 * stream and send back an empty reply. The other five take no arguments and marshal their result
 * with the matching helper: an evaluator reference, a status, iterators or a table. Any
 * AoException becomes an exception reply. The static map built at class load ties each name to its
 * switch index.
 */
package org.asam.ods;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.Servant;

/**
 * Server skeleton for Query; dispatches incoming requests
 * to the implementing query operations.
 */
public abstract class QueryPOA extends Servant
	implements QueryOperations, InvokeHandler
{
	/**
	 * Indices 0 to 6 must match the case labels in _invoke one for one.
	 */
	private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    private static String [] __ids;
    static {
		methods.put("getQueryEvaluator", 0);
		methods.put("prepareQuery", 1);
		methods.put("executeQuery", 2);
		methods.put("getStatus", 3);
		methods.put("getInstances", 4);
		methods.put("getTableRows", 5);
		methods.put("getTable", 6);
        __ids = new String[] {
                "IDL:org/asam/ods/Query:1.0",
        };
    }

	// Methods
	
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream __is, org.omg.CORBA.portable.ResponseHandler __rh)
    {     
        org.omg.CORBA.portable.OutputStream __out = null;
		Integer methodIndex = methods.get(method);
		// Rejects names missing from the map with BAD_OPERATION, minor code 0, before reading
		// arguments.
		if (methodIndex == null) {
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}

		switch (methodIndex) {
		case 0: {

			try {
				// QueryEvaluator getQueryEvaluator();
				org.asam.ods.QueryEvaluator __result = null;
				// Returns a reference to the evaluator; the helper writes it as an object
				// reference.
				__result = getQueryEvaluator();
				__out = __rh.createReply();
				org.asam.ods.QueryEvaluatorHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 1: {

			try {
				// void prepareQuery(in NameValueSeq params);
				org.asam.ods.NameValue[] params = org.asam.ods.NameValueSequenceHelper.read(__is);
				prepareQuery(params);
				// A void operation, so the reply has a header and no body.
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 2: {

			try {
				// void executeQuery(in NameValueSeq params);
				org.asam.ods.NameValue[] params = org.asam.ods.NameValueSequenceHelper.read(__is);
				// Same decoding as prepareQuery; only the called operation differs.
				executeQuery(params);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 3: {

			try {
				// QueryStatus getStatus();
				org.asam.ods.QueryStatus __result = null;
				__result = getStatus();
				__out = __rh.createReply();
				// The status value is marshalled with its own helper after the reply stream
				// exists.
				org.asam.ods.QueryStatusHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 4: {

			try {
				// InstanceElementIterator getInstances();
				org.asam.ods.InstanceElementIterator __result = null;
				// Unlike the evaluator's getInstances, this one takes no query or parameters, so
				// nothing is read from the stream.
				__result = getInstances();
				__out = __rh.createReply();
				org.asam.ods.InstanceElementIteratorHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 5: {

			try {
				// NameValueUnitSequenceIterator getTableRows();
				org.asam.ods.NameValueUnitSequenceIterator __result = null;
				__result = getTableRows();
				__out = __rh.createReply();
				// Replies with a row-iterator reference; the client fetches rows through later
				// calls on it.
				org.asam.ods.NameValueUnitSequenceIteratorHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 6: {

			try {
				// NameValueSeqUnitSeq getTable();
				org.asam.ods.NameValueSeqUnit[] __result = null;
				__result = getTable();
				__out = __rh.createReply();
				// The full table goes back at once as a sequence built from the returned array.
				org.asam.ods.NameValueSeqUnitSequenceHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		default:
			// Reachable only if the map and the case labels fall out of step.
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
        return __out;
    } // _invoke

    public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objectId)
    {
        // A copy of the single repository id, so callers cannot change the shared array.
        return (String[])__ids.clone ();
    } // _all_interfaces

    public Query _this() {
        return QueryHelper.narrow(super._this_object());
    }

    public Query _this(org.omg.CORBA.ORB orb) {
        return QueryHelper.narrow(super._this_object(orb));
    }


} // class QueryPOA
