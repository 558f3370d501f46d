package com.britenor.mach.api;

import com.britenor.mach.api.header.MachDataSection;
import com.britenor.mach.api.header.MachRetrievalResults;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachDataStore;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The Mach API: one data store with its keywords, a current data set, and retrievals from it.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class Mach {

   @I18NMessage("Bad data set coordinates: {0}")
   public static final String BAD_COORDINATES = "Mach.badCoordinates";

   @I18NMessage("Only the DATA section can be retrieved; {0} was asked for")
   public static final String BAD_SECTION = "Mach.badSection";

   @I18NMessage("User {0} is not permitted to use function {1} of application {2}")
   public static final String ACCESS_NOT_GRANTED = "Mach.accessNotGranted";

   @I18NMessage("Access to application {0} could not be checked: {1}")
   public static final String ACCESS_NOT_CHECKED = "Mach.accessNotChecked";

   private final MachMediator mediator;
   private final MachKeywords keywords;
   private final MachValues   values;
   private String             tag;
   private String             permissionDeniedMessage;

   /**
    * Builds the data store and factories the properties name and connects them.
    */
   public Mach(Properties properties) {
      mediator = new MachMediator(properties);
      mediator.initialize();
      keywords = new MachKeywords(mediator);
      values = new MachValues(mediator);
   }

   /**
    * @return the previous tag, null at first
    */
   public String setTag(String tag) {
      String previous = this.tag;
      this.tag = tag;
      return previous;
   }

   public void setMessageLevel(MachMessageLevel level) {
      mediator.setMessageLevel(level);
   }

   /**
    * Access is granted by a row of the Mach database table mach_application_access for the
    * application, the function and the user running the program (or every user, '*').
    */
   public boolean isApplicationAccessPermitted(String application, String function) {
      String user = System.getProperty("user.name");
      Properties properties = mediator.getProperties();
      try {
         String schema = MachLib.getSchema(properties, "com.britenor.mach.schema");
         Connection connection = MachLib.constructConnection(properties.getProperty("com.britenor.mach.mach_driver_class"),
                                                             MachLib.getRequiredProperty("com.britenor.mach.mach_url", properties),
                                                             MachLib.getRequiredProperty("com.britenor.mach.mach_login", properties),
                                                             properties.getProperty("com.britenor.mach.mach_password", ""));
         try {
            PreparedStatement ps = connection.prepareStatement("SELECT count(*) FROM " + schema
                  + "mach_application_access WHERE application = ? AND function_name = ? AND user_name IN (?, '*')");
            ps.setString(1, application);
            ps.setString(2, function);
            ps.setString(3, user);
            ResultSet rs = ps.executeQuery();
            boolean permitted = rs.next() && rs.getInt(1) > 0;
            rs.close();
            ps.close();
            permissionDeniedMessage = permitted ? null : MachLib.getMsg(ACCESS_NOT_GRANTED, user, function, application);
            return permitted;
         } finally {
            connection.close();
         }
      } catch (Exception e) {
         permissionDeniedMessage = MachLib.getMsg(ACCESS_NOT_CHECKED, application, e.getMessage());
         return false;
      }
   }

   /**
    * @return why the last access check failed
    */
   public String getPermissionDeniedMessage() {
      return permissionDeniedMessage;
   }

   public void close() {
      mediator.getDataStore().close();
   }

   public void clearMessages() {
      mediator.clearMessages();
   }

   public List<String> getMessages() {
      return mediator.getMessages();
   }

   public MachKeywords getKeywords() {
      return keywords;
   }

   public MachValues getValues() {
      return values;
   }

   public Mach getMach() {
      return this;
   }

   public MachMediator getMediator() {
      return mediator;
   }

   public Map<String, Object> getGeneralStorage() {
      return mediator.getGeneralStorage();
   }

   /**
    * @return the current data set, or null
    */
   public MachDataSetName getDataSetName() {
      return mediator.getDataStore().getDataSetName();
   }

   /**
    * Makes the named data set the current one; while the general storage holds a data-point file
    * (MachAbstractFileDataStore.DATA_FILE) the file is the data set, under this name.
    *
    * @return the data set, or null with messages when it cannot be found or set
    */
   public MachDataSetName createDataSetName(String name) {
      MachDataStore dataStore = mediator.getDataStore();
      MachDataSetName dataSetName = mediator.getGeneralStorage().get(MachAbstractFileDataStore.DATA_FILE) != null
                                    ? new MachDataSetName(name.trim()) : dataStore.createDataSetName(name);
      if (dataSetName == null) {
         return null;
      }
      String error = dataStore.setDataSet(dataSetName);
      if (error != null) {
         mediator.setErrorMessages(error);
         return null;
      }
      return dataSetName;
   }

   /**
    * @return a coordinate of the current data set, or null when the object names none
    */
   public MachDataSetCoordinate createDataSetCoordinate(Object object) {
      return mediator.getDataStore().createDataSetCoordinate(object);
   }

   /**
    * @return the coordinates the text names in the current data set, or null with a message
    */
   public MachDataSetCoordinates getCoordinates(String coordinates) {
      MachDataSetCoordinates result = mediator.getDataStore().getCoordinates(coordinates);
      if (result == null) {
         mediator.setErrorMessages(MachLib.getMsg(BAD_COORDINATES, coordinates));
      }
      return result;
   }

   public MachDataSetCoordinates getAllCoordinates() {
      return mediator.getDataStore().getAllCoordinates();
   }

   public MachDataSetInfo getDataSetInfo() {
      return mediator.getDataStore().getDataSetInfo(getDataSetName());
   }

   public Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets() {
      return mediator.getDataStore().getAvailableDatasets();
   }

   /**
    * Drops the overrides kept from earlier retrievals, and the data read with them.
    */
   public void clearTemporaryOverrides() {
      boolean kept = !mediator.getInlineOverrides().getOverrides().isEmpty();
      mediator.getInlineOverrides().clearOverrides();
      if (kept) {
         mediator.getDataStore().getCoordinateData(null);
      }
   }

   /**
    * Keeps temporary overrides (see MachInlineOverrides) until they are cleared and finds the
    * values they give the current data set.
    *
    * @param overrides null or blank for none
    * @throws MachRuntimeException with the reason when the overrides cannot be applied
    */
   public void addTemporaryOverrides(String overrides) {
      if (overrides != null && !overrides.trim().isEmpty()) {
         mediator.getInlineOverrides().addOverrides(overrides);
      }
      mediator.getInlineOverrides().resolve(mediator);
   }

   /**
    * Turns on or off the checks of the data for values that change the unit under test.
    */
   public void toggleUutTriggers(boolean on) {
      mediator.getConfigurator().getTriggerHandling().setEnabled(on);
   }

   /**
    * Retrieves items at coordinates of a data set, which becomes the current one.
    *
    * @param spcDataSet        data set of the statistical process control, for SPC uncertainty
    *                          (null or blank: the data set retrieved from), or a named set of
    *                          coordinates of the data set retrieved from (a PAM datapoint group)
    * @param spcCoordinates    its coordinates (null, blank or All: all)
    * @param dataSet           the data set; while the general storage holds a data-point file
    *                          (MachAbstractFileDataStore.DATA_FILE), the name of the file (null:
    *                          blank)
    * @param overrides         temporary overrides, kept as inline overrides until cleared
    * @param checkSets         check sets (not run here)
    * @param standardizedSets  standardized check sets (not run here)
    * @return the results, or null after a serious error (see getMessages)
    * @throws MachRuntimeException with the reason when the overrides cannot be applied
    */
   public MachRetrievalResults getResults(String dataSet, String coordinates, List<String> items,
                                          MachValidationLevel validation, List<MachDataSection> sections,
                                          Double coverage, MachUncertaintyType uncertaintyType,
                                          String spcDataSet, String spcCoordinates, String overrides,
                                          List<?> checkSets, List<?> standardizedSets) {
      if (sections != null) {
         for (MachDataSection section : sections) {
            if (section != MachDataSection.DATA) {
               mediator.setErrorMessages(MachLib.getMsg(BAD_SECTION, section));
               return null;
            }
         }
      }
      String name = dataSet == null ? "" : dataSet.trim();
      if (getDataSetName() == null || !getDataSetName().getName().equals(name)) {
         if (createDataSetName(name) == null) {
            return null;
         }
      }
      MachDataSetCoordinates mdsc = getCoordinates(coordinates);
      if (mdsc == null) {
         return null;
      }
      addTemporaryOverrides(overrides);
      List<MachRetrievalItem> retrievalItems = values.validateRetrievalItems(items, validation);
      if (retrievalItems == null) {
         return null;
      }
      retrievalItems.removeIf(Objects::isNull);
      List<List<MachRetrievalValue>> spcValues = null;
      if (uncertaintyType == MachUncertaintyType.SPC) {
         spcValues = values.getSpcValues(spcDataSet, spcCoordinates, retrievalItems);
         // the coordinates again, in case the SPC data set was another one
         mdsc = spcValues == null ? null : getCoordinates(coordinates);
         if (mdsc == null) {
            return null;
         }
      }
      return new MachRetrievalResults(retrievalItems, values.getResults(mdsc, retrievalItems, uncertaintyType,
                                                                        coverage == null ? 1.0 : coverage, spcValues));
   }

   /**
    * Retrieves the inputs and then the parameters at the coordinates of the current data set.
    *
    * @return per coordinate the values (a null list where there is no data), or null after an
    *         invalid item
    */
   public List<List<MachRetrievalValue>> getResults(MachDataSetCoordinates coordinates, List<String> inputs,
                                                    List<String> parameters, MachValidationLevel validation) {
      List<String> all = new ArrayList<String>(inputs);
      all.addAll(parameters);
      List<MachRetrievalItem> retrievalItems = values.validateRetrievalItems(all, validation);
      if (retrievalItems == null) {
         return null;
      }
      retrievalItems.removeIf(Objects::isNull);
      return values.getResults(coordinates, retrievalItems);
   }
}
