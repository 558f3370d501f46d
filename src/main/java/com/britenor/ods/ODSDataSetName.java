package com.britenor.ods;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachNonValidatedKeyword;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.MachParameterFactory;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.calcs.PAMTestId;
import com.britenor.pam.extend.PAMChannelKeyword;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.annotation.I18NMessage;

import org.asam.ods.AoException;
import org.asam.ods.AoSession;
import org.asam.ods.ApplicationElement;
import org.asam.ods.AttrType;
import org.asam.ods.DataType;
import org.asam.ods.InstanceElement;
import org.asam.ods.InstanceElementIterator;
import org.asam.ods.Measurement;
import org.asam.ods.NameValueSeqUnit;
import org.asam.ods.NameValueUnit;
import org.asam.ods.Relationship;
import org.asam.ods.TS_Union;
import org.asam.ods.TS_UnionSeq;
import org.asam.ods.ValueMatrix;

/**
 * The Class ODSDataSetName.
 */
public abstract class ODSDataSetName extends MachDataSetName implements PAMTestId {

	/** The Constant BAD_PATH. */
	@I18NMessage("Mach.createDataSetName: ODS path name wrong number of tokens : {0}")
	public static final String BAD_PATH = "ODSDataStore.badPath";

	/** The Constant NOT_2_PARTS. */
	@I18NMessage("Mach.createDataSetName: PAM testid name not NAME!EXTENSION: {0}")
	public static final String NOT_2_PARTS = "ODSDataStore.not2Parts";

	/** The Constant NO_END_DATE_TIME. */
	@I18NMessage("No time associated with loaded measurement")
	public static final String NO_END_DATE_TIME = "ODSDataSetCoordinate.noEndDateTime";

	/** The Constant INCOMPATIBLE_DATE_FORMAT. */
	@I18NMessage("Keyword {0} is stored in an incompatible date format")
	public static final String INCOMPATIBLE_DATE_FORMAT = "ODSDataSetCoordinate.incompatibleDateFormat";

	/** The Constant VALUE_NOT_FOUND_FOR. */
	@I18NMessage("Value not found for {0}")
	public static final String VALUE_NOT_FOUND_FOR = "ODSDataSetCoordinate.valueNotFoundFor";

	/** The Constant EXCEPTION_IN_DATA_SET_NAME_VALIDATION. */
	@I18NMessage("An exception occurred in datasetname validation with the message :{0}")
	public static final String EXCEPTION_IN_DATA_SET_NAME_VALIDATION = "ODSDataSetCoordinate.exceptionInDataSetNameValidation";

	/** The mediator. */
	protected MachMediator mediator;

	/** The measurement array. */
	protected Measurement[] measurementArray;

	/** The template. */
	private static String template;

	/** The keys. */
	private static String[] keys;

	/** The vm. */
	protected ValueMatrix vm;

	/** The vm row count. */
	private int vmRowCount;

	/** The saved measurement. */
	protected Measurement savedMeasurement;

	/** The index parameters map. */
	private Map<Integer, List<MachParameterValue>> parameters;

	/** Parameter values from instance attributes, maintained across coordinates. */
	private List<MachParameterValue> attributeParameters;

	/** The max index. */
	private int maxIndex;

	/** The min index. */
	private int minIndex;

	/** The array nvsu. */
	private NameValueSeqUnit[] arrayNvsu;

	/** The logging enabled. */
	private boolean loggingEnabled;

	/**
	 * Instantiates a new oDS data set name.
	 * 
	 * @param datasetName
	 *            the dataset name
	 * @param mediator
	 *            the mediator
	 * @param measurementArray
	 *            the measurement array
	 */
	protected ODSDataSetName(String datasetName, MachMediator mediator,
			Measurement[] measurementArray
	) {
		super(datasetName);
		this.mediator = mediator;
		this.measurementArray = measurementArray;
		this.vm = null;
		// -1 marks that no value matrix is loaded, which makes updateValueMatrix load one.
		this.vmRowCount = -1;
		this.maxIndex = Integer.MIN_VALUE;
		this.minIndex = Integer.MAX_VALUE;
		this.savedMeasurement = null;
		this.arrayNvsu = new NameValueSeqUnit[0];
		this.parameters = null;
		this.attributeParameters = null;
		this.loggingEnabled = false;
		try {
			// Logging is on only when the property parses to 2 or more; a missing or non-numeric
			// value leaves it off.
			this.loggingEnabled = Integer.parseInt(mediator.getProperties()
					.getProperty("com.britenor.mach.loggingLevel")) >= 2;
		} catch (Exception e) {
		}
	}

	/**
	 * Gets the oDS data set name.
	 * 
	 * @param datasetName
	 *            the dataset name
	 * @param mediator
	 *            the mediator
	 * @param session
	 *            the session
	 * @return the oDS data set name
	 */
	public static ODSDataSetName getODSDataSetName(String datasetName,
			MachMediator mediator, AoSession session
	) {
		try {
			/*
			 * Check to see if this is an ODS-Path
			 */
			if (datasetName.toUpperCase().startsWith("[ODS-PATH]")) {
				return ODSPathDataSetName.getODSDataSetName(datasetName,
						mediator, session
				);
			}
			/*
			 * Check to see if this is a Measurement Id
			 */
			if (datasetName.toUpperCase().startsWith("[MEASUREMENT-ID]")) {
				// Measurement ids and PAM names are passed on uppercased, while ODS paths keep
				// their case.
				return ODSMeasurementIdDataSetName.getODSDataSetName(
						datasetName.toUpperCase(), mediator, session
				);
			}
			/*
			 * We could be a Paths model specifying Program/Mode/Group/TestID, or a PAM model specifying Test/Extension
			 */
			if (datasetName.indexOf("/") >= 0) {
				/*
				 * If we have a Paths model, then odsTemplate is defined
				 */
				template = MachLib
						.getRequiredProperty(
								"com.britenor.mach.ods.template",
								mediator.getProperties()
						);
				if ((keys == null) && (template != null)) {
					// Placeholders are taken to be numbered from 1 upward, one key per gap between
					// literal pieces. Example: "/P[${1}]/M[${2}]/" splits into "/P[", "]/M[" and
					// "]/", giving keys "${1}" and "${2}". Keys are built only once, so a later
					// template with another placeholder count keeps the first keys.
					String[] t = template.split("\\$\\{[0-9]+\\}", -1);
					keys = new String[t.length - 1];
					for (int i = 1; i <= keys.length; i++) {
						keys[i - 1] = "${" + i + "}";
					}
				}
				/*
				 * Split into a list, removing blank tokens
				 */
				String[] tokens = datasetName.trim().split("/");
				// Blank tokens are dropped, so "A//B/" yields two tokens, A and B.
				List<String> list = new ArrayList<String>(tokens.length);
				for (int i = 0; i < tokens.length; i++) {
					String trim = tokens[i].trim();
					if (!trim.isEmpty()) {
						list.add(trim);
					}
				}
				// The token count must equal the placeholder count exactly; "P/M/G/T" needs four
				// keys.
				if ((keys != null) && (list.size() == keys.length)) {
					/*
					 * Here we use the host specified template to replace the pattern occurrences
					 */
					String newName = MachLib.replace(template, keys,
							list.toArray(new String[0]), false);
					return ODSPathDataSetName.getODSDataSetName(newName,
							mediator, session
					);
				}
				/*
				 * The number of elements does not match the template
				 */
				mediator.setErrorMessages(ODSLib.getMsg(BAD_PATH, datasetName));
				return null;
			}
			/*
			 * We implement PAM algorithm here
			 */
			/*
			 * Presume a two element name
			 */
			String[] elements = datasetName.split("!");
			// String.split drops trailing empty strings, so "NAME!" gives one element and is
			// rejected, as is "A!B!C".
			if (elements.length != 2) {
				mediator.setErrorMessages(ODSLib.getMsg(NOT_2_PARTS,
						datasetName
				));
				return null;
			}
			return ODSTestIdDataSetName.getODSDataSetName(
					datasetName.toUpperCase(), mediator, session
			);
		} catch (Exception ex) {
			// Any failure is reported through the mediator and becomes a null result rather than
			// an exception.
			ex.printStackTrace();
			mediator.setErrorMessages(ODSLib.getMsg(
					EXCEPTION_IN_DATA_SET_NAME_VALIDATION, ODSLib.odsMessage(ex)));
			return null;
		}
	}

	/**
	 * Gets the data set info, loading the attributes of each measurement and its parents.
	 * 
	 * @param session
	 *            the session
	 * @param mediator
	 *            the mediator
	 * @param dataSetInfo
	 *            the data set info
	 * @param dataStore
	 *            the data store
	 * @return the data set info
	 * @throws Exception
	 *             the exception
	 */
	public MachDataSetInfo getDataSetInfo(AoSession session,
			MachMediator mediator, MachDataSetInfo dataSetInfo,
			ODSDataStore dataStore
	)
			throws Exception {
		for (Measurement m : measurementArray) {
			InstanceElement instanceElement = m;
			// Reads the measurement and then each father in turn until no father is returned.
			while (instanceElement != null) {
				loadDataSetInfo(instanceElement, dataSetInfo, dataStore);
				InstanceElementIterator iei = instanceElement
						.getRelatedInstancesByRelationship(Relationship.FATHER,
								"*"
						);
				instanceElement = iei.nextOne();
				iei.destroy();
			}
		}
		return dataSetInfo;
	}

	/**
	 * Load data set info.
	 * 
	 * @param ie
	 *            the ie
	 * @param dataSetInfo
	 *            the data set info
	 * @param dataStore
	 *            the data store
	 */
	public void loadDataSetInfo(InstanceElement ie,
			MachDataSetInfo dataSetInfo, ODSDataStore dataStore
	) {
		if (ie != null) {
			// databaseStrings and attributeStrings are parallel: entry i is read under the first
			// name and stored under the second, so both arrays must keep the same length and
			// order.
			String[] databaseStrings =
					new String[] { "TestSite", "Created", "LastModified",
							"SERIAL", "REBUILD", "ENGINE_FAMILY",
							"ENGINE_MODEL", "TESTCELL" };
			String[] attributeStrings =
					new String[] { "test_site", "creation_date",
							"last_access_date", "engine_serial_number",
							"engine_rebuild", "engine_family", "engine_model",
							"current_test_cell" };
			for (int i = 0; i < databaseStrings.length; i++) {
				try {
					NameValueUnit nvu = ie.getValue(databaseStrings[i]);
					// Only values whose flag has its lowest bit set are used; other entries are
					// skipped without any message.
					if ((nvu.value.flag % 2) == 1) {
						MachValue.Builder builder = new MachValue.Builder()
								.setValueSource(MachValueSources.STORED_VALUE)
								.setUnit(
										dataStore.getUnitsFactory().getUnit(
												nvu.unit
										));
						MachValue value = createOneValue(builder, nvu.value.u);
						// creation_date and last_access_date are parsed with ODSLib.dateFormat and
						// stored as dates; every other attribute is stored as its string value.
						dataSetInfo
								.getAttributes()
								.addAttribute(
										attributeStrings[i],
										(!attributeStrings[i]
												.equals("creation_date") && !attributeStrings[i]
												.equals("last_access_date")) ? value
												.getStringValue()
												: ODSLib.dateFormat.parse(value
														.getStringValue()));
					}
				} catch (ParseException ex) {
					// A failure for one attribute only records a message; the loop goes on with
					// the next attribute.
					mediator.setErrorMessages(ODSLib.getMsg(
							INCOMPATIBLE_DATE_FORMAT, attributeStrings[i]));
				} catch (Exception ex) {
					mediator.setErrorMessages(ODSLib.getMsg(
							VALUE_NOT_FOUND_FOR, attributeStrings[i]));
				}
			}
		}
	}

	/**
	 * Populate attribute parameter values from the instance attributes of the saved measurement and its parents, up
	 * to the AoTest element.
	 * 
	 * @param dataStore
	 *            the data store
	 * @throws Exception
	 *             the exception
	 */
	private void populateAttributeParameterValues(ODSDataStore dataStore
	)
			throws Exception {
		MachParameterFactory mpf = dataStore.getParameterFactory();
		InstanceElement ie = savedMeasurement;
		// instance attributes only
		AttrType at = AttrType.from_int(AttrType._INSTATTR_ONLY);
		// The measurement itself is always read; the walk stops before an AoTest father, so that
		// instance's own attributes are never read.
		do {
			String[] attributes = ie.listAttributes("*", at);
			for (String attribute : attributes) {
				MachParameterKeyword attrParam = mpf.getKeyword(attribute);
				if (attrParam != null) {
					NameValueUnit nvu = ie.getValue(attribute);
					if ((nvu.value.flag % 2) == 1) {
						MachValue.Builder builder = new MachValue.Builder()
								.setValueSource(MachValueSources.STORED_VALUE)
								.setUnit(
										dataStore.getUnitsFactory().getUnit(
												nvu.unit
										));
						MachValue paramValue = createOneValue(builder,
								nvu.value.u
						);
						// Values in the string unit, or without a string form, stay as they are;
						// others are rebuilt as a double, and a string that does not parse keeps
						// the original value. The reused builder carries the unit and source over.
						if ((paramValue.getStringValue() == null)
								|| dataStore
										.getUnitsFactory()
										.getUnitForInternal("string")
										.getName()
										.equalsIgnoreCase(nvu.unit)) {
						} else {
							try {
								builder.setDoubleValue(Double
										.parseDouble(paramValue
												.getStringValue()));
								builder.setStringValue(null);
								paramValue = builder.build();
							} catch (Exception e) {
							}
						}
						attributeParameters.add(new MachParameterValue(
								attrParam, paramValue));
					}
				}
			}
			InstanceElementIterator iei = ie
					.getRelatedInstancesByRelationship(Relationship.FATHER,
							"*"
					);
			InstanceElement ieTest = iei.nextOne();
			iei.destroy();
			// These branches only print a diagnostic; the loop condition ends the walk in each of
			// these cases.
			if (ieTest == null) {
				System.out.println(ie.getApplicationElement().getName() + " "
						+ ie.getId().high + "-" + ie.getId().low
						+ " returns a null value for a father element"
				);
			} else if (ieTest.getApplicationElement() == null) {
				System.out
						.println(ie.getApplicationElement().getName()
								+ " "
								+ ie.getId().high
								+ "-"
								+ ie.getId().low
								+ " has a father element with a null application element"
						);
			} else if (ieTest.getApplicationElement().getBaseElement() == null) {
				System.out
						.println(ie.getApplicationElement().getName()
								+ " "
								+ ie.getId().high
								+ "-"
								+ ie.getId().low
								+ " has a father element with a null base element"
						);
			} else if (ieTest.getApplicationElement().getBaseElement()
					.getType() == null) {
				System.out
						.println(ie.getApplicationElement().getName()
								+ " "
								+ ie.getId().high
								+ "-"
								+ ie.getId().low
								+ " has a father element with a null base element type"
						);
			}
			ie = ieTest;
		} while ((ie != null)
				&& (ie.getApplicationElement() != null)
						&& (ie.getApplicationElement().getBaseElement() != null)
							&& (ie.getApplicationElement().getBaseElement()
									.getType() != null)
								&& !ie.getApplicationElement().getBaseElement()
										.getType().equals("AoTest"));
	}

	/**
	 * Populates the coordinate data.
	 * 
	 * @param coordinate
	 *            the coordinate
	 * @param dataStore
	 *            the data store
	 * @param session
	 *            the session
	 * @param mediator
	 *            the mediator
	 * @param mcd
	 *            the mcd
	 * @return the populated coordinate data
	 * @throws Exception
	 *             the exception
	 */
	public MachCoordinateData populateCoordinateData(
			MachDataSetCoordinate coordinate, ODSDataStore dataStore,
			AoSession session, MachMediator mediator, MachCoordinateData mcd
	)
			throws Exception {
		return populateCoordinateData(coordinate, getIndex(coordinate),
				dataStore, session, mediator, mcd
		);
	}

	/**
	 * Update value matrix.
	 * 
	 * @param measurement
	 *            the measurement
	 * @param session
	 *            the session
	 * @param dataStore
	 *            the data store
	 * @param matrixIndex
	 *            the matrix index
	 * @return the aO session
	 * @throws Exception
	 *             the exception
	 */
	protected AoSession updateValueMatrix(Measurement measurement,
			AoSession session, ODSDataStore dataStore, int matrixIndex
	)
			throws Exception {
		// Returns null, opening no co-session, when the same Measurement instance (compared by
		// identity) is already loaded; callers must treat a null result as nothing to close.
		if ((savedMeasurement != null) && (measurement == savedMeasurement)
				&& (vmRowCount != -1)) {
			return null;
		}
		AoSession coSession = session.createCoSession();
		try {
			ApplicationElement aeCoSession = coSession.getApplicationStructure()
					.getElementById(
							measurement.getApplicationElement().getId()
					);
			Measurement measurementCoSession = aeCoSession.getInstanceById(
					measurement.getId()
			).upcastMeasurement();
			if (this.vm != null) {
				try {
					this.vm.destroy();
				} catch (Exception e) {
				}
			}
			this.vm = measurementCoSession.getValueMatrix();
			// Resetting the bounds and the parameter map keeps anything cached for an earlier
			// measurement from being reused; maxIndex 0 with minIndex equal to the row count leaves no
			// index strictly between them.
			this.maxIndex = 0;
			this.minIndex = vm.getRowCount();
			this.vmRowCount = minIndex;
			this.parameters = new HashMap<Integer, List<MachParameterValue>>();
			this.savedMeasurement = measurement;
			// attributeParameters must exist before populateAttributeParameterValues appends to it,
			// and it is rebuilt for each measurement.
			this.attributeParameters = new ArrayList<MachParameterValue>();
			populateAttributeParameterValues(dataStore);
			// Columns are read and the matrix released on every load, so that a later index of this
			// measurement finds its columns; for an index outside the rows the caller returns null on
			// its own range check.
			this.arrayNvsu = vm.getValue(vm.getColumns("*"), 0, 0);
			this.vm.destroy();
			this.vm = null;
		} catch (Exception e) {
			if (this.vm != null) {
				try {
					this.vm.destroy();
				} catch (Exception ex) {
				}
				this.vm = null;
			}
			this.vmRowCount = -1;
			try {
				coSession.close();
			} catch (Exception ex) {
			}
			throw e;
		}
		return coSession;
	}

	/**
	 * Populates the coordinate data for the given matrix index.
	 * 
	 * @param coordinate
	 *            the coordinate
	 * @param matrixIndex
	 *            the matrix index
	 * @param dataStore
	 *            the data store
	 * @param session
	 *            the session
	 * @param mediator
	 *            the mediator
	 * @param mcd
	 *            the mcd
	 * @return the populated coordinate data
	 * @throws Exception
	 *             the exception
	 */
	private MachCoordinateData populateCoordinateData(
			MachDataSetCoordinate coordinate, Integer matrixIndex,
			ODSDataStore dataStore, AoSession session, MachMediator mediator,
			MachCoordinateData mcd
	)
			throws Exception {
		long start;
		if (loggingEnabled) {
			start = System.nanoTime();
		} else {
			start = 0L;
		}
		Measurement measurement = getMeasurement(coordinate);
		AoSession coSession = null;
		if ((measurement == null) || (matrixIndex == null)) {
			System.out.println("No measurement or matrixIndex");
			return null;
		}
		try {
			coSession = updateValueMatrix(measurement, session, dataStore,
					matrixIndex
			);
			// Valid rows are 0 to vmRowCount - 1; the co-session is closed and cleared here so the
			// finally block does not close it again.
			if ((matrixIndex >= vmRowCount) || (matrixIndex < 0)) {
				System.out.println("Invalid matrixIndex : " + matrixIndex
						+ " " + vmRowCount);
				if (coSession != null) {
					coSession.close();
					coSession = null;
				}
				return null;
			}
			boolean channelsFound = false;
			for (NameValueSeqUnit nvsu : arrayNvsu) {
				// Columns whose flag array is shorter than the row, or whose flag at that row is
				// even, are skipped.
				if ((nvsu.value.flag.length > matrixIndex)
						&& ((nvsu.value.flag[matrixIndex] % 2) == 1)) {
					MachValue.Builder valueBuilder = new MachValue.Builder()
							.setValueSource(MachValueSources.STORED_VALUE)
							.setUnit(
									dataStore.getUnitsFactory().getUnit(
											nvsu.unit
									));
					MachValue mv = createOneValue(valueBuilder, nvsu.value.u,
							matrixIndex
					);
					MachChannelKeyword mck = dataStore.getChannelFactory()
							.getKeyword(nvsu.valName);
					MachParameterKeyword mpk = dataStore.getParameterFactory()
							.getKeyword(nvsu.valName);
					mv = getValue(mv, mck);
					// Channel values are kept only when mcd is given; with a null mcd, a name also
					// known as a parameter keyword is recorded as a parameter, and any other name
					// is ignored.
					if ((mck != null) && (mcd != null)) {
						mcd.getAllChannelValues().put(
								mck,
								new MachChannelValue(mck, mv));
						// A TIME column alone does not count, so a row holding only a time yields
						// null below.
						if (!nvsu.valName.equals("TIME")) {
							channelsFound = true;
						}
					} else if (mpk != null) {
						if ((mv.getStringValue() == null)
								|| dataStore
										.getUnitsFactory()
										.getUnitForInternal("string")
										.getName()
										.equalsIgnoreCase(nvsu.unit)) {
						} else {
							try {
								MachValue.Builder builder = new MachValue.Builder()
										.setValueSource(
												MachValueSources.STORED_VALUE)
										.setUnit(
												dataStore
														.getUnitsFactory()
														.getUnit(nvsu.unit));
								builder.setDoubleValue(Double
										.parseDouble(mv.getStringValue()));
								builder.setStringValue(null);
								mv = builder.build();
							} catch (Exception e) {
							}
						}
						MachParameterValue mpv = new MachParameterValue(mpk,
								mv);
						// The first parameter seen at a row seeds that row's list with the
						// attribute parameters, so they come before the column values; a row
						// without any parameter column gets no entry here.
						if (!parameters.containsKey(matrixIndex)) {
							parameters.put(matrixIndex,
									new ArrayList<MachParameterValue>());
							// Add parameter values from attributes
							parameters.get(matrixIndex)
									.addAll(attributeParameters);
						}
						parameters.get(matrixIndex).add(mpv);
					} else if (mcd != null) {
						MachNonValidatedKeyword muk = mediator
								.getUnknownKeywordFactory()
								.getKeywordOrCreate(nvsu.valName);
						if (muk.getQuantityType() == null) {
							muk.setQuantityType(mv.getUnit().getQuantityType());
						}
						mcd.getUnknownKeywordValues().put(
								muk,
								new MachKeywordValue(muk, mv));
						channelsFound = true;
					}
					// The TIME column is read as a date string to set the date_time attribute.
					if (nvsu.valName.equals("TIME") && (mcd != null)) {
						mcd.getCoordinate()
								.getAttributes()
								.addAttribute(
										"date_time",
										ODSDataSetCoordinate.RangeFinder
												.getDate(nvsu.value.u
														.dateVal()[matrixIndex]));
					}
				}
			}
			if (mcd != null) {
				populatePreviousParameterValues(coordinate, dataStore,
						session, mediator, matrixIndex
				);
				// Uses the list of the nearest row at or before matrixIndex that has parameters.
				for (MachParameterValue mpv : getPreviousParameterValues(matrixIndex)) {
					mcd.getAllParameterValues().put(
							(MachParameterKeyword) mpv.getKeyword(),
							mpv
					);
				}
			}
			// Parameters recorded in the map during this call stay there even though null is
			// returned.
			if (!channelsFound) {
				/*
				 * Since we get asked for coordinates that have no time and no values, we return null if the loop did
				 * not find any values
				 */
				if (loggingEnabled) {
					System.out.println("Mach-ODS interface "
							+ (System.nanoTime() - start));
				}
				if (mcd != null) {
					System.out
							.println("No channels found for matrixIndex = "
									+ matrixIndex + " but values were expected");
				}
				return null;
			}
		} catch (AoException ex) {
			throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
		} finally {
			// Closes a co-session left open on any path, ignoring errors from the close.
			if (coSession != null) {
				try {
					coSession.close();
				} catch (Exception e) {
				}
				coSession = null;
			}
		}
		if (loggingEnabled) {
			System.out.println("Mach-ODS interface " + (System.nanoTime() - start));
		}
		return mcd;
	}

	/**
	 * Gets the all coordinates.
	 * 
	 * @param session
	 *            the session
	 * @param dataStore
	 *            the data store
	 * @return the all coordinates
	 * @throws Exception
	 *             the exception
	 */
	public MachDataSetCoordinates getAllCoordinates(AoSession session,
			ODSDataStore dataStore
	)
			throws Exception {
		// The row count of the first measurement sets the range; 100 rows give coordinates 0 and
		// 99.
		AoSession coSession = updateValueMatrix(measurementArray[0], session,
				dataStore, 0
		);
		int max = vmRowCount;
		if (coSession != null) {
			coSession.close();
		}
		MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
		MachDataSetCoordinate[] range = new MachDataSetCoordinate[2];
		range[0] = dataStore.createDataSetCoordinate(0);
		range[1] = dataStore.createDataSetCoordinate(max - 1);
		coordinates.getRanges().add(range);
		return coordinates;
	}

	/**
	 * Gets the parameter values stored for the nearest index at or before the given matrix index.
	 * 
	 * @param matrixIndex
	 *            the matrix index
	 * @return the parameter values, or an empty list if none are stored
	 */
	private List<MachParameterValue> getPreviousParameterValues(int matrixIndex
	) {
		// Example: with lists at rows 0 and 5, row 7 gets row 5's list and row 3 gets row 0's;
		// with none, a new empty list is returned and not stored.
		for (int i = matrixIndex; i >= 0; i--) {
			if (parameters.containsKey(i)) {
				return parameters.get(i);
			}
		}
		return new ArrayList<MachParameterValue>();
	}

	/**
	 * Populate previous parameter values.
	 * 
	 * @param coordinate
	 *            the coordinate
	 * @param dataStore
	 *            the data store
	 * @param session
	 *            the session
	 * @param mediator
	 *            the mediator
	 * @param matrixIndex
	 *            the matrix index
	 * @throws Exception
	 *             the exception
	 */
	private void populatePreviousParameterValues(
			MachDataSetCoordinate coordinate, ODSDataStore dataStore,
			AoSession session, MachMediator mediator, int matrixIndex
	)
			throws Exception {
		// Nothing is filled when the index lies strictly between minIndex and maxIndex, is row 0,
		// or already has a list; getPreviousParameterValues then falls back to the nearest earlier
		// row.
		if (((matrixIndex < maxIndex) && (matrixIndex > minIndex))
				|| (matrixIndex == 0) || parameters.containsKey(matrixIndex)) {
			return;
		}
		int oldMax = (matrixIndex > maxIndex) ? maxIndex : 0;
		if (matrixIndex > maxIndex) {
			maxIndex = matrixIndex;
		}
		if (matrixIndex < minIndex) {
			minIndex = matrixIndex;
		}
		// Walks back from the row before matrixIndex to the previous maxIndex, or to row 0 for a
		// row below it, looking for the nearest row that holds parameters. The first such row has
		// its list stored under every unfilled row above it up to matrixIndex, and those rows
		// share that one list. Each row with nothing yet is loaded with a null MachCoordinateData,
		// which records only parameter values and never comes back here. Example: with maxIndex 0
		// and parameters first present at row 2, a request for row 4 loads rows 3 and 2, then
		// stores row 2's list under rows 3 and 4.
		for (int i = matrixIndex - 1; i >= oldMax; i--) {
			if (parameters.containsKey(i)) {
				for (int j = matrixIndex; (j > i)
						&& !parameters.containsKey(j); j--) {
					parameters.put(j, parameters.get(i));
				}
				break;
			}
			if (loggingEnabled) {
				System.out.println("Parameters not available for "
					+ coordinate.getObject()
					+ " "
					+ i);
			}
			populateCoordinateData(coordinate, i, dataStore, session,
					mediator, null
			);
			if (!parameters.containsKey(i)) {
				if (i < minIndex) {
					minIndex = i;
				}
				continue;
			}
			for (int j = matrixIndex; j > i; j--) {
				parameters.put(j, parameters.get(i));
			}
			break;
		}
	}

	/**
	 * Gets the value, converting temperatures of RN, SD and DL extensions to delta units.
	 * 
	 * @param mv
	 *            the mv
	 * @param mck
	 *            the mck
	 * @return the value
	 */
	private MachValue getValue(MachValue mv, MachChannelKeyword mck) {
		if ((mck == null) || (mv == null)) {
			return mv;
		}
		if (mck instanceof PAMChannelKeyword) {
			PAMChannelKeyword pck = (PAMChannelKeyword) mck;
			String extension = pck.getExtension();
			if ((extension != null) && !extension.isEmpty()) {
				// For RN, SD and DL extensions, a temperature value is relabelled with the
				// matching delta unit, keeping the same number and string; DEG_F becomes DT_F.
				if ((extension.equals("RN") || extension.equals("SD") || extension
						.equals("DL"))
						&& mv.getUnit().getQuantityType()
								.getQuantityTypeInformation().getInternalNames()
								.get(0).equals("temperature")) {
					MachUnit unit = mediator.getUnitsFactory().getUnit(
						temperatureToDelta(mv.getUnit().getName())
					);
					return new MachValue.Builder().setValueSource(
							MachValueSources.STORED_VALUE).setDoubleValue(
							mv.getDoubleValue()
					).setStringValue(mv.getStringValue()).setUnit(unit).build();
				} else {
					return mv;
				}
			} else {
				return mv;
			}
		} else {
			return mv;
		}
	}

	/**
	 * Maps a temperature unit name to the matching delta temperature unit name.
	 * 
	 * @param units
	 *            the units
	 * @return the delta unit name, or null if the unit is not a known temperature unit
	 */
	private static String temperatureToDelta(String units) {
		// Long and short names map to the same delta unit; any other name gives null.
		if (units.equals("DEG_C") || units.equals("C")) {
			return "DT_C";
		} else if (units.equals("DEG_K") || units.equals("K")) {
			return "DT_K";
		} else if (units.equals("DEG_F") || units.equals("F")) {
			return "DT_F";
		} else if (units.equals("DEG_R") || units.equals("R")) {
			return "DT_R";
		} else {
			return null;
		}
	}

	/**
	 * Gets the measurement.
	 * 
	 * @param coordinate
	 *            the coordinate
	 * @return the measurement
	 */
	public abstract Measurement getMeasurement(MachDataSetCoordinate coordinate);

	/**
	 * Gets the index.
	 * 
	 * @param coordinate
	 *            the coordinate
	 * @return the index
	 */
	public abstract Integer getIndex(MachDataSetCoordinate coordinate);

	/**
	 * Gets the coordinate object of a value-matrix row, the row index itself.
	 * 
	 * @param measurement
	 *            the measurement of the row
	 * @param matrixIndex
	 *            the matrix index
	 * @return the coordinate object, or null if the row is no data point
	 */
	public Integer getDatapoint(Measurement measurement, int matrixIndex) {
		return matrixIndex;
	}

	/**
	 * Creates the one value.
	 * 
	 * @param valueBuilder
	 *            the value builder
	 * @param uSeq
	 *            the u seq
	 * @param matrixIndex
	 *            the matrix index
	 * @return the mach value
	 */
	protected static MachValue createOneValue(MachValue.Builder valueBuilder,
			TS_UnionSeq uSeq, int matrixIndex
	) {
		// Strings and dates become string values, numeric types become doubles; for DT_LONGLONG
		// only the low part is used, and any other type raises an IllegalArgumentException.
		DataType dt = uSeq.discriminator();
		if (dt == DataType.DT_STRING) {
			valueBuilder.setStringValue(uSeq.stringVal()[matrixIndex]);
		} else if (dt == DataType.DT_DATE) {
			valueBuilder.setStringValue(uSeq.dateVal()[matrixIndex]);
		} else if (dt == DataType.DT_SHORT) {
			valueBuilder.setDoubleValue((double) uSeq.shortVal()[matrixIndex]);
		} else if (dt == DataType.DT_FLOAT) {
			valueBuilder.setDoubleValue((double) uSeq.floatVal()[matrixIndex]);
		} else if (dt == DataType.DT_LONG) {
			valueBuilder.setDoubleValue((double) uSeq.longVal()[matrixIndex]);
		} else if (dt == DataType.DT_DOUBLE) {
			valueBuilder.setDoubleValue(uSeq.doubleVal()[matrixIndex]);
		} else if (dt == DataType.DT_LONGLONG) {
			valueBuilder.setDoubleValue((double) uSeq.longlongVal()[matrixIndex].low);
		} else {
			System.err.println("Unrecognized DataType: " + dt.value());
			throw new IllegalArgumentException("Unrecognized DataType: " + dt.value());
		}
		return valueBuilder.build();
	}

	/**
	 * Creates the one value.
	 * 
	 * @param valueBuilder
	 *            the value builder
	 * @param u
	 *            the u
	 * @return the mach value
	 */
	protected MachValue createOneValue(MachValue.Builder valueBuilder,
			TS_Union u
	) {
		// Same mapping as the sequence form, for a single value.
		DataType dt = u.discriminator();
		if (dt == DataType.DT_STRING) {
			valueBuilder.setStringValue(u.stringVal());
		} else if (dt == DataType.DT_DATE) {
			valueBuilder.setStringValue(u.dateVal());
		} else if (dt == DataType.DT_SHORT) {
			valueBuilder.setDoubleValue((double) u.shortVal());
		} else if (dt == DataType.DT_FLOAT) {
			valueBuilder.setDoubleValue((double) u.floatVal());
		} else if (dt == DataType.DT_LONG) {
			valueBuilder.setDoubleValue((double) u.longVal());
		} else if (dt == DataType.DT_DOUBLE) {
			valueBuilder.setDoubleValue(u.doubleVal());
		} else if (dt == DataType.DT_LONGLONG) {
			valueBuilder.setDoubleValue((double) u.longlongVal().low);
		} else {
			System.err.println("Unrecognized DataType: " + dt.value());
			throw new IllegalArgumentException("Unrecognized DataType: " + dt.value());
		}
		return valueBuilder.build();
	}

	/**
	 * Retrieve parent by application type.
	 * 
	 * @param type
	 *            the type
	 * @return the instance element
	 * @throws AoException
	 *             the ao exception
	 */
	public InstanceElement retrieveParentByApplicationType(String type)
			throws AoException {
		if (savedMeasurement != null) {
			InstanceElement ie = savedMeasurement;
			// Matches the application element name, not its base type, walking fathers until it is
			// found, or giving null when no father is left.
			while ((ie != null) && !ie.getApplicationElement().getName().equals(type)) {
				InstanceElementIterator iei = ie
						.getRelatedInstancesByRelationship(Relationship.FATHER,
								"*"
						);
				ie = iei.nextOne();
				iei.destroy();
			}
			return ie;
		} else {
			return null;
		}
	}

	/**
	 * Gets the path value.
	 * 
	 * @param mik
	 *            the mik
	 * @return the path value
	 */
	public String getPathValue(MachInternalKeyword mik) {
		String applicationType = null;
		// "group" is looked up as the Measurement application element.
		switch (mik.getLastName()) {
		case "testid":
			applicationType = "TestID";
			break;
		case "program":
			applicationType = "Program";
			break;
		case "mode":
			applicationType = "Mode";
			break;
		case "test":
			applicationType = "Test";
			break;
		case "group":
			applicationType = "Measurement";
			break;
		default:
			return null;
		}
		try {
			InstanceElement ie = retrieveParentByApplicationType(applicationType);
			return ie == null ? null : ie.getName();
		} catch (Exception ex) {
			throw new MachRuntimeException(
					"Failure to retrieve path information for " + mik.getName(),
					ex);
		}
	}

	/**
	 * Gets the override name.
	 * 
	 * @return the override name
	 */
	public String getOverrideName() {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		// With nothing loaded yet, the first measurement becomes savedMeasurement as a side
		// effect.
		if (savedMeasurement == null) {
			savedMeasurement = measurementArray[0];
		}
		try {
			list.add(savedMeasurement.getName());
			InstanceElementIterator iei = savedMeasurement
					.getRelatedInstancesByRelationship(Relationship.FATHER, "*");
			InstanceElement ie = iei.nextOne();
			iei.destroy();
			// Fathers are prepended up to, but not including, the AoEnvironment instance, so the
			// result runs from the topmost parent down to the measurement, as in "Test/Sub/Meas".
			while (ie != null
					&& ie.getApplicationElement() != null
						&& (ie.getApplicationElement().getBaseElement() != null)
							&& (ie.getApplicationElement().getBaseElement()
									.getType() != null)
								&& !ie.getApplicationElement().getBaseElement()
										.getType().equals("AoEnvironment")) {
				list.add(0, ie.getName());
				iei = ie.getRelatedInstancesByRelationship(Relationship.FATHER,
						"*"
				);
				ie = iei.nextOne();
				iei.destroy();
			}
			boolean slash = false;
			for (String s : list) {
				if (slash) {
					sb.append("/");
				}
				sb.append(s);
				slash = true;
			}
		} catch (Exception ex) {
			throw new MachRuntimeException(
					"Failure to traverse parents of set measurement", ex);
		}
		return sb.toString();
	}

	/**
	 * Gets the measurement array.
	 * 
	 * @return the measurement array
	 */
	public Measurement[] getMeasurementArray() {
		return measurementArray;
	}

	/**
	 * Gets the saved measurement.
	 * 
	 * @return the saved measurement
	 */
	public Measurement getSavedMeasurement() {
		return savedMeasurement;
	}

	/**
	 * Gets the array nvsu.
	 * 
	 * @return the array nvsu
	 */
	public NameValueSeqUnit[] getArrayNvsu() {
		return arrayNvsu;
	}
}
