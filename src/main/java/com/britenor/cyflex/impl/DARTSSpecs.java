package com.britenor.cyflex.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The measured items of a DARTS spec file: the lines after the line "$Measured" up to the next line
 * starting with $. Each line, split on white space, gives the CyFlex label (token 0), a token that is
 * not used (token 1) and the Mach channels the label feeds (tokens 2 on).
 */
public class DARTSSpecs {
	
	public static class DartsItem {
		
		private final String label;
		private final String[] channels;
		
		DartsItem(String label, String[] channels) {
			this.label = label;
			this.channels = channels;
		}
		
		public String getLabel() {
			return label;
		}
		
		public String[] getChannels() {
			return channels;
		}
	}
	
	private final List<DartsItem> measured = new ArrayList<DartsItem>();
	
	/**
	 * Blank lines are passed over.
	 * 
	 * @throws IllegalArgumentException for a measured line with fewer than two tokens
	 */
	public static DARTSSpecs parse(List<String> lines) {
		DARTSSpecs ds = new DARTSSpecs();
		boolean measuredSection = false;
		for (String line : lines) {
			if (line.equals("$Measured")) {
				measuredSection = true;
				continue;
			}
			if (!measuredSection)
				continue;
			if (line.startsWith("$"))
				break;
			if (line.trim().isEmpty())
				continue;
			String[] tokens = line.trim().split("\\s+");
			if (tokens.length < 2)
				throw new IllegalArgumentException("DARTS spec line needs a label and a type: " + line);
			ds.measured.add(new DartsItem(tokens[0], Arrays.copyOfRange(tokens, 2, tokens.length)));
		}
		return ds;
	}
	
	public Iterable<DartsItem> getMeasured() {
		return measured;
	}
}
