/*
 * Builds the parameter keyword table from the PAM database and answers lookups against it.
 * initialize takes the datastore connection from the mediator's general storage. allHandling
 * queries every parameter row joined to its preferred unit, ordered by data code and preference,
 * and folds each run of rows that share a data code into one keyword whose later names are
 * aliases. generateKeyword stores that keyword in the inherited parametersTable under its name and
 * every alias, and getAllKeywords reads that table, so initialize must run first.
 */
package com.britenor.pam.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachParameterClassification;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractParameterFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMParameterKeyword;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Loads the parameter keywords, with their aliases, from the 'pam_param' table
 * of the PAM database.
 */

@I18NResourceBundle(baseName = "PAMBundle")
public class PAMParameterFactory extends MachAbstractParameterFactory {

   @I18NMessage("Can't initialize channels.")
   public static final String INITIALIZATION_FAILURE = "PAMParameterFactory.initializationFailure";

   @I18NMessage("Invalid parameter keyword {0}")
   public static final String BAD_KEYWORD = "PAMParameterFactory.badKeyword";

   @I18NMessage("PAMParameterFactory.initialize: Bad unit of measure name: {0}")
   public static final String BAD_UNITS = "PAMParameterFactory.badUnits";

   @I18NMessage("Unable to locate keyword: {0}")
   public static final String KEYWORD_NOT_FOUND = "PAMParameterFactory.keywordNotFound";

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      try {
         // Runs the inherited initialization before any keyword is built from the database.
         super.initialize(properties, mediator);

         // The connection must already be stored in general storage under datastore_connection;
         // any SQLException from the queries is rethrown as an unchecked MachRuntimeException.
         Connection connection = (Connection) mediator.getGeneralStorage().get("datastore_connection");
         initializeImpl(connection, properties);
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(INITIALIZATION_FAILURE), e);
      }
   }

   private void initializeImpl(Connection connection, Properties properties) throws SQLException {
      String schema = PAMLib.getSchema(properties);
      // A fresh table replaces any earlier contents, so initializing again rebuilds every keyword.
      parametersTable = new HashMap<String, MachParameterKeyword>();

      allHandling(connection, schema);

   }

   /*
    * Reads all keywords in one query; rows sharing a data code after the first
    * become aliases of the first keyword.
    */
   private void allHandling(Connection connection, String schema) throws SQLException {

      Statement stmt = connection.createStatement();
      try {
      // The join keeps only each parameter's preference-1 unit keyword, and ordering by data code
      // then preference puts the preferred name of each data code first.
      ResultSet rs = stmt.executeQuery(
            "SELECT param.keyword, description, units.keyword, suffix_format, param.datacode FROM " + schema
                  + "pam_param param, " + schema
                  + "pam_unit_keywords units WHERE param.default_english_unit = units.datacode  and units.preference = 1 ORDER BY param.datacode, param.preference");

      // An empty prev_name means no group is open yet, so the first row never flushes a keyword.
      String prev_name = "";
      int prev_dcode = -1;
      String description = "";
      String unit = "";
      String suffix = "";
      List<String> aliases = null;
      MachParameterClassification classification = new MachParameterClassification("None", "None");

      while (rs.next()) {

         String name = rs.getString(1);
         int dcode = rs.getInt(5);

         // Example: rows (A,10), (B,10), (C,11) give keyword A with alias B, then keyword C on the
         // final flush.
         if (dcode == prev_dcode) {
            if (aliases == null)
               aliases = new ArrayList<String>();
            aliases.add(name);
         } else {
            // A new data code closes the previous group, whose first row supplied the name,
            // description, unit and suffix.
            if (!prev_name.isEmpty()) {

               generateKeyword(unit, suffix, prev_name, description, aliases, classification);
            }

            // Aliases stay null for a data code with a single row, and generateKeyword accepts a
            // null alias list.
            aliases = null;
            description = rs.getString(2);

            unit = rs.getString(3);
            suffix = rs.getString(4);

            prev_name = name;
            prev_dcode = dcode;
         }
      }

      // The last group has no following row to trigger its flush, so it is written here; an empty
      // result generates nothing.
      if (!prev_name.isEmpty()) {
         generateKeyword(unit, suffix, prev_name, description, aliases, classification);
      }

      rs.close();
      } finally {
         // Closing the statement also closes any result set it produced.
         stmt.close();
      }
   }

   public List<MachParameterKeyword> search(final String searchString) {

      return null;
   }

   @Override
   public MachParameterKeyword getKeyword(final String parameterName) {

      // parseName splits the trimmed, upper-cased name; element 0 is the name looked up and
      // element 1 is passed on to PAMParameterKeyword.
      String parsedStrings[] = PAMParameterKeyword.parseName(parameterName.trim().toUpperCase());
      // Map the Mach forms "\" and "~" to the PAM forms "/" and "-".
      parsedStrings[0] = parsedStrings[0].replace("\\", "/");
      parsedStrings[0] = parsedStrings[0].replace("~", "-");

      final MachParameterKeyword pKeyword = super.getKeyword(parsedStrings[0]);
      // An unknown name records the error message and returns null rather than throwing.
      if (pKeyword == null) {
         errorMessage = PAMLib.getMsg(BAD_KEYWORD, parameterName);
         return null;
      }

      // Each call wraps the stored keyword in a new PAMParameterKeyword rather than returning the
      // table entry itself.
      return new PAMParameterKeyword(pKeyword, parsedStrings[1], mediator);
   }

   public List<MachParameterKeyword> getAllKeywords() {
      // The table holds one entry per name and per alias, so a keyword with aliases appears once
      // for each of its names in the sorted list.
      Collection<MachParameterKeyword> parameters = parametersTable.values();
      List<MachParameterKeyword> keywords = new ArrayList<MachParameterKeyword>(parameters.size());
      for (MachParameterKeyword mck : parameters) {
         keywords.add(mck);
      }
      Collections.sort(keywords);
      return keywords;
   }

   /**
    * Builds a keyword and stores it in the parametersTable under its name and
    * each of its aliases.
    * 
    * @param unitstring
    * @param suffixFormat
    * @param name
    * @param description
    * @param alias
    * @param classification
    * @return
    */
   private MachParameterKeyword generateKeyword(final String unitstring, final String suffixFormat, final String name,
         final String description, final List<String> alias, final MachParameterClassification classification) {
      // The unit comes from the data store's units factory, so units must already be loaded, and
      // it must resolve because its quantity type is read below.
      final MachUnit unit = mediator.getDataStore().getUnitsFactory().getUnit(unitstring);
      final MachAttributes attributes = new MachAttributes(getAvailableAttributes());
      // The suffix_format attribute is set only when the stored format is exactly N; any other
      // value, including null, leaves it absent.
      if (suffixFormat != null && suffixFormat.equals("N"))
         attributes.addAttribute("suffix_format", suffixFormat);
      attributes.addAttribute("default_english_unit", unit);

      final MachParameterKeyword parameterKeyword = new MachParameterKeyword.Builder().setName(name)
            .setDescription(description).setAliases(alias)
            .setClassification(classification).setAttributes(attributes).setQuantityType(unit.getQuantityType())
            .build();
      // Later puts overwrite earlier ones, so a name or alias shared by two data codes maps to the
      // keyword built last.
      parametersTable.put(name, parameterKeyword);
      if (alias != null) {
         for (final String s : alias) {
            parametersTable.put(s, parameterKeyword);

         }
      }
      return parameterKeyword;
   }
}
