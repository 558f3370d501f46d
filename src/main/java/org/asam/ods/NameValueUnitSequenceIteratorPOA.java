/*
 * Dispatches CORBA calls on the NameValueUnitSequenceIterator interface to a subclass that
 * implements the five operations. _invoke converts the operation name to a case number through the
 * static _methods table and reads the count argument only for nextN. It then calls the operation
 * and marshals a NameValueSeqUnit, or an array of them, into the reply. An AoException from the
 * servant is encoded into an exception reply. The repository id array and the _this methods give
 * the ORB and callers a typed NameValueUnitSequenceIterator view of the servant.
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
 * Generated from IDL interface "NameValueUnitSequenceIterator"
 */

public abstract class NameValueUnitSequenceIteratorPOA extends Servant implements NameValueUnitSequenceIteratorOperations, InvokeHandler {
/**
 * Operation name to case number, set up once in the static block; a name added without a matching
 * case falls into the default branch.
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

    // Rejects unknown operation names with BAD_OPERATION before the switch is reached, so the
    // request stream is left unread.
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
          int how_many = T_LONGHelper.read(_is);
          NameValueSeqUnit[] _result = null;
  
          _result = this.nextN(how_many);
          out = handler.createReply();
          // The array returned by nextN is written through the sequence helper, which handles the
          // whole array.
          NameValueSeqUnitSequenceHelper.write(out, _result);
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
          NameValueSeqUnit _result = null;
  
          _result = this.nextOne();
          // The single NameValueSeqUnit from nextOne is written only after a normal reply stream
          // exists; an AoException skips these lines.
          out = handler.createReply();
          NameValueSeqUnitHelper.write(out, _result);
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
    "IDL:org/asam/ods/NameValueUnitSequenceIterator:1.0"
  };

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    // A copy of the static array is returned, so a caller cannot modify the repository ids this
    // class reports.
    return (String[])__ids.clone();
  }

  public NameValueUnitSequenceIterator _this() {
    // Wraps the servant's object reference, obtained from Servant._this_object, as a
    // NameValueUnitSequenceIterator by narrowing it through the helper.
    return NameValueUnitSequenceIteratorHelper.narrow(super._this_object());
  }

  public NameValueUnitSequenceIterator _this(ORB orb) {
    return NameValueUnitSequenceIteratorHelper.narrow(super._this_object(orb));
  }

}
