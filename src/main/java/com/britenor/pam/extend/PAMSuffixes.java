/*
 * Holds the list of known suffixes, each with a text and an integer index, and translates between
 * the two for the keyword classes. initialize must be called before any lookup, because every
 * lookup iterates the stored list. Text lookups trim and upper-case the input, so a stored suffix
 * only matches if it is upper case, and unknown text falls back to being read as a number.
 */
package com.britenor.pam.extend;

import com.britenor.mach.calcs.MachAggregateComponentCalculations;
import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.util.List;
import java.util.logging.Level;

import lombok.Getter;
import lombok.ToString;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "PAMBundle")
@ToString
public class PAMSuffixes {

	@I18NMessage("Bad numeric suffix: {0}")
	public static final String BAD_NUMERIC_SUFFIX = "PAMSuffixes.badNumericSuffix";

	@Getter private List<PAMSuffix> suffixes;
	private MachMediator mediator;

	public void initialize(List<PAMSuffix> suffixes, MachMediator mediator) {
		this.mediator = mediator;
		this.suffixes = suffixes;
	}

	/**
	 * Code 0 means no suffix, and an index not in the list comes back as its decimal text, so 42
	 * gives "42".
	 */
	public String getSuffix(int code) {
		if (code == 0) {
			return "";
		}
		for (PAMSuffix ps : suffixes) {
			if (ps.getIndex() == code) {
				return ps.getSuffix();
			}
		}
		return Integer.toString(code);
	}

	public int getSuffix(String suffixIn) {
		if (suffixIn == null || suffixIn.trim().isEmpty()) {
			return 0;
		}
		String suffix = suffixIn.trim().toUpperCase();
		// A trailing aggregate marker is cut off before matching, using the fixed length from
		// MachAggregateComponentCalculations.
		if(suffix.endsWith("Aggregate".toUpperCase())) {
			suffix = suffix.substring(0,suffix.length() - MachAggregateComponentCalculations.AGGREGATE_APPENDED_NAME_LENGTH);
		}
		for (PAMSuffix ps : suffixes) {
			if (ps.getSuffix().equals(suffix)) {
				return ps.getIndex();
			}
		}
		// Unlisted text is read as a number; text that is not a number is logged as severe and
		// gives 0, the same code as no suffix.
		try {
			return Integer.parseInt(suffix.trim());
		} catch (NumberFormatException nfe) {
			mediator.logMsg(Level.SEVERE, PAMLib.getMsg(BAD_NUMERIC_SUFFIX, suffix.trim()));
		}
		return 0;
	}

	public boolean isSuffixValid(String suffix) {
		if (suffix == null) {
			return false;
		}
		suffix = suffix.trim().toUpperCase();

		if (suffix.trim().isEmpty()) {
			return true;
		}

		if (suffix.endsWith("@X"))
		{
			return true;
		}

		for (PAMSuffix ps : suffixes) {
			if (ps.getSuffix().equals(suffix)) {
				return true;
			}
		}
		try {
			int code = Integer.parseInt(suffix);
			if ((code < 0) || (code > 99)) {
				return false;
			}
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	public static class PAMSuffix {

		@Getter	private String suffix;
		@Getter	private int index;
		@Getter	private String description;

		public PAMSuffix(String suffix, int index, String description) {
			// Only whitespace is trimmed, and the text keeps the case it was given.
			this.suffix = (suffix.trim());
			this.index = (index);
			this.description = (description);
		}

		@Override
		public String toString() {
			return "PAMSuffixes.PAMSuffix(suffix=" + getSuffix() + ", index=" + getIndex() + ", description=" + getDescription() + ")";
		}
	}
}
