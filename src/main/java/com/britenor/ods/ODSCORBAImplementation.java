/*
 * Serializes seven inherited CORBA query calls: each override runs its superclass version
 * unchanged, but only while holding the monitor of the object that ODSLib.getConnectionInUseLock
 * returns for the shared mediator. Arguments, return values and exceptions pass straight through,
 * and the monitor is released whenever the call returns or throws. Only threads that synchronize
 * on that same object are excluded, so other code using the mediator's connection must take the
 * same lock to be kept out of these calls.
 */
package com.britenor.ods;

import com.britenor.mach.corba.BAD_DATA_SET;
import com.britenor.mach.corba.BAD_DATA_SET_COORDINATE;
import com.britenor.mach.corba.BAD_DATA_SET_COORDINATES;
import com.britenor.mach.corba.BAD_KEYWORD;
import com.britenor.mach.corba.BAD_UUT;
import com.britenor.mach.corba.KEYWORD_OBJECT;
import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.RETRIEVAL_DATA;
import com.britenor.mach.impl.corba.servlet.MachCORBAImplementation;

public class ODSCORBAImplementation extends
		MachCORBAImplementation
{
	@Override
	public String[] getDiagnosticResults(String dataSetName,
	                                     String datasetCoordinates,
	                                     String refKeyword) 
		throws MACH_EXCEPTION,
				BAD_DATA_SET,
				BAD_DATA_SET_COORDINATE,
				BAD_KEYWORD
	{
		try
		{
			// The lock is fetched anew on every call, so exclusion between these methods depends
			// on ODSLib returning the same object for the same mediator each time.
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getDiagnosticResults(dataSetName, datasetCoordinates, refKeyword);
			}
		}
		finally
		{
		}
	}

	@Override
	public String[] getModelDiagnosticResults(String dataSetName,
	                                          String datasetCoordinates,
	                                          String refKeyword,
	                                          double requestedAccuracy) 
		throws MACH_EXCEPTION,
				BAD_DATA_SET,
				BAD_DATA_SET_COORDINATE,
				BAD_KEYWORD
	{
		try
		{
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getModelDiagnosticResults(dataSetName, datasetCoordinates, refKeyword, requestedAccuracy);
			}
		}
		finally
		{
		}
	}

	@Override
	public RETRIEVAL_DATA getRetrievalItems(String[] activeKeywords) 
			throws MACH_EXCEPTION
	{
		try
		{
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getRetrievalItems(activeKeywords);
			}
		}
		finally
		{
		}
	}

	@Override
	public String[] getUUTNames() throws MACH_EXCEPTION
	{
		try
		{
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getUUTNames();
			}
		}
		finally
		{
		}
	}

	@Override
	public KEYWORD_OBJECT[] getCalculatedKeywords(String uutName) 
			throws MACH_EXCEPTION, 
				BAD_UUT
	{
		try
		{
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getCalculatedKeywords(uutName);
			}
		}
		finally
		{
		}
	}

	/**
	 * getUUT and getUUTs declare no MACH_EXCEPTION, so only the data-set and coordinate exceptions
	 * listed can pass out of the locked call as checked exceptions.
	 */
	@Override
	public String getUUT(String dataSetName, String dataSetCoordinate)
			throws BAD_DATA_SET, BAD_DATA_SET_COORDINATE
	{
		try
		{
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getUUT(dataSetName, dataSetCoordinate);
			}
		}
		finally
		{
		}
	}

	@Override
	public String[] getUUTs(String dataSetName, String dataSetCoordinates) 
			throws BAD_DATA_SET, BAD_DATA_SET_COORDINATES
	{
		try
		{
			synchronized(ODSLib.getConnectionInUseLock(mediator))
			{
				return super.getUUTs(dataSetName, dataSetCoordinates);
			}
		}
		finally
		{
		}
	}
}
