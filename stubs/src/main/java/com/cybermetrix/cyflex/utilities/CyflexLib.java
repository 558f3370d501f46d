// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): its utility library, with the
// members the project calls (value-and-units parsing for the spec readers, and the Swing helpers of
// the test-cell and PAM GUIs).
package com.cybermetrix.cyflex.utilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CyflexLib {

	public static final String lineSeparator = System.getProperty("line.separator");

	private static JFrame frame;


	/**
	 * Prepares the library for the spec readers and GUIs; later calls do nothing.
	 */
	public static synchronized void initialize() {
		// the stand-in needs no preparation
	}


	/**
	 * Splits a value written NAME[UNITS] into {NAME, UNITS}; without a bracketed part the result is
	 * {value, null}. "3000[rpm]" gives {"3000", "rpm"}, "6" gives {"6", null}.
	 */
	public static String[] parseNameUnits(String value) {
		String text = value.trim();
		int open = text.indexOf('[');
		if (open > 0 && text.endsWith("]")) {
			String units = text.substring(open + 1, text.length() - 1).trim();
			if (!units.isEmpty())
				return new String[] { text.substring(0, open).trim(), units };
		}
		return new String[] { text, null };
	}

	public static void showMessage(String title, String message) {
		JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @return true when the user confirms leaving the program
	 */
	public static boolean isExitConfirmed() {
		return JOptionPane.showConfirmDialog(frame, "Exit the program?", "Exit",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Creates the program's main frame, the parent of its dialogs.
	 */
	public static JFrame createFrame(String title) {
		frame = new JFrame(title);
		return frame;
	}

	public static JFrame getFrame() {
		return frame;
	}

	public static Preferences getUserPreferences() {
		return Preferences.userNodeForPackage(CyflexLib.class);
	}

	/**
	 * Centres a window on the main frame, or on the screen without one.
	 */
	public static void positionDialog(Window dialog) {
		positionDialog(dialog, frame);
	}

	public static void positionDialog(Window dialog, Component parent) {
		dialog.setLocationRelativeTo(parent);
	}

	public static void setWaitCursor() {
		if (frame != null)
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void setStandardCursor() {
		if (frame != null)
			frame.setCursor(Cursor.getDefaultCursor());
	}

	public static JTextField createTextField(int columns, boolean editableOnly) {
		JTextField field = new JTextField(columns);
		field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));
		return field;
	}

	public static Component createHorizontalArea(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	public static Component createVerticalArea(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	public static Component createCenteredComponent(Component component) {
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(component);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	public static Component createSaveCancelBox(JButton save, JButton cancel) {
		return createButtonBox(save, cancel);
	}

	public static Component createSaveCancelHelpBox(JButton save, JButton cancel, JButton help) {
		return createButtonBox(save, cancel, help);
	}

	private static Component createButtonBox(JButton... buttons) {
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		for (JButton b : buttons) {
			box.add(b);
			box.add(Box.createHorizontalGlue());
		}
		return box;
	}

	/**
	 * @return a label "or" set off by the given space on each side
	 */
	public static Component orLabel(int space) {
		Box box = Box.createHorizontalBox();
		box.add(Box.createRigidArea(new Dimension(space, 0)));
		box.add(new JLabel("or"));
		box.add(Box.createRigidArea(new Dimension(space, 0)));
		return box;
	}

	/**
	 * @param name a class-path resource; a leading # names one beside this class
	 * @return its icon, or an empty one when there is no such resource
	 */
	public static Icon getIcon(String name) {
		URL url = name.startsWith("#") ? CyflexLib.class.getResource(name.substring(1))
				: CyflexLib.class.getClassLoader().getResource(name);
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}

}
