/*
 * Builds the unit catalogue for the Mach units framework from an ODS server's unit model.
 * initialize resets the inherited tables and adds one fixed quantity type for user and ECM keyword
 * units. initializeImpl then runs a joined query for each unit and unit-group element pair linked
 * by a "groups" base relation. Rows whose PrefCode is 1 become units, grouped into quantity types
 * by group name. Other rows with a nonzero DataCode become alias names for the units that share
 * their data code. getUnit invents a placeholder unit for a non-empty name that it does not find.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachQuantityType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractUnitsFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.MachQuantityTypes;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.asam.ods.AggrFunc;
import org.asam.ods.AoSession;
import org.asam.ods.ApplicationAttribute;
import org.asam.ods.ApplicationElement;
import org.asam.ods.ApplicationRelation;
import org.asam.ods.ElemResultSetExt;
import org.asam.ods.JoinType;
import org.asam.ods.NameValueSeqUnitId;
import org.asam.ods.T_LONGLONG;

@I18NResourceBundle(baseName = "ODSBundle")
public class ODSUnitsFactory extends MachAbstractUnitsFactory {
    /**
     * The key is resolved through ODSBundle; {0} takes the unit name.
     */
    @I18NMessage("Unit of measure is missing a quantity type (group): {0}")
    public static final String MISSING_QUANTITY_TYPE = "ODSUnitsFactory.missingQuantityType";
    
    /**
     * Attribute names used both as retrieval items and to match result columns; they are set in
     * initialize before initializeImpl reads them.
     */
    private String unitDataCode;
    private String unitPrefCode;
    
    @Override
    public void initialize(Properties properties, MachMediator mediator) {
        
        // Every call to initialize rebuilds the inherited collections from scratch.
        quantityTypes = new ArrayList<>();
        MachQuantityType quantityType = new MachQuantityType("UserECMUnits", "Non-standard units used for user and ecm keywords", null);
        MachQuantityTypes.QuantityTypeInformation qti = new MachQuantityTypes.QuantityTypeInformation();
        // getUnit looks this type up by the internal name "user_ecm_units" when it makes
        // placeholder units.
        qti.addInternalName("user_ecm_units");
        quantityType.setQuantityTypeInformation(qti);
        quantityTypes.add(quantityType);
        
        unitsTable     = new HashMap<>();
        unitsToInternal = new HashMap<>();
        
        unitDataCode   = "DataCode";
        unitPrefCode   = "PrefCode";
        
        try {
            initializeImpl(ODSLib.getSession(mediator));
        } catch (Exception ex) {
            throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
        }
        
    }
    
    private void initializeImpl(AoSession session) throws Exception {
        // Single-element arrays let the anonymous localResults store results in captured final
        // locals. Each slot ends up holding one column of the answer, and index i is the same row
        // in every column.
        final String [][] description          = new String[1][];
        final String [][] groups               = new String[1][];
        final String [][] units                = new String[1][];
        final String [][] groupDescription     = new String[1][];
        final String [][] primaryUnit          = new String[1][];
        final double [][] offsets              = new double[1][];
        final double [][] factors              = new double[1][];
        final int    [][] datacodes            = new int[1][];
        final short  [][] prefcodes            = new short[1][];
        
        // Every AoUnitGroup element is paired with every AoUnit element, and for each pair only
        // the relations whose base relation is "groups" produce a query.
        ApplicationElement[] unitGroups = session.getApplicationStructure().getElementsByBaseType("AoUnitGroup");
        for(ApplicationElement unitGroup : unitGroups) {
            final T_LONGLONG unitGroupAppId                       = unitGroup.getId();
            ApplicationAttribute unitGroupNameAttr                = unitGroup.getAttributeByBaseName("name");
            // These are application attribute names, not values; they serve as column keys in the
            // query and in the result.
            final String unitGroupName                            = unitGroupNameAttr.getName();
            ApplicationAttribute unitGroupDescriptionAttr         = unitGroup.getAttributeByBaseName("description");
            final String unitGroupDescription                     = unitGroupDescriptionAttr.getName();
            ApplicationElement[] unitElements                     = session.getApplicationStructure().getElementsByBaseType("AoUnit");
            for(ApplicationElement unit : unitElements) {
                final T_LONGLONG unitAppId                            = unit.getId();
                ApplicationAttribute unitNameAttr                     = unit.getAttributeByBaseName("name");
                final String unitName                                 = unitNameAttr.getName();
                ApplicationAttribute unitDescriptionAttr              = unit.getAttributeByBaseName("description");
                final String unitDescription                          = unitDescriptionAttr.getName();
                ApplicationAttribute unitFactorAttr                   = unit.getAttributeByBaseName("factor");
                final String unitFactor                               = unitFactorAttr.getName();
                ApplicationAttribute unitOffsetAttr                   = unit.getAttributeByBaseName("offset");
                final String unitOffset                               = unitOffsetAttr.getName();
                for (ApplicationRelation ar : session.getApplicationStructure().getRelations(unit, unitGroup)) {
                    if(ar.getBaseRelation() == null || !ar.getBaseRelation().getRelationName().equals("groups"))
                        continue;
                        
                    ODSQuery query = new ODSQuery(session) {
                        @Override
                        public void localResults(ElemResultSetExt ers) {
                            // A result set is matched to an element by comparing both halves of
                            // its id.
                            if(ers.aid.low == unitGroupAppId.low && ers.aid.high == unitGroupAppId.high) {
                                for(NameValueSeqUnitId attrVal : ers.values) {
                                    if(attrVal.valName.equals(unitGroupName))
                                        groups[0] = attrVal.value.u.stringVal();
                                    if(attrVal.valName.equals(unitGroupDescription))
                                        groupDescription[0] = attrVal.value.u.stringVal();
                                }
                            }
                            if(ers.aid.low == unitAppId.low && ers.aid.high == unitAppId.high) {
                                for(NameValueSeqUnitId attrVal : ers.values) {
                                    if(attrVal.valName.equals(unitName))
                                        units[0] = attrVal.value.u.stringVal();
                                    if(attrVal.valName.equals(unitOffset))
                                        offsets[0] = attrVal.value.u.doubleVal();
                                    if(attrVal.valName.equals(unitFactor))
                                        factors[0] = attrVal.value.u.doubleVal();
                                    if(attrVal.valName.equals(unitDescription))
                                        description[0] = attrVal.value.u.stringVal();
                                    if(attrVal.valName.equals(unitDataCode))
                                        datacodes[0] = attrVal.value.u.longVal();
                                    if(attrVal.valName.equals(unitPrefCode))
                                        prefcodes[0] = attrVal.value.u.shortVal();
                                }
                            }
                        }
                    };
                    // Unit id (0, 0) is passed for every item.
                    query.addRetrievalItem(AggrFunc.NONE, unitGroupAppId, unitGroupName, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitGroupAppId, unitGroupDescription, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitAppId, unitName, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitAppId, unitDescription, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitAppId, unitFactor, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitAppId, unitOffset, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitAppId, unitDataCode, new T_LONGLONG(0, 0));
                    query.addRetrievalItem(AggrFunc.NONE, unitAppId, unitPrefCode, new T_LONGLONG(0, 0));
                    // Outer join from unit to group over the found relation; ordering by group
                    // name puts each group's rows next to each other, which the type loop below
                    // depends on.
                    query.addJoin(unitAppId, unitGroupAppId, JoinType.JTOUTER, ar.getRelationName());
                    query.addOrdering(unitGroupAppId, unitGroupName, true);
                    query.performQuery();
                    
                    // First pass: data code to names of non-preferred units. For example, rows
                    // "kPa" (PrefCode 1, DataCode 7) and "KPA_ALT" (PrefCode 2, DataCode 7) give 7
                    // -> ["KPA_ALT"], so "kPa" later gets that alias and both names key the same
                    // unit.
                    Map<Integer, List<String>> datacodesToKeywords = new HashMap<>();
                    for(int i=0; i < units[0].length; i++) {
                        // A data code of 0 is treated as having no aliases.
                        if(prefcodes[0][i]!=1 && datacodes[0][i]!=0) {
                            if(datacodesToKeywords.get(datacodes[0][i])==null) {
                                datacodesToKeywords.put(datacodes[0][i], new ArrayList<String>());
                            }
                            datacodesToKeywords.get(datacodes[0][i]).add(units[0][i]);
                        }
                    }
                    
                    // Starts with an empty-named type, so the first preferred row whose group name
                    // is not empty creates a real type.
                    MachQuantityType type = new MachQuantityType("", "", null);
                    MachUnit         mu;
                    for(int i=0; i < groups[0].length; i++) {
                        if(prefcodes[0][i]==1) {
                            // A new type is made only when the group name differs from the one
                            // before, so each run of same-group rows shares one type.
                            if(!type.getName().equals(groups[0][i])) {
                                // A blank group name is rejected, and the message names the unit.
                                if(groups[0][i] == null || groups[0][i].trim().isEmpty())
                                    throw new MachRuntimeException(ODSLib.getMsg(MISSING_QUANTITY_TYPE, units[0][i]));
                                type = new MachQuantityType(groups[0][i], groupDescription[0][i], null);
                                quantityTypes.add(type);
                            }
                            // Bias is offset divided by factor; for example, factor 2 and offset
                            // 10 give bias 5.
                            mu  = new MachUnit.Builder()
                            .setName(units[0][i])
                            .setQuantityType(type)
                            .setBias(offsets[0][i]/factors[0][i])
                            .setFactor(factors[0][i])
                            .setDescription(description[0][i])
                            .setAliases(datacodesToKeywords.get(datacodes[0][i]))
                            .build();
                            // The first unit of a type with factor 1.0 and offset 0.0 becomes its
                            // coherent unit; the two named types take their first unit whatever
                            // its factor.
                            if(type.getCoherentUnit() == null) {
                                if(factors[0][i] == 1.0 && offsets[0][i] == 0.0
                                        || type.getName().equals("Specific Heat Rejection") || type.getName().equals("Radiator Performance")
                                        )
                                    type.setCoherentUnit(mu);
                            }
                            // The unit's name and each of its aliases key the same unit; a later
                            // put under the same key replaces the earlier one.
                            unitsTable.put(mu.getName(), mu);
                            if(datacodesToKeywords.get(datacodes[0][i])!=null) {
                                for(String s : datacodesToKeywords.get(datacodes[0][i])) {
                                    unitsTable.put(s, mu);
                                }
                            }
                            // After each unit of "Miscellaneous", its coherent unit is set again
                            // from the table's "NONE" entry, so the last such call decides it.
                            if(type.getName().equals("Miscellaneous"))
                                type.setCoherentUnit(unitsTable.get("NONE"));
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public MachQuantityType getQuantityTypeForInternal(String internalName) {
        // The match ignores case, and "string" maps to the miscellaneous type; "STRING" becomes
        // "miscellaneous".
        internalName = internalName.toLowerCase();
        if(internalName.equals("string"))
            internalName = "miscellaneous";
        
        return super.getQuantityTypeForInternal(internalName);
    }
    
    @Override
    public MachUnit getUnit(String name) {
        // The name is trimmed and upper-cased before lookup, so " kpa " is looked up as "KPA".
        String cleanName = name.trim().toUpperCase();
        MachUnit unit = super.getUnit(cleanName);
        // An empty name after trimming returns whatever the inherited lookup gave.
        if(unit == null && !cleanName.isEmpty()) {
            MachQuantityType quantityType = getQuantityTypeForInternal("user_ecm_units");
            // The placeholder gets factor 0.0 and bias 0.0 and becomes the user/ECM type's
            // coherent unit, replacing the previous one. It is stored so that the next lookup
            // finds it.
            unit = new MachUnit.Builder().setName(cleanName).setQuantityType(quantityType).setBias(0.0).setFactor(0.0).setDescription("non-standard user ecm unit").build();
            quantityType.setCoherentUnit(unit);
            unitsTable.put(cleanName, unit);
        }
        return unit;
    }
    
}
