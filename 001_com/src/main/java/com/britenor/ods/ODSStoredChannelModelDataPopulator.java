package com.britenor.ods;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;

/**
 * Builds channel model data from what the ODS measurement stores at the coordinate: the channel
 * and its stored value. Named by the property com.britenor.ods.uncertainty.model_class.
 */
public class ODSStoredChannelModelDataPopulator implements ODSChannelModelDataPopulator
{
	@Override
	public MachChannelModelData populateFromDataStore(MachChannelKeyword keyword,
													  MachCoordinateData coordData,
													  MachMediator mediator,
													  ODSDataSetName dataSetName)
	{
		if (coordData == null)
			return null;
		return new MachChannelModelData(keyword, coordData.getValue(keyword), coordData);
	}
}
