package com.britenor.pam.extend;

import com.britenor.mach.impl.MachApplicationInformation;
import com.britenor.mach.impl.MachMediator;

import java.util.List;

/**
 * What PAM knows about the unit under test (naturally_aspirated, number_aftercoolers,
 * number_cylinder_modules, number_intercoolers). The facts come with a configured unit under test;
 * without one nothing is known.
 */
public class PAMApplicationInformation extends MachApplicationInformation {

	public PAMApplicationInformation(MachMediator mediator) {
		super(mediator);
	}

	@Override
	public Object getUUTInformation(String name, List<String> notes) {
		if (notes != null) {
			notes.add("No unit under test is configured, so " + name + " is not known");
		}
		return null;
	}
}
