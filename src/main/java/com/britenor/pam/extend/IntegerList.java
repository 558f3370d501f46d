package com.britenor.pam.extend;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a list of integers and integer ranges, then hands them out one at a time in input order.
 * The integer twin of com.britenor.ods.StringList.
 */
public class IntegerList {

	private int          currentRange;
	private List<int[]>  ranges = new ArrayList<int[]>();
	private StringBuilder sb;

	/**
	 * Runs of spaces collapse, '-' and ':' mark ranges, and ';', ',' and bare spaces separate
	 * items: "1 - 5; 7" gives [1,5] and [7]. A leading ':' (an empty channel part, as in ":10-20")
	 * is ignored.
	 *
	 * @return null when every item parsed, otherwise newline-separated messages
	 */
	public String populate(String listIn) {
		currentRange = 0;

		String string = listIn.trim();
		if (string.startsWith(":")) {
			string = string.substring(1);
		}
		string = string.replaceAll("  *", " ");
		string = string.replaceAll("-", ":");
		string = string.replaceAll(";", ",");
		string = string.replaceAll(" *: *", ":");
		string = string.replaceAll(" *, *", ",");
		string = string.replaceAll(" ", ",");
		String[] tokens = string.split(",");
		ranges = new ArrayList<int[]>(tokens.length);
		sb = new StringBuilder();
		for (String item : tokens) {
			if (!item.isEmpty()) {
				parseItem(item);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private void parseItem(String item) {
		String[] tokens = item.split(":", -1);
		if (tokens.length > 2) {
			sb.append("Too many parts to range: ").append(item).append("\n");
			return;
		}
		int[] range = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			try {
				range[i] = Integer.parseInt(tokens[i].trim());
			} catch (NumberFormatException e) {
				sb.append("Not an integer: ").append(item).append("\n");
				return;
			}
		}
		ranges.add(range);
	}

	public boolean isEmpty() {
		return ranges.isEmpty();
	}

	public boolean isFinished() {
		return currentRange >= ranges.size();
	}

	/**
	 * Callers must check isFinished first; isNextARange looks ahead without advancing.
	 */
	public int[] getNextRange() {
		currentRange++;
		return ranges.get(currentRange - 1);
	}

	public int getNextItem() {
		currentRange++;
		return ranges.get(currentRange - 1)[0];
	}

	public boolean isNextARange() {
		return ranges.get(currentRange).length == 2;
	}
}
