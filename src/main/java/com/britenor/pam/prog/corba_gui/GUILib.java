/*
 * Holds process-wide settings and shared resources for the GUI in static fields: the CORBA port,
 * host and name service, the schema prefix, a cached JDBC connection and the frame used for
 * dialogs. processArguments must run first, since it fills the CORBA fields and sets the
 * pam_schema and databaseServer system properties that getSchema and getConnection read. setF must
 * be called before showMessage. Errors are raised as the unchecked GUIException.
 */
package com.britenor.pam.prog.corba_gui;

import com.britenor.mach.corba.MachRetrieval;
import com.britenor.mach.corba.util.MachCORBAUtils;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import oracle.jdbc.driver.OracleDriver;

/**
 * General CYFLEX GUI helpful methods.
 */
class GUILib {
	private static Connection connection;
	private static int corbaPort;
	private static String corbaHost;
	private static String nameService;
	private static JFrame f;
	private static String schema;

	/**
	 * Reads pam_schema once and caches it with a trailing dot, so "PAM" becomes "PAM."; a missing
	 * or empty value ends the process with exit code 7.
	 */
	static String getSchema() {
		if (schema != null)
			return schema;
		schema = System.getProperty("pam_schema");
		if(schema == null || schema.isEmpty()) {
			System.err.println("Missing property -Dpam_schema");
			System.exit(7);
		}
		schema = schema + '.';
		return schema;
	}

	
	
	/**
	 * Opens one connection on first use and returns the same one on later calls; the URL comes
	 * from the databaseServer property, and any failure is rethrown as a GUIException carrying the
	 * cause.
	 */
	static Connection getConnection() {
		if (connection != null)
			return connection;
		try {
			DriverManager.registerDriver(new OracleDriver());
			String databaseURL = System.getProperty("databaseServer");
			connection = DriverManager.getConnection(databaseURL, 
					"pam_retrieval", "DB_PASSWORD_PLACEHOLDER");
			return connection;
		} catch (Exception e) {
			throw throwGUIException("Unable to get database connection", e);
		}
	}

	/**
	 * Throws GUIException when no frame has been set; otherwise shows a modal error dialog over
	 * that frame.
	 */
	static void showMessage(final String title, final String message) {
		if(f == null) throwGUIException("showMessage: Frame not yet set.");
			JOptionPane.showMessageDialog(f, message, title, JOptionPane.ERROR_MESSAGE);
	}

	static UpperCaseTextField getUpperCaseTextField(int size) {
		return new UpperCaseTextField(size);
	}

	/**
	 * Unlike the two-argument form, this one throws at once; the return type only lets callers
	 * write it after throw.
	 */
	static GUIException throwGUIException(String message) {
		throw new GUIException(message);
	}

	static GUIException throwGUIException(String message, Exception e) {
		return new GUIException(message, e);
	}

	/**
	 * Process command line arguments: CORBA port, CORBA host, PAM schema owner,
	 * database, test|<anything else>.
	 */
	static boolean processArguments(String[] args) {
		// Needs at least four arguments. A non-numeric port ends the process with exit code 7. A
		// host of "choose" leaves corbaHost unset, so it stays null unless set earlier. Returns
		// true only when a fifth argument equals "test".
		try {
			corbaPort = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			System.err.println("Bad server port: " + args[0]);
			System.exit(7);
		}
		if(!args[1].equals("choose")) corbaHost = args[1];
		System.getProperties().setProperty("pam_schema", args[2]);
		System.getProperties().setProperty("databaseServer", args[3]);
		nameService = "MachRetrieval";
		return args.length > 4 && args[4].equals("test");
	}

	static MachRetrieval getRetrievals() throws Exception {
		// Uses the port, host and name service stored by processArguments, so it must not be
		// called before that; Extractor closes each handle it gets here.
		return MachCORBAUtils.getMachRetrieval(corbaPort, corbaHost, "", "", nameService);
	}

	static class GUIException extends RuntimeException {
		GUIException(String message) {
			super(message);
		}

		GUIException(String message, Exception e) {
			super(message, e);
		}
	}
		/**
		 * Every inserted string is uppercased, including pasted text and setText values, because
		 * they reach the document through insertString; getUpperCaseTextField creates these
		 * fields.
		 */
		static class UpperCaseTextField extends JTextField {
			UpperCaseTextField(int cols) {
				super(cols);
			}
			@Override
			protected Document createDefaultModel() {
				return new UpperCaseDocument();
			}
			private static class UpperCaseDocument extends PlainDocument {
				@Override
				public void insertString(int offset, String text, AttributeSet attributes)
						throws BadLocationException {
					// Null inserts are ignored; each char is uppercased on its own, so the
					// inserted length never changes and offsets stay valid.
					if (text == null)
						return;
					char[] upper = text.toCharArray();
					for (int i = 0; i < upper.length; i++)
						upper[i] = Character.toUpperCase(upper[i]);
					super.insertString(offset, new String(upper), attributes);
				}
			}
		}

		
		/**
		 * Must be called before showMessage, which the extraction panel also uses when it cannot
		 * fetch its options.
		 */
		public static void setF(JFrame f)
		{
			GUILib.f = f;
		}
}
