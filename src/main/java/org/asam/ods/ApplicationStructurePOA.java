/*
 * Receives remote calls for the ApplicationStructure interface and turns each one into a call on
 * the abstract operations that a subclass implements. The ORB passes _invoke the operation name,
 * the request's input stream and a response handler. The static table maps the name to a case
 * number, and that case reads the arguments in their declared order, calls the operation, and
 * writes either the result or an AoException into the reply stream it returns. The subclass
 * supplies the operation bodies; _all_interfaces reports the single repository id, and the _this
 * overloads turn the servant into a typed object reference.
 */
package org.asam.ods;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public abstract class ApplicationStructurePOA extends org.omg.PortableServer.Servant
        implements ApplicationStructureOperations, InvokeHandler {
    /**
     * Maps each operation name received on the wire to its case in _invoke. Lookup uses String
     * equality, so it is exact and case-sensitive: "GetSession" finds no entry. The map is filled
     * once when the class loads and is only read afterwards.
     */
    private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    static {
        // The values 0 to 21 must match the case labels in _invoke one for one. A name added here
        // without a case falls into the default branch, and a case added without an entry is never
        // reached, because the lookup returns null first.
        methods.put("check",0);
        methods.put("createElement",1);
        methods.put("createRelation",2);
        methods.put("getElementById",3);
        methods.put("getElementByName",4);
        methods.put("getElements",5);
        methods.put("getElementsByBaseType",6);
        methods.put("getInstanceByAsamPath",7);
        methods.put("getRelations",8);
        methods.put("getTopLevelElements",9);
        methods.put("listElements",10);
        methods.put("listElementsByBaseType",11);
        methods.put("listTopLevelElements",12);
        methods.put("removeElement",13);
        methods.put("removeRelation",14);
        methods.put("getInstancesById",15);
        methods.put("getSession",16);
        methods.put("createEnumerationDefinition",17);
        methods.put("removeEnumerationDefinition",18);
        methods.put("listEnumerations",19);
        methods.put("getEnumerationDefinition",20);
        methods.put("createInstanceRelations",21);
    }

    /**
     * Repository id of the one interface this servant implements, handed out by _all_interfaces.
     */
    private static String[] ids = {"IDL:org/asam/ods/ApplicationStructure:1.0"};
    /**
     * Called by the ORB once per incoming request; returns the reply stream the ORB sends back, or
     * throws a CORBA system exception.
     */
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh) {
        OutputStream _out = null;
        // A null result means the name is none of the 22 operations, so the request fails with
        // BAD_OPERATION, minor code 0, before anything is read from the stream.
        Integer methodIndex = methods.get(opName);
        if (methodIndex == null) throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

        switch (methodIndex) {
            case 0:
            {
                // AoException
                try {
                    // check takes no arguments, so nothing is read from in; once it returns, an
                    // empty normal reply is sent.
                    check();
                    _out = rh.createReply();
                } catch (AoException _ex) {
                    // An AoException becomes an exception reply that carries the marshalled
                    // exception. Any other exception is not caught here and passes up to the ORB.
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 1:
            {
                // AoException
                try {
                    // Arguments are read before the operation runs, in the same order the caller
                    // wrote them, because the input stream can only be read in sequence.
                    BaseElement baseElem = BaseElementHelper.read(in);
                    ApplicationElement result = null;
                    result = createElement(baseElem);
                    // The reply is created only after the operation returns, so a thrown
                    // AoException never leaves a half-filled normal reply behind.
                    _out = rh.createReply();
                    ApplicationElementHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 2:
            {
                // AoException
                try {
                    ApplicationRelation result = null;
                    // createRelation reads no argument; the new relation comes back to the caller
                    // as an object reference.
                    result = createRelation();
                    _out = rh.createReply();
                    ApplicationRelationHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 3:
            {
                // AoException
                try {
                    T_LONGLONG aeId = T_LONGLONGHelper.read(in);
                    ApplicationElement result = null;
                    result = getElementById(aeId);
                    _out = rh.createReply();
                    ApplicationElementHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 4:
            {
                // AoException
                try {
                    // Names and patterns both arrive as Java strings, but each is read with the
                    // helper for its declared type: NameHelper here, PatternHelper in the
                    // getElements case.
                    String aeName = NameHelper.read(in);
                    ApplicationElement result = null;
                    result = getElementByName(aeName);
                    _out = rh.createReply();
                    ApplicationElementHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 5:
            {
                // AoException
                try {
                    String aePattern = PatternHelper.read(in);
                    ApplicationElement[] result = null;
                    result = getElements(aePattern);
                    _out = rh.createReply();
                    ApplicationElementSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 6:
            {
                // AoException
                try {
                    // Cases 6, 9, 11 and 12 each read one base type name. Cases 6 and 9 reply with
                    // element references, while 11 and 12 reply with names only.
                    String aeType = BaseTypeHelper.read(in);
                    ApplicationElement[] result = null;
                    result = getElementsByBaseType(aeType);
                    _out = rh.createReply();
                    ApplicationElementSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 7:
            {
                // AoException
                try {
                    String asamPath = NameHelper.read(in);
                    InstanceElement result = null;
                    result = getInstanceByAsamPath(asamPath);
                    _out = rh.createReply();
                    InstanceElementHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 8:
            {
                // AoException
                try {
                    // The two elements are read in stream order, so applElem1 is the first
                    // argument as sent and applElem2 the second; swapping these reads would swap
                    // the arguments passed to getRelations.
                    ApplicationElement applElem1 = ApplicationElementHelper.read(in);
                    ApplicationElement applElem2 = ApplicationElementHelper.read(in);
                    ApplicationRelation[] result = null;
                    result = getRelations(applElem1, applElem2);
                    _out = rh.createReply();
                    ApplicationRelationSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 9:
            {
                // AoException
                try {
                    String aeType = BaseTypeHelper.read(in);
                    ApplicationElement[] result = null;
                    result = getTopLevelElements(aeType);
                    _out = rh.createReply();
                    ApplicationElementSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 10:
            {
                // AoException
                try {
                    String aePattern = PatternHelper.read(in);
                    // The list operations reply with a NameSequence of strings instead of object
                    // references.
                    String[] result = null;
                    result = listElements(aePattern);
                    _out = rh.createReply();
                    NameSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 11:
            {
                // AoException
                try {
                    String aeType = BaseTypeHelper.read(in);
                    String[] result = null;
                    result = listElementsByBaseType(aeType);
                    _out = rh.createReply();
                    NameSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 12:
            {
                // AoException
                try {
                    String aeType = BaseTypeHelper.read(in);
                    String[] result = null;
                    result = listTopLevelElements(aeType);
                    _out = rh.createReply();
                    NameSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 13:
            {
                // AoException
                try {
                    ApplicationElement applElem = ApplicationElementHelper.read(in);
                    // A removal has no return value, so the reply carries no body, and failure is
                    // reported only through AoException.
                    removeElement(applElem);
                    _out = rh.createReply();
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 14:
            {
                // AoException
                try {
                    ApplicationRelation applRel = ApplicationRelationHelper.read(in);
                    removeRelation(applRel);
                    _out = rh.createReply();
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 15:
            {
                // AoException
                try {
                    // All requested ids arrive as one sequence, and the instances go back as one
                    // sequence in a single reply.
                    ElemId[] ieIds = ElemIdSequenceHelper.read(in);
                    InstanceElement[] result = null;
                    result = getInstancesById(ieIds);
                    _out = rh.createReply();
                    InstanceElementSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 16:
            {
                // AoException
                try {
                    AoSession result = null;
                    // No argument is read; the session reference is written into the reply through
                    // its helper.
                    result = getSession();
                    _out = rh.createReply();
                    AoSessionHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 17:
            {
                // AoException
                try {
                    // Enumeration names are read as T_STRING, whereas the element operations read
                    // theirs with NameHelper.
                    String enumName = org.asam.ods.T_STRINGHelper.read(in);
                    EnumerationDefinition result = null;
                    result = createEnumerationDefinition(enumName);
                    _out = rh.createReply();
                    EnumerationDefinitionHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 18:
            {
                // AoException
                try {
                    String enumName = org.asam.ods.T_STRINGHelper.read(in);
                    removeEnumerationDefinition(enumName);
                    _out = rh.createReply();
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 19:
            {
                // AoException
                try {
                    String[] result = null;
                    result = listEnumerations();
                    _out = rh.createReply();
                    NameSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 20:
            {
                // AoException
                try {
                    String enumName = org.asam.ods.T_STRINGHelper.read(in);
                    EnumerationDefinition result = null;
                    result = getEnumerationDefinition(enumName);
                    _out = rh.createReply();
                    EnumerationDefinitionHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 21:
            {
                // AoException
                try {
                    ApplicationRelation applRel = ApplicationRelationHelper.read(in);
                    // The relation is read first, then the two instance lists as two separate
                    // sequences, matching the parameter order of createInstanceRelations.
                    InstanceElement elemList1[] = InstanceElementSequenceHelper.read(in);
                    InstanceElement elemList2[] = InstanceElementSequenceHelper.read(in);
                    createInstanceRelations(applRel, elemList1, elemList2);
                    _out = rh.createReply();
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            default:
                // Reached only for a map value that has no case label; every value from 0 to 21
                // currently has one.
                throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
        // Holds either a normal reply or an exception reply; whenever a case finishes, its try
        // block or its catch block has assigned it.
        return _out;
    }

    public String[] _all_interfaces(POA poa, byte[] oid) {
        // Returns a copy, so a caller cannot change the shared static array.
        return (String[]) ids.clone();
    }

    public ApplicationStructure _this() {
        // Gets an object reference for this servant from the ORB runtime and narrows it to
        // ApplicationStructure through its helper.
        return ApplicationStructureHelper.narrow(super._this_object());
    }

    public ApplicationStructure _this(ORB orb) {
        // Does the same as the overload without an ORB, but lets the given ORB produce the
        // reference.
        return ApplicationStructureHelper.narrow(super._this_object(orb));
    }
}
