package com.britenor.pam.prog.corba_gui;

import javax.swing.JPanel;

/**
 * Contract for a data type: validate a request, extract its data, then process that data into a
 * panel.
 */
interface PAMData {

     // extracts the data for the given request

     ExtractedData[] extract(RequestInformation req_info);

     // does the actual processing on the data

     void process(ExtractedData[] data, JPanel interestingPanel);

     // checks that the values entered in the request are valid

     String validate(RequestInformation req_info);

     //adds the GUI components to the panel

     void addWidgets(JPanel centerPanel);
}
