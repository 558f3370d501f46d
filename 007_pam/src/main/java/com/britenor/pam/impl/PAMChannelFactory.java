package com.britenor.pam.impl;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelClassification;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractChannelFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMChannelKeyword;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Loads the channel keywords, with their aliases, from the 'pam_channel' table of the PAM database
 * (the connection in general storage under "datastore_connection").
 */

@I18NResourceBundle(baseName = "PAMBundle")
public class PAMChannelFactory extends MachAbstractChannelFactory {

   @I18NMessage("Can't initialize channels from the PAM database.")
   public static final String INITIALIZATION_FAILURE = "PAMChannelFactory.initializationFailure";

   @I18NMessage("The unit {0} of channel {1} is not a PAM unit")
   public static final String BAD_UNITS = "PAMChannelFactory.badUnits";

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      super.initialize(properties, mediator);
      Connection connection = (Connection) mediator.getGeneralStorage().get("datastore_connection");
      try {
         String schema = PAMLib.getSchema(properties);
         Statement stmt = connection.createStatement();
         // Rows of one data code after the first (by preference) are aliases of the first.
         ResultSet rs = stmt.executeQuery("SELECT channel.keyword, description, units.keyword, channel.datacode FROM "
               + schema + "pam_channel channel, " + schema + "pam_unit_keywords units "
               + "WHERE channel.default_english_unit = units.datacode and units.preference = 1 "
               + "ORDER BY channel.datacode, channel.preference");
         MachChannelKeyword keyword = null;
         int prevDatacode = -1;
         while (rs.next()) {
            if (keyword != null && rs.getInt(4) == prevDatacode) {
               keyword.getAliases().add(rs.getString(1));
               channelsTable.put(rs.getString(1), keyword);
               continue;
            }
            MachUnit unit = unitsFactory.getUnit(rs.getString(3));
            if (unit == null)
               throw new MachRuntimeException(PAMLib.getMsg(BAD_UNITS, rs.getString(3), rs.getString(1)));
            MachAttributes attributes = new MachAttributes(getAvailableAttributes());
            attributes.addAttribute("default_english_unit", unit);
            List<String> aliases = new ArrayList<String>();
            keyword = new MachChannelKeyword.Builder().setName(rs.getString(1)).setDescription(rs.getString(2))
                  .setClassification(new MachChannelClassification("", "")).setQuantityType(unit.getQuantityType())
                  .setAttributes(attributes).setAliases(aliases).build();
            channelsTable.put(rs.getString(1), keyword);
            prevDatacode = rs.getInt(4);
         }
         rs.close();
         stmt.close();
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(INITIALIZATION_FAILURE), e);
      }
   }

   /**
    * A channel written KEYWORD[.EXTENSION][@SUFFIX]; null when the keyword is not a PAM channel.
    */
   @Override
   public MachChannelKeyword getKeyword(String channelName) {
      String[] parts = PAMChannelKeyword.parseName(channelName.trim().toUpperCase());
      MachChannelKeyword keyword = super.getKeyword(parts[0].replace("\\", "/"));
      if (keyword == null)
         return null;
      return new PAMChannelKeyword(keyword, parts[1], parts[2], mediator);
   }
}
