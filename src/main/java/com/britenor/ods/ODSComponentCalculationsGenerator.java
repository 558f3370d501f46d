/*
 * Clones configured component calculations for a logger-specific channel, so a calculation that
 * reads a base channel also gets a copy bound to that channel's '~' logger variant.
 * generateComponentCalculations finds the logger-free parent keyword and, for every configured
 * component whose external mappings contain it, calls generateNewComponent. That method copies the
 * component under a name with the logger tail appended, and the helper methods rebuild internal
 * keywords, mappings, expressions and ports so each belongs to the new component, with mapped
 * channels replaced by their logger variants looked up through the channel factory.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.calcs.MachGenericComponentCalculations;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.calcs.MachPortType;
import com.britenor.mach.configs.MachComponentCalculationsGenerator;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ODSComponentCalculationsGenerator extends
		MachComponentCalculationsGenerator
{
	public List<MachComponentCalculations> generateComponentCalculations(MachMediator mediator,
																		 MachKeyword keyword,
																		 Map<MachKeyword,
																		 List<MachComponentCalculations>> externalCalculations)
	{
		List<MachComponentCalculations> list = new ArrayList<MachComponentCalculations>();
		// Any other keyword type yields an empty list.
		if (keyword instanceof ODSChannelKeyword)
		{
			// The parent name drops the logger tail, so matching below is against the logger-free
			// keyword.
			MachKeyword mk = mediator.getChannelFactory().getKeyword(((ODSChannelKeyword)keyword).getParentName());
			//use the external mappings to see if anything uses this keyword and generate one for each entry
			for (MachComponentCalculations mcc : mediator.getConfigurator().getComponentCalculations())
				if (mcc.getExternalMappings().containsKey(mk))
				{
					// Matching components must be MachGenericComponentCalculations, since their
					// expressions and revision are read through that cast.
					MachComponentCalculations newMcc =
						generateNewComponent(mediator,
											 (ODSChannelKeyword)keyword,
											 ((MachGenericComponentCalculations)mcc).getExpressions(),
											 mcc.getComponentName(),
											 mcc.getInternalKeywords(),
											 mcc.getInternalMappings(),
											 mcc.getExternalMappings(),
											 mcc.getPorts(),
											 mcc.getModule(),
											 ((MachGenericComponentCalculations)mcc).getRevision());
					
					// null means a copy for this logger already exists, so repeated calls never
					// add it twice.
					if (newMcc != null)
						list.add(newMcc);
				}
		}
		return list;
	}
	
	private static MachComponentCalculations generateNewComponent(MachMediator mediator,
																  ODSChannelKeyword keyword,
																  Map<MachKeyword, MachAnalysisExpression> oldExpressions,
																  String oldComponentName,
																  Map<String, MachInternalKeyword> oldInternalKeywords,
																  Map<MachInternalKeyword, MachKeyword> oldInternalMappings,
																  Map<MachKeyword, MachInternalKeyword> oldExternalMappings,
																  List<MachPort> oldPorts,
																  String oldModule,
																  int oldRevision)
	{
		// Example: component 'Comp' and logger '~L2' give 'Comp~L2'; if the configurator already
		// finds that name, no copy is made.
		String newComponentName = oldComponentName + keyword.getLoggerName();
		if (mediator.getConfigurator().findMCC(newComponentName) != null)
			return null;
		
		MachGenericComponentCalculations mcc = new MachGenericComponentCalculations();
		mcc.initialize(mediator);
		mcc.setRevision(oldRevision);
		mcc.setModule(oldModule);
		// The name must be set before the ports are built, because each new port type reads it
		// back through mcc.getComponentName().
		mcc.setComponentName(newComponentName);
		mcc.setInternalKeywords(getInternalKeywords(mediator, newComponentName, oldInternalKeywords));
		mcc.setInternalMappings(getInternalMappings(mediator, newComponentName, oldInternalMappings, keyword.getLoggerName()));
		mcc.setExternalMappings(getExternalMappings(mediator, newComponentName, oldExternalMappings, keyword.getLoggerName()));
		mcc.setExpressions(getExpressions(mediator, newComponentName, oldExpressions, keyword.getLoggerName(), mcc));
		List<MachPort> newPorts = new ArrayList<MachPort>();
		for (MachPort mp : oldPorts)
		{
			MachPort newPort = new MachPort();
			newPort.initialize(mediator);
			// Each port type is re-created by reflection from the old port type's class name and
			// populated with the old type value, the new component name and the port name, so no
			// port type object is shared with the original.
			MachPortType mpt = (MachPortType)MachLib.constructObject(mp.getPortType().getClass().getName());
			mpt.initialize(mediator);
			mpt.populate(mp.getPortType().getPortType(),
						 mcc.getComponentName(),
						 mp.getName());
			// The new port keeps the old name, direction and inheritance policies but belongs to
			// the new component.
			newPort.populate(mp.getName(),
							 mp.getDirection(),
							 mpt,
							 mcc,
							 mp.getInheritancePolicies());
			newPorts.add(newPort);
		}
		mcc.setPorts(newPorts);
		return mcc;
	}
	
	private static Map<String, MachInternalKeyword> getInternalKeywords(MachMediator mediator,
																		String componentName,
																		Map<String,
																		MachInternalKeyword> oldInternalKeywords)
	{
		Map<String, MachInternalKeyword> internalKeywords = new HashMap<String, MachInternalKeyword>();
		// Map keys stay the same, so lookups by internal name work on the copy; only the component
		// in each keyword changes.
		for (String mikName : oldInternalKeywords.keySet())
		{
			MachInternalKeyword mik = oldInternalKeywords.get(mikName);
			internalKeywords.put(mikName,
								 new MachInternalKeyword(componentName,
														 mik.getName2(),
														 mik.getName3(),
														 mik.getDescription(),
														 mik.getQuantityType(),
														 mediator,
														 mik.getAccess()));
		}
		
		return internalKeywords;
	}
	
	private static Map<MachInternalKeyword, MachKeyword> getInternalMappings(MachMediator mediator,
																			 String componentName,
																			 Map<MachInternalKeyword, MachKeyword> oldInternalMappings,
																			 String loggerName)
	{
		Map<MachInternalKeyword, MachKeyword> internalMappings = new HashMap<MachInternalKeyword, MachKeyword>();
		for (MachInternalKeyword oldMik : oldInternalMappings.keySet())
		{
			MachInternalKeyword mik = new MachInternalKeyword(componentName,
															  oldMik.getName2(),
															  oldMik.getName3(),
															  oldMik.getDescription(),
															  oldMik.getQuantityType(),
															  mediator,
															  oldMik.getAccess());
			// The mapped channel becomes its logger variant: old keyword 'N1' with logger '~L2' is
			// looked up as 'N1~L2'.
			MachKeyword mk = mediator.getChannelFactory().getKeyword(oldInternalMappings.get(oldMik).getName() + loggerName);
			internalMappings.put(mik, mk);
		}
		
		return internalMappings;
	}
	
	private static Map<MachKeyword, MachInternalKeyword> getExternalMappings(MachMediator mediator,
																			 String componentName,
																			 Map<MachKeyword, MachInternalKeyword> oldExternalMappings,
																			 String loggerName)
	{
		Map<MachKeyword, MachInternalKeyword> externalMappings = new HashMap<MachKeyword, MachInternalKeyword>();
		for (MachKeyword oldMk : oldExternalMappings.keySet())
		{
			MachInternalKeyword oldMik = oldExternalMappings.get(oldMk);
			MachInternalKeyword mik = new MachInternalKeyword(componentName,
															  oldMik.getName2(),
															  oldMik.getName3(),
															  oldMik.getDescription(),
															  oldMik.getQuantityType(),
															  mediator,
															  oldMik.getAccess());
			// The same swap on the key side: the copy reads the logger variant of each external
			// channel, mapped to a rebuilt internal keyword.
			MachKeyword mk = mediator.getChannelFactory().getKeyword(oldMk.getName() + loggerName);
			externalMappings.put(mk, mik);
		}
		
		return externalMappings;
	}
	
	private static Map<MachKeyword, MachAnalysisExpression> getExpressions(MachMediator mediator,
																		   String componentName,
																		   Map<MachKeyword, MachAnalysisExpression> oldExpressions,
																		   String loggerName,
																		   MachComponentCalculations mcc)
	{
		Map<MachKeyword, MachAnalysisExpression> expressions = new HashMap<MachKeyword, MachAnalysisExpression>();
		for (MachKeyword mk : oldExpressions.keySet())
		{
			// Expression keys must be internal keywords for this cast; each is rebuilt under the
			// new component name like the other maps.
			MachInternalKeyword oldMik = (MachInternalKeyword)mk;
			MachInternalKeyword mik = new MachInternalKeyword(componentName,
															  oldMik.getName2(),
															  oldMik.getName3(),
															  oldMik.getDescription(),
															  oldMik.getQuantityType(),
															  mediator,
															  oldMik.getAccess());
			MachAnalysisExpression oldMae = oldExpressions.get(mk);
			MachAnalysisExpression mae = new MachAnalysisExpression();
			// Expression text, units and target keyword are copied unchanged; only the owning
			// component becomes the new mcc.
			mae.setExpression(oldMae.getExpressionString(),
							  oldMae.getUnits(),
							  oldMae.getKeyword(),
							  mediator,
							  mcc);
			//internal keywords are stored as keys of the expression map
			expressions.put(mik, mae);
		}
		
		return expressions;
	}
}
