package stubs.ods;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.cytavex.ods.AIDName;
import org.cytavex.ods.AggrFunc;
import org.cytavex.ods.AoException;
import org.cytavex.ods.AoFactory;
import org.cytavex.ods.AoFactoryHelper;
import org.cytavex.ods.AoSession;
import org.cytavex.ods.ApplicationElement;
import org.cytavex.ods.ApplicationRelation;
import org.cytavex.ods.ApplicationStructure;
import org.cytavex.ods.Column;
import org.cytavex.ods.ElemResultSetExt;
import org.cytavex.ods.ErrorCode;
import org.cytavex.ods.JoinDef;
import org.cytavex.ods.JoinType;
import org.cytavex.ods.NameValueSeqUnit;
import org.cytavex.ods.QueryStructureExt;
import org.cytavex.ods.ResultSetExt;
import org.cytavex.ods.SelAIDNameUnitId;
import org.cytavex.ods.SelItem;
import org.cytavex.ods.SelOpcode;
import org.cytavex.ods.SelOperator;
import org.cytavex.ods.SelOrder;
import org.cytavex.ods.SelValueExt;
import org.cytavex.ods.AIDNameUnitId;
import org.cytavex.ods.TS_Union;
import org.cytavex.ods.TS_Value;
import org.cytavex.ods.T_LONGLONG;
import org.cytavex.ods.ValueMatrix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * The ODS stand-in behind a real JacORB naming service, reached through the generated client stubs
 * with the query shapes the ODS data store sends (com.britenor.ods.ODSQuery).
 */
class ODSServerTest {

    private static final T_LONGLONG NO_UNIT = new T_LONGLONG(0, 0);

    private static Process nameServer;
    private static ODSServer server;
    private static ORB orb;
    private static AoFactory factory;
    private static AoSession session;
    private static ApplicationStructure as;

    @BeforeAll
    static void start() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        nameServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/lib/*", "-DOAPort=" + port, "org.jacorb.naming.NameServer")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        String ns = "corbaloc::localhost:" + port + "/NameService";
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        orb = ORB.init(new String[0], props);
        NamingContextExt naming = null;
        for (int tries = 0; naming == null; tries++) {
            try {
                naming = NamingContextExtHelper.narrow(orb.string_to_object(ns));
            } catch (org.omg.CORBA.SystemException e) {
                if (tries > 40) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
        server = ODSServer.start(null, ns, ODSServer.DEFAULT_ID, ODSServer.DEFAULT_KIND);
        factory = AoFactoryHelper.narrow(naming.resolve_str(ODSServer.DEFAULT_ID + "." + ODSServer.DEFAULT_KIND));
        session = factory.newSession("USER=mach, PASSWORD=mach, CREATE_COSESSION_ALLOWED=TRUE");
        as = session.getApplicationStructure();
    }

    @AfterAll
    static void stop() throws Exception {
        if (orb != null) {
            orb.destroy();
        }
        if (server != null) {
            server.shutdown();
        }
        if (nameServer != null) {
            nameServer.destroy();
            nameServer.waitFor();
        }
    }

    @Test
    void loginNeedsTheDataFilesPasswordAndCoSessionsTheFlag() throws Exception {
        AoException refused = assertThrows(AoException.class, () -> factory.newSession("USER=mach, PASSWORD=wrong"));
        assertEquals(ErrorCode.AO_ACCESS_DENIED, refused.errCode);
        AoSession plain = factory.newSession("USER=mach, PASSWORD=mach");
        assertEquals(ErrorCode.AO_ACCESS_DENIED, assertThrows(AoException.class, plain::createCoSession).errCode);
        plain.close();
        AoSession co = session.createCoSession();
        co.getId();
        co.close();
    }

    /** The channel factory's query: ChannelType M OR C, outer join to the default unit. */
    @Test
    void conditionWithOrAndJoinSelectsChannelsWithTheirUnits() throws Exception {
        ApplicationElement q = as.getElementsByBaseType("AoQuantity")[0];
        ApplicationElement u = as.getElementsByBaseType("AoUnit")[0];
        ApplicationRelation rel = relationWithBase(as.getRelations(q, u), "default_unit");
        QueryStructureExt aoq = query(new SelAIDNameUnitId[] {select(q, "Name"), select(u, "Name")},
                new JoinDef[] {new JoinDef(q.getId(), u.getId(), JoinType.JTOUTER, rel.getRelationName())});
        aoq.condSeq = new SelItem[] {condition(q, "ChannelType", "M"), or(), condition(q, "ChannelType", "C")};
        ResultSetExt[] rs = session.getApplElemAccess().getInstancesExt(aoq, 0);

        List<String> names = Arrays.asList(rs[0].firstElems[0].values[0].value.u.stringVal());
        String[] units = rs[0].firstElems[1].values[0].value.u.stringVal();
        assertEquals(66, names.size());
        assertEquals("RPM", units[names.indexOf("SPEED")]);
        assertEquals("G/KWH", units[names.indexOf("BSFC")]); // ChannelType "c": case-insensitive
        assertEquals(-1, names.indexOf("BARO"));
    }

    /** The data-set list's query: inner joins up the FATHER chain, ordered, grouped by measurement. */
    @Test
    void innerJoinChainOrderAndGroupGiveOneRowPerMeasurement() throws Exception {
        ApplicationElement m = as.getElementByName("Measurement");
        ApplicationElement t = as.getElementByName("TestID");
        ApplicationElement p = as.getElementByName("Program");
        QueryStructureExt aoq = query(new SelAIDNameUnitId[] {select(m, "Id"), select(m, "Name"), select(t, "SERIAL"), select(p, "ENGINE_FAMILY")},
                new JoinDef[] {join(m, t), join(t, as.getElementByName("Test")), join(as.getElementByName("Test"), as.getElementByName("Mode")),
                    join(as.getElementByName("Mode"), p)});
        aoq.orderBy = new SelOrder[] {new SelOrder(new AIDName(m.getId(), "Name"), false)};
        aoq.groupBy = new AIDName[] {new AIDName(m.getId(), "Measurement")};
        ElemResultSetExt[] e = session.getApplElemAccess().getInstancesExt(aoq, 0)[0].firstElems;

        assertArrayEquals(new String[] {"RMC_STEADY", "PART_LOAD", "FULL_LOAD"}, e[0].values[1].value.u.stringVal());
        assertEquals(3, e[0].values[0].value.u.longlongVal()[0].low);
        assertArrayEquals(new String[] {"79533870", "79512345", "79512345"}, e[1].values[0].value.u.stringVal());
        assertArrayEquals(new short[] {15, 15, 15}, e[2].values[0].value.flag);
    }

    @Test
    void valueMatrixGivesEveryColumnWithUnitAndFlags() throws Exception {
        ValueMatrix vm = as.getInstanceByAsamPath("/[Program]HD13_TIER5/[Mode]PERFORMANCE/[Test]RATED_POWER/[TestID]HD13R0412/[Measurement]PART_LOAD")
                .upcastMeasurement().getValueMatrix();
        Column[] cols = vm.getColumns("*");
        NameValueSeqUnit[] values = vm.getValue(cols, 0, 0);
        assertEquals(6, vm.getRowCount());
        assertEquals(13, values.length);
        NameValueSeqUnit torque = values[3];
        assertEquals("TORQUE", torque.valName);
        assertEquals("N*M", torque.unit);
        assertArrayEquals(new double[] {400, 800, 1200, 1600, 2000, 2400}, torque.value.u.doubleVal());
        NameValueSeqUnit fuelTemp = values[10];
        assertEquals("DEG_F", fuelTemp.unit);
        assertArrayEquals(new short[] {0, 15, 15, 15, 15, 15}, fuelTemp.value.flag);
        assertEquals("20260310093000000", values[0].value.u.dateVal()[0]);
        assertArrayEquals(new int[] {10, 11}, vm.getValue(vm.getColumns("POINT"), 2, 2)[0].value.u.longVal());
        vm.destroy();
    }

    // ---- query building as ODSQuery does it ---------------------------------------------------

    private static QueryStructureExt query(SelAIDNameUnitId[] anu, JoinDef[] joins) {
        return new QueryStructureExt(anu, new SelItem[0], joins, new SelOrder[0], new AIDName[0]);
    }

    private static SelAIDNameUnitId select(ApplicationElement e, String attr) throws AoException {
        return new SelAIDNameUnitId(new AIDName(e.getId(), attr), NO_UNIT, AggrFunc.NONE);
    }

    private static SelItem condition(ApplicationElement e, String attr, String value) throws AoException {
        TS_Union u = new TS_Union();
        u.stringVal(value);
        SelItem item = new SelItem();
        item.value(new SelValueExt(new AIDNameUnitId(new AIDName(e.getId(), attr), NO_UNIT), SelOpcode.CI_EQ, new TS_Value(u, (short) 15)));
        return item;
    }

    private static SelItem or() {
        SelItem item = new SelItem();
        item._operator(SelOperator.OR);
        return item;
    }

    private static JoinDef join(ApplicationElement from, ApplicationElement to) throws AoException {
        return new JoinDef(from.getId(), to.getId(), JoinType.JTDEFAULT, as.getRelations(from, to)[0].getRelationName());
    }

    private static ApplicationRelation relationWithBase(ApplicationRelation[] rels, String base) throws AoException {
        for (ApplicationRelation r : rels) {
            if (r.getBaseRelation() != null && r.getBaseRelation().getRelationName().equals(base)) {
                return r;
            }
        }
        throw new AssertionError("no relation with base " + base);
    }
}
