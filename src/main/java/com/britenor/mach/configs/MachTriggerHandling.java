package com.britenor.mach.configs;

import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.impl.MachCoordinateData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches coordinate data for values that name the unit under test: a trigger (Mach database
 * table mach_uut_triggers) says that a stored channel or parameter of a given value calls for a
 * UUT. When the data matches a trigger of another UUT than the configured one, that UUT is
 * configured.
 */
public class MachTriggerHandling {

   private final MachConfigurator configurator;
   private final List<String[]>   triggers = new ArrayList<String[]>();
   private boolean                enabled  = true;

   MachTriggerHandling(MachConfigurator configurator) {
      this.configurator = configurator;
   }

   void load(Connection connection, String schema) throws SQLException {
      triggers.clear();
      try (PreparedStatement ps = connection.prepareStatement("SELECT keyword_name, keyword_value, uut_name FROM " + schema
            + "mach_uut_triggers ORDER BY keyword_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            triggers.add(new String[] { rs.getString(1), rs.getString(2).trim(), rs.getString(3) });
         }
      }
   }

   /**
    * Turns the checks on or off (a client that changes the unit under test itself turns them off).
    */
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * While the checks are off nothing is checked.
    */
   public void checkForUutUpdateNeeded(MachCoordinateData data) {
      if (!enabled) {
         return;
      }
      for (String[] trigger : triggers) {
         if (trigger[2].equals(configurator.getUutName())) {
            continue;
         }
         if (matches(data.getAllParameterValues().values(), trigger) || matches(data.getAllChannelValues().values(), trigger)) {
            configurator.configure(trigger[2]);
            return;
         }
      }
   }

   private static boolean matches(Iterable<? extends MachKeywordValue> values, String[] trigger) {
      for (MachKeywordValue mkv : values) {
         if (mkv == null || !mkv.getKeyword().getName().equals(trigger[0]) || mkv.getValue() == null) {
            continue;
         }
         MachValue value = mkv.getValue();
         if (value.getStringValue() != null) {
            return value.getStringValue().trim().equals(trigger[1]);
         }
         if (value.getDoubleValue() != null) {
            try {
               return value.getDoubleValue() == Double.parseDouble(trigger[1]);
            } catch (NumberFormatException e) {
               return false;
            }
         }
      }
      return false;
   }
}
