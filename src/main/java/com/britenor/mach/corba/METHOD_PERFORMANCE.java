/*
 * Holds one record of per-method figures as a CORBA IDL struct: two long counts and five doubles.
 * METHOD_PERFORMANCEHelper marshals these fields in the order they are declared here.
 */
package com.britenor.mach.corba;

public final class METHOD_PERFORMANCE implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;

	public long currentCount;
	public long runningTime;
	public double averageTimeSpent;
	public double averageRequestsPerSecond;
	public double timePerKeyword;
	public double timePerCoordinate;
	public double timePerKeywordCoordinatePair;

	public METHOD_PERFORMANCE()
	{
	}

	/**
	 * Takes its arguments in field declaration order. The no-argument form leaves every field at
	 * zero for the helper's read to fill.
	 */
	public METHOD_PERFORMANCE(long currentCount, long runningTime, double averageTimeSpent,
			double averageRequestsPerSecond, double timePerKeyword,	double timePerCoordinate, double timePerKeywordCoordinatePair)
	{
		this.currentCount = currentCount;
		this.runningTime = runningTime;
		this.averageTimeSpent = averageTimeSpent;
		this.averageRequestsPerSecond = averageRequestsPerSecond;
		this.timePerKeyword = timePerKeyword;
		this.timePerCoordinate = timePerCoordinate;
		this.timePerKeywordCoordinatePair = timePerKeywordCoordinatePair;
	}
}
