/*
 * Declares the retrieval operations that a MachRetrieval implementation provides: result queries
 * that return strings, string tables or typed results, plus UUT, keyword, check, option and
 * file-type lookups. Many result methods extend a shorter one by adding parameters such as
 * confidence, SPC coordinates, uncertainty settings, overrides, checks and a file type. Failures
 * are reported through the declared checked exceptions.
 */
package com.britenor.mach.corba;

/**
 * Of all these methods, only getUUT, getUUTs, close and getRevisionNumber declare no
 * MACH_EXCEPTION.
 */
public interface MachRetrievalOperations {
   /**
    * Takes a single data-set coordinate and one keyword. A bad data set, coordinate or keyword
    * each has its own exception.
    */
   String[] getDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword) throws MACH_EXCEPTION, BAD_KEYWORD, BAD_DATA_SET, BAD_DATA_SET_COORDINATE;

   /**
    * Same inputs as getDiagnosticResults plus a confidence value.
    */
   String[] getModelDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword, double confidence) throws MACH_EXCEPTION, BAD_KEYWORD, BAD_DATA_SET, BAD_DATA_SET_COORDINATE;

   /**
    * Takes plural coordinates and a list of items. It adds MISSING_DATA_SET_COORDINATES to the
    * bad-coordinates case.
    */
   String[] getStringResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items) throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_DATA_SET;

   /**
    * Adds a confidence value to getStringResults' inputs and returns a two-dimensional string
    * array instead of one row.
    */
   String[][] getStringModelUncertaintyResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items, double confidence) throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_DATA_SET;

   RETRIEVAL_DATA getRetrievalItems(String[] names) throws MACH_EXCEPTION;

   String[] getUUTNames() throws MACH_EXCEPTION;

   KEYWORD_OBJECT[] getCalculatedKeywords(String uut) throws MACH_EXCEPTION, BAD_UUT;

   /**
    * Takes one coordinate and declares BAD_DATA_SET_COORDINATE; getUUTs takes plural coordinates
    * and declares BAD_DATA_SET_COORDINATES.
    */
   String getUUT(String dataSet, String dataSetCoordinate) throws BAD_DATA_SET, BAD_DATA_SET_COORDINATE;

   String[] getUUTs(String dataSet, String dataSetCoordinates) throws BAD_DATA_SET_COORDINATES, BAD_DATA_SET;

   void close();

   String getRevisionNumber();

   /**
    * Beyond the basic item query, takes SPC coordinates, an uncertainty type and data set,
    * overrides, confidence, a model-uncertainty flag and request options. Bad SPC coordinates and
    * bad overrides each have their own exception.
    */
   String[][] getCombinedStringResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items, String spcDataSetCoordinates, UNCERTAINTY_TYPE uncertaintyType, String uncertaintyDataSet, String overrides, double confidence, boolean modelUncertainty, REQUEST_OPTION[] options) throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES;

   /**
    * Same parameters as getCombinedStringResults, followed by plain and standardized check sets.
    */
   String[][] getCombinedStringResultsChecks(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items, String spcDataSetCoordinates, UNCERTAINTY_TYPE uncertaintyType, String uncertaintyDataSet, String overrides, double confidence, boolean modelUncertainty, REQUEST_OPTION[] options, CHECK_SET[] checks, STANDARDIZED_CHECK_SET[] standardizedChecks) throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES;

   /**
    * Returns typed RETRIEVAL_RESULT rows instead of strings. It has no modelUncertainty flag and
    * does not declare MISSING_DATA_SET_COORDINATES.
    */
   RETRIEVAL_RESULT[][] getRetrievalResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items, String spcDataSetCoordinates, UNCERTAINTY_TYPE uncertaintyType, String uncertaintyDataSet, String overrides, double confidence, REQUEST_OPTION[] options) throws BAD_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES;

   /**
    * Diagnostic query on one coordinate and keyword, with the same SPC, uncertainty, overrides and
    * confidence inputs as the combined string query.
    */
   String[] getCombinedDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword, String spcDataSetCoordinates, UNCERTAINTY_TYPE uncertaintyType, String uncertaintyDataSet, String overrides, double confidence) throws MACH_EXCEPTION, BAD_KEYWORD, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES, BAD_DATA_SET_COORDINATE;

   REQUEST_OPTION[] getResultOptions() throws MACH_EXCEPTION;

   /**
    * Standardized checks can be looked up either by data set and coordinates or, below, by UUT
    * name.
    */
   STANDARDIZED_CHECK_SET[] getStandardizedChecks(String dataSet, String dataSetCoordinates) throws BAD_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_DATA_SET;

   STANDARDIZED_CHECK_SET[] getStandardizedChecksByUUT(String uut) throws MACH_EXCEPTION;

   /**
    * The three keyword searches return KEYWORDS_RESULT: by UUT with keyword/value arrays, the same
    * plus retrieval items, or by data set and items.
    */
   KEYWORDS_RESULT find_calculated_keywords(String uut, String[] keywords, String[] values) throws MACH_EXCEPTION;

   KEYWORDS_RESULT match_calculated_measured(String uut, String[] keywords, String[] values, RETRIEVAL_ITEM[] items) throws MACH_EXCEPTION;

   KEYWORDS_RESULT find_measured_keywords(String dataSet, RETRIEVAL_ITEM[] items) throws MACH_EXCEPTION;

   String[] getFileTypes() throws MACH_EXCEPTION;

   /**
    * Same inputs as getCombinedStringResultsChecks, plus a file type and file options.
    */
   String[][] getFileResults(String dataSet, String dataSetCoordinates, RETRIEVAL_ITEM[] items, String spcDataSetCoordinates, UNCERTAINTY_TYPE uncertaintyType, String uncertaintyDataSet, String overrides, double confidence, boolean modelUncertainty, REQUEST_OPTION[] options, CHECK_SET[] checks, STANDARDIZED_CHECK_SET[] standardizedChecks, String fileType, String[] fileOptions) throws BAD_DATA_SET_COORDINATES, MISSING_DATA_SET_COORDINATES, MACH_EXCEPTION, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES;

   /**
    * Same inputs as getCombinedDiagnosticResults, plus a file type and file options.
    */
   String[] getFileDiagnosticResults(String dataSet, String dataSetCoordinate, String keyword, String spcDataSetCoordinates, UNCERTAINTY_TYPE uncertaintyType, String uncertaintyDataSet, String overrides, double confidence, String fileType, String[] fileOptions) throws MACH_EXCEPTION, BAD_KEYWORD, BAD_SPC_DATA_SET_COORDINATES, BAD_DATA_SET, BAD_OVERRIDES, BAD_DATA_SET_COORDINATE;
}
