/*
 * Dispatches remote calls for the BaseElement interface to the abstract operations a subclass
 * implements. Of its eight operations, three take no argument, two read a pattern, two read a
 * Relationship and one reads a RelationType. Each case reads at most one argument, calls the
 * operation, then writes the result or an AoException into the reply returned to the ORB. The
 * other members report the repository id and produce typed object references.
 */
package org.asam.ods;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public abstract class BaseElementPOA extends org.omg.PortableServer.Servant
        implements BaseElementOperations, InvokeHandler {
    /**
     * Maps the eight operation names to their case numbers in _invoke. Lookup is exact and
     * case-sensitive, the map is filled once when the class loads, and each value must have a
     * matching case label.
     */
    private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    static {
        methods.put("getAllRelations",0);
        methods.put("getAttributes",1);
        methods.put("getRelatedElementsByRelationship",2);
        methods.put("getRelationsByType",3);
        methods.put("getType",4);
        methods.put("isTopLevel",5);
        methods.put("listAttributes",6);
        methods.put("listRelatedElementsByRelationship",7);
    }

    private static String[] ids = {"IDL:org/asam/ods/BaseElement:1.0"};
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh) {
        OutputStream _out = null;
        Integer methodIndex = methods.get(opName);
        // An unknown name fails with BAD_OPERATION, minor code 0, and nothing is read from the
        // stream.
        if (methodIndex == null) throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

        switch (methodIndex) {
            case 0:
            {
                // AoException
                try {
                    // Relation results in cases 0 and 3 are written as a BaseRelation sequence.
                    BaseRelation result[] = null;
                    result = getAllRelations();
                    _out = rh.createReply();
                    BaseRelationSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    // An AoException becomes an exception reply; any other exception propagates to
                    // the ORB.
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 1:
            {
                // AoException
                try {
                    // The pattern is read with PatternHelper, the same way as in listAttributes,
                    // so both operations accept the same argument form.
                    String baPattern = PatternHelper.read(in);
                    BaseAttribute[] result = null;
                    result = getAttributes(baPattern);
                    _out = rh.createReply();
                    BaseAttributeSequenceHelper.write(_out, result);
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
                    // The relationship is read through its helper and passed unchanged; the reply
                    // is a sequence of base element references.
                    Relationship brRelationship = RelationshipHelper.read(in);
                    BaseElement[] result = null;
                    result = getRelatedElementsByRelationship(brRelationship);
                    _out = rh.createReply();
                    BaseElementSequenceHelper.write(_out, result);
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
                    // This case reads a RelationType, a different type from the Relationship read
                    // in cases 2 and 7.
                    RelationType brRelationType = RelationTypeHelper.read(in);
                    BaseRelation[] result = null;
                    result = getRelationsByType(brRelationType);
                    _out = rh.createReply();
                    BaseRelationSequenceHelper.write(_out, result);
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
                    String result = null;
                    result = getType();
                    _out = rh.createReply();
                    // The type name is written as a plain string with write_string.
                    _out.write_string(result);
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
                    boolean result = false;
                    result = isTopLevel();
                    _out = rh.createReply();
                    // isTopLevel replies with one boolean written directly on the stream.
                    _out.write_boolean(result);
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
                    // Like getAttributes, but the reply holds attribute names as a NameSequence
                    // instead of references.
                    String baPattern = PatternHelper.read(in);
                    String[] result = null;
                    result = listAttributes(baPattern);
                    _out = rh.createReply();
                    NameSequenceHelper.write(_out, result);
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
                    Relationship brRelationship = RelationshipHelper.read(in);
                    String[] result = null;
                    result = listRelatedElementsByRelationship(brRelationship);
                    _out = rh.createReply();
                    // The related element names are written as a BaseTypeSequence, not as the
                    // NameSequence that listAttributes uses.
                    BaseTypeSequenceHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            default:
                // Reached only for a map value without a case; values 0 to 7 all have one.
                throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
        // Either a normal reply or an exception reply, whichever the case assigned.
        return _out;
    }

    public String[] _all_interfaces(POA poa, byte[] oid) {
        // Returns a copy, so callers cannot change the static id array.
        return (String[]) ids.clone();
    }

    public BaseElement _this() {
        // Narrows the object reference for this servant to BaseElement through its helper.
        return BaseElementHelper.narrow(super._this_object());
    }

    public BaseElement _this(ORB orb) {
        // Same as the overload above, but the given ORB produces the reference.
        return BaseElementHelper.narrow(super._this_object(orb));
    }
}
