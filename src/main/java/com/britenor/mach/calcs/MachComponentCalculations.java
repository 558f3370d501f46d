/*
 * Contract for per-component calculations: naming, keyword mappings, ports, expressions, and
 * coherent-unit value lookup. The base implementation expects initialize first, then keyword and
 * port setup, then initializePorts and value lookups against a MachCoordinateData.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;

import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Component-specific calculations are stored and processed with this interface.
 */
public interface MachComponentCalculations {

    void initialize(MachMediator mediator);

    String getModule();

    void setModule(String module);

    String getComponentName();

    void setComponentName(String componentName);

    void setExpressions(Map<MachKeyword, MachAnalysisExpression> expressions);

    Map<MachKeyword, MachAnalysisExpression> getExpressions();

    void setRevision(int revision);

    /**
     * Computes the value of one internal keyword for the given coordinate data.
     */
    MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd);

    Map<MachInternalKeyword, MachKeyword> getInternalMappings();

    void setInternalMappings(Map<MachInternalKeyword, MachKeyword> internalMappings);

    void setPorts(List<MachPort> ports);

    List<MachPort> getPorts();

    /**
     * In the base implementation, returns null and logs when no port has the name.
     */
    MachPort findPort(String portName);

    /**
     * In the base implementation, the keywords are re-keyed by name with the prefix, component
     * name and separator removed.
     */
    void updateInternalKeywords(Set<MachInternalKeyword> machInternalKeywords);

    /**
     * Takes the short name, after the prefix has been removed.
     */
    MachInternalKeyword getInternalKeyword(String internalName);
    
    void setExternalMappings(Map<MachKeyword, MachInternalKeyword> externalMappings);

    Map<MachKeyword, MachInternalKeyword> getExternalMappings();

    void refreshPorts();

    Map<String, MachInternalKeyword> getInternalKeywords();

    void setInternalKeywords(Map<String, MachInternalKeyword> internalKeywords);

    Double getCoherentValue(String internalKeywordBase, MachCoordinateData mcd);

    Double getCoherentValue(String internalKeywordBase, MachCoordinateData mcd, MachKeyword caller);
    
    MachAnalysisExpression getExpression(MachKeyword keyword);

    MachKeywordValue tryExpressions(MachInternalKeyword keyword, MachCoordinateData mcd);

    /**
     * Initializes this component's ports; the base implementation ignores the return value when it
     * calls this for another component.
     */
    boolean initializePorts(MachCoordinateData mcd, List<String> notes);

    /**
     * Flag key marking that initializePorts was started for this component.
     */
    String getDummyPortName();

    /**
     * Stored value first, otherwise an attempt through the keyword's port.
     */
    Double getCoherentValue(MachKeyword requiredKeyword, MachCoordinateData mcd, MachKeyword caller, List<String> notes);

	boolean isAggregator();
}
