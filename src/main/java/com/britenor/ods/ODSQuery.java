/*
 * Gathers the parts of an ASAM ODS extended query (selected attributes, conditions, joins,
 * ordering and grouping) in lists, then copies them into a QueryStructureExt and runs it through
 * the session's ApplElemAccess. Callers make all their add calls before performQuery. The lists
 * are never cleared, so a second performQuery sends everything added so far again. Each element
 * result set in the answer is handed to the subclass's localResults, which is the only part a
 * concrete query supplies, often as an anonymous class.
 */
package com.britenor.ods;

import java.util.ArrayList;
import java.util.List;

import org.asam.ods.AIDName;
import org.asam.ods.AIDNameUnitId;
import org.asam.ods.AggrFunc;
import org.asam.ods.AoSession;
import org.asam.ods.ApplElemAccess;
import org.asam.ods.ElemResultSetExt;
import org.asam.ods.JoinDef;
import org.asam.ods.JoinType;
import org.asam.ods.QueryStructureExt;
import org.asam.ods.ResultSetExt;
import org.asam.ods.SelAIDNameUnitId;
import org.asam.ods.SelItem;
import org.asam.ods.SelOpcode;
import org.asam.ods.SelOperator;
import org.asam.ods.SelOrder;
import org.asam.ods.SelValueExt;
import org.asam.ods.TS_Union;
import org.asam.ods.TS_Value;
import org.asam.ods.T_LONGLONG;

public abstract class ODSQuery {

    /**
     * Fetched once in the constructor; every performQuery goes through it.
     */
    private ApplElemAccess     aea;
    private List<SelAIDNameUnitId> retrievalItems;
    private List<SelItem>      conditions;
    private List<JoinDef>      joins;
    private List<SelOrder>     ordering;
    private List<AIDName>      grouping;
    /**
     * Holds the answer of the latest performQuery and is replaced by each call.
     */
    private ResultSetExt  [] results;

    public ODSQuery(AoSession session) throws Exception {
        aea               = session.getApplElemAccess();
        retrievalItems    = new ArrayList<>();
        conditions        = new ArrayList<>();
        joins             = new ArrayList<>();
        ordering          = new ArrayList<>();
        grouping          = new ArrayList<>();
    }
    
    /**
     * The attribute is addressed by application element id plus attribute name, and unit is stored
     * as the unitId; the units factory passes T_LONGLONG(0, 0) here.
     */
    public void addRetrievalItem(AggrFunc aggregate, T_LONGLONG id, String name, T_LONGLONG unit) {
        SelAIDNameUnitId s = new SelAIDNameUnitId();
        s.aggregate = aggregate;
        s.attr      = new AIDName(id, name);
        s.unitId    = unit;
        retrievalItems.add(s);
    }
    
    /**
     * The three public overloads differ only in which TS_Union branch carries the value: a String
     * goes in stringVal, a T_LONGLONG in longlongVal and an int in longVal.
     */
    public void addCondition(T_LONGLONG id, String name, T_LONGLONG unit, SelOpcode operation, short flag, String value) {
        TS_Union union = new TS_Union();
        union.stringVal(value);
        addCondition(id, name, unit, operation, flag, union);
    }
    
    public void addCondition(T_LONGLONG id, String name, T_LONGLONG unit, SelOpcode operation, short flag, T_LONGLONG value) {
        TS_Union union = new TS_Union();
        union.longlongVal(value);
        addCondition(id, name, unit, operation, flag, union);
    }

    public void addCondition(T_LONGLONG id, String name, T_LONGLONG unit, SelOpcode operation, short flag, int value) {
        TS_Union union = new TS_Union();
        union.longVal(value);
        addCondition(id, name, unit, operation, flag, union);
    }

    /**
     * Wraps attribute, unit, operator and flagged value into a SelValueExt and stores it as the
     * value branch of a SelItem, in call order.
     */
    private void addCondition(T_LONGLONG id, String name, T_LONGLONG unit, SelOpcode operation, short flag, TS_Union union) {
        SelItem item = new SelItem();
        SelValueExt selName = new SelValueExt();
        selName.attr              = new AIDNameUnitId();
        selName.attr.attr         = new AIDName(id, name);
        selName.attr.unitId       = unit;
        selName.oper              = operation;
        selName.value             = new TS_Value();
        selName.value.flag        = flag;
        selName.value.u           = union;
        item.value(selName);
        conditions.add(item);

    }
    
    /**
     * Operator items share the list with value items, so the order of addCondition calls is the
     * order in which the condition sequence is sent.
     */
    public void addCondition(SelOperator operator) {
        SelItem item = new SelItem();
        item._operator(operator);
        conditions.add(item);
    }
    
    /**
     * refName names the relation that links the two application elements.
     */
    public void addJoin(T_LONGLONG fromAID, T_LONGLONG toAID, JoinType joiningType, String refName) {
        JoinDef j = new JoinDef();
        j.fromAID     = fromAID;
        j.toAID       = toAID;
        j.joiningType = joiningType;
        j.refName     = refName;
        joins.add(j);
    }

    public void addOrdering(T_LONGLONG id, String name, boolean ascending) {
        ordering.add(new SelOrder(new AIDName(id, name), ascending));
    }
    
    public void addGrouping(T_LONGLONG id, String name) {
        grouping.add(new AIDName(id, name));
    }

    /**
     * Passes 0 as the limit to the overload below.
     */
    public void performQuery() throws Exception {
        performQuery(0);
    }
    
    public void performQuery(int max) throws Exception {
        QueryStructureExt aoq = new QueryStructureExt();
        // Each list is copied into a typed array of exactly its size, because the IDL struct takes
        // arrays.
        aoq.anuSeq     = retrievalItems.toArray(new SelAIDNameUnitId[retrievalItems.size()]);
        aoq.condSeq    = conditions.toArray(new SelItem[conditions.size()]);
        aoq.orderBy    = ordering.toArray(new SelOrder[ordering.size()]);
        aoq.joinSeq    = joins.toArray(new JoinDef[joins.size()]);
        aoq.groupBy    = grouping.toArray(new AIDName[grouping.size()]);
        results        = aea.getInstancesExt(aoq, max);
        // A null answer skips the callbacks entirely, so localResults is then never called.
        if(results != null)
            arrayLocalResults(results);
    }
    
    /**
     * Visits result sets in order and skips any whose firstElems is null.
     */
    public void arrayLocalResults(ResultSetExt[] results) {
        for(ResultSetExt er : results) {
            if(er.firstElems != null) {
                for(ElemResultSetExt ers : er.firstElems)
                    localResults(ers);
            }
        }
    }
    
    /**
     * Called once per ElemResultSetExt, in the order the server returned them; each one carries
     * the values for one application element.
     */
    public abstract void localResults(ElemResultSetExt ers);
    
}
