package com.britenor.pam.prog.corba_gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/* 
 * This class builds a list of measured or computed keywords
 * from a thread.
 */
class BuildThreads extends Thread {
	JList<String> list;
	String type = null;
	int testid;
	int datapoint;
	
	// Constructor for measured
	public BuildThreads(JList<String> list, int testid, int datapoint) {
		this.testid = testid;
		this.datapoint = datapoint;
		this.list = list;
		type = "measured";
	}
	
	// Constructor for computed
	public BuildThreads(JList<String> list) {
		this.list = list;
		type = "computed";
	}
	
	/**
	 *  Thread execution - fills the list with computed or
	 *  measured keywords. 
	 **/

	public void run() {
		// Both constructors set type, so this fires only if type is cleared later.
		if(type == null) throw GUILib.throwGUIException("BuildThreads: Null type");
		
		if(type.equals("computed")) {
			initComputed();
		} else {
			// A zero test id or datapoint leaves the measured list empty.
			if((testid == 0) || (datapoint == 0)) return;
			initMeasured();
		}
	}

	/**
	 *  Initializes list of measured keywords
	 **/
	public void initMeasured() {
		// Build list of measured keywords
		String[] channels = Channel.getChannels(testid, datapoint);
		String[] parameters = Parameter.getParameters(testid,datapoint);
		// Channels come first, then parameters, before sorting.
		String[] keywords = new String[channels.length + parameters.length];
		int i;
		
		for(i=0; i < channels.length; i++) {
			keywords[i] =  channels[i];
		}
		for(i=channels.length; i < channels.length+parameters.length; i++) {
			keywords[i] =  parameters[i-channels.length];
		}
		
		// Sort keywords
		for(i=0; i < keywords.length-1; i++) {
			for(int j=i; j < keywords.length; j++) {
				if(keywords[i].compareTo(keywords[j]) > 0) {
					String temp = keywords[i];
					keywords[i] = keywords[j];
					keywords[j] = temp;
				}
			}
		}
		
		// Verify sort order
		for(i=0; i < keywords.length-1; i++) {
			if(keywords[i].compareTo(keywords[i+1]) > 0) {
				throw GUILib.throwGUIException("out of order: "+keywords[i] + ';' + keywords[i+1]);
			}
		}
		
		// The cast requires the list to have been given a DefaultListModel.
		DefaultListModel<String> lm = (DefaultListModel<String>) list.getModel();
		
		// Display keywords 
		for(i=0; i < keywords.length; i++) {
			// These additions finish before the dialog is shown, because its constructor joins
			// this thread before pack.
			lm.addElement(keywords[i]);
		}
	}
	
	/**
	 *  Initializes list of computed keywords.
	 **/
	public void initComputed() {
		// Read computed keywords to display
		String line;
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("com/britenor/pam/prog/gui/computed.dat");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			
			DefaultListModel<String> lm = 
					(DefaultListModel<String>) list.getModel();

		
			for(line = br.readLine(); line != null; line = br.readLine()) {
				// Each line becomes one entry, added untrimmed and in file order.
				lm.addElement(line);
			}
			
			br.close();
		} catch(IOException e) {
			throw GUILib.throwGUIException("Reading computed.dat",e);
		}
	}
	
}
