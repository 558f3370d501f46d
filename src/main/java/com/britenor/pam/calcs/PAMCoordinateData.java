package com.britenor.pam.calcs;

import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;

/**
 * Coordinate data as PAM calculations use it.
 */
public class PAMCoordinateData extends MachGenericCoordinateData {

	private PAMCoordinateData(MachGenericCoordinateData data) {
		super(data);
	}

	/**
	 * Convert the coordinate data from a generic data coordinate to a PAM data coordinate. The
	 * result shares the value maps of the given data; PAM data is returned as it is.
	 */
	public static MachCoordinateData convertToPAMCoordinateData(MachCoordinateData data, MachMediator mediator) {
		if (data == null || data instanceof PAMCoordinateData) {
			return data;
		}
		return new PAMCoordinateData((MachGenericCoordinateData) data);
	}

	/**
	 * A PAM copy, so that the PAM calculations find PAM data in an uncertainty calculation too.
	 */
	@Override
	public MachGenericCoordinateData copyForUncertainty() {
		return new PAMCoordinateData(super.copyForUncertainty());
	}

	/**
	 * Makes sure a measured value carries its uncertainty. The uncertainty of a measured value is
	 * set by the uncertainty calculation from its channel's model before the calculations run; a
	 * value without one has no known uncertainty, and is left so.
	 */
	public void findMeasuredUncertainty(MachKeywordValue mkv) {
	}
}
