// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a file chooser that remembers
// its folder and file between uses.
package com.cybermetrix.cyflex.utilities;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class FileSelector {

	private final JFileChooser chooser = new JFileChooser();

	public FileSelector() {
	}

	public FileSelector(String title) {
		setTitle(title);
	}

	public void setTitle(String title) {
		chooser.setDialogTitle(title);
	}

	public void setBaseDirectory(String directory) {
		chooser.setCurrentDirectory(new File(directory));
	}

	/**
	 * @param file a path, or "" for none
	 */
	public void setSelectedFile(String file) {
		if (!file.isEmpty())
			chooser.setSelectedFile(new File(file));
	}

	/**
	 * @return the file chosen to open, or null when cancelled
	 */
	public File getFile(Component parent) {
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/**
	 * @return the file chosen to save to, or null when cancelled
	 */
	public File getSaveFile(Component parent) {
		return chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
