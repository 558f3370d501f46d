/*
 * Adds time keywords to the generic component calculations: calculate sends four last names to
 * their own methods and passes every other name to the superclass. timeElapsed measures from the
 * first coordinate in the data store, which it caches in the mediator's general storage.
 * timeInterval measures from the coordinate before the current one, unless an entry is stored
 * under its storage key. Both use getTimeDifference, which parses the currentTime strings of the
 * two coordinates and returns the gap in seconds.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachPowerGenCompCalc extends MachGenericComponentCalculations {

	@I18NMessage("Required internal keyword {0} is unavailable")
	public static final String KEYWORD_UNAVAILABLE = "MachPowerGenCompCalc.keywordUnavailable";
	@I18NMessage("Current time is unavailable")
	public static final String CURRENT_TIME_UNAVAILABLE = "MachPowerGenCompCalc.currentTimeUnavailable";
	@I18NMessage("Previous time is unavailable")
	public static final String PREVIOUS_TIME_UNAVAILABLE = "MachPowerGenCompCalc.previousTimeUnavailable";
	@I18NMessage("Provided date format was invalid: {0}")
	public static final String PROVIDED_DATE_FORMAT_INVALID = "MachPowerGenCompCalc.providedDateFormatInvalid";
	
	/**
	 * Timestamps are parsed as a run of digits from year down to milliseconds, with no separators.
	 */
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	@Override
	public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {
		switch (keyword.getLastName()) {
			case "timeInterval": return timeInterval(keyword, mcd);
			case "timeElapsed": return timeElapsed(keyword, mcd);
			case "timeDateExcel": return timeDateExcel(keyword, mcd);
			case "iso8601dateTime": return iso8601dateTime(keyword, mcd);
		}
		return super.calculate(keyword, mcd);
	}

	@Override
	protected MachKeywordValue timeElapsed(MachInternalKeyword keyword, MachCoordinateData mcd) {
		MachCoordinateData previousCoordinateData;
		// The first call caches the first coordinate's data under time_elapsed_start_time, so
		// later calls measure from that same start; when the store has no coordinates, the null
		// leads to 0.0.
		Object o = mediator.getGeneralStorage().get("time_elapsed_start_time");
		if (o != null) {
			previousCoordinateData = (MachCoordinateData) o;
		}
		else {
			MachDataSetCoordinates mdsc = mediator.getDataStore().getAllCoordinates();
			Iterator<MachDataSetCoordinate> iter = mdsc.iterator();
			if (iter.hasNext()) {
				previousCoordinateData = mediator.getDataStore().getCoordinateData(iter.next());
				mediator.getGeneralStorage().put("time_elapsed_start_time", previousCoordinateData);
			}
			else {
				previousCoordinateData = null;
			}
		}
		return getTimeDifference(keyword, mcd, previousCoordinateData);
	}

	private MachKeywordValue timeInterval(MachInternalKeyword keyword, MachCoordinateData mcd) {
		// This key is only read here, never written in this class; without a stored entry, the
		// coordinate before mcd's coordinate is used.
		Object o = mediator.getGeneralStorage().get("time_interval_previous");
		MachCoordinateData previousCoordinateData = null;
		if (o != null) {
			previousCoordinateData = (MachCoordinateData) o;
		}
		else {
			previousCoordinateData = mediator.getDataStore().getCoordinateData(mcd.getCoordinate().previousCoordinate());
		}
		return getTimeDifference(keyword, mcd, previousCoordinateData);
	}

	@Override
	protected MachKeywordValue getTimeDifference(MachInternalKeyword keyword, MachCoordinateData mcd,
		MachCoordinateData previousCoordinateData) {
		// A missing previous coordinate gives 0.0 rather than a calculation failure.
		if (previousCoordinateData == null) {
			return generateKeywordValue(keyword, 0.0);
		}
		String timeKeywordName = "currentTime";
		// The internal name currentTime is converted to this instance's name before lookup; a
		// missing keyword, current value or previous value each logs a warning and yields a
		// calculation failure.
		MachKeyword timeKeyword = getInternalKeyword(mediator.convertInternalToInstance(timeKeywordName));
		if (timeKeyword == null) {
			mediator.logMsg(Level.WARNING, KEYWORD_UNAVAILABLE, new Object[] { timeKeywordName });
			return generateCalculationFailure(keyword);
		}
	    mediator.getMachDiagnose().addCodeUsedKeyword(keyword.getName(), timeKeyword.getName());
		MachKeywordValue currentTime = mcd.getValue(timeKeyword);
		if (currentTime == null || currentTime.getValue() == null || currentTime.getValue().getStringValue() == null) {
			mediator.logMsg(Level.WARNING, CURRENT_TIME_UNAVAILABLE, new Object[] { });
			return generateCalculationFailure(keyword);
		}
		MachKeywordValue previousTime = previousCoordinateData.getValue(timeKeyword);
		if (previousTime == null || previousTime.getValue() == null || previousTime.getValue().getStringValue() == null) {
			mediator.logMsg(Level.WARNING, PREVIOUS_TIME_UNAVAILABLE, new Object[] { });
			return generateCalculationFailure(keyword);
		}
		try {
			Date startDate = formatter.parse(currentTime.getValue().getStringValue());
			Date endDate = formatter.parse(previousTime.getValue().getStringValue());
			// startDate holds the current time and endDate the previous one, so the result is
			// current minus previous: 1500 ms apart gives 1.5, and an earlier current time gives a
			// negative value.
			return generateKeywordValue(keyword, (startDate.getTime() - endDate.getTime()) / 1000.0);
		} catch (ParseException ex) {
			// Unparseable timestamps are logged with the parser's message and reported as a
			// calculation failure instead of propagating.
			mediator.logMsg(Level.WARNING, PROVIDED_DATE_FORMAT_INVALID, new Object[] { ex.getMessage() });
			return generateCalculationFailure(keyword);
		}
	}
}
