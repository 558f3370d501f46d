/*
 * Extracts two data sets for one request: the standard data for the given testid, tagged
 * "STANDARD", and a second set from a copy of the request with "_SAT" passed to updateTestid,
 * tagged "SAT".
 */
package com.britenor.pam.prog.corba_gui;

class SATPAMData extends AbstractPAMData {
    //-----------------------------------------------------------
    // extract
    //-----------------------------------------------------------
    @Override
    public ExtractedData[] extract(RequestInformation requestInformation) {
        ExtractedData[] extractedDataSets = new ExtractedData[2];

	extractedDataSets[0] = extractData(requestInformation);

	// If the standard extraction fails the whole call returns null, but a failed SAT extraction
	// only leaves slot 1 null.
	if (extractedDataSets[0] == null) {
	    return null;
	}
	extractedDataSets[0].typeOfData = "STANDARD";

	// Create SAT data request
	RequestInformation satRequestInformation =
				new RequestInformation(requestInformation);
	satRequestInformation.updateTestid("_SAT");
	extractedDataSets[1] = extractData(satRequestInformation);
	if (extractedDataSets[1] != null) {
	    extractedDataSets[1].typeOfData = "SAT";
	}

	return extractedDataSets;
    }

}
