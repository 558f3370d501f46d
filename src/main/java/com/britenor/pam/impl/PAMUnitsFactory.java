/*
 * Loads PAM units and their quantity types from the database and answers unit-name lookups after a
 * character check. initializeImpl first reads the unit sections, making one quantity type per
 * section name and keeping maps between section number and section name. It then reads every unit
 * keyword and groups rows by data code into a unit whose later names are aliases, storing it in
 * unitsTable under every name. A unit whose data code ends in 01 becomes the coherent unit of its
 * section's quantity type, and a CHARACTER unit with alias STRING is added last.
 */
package com.britenor.pam.impl;

import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractUnitsFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Gather the units. Also allows filtering on the characters of unit names. The quantity types' names are the PAM
 * section names. The coherent units are determined inside the initializing method, not through a setter called from
 * outside.
 **/

@I18NResourceBundle(baseName = "PAMBundle")
public class PAMUnitsFactory extends MachAbstractUnitsFactory {

   /**
    * Accepts one or more letters, digits, underscores, slashes, asterisks, dots, hyphens,
    * parentheses or percent signs and nothing else, so an empty name fails.
    */
   private static final Pattern pattern = Pattern.compile("^[A-Za-z0-9_/*.\\-\\(\\)%]+$");

   @I18NMessage("Invalid unit name {0} - contains characters not valid for this name.")
   public static final String BAD_CHARACTERS = "PAMUnitsFactory.badCharacters";

   @I18NMessage("Unable to initialize PAMUnitsFactory")
   public static final String INITIALIZATION_FAILURE = "PAMUnitsFactory.initializationFailure";

   public void initialize(Properties properties, MachMediator mediator) {
      try {
         // The connection must already be stored under datastore_connection; an SQLException from
         // either query is rethrown as an unchecked MachRuntimeException.
         Connection connection = (Connection) mediator.getGeneralStorage().get("datastore_connection");
         initializeImpl(connection, properties);
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(INITIALIZATION_FAILURE), e);
      }
   }

   // Retrieves the quantity types from the units sections and saves the quantity type to section number
   // association; then retrieves the units from the unit keywords (with aliases) and sets the coherent unit
   // of each quantity type.
   private void initializeImpl(Connection connection, Properties properties) throws SQLException {

      // Section number to section name, used to give each unit group its quantity type.
      Map<Integer, String> quantityTypeCodes = new HashMap<Integer, String>();
      // Section name to section number, used at the end to find each quantity type's coherent
      // unit.
      Map<String, Integer> quantityTypeKeywords = new HashMap<String, Integer>();

      String schema = PAMLib.getSchema(properties);

      Statement stmt = connection.createStatement();
      try {
      // Each section is joined to the preference-1 keyword of data code section_num*100+1, so
      // section 12 appears only if a keyword with data code 1201 exists.
      ResultSet rs = stmt.executeQuery("SELECT section_name, section_num, keyword FROM " + schema
            + "pam_units_sections units, " + schema
            + "pam_unit_keywords keywords WHERE units.section_num*100 + 1 = keywords.datacode "
            + "and keywords.preference = 1 ORDER BY section_name, section_num");

      quantityTypes = new ArrayList<MachQuantityType>();
      while (rs.next()) {
         // The section name serves as both the name and the description of the quantity type.
         quantityTypes.add(new MachQuantityType(rs.getString(1), rs.getString(1), null));
         quantityTypeCodes.put(rs.getInt(2), rs.getString(1));
         quantityTypeKeywords.put(rs.getString(1), rs.getInt(2));

      }
      rs.close();
      stmt.close();

      stmt = connection.createStatement();
      rs = stmt.executeQuery("SELECT keyword, description, bias, factor, datacodes.datacode FROM " + schema
            + "pam_unit_keywords keywords, " + schema
            + "pam_unit_datacodes datacodes WHERE keywords.datacode = datacodes.datacode "
            + "ORDER BY datacodes.datacode, preference");

      String description = "";
      Double bias = 0d;
      Double factor = 0d;
      int dcode = -1;
      int prev_dcode = -1;
      // Holds the section number of the open group, which is its data code divided by 100.
      int cdcode = -1;
      String name = "";
      ArrayList<String> aliases = new ArrayList<String>();

      unitsTable = new HashMap<String, MachUnit>();
      unitsToInternal = new HashMap<>();

      Map<Integer, MachUnit> unitsDataCodes = new HashMap<Integer, MachUnit>();
      // Coherent units (data code ending in 01) by data code

      while (rs.next()) {
         dcode = rs.getInt(5);
         // Rows with data code 5106 are dropped, and rows with 5000 are handled as 5107, so such a
         // row opens or joins a group under code 5107.
         if (dcode == 5106)
            continue;

         else if (dcode == 5000)
            dcode = 5107;

         // Rows arrive ordered by data code then preference, so the first row of a code names the
         // unit and the rest become aliases.
         if (prev_dcode == dcode) {
            aliases.add(rs.getString(1));
         } else {
            String mun = rs.getString(1);
            // A prev_dcode of -1 means no group is open yet, so the first row only starts a group.
            if (prev_dcode != -1) {

               // Example: data code 1203 gives cdcode 12, so the unit takes the quantity type
               // named for section 12.
               MachQuantityType mut = getQuantityType(quantityTypeCodes.get(cdcode));
               aliases.trimToSize();
               MachUnit mu = new MachUnit.Builder().setName(name).setDescription(description).setQuantityType(mut)
                     .setBias(bias).setFactor(factor).setAliases(aliases).build();
               unitsTable.put(name, mu);
               for (String a : aliases) {
                  unitsTable.put(a, mu);
               }
               aliases = new ArrayList<String>();
               // Only codes ending in 01 are kept as coherent units, for example 1201 but not
               // 1203.
               if (prev_dcode % 100 == 1) {
                  unitsDataCodes.put(prev_dcode, mu);
               }
            }

            name = mun;
            description = rs.getString(2);
            bias = rs.getDouble(3);
            factor = rs.getDouble(4);
            cdcode = dcode / 100;
         }
         prev_dcode = dcode;
      }
      rs.close();
      stmt.close();
      // The last group is flushed here because no following row triggers it; with no rows nothing
      // is built.
      if (prev_dcode != -1) {

         MachQuantityType mut = getQuantityType(quantityTypeCodes.get(cdcode));
         aliases.trimToSize();
         MachUnit mu = new MachUnit.Builder().setName(name).setDescription(description).setQuantityType(mut)
               .setBias(bias).setFactor(factor).setAliases(aliases).build();
         unitsTable.put(name, mu);
         for (String a : aliases) {
            unitsTable.put(a, mu);
         }

         aliases = new ArrayList<String>();
         if (prev_dcode % 100 == 1) {
            unitsDataCodes.put(prev_dcode, mu);
         }
      }

      // This runs before specialUnits adds CHARACTER, so each quantity type here came from the
      // section query and has a section number; section 12 takes unit 1201, or null if no such
      // unit was read.
      for (MachQuantityType mud : quantityTypes) {

         Integer sectionNum = quantityTypeKeywords.get(mud.getName());
         int dimCode = sectionNum.intValue();
         MachUnit mu = unitsDataCodes.get((dimCode * 100) + 1);
         mud.setCoherentUnit(mu);
      }

      // Characters and strings are handled as a special unit.
      aliases = new ArrayList<String>(1);
      aliases.add("STRING");
      // CHARACTER gets its own quantity type and unit with bias 0 and factor 1, and the unit is
      // that type's coherent unit.
      specialUnits("CHARACTER", "Character / string", "CHARACTER", aliases);
      } finally {
         stmt.close();
      }

   }

   private void specialUnits(String quantityType, String description, String name, List<String> aliases) {
      final MachQuantityType quntType = new MachQuantityType(quantityType, description, null);
      quantityTypes.add(quntType);
      MachUnit mau = new MachUnit.Builder().setName(name).setQuantityType(quntType).setBias(0D).setFactor(1D)
            .setDescription(description).setAliases(aliases).build();
      unitsTable.put(name, mau);
      if (aliases != null) {

         for (String alias : aliases) {
            unitsTable.put(alias, mau);
         }
      }
      quntType.setCoherentUnit(mau);
   }

   /*
    * Looks up a unit by its trimmed, upper-cased name after checking that it only holds valid characters.
    */
   @Override
   public MachUnit getUnit(String name) {
      // A null name returns null without setting an error message.
      if (name == null)
         return null;

      // Trimming and upper-casing happen before both the character check and the inherited lookup.
      final String cleanName = name.trim().toUpperCase();
      Matcher matcher = pattern.matcher(cleanName);
      if (!matcher.matches()) {
         // A name with any other character sets errorMessage and returns null instead of throwing.
         errorMessage = PAMLib.getMsg(BAD_CHARACTERS, name);
         return null;

      }
      return super.getUnit(cleanName);
   }
}
