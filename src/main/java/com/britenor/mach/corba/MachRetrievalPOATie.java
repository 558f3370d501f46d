/*
 * Exposes a MachRetrieval CORBA servant by handing every remote call to a separate
 * MachRetrievalOperations object instead of implementing the operations itself. The skeleton
 * superclass unmarshals a request and calls one of the public operation methods here. That method
 * passes its arguments, in the same order, to the current delegate and returns the delegate's
 * result or lets its exception propagate. The delegate can be replaced while the servant is
 * active. The POA given at construction, if any, becomes the servant's default POA, which _this
 * relies on when building object references.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

/**
 * Tie servant: inherits request dispatch from MachRetrievalPOA and owns no service state beyond
 * the delegate and the optional POA.
 */
public class MachRetrievalPOATie extends MachRetrievalPOA {
	/**
	 * Target of every operation call; if it is null, any forwarded call throws
	 * NullPointerException when it dereferences it.
	 */
	private MachRetrievalOperations _delegate;

	/**
	 * Stays null when the one-argument constructor is used, which makes _default_POA fall back to
	 * the superclass default.
	 */
	private POA _poa;

	/**
	 * Leaves _poa unset, so references from _this come from whatever POA the superclass reports as
	 * default.
	 */
	public MachRetrievalPOATie(MachRetrievalOperations delegate) {
		_delegate = delegate;
	}

	/**
	 * Pins the servant to the given POA; passing null here behaves the same as the one-argument
	 * constructor.
	 */
	public MachRetrievalPOATie(MachRetrievalOperations delegate, POA poa) {
		_delegate = delegate;
		_poa = poa;
	}

	/**
	 * _this_object returns the reference for this servant in the context of _default_POA, and the
	 * helper narrow turns that untyped reference into a typed MachRetrieval stub the caller can
	 * invoke.
	 */
	public MachRetrieval _this() {
		org.omg.CORBA.Object obj = _this_object();
		MachRetrieval result = MachRetrievalHelper.narrow(obj);
		return result;
	}

	/**
	 * Same as _this() but resolves the reference through the supplied ORB, for use when the
	 * servant is not tied to the current invocation's ORB.
	 */
	public MachRetrieval _this(ORB orb) {
		org.omg.CORBA.Object obj = _this_object(orb);
		MachRetrieval result = MachRetrievalHelper.narrow(obj);
		return result;
	}

	/**
	 * Exposes the current delegate so callers can inspect which implementation receives calls.
	 */
	public MachRetrievalOperations _delegate() {
		return _delegate;
	}

	/**
	 * Swaps the implementation behind this servant; calls that start after the assignment use the
	 * new delegate, without reactivating the object.
	 */
	public void _delegate(MachRetrievalOperations delegate) {
		_delegate = delegate;
	}

	/**
	 * Prefers the POA supplied at construction; only when none was given does it defer to the
	 * superclass, keeping _this consistent with where the servant was registered.
	 */
	public POA _default_POA() {
		if (_poa != null) {
			return _poa;
		} else {
			return super._default_POA();
		}

	}

	public com.britenor.mach.corba.RETRIEVAL_DATA getRetrievalItems(
			java.lang.String[] retrievalStrings)
			throws com.britenor.mach.corba.MACH_EXCEPTION {
		// Checked exceptions declared here are not caught or translated; a MACH_EXCEPTION thrown
		// by the delegate reaches the skeleton unchanged.
		return _delegate.getRetrievalItems(retrievalStrings);
	} // getRetrievalItems

	public java.lang.String getRevisionNumber() {
		return _delegate.getRevisionNumber();
	} // getRevisionNumber

	public java.lang.String[] getModelDiagnosticResults(
			java.lang.String dataSetName, java.lang.String coordinate,
			java.lang.String keywordString, double coverage)
			throws com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_KEYWORD,
			com.britenor.mach.corba.BAD_DATA_SET,
			com.britenor.mach.corba.BAD_DATA_SET_COORDINATE {
		// The coverage value is forwarded as-is, with no range check in this class.
		return _delegate.getModelDiagnosticResults(dataSetName, coordinate,
				keywordString, coverage);
	} // getModelDiagnosticResults

	public java.lang.String[] getFileTypes()
			throws com.britenor.mach.corba.MACH_EXCEPTION {
		return _delegate.getFileTypes();
	} // getFileTypes

	public java.lang.String[][] getStringModelUncertaintyResults(
			java.lang.String dataSetName, java.lang.String coordinates,
			RETRIEVAL_ITEM[] retrievalItems, double coverage)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_DATA_SET {
		// The retrievalItems array is passed by reference, so the delegate sees the same array the
		// skeleton unmarshalled.
		return _delegate.getStringModelUncertaintyResults(dataSetName,
				coordinates, retrievalItems, coverage);
	} // getStringModelUncertaintyResults

	public com.britenor.mach.corba.KEYWORDS_RESULT match_calculated_measured(
			java.lang.String uutName, java.lang.String[] parameters,
			java.lang.String[] channels, RETRIEVAL_ITEM[] items)
			throws com.britenor.mach.corba.MACH_EXCEPTION {
		return _delegate.match_calculated_measured(uutName, parameters,
				channels, items);
	} // match_calculated_measured

	public java.lang.String[] getUUTs(java.lang.String dataSetName,
			java.lang.String dataSetCoordinates)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET {
		// Both lookups arguments go straight through; any BAD_DATA_SET or BAD_DATA_SET_COORDINATES
		// comes from the delegate.
		return _delegate.getUUTs(dataSetName, dataSetCoordinates);
	} // getUUTs

	public java.lang.String[] getDiagnosticResults(
			java.lang.String dataSetName, java.lang.String coordinate,
			java.lang.String keywordString)
			throws com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_KEYWORD,
			com.britenor.mach.corba.BAD_DATA_SET,
			com.britenor.mach.corba.BAD_DATA_SET_COORDINATE {
		return _delegate
				.getDiagnosticResults(dataSetName, coordinate, keywordString);
	} // getDiagnosticResults

	public KEYWORDS_RESULT find_measured_keywords(String uutName,
			RETRIEVAL_ITEM[] items) throws MACH_EXCEPTION {
		return _delegate.find_measured_keywords(uutName, items);
	} // find_measured_keywords

	public REQUEST_OPTION[] getResultOptions()
			throws com.britenor.mach.corba.MACH_EXCEPTION {
		return _delegate.getResultOptions();
	} // getResultOptions

	public STANDARDIZED_CHECK_SET[] getStandardizedChecks(
			java.lang.String dataSetName, java.lang.String coordinates)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_DATA_SET {
		return _delegate.getStandardizedChecks(dataSetName, coordinates);
	} // getStandardizedChecks

	public java.lang.String[] getCombinedDiagnosticResults(
			java.lang.String dataSetName, java.lang.String coordinates,
			java.lang.String keywordString, java.lang.String overrides,
			com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType,
			java.lang.String spcCoordinates, java.lang.String spcDataSet,
			double coverage) throws com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_KEYWORD,
			com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET,
			com.britenor.mach.corba.BAD_OVERRIDES,
			com.britenor.mach.corba.BAD_DATA_SET_COORDINATE {
		// Eight arguments are forwarded in declaration order; changing the order on either side
		// would silently swap values of the same type, such as the several String arguments.
		return _delegate.getCombinedDiagnosticResults(dataSetName, coordinates,
				keywordString, overrides, uncertaintyType, spcCoordinates,
				spcDataSet, coverage);
	} // getCombinedDiagnosticResults

	public String getUUT(String dataSetName, String dataSetCoordinate)
			throws BAD_DATA_SET, BAD_DATA_SET_COORDINATE {
		return _delegate.getUUT(dataSetName, dataSetCoordinate);
	} // getUUT

	public java.lang.String[] getFileDiagnosticResults(
			java.lang.String dataSetName, java.lang.String coordinates,
			java.lang.String keywordString, java.lang.String overrides,
			com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType,
			java.lang.String spcCoordinates, java.lang.String spcDataSet,
			double coverage, java.lang.String fileType,
			java.lang.String[] file) throws com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_KEYWORD,
			com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET,
			com.britenor.mach.corba.BAD_OVERRIDES,
			com.britenor.mach.corba.BAD_DATA_SET_COORDINATE {
		// Extends the combined call with fileType and file contents, which are passed through
		// untouched.
		return _delegate.getFileDiagnosticResults(dataSetName, coordinates,
				keywordString, overrides, uncertaintyType, spcCoordinates,
				spcDataSet, coverage, fileType, file);
	} // getFileDiagnosticResults

	public com.britenor.mach.corba.RETRIEVAL_RESULT[][] getRetrievalResults(
			java.lang.String dataSetName, java.lang.String coordinates,
			RETRIEVAL_ITEM[] retrievalItems, java.lang.String overrides,
			UNCERTAINTY_TYPE uncertaintyType, java.lang.String spcCoordinates,
			java.lang.String spcDataSet, double coverage,
			REQUEST_OPTION[] requestOptions)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES {
		// requestOptions is forwarded as received and may be an empty array when the client sends
		// none.
		return _delegate.getRetrievalResults(dataSetName, coordinates,
				retrievalItems, overrides, uncertaintyType, spcCoordinates,
				spcDataSet, coverage, requestOptions);
	} // getRetrievalResults

	public void close() {
		// Closing is entirely the delegate's job; the servant itself keeps its delegate reference
		// after this returns.
		_delegate.close();
	} // close

	public java.lang.String[] getStringResults(java.lang.String dataSetName,
			java.lang.String coordinates, RETRIEVAL_ITEM[] retrievalItems)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_DATA_SET {
		return _delegate.getStringResults(dataSetName, coordinates,
				retrievalItems);
	} // getStringResults

	public STANDARDIZED_CHECK_SET[] getStandardizedChecksByUUT(String uutName)
			throws MACH_EXCEPTION {
		return _delegate.getStandardizedChecksByUUT(uutName);
	} // getStandardizedChecksByUUT

	public KEYWORDS_RESULT find_calculated_keywords(String uutName,
			String[] parameters, String[] channels) throws MACH_EXCEPTION {
		return _delegate.find_calculated_keywords(uutName, parameters, channels);
	} // find_calculated_keywords

	public java.lang.String[][] getFileResults(java.lang.String dataSetName,
			java.lang.String coordinates, RETRIEVAL_ITEM[] retrievalItems,
			java.lang.String overrides, UNCERTAINTY_TYPE uncertaintyType,
			java.lang.String spcCoordinates, java.lang.String spcDataSet,
			double coverage, boolean includeUnitsInKeywordRow,
			REQUEST_OPTION[] requestOptions, CHECK_SET userChecks[],
			STANDARDIZED_CHECK_SET standardizedChecks[],
			java.lang.String fileType, java.lang.String[] file)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES {
		// The longest forwarding call: fourteen arguments, several of them String and array types,
		// must stay in exactly this order to match the delegate's signature.
		return _delegate.getFileResults(dataSetName, coordinates,
				retrievalItems, overrides, uncertaintyType, spcCoordinates,
				spcDataSet, coverage, includeUnitsInKeywordRow, requestOptions,
				userChecks, standardizedChecks, fileType, file);
	} // getFileResults

	public java.lang.String[][] getCombinedStringResultsChecks(
			java.lang.String dataSetName, java.lang.String coordinates,
			RETRIEVAL_ITEM[] retrievalItems, java.lang.String overrides,
			UNCERTAINTY_TYPE uncertaintyType, java.lang.String spcCoordinates,
			java.lang.String spcDataSet, double coverage,
			boolean includeUnitsInKeywordRow, REQUEST_OPTION[] requestOptions,
			CHECK_SET[] userChecks, STANDARDIZED_CHECK_SET[] standardizedChecks)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES {
		// Same arguments as getCombinedStringResults plus the user and standardized check sets,
		// appended at the end.
		return _delegate.getCombinedStringResultsChecks(dataSetName,
				coordinates, retrievalItems, overrides, uncertaintyType,
				spcCoordinates, spcDataSet, coverage, includeUnitsInKeywordRow,
				requestOptions, userChecks, standardizedChecks);
	} // getCombinedStringResultsChecks

	public java.lang.String[][] getCombinedStringResults(
			java.lang.String dataSetName, java.lang.String coordinates,
			RETRIEVAL_ITEM[] retrievalItems, java.lang.String overrides,
			UNCERTAINTY_TYPE uncertaintyType, java.lang.String spcCoordinates,
			java.lang.String spcDataSet, double coverage,
			boolean includeUnitsInKeywordRow,
			REQUEST_OPTION[] requestOptions)
			throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES,
			com.britenor.mach.corba.MACH_EXCEPTION,
			com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES,
			com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES {
		return _delegate.getCombinedStringResults(dataSetName, coordinates,
				retrievalItems, overrides, uncertaintyType, spcCoordinates,
				spcDataSet, coverage, includeUnitsInKeywordRow, requestOptions);
	} // getCombinedStringResults

	public String[] getUUTNames() throws MACH_EXCEPTION {
		return _delegate.getUUTNames();
	} // getUUTNames

	public KEYWORD_OBJECT[] getCalculatedKeywords(String uutName)
			throws MACH_EXCEPTION, BAD_UUT {
		// BAD_UUT is among the exceptions allowed to pass through from the delegate for this
		// operation.
		return _delegate.getCalculatedKeywords(uutName);
	} // getCalculatedKeywords

} // class MachRetrievalPOATie
