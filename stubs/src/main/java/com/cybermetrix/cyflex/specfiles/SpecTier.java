// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the main tier of a spec file
// (its components) and the panel that edits it.
package com.cybermetrix.cyflex.specfiles;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpecTier {

	private final SpecComponent[] components;
	private JPanel panel;

	public SpecTier(SpecComponent[] components) {
		this.components = components;
	}

	public SpecComponent[] getSpecComponents() {
		return components;
	}

	/**
	 * @return the panel showing the components' names, built on the first call
	 */
	public JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			for (SpecComponent c : components)
				panel.add(new JLabel(c.getName()));
		}
		return panel;
	}
}
