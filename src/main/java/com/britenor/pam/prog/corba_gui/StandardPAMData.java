/*
 * Extracts the single standard data set for a request, tags it "STANDARD", and returns null
 * instead of a one-element array when extraction fails.
 */
package com.britenor.pam.prog.corba_gui;

class StandardPAMData extends AbstractPAMData {
    //-----------------------------------------------------------
    // extract
    //-----------------------------------------------------------
    @Override
    public ExtractedData[] extract(RequestInformation requestInformation) {
	ExtractedData[] extractedDataSets = new ExtractedData[1];

	extractedDataSets[0] = extractData(requestInformation);
	if (extractedDataSets[0] == null) {
	    return null;
	}
	extractedDataSets[0].typeOfData = "STANDARD";
	return extractedDataSets;
    }

}
