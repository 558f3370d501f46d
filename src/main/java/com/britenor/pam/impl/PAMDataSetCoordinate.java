/*
 * Wraps a data point number as a boxed Integer coordinate. The next and previous coordinates step
 * that number by one through build, and ordering compares the numbers, so the other coordinate
 * must hold an Integer too.
 */
package com.britenor.pam.impl;

import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.impl.MachMediator;

/**
 * A PAM data point: a coordinate on a positive integer.
 */
public class PAMDataSetCoordinate extends MachDataSetCoordinate {

	private PAMDataSetCoordinate(int datapoint, MachMediator mediator) {
		super(Integer.valueOf(datapoint), mediator);
	}

	public static MachDataSetCoordinate build(int datapoint, MachMediator mediator) {
		return new PAMDataSetCoordinate(datapoint, mediator);
	}

	@Override
	public MachDataSetCoordinate nextCoordinate() {
		return build((Integer) getObject() + 1, mediator);
	}

	/**
	 * @return null before data point 1
	 */
	@Override
	public MachDataSetCoordinate previousCoordinate() {
		// Stepping back from 1 gives 0, so the walk stops there with null; nextCoordinate checks
		// no upper bound.
		int datapoint = (Integer) getObject() - 1;
		return datapoint >= 1 ? build(datapoint, mediator) : null;
	}

	@Override
	public int compareTo(MachDataSetCoordinate o) {
		return ((Integer) getObject()).compareTo((Integer) o.getObject());
	}
}
