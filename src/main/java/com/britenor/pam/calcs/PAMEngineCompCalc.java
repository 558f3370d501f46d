/*
 * Computes derived PAM keyword values: calculate picks a method by the keyword's last name and
 * passes any other name to the generic superclass. Date and time keywords read the date_time
 * attribute that the data file attaches to the coordinate, such as the one
 * PAMDataFile.getCoordinateData sets, and return a calculation failure when it is absent. Other
 * keywords read data-store details: test id path values, ODS measurement id and index, the data
 * set's test_site attribute and the configured UUT name.
 */
package com.britenor.pam.calcs;

import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.calcs.MachGenericComponentCalculations;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachDataStore;
import com.britenor.ods.ODSDataStore;
import com.britenor.pam.prog.PAMLib;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName="PAMBundle")
public class PAMEngineCompCalc extends MachGenericComponentCalculations {
	/**
	 * Each constant is a bundle key whose annotation supplies the default pattern that
	 * PAMLib.getMsg resolves.
	 */
	@I18NMessage("MM/dd/yy")
	public static final String DATE_FORMAT = "PAMEngineCompCalc.dateFormat";
	@I18NMessage("HH:mm:ss")
	public static final String TIME_FORMAT = "PAMEngineCompCalc.timeFormat";
	@I18NMessage("dd-MMM-yyyy")
	public static final String CDATE_FORMAT = "PAMEngineCompCalc.cdateFormat";
	@I18NMessage("HH:mm:ss.SSS")
	public static final String CTIME_FORMAT = "PAMEngineCompCalc.ctimeFormat";
	@I18NMessage("yyyy-MM-dd")
	public static final String ISO_DATE_FORMAT = "PAMEngineCompCalc.isoDateFormat";
	@I18NMessage("HH:mm")
	public static final String ISO_TIME_FORMAT = "PAMEngineCompCalc.isoTimeFormat";

	/**
	 * Each format is built from its bundle pattern on first use and then reused for this instance.
	 */
	private DateFormat dateFormat, timeFormat, isoDateFormat, isoTimeFormat, cdateFormat, ctimeFormat;

	@Override
	public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {
		switch(keyword.getLastName()) {
		case "coordinate":
			return coordinate(keyword, mcd);
		case "coordinateInteger":
			return coordinateInteger(keyword, mcd);
		case "coordinateDateString":
			return coordinateDateString(keyword, mcd);
		case "coordinateTimeString":
			return coordinateTimeString(keyword, mcd);
		case "coordinateDateNumber":
			return coordinateDateNumber(keyword, mcd);
		case "coordinateDayNumber":
			return doDateField(keyword, mcd, Calendar.DATE);
		case "coordinateHourNumber":
			return doDateField(keyword, mcd, Calendar.HOUR_OF_DAY);
		case "coordinateMinuteNumber":
			return doDateField(keyword, mcd, Calendar.MINUTE);
		case "coordinateSecondNumber":
			return doDateField(keyword, mcd, Calendar.SECOND);
		case "coordinateMonthNumber":
			// Calendar.MONTH counts from zero, so adding one gives 1 to 12, e.g. March yields 3.
			Calendar c = getCalendar(mcd);
			if (c != null)
				return returnInteger(keyword, c.get(Calendar.MONTH) + 1);
			return generateCalculationFailure(keyword);
		case "coordinateTimeNumber":
			return coordinateTimeNumber(keyword, mcd);
		case "coordinateYearNumber":
			return doDateField(keyword, mcd, Calendar.YEAR);
		case "naturallyAspirated":
			return naturallyAspirated(keyword, new ArrayList<>());
		case "numberAfterCoolers":
			return numberAfterCoolers(keyword, new ArrayList<>());
		// All five keywords are answered by PAMTestId from the keyword itself.
		case "testid":
		case "program":
		case "mode":
		case "test":
		case "group":
			return getPathValue(keyword);
		case "odsMeasurementId":
			return odsMeasurementId(keyword);
		case "odsValueMatrixIndex":
			return odsValueMatrixIndex(keyword);
		case "testSite":
			return testSite(keyword);
		case "iso8601dateTime":
			return iso8601dateTime(keyword, mcd);
		case "cdate":
			return cdate(keyword, mcd);
		case "ctime":
			return ctime(keyword, mcd);
		case "timeElapsed":
			return timeElapsed(keyword, mcd);
		case "timeDateExcel":
			return timeDateExcel(keyword, mcd);
		case "setUut":
			return setUut(keyword, mcd);
		default:
			return super.calculate(keyword, mcd);
		}
	}

	private MachKeywordValue coordinate(MachInternalKeyword mik, MachCoordinateData mcd) {
		return returnString(mik, mcd.getCoordinate().toString());
	}
	
	/**
	 * The coordinate's string form must be an integer, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	private MachKeywordValue coordinateInteger(MachInternalKeyword mik, MachCoordinateData mcd) {
		String s = mcd.getCoordinate().toString();
		return returnInteger(mik, Integer.parseInt(s));
	}
	
	/**
	 * Returns null when the coordinate has no date_time attribute; callers turn that null into a
	 * calculation failure.
	 */
	private Calendar getCalendar(MachCoordinateData mcd) {
		Date date = (Date) mcd.getCoordinate().getAttributes().getAttribute("date_time");
		GregorianCalendar gc = null;
		if (date != null) {
			gc = new GregorianCalendar();
			gc.setTime(date);
		}
		return gc;
	}
	
	private MachKeywordValue coordinateDateString(MachInternalKeyword mik, MachCoordinateData mcd) {
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat(PAMLib.getMsg(DATE_FORMAT));
		Calendar c = getCalendar(mcd);
		if (c != null)
			return returnString(mik, dateFormat.format(c.getTime()));
		return generateCalculationFailure(mik);
	}

	private MachKeywordValue coordinateTimeString(MachInternalKeyword mik, MachCoordinateData mcd) {
		if (timeFormat == null)
			timeFormat = new SimpleDateFormat(PAMLib.getMsg(TIME_FORMAT));
		Calendar c = getCalendar(mcd);
		if (c != null)
			return returnString(mik, timeFormat.format(c.getTime()));
		return generateCalculationFailure(mik);
	}

	private MachKeywordValue coordinateDateNumber(MachInternalKeyword mik, MachCoordinateData mcd) {
		Calendar c = getCalendar(mcd);
		if (c != null) {
			// Packs the date as YYMMDD: two-digit year 98, month 3 and day 7 give 98*10000 + 3*100
			// + 7 = 980307.
			int i = 10000*((c.get(Calendar.YEAR) % 100)) + 100*(c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE);
			return returnInteger(mik, i);
		}
		return generateCalculationFailure(mik);
	}
	
	/**
	 * Returns the raw Calendar field, so DATE is the day of month and HOUR_OF_DAY runs from 0 to
	 * 23.
	 */
	private MachKeywordValue doDateField(MachInternalKeyword mik, MachCoordinateData mcd, int field) {
		Calendar c = getCalendar(mcd);
		if (c != null)
			return returnInteger(mik, c.get(field));
		return generateCalculationFailure(mik);		
	}
	
	private MachKeywordValue coordinateTimeNumber(MachInternalKeyword mik, MachCoordinateData mcd) {
		Calendar c = getCalendar(mcd);
		if (c != null) {
			// Packs the time as HHMMSS: hour 14, minute 5 and second 9 give 140000 + 500 + 9 =
			// 140509.
			int i = 10000*(c.get(Calendar.HOUR_OF_DAY) % 100) + 100*c.get(Calendar.MINUTE) + c.get(Calendar.SECOND);
			return returnInteger(mik, i);
		}
		return generateCalculationFailure(mik);
	}
	
	MachKeywordValue returnInteger(MachInternalKeyword mik, int v) {
		return generateKeywordValue(mik, v);
	}
	
	private MachKeywordValue getPathValue(MachInternalKeyword mik) {
		MachDataSetName mdsn = mediator.getDataStore().getDataSetName();
		String s = null;
		// The string stays null when the data set name is not a PAMTestId.
		if (mdsn instanceof PAMTestId) {
			PAMTestId pti = (PAMTestId) mdsn;
			s = pti.getPathValue(mik);
		}
		return returnString(mik, s);
	}
	
	private MachKeywordValue odsMeasurementId(MachInternalKeyword mik) {
		MachDataStore mds = mediator.getDataStore();
		String s = null;
		// Gives a null string when the store is not an ODSDataStore, whereas odsValueMatrixIndex
		// returns a calculation failure in that case.
		if (mds instanceof ODSDataStore) {
			ODSDataStore ods = (ODSDataStore) mds;
			s = ods.getMeasurementId();
		}
		return returnString(mik, s);
	}
	
	private MachKeywordValue odsValueMatrixIndex(MachInternalKeyword mik) {
		MachDataStore mds = mediator.getDataStore();
		if (mds instanceof ODSDataStore) {
			ODSDataStore ods = (ODSDataStore) mds;
			return returnInteger(mik, ods.getIndex());
		}
		return generateCalculationFailure(mik);
	}
	
	private MachKeywordValue testSite(MachInternalKeyword mik) {
		// Reads test_site from the current data set's info, the attribute
		// PAMDataFile.getDataSetInfo sets from the REGISTRATION section.
		MachDataSetInfo info = mediator.getDataStore().getDataSetInfo(mediator.getDataStore().getDataSetName());
		String s = (String) info.getAttributes().getAttribute("test_site");
		return returnString(mik, s);
	}
	
	private MachKeywordValue cdate(MachInternalKeyword mik, MachCoordinateData mcd) {
		if (cdateFormat == null)
			cdateFormat = new SimpleDateFormat(PAMLib.getMsg(CDATE_FORMAT));
		Calendar c = getCalendar(mcd);
		if (c != null)
			return returnString(mik, cdateFormat.format(c.getTime()));
		return generateCalculationFailure(mik);
	}
	
	private MachKeywordValue ctime(MachInternalKeyword mik, MachCoordinateData mcd) {
		if (ctimeFormat == null)
			ctimeFormat = new SimpleDateFormat(PAMLib.getMsg(CTIME_FORMAT));
		Calendar c = getCalendar(mcd);
		if (c != null)
			return returnString(mik, ctimeFormat.format(c.getTime()));
		return generateCalculationFailure(mik);
	}
	
	private MachKeywordValue setUut(MachInternalKeyword mik, MachCoordinateData mcd) {
		String label = mediator.getConfigurator().getUutName();
		return returnString(mik, label);
	}
	
}
