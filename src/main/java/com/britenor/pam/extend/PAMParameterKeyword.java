/*
 * Wraps a base parameter keyword with an optional suffix and turns the suffix into an integer code
 * through the PAMSuffixes registry in the mediator's general storage. Description, aliases,
 * attributes and quantity type all come from the base keyword, and the name gains an @suffix tail.
 * The hash is fixed at construction and, like compareTo and equals, uses the base keyword and the
 * suffix code rather than the suffix text.
 */
package com.britenor.pam.extend;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;

import java.io.Serializable;
import java.util.List;

public class PAMParameterKeyword extends MachParameterKeyword implements Serializable {

	private int hashcode;
	private MachParameterKeyword keyword;
	private String suffix;
	private int suffixCode;
	private MachUnit defaultEnglishUnit;

	public PAMParameterKeyword(MachParameterKeyword keyword, String suffix, MachMediator mediator) {
		this.keyword = keyword;
		this.suffix = suffix;
		if (suffix != null && !suffix.trim().isEmpty()) {
			// A non-blank suffix needs a PAMSuffixes instance under pam_suffixes, while null or
			// blank suffixes get code 0 without the lookup.
			PAMSuffixes suffixes = (PAMSuffixes) mediator.getGeneralStorage().get("pam_suffixes");
			suffixCode = suffixes.getSuffix(suffix);
		} else {
			suffixCode = 0;
		}
		hashcode = 17;
		hashcode = 31 * hashcode + 17 * keyword.hashCode() + 7 * suffixCode;
		// The default unit is the default_english_unit attribute when present and otherwise the
		// coherent unit of the quantity type.
		if(getAttributes() != null && getAttributes().getAttribute("default_english_unit") != null) {
			defaultEnglishUnit = (MachUnit) getAttributes().getAttribute("default_english_unit");
		} else {
			defaultEnglishUnit = getQuantityType().getCoherentUnit();
		}
	}

	/**
	 * Splits a name at "@" into base and suffix; for example, PRES@3 gives {PRES, 3} and PRES
	 * gives {PRES, null}.
	 */
	public static String[] parseName(String name) {
		String[] parts = new String[2];
		String[] tokens = name.split("@");
		if (tokens.length > 1) {
			parts[1] = tokens[1];
		}
		parts[0] = tokens.length != 0 ? tokens[0] : "";
		return parts;
	}

	@Override
	public int hashCode() {
		return hashcode;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof MachKeyword) {
			return o instanceof PAMParameterKeyword && compareTo((MachKeyword) o) == 0;
		}
		System.err.println("PAMParameterKeyword equals: " + o.getClass().getName());
		return false;
	}

	@Override
	public String getName() {
		return keyword.getName() + (suffix == null ? "" : "@" + suffix);
	}

	@Override
	public String getDescription() {
		return keyword.getDescription();
	}

	@Override
	public List<String> getAliases() {
		return keyword.getAliases();
	}

	@Override
	public MachAttributes getAttributes() {
		return keyword.getAttributes();
	}

	@Override
	public MachQuantityType getQuantityType() {
		return keyword.getQuantityType();
	}

	public MachUnit getDefaultUnit() {
		return defaultEnglishUnit;
	}

	@Override
	public int compareTo(MachKeyword o) {
		// Keywords of other types are ordered by name, and parameter keywords by base keyword and
		// then by numeric suffix code.
		if (!(o instanceof PAMParameterKeyword)) {
			return getName().compareTo(o.getName());
		}
		PAMParameterKeyword ppk = (PAMParameterKeyword) o;
		int result = keyword.compareTo(ppk.keyword);
		if (result != 0) {
			return result;
		}
		if (suffixCode == ppk.suffixCode) {
			return 0;
		}
		return suffixCode < ppk.suffixCode ? -1 : 1;
	}
}
