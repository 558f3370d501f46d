/*
 * Modal dialog that lists the groups of a valid testid and lets the user pick one. The constructor
 * installs the connection as Group's shared connection and fills the list through Group.search
 * with no filter. Once shown, the dialog blocks its caller until okAction or cancelAction disposes
 * it. After that, getGroup gives the chosen name, or null after Cancel.
 */
package com.britenor.pam.prog.corba_gui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class GroupDialog extends JDialog{
     private String group;
     private Connection conn;
     private Frame frame;
     private JList<String> available;

     public GroupDialog(Frame f_in, String title, Connection conn_in,
                       Testid testid){
          // The true flag makes the dialog modal, which is what lets the caller read getGroup
          // right after showing it.
          super(f_in, title, true);
          frame=f_in;
          if(testid.getStatus()!=0){
               throw GUILib.throwGUIException("Invalid Testid supplied: GroupDialog");
	  }
          conn=conn_in;
          JComponent c=this.getRootPane();
          c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
          c.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
          Box box=Box.createHorizontalBox();
          c.add(box);
          box.add(new JLabel("Testid: "+testid.getTestid()));
          box.add(Box.createHorizontalGlue());
          c.add(Box.createVerticalStrut(10));

          available=new JList<String>();
          available.setBorder(BorderFactory.createLineBorder(Color.black));
          // The prototype sizes every cell to the width of twenty wide characters, so the list
          // keeps its width whatever names it holds.
          available.setPrototypeCellValue("MMMMMMMMMMMMMMMMMMMM");
          available.setVisibleRowCount(10);
          c.add(available);

          c.add(Box.createVerticalStrut(10));

          box=Box.createHorizontalBox();
          c.add(box);
          box.add(Box.createHorizontalGlue());
          JButton okButton=new JButton("Ok");
          box.add(okButton);
          okButton.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                         okAction();
                    }
               }
	  );
          box.add(Box.createHorizontalGlue());
          JButton cancelButton=new JButton("Cancel");
          box.add(cancelButton);
          cancelButton.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                         cancelAction();
                    }
               }
	  );
          box.add(Box.createHorizontalGlue());

          // This replaces the static connection and statement used by every Group object, not just
          // the ones behind this dialog.
          Group.setConnection(conn);
          Vector <String> v=Group.search(null, testid);
          // With no groups, a placeholder line is shown and Ok is disabled, so the placeholder can
          // never be returned as a group name.
          if(v.size()==0){
               v.add("No groups located.");
               okButton.setEnabled(false);
	  }
          available.setListData(v);
          pack();
     }

     public void okAction(){
          group=available.getSelectedValue();
          // With nothing selected, getSelectedValue gives null; the message appears and the dialog
          // stays open.
          if(group==null || group.isEmpty()){
               JOptionPane.showMessageDialog(frame,
                "No selection, select an item or 'Cancel'",
                "No Selection",
                JOptionPane.DEFAULT_OPTION);
               return;
	  }
          dispose();
     }

     private void cancelAction(){
          // Clearing the choice makes getGroup return null, which callers can read as a cancel.
          group=null;
          dispose();
     }

     public String getGroup(){
          return group;
     }
}
