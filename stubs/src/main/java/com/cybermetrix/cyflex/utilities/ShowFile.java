// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a window showing lines of text.
package com.cybermetrix.cyflex.utilities;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowFile extends JFrame {

	private static final long serialVersionUID = 1L;

	public ShowFile(String[] lines, String title) {
		this(Arrays.asList(lines), title);
	}

	public ShowFile(List<String> lines, String title) {
		super(title);
		JTextArea text = new JTextArea(String.join(CyflexLib.lineSeparator, lines), 30, 100);
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(text));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		CyflexLib.positionDialog(this);
	}
}
