/*
 * Runs one data extraction against the MachRetrieval CORBA service using the settings in a
 * RequestInformation. extract opens the service, resolves the keywords into retrieval items, reads
 * the optional override file, maps the uncertainty method to the CORBA type and asks for combined
 * string results, which it stores in the caller's ExtractedData. Every failure becomes a returned
 * message string instead of an exception, and the service handle is closed whenever one was
 * obtained.
 */
package com.britenor.pam.prog.corba_gui;

import com.britenor.mach.corba.BAD_OVERRIDES;
import com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES;
import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.corba.UNCERTAINTY_TYPE;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;

/**
 * Performs the real work of extracting the data.
 */
class Extractor {
	static Object sync = new Object();
	RequestInformation requestInformation;

	Extractor(RequestInformation requestInformation) {
		this.requestInformation = requestInformation;
	}

	/**
	 * Returns null if OK, the message to display if not.
	 */
	String extract(ExtractedData extractedData) {
		// Replaced before any early return, so the caller gets a fresh empty vector even when
		// extraction fails.
		extractedData.standardError = new Vector<String>(5, 5);
		MachRetrieval retrievals = null;
		try {
			retrievals = GUILib.getRetrievals();
		} catch(COMM_FAILURE e) {
			// A refused connection gets a readable message; any other COMM_FAILURE returns its
			// toString.
			if(e.getCause() != null && "Connection refused".equals(e.getCause().getMessage())) {
				return ("CORBA server is required but is not running.");
			}
			return e.toString();
		} catch(Exception e) {
			System.err.println(e.getClass().getName());
			e.printStackTrace();
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
		try {
			RETRIEVAL_DATA retrievalData = retrievals.getRetrievalItems(requestInformation.keywords.toArray(new String[0]));
			String overrideFileName = requestInformation.overrideFileName;
			if (overrideFileName != null)
				overrideFileName = overrideFileName.trim();
			// A null, empty or whitespace-only file name means no overrides, and an empty override
			// string is sent.
			boolean overrides = overrideFileName != null && !overrideFileName.isEmpty();
			String overrideInformation = "";
			if (overrides) {
				try {
					overrideInformation = getOverrideInformation(overrideFileName);
				} catch (IOException e) {
					return "Error reading override file: " + e.getMessage();
				}
			}
			UNCERTAINTY_TYPE uncertaintyType;
			// None and Model map directly; any other method, including SPC, is sent as SPC.
			if (requestInformation.uncertaintyMethod == RequestInformation.UncertaintyMethod.None)
				uncertaintyType = UNCERTAINTY_TYPE.NONE;
			else if (requestInformation.uncertaintyMethod == RequestInformation.UncertaintyMethod.Model)
				uncertaintyType = UNCERTAINTY_TYPE.MODEL;
			else
				uncertaintyType = UNCERTAINTY_TYPE.SPC;
			// The literal "All" and true are passed unchanged on every request.
			String[][] results = retrievals.getCombinedStringResults(requestInformation.testidName,
					requestInformation.selectedDatapoints, retrievalData.retrievalItems, overrideInformation, 
					uncertaintyType,
					"All", 
					requestInformation.spcGroupName, 
					requestInformation.coverageFactor, true, 
					requestInformation.retrievalOptions);
			extractedData.pamResults = results[0];
			// results[1] is read only when uncertainty was requested; otherwise supplementalData
			// keeps whatever value it had.
			if (requestInformation.uncertaintyMethod != RequestInformation.UncertaintyMethod.None)
				extractedData.supplementalData = results[1];
			return null;
		} catch (BAD_OVERRIDES e) {
			return e.errorMessage;
		} catch (BAD_SPC_DATA_SET_COORDINATES e) {
			return e.errorMessage;
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			// getRetrievals may return null, and close fails when the server has gone; either
			// would replace the message being returned.
			try {
				if (retrievals != null)
					retrievals.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Returns the override information. */
	private String getOverrideInformation(String overrideFileName) throws IOException {
		// Joins the file's lines with a space after each, so lines "A=1" and "B=2" become "A=1 B=2
		// "; bytes are decoded with the platform default charset.
		Path path = Paths.get(overrideFileName);
		List<String> lines = Files.readAllLines(path, Charset.defaultCharset());
		StringBuilder sb = new StringBuilder();
		for (String line : lines)
			sb.append(line).append(" ");
		return sb.toString();
	}

}
