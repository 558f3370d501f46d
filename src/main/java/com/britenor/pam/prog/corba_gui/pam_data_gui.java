/*
 * Builds and runs a Swing window for requesting and extracting PAM data. main turns the arguments
 * into a test flag and then builds the window on the event thread. build creates one shared
 * RequestInformation, two panels that edit it, and an Extract button that calls extractAction.
 * extractAction copies the panels into the model and checks it. It then picks a plugin with
 * getPlugin and extracts on a background thread. Back on the event thread, the plugin fills the
 * "Process Data" panel. The static fields are set only in build, so the other methods rely on
 * build having run first.
 */
package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.utilities.CyflexLib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The PAM data retrieval window: the PAM information and extraction information panels under
 * "Specify Data", and one results panel per extracted data set under "Process Data".
 * Arguments: CORBA name service port, CORBA host, PAM schema owner, database URL, [test].
 */
public class pam_data_gui {
	/**
	 * These are assigned once in build and stay null before it runs. For example, searchForGroup
	 * passes frame to its dialog.
	 */
	static RequestInformationPanel requestInformationPanel;
	static ExtractionInformationPanel extractionInformationPanel;
	static RequestInformation requestInformation;
	static JFrame frame;
	private static JPanel processDataPanel;
	private static JTabbedPane tabbedPane;
	private static JButton extractButton;

	/**
	 * Adds a radio button whose action command is its label.
	 */
	static void addRadio(String label, Box box, ButtonGroup group, ActionListener listener) {
		JRadioButton button = new JRadioButton(label);
		// The action command equals the label, so setButtonGroup can select a button by its label
		// text.
		button.setActionCommand(label);
		button.addActionListener(listener);
		group.add(button);
		box.add(button);
	}

	/**
	 * Selects the button of the group whose action command is given; no match clears the group.
	 */
	static void setButtonGroup(String actionCommand, ButtonGroup group) {
		// The first button whose command matches is selected, and the group then deselects the
		// others.
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton button = e.nextElement();
			if (button.getActionCommand().equals(actionCommand)) {
				button.setSelected(true);
				return;
			}
		}
		// This is also reached for a null actionCommand, because equals(null) is false.
		group.clearSelection();
	}

	/**
	 * Lets the user pick one of the PAM datapoint groups of a testid.
	 * @return the group name, or null if none was chosen.
	 */
	static String searchForGroup(String testidText) {
		// A blank or whitespace-only testid is rejected before any lookup is made.
		if (testidText == null || testidText.trim().equals("")) {
			CyflexLib.showMessage("Testid Required", "You must enter a testid name before\n" +
					"you may search on groups.");
			return null;
		}
		Testid testid = new Testid();
		// Any nonzero result from setTestid counts as failure, and the testid's status message
		// explains it.
		if (testid.setTestid(testidText.trim()) != 0) {
			CyflexLib.showMessage("Invalid Testid", "The testid you specified is invalid." +
					"\nError: " + testid.getStatusMessage());
			return null;
		}
		GroupDialog groupDialog = new GroupDialog(frame, "Select A PAM Group", GUILib.getConnection(), testid);
		CyflexLib.positionDialog(groupDialog);
		groupDialog.setVisible(true);
		return groupDialog.getGroup();
	}

	/**
	 * The plugin for the request: RAPID or SAT extended data, else uncertainty data when an
	 * uncertainty method is chosen, else standard data.
	 */
	static PAMData getPlugin(RequestInformation requestInformation) {
		// The order of the checks sets priority. A RAPID request that also names an uncertainty
		// method still gets RAPIDPAMData.
		if (requestInformation.extendedData == RequestInformation.ExtendedData.RAPID)
			return new RAPIDPAMData();
		if (requestInformation.extendedData == RequestInformation.ExtendedData.SAT)
			return new SATPAMData();
		if (requestInformation.uncertaintyMethod != RequestInformation.UncertaintyMethod.None)
			return new UncertaintyPAMData();
		return new StandardPAMData();
	}

	/**
	 * Takes the request from both panels, checks it, extracts the data off the event thread and
	 * shows the data sets under "Process Data".
	 */
	static void extractAction() {
		// Both panels write into the shared model first, so every check below sees the values now
		// on screen.
		requestInformationPanel.viewToModel();
		extractionInformationPanel.viewToModel();
		if (requestInformation.testidName.trim().equals("")) {
			CyflexLib.showMessage("No Testid", "You must specify a testid.");
			return;
		}
		// A false result stops the extraction, and no further message is shown from here.
		if (!requestInformationPanel.keywordFileValidateAction(true))
			return;
		// Here null means valid, while plugin.validate below signals valid with an empty string.
		String message = requestInformation.validateDatapoints();
		if (message != null) {
			CyflexLib.showMessage("Invalid Datapoints", message);
			return;
		}
		final PAMData plugin = getPlugin(requestInformation);
		message = plugin.validate(requestInformation);
		if (!message.equals("")) {
			CyflexLib.showMessage("Invalid Request", message);
			return;
		}
		// Preferences are saved only once every check has passed.
		requestInformation.savePreferences();

		// The background thread gets its own RequestInformation object, not the one the panels
		// keep writing into.
		final RequestInformation request = new RequestInformation(requestInformation);
		// Disabling the button stops a second extraction from starting. It is enabled again on the
		// event thread once extract returns.
		extractButton.setEnabled(false);
		CyflexLib.setWaitCursor();
		new Thread() {
			public void run() {
				// This runs off the event thread, so every Swing change after it goes through
				// invokeLater.
				final ExtractedData[] data = plugin.extract(request);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The cursor and the button are restored before the null check, so the
						// window recovers on failure too.
						CyflexLib.setStandardCursor();
						extractButton.setEnabled(true);
						if (data == null) {
							CyflexLib.showMessage("Extraction Failed", "No data was extracted.");
							return;
						}
						plugin.process(data, processDataPanel);
						// The plugin adds components after the window is shown, so the panel must
						// be laid out and painted again.
						processDataPanel.revalidate();
						processDataPanel.repaint();
						// Index 1 is the "Process Data" tab, the second tab added in build.
						tabbedPane.setSelectedIndex(1);
					}
				});
			}
		}.start();
	}

	private static void build(boolean test) {
		CyflexLib.createFrame("PAM Data Retrieval");
		frame = CyflexLib.getFrame();
		GUILib.setF(frame);
		// The window does not close by itself. windowClosing decides, and declining the
		// confirmation leaves it open.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (CyflexLib.isExitConfirmed())
					System.exit(0);
			}
		});

		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);
		JMenu menu = new JMenu("File");
		menuBar.add(menu);
		JMenuItem menuItem = new JMenuItem("Exit");
		menu.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (CyflexLib.isExitConfirmed())
					System.exit(0);
			}
		});

		// The connection is set on Testid before the panels are built and before searchForGroup
		// creates any Testid.
		Testid.setConnection(GUILib.getConnection());
		requestInformation = new RequestInformation();
		requestInformation.test = test;

		JPanel specifyPanel = new JPanel();
		specifyPanel.setLayout(new BoxLayout(specifyPanel, BoxLayout.Y_AXIS));
		specifyPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		requestInformationPanel = new RequestInformationPanel(requestInformation, frame);
		specifyPanel.add(requestInformationPanel);
		specifyPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		extractionInformationPanel = new ExtractionInformationPanel(requestInformation);
		specifyPanel.add(extractionInformationPanel);
		specifyPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		extractButton = new JButton("Extract");
		extractButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				extractAction();
			}
		});
		box.add(extractButton);
		box.add(Box.createHorizontalGlue());
		specifyPanel.add(box);

		processDataPanel = new JPanel();
		processDataPanel.setLayout(new BoxLayout(processDataPanel, BoxLayout.Y_AXIS));
		processDataPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Specify Data", specifyPanel);
		tabbedPane.addTab("Process Data", new JScrollPane(processDataPanel));
		frame.getContentPane().add(tabbedPane, BorderLayout.CENTER);

		// The model is copied into the request panel before pack, so the window is sized with
		// those values in place.
		requestInformationPanel.modelToView();
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// Arguments are processed on the calling thread, and the window is then built on the event
		// thread.
		final boolean test = GUILib.processArguments(args);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				build(test);
			}
		});
	}
}
