/*
 * Builds the parameter keyword table from ODS quantity definitions, and serves keyword lookups and
 * listings from it. initialize needs an ODS session already stored in the mediator. For each
 * quantity and unit element joined by a default_unit relation, it runs one query whose callback
 * fills row-aligned arrays of names, descriptions, data codes, preference codes and unit names.
 * Rows with preference code 1 become keywords. Other rows with a non-zero data code become aliases
 * of the keyword with the same data code. getKeyword normalises a name before looking it up in the
 * table filled here.
 */
package com.britenor.ods;

import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachParameterClassification;
import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachAbstractParameterFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMParameterKeyword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.asam.ods.AggrFunc;
import org.asam.ods.AoSession;
import org.asam.ods.ApplicationAttribute;
import org.asam.ods.ApplicationElement;
import org.asam.ods.ApplicationRelation;
import org.asam.ods.ElemResultSetExt;
import org.asam.ods.JoinType;
import org.asam.ods.NameValueSeqUnitId;
import org.asam.ods.SelOpcode;
import org.asam.ods.SelOperator;
import org.asam.ods.T_LONGLONG;

/**
 * <p>
 * All members of this class passed to the user should be
 * <code>MachParameterKeyword</code>s.
 * </p>
 */
public class ODSParameterFactory extends MachAbstractParameterFactory {

    @Override
    public void initialize(Properties properties, MachMediator mediator) {
        // The parent initialization runs before any ODS work, and getKeyword later relies on the
        // mediator field it keeps.
        super.initialize(properties, mediator);
        AoSession session = null;
        try {
            // Query results are collected through single-element arrays filled in by the query callback.
            session = ODSLib.getSession(mediator);
            final String quantityDataCode = "DataCode";
            final String quantityPrefCode = "PrefCode";
            final String channelType = "ChannelType";
            String[] channelTypes = {"A","P"};
            // Each one-element array lets the anonymous callback below replace a whole column,
            // since locals it captures must be final.
            final String[][] keywords = new String[1][];
            final String[][] descriptions = new String[1][];
            final int[][] datacodes = new int[1][];
            final short[][] prefcodes = new short[1][];
            final String[][] units = new String[1][];
            for (ApplicationElement quantity : session.getApplicationStructure().getElementsByBaseType("AoQuantity")) {
                final T_LONGLONG quantityId = quantity.getId();
                // The name and description attributes are found by base name, because the
                // application model may give them other names. The resulting application names are
                // what the query requests and what the callback matches.
                ApplicationAttribute quantityNameAttr = quantity.getAttributeByBaseName("name");
                final String quantityName = quantityNameAttr.getName();
                ApplicationAttribute quantityDescriptionAttr = quantity.getAttributeByBaseName("description");
                final String quantityDescription = quantityDescriptionAttr.getName();
                for (ApplicationElement unit : session.getApplicationStructure().getElementsByBaseType("AoUnit")) {
                    final T_LONGLONG unitId = unit.getId();
                    ApplicationAttribute unitNameAttr = unit.getAttributeByBaseName("name");
                    final String unitName = unitNameAttr.getName();
                    for (ApplicationRelation ar : session.getApplicationStructure().getRelations(quantity, unit)) {
                        // Relations with no base relation are skipped before getRelationName is
                        // read, and only default_unit relations lead to a query.
                        if (ar.getBaseRelation() == null) {
                            continue;
                        }
                        if (!ar.getBaseRelation().getRelationName().equals("default_unit")) {
                            continue;
                        }
                        ODSQuery query = new ODSQuery(session) {

                            @Override
                            public void localResults(ElemResultSetExt ers) {

                                // A result set is matched to the quantity or unit element by
                                // comparing both halves of its aid. Each matching column replaces
                                // the captured array, so index i refers to the same row in every
                                // array.
                                if (ers.aid.low == quantityId.low && ers.aid.high == quantityId.high) {
                                    for (NameValueSeqUnitId attrVal : ers.values) {
                                        if (attrVal.valName.equals(quantityName)) {
                                            keywords[0] = attrVal.value.u.stringVal();
                                        }
                                        if (attrVal.valName.equals(quantityDescription)) {
                                            descriptions[0] = attrVal.value.u.stringVal();
                                        }
                                        if (attrVal.valName.equals(quantityDataCode)) {
                                            datacodes[0] = attrVal.value.u.longVal();
                                        }
                                        if (attrVal.valName.equals(quantityPrefCode)) {
                                            prefcodes[0] = attrVal.value.u.shortVal();
                                        }
                                    }
                                }

                                if (ers.aid.low == unitId.low && ers.aid.high == unitId.high) {
                                    for (NameValueSeqUnitId attrVal : ers.values) {
                                        if (attrVal.valName.equals(unitName)) {
                                            units[0] = attrVal.value.u.stringVal();
                                        }
                                    }
                                }
                            }
                        };
                        query.addRetrievalItem(AggrFunc.NONE, quantityId, quantityName, new T_LONGLONG(0, 0));
                        query.addRetrievalItem(AggrFunc.NONE, quantityId, quantityDescription, new T_LONGLONG(0, 0));
                        query.addRetrievalItem(AggrFunc.NONE, quantityId, quantityDataCode, new T_LONGLONG(0, 0));
                        query.addRetrievalItem(AggrFunc.NONE, quantityId, quantityPrefCode, new T_LONGLONG(0, 0));
                        query.addRetrievalItem(AggrFunc.NONE, unitId, unitName, new T_LONGLONG(0, 0));
                        // The flag puts OR between conditions but not before the first, so
                        // {"A","P"} gives ChannelType = A, OR, ChannelType = P.
                        boolean comma=false;
                        for (String s : channelTypes) {
                            if (comma) {
                                query.addCondition(SelOperator.OR);
                            }
                            query.addCondition(quantityId, channelType, new T_LONGLONG(0, 0), SelOpcode.CI_EQ, (short) 15, s);
                            comma=true;
                        }
                        // The quantity and unit elements are joined as an outer join through the
                        // default_unit relation found above.
                        query.addJoin(quantityId, unitId, JoinType.JTOUTER, ar.getRelationName());
                        query.performQuery();
                        Map<Integer, List<String>> datacodesToKeywords = new HashMap<Integer, List<String>>();
                        // The code below reads the arrays the callback filled, all indexed by row.
                        // For example, row 0 "RPM" (prefcode 1, datacode 7) and row 1 "ENG_RPM"
                        // (prefcode 2, datacode 7) give the map {7: [ENG_RPM]}.
                        for (int i = 0; i < keywords[0].length; i++) {
                            // Preferred rows and rows with data code 0 never become aliases.
                            if (prefcodes[0][i] == 1 || datacodes[0][i] == 0) {
                                continue;
                            }
                            if (datacodesToKeywords.get(datacodes[0][i]) == null) {
                                datacodesToKeywords.put(datacodes[0][i], new ArrayList<String>());
                            }
                            datacodesToKeywords.get(datacodes[0][i]).add(keywords[0][i]);
                        }
                        // Only preferred rows (prefcode 1) become keywords. Their aliases are the
                        // other rows that share their data code.
                        for (int i = 0; i < keywords[0].length; i++) {
                            if (prefcodes[0][i] != 1) {
                                continue;
                            }
                            MachParameterKeyword mpk = null;
                            MachAttributes attributes = new MachAttributes(this.getAvailableAttributes());
                            // The row's unit name is resolved through the mediator's units
                            // factory. The unit becomes the default_english_unit attribute and
                            // supplies the keyword's quantity type.
                            MachUnit defaultEnglishUnit = mediator.getUnitsFactory().getUnit(units[0][i]);
                            attributes.addAttribute("default_english_unit", defaultEnglishUnit);
                            mpk = new MachParameterKeyword.Builder()
                                    .setName(keywords[0][i])
                                    .setDescription(descriptions[0][i])
                                    .setClassification(new MachParameterClassification("",""))
                                    .setQuantityType(defaultEnglishUnit.getQuantityType())
                                    .setAttributes(attributes)
                                    .setAliases(datacodesToKeywords.get(datacodes[0][i]))
                                    .build();
                            if (mpk != null) {
                                // The keyword is stored under its own name and under each alias,
                                // so in the example both "RPM" and "ENG_RPM" look up the same
                                // keyword object.
                                parametersTable.put(keywords[0][i], mpk);
                                if (datacodesToKeywords.get(datacodes[0][i]) != null) {
                                    for (String s : datacodesToKeywords.get(datacodes[0][i])) {
                                        parametersTable.put(s, mpk);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // On any failure the stored connection is closed through ODSLib.closeSession. The
            // error is then rethrown with the text from ODSLib.odsMessage.
            ODSLib.closeSession(session, mediator);
            throw new MachRuntimeException(ODSLib.odsMessage(ex), ex);
        }
    }

    public List<MachParameterKeyword> search(String searchString) {
        return null;
    }

    public List<MachParameterKeyword> getAllKeywords() {
        Collection<MachParameterKeyword> parameters = parametersTable.values();
        List<MachParameterKeyword> keywords = new ArrayList<MachParameterKeyword>(parameters.size());
        for (MachParameterKeyword mck : parameters) {
            keywords.add(mck);
        }
        // Sorting uses the natural ordering of MachParameterKeyword on a new list, so the table
        // itself is not reordered.
        Collections.sort(keywords);
        return keywords;
    }

    @Override
    public MachParameterKeyword getKeyword(String parameterName) {
        // parseName splits the trimmed name into two parts. The first is the keyword to look up
        // and the second is handed to PAMParameterKeyword.
        String[] parts = PAMParameterKeyword.parseName(parameterName.trim());
        // Treat '\' characters as '/' characters
        parts[0] = parts[0].replace("\\", "/");
        // Treat '~' characters as '-' characters in ODS keywords
        parts[0] = parts[0].replace("~", "-");
        // After the replacements, "A\B~C" is looked up as "A/B-C".
        MachParameterKeyword pKeyword = super.getKeyword(parts[0]);
        // A name absent from the table yields null rather than an exception.
        if (pKeyword == null) {
            return null;
        }
        return new PAMParameterKeyword(pKeyword, parts[1], mediator);
    }
}
