// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a dialog showing an HTML page
// (the GUIs' help pages).
package com.cybermetrix.cyflex.utilities;

import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ShowHTML extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * A page that cannot be read shows the reason instead.
	 */
	public ShowHTML(URL page, String title, boolean modal) {
		super(CyflexLib.getFrame(), title, modal);
		JEditorPane pane;
		try {
			pane = page == null ? new JEditorPane("text/plain", "No help page") : new JEditorPane(page);
		}
		catch (IOException e) {
			pane = new JEditorPane("text/plain", "Unable to read " + page + ": " + e);
		}
		pane.setEditable(false);
		add(new JScrollPane(pane));
		setSize(700, 600);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		CyflexLib.positionDialog(this);
	}
}
