/*
 * Holds the results of one data retrieval: a type label, lists, standard error lines, request
 * information and result rows. The copy constructor shares the arrays, the vector and the request
 * object instead of copying them. isRetrievalErrors and isDataAvailable decide whether retrieval
 * reported problems and whether there are rows to show, and ExtractedDataPanel uses
 * isDataAvailable to choose which buttons to offer.
 */
package com.britenor.pam.prog.corba_gui;

import java.util.Vector;

//------------------------------------------------------------------------------

// Package access.

class ExtractedData
{
  String typeOfData;
  String datapointList;
  String testidName;
  String[] supplementalData = null;
  Vector<String> standardError;
  RequestInformation requestInformation;
  String[] pamResults;

//........................................................................[1]

  ExtractedData()
  {
  }

//........................................................................[2]

  void
  setRequestInformation(RequestInformation r)
  {
    requestInformation = r;
  }

//........................................................................[3]

  ExtractedData(ExtractedData e)
  {
    typeOfData = e.typeOfData;
    datapointList = e.datapointList;
    testidName = e.testidName;
    // Only references are copied, so changing an element through either object is visible through
    // both.
    supplementalData = e.supplementalData;
    standardError = e.standardError;
    pamResults = e.pamResults;
    requestInformation = e.requestInformation;
  }

//........................................................................[4]

  boolean
  isRetrievalErrors()
  {
// If there is no vector, nothing went wrong.

    if(standardError == null)
    {
      return(false);
    }

// If just "None" and then an empty string, we're OK.
// Otherwise, we have some errors.

    if(standardError.size() != 2 || !standardError.elementAt(0).equals("None") ||
        !standardError.elementAt(1).trim().equals(""))
    {
      // Anything other than exactly "None" followed by a blank line counts as an error, so a
      // vector holding only "None" also returns true.
      return(true);
    }
    else
    {
      return(false);
    }
  }

//........................................................................[5]

  boolean
  isDataAvailable()
  {
    if(pamResults == null)
    {
      return(false);
    }

    if(pamResults.length == 0)
    {
      return(false);
    }

    // Exactly three rows are treated the same as no rows at all.
    if(pamResults.length == 3)
    {
      return(false);
    }

    return(true);
  }

}
//------------------------------------------------------------------------------
