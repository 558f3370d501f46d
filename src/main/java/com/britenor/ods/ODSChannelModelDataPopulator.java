/*
 * Declares one callback that produces a MachChannelModelData for a channel keyword at given
 * coordinate data, using the mediator and an ODS data set name.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;

public interface ODSChannelModelDataPopulator
{
	MachChannelModelData populateFromDataStore(MachChannelKeyword keyword,
											   MachCoordinateData coordData,
											   MachMediator mediator,
											   ODSDataSetName dataSetName);
}
