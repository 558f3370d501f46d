/*
 * Builds a non-modal dialog where the program collects messages and answers, and where the user
 * can save them through reuser.saveTextArea. All four constructors delegate to init, which places
 * a button bar at the top, the messages area in the middle and the answers area at the bottom.
 * Text reaches the areas only through addMessage and addAnswer. Exit can hand the stored page
 * format to a JResultsInvoker registered with setJResultsInvoker, then disposes of the dialog.
 */
package com.britenor.pam.prog.corba_gui;

import REUSER.reuser;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Non-modal window showing program messages above fixed-width answers. Buttons are dispatched by
 * their label text, so a label and its string in actionPerformed must change together.
 */
public class JResults extends Dialog implements ActionListener{
     private JTextArea answers;
     private JTextArea messages;
     private Frame f;
     private PageFormat pf=null;
     private JResultsInvoker jri=null;

     public void actionPerformed(ActionEvent e){
          // Buttons are matched by their action command, which defaults to the button's label
          // text.
          if( e.getActionCommand().equals("Exit") ){
               // On Exit the page format given at construction, possibly null, is passed back to
               // the invoker.
               if(jri!=null) jri.putPageFormat(pf);
               dispose();
          }else if( e.getActionCommand().equals("Save answers ...") ){
               // The boolean picks overwrite (false) or append (true) when saving the answers.
               reuser.saveTextArea(f, answers, false);
          }else if( e.getActionCommand().equals("Append answers ...") ){
               reuser.saveTextArea(f, answers, true);
          }else if( e.getActionCommand().equals("Save messages ...") ){
               reuser.saveTextArea(f, messages);
          }
     }

     /**
      * Unless this is called before Exit is pressed, Exit only disposes of the dialog and no
      * invoker receives the page format.
      */
     public void setJResultsInvoker(JResultsInvoker jri){
          this.jri=jri;
     }

     /**
      * The constructors differ only in what they pass to init: those without a PrinterJob pass
      * null, so no Print button is shown, and those without the append flag pass false.
      */
     public JResults(Frame f, PrinterJob pjob,
                    PageFormat pf){
          super(f, "Program Results", false);
          init(f, pjob, pf, false);
     }

     public JResults(Frame f){
          super(f, "Program Results", false);
          init(f, null, null,
               false);
     }

     public JResults(Frame f, PrinterJob pjob,
                    PageFormat pf, boolean append){
          super(f, "Program Results", false);
          init(f, pjob, pf, append);
     }

     public JResults(Frame f, boolean append){
          super(f, "Program Results", false);
          init(f, null, null,
               append);
     }

     private void init(Frame f, PrinterJob pjob,
                    PageFormat pf, boolean append){
          JButton b;
          // The frame is kept as the parent for the save dialogs, and the page format is kept for
          // Exit; the PrinterJob is only tested for null and is not stored.
          this.f=f;
          this.pf=pf;
          this.setLayout(new BorderLayout());
          Panel p=new Panel();
          p.setLayout(new FlowLayout());
          b=new JButton("Exit");
          b.addActionListener(this);
          p.add(b);
          b=new JButton("Save answers ...");
          b.addActionListener(this);
          p.add(b);
          // The Append answers button exists only when the dialog was built with append set.
          if(append){
               b=new JButton("Append answers ...");
               b.addActionListener(this);
               p.add(b);
	  }
          b=new JButton("Save messages ...");
          b.addActionListener(this);
          p.add(b);
          if(pjob!=null){
               b=new JButton("Print ...");
               p.add(b);
               b.addActionListener(this);
	  }
          // In a BorderLayout the centre region takes any extra space, so resizing the dialog
          // grows the messages area while the buttons and answers keep their preferred heights.
          this.add("North", p);

          p=new Panel();
          p.setLayout(new BorderLayout());
          p.add("North", new JLabel("Program messages"));
          // Both areas are read-only, so users cannot edit the text. Messages get 10 rows and
          // answers 20 rows, each 80 columns wide.
          messages=new JTextArea("", 10, 80);
          messages.setEditable(false);
          JScrollPane jsp=new JScrollPane(messages);
          p.add("Center",jsp);
          this.add("Center", p);

          p=new Panel();
          p.setLayout(new BorderLayout());
          p.add("North", new JLabel("Program answers"));
          answers=new JTextArea("", 20, 80);
          answers.setEditable(false);
          // Courier keeps answer columns aligned.
          Font fixed=new Font("Courier", Font.PLAIN, 12);
          answers.setFont(fixed);
          jsp=new JScrollPane(answers);
          p.add("Center",jsp);
          this.add("South", p);
          // pack runs after setSize and resizes the dialog to its components' preferred sizes, so
          // the 300 by 300 size does not last.
          setSize(300,300);
          pack();
     }

     /**
      * Each call adds one line.
      */
     public void addMessage(String s){
          messages.append(s+"\n");
     }

     public void addAnswer(String s){
          // Like addMessage, a string that already contains newlines appears as several lines.
          answers.append(s+"\n");
     }
}
