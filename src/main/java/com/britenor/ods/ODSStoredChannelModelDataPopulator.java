package com.britenor.ods;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachChannelModelData;

import org.asam.ods.AoException;
import org.asam.ods.AttrType;
import org.asam.ods.DataType;
import org.asam.ods.InstanceElement;
import org.asam.ods.NameValueUnit;
import org.asam.ods.Relationship;

/**
 * Builds channel model data from what the ODS measurement stores at the coordinate: the channel
 * and its stored value, and the standard uncertainty of the channel's model, an instance
 * attribute "model_uncertainty.CHANNEL" (DT_DOUBLE, in a unit) of the measurement or of the
 * nearest instance above it (test id, test, mode, program) that has one. Named by the property
 * com.britenor.ods.uncertainty.model_class.
 */
public class ODSStoredChannelModelDataPopulator implements ODSChannelModelDataPopulator
{
	public static final String MODEL_UNCERTAINTY = "model_uncertainty.";

	@Override
	public MachChannelModelData populateFromDataStore(MachChannelKeyword keyword,
													  MachCoordinateData coordData,
													  MachMediator mediator,
													  ODSDataSetName dataSetName)
	{
		if (coordData == null)
			return null;
		return new MachChannelModelData(keyword, coordData.getValue(keyword), coordData,
										modelUncertainty(keyword, mediator, dataSetName));
	}

	private static MachValue modelUncertainty(MachChannelKeyword keyword, MachMediator mediator,
											  ODSDataSetName dataSetName)
	{
		String name = MODEL_UNCERTAINTY + keyword.getName();
		try {
			InstanceElement ie = dataSetName.getSavedMeasurement();
			while (ie != null) {
				// instance attributes only
				for (String attribute : ie.listAttributes("*", AttrType.from_int(AttrType._INSTATTR_ONLY))) {
					if (!attribute.equals(name))
						continue;
					NameValueUnit nvu = ie.getValue(name);
					if ((nvu.value.flag % 2) == 1
							&& nvu.value.u.discriminator().value() == DataType._DT_DOUBLE)
						return new MachValue.Builder().setDoubleValue(nvu.value.u.doubleVal())
								.setUnit(mediator.getUnitsFactory().getUnit(nvu.unit))
								.setValueSource(MachValueSources.UNCERTAINTY).build();
				}
				ie = ie.getRelatedInstancesByRelationship(Relationship.FATHER, "*").nextOne();
			}
		} catch (AoException e) {
			// no model uncertainty can be read
		}
		return null;
	}
}
