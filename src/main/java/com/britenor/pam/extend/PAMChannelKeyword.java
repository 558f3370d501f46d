/*
 * Wraps a base channel keyword with an optional extension and suffix, so a name such as TEMP.RN@2
 * becomes its own keyword. The constructor turns the suffix into an integer code through the
 * PAMSuffixes registry kept in the mediator's general storage. For recognised extensions it also
 * picks a replacement quantity type and builds a derived keyword that carries it. Name, attributes
 * and quantity type come from the derived keyword when there is one and from the base keyword
 * otherwise. Equality, ordering and the precomputed hash work from the base keyword, the extension
 * and the suffix code, not from the suffix text.
 */
package com.britenor.pam.extend;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "PAMBundle")
@ToString
public class PAMChannelKeyword extends MachChannelKeyword implements Serializable {

	@I18NMessage("PAMChannelKeyword.init.keyword is null")
	public static final String NULL_KEYWORD = "PAMChannelKeyword.nullKeyword";

	/**
	 * Computed once in the constructor and returned by hashCode, so the fields it covers must not
	 * change after construction.
	 */
	private int hashcode;
	private MachChannelKeyword keyword;
	private String suffix;
	/**
	 * 0 when no suffix is given, otherwise the index looked up in PAMSuffixes; compareTo uses this
	 * code in place of the suffix text.
	 */
	private int suffixCode;
	/**
	 * Both stay null unless the extension is a recognised code, and while they are null the
	 * getters fall back to the base keyword.
	 */
	private MachQuantityType extensionQuantityType = null;
	private MachKeyword extensionKeyword = null;
	private String extension;
	private MachUnit defaultEnglishUnit;

	public PAMChannelKeyword(MachChannelKeyword keyword, String extension, String suffix, MachMediator mediator) {
		this.keyword = keyword;
		// The constructor throws with the localised null-keyword message before the keyword is
		// used anywhere.
		if (keyword == null) {
			throw new NullPointerException(PAMLib.getMsg(NULL_KEYWORD));
		}
		this.suffix = suffix;
		if (suffix != null && !suffix.trim().isEmpty()) {
			// A non-blank suffix needs a PAMSuffixes instance stored under pam_suffixes, while a
			// null or blank suffix skips the lookup and gets code 0.
			PAMSuffixes suffixes = (PAMSuffixes) mediator.getGeneralStorage().get("pam_suffixes");
			suffixCode = suffixes.getSuffix(suffix);
		} else {
			suffixCode = 0;
		}
		// The field keeps the extension as given, and the upper-cased local copy below drives the
		// quantity type choice and the hash.
		this.extension = extension;
		if (extension != null && !extension.isEmpty()) {
			extension = extension.toUpperCase();
			if (extension.equals("CV") || extension.equals("RS") || extension.equals("NM") || extension.equals("SE") || extension.equals("RC")) {
				extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("miscellaneous");
			} else if (extension.equals("ST") || extension.equals("EN") || extension.equals("TN") || extension.equals("TX")) {
				extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("time");
			} else if (extension.equals("RA")) {
				extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("frequency");
			} else if (extension.equals("RN") || extension.equals("SD") || extension.equals("DL")) {
				if(keyword.getQuantityType() == mediator.getUnitsFactory().getQuantityTypeForInternal("temperature")) {
					extensionQuantityType = mediator.getUnitsFactory().getQuantityTypeForInternal("temperature_differential");
				}
			}
			if (extensionQuantityType != null) {
				// The derived keyword takes the base keyword's name, classification, aliases and
				// description, and gets default_english_unit set to the coherent unit of the new
				// quantity type.
				MachAttributes ma = new MachAttributes(keyword.getAttributes());
				ma.addAttribute("default_english_unit", extensionQuantityType.getCoherentUnit());
				extensionKeyword = new MachChannelKeyword.Builder().setName(keyword.getName()).setAttributes(ma)
					.setQuantityType(extensionQuantityType).setClassification(keyword.getClassification()).setAliases(keyword.getAliases())
					.setDescription(keyword.getDescription()).build();
			}
		}
		hashcode = 17;
		// For example, a suffix code of 3 adds 21 to the hash, so keywords that differ only in
		// suffix code usually hash apart.
		hashcode = 31 * hashcode + 17 * keyword.hashCode() + 7 * suffixCode;
		if (extension != null) {
			hashcode = 31 * hashcode + extension.hashCode();
		}
		// This must run after the extension handling, because getAttributes and getQuantityType
		// read the derived keyword when one was built.
		if(getAttributes() != null && getAttributes().getAttribute("default_english_unit") != null) {
			defaultEnglishUnit = (MachUnit) getAttributes().getAttribute("default_english_unit");
		} else {
			defaultEnglishUnit = getQuantityType().getCoherentUnit();
		}
	}

	/**
	 * Splits a name into base, extension and suffix, ignoring everything from the first "~" on;
	 * for example, TEMP.RN@2~x gives {TEMP, RN, 2} and TEMP gives {TEMP, null, null}. A name made
	 * only of separators splits into no tokens, so the base falls back to an empty string.
	 */
	public static String[] parseName(String name) {
		int position = name.indexOf("~");
		if (position >= 0) {
			name = name.substring(0, position);
		}

		String[] parts = new String[3];
		String[] tokens = name.split("@");
		String name2 = tokens.length != 0 ? tokens[0] : "";

		if (tokens.length > 1) {
			parts[2] = tokens[1];
		}
		tokens = name2.split("\\.");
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
		// Any PAMChannelKeyword that compares as 0 is equal; other keywords are unequal. Other types
		// are logged to stderr and are unequal.
		if (o instanceof MachKeyword) {
			return o instanceof PAMChannelKeyword && compareTo((MachKeyword) o) == 0;
		}
		System.err.println("PAMChannelKeyword equals: " + o.getClass().getName());
		return false;
	}

	@Override
	public String getName() {
		StringBuilder sb = new StringBuilder();
		sb.append(keyword.getName());
		if (extension != null && !extension.isEmpty()) {
			sb.append(".").append(extension);
		}
		// Only a null suffix leaves out the @ part, which gives the same form that parseName
		// splits.
		sb.append(suffix == null ? "" : "@" + suffix);
		return sb.toString();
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
		return extensionKeyword == null ? keyword.getAttributes() : extensionKeyword.getAttributes();
	}

	@Override
	public MachQuantityType getQuantityType() {
		return extensionQuantityType == null ? keyword.getQuantityType() : extensionQuantityType;
	}

	@Override
	public boolean isCompatible(MachUnit unit) {
		// Keywords whose base name starts with USER accept any unit, and getDefaultUnit returns
		// null for them.
		return (keyword.getName().startsWith("USER")) ? true : super.isCompatible(unit);
	}

	public MachUnit getDefaultUnit() {
		return getName().startsWith("USER") ? null : defaultEnglishUnit;
	}

	@Override
	public int compareTo(MachKeyword o) {
		// Orders by base keyword, then a missing extension before a present one, then extension
		// text, then suffix code; keywords of other types are ordered by name alone.
		if (!(o instanceof PAMChannelKeyword)) {
			return getName().compareTo(o.getName());
		}
		PAMChannelKeyword pck = (PAMChannelKeyword) o;
		int result = keyword.compareTo(pck.keyword);
		if (result != 0) {
			return result;
		}
		if ((extension != null) || (pck.extension != null)) {
			if ((extension == null) && (pck.extension != null)) {
				return -1;
			}
			if ((extension != null) && (pck.extension == null)) {
				return 1;
			}
			result = extension.compareTo(pck.extension);
			if (result != 0) {
				return result;
			}
		}
		// Suffix codes are compared as numbers, so two suffix texts that resolve to the same code
		// compare equal.
		if (suffixCode == pck.suffixCode) {
			return 0;
		}
		return suffixCode < pck.suffixCode ? -1 : 1;
	}

	public MachChannelKeyword getKeyword() {
		return keyword;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getExtension() {
		return extension;
	}
}
