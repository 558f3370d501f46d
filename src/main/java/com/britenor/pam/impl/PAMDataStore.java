/*
 * Serves the PAM tables as a data store whose data sets are testids and whose coordinates are
 * integer data points. initialize must run first: it opens the connection and loads the keyword
 * suffixes into general storage, where getParameters later reads them. setDataSetImpl resolves
 * NAME!ACCOUNT to testidNum and resets the caches. The data point, coordinate-data, parameter and
 * group queries all bind testidNum. getCoordinateDataImpl decodes each stored channel code through
 * PAMCodeToKeyword and replays parameter changes up to the point. getModelData adds a MUA
 * uncertainty per channel, caching the instances per data point and the uncertainties per
 * instance.
 */
package com.britenor.pam.impl;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetCoordinatesName;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAbstractFileDataStore;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.calcs.PAMCoordinateData;
import com.britenor.pam.calcs.uncertainty.InstanceInput;
import com.britenor.pam.calcs.uncertainty.MUAInstance;
import com.britenor.pam.calcs.uncertainty.PAMMUABaseData;
import com.britenor.pam.calcs.uncertainty.PAMMUARead;
import com.britenor.pam.calcs.uncertainty.PAMMUAUncertainty;
import com.britenor.pam.extend.IntegerList;
import com.britenor.pam.extend.PAMApplicationInformation;
import com.britenor.pam.extend.PAMSuffixes;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The PAM database as a data store. A data set is a testid, named testid_name!account; its
 * coordinates are data points. The connection comes from the properties
 * com.britenor.mach.datastore_driver_class, _url, _login and _password and is kept in general
 * storage as "datastore_connection", the suffixes as "pam_suffixes".
 */
@I18NResourceBundle(baseName = "PAMBundle")
public class PAMDataStore extends MachAbstractFileDataStore {

   /**
    * Each constant is a bundle key whose annotation gives the default text; callers pass the value
    * for {0} as the extra argument to PAMLib.getMsg, as with SQL_ERROR and the driver's message.
    */
   @I18NMessage("Unable to initialize the PAM keyword suffixes")
   public static final String SUFFIX_INITIALIZATION_FAILURE = "PAMDataStore.suffixInitializationFailure";

   @I18NMessage("Unable to connect to the PAM database (property com.britenor.mach.datastore_url)")
   public static final String NO_CONNECTION = "PAMDataStore.noConnection";

   @I18NMessage("Unknown testid {0} (expected NAME!ACCOUNT)")
   public static final String UNKNOWN_TESTID = "PAMDataStore.unknownTestid";

   @I18NMessage("PAM database error: {0}")
   public static final String SQL_ERROR = "PAMDataStore.sqlError";

   @I18NMessage("PAM database")
   public static final String DATASTORE_DESCRIPTION = "PAMDataStore.datastoreDescription";

   /**
    * Opened in initialize and closed in close; the queries of this class run on it.
    */
   private Connection         connection;
   /**
    * Put directly before each table name, so a non-empty schema must already end with its
    * separator.
    */
   private String             schema;
   /**
    * Stays -1 until a data set is set, and the per-testid queries bind whatever value it holds.
    */
   private int                testidNum = -1;
   /**
    * Info of the current data set only; setDataSetImpl drops it.
    */
   private MachDataSetInfo    dataSetInfo;
   /**
    * Data of the last coordinate read, reused when the same data point is asked for again.
    */
   private MachCoordinateData coordinateData;
   /** The MUA instances of the channels at a data point of a testid, and their uncertainties. */
   private int                   muaTestid    = -1;
   private int                   muaDatapoint = -1;
   private List<PAMMUABaseData>  muaInstances = new ArrayList<PAMMUABaseData>();
   /**
    * Keyed by instance name id. A null uncertainty is stored as well, so an instance without one
    * is not looked up again.
    */
   private Map<Integer, MachValue> muaUncertainties = new HashMap<Integer, MachValue>();

   @Override
   public void initialize(Properties properties, MachMediator mediator) {
      super.initialize(properties, mediator);
      mediator.addMessageBundle(PAMLib.getMsg());
      schema = PAMLib.getSchema(properties);
      connection = MachLib.constructGenericConnection(mediator, "datastore", 1, "datastore_connection");
      // Initialization stops here, because the suffix query and every later call need the
      // connection.
      if (connection == null) {
         throw new MachRuntimeException(PAMLib.getMsg(NO_CONNECTION));
      }
      List<PAMSuffixes.PAMSuffix> suffixes = new ArrayList<PAMSuffixes.PAMSuffix>();
      // The whole suffix table is read in one pass. index_value is the column PAMCodeToKeyword
      // matches a code's last two digits against.
      try (Statement stmt = connection.createStatement();
           ResultSet rs = stmt.executeQuery("SELECT suffix, index_value, description FROM " + schema
                 + "pam_keyword_suffixes")) {
         while (rs.next()) {
            suffixes.add(new PAMSuffixes.PAMSuffix(rs.getString(1), rs.getInt(2), rs.getString(3)));
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(SUFFIX_INITIALIZATION_FAILURE), e);
      }
      PAMSuffixes pamSuffixes = new PAMSuffixes();
      pamSuffixes.initialize(suffixes, mediator);
      // Kept in general storage so that getParameters can fetch the suffixes by name later.
      mediator.getGeneralStorage().put("pam_suffixes", pamSuffixes);
      mediator.setApplicationInformation(new PAMApplicationInformation(mediator));
   }

   /**
    * @return the testid number of NAME!ACCOUNT, or -1
    */
   private int findTestid(String name) {
      // A name without exactly one '!' gives other than two parts and returns -1 before any query.
      // split also drops trailing empty strings, so "RUN7!" yields one part.
      String[] parts = name.trim().split("!");
      if (parts.length != 2) {
         return -1;
      }
      try (PreparedStatement ps = connection.prepareStatement("SELECT testid_num FROM " + schema
            + "pam_testid WHERE testid_name = ? AND account = ?")) {
         // Both parts are trimmed and upper-cased, so " run7 ! ops " looks up RUN7 and OPS; only
         // upper-case stored names can match.
         ps.setString(1, parts[0].trim().toUpperCase());
         ps.setString(2, parts[1].trim().toUpperCase());
         try (ResultSet rs = ps.executeQuery()) {
            // Only the first matching row is used.
            return rs.next() ? rs.getInt(1) : -1;
         }
      } catch (SQLException e) {
         // An SQL failure becomes a MachRuntimeException carrying the driver's message; the other
         // queries here do the same.
         throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
      }
   }

   /**
    * @return the data set, or null with a message when no testid has the name
    */
   @Override
   public MachDataSetName createDataSetName(String name) {
      // An unknown name is refused here, with the message left on the mediator, before the
      // inherited code builds a name.
      if (findTestid(name) < 0) {
         mediator.setErrorMessages(PAMLib.getMsg(UNKNOWN_TESTID, name));
         return null;
      }
      return super.createDataSetName(name);
   }

   @Override
   public String setDataSetImpl(MachDataSetName name) {
      // A null name is allowed and unsets the data set, leaving testidNum at -1.
      int num = name == null ? -1 : findTestid(name.getName());
      // An unknown name returns before any field changes, so the current data set and its caches
      // stay as they were.
      if (name != null && num < 0) {
         return PAMLib.getMsg(UNKNOWN_TESTID, name.getName());
      }
      testidNum = num;
      // Every cache belongs to the old testid. Setting muaTestid to -1 makes getModelData reread
      // its instances, and the uncertainties are cleared because the test site can differ between
      // testids.
      dataSetInfo = null;
      coordinateData = null;
      muaTestid = -1;
      muaUncertainties.clear();
      return super.setDataSetImpl(name);
   }

   @Override
   public MachDataSetInfo getDataSetInfoImpl(MachDataSetName name) {
      if (name == null) {
         return null;
      }
      // The cache is used only for the current data set; dataSetName is that set's name.
      if (dataSetInfo != null && dataSetName != null && name.getName().equals(dataSetName.getName())) {
         return dataSetInfo;
      }
      // An unknown name queries with -1.
      MachDataSetInfo info = getDataSetInfo(findTestid(name.getName()));
      // Info of a name other than the current one is not cached, so each such call queries again.
      if (dataSetName != null && name.getName().equals(dataSetName.getName())) {
         dataSetInfo = info;
      }
      return info;
   }

   private MachDataSetInfo getDataSetInfo(int num) {
      MachDataSetInfo info = MachDataSetInfo.buildMachDataSetInfo(mediator.getDataSetInfoAttributes());
      // The attribute names double as column names, and the same list builds the select list and
      // reads the columns, so position i+1 always matches names.get(i).
      List<String> names = new ArrayList<String>(mediator.getDataSetInfoAttributes().keySet());
      try (PreparedStatement ps = connection.prepareStatement("SELECT " + String.join(", ", names) + " FROM "
            + schema + "pam_testid WHERE testid_num = ?")) {
         ps.setInt(1, num);
         try (ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
               for (int i = 0; i < names.size(); i++) {
                  // Columns whose names end in "_date" are read as timestamps and all the others
                  // as strings.
                  Object value = names.get(i).endsWith("_date") ? rs.getTimestamp(i + 1) : rs.getString(i + 1);
                  // NULL columns are skipped, so the attribute is absent rather than null.
                  if (value != null) {
                     info.getAttributes().addAttribute(names.get(i), value);
                  }
               }
            }
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
      }
      return info;
   }

   /**
    * @return every testid, by name NAME!ACCOUNT
    */
   @Override
   public Map<MachDataSetName, MachDataSetInfo> getAvailableDatasets() {
      // A LinkedHashMap keeps the ORDER BY 2 order, by the joined NAME!ACCOUNT text.
      Map<MachDataSetName, MachDataSetInfo> datasets = new LinkedHashMap<MachDataSetName, MachDataSetInfo>();
      try (Statement stmt = connection.createStatement();
           ResultSet rs = stmt.executeQuery("SELECT testid_num, testid_name || '!' || account FROM " + schema
                 + "pam_testid ORDER BY 2")) {
         while (rs.next()) {
            // Each testid costs one more query, through getDataSetInfo.
            datasets.put(new MachDataSetName(rs.getString(2)), getDataSetInfo(rs.getInt(1)));
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
      }
      return datasets;
   }

   @Override
   public MachDataSetCoordinate createDataSetCoordinateImpl(Object o) {
      // An Integer is used as it stands; anything else is parsed from its trimmed text.
      if (o instanceof Integer) {
         return PAMDataSetCoordinate.build((Integer) o, mediator);
      }
      try {
         return PAMDataSetCoordinate.build(Integer.parseInt(o.toString().trim()), mediator);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * @param groupList data points and ranges, e.g. "1-3,7"
    * @return null when the list does not parse
    */
   @Override
   public MachDataSetCoordinates getCoordinatesImpl(String groupList) {
      IntegerList list = new IntegerList();
      // A non-null result from populate, or an empty list, gives null.
      if (list.populate(groupList) != null || list.isEmpty()) {
         return null;
      }
      MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
      while (!list.isFinished()) {
         // "1-3,7" adds the range 1..3 and then the one-point range 7..7.
         if (list.isNextARange()) {
            int[] range = list.getNextRange();
            coordinates.addRange(createDataSetCoordinate(range[0]), createDataSetCoordinate(range[1]));
         } else {
            MachDataSetCoordinate coordinate = createDataSetCoordinate(list.getNextItem());
            coordinates.addRange(coordinate, coordinate);
         }
      }
      return coordinates;
   }

   /**
    * @return the data points taken for the testid, each as its own range
    */
   @Override
   public MachDataSetCoordinates getAllCoordinatesImpl() {
      MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
      try (PreparedStatement ps = connection.prepareStatement("SELECT datapoint FROM " + schema
            + "pam_channel_values WHERE testid_num = ? ORDER BY datapoint")) {
         ps.setInt(1, testidNum);
         try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
               // Each taken data point becomes its own one-point range in ascending order, so gaps
               // in the numbering stay out of the result.
               MachDataSetCoordinate coordinate = createDataSetCoordinate(rs.getInt(1));
               coordinates.addRange(coordinate, coordinate);
            }
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
      }
      return coordinates;
   }

   /**
    * @return the data points of the testid from start to end (none when it has none there)
    */
   @Override
   public MachDataSetCoordinates convertToRangeImpl(String start, String end) {
      // The ends are joined as "start-end" and parsed like any group list; an end that is not a
      // number makes this null.
      MachDataSetCoordinates mdsc = getCoordinatesImpl(start + "-" + end);
      if (mdsc == null) {
         throw new MachRuntimeException("Provided override range is unavailable or invalid: " + start + "-" + end);
      }
      // Taken points are kept as boxed Integers, so contains matches them by equals against the
      // range's objects.
      List<Object> taken = new ArrayList<Object>();
      for (MachDataSetCoordinate coordinate : getAllCoordinatesImpl()) {
         taken.add(coordinate.getObject());
      }
      MachDataSetCoordinates points = new MachDataSetCoordinates();
      // With start 1, end 5 and points 2, 4 and 9 taken, the result is 2 and 4, each as its own
      // range.
      for (MachDataSetCoordinate coordinate : mdsc) {
         if (taken.contains(coordinate.getObject())) {
            points.addRange(coordinate, coordinate);
         }
      }
      return points;
   }

   /**
    * The channel values of the data point and the parameters in effect there, each in its default
    * unit, with the data point's date as the coordinate attribute date_time.
    *
    * @return null when the data point was not taken
    */
   @Override
   public MachCoordinateData getCoordinateDataImpl(MachDataSetCoordinate coordinate) {
      if (coordinate == null || coordinate.getObject() == null) {
         // as in the other data stores, this also drops the data kept of the last coordinate
         coordinateData = null;
         return null;
      }
      // Matching uses equals on the Integer objects. The cache is dropped whenever the data set
      // changes, so a hit is always the same point of the same testid.
      if (coordinateData != null && coordinate.getObject().equals(coordinateData.getCoordinate().getObject())) {
         return coordinateData;
      }
      // The cast needs an Integer, as createDataSetCoordinateImpl builds.
      int datapoint = (Integer) coordinate.getObject();
      try {
         try (PreparedStatement ps = connection.prepareStatement("SELECT datapoint_date FROM " + schema
               + "pam_channel_values WHERE testid_num = ? AND datapoint = ?")) {
            ps.setInt(1, testidNum);
            ps.setInt(2, datapoint);
            try (ResultSet rs = ps.executeQuery()) {
               if (!rs.next()) {
                  // A point with no row returns null and leaves the data of the last coordinate
                  // cached.
                  return null;
               }
               // The date is stored on the caller's own coordinate object as a plain
               // java.util.Date.
               coordinate.getAttributes().addAttribute("date_time", new java.util.Date(rs.getTimestamp(1).getTime()));
            }
         }
         MachGenericCoordinateData cd = new MachGenericCoordinateData(coordinate, new HashMap<>(), new HashMap<>(),
               mediator);
         // Each codeToKeyword call runs its own queries, on the connection and schema taken from
         // general storage and properties.
         PAMCodeToKeyword codes = new PAMCodeToKeyword(mediator);
         try (PreparedStatement ps = connection.prepareStatement("SELECT datacode, channel_value FROM " + schema
               + "pam_channel_data WHERE testid_num = ? AND datapoint = ?")) {
            ps.setInt(1, testidNum);
            ps.setInt(2, datapoint);
            try (ResultSet rs = ps.executeQuery()) {
               while (rs.next()) {
                  String name = codes.codeToKeyword(rs.getInt(1));
                  MachChannelKeyword keyword = name == null ? null : getChannelFactory().getKeyword(name);
                  // Codes naming no channel, or channels the channel factory does not know, are
                  // skipped without a message.
                  if (keyword == null) {
                     continue;
                  }
                  // getDouble gives 0 for SQL NULL, so wasNull, which reports on the last column
                  // read, must come right after it to turn that case into a null value.
                  double value = rs.getDouble(2);
                  MachValue mv = new MachValue.Builder().setValueSource(MachValueSources.STORED_VALUE)
                        .setUnit(keyword.getDefaultUnit()).setDoubleValue(rs.wasNull() ? null : value).build();
                  // A later row for the same keyword replaces the earlier one.
                  cd.getAllChannelValues().put(keyword, new MachChannelValue(keyword, mv));
               }
            }
         }
         for (MachParameterValue value : getParameters(datapoint).values()) {
            cd.getAllParameterValues().put((MachParameterKeyword) value.getKeyword(), value);
         }
         // The converted data is what is cached and returned; the trigger check below is given the
         // generic data.
         coordinateData = PAMCoordinateData.convertToPAMCoordinateData(cd, mediator);
         mediator.getConfigurator().getTriggerHandling().checkForUutUpdateNeeded(cd);
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
      }
      return coordinateData;
   }

   /**
    * Replays the parameter changes up to the data point: 'A' adds, 'D' deletes, any other
    * operation replaces.
    */
   private Map<String, MachParameterValue> getParameters(int datapoint) throws SQLException {
      // Keyed by the full name KEY[@SUFFIX]. Replacing a name keeps its place, and a name deleted
      // and then added again moves to the end.
      Map<String, MachParameterValue> parameters = new LinkedHashMap<String, MachParameterValue>();
      // A change joins the pam_param row of its base code, the paramcode less its last two digits
      // (4507 joins 4500 with suffix 7). The order puts later points, and later changes at one
      // point, last, so they win.
      try (PreparedStatement ps = connection.prepareStatement("SELECT pp.keyword, NVL(pp.suffix_format, ' '), "
            + "ch.paramcode, ch.operation, ch.param_value FROM " + schema + "pam_parameters ch, " + schema
            + "pam_param pp WHERE ch.testid_num = ? AND ch.effective_datapoint <= ? AND pp.preference = 1 "
            + "AND pp.datacode = ch.paramcode - MOD(ch.paramcode, 100) "
            + "ORDER BY ch.effective_datapoint, ch.paramcode, ch.change_date")) {
         ps.setInt(1, testidNum);
         ps.setInt(2, datapoint);
         try (ResultSet rs = ps.executeQuery()) {
            PAMSuffixes suffixes = (PAMSuffixes) mediator.getGeneralStorage().get("pam_suffixes");
            while (rs.next()) {
               int suffix = rs.getInt(3) % 100;
               String name = rs.getString(1);
               if (suffix != 0) {
                  // NVL makes the format ' ' when absent, so equals never sees null. An "N" format
                  // gives KEY@7; any other format gives the name PAMSuffixes holds for 7.
                  name += "@" + (rs.getString(2).equals("N") ? Integer.toString(suffix) : suffixes.getSuffix(suffix));
               }
               // Deletes are applied before the factory check, so a name is removed even when the
               // factory does not know it.
               if (rs.getString(4).equals("D")) {
                  parameters.remove(name);
                  continue;
               }
               MachParameterKeyword keyword = getParameterFactory().getKeyword(name);
               // Changes to keywords the parameter factory does not know are dropped.
               if (keyword == null) {
                  continue;
               }
               MachUnit unit = (MachUnit) keyword.getAttributes().getAttribute("default_english_unit");
               MachValue.Builder builder = new MachValue.Builder().setValueSource(MachValueSources.STORED_VALUE)
                     .setUnit(unit);
               String text = rs.getString(5);
               // " 3.5 " becomes 3.5 and a NULL becomes a null double. Text that does not parse,
               // such as "OPEN", is kept as a string in the CHARACTER unit.
               try {
                  builder.setDoubleValue(text == null ? null : Double.valueOf(text.trim()));
               } catch (NumberFormatException e) {
                  builder.setStringValue(text).setUnit(getUnitsFactory().getUnit("CHARACTER"));
               }
               parameters.put(name, new MachParameterValue(keyword, builder.build()));
            }
         }
      }
      return parameters;
   }

   /**
    * @return the data points of the testid's datapoint group (pam_groups), or null
    */
   @Override
   public MachDataSetCoordinates getCoordinates(MachDataSetName name, MachDataSetCoordinatesName coordinatesName) {
      // Uses the testid of the given name, not the current one; an unknown name queries with -1.
      String list = getGroupList(findTestid(name.getName()), coordinatesName.getName());
      return list == null ? null : getCoordinatesImpl(list);
   }

   /**
    * @return the data point list of a datapoint group of the testid, or null when it has none of
    *         that name
    */
   private String getGroupList(int testid, String group) {
      try (PreparedStatement ps = connection.prepareStatement("SELECT datapoint_list FROM " + schema
            + "pam_groups WHERE testid_num = ? AND group_name = ?")) {
         ps.setInt(1, testid);
         ps.setString(2, group);
         try (ResultSet rs = ps.executeQuery()) {
            // Only the first matching row is used.
            return rs.next() ? rs.getString(1) : null;
         }
      } catch (SQLException e) {
         throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
      }
   }

   @Override
   public List<String> getAvailableCoordinateNamesImpl() {
      return null;
   }

   @Override
   public List<MachDataSetCoordinates> getAvailableCoordinatesImpl() {
      return null;
   }

   /**
    * @return the datapoint group of that name of the current testid, or null when it has none
    */
   @Override
   public MachDataSetCoordinatesName createDataSetCoordinatesName(String name) {
      // Checks the current testid, unlike getCoordinates, which looks the name up under the data
      // set it is given.
      return getGroupList(testidNum, name) == null ? null : new MachDataSetCoordinatesName(name);
   }

   /**
    * The channel's value at the data point with the standard uncertainty of its model: the MUA
    * instance the channel MUA table gives the channel at the data point (PAMMUARead), the instance
    * of that name at the test site (else the first one), combined from its contributors
    * (PAMMUAUncertainty). The instances of a data point and the uncertainties of the instances are
    * kept until another data set is set.
    *
    * @return null when there is no data at the coordinate
    */
   @Override
   public MachChannelModelData getModelData(MachChannelKeyword channel, MachDataSetCoordinate coordinate) {
      MachCoordinateData data = getCoordinateData(coordinate);
      // Without data it returns before the MUA connection is fetched.
      if (data == null) {
         return null;
      }
      int datapoint = (Integer) coordinate.getObject();
      Connection mua = PAMLib.getMUAConnection(mediator);
      // Instances are read again only when the testid or the data point changes.
      if (muaTestid != testidNum || muaDatapoint != datapoint) {
         muaInstances = new ArrayList<PAMMUABaseData>();
         PAMMUARead.pamMUARead(testidNum, 0, datapoint, muaInstances, mua, mediator);
         muaTestid = testidNum;
         muaDatapoint = datapoint;
      }
      MachValue uncertainty = null;
      // Each row naming the channel is checked, so when several rows match, the last one decides
      // the uncertainty.
      for (PAMMUABaseData row : muaInstances) {
         if (!row.getKeywordName().equals(channel.getName())) {
            continue;
         }
         if (!muaUncertainties.containsKey(row.getInstanceNameId())) {
            MachValue u = null;
            try {
               // The instance id is looked up at the test_site attribute of the current data set.
               String site = (String) getDataSetInfo(getDataSetName()).getAttributes().getAttribute("test_site");
               // A negative id means no instance, so the uncertainty stays null.
               int instanceId = PAMMUAUncertainty.findInstanceId(row.getInstanceNameId(), site, mua, mediator);
               MUAInstance instance = instanceId < 0 ? null : InstanceInput.instanceInput(instanceId, mua, mediator);
               u = instance == null ? null : PAMMUAUncertainty.standardUncertainty(instance, mediator);
            } catch (SQLException e) {
               throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR, e.getMessage()), e);
            }
            muaUncertainties.put(row.getInstanceNameId(), u);
         }
         uncertainty = muaUncertainties.get(row.getInstanceNameId());
      }
      // Both parts may be null: the channel's value when the coordinate holds none for it, and the
      // uncertainty when no MUA row names the channel.
      return new MachChannelModelData(channel, data.getAllChannelValues().get(channel), data, uncertainty);
   }

   @Override
   public MachValueSources getValueSources() {
      return new MachValueSources();
   }

   @Override
   public Object getHelp(MachKeyword keyword) {
      return null;
   }

   @Override
   public String getDescription() {
      return PAMLib.getMsg(DATASTORE_DESCRIPTION);
   }

   @Override
   public void close() {
      // A failure to close is only printed, so the entry below is still removed.
      try {
         connection.close();
      } catch (SQLException e) {
         e.printStackTrace();
      }
      // Removed so that PAMCodeToKeyword, which takes its connection from this entry, no longer
      // finds the closed one.
      mediator.getGeneralStorage().remove("datastore_connection");
   }
}
