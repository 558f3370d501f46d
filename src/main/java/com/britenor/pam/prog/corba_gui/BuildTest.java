/*
 * Manual test harness: a frame whose Display button runs the keyword-list dialog and prints what
 * it returns, and whose Exit button ends the program. main initializes the library and reads the
 * units file before the frame is built.
 */
package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.utilities.CyflexLib;
import com.cybermetrix.cyflex.utilities.Units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *  This class tests the Build Keyword List class. 
 * 
 **/
public class BuildTest {
	
	// Application object
	JFrame         frame;
	String[]       keywords;
	
	// Enclosing display
	BuildTest() {
		CyflexLib.createFrame("Test BuildKeywordList");
		frame = CyflexLib.getFrame();
		
		JPanel panel = new JPanel();
		frame.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JButton button = new JButton("Display");
		panel.add(button);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent  e) { 
				showDialog(); 
			}
		});
		
		button = new JButton("Exit");
		panel.add(button);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent  e) { 
				System.exit(0); 
			}
		});
		
		frame.pack();
		frame.setVisible(true);
	}
	
	private void showDialog() {
		Channel channels = new Channel();
		Parameter parameters = new Parameter();
		// Starts the dialog with an empty keyword list; because both test id and datapoint are
		// nonzero, its measured list is loaded too.
		keywords = new String[0];
		// The wait cursor covers construction because the dialog's constructor blocks until both
		// list-loading threads finish.
		CyflexLib.setWaitCursor();
		BuildKeywordList builder = new BuildKeywordList(frame,44,771,keywords);
		CyflexLib.setStandardCursor();
		// The dialog is modal, so this call returns only after the user closes it.
		builder.setVisible(true);
		keywords = builder.getKeywords();
		
		// Null after Cancel, after Done with an empty list, or when the window is closed directly.
		if(keywords == null) {
			System.out.println("No keywords selected");
		} else {
			for(int i=0; i < keywords.length; i++) {
				System.out.println(keywords[i]);
			}
		}
	}
	
	// Application program
	public static void main(String[] args) {
		CyflexLib.initialize();
		Units.readFile();
		BuildTest tester = new BuildTest();		
	}
	
}
