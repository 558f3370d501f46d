// Stands in for the ODS server's query evaluation: ApplElemAccess.getInstancesExt over the
// stand-in's OdsModel. It evaluates what the ODS client sends (com.britenor.ods.ODSQuery):
// selected attributes, value conditions (CI_EQ) joined by OR (adjacent conditions are ANDed),
// joins along named relations (JTDEFAULT inner, JTOUTER keeping the bound side), ORDER BY and
// GROUP BY (one row per distinct key; a group-by name that is no attribute groups by instance).
// All rows come back in firstElems of one ResultSetExt, one ElemResultSetExt per element.
package stubs.ods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.asam.ods.AIDName;
import org.asam.ods.AoException;
import org.asam.ods.DataType;
import org.asam.ods.ElemResultSetExt;
import org.asam.ods.ErrorCode;
import org.asam.ods.JoinDef;
import org.asam.ods.JoinType;
import org.asam.ods.NameValueSeqUnitId;
import org.asam.ods.QueryStructureExt;
import org.asam.ods.ResultSetExt;
import org.asam.ods.SelAIDNameUnitId;
import org.asam.ods.SelItem;
import org.asam.ods.SelOpcode;
import org.asam.ods.SelOrder;
import org.asam.ods.SelType;
import org.asam.ods.SelValueExt;
import org.asam.ods.TS_ValueSeq;
import org.asam.ods.T_LONGLONG;

import stubs.ods.OdsModel.Attr;
import stubs.ods.OdsModel.Elem;
import stubs.ods.OdsModel.Inst;
import stubs.ods.OdsModel.Rel;

final class OdsQuery {

    private final OdsModel model;
    private final Set<Elem> bound = new HashSet<>();
    /** One row per combination of joined instances; an outer join may leave an element null. */
    private List<Map<Elem, Inst>> rows = new ArrayList<>();

    private OdsQuery(OdsModel model) {
        this.model = model;
    }

    static ResultSetExt[] run(OdsModel model, QueryStructureExt q, int howMany) throws AoException {
        if (q.anuSeq.length == 0) {
            throw OdsServants.error(ErrorCode.AO_BAD_PARAMETER, "Query selects no attribute");
        }
        OdsQuery query = new OdsQuery(model);
        query.join(q.joinSeq.length > 0 ? query.elem(q.joinSeq[0].fromAID) : query.elem(q.anuSeq[0].attr.aid), q.joinSeq);
        query.filter(q.condSeq);
        query.order(q.orderBy);
        query.group(q.groupBy);
        // Rows past howMany are dropped and the ResultSetExt gets a null iterator, so they cannot
        // be fetched later; an ODS server hands the remaining rows out through the restElems
        // iterator of the ResultSetExt.
        if (howMany > 0 && query.rows.size() > howMany) {
            query.rows = query.rows.subList(0, howMany);
        }
        return new ResultSetExt[] {new ResultSetExt(query.results(q.anuSeq), null)};
    }

    private void join(Elem root, JoinDef[] joins) throws AoException {
        for (Inst i : root.insts) {
            Map<Elem, Inst> row = new HashMap<>();
            row.put(root, i);
            rows.add(row);
        }
        bound.add(root);
        List<JoinDef> pending = new ArrayList<>(Arrays.asList(joins));
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            for (JoinDef j : new ArrayList<>(pending)) {
                Elem from = elem(j.fromAID);
                Elem to = elem(j.toAID);
                Rel rel = from.rel(j.refName);
                if (rel == null || rel.to != to) {
                    throw OdsServants.error(ErrorCode.AO_NOT_FOUND, "No relation " + j.refName + " from " + from.name + " to " + to.name);
                }
                Rel step = bound.contains(from) ? rel : bound.contains(to) ? rel.inverse : null;
                if (step == null) {
                    continue;
                }
                if (bound.contains(step.to)) {
                    throw OdsServants.error(ErrorCode.AO_NOT_IMPLEMENTED, "Join " + j.refName + " closes a cycle");
                }
                boolean outer = j.joiningType == JoinType.JTOUTER;
                List<Map<Elem, Inst>> joined = new ArrayList<>();
                for (Map<Elem, Inst> row : rows) {
                    Inst src = row.get(step.from);
                    List<Inst> targets = src == null ? List.of() : src.related(step);
                    if (targets.isEmpty() && outer) {
                        joined.add(row);
                    }
                    for (Inst t : targets) {
                        Map<Elem, Inst> r = new HashMap<>(row);
                        r.put(step.to, t);
                        joined.add(r);
                    }
                }
                rows = joined;
                bound.add(step.to);
                pending.remove(j);
                progress = true;
            }
        }
        if (!pending.isEmpty()) {
            throw OdsServants.error(ErrorCode.AO_BAD_PARAMETER, "Join " + pending.get(0).refName + " is not connected to the query");
        }
    }

    /** Conditions split at each OR; within a part every condition must hold. */
    private void filter(SelItem[] conds) throws AoException {
        if (conds.length == 0) {
            return;
        }
        List<List<SelValueExt>> alternatives = new ArrayList<>();
        alternatives.add(new ArrayList<>());
        for (SelItem item : conds) {
            if (item.discriminator() == SelType.SEL_OPERATOR_TYPE) {
                alternatives.add(new ArrayList<>());
            } else {
                alternatives.get(alternatives.size() - 1).add(item.value());
            }
        }
        List<Map<Elem, Inst>> kept = new ArrayList<>();
        for (Map<Elem, Inst> row : rows) {
            for (List<SelValueExt> all : alternatives) {
                boolean ok = true;
                for (SelValueExt c : all) {
                    ok &= holds(row, c);
                }
                if (ok) {
                    kept.add(row);
                    break;
                }
            }
        }
        rows = kept;
    }

    private boolean holds(Map<Elem, Inst> row, SelValueExt c) throws AoException {
        Elem e = boundElem(c.attr.attr.aid);
        Attr a = attr(e, c.attr.attr.aaName);
        Inst i = row.get(e);
        Object v = i == null ? null : i.get(a);
        // Only CI_EQ is evaluated here, and any other SelOpcode (EQ, LT, LIKE and the rest) raises
        // AO_NOT_IMPLEMENTED, whereas an ODS server evaluates those operators.
        if (c.oper != SelOpcode.CI_EQ) {
            throw OdsServants.error(ErrorCode.AO_NOT_IMPLEMENTED, "Operator " + c.oper.value());
        }
        Object wanted = OdsModel.plain(c.value.u);
        if (v == null) {
            return false;
        }
        if (v instanceof Number && wanted instanceof Number) {
            return ((Number) v).doubleValue() == ((Number) wanted).doubleValue();
        }
        return v.toString().equalsIgnoreCase(wanted.toString());
    }

    private void order(SelOrder[] orderBy) throws AoException {
        Comparator<Map<Elem, Inst>> cmp = (x, y) -> 0;
        for (SelOrder o : orderBy) {
            Elem e = boundElem(o.attr.aid);
            Attr a = attr(e, o.attr.aaName);
            Comparator<Map<Elem, Inst>> c = (x, y) -> compare(value(x, e, a), value(y, e, a));
            cmp = cmp.thenComparing(o.ascending ? c : c.reversed());
        }
        rows.sort(cmp);
    }

    private void group(AIDName[] groupBy) throws AoException {
        if (groupBy.length == 0) {
            return;
        }
        Map<List<Object>, Map<Elem, Inst>> groups = new LinkedHashMap<>();
        for (Map<Elem, Inst> row : rows) {
            List<Object> key = new ArrayList<>();
            for (AIDName g : groupBy) {
                Elem e = boundElem(g.aid);
                Attr a = e.attr(g.aaName);
                key.add(a == null ? row.get(e) : value(row, e, a));
            }
            groups.putIfAbsent(key, row);
        }
        rows = new ArrayList<>(groups.values());
    }

    private ElemResultSetExt[] results(SelAIDNameUnitId[] anuSeq) throws AoException {
        Map<Elem, List<NameValueSeqUnitId>> byElem = new LinkedHashMap<>();
        for (SelAIDNameUnitId s : anuSeq) {
            Elem e = boundElem(s.attr.aid);
            Attr a = attr(e, s.attr.aaName);
            Object[] values = new Object[rows.size()];
            for (int r = 0; r < values.length; r++) {
                values[r] = value(rows.get(r), e, a);
            }
            if (a.type == DataType.DT_UNKNOWN) {
                throw OdsServants.error(ErrorCode.AO_NOT_IMPLEMENTED, "Attribute " + a.name + " has no fixed type to select");
            }
            // The unitId and aggregate of each SelAIDNameUnitId are ignored, so values come back
            // as stored with unit id 0; an ODS server converts to the requested unit and applies
            // the aggregate function.
            byElem.computeIfAbsent(e, k -> new ArrayList<>()).add(new NameValueSeqUnitId(a.name,
                    new TS_ValueSeq(OdsModel.unionSeq(a.type, values), OdsModel.flags(values)), new T_LONGLONG(0, 0)));
        }
        List<ElemResultSetExt> out = new ArrayList<>();
        for (Map.Entry<Elem, List<NameValueSeqUnitId>> en : byElem.entrySet()) {
            out.add(new ElemResultSetExt(OdsModel.id(en.getKey().aid), en.getValue().toArray(new NameValueSeqUnitId[0])));
        }
        return out.toArray(new ElemResultSetExt[0]);
    }

    private static Object value(Map<Elem, Inst> row, Elem e, Attr a) {
        Inst i = row.get(e);
        return i == null ? null : i.get(a);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object x, Object y) {
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return ((Comparable) x).compareTo(y);
    }

    private Elem elem(T_LONGLONG aid) throws AoException {
        Elem e = model.elem(OdsModel.id(aid));
        if (e == null) {
            throw OdsServants.error(ErrorCode.AO_NOT_FOUND, "No application element with id " + OdsModel.id(aid));
        }
        return e;
    }

    private Elem boundElem(T_LONGLONG aid) throws AoException {
        Elem e = elem(aid);
        if (!bound.contains(e)) {
            throw OdsServants.error(ErrorCode.AO_BAD_PARAMETER, "Element " + e.name + " is not joined to the query");
        }
        return e;
    }

    private static Attr attr(Elem e, String name) throws AoException {
        Attr a = e.attr(name);
        if (a == null) {
            throw OdsServants.error(ErrorCode.AO_NOT_FOUND, "No attribute " + name + " in " + e.name);
        }
        return a;
    }
}
