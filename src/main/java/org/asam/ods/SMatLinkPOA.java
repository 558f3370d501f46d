/*
 * Dispatches remote calls on a submatrix link by name to twelve abstract accessors a subclass
 * implements. Indices 0 to 5 are getters: they read nothing, call the operation and write the
 * result after creating the reply. Indices 6 to 11 are setters: they read one argument, call the
 * operation and send an empty reply. Link type, ordinal number, the two submatrices and their
 * column lists each have one getter and one setter. Any AoException is returned to the caller as
 * an exception reply instead of propagating.
 */
package org.asam.ods;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.Servant;

/**
 * Server skeleton for SMatLink; dispatches incoming requests
 * to the implementing getter and setter operations.
 */
public abstract class SMatLinkPOA extends Servant
	implements SMatLinkOperations, InvokeHandler
{
	/**
	 * Filled once at class load and shared by all servants; every value must equal a case label in
	 * _invoke.
	 */
	private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    private static String [] __ids;
    static {
		methods.put("getLinkType", 0);
		methods.put("getOrdinalNumber", 1);
		methods.put("getSMat1", 2);
		methods.put("getSMat1Columns", 3);
		methods.put("getSMat2", 4);
		methods.put("getSMat2Columns", 5);
		methods.put("setLinkType", 6);
		methods.put("setOrdinalNumber", 7);
		methods.put("setSMat1", 8);
		methods.put("setSMat1Columns", 9);
		methods.put("setSMat2", 10);
		methods.put("setSMat2Columns", 11);
        __ids = new String[] {
                "IDL:org/asam/ods/SMatLink:1.0",
        };
    }

	// Methods
	
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream __is, org.omg.CORBA.portable.ResponseHandler __rh)
    {     
        org.omg.CORBA.portable.OutputStream __out = null;
		Integer methodIndex = methods.get(method);
		// An unknown name, for example "getSMat3", maps to null and ends in BAD_OPERATION, minor
		// code 0.
		if (methodIndex == null) {
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}

		switch (methodIndex) {
		case 0: {

			try {
				// BuildUpFunction getLinkType();
				org.asam.ods.BuildUpFunction __result = null;
				__result = getLinkType();
				__out = __rh.createReply();
				// The enum result goes through its helper, after the reply stream exists.
				org.asam.ods.BuildUpFunctionHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 1: {

			try {
				// T_LONG getOrdinalNumber();
				int __result = 0;
				__result = getOrdinalNumber();
				__out = __rh.createReply();
				// A plain 32-bit write; the setter reads the same width through T_LONGHelper.
				__out.write_long(__result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 2: {

			try {
				// SubMatrix getSMat1();
				org.asam.ods.SubMatrix __result = null;
				__result = getSMat1();
				__out = __rh.createReply();
				// The submatrix is sent as an object reference, not as its contents.
				org.asam.ods.SubMatrixHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 3: {

			try {
				// ColumnSeq getSMat1Columns();
				org.asam.ods.Column[] __result = null;
				__result = getSMat1Columns();
				__out = __rh.createReply();
				// The column list goes back as a sequence built from the returned array.
				org.asam.ods.ColumnSequenceHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 4: {

			try {
				// SubMatrix getSMat2();
				org.asam.ods.SubMatrix __result = null;
				__result = getSMat2();
				__out = __rh.createReply();
				// Same marshalling as getSMat1; only the operation called differs.
				org.asam.ods.SubMatrixHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 5: {

			try {
				// ColumnSeq getSMat2Columns();
				org.asam.ods.Column[] __result = null;
				__result = getSMat2Columns();
				__out = __rh.createReply();
				// Mirrors getSMat1Columns for the second submatrix.
				org.asam.ods.ColumnSequenceHelper.write(__out, __result);
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 6: {

			try {
				// void setLinkType(in BuildUpFunction linkType);
				org.asam.ods.BuildUpFunction linkType = org.asam.ods.BuildUpFunctionHelper.read(__is);
				setLinkType(linkType);
				// Setters return nothing, so the reply carries only its header.
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 7: {

			try {
				// void setOrdinalNumber(in T_LONG ordinalNumber);
				int ordinalNumber = org.asam.ods.T_LONGHelper.read(__is);
				setOrdinalNumber(ordinalNumber);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 8: {

			try {
				// void setSMat1(in SubMatrix subMat);
				org.asam.ods.SubMatrix subMat = org.asam.ods.SubMatrixHelper.read(__is);
				setSMat1(subMat);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 9: {

			try {
				// void setSMat1Columns(in ColumnSeq columns);
				org.asam.ods.Column[] columns = org.asam.ods.ColumnSequenceHelper.read(__is);
				setSMat1Columns(columns);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 10: {

			try {
				// void setSMat2(in SubMatrix subMat);
				org.asam.ods.SubMatrix subMat = org.asam.ods.SubMatrixHelper.read(__is);
				// Same decoding as setSMat1, but the reference is passed to the second-submatrix
				// setter.
				setSMat2(subMat);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		case 11: {

			try {
				// void setSMat2Columns(in ColumnSeq columns);
				org.asam.ods.Column[] columns = org.asam.ods.ColumnSequenceHelper.read(__is);
				// Mirrors setSMat1Columns for the second submatrix.
				setSMat2Columns(columns);
				__out = __rh.createReply();
			} catch (org.asam.ods.AoException ex) {
				__out = __rh.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(__out, ex);
			}
		}
			break;
		default:
			// Reachable only if the map holds an index outside 0 to 11.
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
        return __out;
    } // _invoke

    public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objectId)
    {
        // A copy of the single id, so the static array stays unchanged.
        return (String[])__ids.clone ();
    } // _all_interfaces

    public SMatLink _this() {
        return SMatLinkHelper.narrow(super._this_object());
    }

    public SMatLink _this(org.omg.CORBA.ORB orb) {
        return SMatLinkHelper.narrow(super._this_object(orb));
    }


} // class SMatLinkPOA
