/*
 * Dispatches remote calls for the BaseAttribute interface to the abstract getters that a subclass
 * supplies. None of the six operations takes an argument, so _invoke reads nothing from the input
 * stream: it looks the name up, calls the getter, and writes the result or an AoException into the
 * reply. Strings and booleans are written straight onto the stream, while typed results go through
 * their helpers.
 */
package org.asam.ods;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public abstract class BaseAttributePOA extends org.omg.PortableServer.Servant
        implements BaseAttributeOperations, InvokeHandler {
    /**
     * Maps the six operation names to their case numbers in _invoke. Lookup is exact and
     * case-sensitive, and the map is filled once when the class loads.
     */
    private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
    static {
        methods.put("getDataType",0);
        methods.put("getName",1);
        methods.put("isObligatory",2);
        methods.put("isUnique",3);
        methods.put("getBaseElement",4);
        methods.put("getEnumerationDefinition",5);
    }

    private static String[] ids = {"IDL:org/asam/ods/BaseAttribute:1.0"};
    /**
     * The input stream is never read, because no operation here has parameters.
     */
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh) {
        OutputStream _out = null;
        Integer methodIndex = methods.get(opName);
        // An unknown name fails with BAD_OPERATION, minor code 0, before any getter runs.
        if (methodIndex == null) throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

        switch (methodIndex) {
            case 0:
            {
                // AoException
                try {
                    DataType result = null;
                    result = getDataType();
                    _out = rh.createReply();
                    DataTypeHelper.write(_out, result);
                } catch (AoException _ex) {
                    // An AoException from the getter is sent as an exception reply; other
                    // exceptions pass up to the ORB uncaught.
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            case 1:
            {
                // AoException
                try {
                    String result = null;
                    result = getName();
                    _out = rh.createReply();
                    // The name is written as a plain string with write_string, not through a Name
                    // helper.
                    _out.write_string(result);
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
                    boolean result = false;
                    result = isObligatory();
                    _out = rh.createReply();
                    // isObligatory and isUnique each reply with a single boolean written directly
                    // on the stream.
                    _out.write_boolean(result);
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
                    boolean result = false;
                    result = isUnique();
                    _out = rh.createReply();
                    _out.write_boolean(result);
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
                    BaseElement result = null;
                    result = getBaseElement();
                    _out = rh.createReply();
                    // Object and structured results such as the base element or the enumeration
                    // definition are marshalled by their own helpers.
                    BaseElementHelper.write(_out, result);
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
                    EnumerationDefinition result = null;
                    result = getEnumerationDefinition();
                    _out = rh.createReply();
                    EnumerationDefinitionHelper.write(_out, result);
                } catch (AoException _ex) {
                    _out = rh.createExceptionReply();
                    org.asam.ods.AoExceptionHelper.write(_out, _ex);
                }
            }
            break;
            default:
                // Reached only for a map value without a matching case; values 0 to 5 all have
                // one.
                throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }
        return _out;
    }

    public String[] _all_interfaces(POA poa, byte[] oid) {
        // Returns a copy, so callers cannot alter the static id array.
        return (String[]) ids.clone();
    }

    public BaseAttribute _this() {
        // Narrows this servant's object reference to BaseAttribute; the overload below obtains the
        // reference through the given ORB.
        return BaseAttributeHelper.narrow(super._this_object());
    }

    public BaseAttribute _this(ORB orb) {
        return BaseAttributeHelper.narrow(super._this_object(orb));
    }
}
