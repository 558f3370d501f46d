/*
 * Dispatches remote query-evaluator calls by operation name to the four abstract operations a
 * subclass implements. Each operation takes a query string followed by a name-value parameter
 * sequence. _invoke reads both from the request stream in that order, calls the operation, and
 * marshals the result with the helper for its type: iterator or query references, or a table as an
 * array. An AoException from any operation becomes an exception reply, while other exceptions are
 * not caught here. _all_interfaces and _this report the single repository id and a typed
 * self-reference.
 */
package org.asam.ods;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.Servant;

/**
 * Server skeleton for QueryEvaluator; dispatches incoming requests
 * to the implementing query operations.
 */
public abstract class QueryEvaluatorPOA extends Servant
	implements QueryEvaluatorOperations, InvokeHandler
{
	/**
	 * Static and filled once; indices 0 to 3 must stay in step with the case labels below.
	 */
	private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    private static String [] __ids;
    static {
		methods.put("getInstances", 0);
		methods.put("getTableRows", 1);
		methods.put("getTable", 2);
		methods.put("createQuery", 3);
        __ids = new String[] {
                "IDL:org/asam/ods/QueryEvaluator:1.0",
        };
    }

	// Methods
	
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream __is, org.omg.CORBA.portable.ResponseHandler __rh)
    {     
        org.omg.CORBA.portable.OutputStream __out = null;
		Integer methodIndex = methods.get(method);
		// Unknown operation names fail here with BAD_OPERATION and minor code 0, marked
		// COMPLETED_MAYBE.
		if (methodIndex == null) {
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}

		switch (methodIndex) {
		case 0: {

			try {
				// InstanceElementIterator getInstances(in T_STRING query, in NameValueSeq params);
				String query = org.asam.ods.T_STRINGHelper.read(__is);
				// The parameters follow the query string on the wire, so this read must stay after
				// the string read; reversing them would misparse the request.
				org.asam.ods.NameValue[] params = org.asam.ods.NameValueSequenceHelper.read(__is);
				org.asam.ods.InstanceElementIterator __result = null;
				__result = getInstances(query, params);
				__out = __rh.createReply();
				// Sends a reference to the returned iterator object, so the client pulls instances
				// through later remote calls.
				org.asam.ods.InstanceElementIteratorHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 1: {

			try {
				// NameValueUnitSequenceIterator getTableRows(in T_STRING query, in NameValueSeq params);
				String query = org.asam.ods.T_STRINGHelper.read(__is);
				org.asam.ods.NameValue[] params = org.asam.ods.NameValueSequenceHelper.read(__is);
				org.asam.ods.NameValueUnitSequenceIterator __result = null;
				// The same two arguments as getInstances, but the result is a row iterator instead
				// of an instance iterator.
				__result = getTableRows(query, params);
				__out = __rh.createReply();
				org.asam.ods.NameValueUnitSequenceIteratorHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 2: {

			try {
				// NameValueSeqUnitSeq getTable(in T_STRING query, in NameValueSeq params);
				String query = org.asam.ods.T_STRINGHelper.read(__is);
				org.asam.ods.NameValue[] params = org.asam.ods.NameValueSequenceHelper.read(__is);
				org.asam.ods.NameValueSeqUnit[] __result = null;
				__result = getTable(query, params);
				__out = __rh.createReply();
				// The whole table is marshalled at once as a sequence, one NameValueSeqUnit per
				// entry of the returned array.
				org.asam.ods.NameValueSeqUnitSequenceHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 3: {

			try {
				// Query createQuery(in T_STRING query, in NameValueSeq params);
				String query = org.asam.ods.T_STRINGHelper.read(__is);
				org.asam.ods.NameValue[] params = org.asam.ods.NameValueSequenceHelper.read(__is);
				org.asam.ods.Query __result = null;
				__result = createQuery(query, params);
				__out = __rh.createReply();
				// The returned Query is written as an object reference that the client can call
				// further.
				org.asam.ods.QueryHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		default:
			// Only reachable if the map holds an index with no case here.
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
        return __out;
    } // _invoke

    public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objectId)
    {
        // Returns a copy so the static array shared by all servants stays unchanged.
        return (String[])__ids.clone ();
    } // _all_interfaces

    public QueryEvaluator _this() {
        return QueryEvaluatorHelper.narrow(super._this_object());
    }

    public QueryEvaluator _this(org.omg.CORBA.ORB orb) {
        return QueryEvaluatorHelper.narrow(super._this_object(orb));
    }


} // class QueryEvaluatorPOA
