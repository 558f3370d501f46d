/*
 * Builds the channel table from the PAM database and resolves channel names against it. initialize
 * reads each channel joined to its preferred default English unit, ordered by data code and then
 * preference. The first row of a data code becomes the keyword, and each later row becomes an
 * alias mapped to that same keyword object. getKeyword parses a name, looks its key up in that
 * table and wraps a hit in a PAMChannelKeyword, after checking any suffix against the suffixes in
 * the mediator's general storage. initialize must run first.
 */
package com.britenor.pam.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelClassification;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractChannelFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMChannelKeyword;
import com.britenor.pam.extend.PAMSuffixes;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Loads the channel keywords, with their aliases, from the 'pam_channel' table of the PAM database,
 * as PAMParameterFactory loads the parameters. A channel is named KEY[.EXT][@SUFFIX].
 */
@I18NResourceBundle(baseName = "PAMBundle")
public class PAMChannelFactory extends MachAbstractChannelFactory {

   @I18NMessage("Can't initialize channels.")
   public static final String INITIALIZATION_FAILURE = "PAMChannelFactory.initializationFailure";

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      super.initialize(properties, mediator);
      // The connection must already be in general storage under datastore_connection.
      Connection connection = (Connection) mediator.getGeneralStorage().get("datastore_connection");
      String schema = PAMLib.getSchema(properties);
      // One classification object is shared by every keyword built here.
      MachChannelClassification classification = new MachChannelClassification("None", "None");
      try (Statement stmt = connection.createStatement();
           ResultSet rs = stmt.executeQuery("SELECT chan.keyword, description, units.keyword, chan.datacode FROM "
                 + schema + "pam_channel chan, " + schema
                 + "pam_unit_keywords units WHERE chan.default_english_unit = units.datacode and units.preference = 1"
                 + " ORDER BY chan.datacode, chan.preference")) {
         // Starting at -1 makes the first row start a new keyword unless its data code is -1.
         int prevCode = -1;
         MachChannelKeyword keyword = null;
         while (rs.next()) {
            // Rows after the first of a data code are aliases of its keyword.
            if (rs.getInt(4) == prevCode) {
               keyword.getAliases().add(rs.getString(1));
               channelsTable.put(rs.getString(1), keyword);
               continue;
            }
            MachUnit unit = mediator.getUnitsFactory().getUnit(rs.getString(3));
            MachAttributes attributes = new MachAttributes(getAvailableAttributes());
            attributes.addAttribute("default_english_unit", unit);
            keyword = new MachChannelKeyword.Builder().setName(rs.getString(1)).setDescription(rs.getString(2))
                  .setAliases(new ArrayList<String>()).setClassification(classification).setAttributes(attributes)
                  .setQuantityType(unit.getQuantityType()).build();
            channelsTable.put(rs.getString(1), keyword);
            // Example: rows (FLOW, 5), (Q, 5), (TEMP, 7) give FLOW with alias Q, both names
            // mapping to one keyword, then TEMP.
            prevCode = rs.getInt(4);
         }
      } catch (SQLException e) {
         // Any SQL failure aborts initialization with the localized message, keeping the cause.
         throw new MachRuntimeException(PAMLib.getMsg(INITIALIZATION_FAILURE), e);
      }
   }

   /**
    * The name is trimmed and upper-cased; "\" stands for "/". A suffix must be one of the PAM
    * suffixes or a number 0-99.
    *
    * @return a new PAMChannelKeyword around the channel, or null
    */
   @Override
   public MachChannelKeyword getKeyword(String channelName) {
      // Only parts[0] is looked up; parts[1] and parts[2] pass to the wrapper, and a null parts[2]
      // means no suffix.
      String[] parts = PAMChannelKeyword.parseName(channelName.trim().toUpperCase());
      parts[0] = parts[0].replace("\\", "/");
      MachChannelKeyword keyword = super.getKeyword(parts[0]);
      if (keyword == null) {
         return null;
      }
      PAMSuffixes suffixes = (PAMSuffixes) mediator.getGeneralStorage().get("pam_suffixes");
      // The suffix is checked only when one was given.
      if (parts[2] != null && !suffixes.isSuffixValid(parts[2])) {
         return null;
      }
      // Each call builds a new wrapper, so two lookups of one name give distinct objects around
      // the same base keyword.
      return new PAMChannelKeyword(keyword, parts[1], parts[2], mediator);
   }

}
