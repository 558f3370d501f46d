package com.britenor.mach.configs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.calcs.MachAggregateComponentCalculations;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.calcs.scripting.MachScript;
import com.britenor.mach.configs.module.Module;
import com.britenor.mach.configs.module_components.ModuleComponents;
import com.britenor.mach.configs.module_components.NameSet;
import com.britenor.mach.configs.port_type.PortType;
import com.britenor.mach.configs.port_type.Property;
import com.britenor.mach.configs.port_type.State;
import com.britenor.mach.configs.uut.Aggregate;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The configuration of the unit under test (UUT) and its component calculations, read from the
 * Mach database: port types, modules, the external names of module components, and per UUT its
 * components, the links between their ports, its aggregates, facts, keyword scripts and keyword
 * expressions. The UUT
 * is named by the property com.britenor.mach.configs.uut, or chosen by the trigger handling from
 * the data; with neither there are no components.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachConfigurator {

   @I18NMessage("The configuration of unit under test {0} could not be read: {1}")
   public static final String CONFIGURATION_FAILED = "MachConfigurator.configurationFailed";

   @I18NMessage("Link from {0}.{1} to {2}.{3} names an unknown port")
   public static final String BAD_LINK = "MachConfigurator.badLink";

   @I18NMessage("Aggregate {0} of unit under test {1} could not be built")
   public static final String BAD_AGGREGATE = "MachConfigurator.badAggregate";

   @I18NMessage("Expression of keyword {1} of component {0} is not valid: {2}")
   public static final String BAD_EXPRESSION = "MachConfigurator.badExpression";

   public static final String UUT_PROPERTY       = "com.britenor.mach.configs.uut";
   public static final String GENERATOR_PROPERTY = "com.britenor.mach.configs.generator";

   private final MachTriggerHandling              triggerHandling   = new MachTriggerHandling(this);
   private final MachInstanceConfigure            instanceConfigure = new MachInstanceConfigure();
   private MachMediator                           mediator;
   private MachComponentCalculationsGenerator     generator;
   private MachExternalCalculations               externalCalculations;
   private List<PortType>                         portTypes            = new ArrayList<PortType>();
   private List<Module>                           modules              = new ArrayList<Module>();
   private List<ModuleComponents>                 moduleComponents     = new ArrayList<ModuleComponents>();
   private List<MachComponentCalculations>        componentCalculations = new ArrayList<MachComponentCalculations>();
   private Map<String, Object>                    uutInformation       = new HashMap<String, Object>();
   private Map<String, KeywordScript>             scripts              = new HashMap<String, KeywordScript>();
   private String                                 uutName;

   /**
    * A keyword script: the script and the expression mapping the keyword's inputs to it.
    */
   public static class KeywordScript {
      private final MachScript script;
      private final String     expression;

      KeywordScript(MachScript script, String expression) {
         this.script = script;
         this.expression = expression;
      }

      public MachScript getScript() {
         return script;
      }

      public String getExpression() {
         return expression;
      }
   }

   /**
    * Reads the UUT triggers and configures the UUT the properties name. Without a Mach database
    * there is nothing to configure.
    */
   public void initialize(MachMediator mediator) {
      this.mediator = mediator;
      externalCalculations = new MachExternalCalculations(mediator);
      Properties properties = mediator.getProperties();
      generator = (MachComponentCalculationsGenerator) MachLib.constructObject(
            properties.getProperty(GENERATOR_PROPERTY, MachComponentCalculationsGenerator.class.getName()));
      generator.initialize(mediator, this);
      if (properties.getProperty("com.britenor.mach.mach_url") == null) {
         return;
      }
      try (Connection connection = connect()) {
         triggerHandling.load(connection, schema());
      } catch (SQLException e) {
         throw new MachRuntimeException(MachLib.getMsg(CONFIGURATION_FAILED, "", e.getMessage()), e);
      }
      String uut = properties.getProperty(UUT_PROPERTY);
      if (uut != null && !uut.trim().isEmpty()) {
         configure(uut.trim());
      }
   }

   private Connection connect() {
      Properties properties = mediator.getProperties();
      return MachLib.constructConnection(properties.getProperty("com.britenor.mach.mach_driver_class"),
                                         MachLib.getRequiredProperty("com.britenor.mach.mach_url", properties),
                                         MachLib.getRequiredProperty("com.britenor.mach.mach_login", properties),
                                         properties.getProperty("com.britenor.mach.mach_password", ""));
   }

   private String schema() {
      return MachLib.getSchema(mediator.getProperties(), "com.britenor.mach.schema");
   }

   /**
    * Replaces the configuration by that of the UUT.
    */
   public synchronized void configure(String uut) {
      List<PortType> newPortTypes = new ArrayList<PortType>();
      List<Module> newModules = new ArrayList<Module>();
      List<ModuleComponents> newModuleComponents = new ArrayList<ModuleComponents>();
      String schema = schema();
      try (Connection connection = connect()) {
         readPortTypes(connection, schema, newPortTypes);
         readModules(connection, schema, newModules);
         readModuleComponents(connection, schema, newModuleComponents);
         portTypes = newPortTypes;
         modules = newModules;
         moduleComponents = newModuleComponents;
         uutName = uut;
         componentCalculations = new ArrayList<MachComponentCalculations>();
         externalCalculations = new MachExternalCalculations(mediator);
         mediator.getInternalKeywordFactory().clear();
         buildComponents(connection, schema, uut);
         readUutInformation(connection, schema, uut);
         readScripts(connection, schema, uut);
         readExpressions(connection, schema, uut);
      } catch (SQLException e) {
         throw new MachRuntimeException(MachLib.getMsg(CONFIGURATION_FAILED, uut, e.getMessage()), e);
      }
   }

   private static void readPortTypes(Connection connection, String schema, List<PortType> list) throws SQLException {
      Map<String, PortType> byName = new HashMap<String, PortType>();
      try (PreparedStatement ps = connection.prepareStatement("SELECT port_type_space, port_type_name, category, description, implementing_class FROM "
            + schema + "mach_port_types ORDER BY port_type_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            PortType pt = new PortType(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
            list.add(pt);
            byName.put(pt.getName(), pt);
         }
      }
      try (PreparedStatement ps = connection.prepareStatement("SELECT port_type_name, attribute_kind, attribute_name, description, quantity_type FROM "
            + schema + "mach_port_type_attributes ORDER BY port_type_name, seq");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            PortType pt = byName.get(rs.getString(1));
            if (pt == null) {
               continue;
            }
            if (rs.getString(2).equals("S")) {
               pt.getState().add(new State(rs.getString(3), rs.getString(4), rs.getString(5)));
            } else {
               pt.getProperty().add(new Property(rs.getString(3), rs.getString(4), rs.getString(5)));
            }
         }
      }
   }

   private static void readModules(Connection connection, String schema, List<Module> list) throws SQLException {
      Map<String, Module> byName = new HashMap<String, Module>();
      try (PreparedStatement ps = connection.prepareStatement("SELECT module_space, module_name, base_module_space, base_module_name, implementing_class FROM "
            + schema + "mach_modules ORDER BY module_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            Module m = new Module(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
            list.add(m);
            byName.put(m.getName(), m);
         }
      }
      try (PreparedStatement ps = connection.prepareStatement("SELECT module_name, keyword_name, description, quantity_type FROM "
            + schema + "mach_module_keywords ORDER BY module_name, keyword_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            Module m = byName.get(rs.getString(1));
            if (m != null) {
               m.getKeywords().add(new Module.Keyword(rs.getString(2), rs.getString(3), rs.getString(4)));
            }
         }
      }
      try (PreparedStatement ps = connection.prepareStatement("SELECT module_name, port_name, direction, port_type_name, associated_in_port, inheritance_policies FROM "
            + schema + "mach_module_ports ORDER BY module_name, port_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            Module m = byName.get(rs.getString(1));
            if (m != null) {
               String policies = rs.getString(6);
               m.getPorts().add(new Module.Port(rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),
                                                policies == null ? new ArrayList<String>()
                                                                 : new ArrayList<String>(Arrays.asList(policies.trim().split(" *, *")))));
            }
         }
      }
   }

   private static void readModuleComponents(Connection connection, String schema, List<ModuleComponents> list) throws SQLException {
      Map<String, ModuleComponents> byName = new HashMap<String, ModuleComponents>();
      try (PreparedStatement ps = connection.prepareStatement("SELECT module_name, component_name, external_name, name_type, internal_name FROM "
            + schema + "mach_module_component_names WHERE internal_name IS NOT NULL ORDER BY module_name, component_name, external_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            String key = rs.getString(1) + "\u0000" + rs.getString(2);
            ModuleComponents mc = byName.get(key);
            if (mc == null) {
               mc = new ModuleComponents(rs.getString(1), rs.getString(2));
               byName.put(key, mc);
               list.add(mc);
            }
            mc.getChannels().add(new NameSet(rs.getString(4), rs.getString(3), rs.getString(5)));
         }
      }
   }

   private void buildComponents(Connection connection, String schema, String uut) throws SQLException {
      try (PreparedStatement ps = connection.prepareStatement("SELECT component_name, module_name FROM " + schema
            + "mach_uut_components WHERE uut_name = ? ORDER BY seq")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               MachComponentCalculations mcc = generator.generateComponentCalculations(rs.getString(1), rs.getString(2),
                                                                                      moduleComponents, externalCalculations, false);
               if (mcc != null) {
                  componentCalculations.add(mcc);
               }
            }
         }
      }
      try (PreparedStatement ps = connection.prepareStatement("SELECT from_component, from_port, to_component, to_port FROM " + schema
            + "mach_uut_links WHERE uut_name = ? ORDER BY from_component, from_port, to_component, to_port")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               MachPort from = findPort(rs.getString(1), rs.getString(2));
               MachPort to = findPort(rs.getString(3), rs.getString(4));
               if (from == null || to == null) {
                  mediator.logMsg(Level.SEVERE, BAD_LINK, rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4));
                  continue;
               }
               from.linkTo(to);
            }
         }
      }
      for (MachComponentCalculations mcc : componentCalculations) {
         mcc.refreshPorts();
      }
      try (PreparedStatement ps = connection.prepareStatement("SELECT aggregate_name, expression FROM " + schema
            + "mach_uut_aggregates WHERE uut_name = ? ORDER BY aggregate_name")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               Aggregate aggregate = new Aggregate(rs.getString(1), rs.getString(2));
               MachAggregateComponentCalculations macc = new MachAggregateComponentCalculations();
               if (macc.build(aggregate, mediator, instanceConfigure, modules, moduleComponents, componentCalculations, this)) {
                  componentCalculations.add(macc);
               } else {
                  mediator.logMsg(Level.SEVERE, BAD_AGGREGATE, aggregate.getName(), uut);
               }
            }
         }
      }
   }

   private MachPort findPort(String component, String port) {
      MachComponentCalculations mcc = findMCC(component);
      if (mcc == null) {
         return null;
      }
      for (MachPort mp : mcc.getPorts()) {
         if (mp.getName().equals(port)) {
            return mp;
         }
      }
      return null;
   }

   private void readUutInformation(Connection connection, String schema, String uut) throws SQLException {
      Map<String, Object> information = new HashMap<String, Object>();
      try (PreparedStatement ps = connection.prepareStatement("SELECT info_name, info_value, info_type FROM " + schema
            + "mach_uut_information WHERE uut_name = ?")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               String type = rs.getString(3).trim();
               String value = rs.getString(2).trim();
               information.put(rs.getString(1), type.equals("I") ? (Object) Integer.valueOf(value)
                                               : type.equals("D") ? (Object) Double.valueOf(value) : value);
            }
         }
      }
      uutInformation = information;
   }

   private void readScripts(Connection connection, String schema, String uut) throws SQLException {
      Map<String, MachScript> byName = new HashMap<String, MachScript>();
      try (PreparedStatement ps = connection.prepareStatement("SELECT script_name, version, description, source FROM " + schema
            + "mach_scripts");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            byName.put(rs.getString(1), new MachScript(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
         }
      }
      Map<String, KeywordScript> keywordScripts = new HashMap<String, KeywordScript>();
      try (PreparedStatement ps = connection.prepareStatement("SELECT component_name, keyword_name, script_name, expression FROM " + schema
            + "mach_keyword_scripts WHERE uut_name = ?")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               MachScript script = byName.get(rs.getString(3));
               if (script != null) {
                  String name = mediator.getInternalNamePrefix() + rs.getString(1) + mediator.getInternalNameSeparator()
                                + mediator.convertInternalToInstance(rs.getString(2));
                  keywordScripts.put(name, new KeywordScript(script, rs.getString(4)));
               }
            }
         }
      }
      scripts = keywordScripts;
   }

   private void readExpressions(Connection connection, String schema, String uut) throws SQLException {
      try (PreparedStatement ps = connection.prepareStatement("SELECT component_name, keyword_name, expression, unit_name FROM " + schema
            + "mach_keyword_expressions WHERE uut_name = ?")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               MachComponentCalculations mcc = findMCC(rs.getString(1));
               MachInternalKeyword mik = mcc == null ? null : mcc.getInternalKeyword(mediator.convertInternalToInstance(rs.getString(2)));
               if (mik == null) {
                  mediator.logMsg(Level.SEVERE, BAD_EXPRESSION, rs.getString(1), rs.getString(2), rs.getString(3));
                  continue;
               }
               try {
                  MachAnalysisExpression mae = new MachAnalysisExpression();
                  mae.setExpression(rs.getString(3), rs.getString(4) == null ? null : mediator.getUnitsFactory().getUnit(rs.getString(4)),
                                    mik.getName(), mediator, mcc);
                  mcc.getExpressions().put(mik, mae);
               } catch (MachRuntimeException e) {
                  mediator.logMsg(Level.SEVERE, BAD_EXPRESSION, rs.getString(1), rs.getString(2), e.getMessage());
               }
            }
         }
      }
   }

   /**
    * @return the component calculation of that name, or null
    */
   public synchronized MachComponentCalculations findMCC(String componentName) {
      for (MachComponentCalculations mcc : componentCalculations) {
         if (mcc.getComponentName().equals(componentName)) {
            return mcc;
         }
      }
      return null;
   }

   /**
    * Adds a component calculation made on demand; it calculates every keyword it maps.
    */
   public synchronized void addComponentCalculations(MachComponentCalculations mcc) {
      componentCalculations.add(mcc);
      for (MachKeyword mk : mcc.getExternalMappings().keySet()) {
         // a mapping to a keyword the factories do not know has no key
         if (mk != null) {
            externalCalculations.addCalculation(mk, mcc);
         }
      }
   }

   public List<MachComponentCalculations> getComponentCalculations() {
      return componentCalculations;
   }

   public List<Module> getModules() {
      return modules;
   }

   /**
    * @return the module of that name (in that space, when a space is given), or null
    */
   public Module findModule(String space, String name) {
      if (name == null) {
         return null;
      }
      for (Module m : modules) {
         if (m.getName().equals(name) && (space == null || space.equals(m.getSpace()))) {
            return m;
         }
      }
      return null;
   }

   /**
    * @return the external names of the component in the module; none when not configured
    */
   public ModuleComponents findModuleComponents(String componentName, Module module) {
      for (ModuleComponents mc : moduleComponents) {
         if (mc.getComponentName().equals(componentName) && mc.getModuleName().equals(module.getName())) {
            return mc;
         }
      }
      return new ModuleComponents(module.getName(), componentName);
   }

   public PortType findPortType(String name) {
      for (PortType pt : portTypes) {
         if (pt.getName().equals(name)) {
            return pt;
         }
      }
      return null;
   }

   public MachComponentCalculationsGenerator getGenerator() {
      return generator;
   }

   public MachExternalCalculations getExternalCalculations() {
      return externalCalculations;
   }

   public MachInstanceConfigure getInstanceConfigure() {
      return instanceConfigure;
   }

   public MachTriggerHandling getTriggerHandling() {
      return triggerHandling;
   }

   /**
    * @return the names of the UUTs configured in the Mach database, sorted; none without one
    */
   public List<String> getUutNames() {
      List<String> names = new ArrayList<String>();
      if (mediator.getProperties().getProperty("com.britenor.mach.mach_url") == null) {
         return names;
      }
      try (Connection connection = connect();
           PreparedStatement ps = connection.prepareStatement("SELECT DISTINCT uut_name FROM " + schema()
                 + "mach_uut_components ORDER BY uut_name");
           ResultSet rs = ps.executeQuery()) {
         while (rs.next()) {
            names.add(rs.getString(1));
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(MachLib.getMsg(CONFIGURATION_FAILED, "", e.getMessage()), e);
      }
      return names;
   }

   /**
    * The standardized check sets of a UUT, one row per check expression in order: check set name,
    * check set type, check name, expression, "Y" when the check is enabled by default.
    */
   public List<String[]> getStandardizedChecks(String uut) {
      List<String[]> rows = new ArrayList<String[]>();
      if (mediator.getProperties().getProperty("com.britenor.mach.mach_url") == null) {
         return rows;
      }
      try (Connection connection = connect();
           PreparedStatement ps = connection.prepareStatement("SELECT check_set_name, check_set_type, check_name, expression, enabled FROM "
                 + schema() + "mach_standardized_checks WHERE uut_name = ? ORDER BY check_set_name, check_order")) {
         ps.setString(1, uut);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5) });
            }
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(MachLib.getMsg(CONFIGURATION_FAILED, uut, e.getMessage()), e);
      }
      return rows;
   }

   /**
    * @return the configured UUT, or null
    */
   public String getUutName() {
      return uutName;
   }

   /**
    * @return a fact of the UUT (an Integer, Double or String), or null
    */
   public Object getUutInformation(String name) {
      return uutInformation.get(name);
   }

   /**
    * @return the keyword script of an internal keyword (by full name), or null
    */
   public KeywordScript findScript(String internalKeywordName) {
      return scripts.get(internalKeywordName);
   }
}
