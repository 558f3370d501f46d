/*
 * Acts as the server-side dispatcher for the MachRetrieval remote interface. An incoming request
 * names an operation, and that name is turned into a numeric index through a static table. For the
 * chosen case, the arguments are read from the request stream in a fixed order, the matching
 * abstract operation that a subclass implements is called, and the result is written into a reply
 * stream. A declared user exception is written into an exception reply instead. The operation
 * table and the repository-id array are the only state, and both are set once and then only read.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.OutputStream;

/**
 * Abstract servant: a concrete subclass supplies every MachRetrievalOperations method, and the ORB
 * calls _invoke on it for each request, which routes the call to one of those methods.
 */
public abstract class MachRetrievalPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, MachRetrievalOperations
{
	/**
	 * Maps each operation name as it arrives on the wire to the case number used in _invoke;
	 * lookup is exact and case-sensitive, so "getUUT" resolves to 12 while "getUUTs" is a separate
	 * key resolving to 6.
	 */
	private static final java.util.HashMap<String, Integer> m_opsHash = new java.util.HashMap<>();

	/**
	 * Fills the table once at class initialisation, and nothing writes to it afterwards; the
	 * numbers 0 through 23 are each used exactly once and each has a matching case in _invoke, so
	 * adding an operation needs both a new put here and a case with the same number there.
	 */
	static
	{
		m_opsHash.put ( "getRetrievalItems", 0 );
		m_opsHash.put ( "getRevisionNumber", 1 );
		m_opsHash.put ( "getModelDiagnosticResults", 2 );
		m_opsHash.put ( "getFileTypes", 3 );
		m_opsHash.put ( "getStringModelUncertaintyResults", 4 );
		m_opsHash.put ( "match_calculated_measured", 5 );
		m_opsHash.put ( "getUUTs", 6 );
		m_opsHash.put ( "getDiagnosticResults", 7 );
		m_opsHash.put ( "find_measured_keywords", 8 );
		m_opsHash.put ( "getResultOptions", 9 );
		m_opsHash.put ( "getStandardizedChecks", 10 );
		m_opsHash.put ( "getCombinedDiagnosticResults", 11 );
		m_opsHash.put ( "getUUT", 12 );
		m_opsHash.put ( "getFileDiagnosticResults", 13 );
		m_opsHash.put ( "getRetrievalResults", 14 );
		m_opsHash.put ( "close", 15 );
		m_opsHash.put ( "getStringResults", 16 );
		m_opsHash.put ( "getStandardizedChecksByUUT", 17 );
		m_opsHash.put ( "find_calculated_keywords", 18 );
		m_opsHash.put ( "getFileResults", 19 );
		m_opsHash.put ( "getCombinedStringResultsChecks", 20 );
		m_opsHash.put ( "getCombinedStringResults", 21 );
		m_opsHash.put ( "getUUTNames", 22 );
		m_opsHash.put ( "getCalculatedKeywords", 23 );
	}

	/**
	 * Repository id list with a single entry, handed back unchanged by _all_interfaces for every
	 * object this servant incarnates.
	 */
	private String[] ids = { "IDL:com/britenor/mach/corba/MachRetrieval:1.0"};

	/**
	 * Obtains an object reference for this servant through the inherited _this_object and narrows
	 * it with the helper to the typed MachRetrieval interface, so callers get a stub they can
	 * invoke operations on directly.
	 */
	public MachRetrieval _this()
	{
		org.omg.CORBA.Object __o = _this_object();
		MachRetrieval __r = MachRetrievalHelper.narrow ( __o );
		return __r;
	}

	/**
	 * Same as the no-argument form, but the reference is obtained in the context of the given ORB
	 * rather than the one the servant is already associated with.
	 */
	public MachRetrieval _this( org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb);
		MachRetrieval __r = MachRetrievalHelper.narrow ( __o );
		return __r;
	}

	/**
	 * Entry point for every request: resolves the operation name, unmarshals arguments, runs the
	 * operation and returns the stream holding either the normal reply or a user-exception reply;
	 * unchecked exceptions and system exceptions are not caught here and propagate to the ORB.
	 */
	@Override
	public OutputStream _invoke
		( String method
		, org.omg.CORBA.portable.InputStream _input
		, org.omg.CORBA.portable.ResponseHandler handler
		)
		throws org.omg.CORBA.SystemException
	{
		// Left null only if no case runs, which the table and the case labels together rule out
		// for any name that passes the lookup below.
		OutputStream _out = null;
		// quick lookup of operation
		Integer opsIndex = m_opsHash.get ( method );
		// A name missing from the table, including a null name since HashMap.get returns null for
		// it, ends the request with BAD_OPERATION before any reply stream is created.
		if ( null == opsIndex )
		{
			throw new org.omg.CORBA.BAD_OPERATION ( method + " not found" );
		}

		// The Integer is unboxed here; it cannot be null at this point because of the check above.
		switch ( opsIndex)
		{
			case 0: // getRetrievalItems
			{
				try {
					// Arguments are read before createReply is called, so if unmarshalling throws
					// a system exception, no reply stream has been opened for this request.
					String[] _arg0=RETRIEVAL_STRINGSHelper.read(_input);
					_out = handler.createReply();
					// The operation runs inside the write call, after the reply stream already
					// exists; if it throws a declared exception, the catch below replaces that
					// stream.
					RETRIEVAL_DATAHelper.write(_out,getRetrievalItems(_arg0));
				} catch(MACH_EXCEPTION _ex0) {
					// Swapping _out for an exception reply discards the partly prepared normal
					// reply, so the caller receives only the encoded MACH_EXCEPTION.
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 1: // getRevisionNumber
			{
				// This operation reads no arguments and declares no user exceptions, so the reply
				// is created first and the returned string is written as its only content.
				_out = handler.createReply();

				String revisionNumber = this.getRevisionNumber();
				_out.write_string(revisionNumber);
				break;
			}
			case 2: // getModelDiagnosticResults
			{
				try {
					// The three strings and then the double must be read in exactly the order the
					// caller wrote them, because the stream is positional: reading the double
					// before the third string would misinterpret the bytes.
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					String _arg2=_input.read_string();
					double _arg3=_input.read_double();
					_out = handler.createReply();
					DIAGNOSTIC_RESULTSHelper.write(_out,getModelDiagnosticResults(_arg0,_arg1,_arg2,_arg3));
				} catch(MACH_EXCEPTION _ex0) {
					// Each catch clause encodes its own exception type with the matching helper,
					// so the caller can tell the four declared failures of this operation apart.
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				} catch(BAD_KEYWORD _ex1) {
					_out = handler.createExceptionReply();
					BAD_KEYWORDHelper.write(_out,_ex1);
				} catch(BAD_DATA_SET _ex2) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET_COORDINATE _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATEHelper.write(_out,_ex3);
				}
				break;
			}
			case 3: // getFileTypes
			{
				try {
					_out = handler.createReply();
					// No arguments are read; the reply carries only the encoded FILE_TYPES result.
					FILE_TYPESHelper.write(_out,getFileTypes());
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 4: // getStringModelUncertaintyResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					// The sequence of RETRIEVAL_ITEM is decoded by its helper between the two
					// strings and the double, matching the operation's parameter order.
					RETRIEVAL_ITEM[] _arg2=RETRIEVAL_ITEMSHelper.read(_input);
					double _arg3=_input.read_double();
					_out = handler.createReply();
					// Declares four exception types, including MISSING_DATA_SET_COORDINATES, which
					// the diagnostic operations above do not catch.
					UNCERTAINTY_RESULTSHelper.write(_out,getStringModelUncertaintyResults(_arg0,_arg1,_arg2,_arg3));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MISSING_DATA_SET_COORDINATES _ex1) {
					_out = handler.createExceptionReply();
					MISSING_DATA_SET_COORDINATESHelper.write(_out,_ex1);
				} catch(MACH_EXCEPTION _ex2) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex3);
				}
				break;
			}
			case 5: // match_calculated_measured
			{
				try {
					String _arg0=_input.read_string();
					// The two keyword sequences arrive back to back with the same type, so only
					// their position distinguishes _arg1 from _arg2.
					String[] _arg1=KEYWORD_STRINGSHelper.read(_input);
					String[] _arg2=KEYWORD_STRINGSHelper.read(_input);
					RETRIEVAL_ITEM[] _arg3=RETRIEVAL_ITEMSHelper.read(_input);
					_out = handler.createReply();
					KEYWORDS_RESULTHelper.write(_out,match_calculated_measured(_arg0,_arg1,_arg2,_arg3));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 6: // getUUTs
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					_out = handler.createReply();
					// This operation catches only the two data-set exceptions and no
					// MACH_EXCEPTION.
					UUT_NAMESHelper.write(_out,getUUTs(_arg0,_arg1));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(BAD_DATA_SET _ex1) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex1);
				}
				break;
			}
			case 7: // getDiagnosticResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					String _arg2=_input.read_string();
					_out = handler.createReply();
					DIAGNOSTIC_RESULTSHelper.write(_out,getDiagnosticResults(_arg0,_arg1,_arg2));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				} catch(BAD_KEYWORD _ex1) {
					_out = handler.createExceptionReply();
					BAD_KEYWORDHelper.write(_out,_ex1);
				} catch(BAD_DATA_SET _ex2) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET_COORDINATE _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATEHelper.write(_out,_ex3);
				}
				break;
			}
			case 8: // find_measured_keywords
			{
				try {
					String _arg0=_input.read_string();
					RETRIEVAL_ITEM[] _arg1=RETRIEVAL_ITEMSHelper.read(_input);
					_out = handler.createReply();
					// The leading string is read first, then the item sequence, and both are
					// passed on in that order.
					KEYWORDS_RESULTHelper.write(_out,find_measured_keywords(_arg0,_arg1));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 9: // getResultOptions
			{
				try {
					_out = handler.createReply();
					// The reply holds the REQUEST_OPTIONS sequence; a caller can send such options
					// back as the REQUEST_OPTION array that getRetrievalResults and the later
					// result operations read.
					REQUEST_OPTIONSHelper.write(_out,getResultOptions());
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 10: // getStandardizedChecks
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					_out = handler.createReply();
					// Takes two strings, whereas getStandardizedChecksByUUT below takes one; both
					// write their result with the same STANDARDIZED_CHECK_SETS helper.
					STANDARDIZED_CHECK_SETSHelper.write(_out,getStandardizedChecks(_arg0,_arg1));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MACH_EXCEPTION _ex1) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex1);
				} catch(BAD_DATA_SET _ex2) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex2);
				}
				break;
			}
			case 11: // getCombinedDiagnosticResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					String _arg2=_input.read_string();
					String _arg3=_input.read_string();
					// The UNCERTAINTY_TYPE value is decoded by its helper between the fourth and
					// fifth strings; all eight arguments are passed on positionally.
					UNCERTAINTY_TYPE _arg4=UNCERTAINTY_TYPEHelper.read(_input);
					String _arg5=_input.read_string();
					String _arg6=_input.read_string();
					double _arg7=_input.read_double();
					_out = handler.createReply();
					// Six user exception types are caught for this operation, each sent back
					// through its own helper.
					DIAGNOSTIC_RESULTSHelper.write(_out,getCombinedDiagnosticResults(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				} catch(BAD_KEYWORD _ex1) {
					_out = handler.createExceptionReply();
					BAD_KEYWORDHelper.write(_out,_ex1);
				} catch(BAD_SPC_DATA_SET_COORDINATES _ex2) {
					_out = handler.createExceptionReply();
					BAD_SPC_DATA_SET_COORDINATESHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex3);
				} catch(BAD_OVERRIDES _ex4) {
					_out = handler.createExceptionReply();
					BAD_OVERRIDESHelper.write(_out,_ex4);
				} catch(BAD_DATA_SET_COORDINATE _ex5) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATEHelper.write(_out,_ex5);
				}
				break;
			}
			case 12: // getUUT
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					_out = handler.createReply();
					// The plain string result is written directly to the reply with write_string
					// rather than through a helper.
					String uut = getUUT(_arg0,_arg1);
					_out.write_string(uut);
				} catch(BAD_DATA_SET _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex0);
				} catch(BAD_DATA_SET_COORDINATE _ex1) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATEHelper.write(_out,_ex1);
				}
				break;
			}
			case 13: // getFileDiagnosticResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					String _arg2=_input.read_string();
					String _arg3=_input.read_string();
					UNCERTAINTY_TYPE _arg4=UNCERTAINTY_TYPEHelper.read(_input);
					String _arg5=_input.read_string();
					String _arg6=_input.read_string();
					double _arg7=_input.read_double();
					// _arg8 and _arg9 are the only additions to the first eight parameters of
					// getCombinedDiagnosticResults, which follow the same read order.
					String _arg8=_input.read_string();
					// The file content arrives as a String[] decoded by DATA_FILEHelper.
					String[] _arg9=DATA_FILEHelper.read(_input);
					_out = handler.createReply();
					DIAGNOSTIC_RESULTSHelper.write(_out,getFileDiagnosticResults(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7,_arg8,_arg9));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				} catch(BAD_KEYWORD _ex1) {
					_out = handler.createExceptionReply();
					BAD_KEYWORDHelper.write(_out,_ex1);
				} catch(BAD_SPC_DATA_SET_COORDINATES _ex2) {
					_out = handler.createExceptionReply();
					BAD_SPC_DATA_SET_COORDINATESHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex3);
				} catch(BAD_OVERRIDES _ex4) {
					_out = handler.createExceptionReply();
					BAD_OVERRIDESHelper.write(_out,_ex4);
				} catch(BAD_DATA_SET_COORDINATE _ex5) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATEHelper.write(_out,_ex5);
				}
				break;
			}
			case 14: // getRetrievalResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					RETRIEVAL_ITEM[] _arg2=RETRIEVAL_ITEMSHelper.read(_input);
					String _arg3=_input.read_string();
					UNCERTAINTY_TYPE _arg4=UNCERTAINTY_TYPEHelper.read(_input);
					String _arg5=_input.read_string();
					String _arg6=_input.read_string();
					double _arg7=_input.read_double();
					// The options sequence comes last, after the double, so its place in the
					// argument list matches the read order.
					REQUEST_OPTION[] _arg8=REQUEST_OPTIONSHelper.read(_input);
					_out = handler.createReply();
					RETRIEVAL_RESULTSHelper.write(_out,getRetrievalResults(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7,_arg8));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MACH_EXCEPTION _ex1) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex1);
				} catch(BAD_SPC_DATA_SET_COORDINATES _ex2) {
					_out = handler.createExceptionReply();
					BAD_SPC_DATA_SET_COORDINATESHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex3);
				} catch(BAD_OVERRIDES _ex4) {
					_out = handler.createExceptionReply();
					BAD_OVERRIDESHelper.write(_out,_ex4);
				}
				break;
			}
			case 15: // close
			{
				// The reply carries no body: a normal reply after close returns is the only signal
				// of success.
				_out = handler.createReply();

				// Declares no user exceptions, so any exception thrown here leaves _invoke without
				// passing through a catch clause.
				this.close();
				break;
			}
			case 16: // getStringResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					RETRIEVAL_ITEM[] _arg2=RETRIEVAL_ITEMSHelper.read(_input);
					_out = handler.createReply();
					// The result is written with STANDARD_RESULTS, not the UNCERTAINTY_RESULTS
					// used by the other string-result operations.
					STANDARD_RESULTSHelper.write(_out,getStringResults(_arg0,_arg1,_arg2));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MISSING_DATA_SET_COORDINATES _ex1) {
					_out = handler.createExceptionReply();
					MISSING_DATA_SET_COORDINATESHelper.write(_out,_ex1);
				} catch(MACH_EXCEPTION _ex2) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex2);
				} catch(BAD_DATA_SET _ex3) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex3);
				}
				break;
			}
			case 17: // getStandardizedChecksByUUT
			{
				try {
					String _arg0=_input.read_string();
					_out = handler.createReply();
					// Takes a single string and shares the result helper with
					// getStandardizedChecks.
					STANDARDIZED_CHECK_SETSHelper.write(_out,getStandardizedChecksByUUT(_arg0));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 18: // find_calculated_keywords
			{
				try {
					String _arg0=_input.read_string();
					String[] _arg1=KEYWORD_STRINGSHelper.read(_input);
					String[] _arg2=KEYWORD_STRINGSHelper.read(_input);
					_out = handler.createReply();
					// Works like match_calculated_measured but without the trailing RETRIEVAL_ITEM
					// sequence.
					KEYWORDS_RESULTHelper.write(_out,find_calculated_keywords(_arg0,_arg1,_arg2));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 19: // getFileResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					RETRIEVAL_ITEM[] _arg2=RETRIEVAL_ITEMSHelper.read(_input);
					String _arg3=_input.read_string();
					UNCERTAINTY_TYPE _arg4=UNCERTAINTY_TYPEHelper.read(_input);
					String _arg5=_input.read_string();
					String _arg6=_input.read_string();
					double _arg7=_input.read_double();
					// A boolean read at this position sits between the double and the options
					// sequence.
					boolean _arg8=_input.read_boolean();
					REQUEST_OPTION[] _arg9=REQUEST_OPTIONSHelper.read(_input);
					// Check sets and standardized check sets are each decoded by their own
					// sequence helpers, so the caller must send them in this order.
					CHECK_SET[] _arg10=CHECK_SETSHelper.read(_input);
					STANDARDIZED_CHECK_SET[] _arg11=STANDARDIZED_CHECK_SETSHelper.read(_input);
					String _arg12=_input.read_string();
					String[] _arg13=DATA_FILEHelper.read(_input);
					_out = handler.createReply();
					// Fourteen arguments: the same first twelve as getCombinedStringResultsChecks,
					// followed by a string and the data file.
					UNCERTAINTY_RESULTSHelper.write(_out,getFileResults(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7,_arg8,_arg9,_arg10,_arg11,_arg12,_arg13));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MISSING_DATA_SET_COORDINATES _ex1) {
					_out = handler.createExceptionReply();
					MISSING_DATA_SET_COORDINATESHelper.write(_out,_ex1);
				} catch(MACH_EXCEPTION _ex2) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex2);
				} catch(BAD_SPC_DATA_SET_COORDINATES _ex3) {
					_out = handler.createExceptionReply();
					BAD_SPC_DATA_SET_COORDINATESHelper.write(_out,_ex3);
				} catch(BAD_DATA_SET _ex4) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex4);
				} catch(BAD_OVERRIDES _ex5) {
					_out = handler.createExceptionReply();
					BAD_OVERRIDESHelper.write(_out,_ex5);
				}
				break;
			}
			case 20: // getCombinedStringResultsChecks
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					RETRIEVAL_ITEM[] _arg2=RETRIEVAL_ITEMSHelper.read(_input);
					String _arg3=_input.read_string();
					UNCERTAINTY_TYPE _arg4=UNCERTAINTY_TYPEHelper.read(_input);
					String _arg5=_input.read_string();
					String _arg6=_input.read_string();
					double _arg7=_input.read_double();
					boolean _arg8=_input.read_boolean();
					REQUEST_OPTION[] _arg9=REQUEST_OPTIONSHelper.read(_input);
					CHECK_SET[] _arg10=CHECK_SETSHelper.read(_input);
					STANDARDIZED_CHECK_SET[] _arg11=STANDARDIZED_CHECK_SETSHelper.read(_input);
					_out = handler.createReply();
					// Extends getCombinedStringResults with the two check-set arguments and
					// catches the same six exception types.
					UNCERTAINTY_RESULTSHelper.write(_out,getCombinedStringResultsChecks(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7,_arg8,_arg9,_arg10,_arg11));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MISSING_DATA_SET_COORDINATES _ex1) {
					_out = handler.createExceptionReply();
					MISSING_DATA_SET_COORDINATESHelper.write(_out,_ex1);
				} catch(MACH_EXCEPTION _ex2) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex2);
				} catch(BAD_SPC_DATA_SET_COORDINATES _ex3) {
					_out = handler.createExceptionReply();
					BAD_SPC_DATA_SET_COORDINATESHelper.write(_out,_ex3);
				} catch(BAD_DATA_SET _ex4) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex4);
				} catch(BAD_OVERRIDES _ex5) {
					_out = handler.createExceptionReply();
					BAD_OVERRIDESHelper.write(_out,_ex5);
				}
				break;
			}
			case 21: // getCombinedStringResults
			{
				try {
					String _arg0=_input.read_string();
					String _arg1=_input.read_string();
					RETRIEVAL_ITEM[] _arg2=RETRIEVAL_ITEMSHelper.read(_input);
					String _arg3=_input.read_string();
					UNCERTAINTY_TYPE _arg4=UNCERTAINTY_TYPEHelper.read(_input);
					String _arg5=_input.read_string();
					String _arg6=_input.read_string();
					double _arg7=_input.read_double();
					boolean _arg8=_input.read_boolean();
					REQUEST_OPTION[] _arg9=REQUEST_OPTIONSHelper.read(_input);
					_out = handler.createReply();
					// Ten arguments, ending with the boolean and the options sequence; the result
					// type matches the other combined and file result operations.
					UNCERTAINTY_RESULTSHelper.write(_out,getCombinedStringResults(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5,_arg6,_arg7,_arg8,_arg9));
				} catch(BAD_DATA_SET_COORDINATES _ex0) {
					_out = handler.createExceptionReply();
					BAD_DATA_SET_COORDINATESHelper.write(_out,_ex0);
				} catch(MISSING_DATA_SET_COORDINATES _ex1) {
					_out = handler.createExceptionReply();
					MISSING_DATA_SET_COORDINATESHelper.write(_out,_ex1);
				} catch(MACH_EXCEPTION _ex2) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex2);
				} catch(BAD_SPC_DATA_SET_COORDINATES _ex3) {
					_out = handler.createExceptionReply();
					BAD_SPC_DATA_SET_COORDINATESHelper.write(_out,_ex3);
				} catch(BAD_DATA_SET _ex4) {
					_out = handler.createExceptionReply();
					BAD_DATA_SETHelper.write(_out,_ex4);
				} catch(BAD_OVERRIDES _ex5) {
					_out = handler.createExceptionReply();
					BAD_OVERRIDESHelper.write(_out,_ex5);
				}
				break;
			}
			case 22: // getUUTNames
			{
				try {
					_out = handler.createReply();
					// No arguments are read; the name list is written with the same UUT_NAMES
					// helper that getUUTs uses.
					UUT_NAMESHelper.write(_out,getUUTNames());
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				}
				break;
			}
			case 23: // getCalculatedKeywords
			{
				try {
					String _arg0=_input.read_string();
					_out = handler.createReply();
					// Alone among the operations here, this one catches BAD_UUT, written back
					// through BAD_UUTHelper.
					KEYWORDSHelper.write(_out,getCalculatedKeywords(_arg0));
				} catch(MACH_EXCEPTION _ex0) {
					_out = handler.createExceptionReply();
					MACH_EXCEPTIONHelper.write(_out,_ex0);
				} catch(BAD_UUT _ex1) {
					_out = handler.createExceptionReply();
					BAD_UUTHelper.write(_out,_ex1);
				}
				break;
			}
		}

		// Hands the finished stream, normal or exception reply, back to the ORB, which sends it to
		// the caller.
		return _out;
	}

    /**
     * Ignores both the POA and the object id, so every object served by this servant reports the
     * same single interface.
     */
    @Override
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
    {
        // Returns the field itself rather than a copy, so a caller that modified the array would
        // change what later calls return.
        return ids;
    }
}
