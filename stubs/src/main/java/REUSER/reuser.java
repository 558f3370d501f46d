// Stand-in for the REUSER library's reuser utilities: saving a text area to a file the user picks.
package REUSER;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class reuser {

	public static void saveTextArea(Frame f, JTextArea area, boolean append) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(f) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		try (FileWriter w = new FileWriter(file, append)) {
			w.write(area.getText());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(f, e.getMessage(), "Save failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void saveTextArea(Frame f, JTextArea area) {
		saveTextArea(f, area, false);
	}
}
