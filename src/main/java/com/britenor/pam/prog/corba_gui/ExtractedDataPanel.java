/*
 * Builds a Swing panel for one ExtractedData: a label with the data type, then one row per action,
 * each with a button and a description. Show, Save and Copy all appear only when isDataAvailable
 * is true, while Show messages is always offered. All buttons share actionPerformed, which chooses
 * what to do from the button text. Save uses one FileSelector shared by all panels and remembers
 * the last saved path in the user's preferences. Copy all puts the comma-separated rows on the
 * system clipboard as tab-separated text.
 */
package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.utilities.CyflexLib;
import com.cybermetrix.cyflex.utilities.FileSelector;
import com.cybermetrix.cyflex.utilities.ShowFile;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

//------------------------------------------------------------------------------

// Package access.

class
ExtractedDataPanel extends JPanel
implements ActionListener
{
  /**
   * This preferences key keeps the last saved path, so it is still there in later sessions.
   */
  private static String PREFERRED_FILE = "reuser.pam_data.selected_file";

  ExtractedData extractedData;

  /**
   * Created on the first Save and then reused by every panel.
   */
  static FileSelector fileSelector = null;

//........................................................................[1]

  ExtractedDataPanel(ExtractedData e)
  {
    if(e == null)
    {
      // With null data the panel stays empty, with no layout set and extractedData left null.
      return;
    }

    extractedData = e;

    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    Box hb = Box.createHorizontalBox();
    this.add(hb);
    hb.add(new JLabel(e.typeOfData));
    hb.add(Box.createHorizontalGlue());

    this.add(Box.createRigidArea(new Dimension(0, 5)));

    if(e.isDataAvailable())
    {
      this.addAction("Show", "Show retrieved data.");
    }

    this.addAction("Show messages", "Show program messages.");

    if(e.isDataAvailable())
    {
      this.addAction("Save",
          "Save retrieved data to a file.");
      this.addAction("Copy all",
          "Copy retrieved data to the clipboard to paste into a spreadsheet.");
    }
  }

//........................................................................[2]

  private void
  addAction(String name, String desc)
  {
    Box hb = Box.createHorizontalBox();
    this.add(hb);
    hb.add(Box.createRigidArea(new Dimension(20, 0)));
    JButton b = new JButton(name);
    // A JButton's action command defaults to its text, so the name here must match the strings
    // tested in actionPerformed.
    b.addActionListener(this);
    hb.add(b);
    hb.add(Box.createRigidArea(new Dimension(15, 0)));
    hb.add(new JLabel(desc));
    hb.add(Box.createHorizontalGlue());
    this.add(Box.createRigidArea(new Dimension(0, 10)));
  }

//........................................................................[3]

  public void
  actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();

    if(command.equals("Show"))
    {
      ShowFile showFile = new ShowFile(extractedData.pamResults,
          extractedData.typeOfData);
      showFile.setVisible(true);
    }
    else if(command.equals("Show messages"))
    {
      // Sized for the two header lines plus the error lines; this branch reads standardError
      // without checking it for null.
      Vector<String> messages = new Vector<String>(extractedData.standardError.size() + 3);
      messages.addElement(" ");
      messages.addElement("Standard error:");
      for(String s : extractedData.standardError)
      {
        messages.addElement(s);
      }

      ShowFile showFile = new ShowFile(messages,
          extractedData.typeOfData +" program messages");
      showFile.setVisible(true);
    }

    else if(command.equals("Save"))
    {
      if(fileSelector == null)
      {
        fileSelector = new FileSelector();
      }

      fileSelector.setTitle("Save " +extractedData.typeOfData);
      Preferences up = CyflexLib.getUserPreferences();

// get current directory and filename of currently selected file
// Pass empty string if there isn't one.

      String f = up.get(PREFERRED_FILE, "");
      // An empty string is used when no file has been saved before.
      fileSelector.setSelectedFile(f);
      File file = fileSelector.getSaveFile(this);
      // Null means the user cancelled, so nothing is written or remembered.
      if(file == null)
      {
        return;
      }

// Remember last file used so will have it when select file again
// in same session and also in new CyFlex sessions.

      up.put(PREFERRED_FILE, file.getAbsolutePath());

      try
      {
        // Opening the file can raise IOException here; PrintWriter itself does not throw on
        // write errors, so checkError is consulted after close.
        PrintWriter pw = new PrintWriter(new FileWriter(file));
        for(String s : extractedData.pamResults)
        {
          pw.println(s);
        }
        // Closing first flushes the buffered text, so checkError also reports failures that happen
        // during that flush.
        pw.close();
        if(pw.checkError())
        {
          throw new IOException("write failed");
        }
        CyflexLib.showMessage("Data Saved",
            "Your data has been saved.");
      }
      catch(IOException ee)
      {
        CyflexLib.showMessage("Error Writing Data",
            "There was an error writing your data: " +ee);
      }
    }

    else if(command.equals("Copy all"))
    {
      // With no rows, a message is shown and nothing is placed on the clipboard.
      if(extractedData.pamResults.length < 1)
      {
        CyflexLib.showMessage("No Data",
            "No PAM data available to copy.");
        return;
      }

      // The capacity is estimated from the first row's length times the number of rows, for
      // example 20 characters by 50 rows gives 1000.
      StringBuilder sb = new StringBuilder(
          extractedData.pamResults[0].length() * extractedData.pamResults.length);

      boolean firstTime = true;

      for(String row : extractedData.pamResults)
      {
        // A line separator goes between rows only, so the text has no trailing newline.
        if(firstTime)
        {
          firstTime = false;
        }
        else
        {
          sb.append(CyflexLib.lineSeparator);
        }

        // split(",") drops trailing empty fields, so "a,b,," becomes only two tab-separated cells.
        String[] sp = row.split(",");
        for(int i = 0; i < sp.length; ++i)
        {
          sb.append(sp[i]);
          if(i < sp.length - 1)
          {
            sb.append("\t");
          }
        }
      }

      StringSelection ss = new StringSelection(sb.toString());
      // The StringSelection is also registered as its own clipboard owner.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);

      CyflexLib.showMessage("Data Copied",
          "Data copied successfully.");
    }
  }

}
//------------------------------------------------------------------------------
