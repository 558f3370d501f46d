package com.britenor.pam.calcs;

import com.britenor.mach.api.MachInternalKeyword;

/**
 * A data set that knows the PAM test path (testid, program, mode, test, group) it belongs to.
 */
public interface PAMTestId {

	/**
	 * @return the path value the keyword's last name asks for, or null
	 */
	String getPathValue(MachInternalKeyword keyword);
}
