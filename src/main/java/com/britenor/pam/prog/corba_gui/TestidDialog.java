/*
 * Presents a modal dialog in which the user searches testids by substring and picks one from the
 * list. The Search button checks the text, points Testid at this dialog's connection and calls
 * Testid.search, which excludes archived testids and does not filter by account; the
 * "name!account" strings it returns replace the list contents. Ok keeps the selected entry and
 * Cancel keeps null, and both dispose the dialog. Because the dialog is modal, showing it blocks
 * the caller until it closes, after which getTestid gives the choice.
 */
package com.britenor.pam.prog.corba_gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TestidDialog extends JDialog implements ActionListener {

  /**
   * Stays null until Ok is pressed with a row selected.
   */
  private String testid;
  private Connection conn;
  private DefaultListModel<String> testidModel;
  private JList<String> available;
  private GUILib.UpperCaseTextField tsearch;


  /** creates the dialog box
   * @param f_in parent frame
   * @param title title of the window
   * @param conn_in connection to the database
   */
  public TestidDialog(Frame f_in, String title, Connection conn_in) {
     // The true argument makes the dialog modal.
     super(f_in, title, true);
     conn = conn_in;

     getContentPane().setLayout(new BorderLayout());

     // create a search box
     Box box = Box.createHorizontalBox();
     box.add(new JLabel("Search String ", SwingConstants.LEFT));
     tsearch = GUILib.getUpperCaseTextField(20);
     box.add(tsearch);
     JButton b = new JButton("Search");
     b.addActionListener(this);
     box.add(b);

     box.add(Box.createHorizontalGlue());

     getContentPane().add("North", box);

     // set up the select box
     testidModel = new DefaultListModel<>();
     available = new JList<String>(testidModel);
     // The prototype sizes every cell to the width of twenty characters without measuring the
     // model's entries.
     available.setPrototypeCellValue("12345678901234567890");
     DefaultListCellRenderer cell =
       (DefaultListCellRenderer) available.getCellRenderer();
     cell.setPreferredSize(cell.getMinimumSize());
     available.setVisibleRowCount(6);
     JScrollPane scroller = new JScrollPane(available,
       JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
       JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
     getContentPane().add("Center", scroller);

     // set up the processing buttons
     JPanel p = new JPanel();
     p.setLayout(new FlowLayout());
     b = new JButton("Ok");
     b.addActionListener(this);
     p.add(b);
     b = new JButton("Cancel");
     b.addActionListener(this);
     p.add(b);
     getContentPane().add("South", p);

     pack();
  }


  /** retrieves the testid selected in the dialog
   * @return the testid selected, null if the user canceled the dialog
   */
  public String getTestid() { return(testid); }


  /** process button push events
   */
  public void actionPerformed(ActionEvent e) {
     if (e.getActionCommand().equals("Ok")) {
        // getSelectedValue returns null when no row is selected, so Ok without a choice looks like
        // Cancel to the caller.
        testid = available.getSelectedValue();
        dispose();
     } else if (e.getActionCommand().equals("Cancel")) {
        testid = null;
        dispose();
     } else if (e.getActionCommand().equals("Search")) {

       // first do some basic checks on the search string and length
       if( tsearch.getText() == null | tsearch.getText().equals("")) {
         JOptionPane.showMessageDialog(this,"Please enter a search string first.");
         return;
       }

       if (tsearch.getText().length() < 2 ) {
         JOptionPane.showMessageDialog(this,"Search strings must be at least 2 characters long.");
         return;
       }

       // Testid holds its connection in a static field, so this re-points every Testid at this
       // dialog's connection before the static search runs.
       Testid.setConnection(conn);
       // Testid.search upper-cases the text and wraps it in %, so "ab" matches any name containing
       // AB.
       Vector<String> v = Testid.search(tsearch.getText(), null, false);

       // An empty result returns early and leaves the previous list contents in place.
       if (v.size() == 0) {
         JOptionPane.showMessageDialog(this, "Nothing was located for this search string");
         return;
       }

       // Clearing first makes new results replace the old list instead of adding to it.
       testidModel.clear();
       for(int i = 0; i < v.size(); i++) {
         testidModel.addElement(v.elementAt(i));
       }
     }
  }
}
