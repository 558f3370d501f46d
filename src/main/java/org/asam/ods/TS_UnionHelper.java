/*
 * Describes and marshals the TS_Union value union, whose discriminator is the DataType enumeration
 * and whose selected arm holds one scalar, sequence, struct or object-reference value. type()
 * builds the union TypeCode once and caches it in a volatile static field, and insert() attaches
 * that TypeCode to an Any before marshalling the value into it. read() and write() mirror each
 * other: the discriminator goes on the wire first as a 32-bit long, then the payload of the arm it
 * selects, with the same DataType ordinals used as case labels on both sides. extract() runs
 * read() over an Any's input stream and closes that stream afterwards. Discriminators with no arm
 * carry no payload at all.
 */
package org.asam.ods;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Holds no instance state; every member is static, so the public constructor is never needed to
 * use the helper.
 */
public abstract class TS_UnionHelper
{
    /**
     * Cached union TypeCode, null until the first type() call; volatile so a thread that sees it
     * non-null also sees the fully built object published by the thread that created it.
     */
    private static volatile org.omg.CORBA.TypeCode _type;

    public TS_UnionHelper(
    )
    {
    }

    /**
     * Lazily builds the TypeCode with double-checked locking, so concurrent first callers build it
     * only once and later calls return the cached instance without locking.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        // Fast path: once the TypeCode exists, no synchronisation is taken.
        if (_type == null)
        {
            // Locks on the class object so only one thread can construct the TypeCode at a time.
            synchronized (TS_UnionHelper.class)
            {
                // Second check inside the lock: a thread that waited while another built the
                // TypeCode must not build and publish a second one.
                if (_type == null)
                {
                    // union TS_Union
                    final org.omg.CORBA.UnionMember[] _members = new org.omg.CORBA.UnionMember[29];
                    // Reused for each member, but each member gets a fresh Any from create_any, so
                    // no two members share a label object.
                    org.omg.CORBA.Any _label;
                    // Each label Any holds the DataType value that selects its arm; the array
                    // order of members does not need to follow enum order because the label, not
                    // the index, decides the match.
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_STRING);
                    // stringVal is an alias T_STRING over a string TypeCode of bound 0, which in
                    // CORBA means an unbounded string.
                    _members[0] = new org.omg.CORBA.UnionMember("stringVal", _label, ORB.init().create_alias_tc(
                            T_STRINGHelper.id(), "T_STRING", ORB.init().create_string_tc(0)), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_SHORT);
                    // Scalar arms wrap a primitive TypeCode chosen by its TCKind number in an
                    // alias carrying the matching helper's repository id.
                    _members[1] = new org.omg.CORBA.UnionMember("shortVal", _label, ORB.init().create_alias_tc(
                            T_SHORTHelper.id(), "T_SHORT", ORB.init().get_primitive_tc(TCKind.from_int(2))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_FLOAT);
                    _members[2] = new org.omg.CORBA.UnionMember("floatVal", _label, ORB.init().create_alias_tc(
                            T_FLOATHelper.id(), "T_FLOAT", ORB.init().get_primitive_tc(TCKind.from_int(6))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_BYTE);
                    _members[3] = new org.omg.CORBA.UnionMember("byteVal", _label, ORB.init().create_alias_tc(T_BYTEHelper
                            .id(), "T_BYTE", ORB.init().get_primitive_tc(TCKind.from_int(10))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_BOOLEAN);
                    _members[4] = new org.omg.CORBA.UnionMember("booleanVal", _label, ORB.init().create_alias_tc(
                            T_BOOLEANHelper.id(), "T_BOOLEAN", ORB.init().get_primitive_tc(TCKind.from_int(8))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_LONG);
                    _members[5] = new org.omg.CORBA.UnionMember("longVal", _label, ORB.init().create_alias_tc(T_LONGHelper
                            .id(), "T_LONG", ORB.init().get_primitive_tc(TCKind.from_int(3))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_DOUBLE);
                    _members[6] = new org.omg.CORBA.UnionMember("doubleVal", _label, ORB.init().create_alias_tc(
                            T_DOUBLEHelper.id(), "T_DOUBLE", ORB.init().get_primitive_tc(TCKind.from_int(7))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_LONGLONG);
                    // Unlike most arms, the long-long arm takes its TypeCode from
                    // T_LONGLONGHelper.type() instead of building it inline.
                    _members[7] = new org.omg.CORBA.UnionMember("longlongVal", _label, T_LONGLONGHelper.type(), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_COMPLEX);
                    // Complex and double-complex scalars also come from their helpers' type(),
                    // while their sequence forms further down build the struct inline.
                    _members[8] = new org.omg.CORBA.UnionMember("complexVal", _label, T_COMPLEXHelper.type(), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_DCOMPLEX);
                    _members[9] = new org.omg.CORBA.UnionMember("dcomplexVal", _label, T_DCOMPLEXHelper.type(), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_DATE);
                    // The date arm is an alias T_DATE over the alias T_STRING over an unbounded
                    // string, so a date travels as a plain string; read() and write() therefore
                    // use read_string and write_string for discriminator 10.
                    _members[10] = new org.omg.CORBA.UnionMember("dateVal", _label, ORB.init().create_alias_tc(T_DATEHelper
                            .id(), "T_DATE", ORB.init().create_alias_tc(T_STRINGHelper
                            .id(), "T_STRING", ORB.init()
                            .create_string_tc(0))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_BYTESTR);
                    // A byte string is an unbounded sequence of T_BYTE, matching T_BYTESTRHelper
                    // used for discriminator 11 in read() and write().
                    _members[11] = new org.omg.CORBA.UnionMember("bytestrVal", _label, ORB.init().create_alias_tc(
                            T_BYTESTRHelper.id(), "T_BYTESTR", ORB.init().create_sequence_tc(0, T_BYTEHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_BLOB);
                    // The blob arm is an interface TypeCode, so the arm carries an object
                    // reference to a Blob rather than its bytes; BlobHelper marshals it.
                    _members[12] = new org.omg.CORBA.UnionMember("blobVal", _label, ORB.init().create_alias_tc(T_BLOBHelper
                            .id(), "T_BLOB", ORB.init().create_interface_tc("IDL:org/asam/ods/Blob:1.0", "Blob")), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_STRING);
                    // Each DS_ arm is an alias over an unbounded sequence (bound 0) of the element
                    // type the corresponding DT_ arm uses.
                    _members[13] = new org.omg.CORBA.UnionMember("stringSeq", _label, ORB.init().create_alias_tc(
                            S_STRINGHelper.id(), "S_STRING", ORB.init().create_sequence_tc(0, T_STRINGHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_SHORT);
                    _members[14] = new org.omg.CORBA.UnionMember("shortSeq", _label, ORB.init().create_alias_tc(
                            S_SHORTHelper.id(), "S_SHORT", ORB.init().create_sequence_tc(0, T_SHORTHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_FLOAT);
                    _members[15] = new org.omg.CORBA.UnionMember("floatSeq", _label, ORB.init().create_alias_tc(
                            S_FLOATHelper.id(), "S_FLOAT", ORB.init().create_sequence_tc(0, T_FLOATHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_BYTE);
                    _members[16] = new org.omg.CORBA.UnionMember("byteSeq", _label, ORB.init().create_alias_tc(S_BYTEHelper
                            .id(), "S_BYTE", ORB.init().create_sequence_tc(0, T_BYTEHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_BOOLEAN);
                    _members[17] = new org.omg.CORBA.UnionMember("booleanSeq", _label, ORB.init().create_alias_tc(
                            S_BOOLEANHelper.id(), "S_BOOLEAN", ORB.init().create_sequence_tc(0, T_BOOLEANHelper.type())),
                            null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_LONG);
                    _members[18] = new org.omg.CORBA.UnionMember("longSeq", _label, ORB.init().create_alias_tc(S_LONGHelper
                            .id(), "S_LONG", ORB.init().create_sequence_tc(0, T_LONGHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_DOUBLE);
                    _members[19] = new org.omg.CORBA.UnionMember("doubleSeq", _label, ORB.init().create_alias_tc(
                            S_DOUBLEHelper.id(), "S_DOUBLE", ORB.init().create_sequence_tc(0, T_DOUBLEHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_LONGLONG);
                    // The element struct is built inline with fields high and low, both T_LONG,
                    // under T_LONGLONGHelper.id(); since the id is the same as the one used for
                    // longlongVal, this inline layout has to match what T_LONGLONGHelper.type()
                    // describes.
                    _members[20] = new org.omg.CORBA.UnionMember("longlongSeq", _label, ORB.init().create_alias_tc(
                            S_LONGLONGHelper.id(), "S_LONGLONG", ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(
                            T_LONGLONGHelper.id(), "T_LONGLONG", new org.omg.CORBA.StructMember[]
                                    {new org.omg.CORBA.StructMember("high", ORB.init().create_alias_tc(T_LONGHelper.id(),
                                            "T_LONG", ORB.init().get_primitive_tc(TCKind.from_int(3))), null), new org.omg.CORBA.StructMember(
                                            "low", ORB.init().create_alias_tc(T_LONGHelper.id(), "T_LONG", ORB.init().get_primitive_tc(
                                            TCKind.from_int(3))), null),}))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_COMPLEX);
                    // Inline T_COMPLEX element: fields r and i, each a T_FLOAT alias, in that
                    // order.
                    _members[21] = new org.omg.CORBA.UnionMember("complexSeq", _label, ORB
                            .init().create_alias_tc(S_COMPLEXHelper.id(), "S_COMPLEX", ORB.init().create_sequence_tc(0, ORB.init()
                                    .create_struct_tc(T_COMPLEXHelper.id(), "T_COMPLEX", new org.omg.CORBA.StructMember[]
                                            {new org.omg.CORBA.StructMember("r", ORB.init().create_alias_tc(T_FLOATHelper
                                                    .id(), "T_FLOAT", ORB.init().get_primitive_tc(TCKind.from_int(6))),
                                                    null), new org.omg.CORBA.StructMember("i", ORB.init().create_alias_tc(T_FLOATHelper.id(),
                                                    "T_FLOAT", ORB.init().get_primitive_tc(TCKind.from_int(6))), null),}))),
                            null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_DCOMPLEX);
                    // Inline T_DCOMPLEX element: fields r and i, each a T_DOUBLE alias.
                    _members[22] = new org.omg.CORBA.UnionMember("dcomplexSeq", _label,
                            ORB.init().create_alias_tc(S_DCOMPLEXHelper.id(), "S_DCOMPLEX", ORB.init().create_sequence_tc(
                                    0, ORB.init().create_struct_tc(T_DCOMPLEXHelper.id(), "T_DCOMPLEX", new org.omg.CORBA.StructMember[]
                                            {new org.omg.CORBA.StructMember("r", ORB.init().create_alias_tc(T_DOUBLEHelper
                                                    .id(), "T_DOUBLE", ORB.init().get_primitive_tc(TCKind.from_int(7))),
                                                    null), new org.omg.CORBA.StructMember("i", ORB.init().create_alias_tc(T_DOUBLEHelper.id(),
                                                    "T_DOUBLE", ORB.init().get_primitive_tc(TCKind.from_int(7))), null),}))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_DATE);
                    _members[23] = new org.omg.CORBA.UnionMember("dateSeq", _label, ORB.init().create_alias_tc(S_DATEHelper
                            .id(), "S_DATE", ORB.init().create_sequence_tc(0, T_DATEHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_BYTESTR);
                    _members[24] = new org.omg.CORBA.UnionMember("bytestrSeq", _label, ORB.init().create_alias_tc(
                            S_BYTESTRHelper.id(), "S_BYTESTR", ORB.init().create_sequence_tc(0, T_BYTESTRHelper.type())), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_EXTERNALREFERENCE);
                    // A single external reference uses the helper's TypeCode, while the sequence
                    // arm below spells out the same struct inline.
                    _members[25] = new org.omg.CORBA.UnionMember("extRefVal", _label, T_ExternalReferenceHelper.type(), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_EXTERNALREFERENCE);
                    // Inline T_ExternalReference element with three T_STRING fields in the order
                    // description, mimeType, location; field order defines the wire order of the
                    // strings.
                    _members[26] = new org.omg.CORBA.UnionMember("extRefSeq", _label, ORB
                            .init().create_alias_tc(S_ExternalReferenceHelper.id(), "S_ExternalReference",
                                    ORB.init().create_sequence_tc(0, ORB.init().create_struct_tc(T_ExternalReferenceHelper.id(),
                                            "T_ExternalReference", new org.omg.CORBA.StructMember[]
                                                    {new org.omg.CORBA.StructMember("description", ORB.init().create_alias_tc(
                                                            T_STRINGHelper.id(), "T_STRING", ORB.init().create_string_tc(0)), null), new org.omg.CORBA.StructMember(
                                                            "mimeType", ORB.init().create_alias_tc(T_STRINGHelper.id(), "T_STRING", ORB.init()
                                                                    .create_string_tc(0)), null), new org.omg.CORBA.StructMember(
                                                            "location", ORB.init().create_alias_tc(T_STRINGHelper.id(), "T_STRING", ORB.init()
                                                                    .create_string_tc(0)), null),}))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DT_ENUM);
                    // Enum values travel as a plain T_LONG, the same alias longVal uses, which is
                    // why read() and write() handle discriminator 30 with read_long and
                    // write_long.
                    _members[27] = new org.omg.CORBA.UnionMember("enumVal", _label, ORB.init().create_alias_tc(T_LONGHelper
                            .id(), "T_LONG", ORB.init().get_primitive_tc(TCKind.from_int(3))), null);
                    _label = ORB.init().create_any();
                    DataTypeHelper.insert(_label, org.asam.ods.DataType.DS_ENUM);
                    // The enum sequence reuses the S_LONG alias, so discriminator 31 is marshalled
                    // by S_LONGHelper exactly like longSeq at 20.
                    _members[28] = new org.omg.CORBA.UnionMember("enumSeq", _label, ORB.init().create_alias_tc(S_LONGHelper
                            .id(), "S_LONG", ORB.init().create_sequence_tc(0, T_LONGHelper.type())), null);
                    // The discriminator TypeCode is built inline; its name list must stay in
                    // DataType ordinal order, because the switch labels in read() and write() are
                    // those ordinals. For example DS_DOUBLE is at index 21 of the list and case 21
                    // marshals doubleSeq. The list has 32 names but only 29 members, so DT_UNKNOWN
                    // (0), DT_ID (9) and DS_ID (25) select no arm.
                    _type = ORB.init().create_union_tc(
                            TS_UnionHelper.id(),
                            "TS_Union",
                            ORB.init().create_enum_tc(DataTypeHelper.id(), "DataType", new String[]
                                    {"DT_UNKNOWN", "DT_STRING", "DT_SHORT", "DT_FLOAT", "DT_BOOLEAN", "DT_BYTE",
                                     "DT_LONG", "DT_DOUBLE", "DT_LONGLONG", "DT_ID", "DT_DATE", "DT_BYTESTR",
                                     "DT_BLOB", "DT_COMPLEX", "DT_DCOMPLEX", "DS_STRING", "DS_SHORT", "DS_FLOAT",
                                     "DS_BOOLEAN", "DS_BYTE", "DS_LONG", "DS_DOUBLE", "DS_LONGLONG", "DS_COMPLEX",
                                     "DS_DCOMPLEX", "DS_ID", "DS_DATE", "DS_BYTESTR", "DT_EXTERNALREFERENCE",
                                     "DS_EXTERNALREFERENCE", "DT_ENUM", "DS_ENUM"}), _members);
                }
            }
        }
        // Returns the same instance on every call after the first.
        return _type;
    }

    /**
     * Sets the Any's type to the union TypeCode before writing, so the Any carries the TypeCode
     * that describes the bytes marshalled through its own output stream.
     */
    public static void insert(org.omg.CORBA.Any a, org.asam.ods.TS_Union that)
    {
        a.type(type());
        // The value is marshalled with write(), so its discriminator must select an arm whose
        // getter matches; a discriminator without an arm writes only the discriminator.
        write(a.create_output_stream(), that);
    }

    /**
     * Reads the union back from the Any's input stream and always closes that stream, whether
     * read() returns or throws.
     */
    public static org.asam.ods.TS_Union extract(org.omg.CORBA.Any a)
    {
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        try
        {
            // Any exception from read(), including the BAD_PARAM it rethrows, still passes through
            // the finally block below.
            return read(in);
        } finally
        {
            try
            {
                // If close() throws while an exception from read() is already propagating, the
                // RuntimeException thrown here replaces it, as Java does for exceptions raised in
                // a finally block.
                in.close();
            } catch (java.io.IOException ex)
            {
                throw new RuntimeException("Unexpected exception " + ex.toString());
            }
        }
    }

    /**
     * Repository id of the union; type() uses it as the TypeCode id.
     */
    public static String id()
    {
        return "IDL:org/asam/ods/TS_Union:1.0";
    }

    /**
     * Decodes a union laid out as write() produces it: a 32-bit discriminator followed by the
     * payload of the selected arm.
     */
    public static org.asam.ods.TS_Union read(org.omg.CORBA.portable.InputStream istream)
    {
        // Created before anything is read so each branch only has to set its arm through the
        // matching setter.
        org.asam.ods.TS_Union new_one = new org.asam.ods.TS_Union();
        try
        {
            // The discriminator is read as a long and converted to DataType; the switch then
            // dispatches on its ordinal, so a stream starting with 7 reads one double into
            // doubleVal.
            org.asam.ods.DataType disc = org.asam.ods.DataType.from_int(istream.read_long());
            // Case labels are DataType ordinals, not the member array indices used in type();
            // DT_FLOAT is 3 and DT_LONG is 6, and the listing order of the cases has no effect.
            switch (disc.value())
            {
            case 1:
                {
                    String _var = istream.read_string();
                    new_one.stringVal(_var);
                }
                break;
            case 2:
                {
                    short _var = istream.read_short();
                    new_one.shortVal(_var);
                }
                break;
            case 6:
                {
                    // DT_LONG and DT_ENUM (case 30) both read a single 32-bit long, but set
                    // different arms, so the discriminator is what tells them apart after
                    // decoding.
                    int _var = istream.read_long();
                    new_one.longVal(_var);
                }
                break;
            case 7:
                {
                    double _var = istream.read_double();
                    new_one.doubleVal(_var);
                }
                break;
            case 3:
                {
                    float _var = istream.read_float();
                    new_one.floatVal(_var);
                }
                break;
            case 5:
                {
                    byte _var = istream.read_octet();
                    new_one.byteVal(_var);
                }
                break;
            case 4:
                {
                    boolean _var = istream.read_boolean();
                    new_one.booleanVal(_var);
                }
                break;
            case 8:
                {
                    T_LONGLONG _var = T_LONGLONGHelper.read(istream);
                    new_one.longlongVal(_var);
                }
                break;
            case 13:
                {
                    T_COMPLEX _var = T_COMPLEXHelper.read(istream);
                    new_one.complexVal(_var);
                }
                break;
            case 14:
                {
                    T_DCOMPLEX _var = T_DCOMPLEXHelper.read(istream);
                    new_one.dcomplexVal(_var);
                }
                break;
            case 15:
                {
                    String[] _var = S_STRINGHelper.read(istream);
                    new_one.stringSeq(_var);
                }
                break;
            case 16:
                {
                    short[] _var = S_SHORTHelper.read(istream);
                    new_one.shortSeq(_var);
                }
                break;
            case 21:
                {
                    double[] _var = S_DOUBLEHelper.read(istream);
                    new_one.doubleSeq(_var);
                }
                break;
            case 17:
                {
                    float[] _var = S_FLOATHelper.read(istream);
                    new_one.floatSeq(_var);
                }
                break;
            case 19:
                {
                    byte[] _var = S_BYTEHelper.read(istream);
                    new_one.byteSeq(_var);
                }
                break;
            case 18:
                {
                    boolean[] _var = S_BOOLEANHelper.read(istream);
                    new_one.booleanSeq(_var);
                }
                break;
            case 20:
                {
                    // DS_LONG and DS_ENUM (case 31) both decode with S_LONGHelper into an int
                    // array.
                    int[] _var = S_LONGHelper.read(istream);
                    new_one.longSeq(_var);
                }
                break;
            case 22:
                {
                    T_LONGLONG[] _var = S_LONGLONGHelper.read(istream);
                    new_one.longlongSeq(_var);
                }
                break;
            case 23:
                {
                    T_COMPLEX[] _var = S_COMPLEXHelper.read(istream);
                    new_one.complexSeq(_var);
                }
                break;
            case 24:
                {
                    T_DCOMPLEX[] _var = S_DCOMPLEXHelper.read(istream);
                    new_one.dcomplexSeq(_var);
                }
                break;
            case 10:
                {
                    // Dates are decoded as plain strings, matching the T_DATE alias over T_STRING
                    // in type().
                    String _var = istream.read_string();
                    new_one.dateVal(_var);
                }
                break;
            case 26:
                {
                    String[] _var = S_DATEHelper.read(istream);
                    new_one.dateSeq(_var);
                }
                break;
            case 11:
                {
                    // A single byte string is decoded into a byte array by its helper, and a
                    // sequence of them in case 27 into an array of byte arrays.
                    byte[] _var = T_BYTESTRHelper.read(istream);
                    new_one.bytestrVal(_var);
                }
                break;
            case 27:
                {
                    byte[][] _var = S_BYTESTRHelper.read(istream);
                    new_one.bytestrSeq(_var);
                }
                break;
            case 12:
                {
                    // Decodes an object reference to a Blob, not the blob contents.
                    Blob _var = BlobHelper.read(istream);
                    new_one.blobVal(_var);
                }
                break;
            case 28:
                {
                    T_ExternalReference _var = T_ExternalReferenceHelper.read(istream);
                    new_one.extRefVal(_var);
                }
                break;
            case 29:
                {
                    T_ExternalReference[] _var = S_ExternalReferenceHelper.read(istream);
                    new_one.extRefSeq(_var);
                }
                break;
            case 30:
                {
                    int _var = istream.read_long();
                    new_one.enumVal(_var);
                }
                break;
            case 31:
                {
                    int[] _var = S_LONGHelper.read(istream);
                    new_one.enumSeq(_var);
                }
                break;
            default:
                // DT_UNKNOWN, DT_ID and DS_ID have no arm; the discriminator is handed to
                // __default and no payload bytes are read, so the stream stays positioned right
                // after the discriminator.
                new_one.__default(disc);
            }
        } catch (org.omg.CORBA.BAD_PARAM ex)
        {
            // A BAD_PARAM thrown anywhere in the try, including during discriminator conversion,
            // is propagated to the caller.
            new_one.__default();
            // The caller never receives new_one in this path; only the exception leaves the
            // method.
            throw ex;
        }
        // Returns the populated union after exactly one arm, or none, has been decoded.
        return new_one;
    }

    /**
     * Encodes the discriminator first and then only the active arm, the exact order read()
     * expects; writing anything else in between would shift every following field for the reader.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, org.asam.ods.TS_Union value)
    {
        // The discriminator is the DataType ordinal written as a 32-bit long, for example 21 for
        // DS_DOUBLE.
        ostream.write_long(value.discriminator().value());
        // Each case calls the getter of the arm its ordinal selects; the getter that matches is
        // the one read() sets for the same ordinal.
        switch (value.discriminator().value())
        {
        case 1:
            {
                String tmpResult = value.stringVal();
                ostream.write_string(tmpResult);
            }
            break;
        case 2:
            // Scalar arms are written with the stream's primitive writers, while structs,
            // sequences and the Blob reference go through their helpers.
            ostream.write_short(value.shortVal());
            break;
        case 6:
            ostream.write_long(value.longVal());
            break;
        case 7:
            ostream.write_double(value.doubleVal());
            break;
        case 3:
            ostream.write_float(value.floatVal());
            break;
        case 5:
            ostream.write_octet(value.byteVal());
            break;
        case 4:
            ostream.write_boolean(value.booleanVal());
            break;
        case 8:
            T_LONGLONGHelper.write(ostream, value.longlongVal());
            break;
        case 13:
            T_COMPLEXHelper.write(ostream, value.complexVal());
            break;
        case 14:
            T_DCOMPLEXHelper.write(ostream, value.dcomplexVal());
            break;
        case 15:
            S_STRINGHelper.write(ostream, value.stringSeq());
            break;
        case 16:
            S_SHORTHelper.write(ostream, value.shortSeq());
            break;
        case 21:
            S_DOUBLEHelper.write(ostream, value.doubleSeq());
            break;
        case 17:
            S_FLOATHelper.write(ostream, value.floatSeq());
            break;
        case 19:
            S_BYTEHelper.write(ostream, value.byteSeq());
            break;
        case 18:
            S_BOOLEANHelper.write(ostream, value.booleanSeq());
            break;
        case 20:
            S_LONGHelper.write(ostream, value.longSeq());
            break;
        case 22:
            S_LONGLONGHelper.write(ostream, value.longlongSeq());
            break;
        case 23:
            S_COMPLEXHelper.write(ostream, value.complexSeq());
            break;
        case 24:
            S_DCOMPLEXHelper.write(ostream, value.dcomplexSeq());
            break;
        case 10:
            {
                String tmpResult = value.dateVal();
                // Dates are written as plain strings, mirroring read_string in read() for ordinal
                // 10.
                ostream.write_string(tmpResult);
            }
            break;
        case 26:
            S_DATEHelper.write(ostream, value.dateSeq());
            break;
        case 11:
            T_BYTESTRHelper.write(ostream, value.bytestrVal());
            break;
        case 27:
            S_BYTESTRHelper.write(ostream, value.bytestrSeq());
            break;
        case 12:
            // Writes the Blob as an object reference, as the interface TypeCode in type()
            // describes.
            BlobHelper.write(ostream, value.blobVal());
            break;
        case 28:
            T_ExternalReferenceHelper.write(ostream, value.extRefVal());
            break;
        case 29:
            S_ExternalReferenceHelper.write(ostream, value.extRefSeq());
            break;
        case 30:
            // Enum values share the long encoding with ordinal 6; only the discriminator written
            // above distinguishes them.
            ostream.write_long(value.enumVal());
            break;
        case 31:
            S_LONGHelper.write(ostream, value.enumSeq());
            break;
        default:
            // Ordinals without an arm (0, 9 and 25) write nothing after the discriminator,
            // matching the default branch of read(), which reads nothing.
            break;
        }
    }

}
