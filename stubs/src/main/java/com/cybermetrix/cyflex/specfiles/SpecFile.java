// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the reader of a spec file.
// The stand-in's plain format: a component starts with a line "[name]" and the components come in
// the order the spec type defines; every other line is a row of that component, its fields
// separated by blanks, where a field in single or double quotes keeps its blanks and its quotes.
// Blank lines and lines starting with # are skipped.
package com.cybermetrix.cyflex.specfiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Read errors: an unreadable file, a row before the first component, a component the spec type
 * does not have or out of order, a quote left open. A row with fewer fields than its component
 * needs is read as an item that is not valid.
 */
public class SpecFile {

	private final String[] componentNames;
	private final int[] minimumFields;
	private SpecTier mainTier;
	private String fileName;
	private Vector<String> readErrors = new Vector<String>();

	protected SpecFile(String[] componentNames, int[] minimumFields) {
		this.componentNames = componentNames;
		this.minimumFields = minimumFields;
		newTier();
	}

	private void newTier() {
		SpecComponent[] components = new SpecComponent[componentNames.length];
		for (int i = 0; i < components.length; i++)
			components[i] = new SpecComponent(componentNames[i], minimumFields[i]);
		mainTier = new SpecTier(components);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public SpecTier getMainTier() {
		return mainTier;
	}

	public Vector<String> getReadErrors() {
		return readErrors;
	}

	/**
	 * Reads the file named by setFileName into the main tier's components.
	 */
	public void readFile() {
		readErrors = new Vector<String>();
		newTier();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(fileName));
		}
		catch (IOException | RuntimeException e) {
			readErrors.add("Unable to read " + fileName + ": " + e);
			return;
		}
		SpecComponent[] components = mainTier.getSpecComponents();
		int current = -1;
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				int index = -1;
				for (int i = current + 1; i < components.length; i++)
					if (components[i].getName().equalsIgnoreCase(name)) {
						index = i;
						break;
					}
				if (index < 0)
					readErrors.add("Line " + (n + 1) + ": unknown or misplaced component [" + name + "]");
				else
					current = index;
				continue;
			}
			if (current < 0) {
				readErrors.add("Line " + (n + 1) + ": row before the first component");
				continue;
			}
			List<String> fields = split(line);
			if (fields == null) {
				readErrors.add("Line " + (n + 1) + ": unclosed quote");
				continue;
			}
			components[current].getValues().add(new ListItem(fields.toArray(new String[0]),
					fields.size() >= components[current].getMinimumFields()));
		}
	}

	/**
	 * @return the blank-separated fields, a quoted field whole with its quotes; null for an open quote
	 */
	static List<String> split(String line) {
		List<String> fields = new ArrayList<String>();
		int i = 0;
		while (i < line.length()) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			int end;
			if (c == '\'' || c == '"') {
				end = line.indexOf(c, i + 1);
				if (end < 0)
					return null;
				end++;
			}
			else {
				end = i;
				while (end < line.length() && !Character.isWhitespace(line.charAt(end)))
					end++;
			}
			fields.add(line.substring(i, end));
			i = end;
		}
		return fields;
	}
}
