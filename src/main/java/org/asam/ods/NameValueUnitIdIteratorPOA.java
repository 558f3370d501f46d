/*
 * Routes CORBA requests for the NameValueUnitIdIterator interface to operations that a concrete
 * subclass implements. _invoke looks up the operation name in the static _methods table,
 * unmarshals the single argument that nextN takes, calls the operation and marshals its result
 * into a normal reply. An AoException from any of the operations is written into an exception
 * reply. Other exceptions are not caught and leave _invoke. _all_interfaces and the _this methods
 * expose the servant to the ORB and to callers as a typed NameValueUnitIdIterator.
 */
package org.asam.ods;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Generated from IDL interface "NameValueUnitIdIterator"
 */

public abstract class NameValueUnitIdIteratorPOA extends Servant implements NameValueUnitIdIteratorOperations, InvokeHandler {
/**
 * Maps each operation name to the case number it is handled under in _invoke; it is built once,
 * when the class loads.
 */
private static Map<String, Integer> _methods = new HashMap<String, Integer>();
  static {
    _methods.put("destroy", 0);
    _methods.put("getCount", 1);
    _methods.put("nextN", 2);
    _methods.put("nextOne", 3);
    _methods.put("reset", 4);
  }

  public OutputStream _invoke(String method, InputStream _is, ResponseHandler handler) {
    OutputStream out = null;

    // A null lookup means the name is not one of the five operations, and the request fails with
    // BAD_OPERATION.
    Integer methodId = _methods.get(method);
    if (methodId == null)
      throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    switch(methodId.intValue()) {
      // 0: destroy
      case 0: {
        try {
          this.destroy();
          out = handler.createReply();
        }
        catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
      }
      break;

      // 1: getCount
      case 1: {
        try {
          int _result = 0;
  
          _result = this.getCount();
          out = handler.createReply();
          // The count travels as a CORBA long, the 32-bit signed integer type.
          out.write_long(_result);
        }
        catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
      }
      break;

      // 2: nextN
      case 2: {
        try {
          int how_many = T_LONGHelper.read(_is);
          NameValueSeqUnitId _result = null;
  
          _result = this.nextN(how_many);
          out = handler.createReply();
          // nextN yields a single NameValueSeqUnitId value rather than an array, and its own
          // helper writes it into the reply.
          NameValueSeqUnitIdHelper.write(out, _result);
        }
        catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
      }
      break;

      // 3: nextOne
      case 3: {
        try {
          NameValueUnitId _result = null;
  
          _result = this.nextOne();
          out = handler.createReply();
          NameValueUnitIdHelper.write(out, _result);
        }
        catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
      }
      break;

      // 4: reset
      case 4: {
        try {
          this.reset();
          out = handler.createReply();
        }
        catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
      }
      break;

      default:
        throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  }

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:org/asam/ods/NameValueUnitIdIterator:1.0"
  };

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    // Returns a copy so a caller cannot change the shared static id array.
    return (String[])__ids.clone();
  }

  public NameValueUnitIdIterator _this() {
    return NameValueUnitIdIteratorHelper.narrow(super._this_object());
  }

  public NameValueUnitIdIterator _this(ORB orb) {
    return NameValueUnitIdIteratorHelper.narrow(super._this_object(orb));
  }

}
