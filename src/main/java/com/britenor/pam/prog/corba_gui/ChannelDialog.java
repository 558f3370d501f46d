/*
 * Modal dialog that lets the user search channel keywords through Channel.search, pick one from
 * the result list, and confirm with Ok or leave with Cancel; the caller reads the choice through
 * getChannel after the dialog closes.
 */
package com.britenor.pam.prog.corba_gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChannelDialog extends JDialog implements ActionListener {

	private String channel;
	private JList<String> available;
	private GUILib.UpperCaseTextField tsearch;

	public ChannelDialog (Frame      f_in,
			              String     title,
			              Connection conn) {
		super (f_in, title, true);

		// Creating and closing a statement checks that the connection works before the dialog is
		// built; a failure is rethrown as a GUI exception.
		try {
			conn.createStatement ().close ();
		} catch (Exception e) {
			throw (GUILib.throwGUIException ("ChannelDialog:init", e));
		}

		setLayout (new BorderLayout ());

		JPanel p = new JPanel ();
		p.setLayout (new FlowLayout ());
		p.add (new JLabel ("Search String"));
		tsearch = GUILib.getUpperCaseTextField (20);
		p.add (tsearch);
		JButton b = new JButton ("Search");
		b.addActionListener (this);
		p.add (b);
		add ("North", p);

		available = new JList<String> ();
		add ("Center", new JScrollPane (available));

		p = new JPanel ();
		p.setLayout (new FlowLayout ());
		b = new JButton ("Ok");
		b.addActionListener (this);
		p.add (b);
		b = new JButton ("Cancel");
		b.addActionListener (this);
		p.add (b);

		add ("South", p);
		pack ();
	}

	/**
	 * Null after Cancel, or after Ok with nothing selected in the list.
	 */
	public String getChannel () {
		return channel;
	}

	public void actionPerformed (ActionEvent e) {
		// Buttons are told apart by their action commands, which default to their labels.
		if (e.getActionCommand ().equals ("Ok")) {
			channel = available.getSelectedValue ();
			dispose ();
		} else if (e.getActionCommand ().equals ("Cancel")) {
			channel = null;
			dispose ();
		} else if (e.getActionCommand ().equals ("Search")) {
			if (tsearch.getText () == null ||
				tsearch.getText ().equals ("")) {
				GUILib.showMessage ("No Search String", "Please enter a search string first");
			} else {
				Vector<String> v = Channel.search (tsearch.getText ());
				if (v.size () == 0) {
					GUILib.showMessage ("Nothing Located", "Nothing was located for this search string");
				} else {
					// A search that finds nothing leaves the previous list on show.
					available.setListData (v);
				}
			}
		}
	}
}
