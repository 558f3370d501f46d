// Stands in for the ODS server's store: the application model (elements, attributes, relations)
// and the instances with their values and measurement matrices, read from the stand-in's XML
// data file (layout in stubs/src/main/resources/stubs/ods/ods_data.xml).
package stubs.ods;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.asam.ods.DataType;
import org.asam.ods.Relationship;
import org.asam.ods.TS_Union;
import org.asam.ods.TS_UnionSeq;
import org.asam.ods.T_LONGLONG;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class OdsModel {

    static final class Elem {
        final long aid;
        final String name;
        final String baseType;
        final List<Attr> attrs = new ArrayList<>();
        final List<Rel> rels = new ArrayList<>();
        final List<Inst> insts = new ArrayList<>();

        Elem(long aid, String name, String baseType) {
            this.aid = aid;
            this.name = name;
            this.baseType = baseType;
        }

        Attr attr(String name) {
            for (Attr a : attrs) {
                if (a.name.equals(name)) {
                    return a;
                }
            }
            return null;
        }

        Attr attrByBase(String base) {
            for (Attr a : attrs) {
                if (base.equalsIgnoreCase(a.base)) {
                    return a;
                }
            }
            return null;
        }

        Rel rel(String name) {
            for (Rel r : rels) {
                if (r.name.equals(name)) {
                    return r;
                }
            }
            return null;
        }

        Rel relTo(Elem to, Relationship relationship) {
            for (Rel r : rels) {
                if (r.to == to && r.relationship == relationship) {
                    return r;
                }
            }
            return null;
        }

        boolean isA(String type) {
            return baseType.equalsIgnoreCase(type);
        }
    }

    static final class Attr {
        final String name;
        final String base;
        final DataType type;
        final String unit;

        Attr(String name, String base, DataType type, String unit) {
            this.name = name;
            this.base = base;
            this.type = type;
            this.unit = unit;
        }
    }

    static final class Rel {
        final String name;
        final Elem from;
        final Elem to;
        final String base;
        final Relationship relationship;
        Rel inverse;

        Rel(String name, Elem from, Elem to, String base, Relationship relationship) {
            this.name = name;
            this.from = from;
            this.to = to;
            this.base = base;
            this.relationship = relationship;
        }
    }

    /** A typed value; v is null when the value is not defined (flag 0). */
    static final class Value {
        final DataType type;
        final Object v;
        final String unit;

        Value(DataType type, Object v, String unit) {
            this.type = type;
            this.v = v;
            this.unit = unit;
        }
    }

    /** One value-matrix column: a value per row, null where the row has none. */
    static final class Column {
        final String name;
        final String unit;
        final DataType type;
        final Object[] values;

        Column(String name, String unit, DataType type, Object[] values) {
            this.name = name;
            this.unit = unit;
            this.type = type;
            this.values = values;
        }
    }

    static final class Inst {
        final Elem elem;
        final long id;
        String name = "";
        final Map<String, Value> values = new HashMap<>();
        final Map<String, Value> instAttrs = new LinkedHashMap<>();
        final Map<Rel, List<Inst>> related = new HashMap<>();
        final List<Column> columns = new ArrayList<>();

        Inst(Elem elem, long id) {
            this.elem = elem;
            this.id = id;
        }

        /** The value of an application attribute (base "id" and "name" come from the instance). */
        Object get(Attr a) {
            if ("id".equalsIgnoreCase(a.base)) {
                return id;
            }
            if ("name".equalsIgnoreCase(a.base)) {
                return name;
            }
            Value v = values.get(a.name);
            return v == null ? null : v.v;
        }

        DataType typeOf(Attr a) {
            Value v = values.get(a.name);
            return a.type == DataType.DT_UNKNOWN && v != null ? v.type : a.type;
        }

        List<Inst> related(Rel r) {
            return related.computeIfAbsent(r, k -> new ArrayList<>());
        }

        int rowCount() {
            return columns.isEmpty() ? 0 : columns.get(0).values.length;
        }
    }

    final List<Elem> elems = new ArrayList<>();
    final Map<String, String> users = new HashMap<>();

    Elem elem(String name) {
        for (Elem e : elems) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    Elem elem(long aid) {
        for (Elem e : elems) {
            if (e.aid == aid) {
                return e;
            }
        }
        return null;
    }

    Elem firstOfBase(String type) {
        for (Elem e : elems) {
            if (e.isA(type)) {
                return e;
            }
        }
        return null;
    }

    static long id(T_LONGLONG t) {
        return ((long) t.high << 32) | (t.low & 0xffffffffL);
    }

    static T_LONGLONG id(long v) {
        return new T_LONGLONG((int) (v >>> 32), (int) v);
    }

    // ---- loading --------------------------------------------------------------------------

    private final List<Runnable> pendingLinks = new ArrayList<>();

    static OdsModel load(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        OdsModel m = new OdsModel();
        for (Element u : children(root, "user")) {
            m.users.put(u.getAttribute("name"), u.getAttribute("password"));
        }
        Element model = children(root, "model").get(0);
        Map<String, List<Element>> attrSets = new HashMap<>();
        for (Element s : children(model, "attrset")) {
            attrSets.put(s.getAttribute("name"), children(s, "attribute"));
        }
        List<Element> elemDefs = children(model, "element");
        for (Element x : elemDefs) {
            Elem e = new Elem(m.elems.size() + 1, x.getAttribute("name"), x.getAttribute("base"));
            for (String set : x.getAttribute("attrsets").split("\\s+")) {
                for (Element a : attrSets.getOrDefault(set, List.of())) {
                    e.attrs.add(attr(a));
                }
            }
            for (Element a : children(x, "attribute")) {
                e.attrs.add(attr(a));
            }
            m.elems.add(e);
        }
        for (Element x : elemDefs) {
            Elem from = m.elem(x.getAttribute("name"));
            for (Element r : children(x, "relation")) {
                Elem to = m.required(r.getAttribute("to"));
                String rs = r.getAttribute("relationship");
                Relationship relationship = rs.isEmpty() ? null : Relationship.from_int(relationshipOrdinal(rs));
                Rel rel = new Rel(r.getAttribute("name"), from, to, emptyToNull(r.getAttribute("base")), relationship);
                from.rels.add(rel);
                if (!r.getAttribute("inverse").isEmpty()) {
                    // ASAM ODS treats INFO_TO as the inverse of INFO_FROM, but this stub gives the
                    // inverse of an INFO_FROM relation no relationship (null). Only FATHER and
                    // CHILD are turned round.
                    Relationship back = relationship == Relationship.FATHER ? Relationship.CHILD
                            : relationship == Relationship.CHILD ? Relationship.FATHER : null;
                    rel.inverse = new Rel(r.getAttribute("inverse"), to, from, null, back);
                    rel.inverse.inverse = rel;
                    to.rels.add(rel.inverse);
                }
            }
        }
        for (Element x : elements(children(root, "instances").get(0))) {
            m.instance(x, null);
        }
        m.pendingLinks.forEach(Runnable::run);
        return m;
    }

    private Elem required(String name) {
        Elem e = elem(name);
        if (e == null) {
            throw new IllegalArgumentException("No application element " + name);
        }
        return e;
    }

    private Inst instance(Element x, Inst parent) {
        Elem e = required(x.getTagName());
        Inst i = new Inst(e, e.insts.size() + 1);
        e.insts.add(i);
        NamedNodeMap xa = x.getAttributes();
        for (int k = 0; k < xa.getLength(); k++) {
            String name = xa.item(k).getNodeName();
            String text = xa.item(k).getNodeValue();
            Attr a = e.attr(name);
            if (a != null && "name".equalsIgnoreCase(a.base)) {
                i.name = text;
            } else if (a != null) {
                i.values.put(a.name, new Value(a.type, parse(a.type, text), a.unit));
            } else {
                Rel r = e.rel(name);
                if (r == null) {
                    throw new IllegalArgumentException(e.name + " has no attribute or relation " + name);
                }
                pendingLinks.add(() -> link(i, r, find(r.to, text)));
            }
        }
        if (parent != null) {
            Rel up = e.relTo(parent.elem, Relationship.FATHER);
            if (up == null) {
                throw new IllegalArgumentException(e.name + " has no FATHER relation to " + parent.elem.name);
            }
            link(i, up, parent);
        }
        for (Element c : elements(x)) {
            if (c.getTagName().equals("param")) {
                DataType t = type(c.getAttribute("type"));
                i.instAttrs.put(c.getAttribute("name"), new Value(t, parse(t, c.getTextContent().trim()), c.getAttribute("unit")));
            } else if (c.getTagName().equals("matrix")) {
                matrix(i, c);
            } else {
                instance(c, i);
            }
        }
        return i;
    }

    /** Columns of a measurement; each also becomes a measurement quantity with its local column. */
    private void matrix(Inst meas, Element x) {
        String[] names = x.getAttribute("columns").trim().split("\\s+");
        String[] units = x.getAttribute("units").trim().split("\\s+");
        String[] types = x.getAttribute("types").trim().split("\\s+");
        List<Element> rows = children(x, "row");
        Object[][] values = new Object[names.length][rows.size()];
        for (int r = 0; r < rows.size(); r++) {
            String[] cells = rows.get(r).getTextContent().trim().split("\\s+");
            if (cells.length != names.length) {
                throw new IllegalArgumentException(meas.name + " row " + (r + 1) + " has " + cells.length + " values for " + names.length + " columns");
            }
            for (int c = 0; c < names.length; c++) {
                values[c][r] = cells[c].equals("-") ? null : parse(type(types[c]), cells[c]);
            }
        }
        Elem mq = firstOfBase("AoMeasurementQuantity");
        Elem lc = firstOfBase("AoLocalColumn");
        for (int c = 0; c < names.length; c++) {
            Column col = new Column(names[c], units[c], type(types[c]), values[c]);
            meas.columns.add(col);
            if (mq != null && lc != null) {
                Inst q = new Inst(mq, mq.insts.size() + 1);
                q.name = col.name;
                mq.insts.add(q);
                link(q, mq.relTo(meas.elem, Relationship.FATHER), meas);
                Inst l = new Inst(lc, lc.insts.size() + 1);
                l.name = col.name;
                lc.insts.add(l);
                DataType seq = col.type == DataType.DT_DATE ? DataType.DS_DATE
                        : DataType.from_int(col.type.value() + DataType._DS_STRING - DataType._DT_STRING);
                l.values.put(lc.attrByBase("values").name, new Value(seq, sequence(col), col.unit));
                link(q, mq.relTo(lc, Relationship.INFO_FROM), l);
            }
        }
    }

    private static Object sequence(Column col) {
        Object[] v = col.values;
        switch (col.type.value()) {
        case DataType._DT_STRING:
        case DataType._DT_DATE: {
            String[] s = new String[v.length];
            for (int k = 0; k < v.length; k++) s[k] = v[k] == null ? "" : (String) v[k];
            return s;
        }
        case DataType._DT_SHORT: {
            short[] s = new short[v.length];
            for (int k = 0; k < v.length; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).shortValue();
            return s;
        }
        case DataType._DT_LONG: {
            int[] s = new int[v.length];
            for (int k = 0; k < v.length; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).intValue();
            return s;
        }
        case DataType._DT_FLOAT: {
            float[] s = new float[v.length];
            for (int k = 0; k < v.length; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).floatValue();
            return s;
        }
        case DataType._DT_DOUBLE: {
            double[] s = new double[v.length];
            for (int k = 0; k < v.length; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).doubleValue();
            return s;
        }
        default:
            throw new IllegalArgumentException("Column " + col.name + ": type " + col.type.value() + " not supported");
        }
    }

    private static void link(Inst from, Rel rel, Inst to) {
        if (rel == null) {
            throw new IllegalArgumentException("No relation from " + from.elem.name + " to " + to.elem.name);
        }
        from.related(rel).add(to);
        if (rel.inverse != null) {
            to.related(rel.inverse).add(from);
        }
    }

    private static Inst find(Elem e, String name) {
        for (Inst i : e.insts) {
            if (i.name.equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No " + e.name + " instance " + name);
    }

    private static Attr attr(Element a) {
        return new Attr(a.getAttribute("name"), emptyToNull(a.getAttribute("base")), type(a.getAttribute("type")), a.getAttribute("unit"));
    }

    private static int relationshipOrdinal(String name) {
        // Only FATHER, CHILD and INFO_FROM can be read from the data file. Other relationships
        // that ASAM ODS defines, such as INFO_TO, throw here.
        switch (name) {
        case "FATHER": return Relationship._FATHER;
        case "CHILD": return Relationship._CHILD;
        case "INFO_FROM": return Relationship._INFO_FROM;
        default: throw new IllegalArgumentException("Unknown relationship " + name);
        }
    }

    static DataType type(String name) {
        try {
            return (DataType) DataType.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown data type " + name);
        }
    }

    static Object parse(DataType t, String s) {
        switch (t.value()) {
        case DataType._DT_STRING:
        case DataType._DT_DATE: return s;
        case DataType._DT_SHORT: return Short.parseShort(s);
        case DataType._DT_LONG: return Integer.parseInt(s);
        case DataType._DT_LONGLONG: return Long.parseLong(s);
        case DataType._DT_FLOAT: return Float.parseFloat(s);
        case DataType._DT_DOUBLE: return Double.parseDouble(s);
        default: throw new IllegalArgumentException("Type " + t.value() + " not supported in the data file");
        }
    }

    // ---- values on the wire ---------------------------------------------------------------

    /** A single value; v null gives the type's zero (the caller sends flag 0 with it). */
    static TS_Union union(DataType t, Object v) {
        TS_Union u = new TS_Union();
        // ASAM ODS defines more data types than this switch handles. Types such as DT_BOOLEAN or
        // DT_BYTE, which are neither strings, dates, short, long, longlong, float or double nor
        // their sequences, throw here.
        switch (t.value()) {
        case DataType._DT_STRING: u.stringVal(v == null ? "" : (String) v); break;
        case DataType._DT_DATE: u.dateVal(v == null ? "" : (String) v); break;
        case DataType._DT_SHORT: u.shortVal(v == null ? 0 : ((Number) v).shortValue()); break;
        case DataType._DT_LONG: u.longVal(v == null ? 0 : ((Number) v).intValue()); break;
        case DataType._DT_LONGLONG: u.longlongVal(id(v == null ? 0 : ((Number) v).longValue())); break;
        case DataType._DT_FLOAT: u.floatVal(v == null ? 0 : ((Number) v).floatValue()); break;
        case DataType._DT_DOUBLE: u.doubleVal(v == null ? 0 : ((Number) v).doubleValue()); break;
        case DataType._DS_STRING: u.stringSeq(v == null ? new String[0] : (String[]) v); break;
        case DataType._DS_DATE: u.dateSeq(v == null ? new String[0] : (String[]) v); break;
        case DataType._DS_SHORT: u.shortSeq(v == null ? new short[0] : (short[]) v); break;
        case DataType._DS_LONG: u.longSeq(v == null ? new int[0] : (int[]) v); break;
        case DataType._DS_FLOAT: u.floatSeq(v == null ? new float[0] : (float[]) v); break;
        case DataType._DS_DOUBLE: u.doubleSeq(v == null ? new double[0] : (double[]) v); break;
        default: throw new IllegalArgumentException("Type " + t.value() + " not supported");
        }
        return u;
    }

    /** One value per row, as the matrix and query results send them; null entries become zeros. */
    static TS_UnionSeq unionSeq(DataType t, Object[] v) {
        TS_UnionSeq u = new TS_UnionSeq();
        int n = v.length;
        switch (t.value()) {
        case DataType._DT_STRING:
        case DataType._DT_DATE: {
            String[] s = new String[n];
            for (int k = 0; k < n; k++) s[k] = v[k] == null ? "" : (String) v[k];
            if (t == DataType.DT_STRING) u.stringVal(s); else u.dateVal(s);
            break;
        }
        case DataType._DT_SHORT: {
            short[] s = new short[n];
            for (int k = 0; k < n; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).shortValue();
            u.shortVal(s);
            break;
        }
        case DataType._DT_LONG: {
            int[] s = new int[n];
            for (int k = 0; k < n; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).intValue();
            u.longVal(s);
            break;
        }
        case DataType._DT_LONGLONG: {
            T_LONGLONG[] s = new T_LONGLONG[n];
            for (int k = 0; k < n; k++) s[k] = id(v[k] == null ? 0 : ((Number) v[k]).longValue());
            u.longlongVal(s);
            break;
        }
        case DataType._DT_FLOAT: {
            float[] s = new float[n];
            for (int k = 0; k < n; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).floatValue();
            u.floatVal(s);
            break;
        }
        case DataType._DT_DOUBLE: {
            double[] s = new double[n];
            for (int k = 0; k < n; k++) s[k] = v[k] == null ? 0 : ((Number) v[k]).doubleValue();
            u.doubleVal(s);
            break;
        }
        default:
            throw new IllegalArgumentException("Type " + t.value() + " not supported in value sequences");
        }
        return u;
    }

    static short[] flags(Object[] v) {
        short[] f = new short[v.length];
        for (int k = 0; k < v.length; k++) f[k] = (short) (v[k] == null ? 0 : 15);
        return f;
    }

    /** The value a condition compares with: String, Long (T_LONGLONG) or a Number. */
    static Object plain(TS_Union u) {
        switch (u.discriminator().value()) {
        case DataType._DT_STRING: return u.stringVal();
        case DataType._DT_DATE: return u.dateVal();
        case DataType._DT_SHORT: return u.shortVal();
        case DataType._DT_LONG: return u.longVal();
        case DataType._DT_LONGLONG: return id(u.longlongVal());
        case DataType._DT_FLOAT: return u.floatVal();
        case DataType._DT_DOUBLE: return u.doubleVal();
        default: throw new IllegalArgumentException("Type " + u.discriminator().value() + " not supported in conditions");
        }
    }

    // ---- DOM helpers -----------------------------------------------------------------------

    static List<Element> elements(Element parent) {
        List<Element> l = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                l.add((Element) n);
            }
        }
        return l;
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> l = new ArrayList<>();
        for (Element e : elements(parent)) {
            if (e.getTagName().equals(tag)) {
                l.add(e);
            }
        }
        return l;
    }

    private static String emptyToNull(String s) {
        return s.isEmpty() ? null : s;
    }
}
