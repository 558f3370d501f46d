/*
 * Builds a calculation component that averages one keyword across several existing component
 * calculations, as named in an aggregate expression of the form average(a, b, ...). build resolves
 * each listed name against the supplied component calculations and requires all of them to share
 * one module. It then copies the internal and external mappings of a calculation generated for the
 * aggregate name, and registers itself with the configurator for the external keywords that the
 * first source does not already map, except CN channels. calculate reads the matching keyword from
 * each source and passes the values to MachLib.aggregate. build must run before calculate or
 * getHelpExpression, since both read localComponents and mediator.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachParameterValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.configs.MachConfigurator;
import com.britenor.mach.configs.MachExternalCalculations;
import com.britenor.mach.configs.MachInstanceConfigure;
import com.britenor.mach.configs.module.Module;
import com.britenor.mach.configs.module_components.ModuleComponents;
import com.britenor.mach.configs.module_components.NameSet;
import com.britenor.mach.configs.uut.Aggregate;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachAggregateComponentCalculations extends MachGenericComponentCalculations {

    @I18NMessage("Aggregate sources are not compatable: {0} {1}")
    public static final String AGGREGATE_MISMATCH = "aggregate_mismatch";
    @I18NMessage("Did not locate aggregrate source component: {0}")
    public static final String NO_AGGREGATE_SOURCE = "aggregate.no_source";
    @I18NMessage("Did not locate module object: {0}")
    public static final String NO_AGGREGATE_MODULE = "aggregate.no_module";
    @I18NMessage("Did not find moduleComponents for: {0}")
    public static final String NO_MODULE_COMPONENT = "aggregate.no_module_component";
    @I18NMessage("Equation for aggregate {0} was invalid: {1}")
    public static final String INVALID_EXPRESSION = "aggregate.invalid_expression";
    @I18NMessage("Aggregate type for aggregate {0} was invalid. Equation \"{1}\" references an unknown aggregate type {2}")
    public static final String BAD_AGGREGATE_TYPE = "aggregate.bad_aggregate_type";

    
    public static final String AGGREGATE_APPENDED_NAME = "Aggregate";
    /**
     * Used to strip the suffix from sources that are themselves aggregates, so a component named
     * "FanAggregate" matches the listed name "Fan".
     */
    public static final int AGGREGATE_APPENDED_NAME_LENGTH =  AGGREGATE_APPENDED_NAME.length();

    /**
     * Sources in the order they appear in the expression. Index 0 is the base component that
     * supplies the module and the external mappings to exclude. The array is filled by build.
     */
    private MachComponentCalculations[] localComponents;

    /**
     * Returns false after logging a SEVERE message when the expression has no "(", the type is not
     * "average", a listed source is not found, or the sources belong to different modules.
     */
    public boolean build(final Aggregate aggregate, final MachMediator mediator,
	    final MachInstanceConfigure mic, final List<Module> modules, final List<ModuleComponents> uutModuleComponents,
	    final List<MachComponentCalculations> componentCalculations,
	    MachConfigurator configurator) {
	// Set before any validation because every failure path below logs through mediator.
	this.mediator = mediator;
	final String aggregateName = aggregate.getName();
	final String longAggregateName = aggregateName + AGGREGATE_APPENDED_NAME;
	setComponentName(longAggregateName);
	// expected form: average(component, component, ...)
	String expression = aggregate.getExpression();

	// Only the first "(" is used. The code below drops the expression's last character without
	// checking it, so "average(a, b)" gives the type "average" and the list "a, b".
	int positionParen = expression.indexOf("(");
	if (positionParen < 0) {
	    mediator.logMsg(Level.SEVERE, INVALID_EXPRESSION, aggregate.getName(), expression);
	    return false;
	}
	String aggregationType = expression.substring(0, positionParen).trim();
	if (!aggregationType.equals("average")) {
	    mediator.logMsg(Level.SEVERE, BAD_AGGREGATE_TYPE, aggregate.getName(), expression, aggregationType);
	    return false;
	}

	String list = expression.substring(positionParen + 1, expression.length() - 1);
	// Splits on commas together with any spaces around them, so "a ,b,  c" gives a, b and c.
	String[] aggregateComponents = list.split(" *, *");

	if( aggregateComponents.length == 0 ) return false;

	localComponents = new MachComponentCalculations[aggregateComponents.length];
	String moduleName = null;
	int i = 0;
	for (final String aggregateComponent : aggregateComponents) {
	    final String name = aggregateComponent.trim();

	    boolean found = false;
	    // The first calculation whose name matches wins. A trailing "Aggregate" is removed from a
	    // candidate's name before the comparison, so an aggregate can average other aggregates.
	    for (MachComponentCalculations mcc : componentCalculations) {

		String mccComponentName = mcc.getComponentName();
		if( mccComponentName.endsWith(AGGREGATE_APPENDED_NAME)) {
		    mccComponentName = mccComponentName.substring(0, mccComponentName.length() - AGGREGATE_APPENDED_NAME_LENGTH);
		}
		
		if( ! mccComponentName.equals(name)) continue;
		
		localComponents[i] = mcc;
		// The first source fixes the aggregate's module. Each later source must report the same
		// module name, or build fails with AGGREGATE_MISMATCH.
		if (i == 0) {
		    moduleName = mcc.getModule();
		    this.setModule(moduleName);
		} else {
		    if (!moduleName.equals(mcc.getModule())) {
			mediator.logMsg(Level.SEVERE, AGGREGATE_MISMATCH, moduleName, mcc.getModule());
			return false;
		    }
		}
		found = true;
		break;  // found what we are looking for
	    }

	    if (!found) {
		mediator.logMsg(Level.SEVERE, NO_AGGREGATE_SOURCE, name);
		return false;
	    }
	    i++;
	}

	final MachComponentCalculations baseComponent = localComponents[0];
	// The generator is given its own MachExternalCalculations. The configurator's shared instance
	// is changed only by the registration loop at the end of build.
	final MachExternalCalculations dummyExternalCalculations = new MachExternalCalculations(mediator);
	final MachComponentCalculations mcc = configurator.getGenerator().generateComponentCalculations(
		longAggregateName, baseComponent.getModule(), uutModuleComponents, dummyExternalCalculations, true);

	// Internal keywords are indexed by their names, built from the same mapping that is adopted
	// here.
	this.setInternalMappings(mcc.getInternalMappings());
	final Map<String, MachInternalKeyword> intKeys = new HashMap<String, MachInternalKeyword>();
	for (final MachInternalKeyword mik : mcc.getInternalMappings().keySet()) {
	    intKeys.put(mik.getName(), mik);
	}
	this.setInternalKeywords(intKeys);

	this.setExternalMappings(mcc.getExternalMappings());

	// This key set comes from the adopted external mappings. By the Map key-set contract, removing
	// keys here also removes those entries from the mapping.
	final Set<MachKeyword> keywords = getExternalMappings().keySet();
	// drop the keywords already mapped by the first source component
	keywords.removeAll(localComponents[0].getExternalMappings().keySet());

	// Find the base module
	Module module = null;
	// The base module is looked up by name. If no module matches, module stays null,
	// findAllNameSets returns an empty list, and every remaining keyword is registered.
	for (final Module m : configurator.getModules()) {
	    if (m.getName().equals(baseComponent.getModule())) {
		module = m;
		break;
	    }
	}

	// Collects the channel name sets from the base module and from each module in its base-module
	// chain.
	final List<NameSet> channels = findAllNameSets(aggregateName, module, configurator);

	// register for all remaining external keywords except those of CN channels
	for (final MachKeyword mk : keywords) {
	    // Channels with no name type are ignored. If several channels convert to the same keyword
	    // name, the last one decides, and a CN type blocks registration.
	    boolean add = true;
	    for (final NameSet ns : channels) {
		if( ns.getNameType() == null ) continue;
		if (mic.convertExternalNameToKeyword(longAggregateName, ns.getExternalName()).equals(mk.getName())) {
		    add = !ns.getNameType().equals("CN");
		}
	    }
	    if (add) {
		configurator.getExternalCalculations().addCalculation(mk, this);
	    }
	}
	
	return true;
    }

    // Find all the name sets, traverse the modules
    private List<NameSet> findAllNameSets(final String aggregateName, Module module,
	    MachConfigurator configurator) {
	final List<NameSet> channels = new ArrayList<NameSet>();
	// The walk stops when findModule returns null for a module's base space and name. The
	// components found for every module visited are dereferenced without a null check.
	while (module != null) {
	    final ModuleComponents mmccs = configurator.findModuleComponents(aggregateName, module);
	    channels.addAll(mmccs.getChannels());
	    module = configurator.findModule(module.getBaseModuleSpace(), module.getBaseModuleName());
	}
	return channels;
    }

    /**
     * Expressions are not applied to aggregates.
     */
    @Override
    public void setExpressions(final Map<MachKeyword, MachAnalysisExpression> expressions) {
    }

    /**
     * Finds this aggregate's internal keyword, then takes from each source the first internal
     * keyword with the same comparison name. Parameter values end the loop early and are returned
     * as they are. Other values are converted to the unit of the first non-null value and
     * averaged.
     */
    @Override
    public MachKeywordValue calculate(final MachInternalKeyword keyword, final MachCoordinateData mcd) {

	MachInternalKeyword baseInternalKeyword = findInternalKeyword(keyword);
	
	if (baseInternalKeyword == null)
	    return null;

	String baseInternalName = getComparisonName(baseInternalKeyword);

	// are any of the aggregates partially aggregated?
	boolean partial = false;

	// A source with no numeric value adds a null entry. A source with no matching keyword adds
	// nothing.
	final List<Double> values = new ArrayList<Double>();
	MachUnit units = null;
	List<String> names = new ArrayList<String>();

	for (final MachComponentCalculations mcc : localComponents) {
	    for (final MachInternalKeyword mik : mcc.getInternalMappings().keySet()) {
		if (!getComparisonName(mik).equals(baseInternalName)) {
		    continue;
		}
		final MachKeywordValue mkv = mcd.getValue(mik);
		mediator.getMachDiagnose().addKeyword(mkv);
			
		names.add(mkv.getKeyword().getName());
				
		// continue moves to the next internal keyword of the same source, not to the next source.
		// A later key in that source with the same comparison name can still add a value.
		if (mkv.getValue() == null || mkv.getValue().getDoubleValue() == null) {
		    values.add(null);
		    continue;
		} else {
		    // The first source with a non-null parameter value supplies the result unchanged.
		    if (mkv instanceof MachParameterValue)  {
			return mkv;  // parameters are not aggregated, just pick one
		    }
		    // The flag is set if any source value is itself partially aggregated, and is passed to
		    // MachLib.aggregate.
		    if (mkv.getValue().getValueSource() == MachValueSources.PARTIALLY_AGGREGATED) {
			partial = true;
		    }
		    if (units == null) {
			units = mkv.getValue().getUnit();
		    }
		    // The value is converted only when its unit object differs from the target unit. The
		    // target unit is fixed by the first non-null value, and the arguments are passed to
		    // MachLib.convert in the order target, source, value.
		    double convertedValue = units == mkv.getValue().getUnit() ? mkv.getValue().getDoubleValue() :
            		MachLib.convert(units, mkv.getValue().getUnit(), mkv.getValue().getDoubleValue());
		    
		    values.add(convertedValue);
		}
		break;
	    }
	}
	// If every value is null, units stays null when passed to MachLib.aggregate.
	final MachKeywordValue mkv = MachLib.aggregate(values, keyword, units, partial);
	mediator.getMachDiagnose().addKeyword(mkv, names.toArray( new String[ names.size()]));
	
	return mkv;
    }

    /**
     * Without a port, only the last name is used. With port P1 and last name T, the result is P1,
     * then the mediator's separator, then T.
     */
    private String getComparisonName(final MachInternalKeyword mik) {
	return mik.getPortName() == null ? mik.getLastName() : mik.getPortName() + mediator.getInternalNameSeparator()
		+ mik.getLastName();
    }
    
    /**
     * Returns the external keyword that each source maps to the internal keyword matching the
     * given one. Sources with no matching key add nothing, and a match that has no mapping is
     * reported on standard error.
     */
    public List<MachKeyword> getHelpExpression(final MachInternalKeyword baseInternalKeyword) {

	String baseInternalName = getComparisonName(baseInternalKeyword);
	List<MachKeyword> names = new ArrayList<MachKeyword>();
	
	for (final MachComponentCalculations mcc : localComponents) {
	    
	    for (final MachInternalKeyword mik : mcc.getInternalMappings().keySet()) {
		if (!getComparisonName(mik).equals(baseInternalName)) {
		    continue;
		}
		
		MachKeyword mk = mcc.getInternalMappings().get(mik);
		if( mk != null ) {
		    names.add(mk);
		} else {
		    System.err.println( "No aggregated keyword: " + mik.getName());
		}
		break;
	    }	    
	}
	
	return names;
    }

    @Override
    public boolean isAggregator() {
	return true;
    }

}
