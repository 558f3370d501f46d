package com.britenor.mach.prog;

import com.britenor.mach.corba.STANDARDIZED_CHECK_SET;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Modal dialog to edit the user check-set files (a comma list of file paths) and the enables of
 * the standardized check sets. The constructor returns once the dialog is closed. Save writes the
 * check boxes into the enabled flags of the given array; Cancel leaves the array as it was.
 */
public class MachCheckSetsDialog extends JDialog {
  private final DefaultListModel<String> files = new DefaultListModel<String>();
  private final JList<String> fileList = new JList<String>(files);
  private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
  private final STANDARDIZED_CHECK_SET[] standardizedChecks;
  private final String directory;
  private boolean saved;

  /**
   * @param userCheckSetFiles comma list of check-set file paths
   * @param directory folder the file chooser opens in; empty for the default
   * @param standardizedChecks standardized check sets whose enabled flags are edited
   */
  public MachCheckSetsDialog(JFrame frame, String userCheckSetFiles, String directory,
      STANDARDIZED_CHECK_SET[] standardizedChecks) {
    super(frame, "Data Check Sets", true);
    this.directory = directory;
    this.standardizedChecks = standardizedChecks;
    for (String f : userCheckSetFiles.split(",")) {
      if (!f.trim().isEmpty()) {
        files.addElement(f.trim());
      }
    }

    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    addRow(new JLabel("  User check-set files:"));
    fileList.setVisibleRowCount(6);
    addRow(new JScrollPane(fileList));
    JButton add = new JButton("Add...");
    add.setToolTipText("Add a check-set file");
    add.addActionListener(e -> addAction());
    JButton remove = new JButton("Remove");
    remove.setToolTipText("Remove the selected check-set files");
    remove.addActionListener(e -> removeAction());
    addRow(add, remove);

    addRow(new JLabel("  Standard check sets (checked = enabled):"));
    Box checks = Box.createVerticalBox();
    if (standardizedChecks != null) {
      for (STANDARDIZED_CHECK_SET scs : standardizedChecks) {
        for (int i = 0; i < scs.enabled.length && i < scs.checks.length; i++) {
          JCheckBox cb = new JCheckBox(scs.name + ": " + scs.checks[i].checkName, scs.enabled[i]);
          boxes.add(cb);
          checks.add(cb);
        }
      }
    }
    if (boxes.isEmpty()) {
      checks.add(new JLabel("  (none for this UUT)"));
    }
    addRow(new JScrollPane(checks));

    JButton save = new JButton("Save");
    save.setToolTipText("Keep these check sets and enables");
    save.addActionListener(e -> saveAction());
    JButton cancel = new JButton("Cancel");
    cancel.setToolTipText("Discard the changes");
    cancel.addActionListener(e -> dispose());
    addRow(save, cancel);

    pack();
    if (frame != null) {
      mach_for_test_cells.positionDialog(this, frame);
    }
    setVisible(true);
  }

  private void addRow(java.awt.Component... components) {
    Box box = Box.createHorizontalBox();
    add(box);
    for (java.awt.Component c : components) {
      box.add(c);
      box.add(Box.createHorizontalStrut(10));
    }
    box.add(Box.createHorizontalGlue());
  }

  private void addAction() {
    JFileChooser jfc = new JFileChooser(directory.isEmpty() ? null : directory);
    jfc.setDialogTitle("Select a check-set file");
    if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      File f = jfc.getSelectedFile();
      if (!files.contains(f.getAbsolutePath())) {
        files.addElement(f.getAbsolutePath());
      }
    }
  }

  private void removeAction() {
    for (String f : fileList.getSelectedValuesList()) {
      files.removeElement(f);
    }
  }

  private void saveAction() {
    int k = 0;
    for (STANDARDIZED_CHECK_SET scs : standardizedChecks == null ? new STANDARDIZED_CHECK_SET[0] : standardizedChecks) {
      for (int i = 0; i < scs.enabled.length && i < scs.checks.length; i++) {
        scs.enabled[i] = boxes.get(k++).isSelected();
      }
    }
    saved = true;
    dispose();
  }

  /**
   * @return true when the dialog was closed with Save
   */
  public boolean isSaved() {
    return saved;
  }

  /**
   * @return the user check-set files as a comma list
   */
  public String getUserChecks() {
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < files.size(); i++) {
      list.add(files.get(i));
    }
    return String.join(",", list);
  }
}
