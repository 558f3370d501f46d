package com.britenor.pam.impl;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;
import com.britenor.pam.prog.corba_gui.StatisticalExtension;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps an encoded channel data code to its keyword KEY[.EXT][@SUFFIX] in Java rather than calling
 * a database function. The code holds the base code (a multiple of 100), the suffix code (its last
 * two digits) and the extension code (times 100000000; above 13 the code is negative). The same
 * mapping serves the PAM database as the package function pam.channel_code_to_keyword_f.
 */
public class PAMCodeToKeyword {

	private MachMediator mediator;

	public PAMCodeToKeyword(MachMediator mediator) {
		this.mediator = mediator;
	}

	/**
	 * @return the keyword, or null when the base code names no channel
	 */
	public String codeToKeyword(int datacode) throws SQLException {
		Connection connection = (Connection) mediator.getGeneralStorage().get("datastore_connection");
		return codeToKeyword(connection, PAMLib.getSchema(mediator.getProperties()), datacode);
	}

	/**
	 * The database function: the tables are read in the connection's own schema.
	 */
	public static String channelCodeToKeyword(Connection connection, int datacode) throws SQLException {
		return codeToKeyword(connection, "", datacode);
	}

	private static String codeToKeyword(Connection connection, String schema, int datacode) throws SQLException {
		int extension;
		int code;
		if (datacode < 0) {
			extension = -datacode / 100000000;
			code = -datacode - extension * 100000000;
			extension += 13;
		} else {
			extension = datacode / 100000000;
			code = datacode - extension * 100000000;
		}
		int suffix = code % 100;
		code -= suffix;

		StringBuilder keyword = new StringBuilder();
		String suffixFormat;
		try (PreparedStatement ps = connection.prepareStatement("SELECT keyword, NVL(suffix_format, ' ') FROM "
				+ schema + "pam_channel WHERE datacode = ? AND preference = 1")) {
			ps.setInt(1, code);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				keyword.append(rs.getString(1));
				suffixFormat = rs.getString(2);
			}
		}
		String[] extensions = StatisticalExtension.getExtensionNames();
		if (extension >= 2 && extension <= extensions.length + 1) {
			keyword.append('.').append(extensions[extension - 2]);
		}
		if (suffix != 0) {
			String name = null;
			if (!suffixFormat.equals("N")) {
				try (PreparedStatement ps = connection.prepareStatement("SELECT suffix FROM " + schema
						+ "pam_keyword_suffixes WHERE index_value = ?")) {
					ps.setInt(1, suffix);
					try (ResultSet rs = ps.executeQuery()) {
						if (rs.next()) {
							name = rs.getString(1).trim();
						}
					}
				}
			}
			keyword.append('@').append(name == null ? Integer.toString(suffix) : name);
		}
		return keyword.toString();
	}
}
