package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.utilities.ShowFile;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;

/**
Abstract plugin for extracting PAM data and showing the results.
*/
abstract class AbstractPAMData implements PAMData {

    /**
    Invokes the extract method to get pam data and returns an
    ExtractedData object.
    */
    ExtractedData extractData( RequestInformation rd) {
       Extractor extractor = new Extractor(rd);
       ExtractedData extractedData = new ExtractedData();
       extractedData.setRequestInformation(rd);

       String results = extractor.extract(extractedData);
       if ( results != null ) {  // Errors
            extractedData.pamResults = new String[0];
            if ( extractedData.supplementalData != null ) {
                extractedData.supplementalData = new String[0];
            }
            extractedData.standardError.add(0,"There were errors in your extraction information:");
            extractedData.standardError.add(1,results);
       }
       return(extractedData);
    }

	/**
	Shows the messages in a ShowFile window.
	@param messages - information to be displayed, one line per newline
	@param preMessages - lines shown before the messages
	@param postMessages - lines shown after the messages
	@param title - the window title
	*/
	static void showMessages(String messages,String[] preMessages,String[] postMessages,String title) {
		String[] lines = messages.split("\n");
		int preLength = preMessages == null ? 0 : preMessages.length;
		int postLength = postMessages == null ? 0 : postMessages.length;
		String[] newLines = new String[lines.length + preLength + postLength];
		for ( int i=0; i<preLength; i++ ) {
		    newLines[i] = preMessages[i];
		}
		for ( int i=0; i<lines.length; i++ ) {
		    newLines[i+preLength] = lines[i];
		}
		for ( int i=0; i<postLength; i++ ) {
		    newLines[preLength + lines.length + i] = postMessages[i];
		}
		ShowFile showFile = new ShowFile(newLines, title);
		showFile.setVisible(true);
	}

	@Override
	public void process(ExtractedData[] pamResults, JPanel processDataPanel) {
		setDataSets(pamResults, processDataPanel);
		addWidgets(processDataPanel);
		processDataPanel.add(Box.createVerticalGlue());
	}

    @Override
    public String validate(RequestInformation request) {
        return "";
    }

    @Override
    public void addWidgets(JPanel processDataPanel) {
		return;
	}

	void setDataSets(ExtractedData[] pamData, JPanel pamOutputPanel) {
		pamOutputPanel.removeAll();
		for ( ExtractedData gd : pamData ) {
			pamOutputPanel.add(new ExtractedDataPanel(gd));
			pamOutputPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		}
	}
	

	class DataThread extends Thread {
		RequestInformation requestInformation;
		ExtractedData extractedData;
		DataThread(RequestInformation requestInformation) {
			this.requestInformation = requestInformation;
		}
		
		@Override
		public void run() {
			extractedData = extractData(requestInformation);			
		}
		
		public void threadJoin() {
			try {
				super.join();
			} catch (InterruptedException ie) {
				extractedData = null;
			}
		}
	}
}
