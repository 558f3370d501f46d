// Stands in for the ODS server's CORBA objects: AoFactory, AoSession, ApplicationStructure,
// ApplicationElement, ApplicationAttribute, ApplicationRelation, BaseElement, BaseRelation,
// InstanceElement/Measurement, InstanceElementIterator, ValueMatrix, Column and ApplElemAccess,
// served over the stand-in's OdsModel. Each servant is a generated POATie whose delegate forwards
// to the implementation class below; the operations the ODS client (com.britenor.ods, CFSClient)
// calls do real work, every other operation raises NO_IMPLEMENT.
package stubs.ods;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.asam.ods.AoException;
import org.asam.ods.AoFactory;
import org.asam.ods.AoFactoryPOATie;
import org.asam.ods.AoSession;
import org.asam.ods.AoSessionOperations;
import org.asam.ods.AoSessionPOATie;
import org.asam.ods.ApplElem;
import org.asam.ods.ApplElemAccess;
import org.asam.ods.ApplElemAccessPOATie;
import org.asam.ods.ApplicationAttribute;
import org.asam.ods.ApplicationAttributeOperations;
import org.asam.ods.ApplicationAttributePOATie;
import org.asam.ods.ApplicationElement;
import org.asam.ods.ApplicationElementOperations;
import org.asam.ods.ApplicationElementPOATie;
import org.asam.ods.ApplicationRelation;
import org.asam.ods.ApplicationRelationOperations;
import org.asam.ods.ApplicationRelationPOATie;
import org.asam.ods.ApplicationStructure;
import org.asam.ods.ApplicationStructureOperations;
import org.asam.ods.ApplicationStructurePOATie;
import org.asam.ods.ApplicationStructureValue;
import org.asam.ods.AttrType;
import org.asam.ods.BaseElement;
import org.asam.ods.BaseElementOperations;
import org.asam.ods.BaseElementPOATie;
import org.asam.ods.BaseRelation;
import org.asam.ods.BaseRelationOperations;
import org.asam.ods.BaseRelationPOATie;
import org.asam.ods.Column;
import org.asam.ods.ColumnOperations;
import org.asam.ods.ColumnPOATie;
import org.asam.ods.DataType;
import org.asam.ods.ErrorCode;
import org.asam.ods.InstanceElement;
import org.asam.ods.InstanceElementIterator;
import org.asam.ods.InstanceElementIteratorOperations;
import org.asam.ods.InstanceElementIteratorPOATie;
import org.asam.ods.InstanceElementOperations;
import org.asam.ods.InstanceElementPOATie;
import org.asam.ods.Measurement;
import org.asam.ods.MeasurementHelper;
import org.asam.ods.MeasurementOperations;
import org.asam.ods.MeasurementPOATie;
import org.asam.ods.NameValueSeqUnit;
import org.asam.ods.NameValueUnit;
import org.asam.ods.Relationship;
import org.asam.ods.SeverityFlag;
import org.asam.ods.TS_Value;
import org.asam.ods.TS_ValueSeq;
import org.asam.ods.T_LONGLONG;
import org.asam.ods.ValueMatrix;
import org.asam.ods.ValueMatrixOperations;
import org.asam.ods.ValueMatrixPOATie;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

import stubs.ods.OdsModel.Attr;
import stubs.ods.OdsModel.Elem;
import stubs.ods.OdsModel.Inst;
import stubs.ods.OdsModel.Rel;

final class OdsServants {

    private final ORB orb;
    private final POA poa;
    private final OdsModel model;
    /** One reference per model object (element, attribute, relation, instance, column). */
    private final Map<Object, org.omg.CORBA.Object> refs = new ConcurrentHashMap<>();
    private final AtomicInteger sessionIds = new AtomicInteger();

    private record Key(String kind, Object of) {
    }

    OdsServants(ORB orb, POA poa, OdsModel model) {
        this.orb = orb;
        this.poa = poa;
        this.model = model;
    }

    static AoException error(ErrorCode code, String reason) {
        return new AoException(code, (short) 0, SeverityFlag.ERROR, reason);
    }

    AoFactory factory() {
        return new AoFactoryPOATie(this::newSession, poa)._this(orb);
    }

    // ---- plumbing ---------------------------------------------------------------------------

    /** Forwards each operation to the same-named public method of impl, or raises NO_IMPLEMENT. */
    private static final class Dispatch implements InvocationHandler {
        final Object impl;

        Dispatch(Object impl) {
            this.impl = impl;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(this, args);
            }
            Method target;
            try {
                target = impl.getClass().getMethod(m.getName(), m.getParameterTypes());
            } catch (NoSuchMethodException e) {
                throw new NO_IMPLEMENT(m.getDeclaringClass().getSimpleName() + "." + m.getName() + " is not implemented by the ODS stand-in");
            }
            try {
                target.setAccessible(true);
                return target.invoke(impl, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T ops(Class<T> type, Object impl) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new Dispatch(impl));
    }

    @SuppressWarnings("unchecked")
    private <T> T ref(Object key, Supplier<org.omg.CORBA.Object> make) {
        return (T) refs.computeIfAbsent(key, k -> make.get());
    }

    /** The implementation object behind a reference this server handed out. */
    private Object impl(org.omg.CORBA.Object ref) throws AoException {
        try {
            Servant s = poa.reference_to_servant(ref);
            Object delegate = s.getClass().getMethod("_delegate").invoke(s);
            return ((Dispatch) Proxy.getInvocationHandler(delegate)).impl;
        } catch (Exception e) {
            throw error(ErrorCode.AO_BAD_PARAMETER, "Object not served by this ODS server");
        }
    }

    private void deactivate(org.omg.CORBA.Object ref) {
        try {
            poa.deactivate_object(poa.reference_to_id(ref));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean matches(String pattern, String name) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return name.matches(re.toString());
    }

    private static AoException notFound(String what) {
        return error(ErrorCode.AO_NOT_FOUND, what + " not found");
    }

    // ---- references -------------------------------------------------------------------------

    private ApplicationStructure structure() {
        return ref("structure", () -> new ApplicationStructurePOATie(ops(ApplicationStructureOperations.class, new StructureImpl()), poa)._this(orb));
    }

    private ApplElemAccess access() {
        return ref("access", () -> new ApplElemAccessPOATie((q, n) -> OdsQuery.run(model, q, n), poa)._this(orb));
    }

    private ApplicationElement element(Elem e) {
        return ref(e, () -> new ApplicationElementPOATie(ops(ApplicationElementOperations.class, new ElementImpl(e)), poa)._this(orb));
    }

    private ApplicationElement[] elements(List<Elem> list) {
        ApplicationElement[] out = new ApplicationElement[list.size()];
        for (int k = 0; k < out.length; k++) {
            out[k] = element(list.get(k));
        }
        return out;
    }

    private ApplicationAttribute attribute(Elem e, Attr a) {
        return ref(a, () -> new ApplicationAttributePOATie(ops(ApplicationAttributeOperations.class, new AttributeImpl(e, a)), poa)._this(orb));
    }

    private ApplicationRelation relation(Rel r) {
        return ref(r, () -> new ApplicationRelationPOATie(ops(ApplicationRelationOperations.class, new RelationImpl(r)), poa)._this(orb));
    }

    private BaseElement baseElement(Elem e) {
        return ref(new Key("base", e), () -> new BaseElementPOATie(ops(BaseElementOperations.class, new BaseElementImpl(e.baseType)), poa)._this(orb));
    }

    private BaseRelation baseRelation(Rel r) {
        return ref(new Key("base", r), () -> new BaseRelationPOATie(ops(BaseRelationOperations.class, new BaseRelationImpl(r.base)), poa)._this(orb));
    }

    private InstanceElement instance(Inst i) {
        return ref(i, () -> i.elem.isA("AoMeasurement")
                ? new MeasurementPOATie(ops(MeasurementOperations.class, new InstanceImpl(i)), poa)._this(orb)
                : new InstanceElementPOATie(ops(InstanceElementOperations.class, new InstanceImpl(i)), poa)._this(orb));
    }

    private InstanceElementIterator iterator(List<Inst> list) {
        IteratorImpl it = new IteratorImpl(list);
        it.self = new InstanceElementIteratorPOATie(ops(InstanceElementIteratorOperations.class, it), poa)._this(orb);
        return it.self;
    }

    private Column column(OdsModel.Column c) {
        return ref(c, () -> new ColumnPOATie(ops(ColumnOperations.class, new ColumnImpl(c)), poa)._this(orb));
    }

    // ---- factory and sessions ---------------------------------------------------------------

    /** auth is "USER=u, PASSWORD=p[, CREATE_COSESSION_ALLOWED=TRUE]"; users come from the data file. */
    private AoSession newSession(String auth) throws AoException {
        Map<String, String> kv = new HashMap<>();
        for (String part : auth.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                kv.put(part.substring(0, eq).trim().toUpperCase(), part.substring(eq + 1).trim());
            }
        }
        String user = kv.get("USER");
        String password = kv.get("PASSWORD");
        if (user == null || password == null || !password.equals(model.users.get(user))) {
            throw error(ErrorCode.AO_ACCESS_DENIED, "Login refused for user " + user);
        }
        return session("TRUE".equalsIgnoreCase(kv.get("CREATE_COSESSION_ALLOWED")));
    }

    private AoSession session(boolean coSessionAllowed) {
        SessionImpl s = new SessionImpl(coSessionAllowed);
        s.self = new AoSessionPOATie(ops(AoSessionOperations.class, s), poa)._this(orb);
        return s.self;
    }

    final class SessionImpl {
        final int id = sessionIds.incrementAndGet();
        final boolean coSessionAllowed;
        AoSession self;

        SessionImpl(boolean coSessionAllowed) {
            this.coSessionAllowed = coSessionAllowed;
        }

        public ApplicationStructure getApplicationStructure() {
            return structure();
        }

        public ApplicationStructureValue getApplicationStructureValue() {
            ApplElem[] elems = new ApplElem[model.elems.size()];
            for (int k = 0; k < elems.length; k++) {
                Elem e = model.elems.get(k);
                elems[k] = new ApplElem(e.baseType, e.name, OdsModel.id(e.aid));
            }
            return new ApplicationStructureValue(elems);
        }

        public ApplElemAccess getApplElemAccess() {
            return access();
        }

        public AoSession createCoSession() throws AoException {
            if (!coSessionAllowed) {
                throw error(ErrorCode.AO_ACCESS_DENIED, "Session was opened without CREATE_COSESSION_ALLOWED=TRUE");
            }
            return session(true);
        }

        public int getId() {
            return id;
        }

        /** After close the session object no longer exists (OBJECT_NOT_EXIST on later calls). */
        public void close() {
            deactivate(self);
        }
    }

    // ---- application structure --------------------------------------------------------------

    final class StructureImpl {
        public ApplicationElement[] getElementsByBaseType(String type) {
            List<Elem> l = new ArrayList<>();
            for (Elem e : model.elems) {
                if (e.isA(type)) {
                    l.add(e);
                }
            }
            return elements(l);
        }

        public ApplicationElement getElementByName(String name) throws AoException {
            Elem e = model.elem(name);
            if (e == null) {
                throw notFound("Application element " + name);
            }
            return element(e);
        }

        public ApplicationElement getElementById(T_LONGLONG aid) throws AoException {
            Elem e = model.elem(OdsModel.id(aid));
            if (e == null) {
                throw notFound("Application element " + OdsModel.id(aid));
            }
            return element(e);
        }

        public ApplicationRelation[] getRelations(ApplicationElement elem1, ApplicationElement elem2) throws AoException {
            Elem from = ((ElementImpl) impl(elem1)).e;
            Elem to = ((ElementImpl) impl(elem2)).e;
            List<ApplicationRelation> l = new ArrayList<>();
            for (Rel r : from.rels) {
                if (r.to == to) {
                    l.add(relation(r));
                }
            }
            return l.toArray(new ApplicationRelation[0]);
        }

        /** "/[Element]name/[Element]name..." (";version" ignored), each step a CHILD of the one before. */
        public InstanceElement getInstanceByAsamPath(String path) throws AoException {
            Pattern segment = Pattern.compile("\\[([^\\]]+)\\]([^;]*)(;.*)?");
            List<Inst> found = null;
            for (String s : path.split("(?<!\\\\)/")) {
                if (s.isEmpty()) {
                    continue;
                }
                Matcher m = segment.matcher(s);
                if (!m.matches()) {
                    throw error(ErrorCode.AO_BAD_PARAMETER, "Bad ASAM path segment " + s);
                }
                String elemName = m.group(1);
                String name = m.group(2).replace("\\/", "/");
                List<Inst> next = new ArrayList<>();
                if (found == null) {
                    Elem e = model.elem(elemName);
                    for (Inst i : e == null ? List.<Inst>of() : e.insts) {
                        if (i.name.equals(name)) {
                            next.add(i);
                        }
                    }
                } else {
                    for (Inst parent : found) {
                        for (Rel r : parent.elem.rels) {
                            if (r.relationship == Relationship.CHILD && r.to.name.equals(elemName)) {
                                for (Inst i : parent.related(r)) {
                                    if (i.name.equals(name)) {
                                        next.add(i);
                                    }
                                }
                            }
                        }
                    }
                }
                found = next;
            }
            if (found == null || found.isEmpty()) {
                throw notFound("Instance " + path);
            }
            // When several instances match, for example versions told apart only by the ignored
            // ";version" part, the first one found is returned rather than the one the version
            // names.
            return instance(found.get(0));
        }
    }

    final class ElementImpl {
        final Elem e;

        ElementImpl(Elem e) {
            this.e = e;
        }

        public T_LONGLONG getId() {
            return OdsModel.id(e.aid);
        }

        public String getName() {
            return e.name;
        }

        public BaseElement getBaseElement() {
            return baseElement(e);
        }

        public ApplicationAttribute getAttributeByBaseName(String base) throws AoException {
            Attr a = e.attrByBase(base);
            if (a == null) {
                throw notFound("Base attribute " + base + " of " + e.name);
            }
            return attribute(e, a);
        }

        public ApplicationAttribute getAttributeByName(String name) throws AoException {
            Attr a = e.attr(name);
            if (a == null) {
                throw notFound("Attribute " + name + " of " + e.name);
            }
            return attribute(e, a);
        }

        public ApplicationElement[] getRelatedElementsByRelationship(Relationship relationship) {
            List<Elem> l = new ArrayList<>();
            for (Rel r : e.rels) {
                if (r.relationship == relationship && !l.contains(r.to)) {
                    l.add(r.to);
                }
            }
            return elements(l);
        }

        public InstanceElement getInstanceById(T_LONGLONG id) throws AoException {
            for (Inst i : e.insts) {
                if (i.id == OdsModel.id(id)) {
                    return instance(i);
                }
            }
            throw notFound(e.name + " instance " + OdsModel.id(id));
        }

        public InstanceElement getInstanceByName(String name) throws AoException {
            for (Inst i : e.insts) {
                if (i.name.equals(name)) {
                    return instance(i);
                }
            }
            throw notFound(e.name + " instance " + name);
        }

        public InstanceElementIterator getInstances(String pattern) {
            List<Inst> l = new ArrayList<>();
            for (Inst i : e.insts) {
                if (matches(pattern, i.name)) {
                    l.add(i);
                }
            }
            return iterator(l);
        }
    }

    final class AttributeImpl {
        final Elem e;
        final Attr a;

        AttributeImpl(Elem e, Attr a) {
            this.e = e;
            this.a = a;
        }

        public String getName() {
            return a.name;
        }

        public DataType getDataType() {
            return a.type;
        }

        public ApplicationElement getApplicationElement() {
            return element(e);
        }
    }

    final class RelationImpl {
        final Rel r;

        RelationImpl(Rel r) {
            this.r = r;
        }

        public String getRelationName() {
            return r.name;
        }

        /** Nil when the relation has no base relation. */
        public BaseRelation getBaseRelation() {
            return r.base == null ? null : baseRelation(r);
        }

        public ApplicationElement getElem1() {
            return element(r.from);
        }

        public ApplicationElement getElem2() {
            return element(r.to);
        }
    }

    static final class BaseElementImpl {
        final String type;

        BaseElementImpl(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    static final class BaseRelationImpl {
        final String name;

        BaseRelationImpl(String name) {
            this.name = name;
        }

        public String getRelationName() {
            return name;
        }
    }

    // ---- instances --------------------------------------------------------------------------

    final class InstanceImpl {
        final Inst i;

        InstanceImpl(Inst i) {
            this.i = i;
        }

        public ApplicationElement getApplicationElement() {
            return element(i.elem);
        }

        public T_LONGLONG getId() {
            return OdsModel.id(i.id);
        }

        public String getName() {
            return i.name;
        }

        /** An application attribute (flag 0 when it has no value) or an instance attribute. */
        public NameValueUnit getValue(String name) throws AoException {
            Attr a = i.elem.attr(name);
            if (a != null) {
                return nvu(a.name, i.typeOf(a), i.get(a), a.unit);
            }
            OdsModel.Value v = i.instAttrs.get(name);
            if (v == null) {
                throw notFound("Attribute " + name + " of " + i.elem.name + " " + i.name);
            }
            return nvu(name, v.type, v.v, v.unit);
        }

        public NameValueUnit getValueByBaseName(String base) throws AoException {
            Attr a = i.elem.attrByBase(base);
            if (a == null) {
                throw notFound("Base attribute " + base + " of " + i.elem.name);
            }
            OdsModel.Value v = i.values.get(a.name);
            return nvu(a.name, i.typeOf(a), i.get(a), v == null ? a.unit : v.unit);
        }

        private NameValueUnit nvu(String name, DataType type, Object value, String unit) {
            return new NameValueUnit(name, new TS_Value(OdsModel.union(type, value), (short) (value == null ? 0 : 15)), unit);
        }

        public String[] listAttributes(String pattern, AttrType type) {
            List<String> l = new ArrayList<>();
            if (type != AttrType.INSTATTR_ONLY) {
                for (Attr a : i.elem.attrs) {
                    l.add(a.name);
                }
            }
            if (type != AttrType.APPLATTR_ONLY) {
                l.addAll(i.instAttrs.keySet());
            }
            l.removeIf(n -> !matches(pattern, n));
            return l.toArray(new String[0]);
        }

        public InstanceElementIterator getRelatedInstancesByRelationship(Relationship relationship, String pattern) {
            List<Inst> l = new ArrayList<>();
            for (Rel r : i.elem.rels) {
                if (r.relationship == relationship) {
                    for (Inst o : i.related(r)) {
                        if (matches(pattern, o.name)) {
                            l.add(o);
                        }
                    }
                }
            }
            return iterator(l);
        }

        public Measurement upcastMeasurement() throws AoException {
            if (!i.elem.isA("AoMeasurement")) {
                throw error(ErrorCode.AO_INVALID_BASETYPE, i.elem.name + " " + i.name + " is no AoMeasurement");
            }
            return MeasurementHelper.narrow(instance(i));
        }

        public ValueMatrix getValueMatrix() {
            MatrixImpl m = new MatrixImpl(i);
            m.self = new ValueMatrixPOATie(ops(ValueMatrixOperations.class, m), poa)._this(orb);
            return m.self;
        }
    }

    final class IteratorImpl {
        final List<Inst> list;
        int next;
        InstanceElementIterator self;

        IteratorImpl(List<Inst> list) {
            this.list = list;
        }

        /** Nil once every instance has been returned. */
        public InstanceElement nextOne() {
            return next < list.size() ? instance(list.get(next++)) : null;
        }

        public InstanceElement[] nextN(int howMany) {
            int end = Math.min(list.size(), next + Math.max(howMany, 0));
            InstanceElement[] out = new InstanceElement[end - next];
            for (int k = 0; k < out.length; k++) {
                out[k] = instance(list.get(next++));
            }
            return out;
        }

        public int getCount() {
            return list.size();
        }

        public void reset() {
            next = 0;
        }

        public void destroy() {
            deactivate(self);
        }
    }

    // ---- measurement data -------------------------------------------------------------------

    final class MatrixImpl {
        final Inst m;
        ValueMatrix self;

        MatrixImpl(Inst m) {
            this.m = m;
        }

        public Column[] getColumns(String pattern) {
            List<Column> l = new ArrayList<>();
            for (OdsModel.Column c : m.columns) {
                if (matches(pattern, c.name)) {
                    l.add(column(c));
                }
            }
            return l.toArray(new Column[0]);
        }

        /** Rows startPoint.. for count rows (0: all the rest), one entry per column asked for. */
        public NameValueSeqUnit[] getValue(Column[] columns, int startPoint, int count) throws AoException {
            int rows = m.rowCount();
            if (startPoint < 0 || startPoint > rows) {
                throw error(ErrorCode.AO_BAD_PARAMETER, "Start point " + startPoint + " outside 0.." + rows);
            }
            int end = count <= 0 ? rows : Math.min(rows, startPoint + count);
            NameValueSeqUnit[] out = new NameValueSeqUnit[columns.length];
            for (int k = 0; k < columns.length; k++) {
                OdsModel.Column c = ((ColumnImpl) impl(columns[k])).c;
                Object[] values = Arrays.copyOfRange(c.values, startPoint, end);
                out[k] = new NameValueSeqUnit(c.name, new TS_ValueSeq(OdsModel.unionSeq(c.type, values), OdsModel.flags(values)), c.unit);
            }
            return out;
        }

        public int getRowCount() {
            return m.rowCount();
        }

        public void destroy() {
            deactivate(self);
        }
    }

    static final class ColumnImpl {
        final OdsModel.Column c;

        ColumnImpl(OdsModel.Column c) {
            this.c = c;
        }

        public String getName() {
            return c.name;
        }

        public String getUnit() {
            return c.unit;
        }

        public DataType getDataType() {
            return c.type;
        }
    }
}
