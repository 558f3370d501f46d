/*
 * Dispatches incoming CORBA requests for the NameValueIterator interface to an abstract servant
 * whose subclass supplies the operations. _invoke turns the requested operation name into a
 * numeric id through the static _methods table, reads any arguments from the request stream, calls
 * the matching operation and writes its result into a reply created by the ResponseHandler. An
 * AoException thrown by an operation becomes an exception reply instead of leaving the method. The
 * repository id array and the _this methods let the ORB and local callers treat the servant as a
 * typed NameValueIterator reference.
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
 * Generated from IDL interface "NameValueIterator"
 */

public abstract class NameValueIteratorPOA extends Servant implements NameValueIteratorOperations, InvokeHandler {
/**
 * Filled once by the static block below; each id stored here has to match a case label in the
 * switch of _invoke.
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

    Integer methodId = _methods.get(method);
    // An operation name that is not in the table is rejected with minor code 0 and COMPLETED_MAYBE
    // before anything is read from the request stream.
    if (methodId == null)
      throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    switch(methodId.intValue()) {
      // 0: destroy
      case 0: {
        try {
          this.destroy();
          // The reply is created only after destroy returns, so when it throws an AoException the
          // catch block builds an exception reply in its place.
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
          // nextN is the only operation here with an argument: the requested count is read as a
          // 32-bit integer before the servant is called.
          int how_many = T_LONGHelper.read(_is);
          NameValue[] _result = null;
  
          _result = this.nextN(how_many);
          out = handler.createReply();
          NameValueSequenceHelper.write(out, _result);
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
          NameValue _result = null;
  
          _result = this.nextOne();
          out = handler.createReply();
          NameValueHelper.write(out, _result);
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
    "IDL:org/asam/ods/NameValueIterator:1.0"
  };

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return (String[])__ids.clone();
  }

  public NameValueIterator _this() {
    return NameValueIteratorHelper.narrow(super._this_object());
  }

  public NameValueIterator _this(ORB orb) {
    return NameValueIteratorHelper.narrow(super._this_object(orb));
  }

}
