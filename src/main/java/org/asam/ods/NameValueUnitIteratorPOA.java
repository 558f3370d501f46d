/*
 * Serves remote calls on the NameValueUnitIterator interface by decoding the operation name and
 * delegating to the abstract operations a subclass provides. _invoke resolves the name through the
 * static _methods table. It reads the count argument for nextN, invokes the operation, and writes
 * the NameValueUnit result or array into a reply from the ResponseHandler. An AoException raised
 * by the servant is sent back as an exception reply. The static repository id and the _this
 * methods identify the servant to the ORB as a NameValueUnitIterator.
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
 * Generated from IDL interface "NameValueUnitIterator"
 */

public abstract class NameValueUnitIteratorPOA extends Servant implements NameValueUnitIteratorOperations, InvokeHandler {
/**
 * Lookup table from operation name to switch case in _invoke, populated once by the static
 * initializer that follows.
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

    // Names missing from the table yield null here and trigger BAD_OPERATION with minor code 0 and
    // COMPLETED_MAYBE.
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
          // The number of items asked for is decoded from the request before nextN runs; only
          // nextN reads from the input stream.
          int how_many = T_LONGHelper.read(_is);
          NameValueUnit[] _result = null;
  
          _result = this.nextN(how_many);
          out = handler.createReply();
          NameValueUnitSequenceHelper.write(out, _result);
        }
        catch (AoException ex) {
          // Only AoException is turned into an exception reply; any other exception thrown by
          // nextN leaves _invoke unhandled.
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
      }
      break;

      // 3: nextOne
      case 3: {
        try {
          NameValueUnit _result = null;
  
          _result = this.nextOne();
          out = handler.createReply();
          NameValueUnitHelper.write(out, _result);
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
    "IDL:org/asam/ods/NameValueUnitIterator:1.0"
  };

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return (String[])__ids.clone();
  }

  /**
   * Narrows the object reference obtained from Servant._this_object to the typed
   * NameValueUnitIterator interface through its helper.
   */
  public NameValueUnitIterator _this() {
    return NameValueUnitIteratorHelper.narrow(super._this_object());
  }

  public NameValueUnitIterator _this(ORB orb) {
    return NameValueUnitIteratorHelper.narrow(super._this_object(orb));
  }

}
