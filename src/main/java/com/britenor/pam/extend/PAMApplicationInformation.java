package com.britenor.pam.extend;

import com.britenor.mach.impl.MachApplicationInformation;
import com.britenor.mach.impl.MachMediator;

import java.util.List;

/**
 * What PAM knows about the unit under test (naturally_aspirated, number_aftercoolers,
 * number_cylinder_modules, number_intercoolers): the facts of the configured unit under test.
 */
public class PAMApplicationInformation extends MachApplicationInformation {

	public PAMApplicationInformation(MachMediator mediator) {
		super(mediator);
	}

	@Override
	public Object getUUTInformation(String name, List<String> notes) {
		Object value = mediator.getConfigurator().getUutInformation(name);
		if (value == null && notes != null) {
			notes.add(name + " is not known for unit under test " + mediator.getConfigurator().getUutName());
		}
		return value;
	}
}
