package com.britenor.mach.impl;

import com.britenor.cyflex.impl.CyFlexDataStore;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachMessageLevel;
import com.britenor.mach.configs.MachConfigurator;
import com.britenor.mach.impl.uncertainty.MachUncertaintyCalculation;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.prog.PAMLib;
import com.cybermetrix.cyflex.facade.CyFlexInterfaceConnSrvrOrLocal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import mazz.i18n.Msg;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Joins the parts of one Mach instance: the properties, the data store and its factories, the
 * messages for the caller and storage the parts share. The parts are named by the properties
 * com.britenor.mach.impl.data_store, .units_factory, .channel_factory and .parameter_factory and
 * are initialized in that order.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachMediator {

   @I18NMessage("Unknown keyword: {0}")
   public static final String UNKNOWN_KEYWORD = "MachMediator.unknownKeyword";

   @I18NMessage("The CyFlex data store cannot open the PAM database {0}")
   public static final String NO_DATASTORE_CONNECTION = "MachMediator.noDatastoreConnection";

   @I18NMessage("The CyFlex test cell is not available: {0}")
   public static final String NO_TEST_CELL = "MachMediator.noTestCell";

   public static final String DATA_STORE_PROPERTY        = "com.britenor.mach.impl.data_store";
   public static final String UNITS_FACTORY_PROPERTY     = "com.britenor.mach.impl.units_factory";
   public static final String CHANNEL_FACTORY_PROPERTY   = "com.britenor.mach.impl.channel_factory";
   public static final String PARAMETER_FACTORY_PROPERTY = "com.britenor.mach.impl.parameter_factory";
   public static final String CYFLEX_FACADE_PROPERTY     = "com.britenor.mach.cyflex.facade";

   private final Properties                          properties;
   private final Map<String, Object>                 generalStorage  = new HashMap<String, Object>();
   private final List<Msg>                           bundles         = new ArrayList<Msg>();
   private final List<String>                        messages        = new ArrayList<String>();
   private final Map<String, MachAvailableAttribute> dataSetInfoAttributes = new LinkedHashMap<String, MachAvailableAttribute>();
   private final MachUnknownKeywordFactory           unknownKeywordFactory = new MachUnknownKeywordFactory();
   private final MachConfigurator                    configurator    = new MachConfigurator();
   private final MachDiagnose                        machDiagnose    = new MachDiagnose();
   private final MachInternalFactory                 internalKeywordFactory = new MachInternalFactory(this);
   private final MachCalculationEngine               mse             = new MachCalculationEngine(this);
   private final MachInlineOverrides                 inlineOverrides = new MachInlineOverrides();
   private final MachUncertaintyCalculation          uncertaintyCalculation = new MachUncertaintyCalculation(this);
   private MachMessageLevel                          messageLevel    = MachMessageLevel.NORMAL;
   private MachDataStore                             dataStore;
   private MachAbstractUnitsFactory                  unitsFactory;
   private MachAbstractChannelFactory                channelFactory;
   private MachAbstractParameterFactory              parameterFactory;
   private MachApplicationInformation                applicationInformation;

   public MachMediator(Properties properties) {
      this.properties = properties;
      bundles.add(MachLib.getMsg());
      // the PAM calculations and factories log their keys on every data store
      bundles.add(PAMLib.getMsg());
      String[] names = { "test_site", "creation_date", "last_access_date", "engine_serial_number",
                         "engine_rebuild", "engine_family", "engine_model", "current_test_cell" };
      for (String name : names) {
         Class<?> type = name.endsWith("_date") ? Date.class : String.class;
         dataSetInfoAttributes.put(name, MachAvailableAttribute.build(name, type));
      }
   }

   /**
    * Builds and initializes the data store and the factories named by the properties.
    */
   public void initialize() {
      dataStore = (MachDataStore) MachLib.constructObject(MachLib.getRequiredProperty(DATA_STORE_PROPERTY, properties));
      if (dataStore instanceof CyFlexDataStore) {
         putCyFlexStorage();
      }
      dataStore.initialize(properties, this);
      unitsFactory = (MachAbstractUnitsFactory) MachLib.constructObject(MachLib.getRequiredProperty(UNITS_FACTORY_PROPERTY, properties));
      unitsFactory.initialize(properties, this);
      channelFactory = (MachAbstractChannelFactory) MachLib.constructObject(MachLib.getRequiredProperty(CHANNEL_FACTORY_PROPERTY, properties));
      channelFactory.initialize(properties, this);
      parameterFactory = (MachAbstractParameterFactory) MachLib.constructObject(MachLib.getRequiredProperty(PARAMETER_FACTORY_PROPERTY, properties));
      parameterFactory.initialize(properties, this);
      configurator.initialize(this);
   }

   /**
    * What the CyFlex data store reads from general storage: "datastore_connection", the PAM database
    * (properties com.britenor.mach.datastore_url, _driver_class, _login, _password), which the PAM
    * factories read too; "cyflex_properties", these properties (com.britenor.mach.eng_specs and
    * com.britenor.mach.darts_specs or .pam_specs); "facade", the test cell, of the class named by
    * com.britenor.mach.cyflex.facade (by default the connection server, connected here).
    */
   private void putCyFlexStorage() {
      if (MachLib.constructGenericConnection(this, "datastore", 1, "datastore_connection") == null) {
         throw new MachRuntimeException(MachLib.getMsg(NO_DATASTORE_CONNECTION, properties.getProperty("com.britenor.mach.datastore_url")));
      }
      generalStorage.put("cyflex_properties", properties);
      Object facade = MachLib.constructObject(properties.getProperty(CYFLEX_FACADE_PROPERTY,
                                                                     CyFlexInterfaceConnSrvrOrLocal.class.getName()));
      if (facade instanceof CyFlexInterfaceConnSrvrOrLocal) {
         try {
            ((CyFlexInterfaceConnSrvrOrLocal) facade).connectConnectionServer();
         } catch (Exception e) {
            throw new MachRuntimeException(MachLib.getMsg(NO_TEST_CELL, e.getMessage()), e);
         }
      }
      generalStorage.put("facade", facade);
   }

   public Properties getProperties() {
      return properties;
   }

   public Map<String, Object> getGeneralStorage() {
      return generalStorage;
   }

   public MachDataStore getDataStore() {
      return dataStore;
   }

   public MachAbstractUnitsFactory getUnitsFactory() {
      return unitsFactory;
   }

   public MachAbstractChannelFactory getChannelFactory() {
      return channelFactory;
   }

   public MachAbstractParameterFactory getParameterFactory() {
      return parameterFactory;
   }

   public MachUnknownKeywordFactory getUnknownKeywordFactory() {
      return unknownKeywordFactory;
   }

   public MachConfigurator getConfigurator() {
      return configurator;
   }

   public MachInternalFactory getInternalKeywordFactory() {
      return internalKeywordFactory;
   }

   /**
    * @return the engine calculating the keywords of the component calculations
    */
   public MachCalculationEngine getMse() {
      return mse;
   }

   public MachUncertaintyCalculation getUncertaintyCalculation() {
      return uncertaintyCalculation;
   }

   public MachDiagnose getMachDiagnose() {
      return machDiagnose;
   }

   public MachInlineOverrides getInlineOverrides() {
      return inlineOverrides;
   }

   public MachApplicationInformation getApplicationInformation() {
      return applicationInformation;
   }

   public void setApplicationInformation(MachApplicationInformation applicationInformation) {
      this.applicationInformation = applicationInformation;
   }

   /**
    * @return the attributes a data set info carries, by name
    */
   public Map<String, MachAvailableAttribute> getDataSetInfoAttributes() {
      return dataSetInfoAttributes;
   }

   /**
    * A channel, else a parameter, of that name; null with a message when there is neither.
    */
   public MachKeyword getKeyword(String name) {
      MachKeyword keyword = channelFactory.getKeyword(name);
      if (keyword == null) {
         keyword = parameterFactory.getKeyword(name);
      }
      if (keyword == null) {
         setErrorMessages(findMsg(UNKNOWN_KEYWORD, name));
      }
      return keyword;
   }

   public String getInternalNamePrefix() {
      return properties.getProperty("com.britenor.mach.impl.internal_prefix", "I_");
   }

   public String getInternalNameSeparator() {
      return properties.getProperty("com.britenor.mach.impl.internal_separator", ".");
   }

   /**
    * Turns a short internal name written with "." ("FuelIn.MF", "humidity") into the form the
    * component calculations key their keywords by (the internal separator in place of ".").
    */
   public String convertInternalToInstance(String base) {
      return base.replace(".", getInternalNameSeparator());
   }

   public void addMessageBundle(Msg bundle) {
      if (!bundles.contains(bundle)) {
         bundles.add(bundle);
      }
   }

   /**
    * @return the message of the first bundle that knows the key, else the key itself
    */
   public String findMsg(String key, Object... args) {
      for (Msg bundle : bundles) {
         String text = bundle.getMsg(key, args);
         if (!text.equals(key)) {
            return text;
         }
      }
      return key;
   }

   public MachMessageLevel getMessageLevel() {
      return messageLevel;
   }

   public void setMessageLevel(MachMessageLevel messageLevel) {
      this.messageLevel = messageLevel;
   }

   /**
    * Keeps an error for the caller.
    */
   public synchronized void setErrorMessages(String message) {
      messages.add(message);
   }

   /**
    * Keeps a message for the caller when its level reaches the message level.
    */
   public synchronized void log(Level level, String message) {
      if (level.intValue() >= messageLevel.getLevel().intValue()) {
         messages.add(message);
      }
   }

   public void logMsg(Level level, String key, Object... args) {
      log(level, findMsg(key, args));
   }

   public synchronized List<String> getMessages() {
      return new ArrayList<String>(messages);
   }

   public synchronized void clearMessages() {
      messages.clear();
   }
}
