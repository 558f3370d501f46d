/*
 * Lets Java code call the operations of an InstanceElement through one typed object. On every call
 * it chooses between sending a CORBA request and calling a servant in the same ORB directly. Each
 * InstanceElement operation runs the same loop. While _is_local reports false, it opens a two-way
 * request with _request, marshals the arguments through the generated helpers, sends them with
 * _invoke and unmarshals the reply. An ApplicationException carrying the AoException repository ID
 * is turned back into AoException, and a RemarshalException sends the loop round again. Once
 * _is_local reports true and _servant_preinvoke returns a ServantObject, the loop ends and the
 * servant is called through InstanceElementOperations, with the outcome reported to a
 * ServantObjectExt and _servant_postinvoke always run last. The only instance field is the
 * repository ID array; streams are locals, so calls share no stream state inside the stub and each
 * call closes and releases its own streams before leaving.
 */
package org.asam.ods;

import java.io.IOException;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Client stub for the InstanceElement interface. Every method follows one pattern: when the
 * reference is not co-located, it marshals the arguments, sends a two-way request and unmarshals
 * the reply; otherwise it calls the local servant through InstanceElementOperations. compare is
 * commented in full; the other methods differ only in the operation name, the argument writes and
 * the result read.
 */
public class _InstanceElementStub extends ObjectImpl implements InstanceElement
{
  /**
   * Fixed explicitly so the serial form does not change with each recompilation of the class.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Repository ID list returned by _ids(), which the ORB uses for type checks and narrowing. The
   * string must match the IDL declaration exactly.
   */
  private String[] ids = { "IDL:org/asam/ods/InstanceElement:1.0"};
  /**
   * Returns the field itself, not a copy.
   */
  public String[] _ids() { return ids; }

  /**
   * Passed to _servant_preinvoke on every local call so the ORB can check the servant's type
   * before the cast.
   */
  public final static java.lang.Class _opsClass = InstanceElementOperations.class;

  /**
   * Sends compIeObj as an object reference and reads back a T_LONGLONG. On the local path the
   * servant receives the same reference unchanged.
   */
  public T_LONGLONG compare (InstanceElement compIeObj) throws AoException
  {
    // _so is declared before the loop because the local path after it reads the value. Java
    // accepts that read only because the loop's single break comes straight after _so is assigned,
    // so every way out of the loop either returns, throws or leaves _so set.
    ServantObject _so;
    // Each pass decides again between the remote path and the co-located path, because a reference
    // can change locality between attempts. The loop ends only by a return, a throw, or the break
    // once a local servant has been obtained.
    while (true) {
      // _is_local is asked on every pass, not once per call. Even when it reports true,
      // _servant_preinvoke can still refuse the local call and send control round the loop again.
      if (!_is_local()) {
        // Both streams start null so the finally block can tell how far the remote call got before
        // it stopped.
        InputStream _is = null;
        OutputStream _os = null;
        // A RemarshalException is swallowed on purpose. The finally block below still closes the
        // request and releases the reply, and then the continue at the bottom sends the whole call
        // again from scratch. Nothing here limits the number of retries.
        try {
          // The operation name must match the IDL operation exactly, since the server dispatches
          // on this string. Passing true asks for a reply, so the call is two-way and blocks until
          // a result or an exception comes back.
          _os = _request("compare", true);
          // Arguments are marshalled in IDL parameter order and the server reads them back in that
          // same order. Adding, dropping or reordering a write here breaks the call on the wire.
          InstanceElementHelper.write(_os,compIeObj);
          // _invoke returns the reply stream on success. A user exception raised by the server
          // arrives as ApplicationException, and a request to resend arrives as
          // RemarshalException.
          _is = _invoke(_os);
          T_LONGLONG _result;
          // The result is read in full before returning, because the finally block hands the reply
          // stream back to the ORB as soon as the return runs.
          _result = T_LONGLONGHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // The id is the repository ID of the user exception the server raised. AoException is
          // the only user exception this operation declares.
          String _id = _ax.getId();
          // Both branches below end by throwing, so this catch clause never completes normally and
          // control cannot reach the continue after an AoException or any other user exception.
          // The inner finally still closes the exception stream on the way out.
          try {
            // Any other ID becomes an unchecked RuntimeException naming that ID, since the method
            // signature allows no other checked exception.
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              // AoExceptionHelper reads the exception body from the reply stream, so it must run
              // before that stream is closed in the finally block below.
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            // The exception stream is closed whether the AoException was read or the
            // RuntimeException was thrown. Under Java finally rules, an IOException from close
            // replaces whichever exception was already on its way out.
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              // Wrapped as unchecked because AoException is the only checked exception the method
              // may throw.
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          // _os is still null when _request itself threw, and then there is nothing to close.
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              // Same wrapping as for the exception stream, for the same reason.
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          // Runs on every exit from the remote attempt: a return, an exception, or a retry. _is is
          // still null when _invoke did not return normally.
          _releaseReply(_is);
        }
        // Reached only after a RemarshalException, because every other outcome of the try above
        // either returned or threw.
        continue;
      }
      // Returns null when no co-located servant can take this call. _opsClass lets the ORB check
      // that the servant implements InstanceElementOperations, and the cast below relies on that
      // check.
      _so = _servant_preinvoke("compare",_opsClass);
      // Example trace: on the first pass _is_local reports false and the remote attempt ends in a
      // RemarshalException. The finally block closes _os and releases a null _is, and continue
      // starts a second pass. If _is_local now reports true and preinvoke returns a servant, this
      // break leads to the direct call below.
      if (_so != null) break; // otherwise check locality again
    }
    // From here on, the servant is called directly with no marshalling. The arguments and the
    // result are the same Java objects on both sides.
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      // _result gets its value only inside the inner try. Every catch rethrows, so the return
      // further down is reached only after the servant has returned a value.
      T_LONGLONG _result;
      // Each outcome is reported to a ServantObjectExt before the result or exception leaves the
      // stub. A plain ServantObject gets no report.
      try {
         _result = _localServant.compare(compIeObj);
         // normalCompletion is reported only after the servant returned without throwing.
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        // AoException, RuntimeException and Error cover everything the servant can throw under its
        // declared signature. Each one is reported and then rethrown unchanged.
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        // The same exception object is rethrown, so callers see the servant's own exception and
        // not a wrapper.
        throw ex;
      } catch (RuntimeException re) {
        // A RuntimeException from the servant, for example a NullPointerException, leaves the stub
        // unwrapped; nothing on this path turns it into a CORBA system exception.
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        // Errors are reported too, so the ORB hears of every failure before it leaves the stub.
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        // An Error such as an OutOfMemoryError raised inside the servant is rethrown as the same
        // object after the report.
        throw err;
      }
      // Returning inside the try still runs _servant_postinvoke afterwards.
      return _result;
    }
    finally {
      // Pairs with the successful _servant_preinvoke and runs on every exit from the local call,
      // including exceptions. It is never reached when preinvoke returned null, because that case
      // loops instead.
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes iaPattern and then aType, and reads back a string sequence through NameSequenceHelper.
   */
  public String[] listAttributes (String iaPattern, AttrType aType) throws AoException
  {
    // _so carries the handle from _servant_preinvoke to _servant_postinvoke. Both calls use this
    // one object, so the ORB can pair the end of the local call with its start.
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the listAttributes request. Both arguments must be written to _os before
          // _invoke, because _invoke sends what the stream holds at that point.
          _os = _request("listAttributes", true);
          // This local only aliases iaPattern. The remote path marshals the string, while the
          // local path passes iaPattern to the servant as it is.
          String iaPatternStr = iaPattern;
          _os.write_string(iaPatternStr);
          // aType follows the pattern because that is the IDL parameter order.
          AttrTypeHelper.write(_os, aType);
          _is = _invoke(_os);
          String[] _result;
          // The string array returned here is built by NameSequenceHelper from reply data, so on
          // this path it is never an array object owned by the servant.
          _result = NameSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // The repository ID is compared with equals, character by character. An ID that differs
          // in any part, including the version after the last colon, takes the RuntimeException
          // branch.
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              // Closes the request stream whether listAttributes returned, threw or is about to be
              // retried.
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        // Going round again means _is_local is asked afresh, so a listAttributes call that began
        // remotely can finish on the direct path.
        continue;
      }
      // Gives the ORB the operation name for local dispatch. It matches the name passed to
      // _request, so both paths refer to the same IDL operation.
      _so = _servant_preinvoke("listAttributes",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      String[] _result;
      try {
         // Same arguments as the remote path, but not marshalled. The array the servant returns
         // goes straight to the caller.
         _result = _localServant.listAttributes(iaPattern, aType);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      // Called with the same _so obtained above, whether the servant returned the array or threw.
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes one string argument and returns nothing. The request is still two-way, so the method
   * waits for the reply and a server-side AoException reaches the caller.
   */
  public void removeInstanceAttribute (String attrName) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // A CORBA system exception from _request or _invoke is unchecked, and none of the
          // catches below handle it. It passes through the finally block and reaches the caller
          // unchanged.
          _os = _request("removeInstanceAttribute", true);
          String attrNameStr = attrName;
          // The name is written without any check in this method; whatever write_string accepts is
          // what the server receives as attrName.
          _os.write_string(attrNameStr);
          // The call waits here until the server has carried out the removal or raised an
          // exception.
          _is = _invoke(_os);
          // Nothing is read from the reply, and the finally block releases it.
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            // A server-side AoException is rebuilt as AoException, so a caller of
            // removeInstanceAttribute catches the same checked type whether the servant ran
            // remotely or locally.
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          // A successful void call also reaches this line, so the reply is handed back even though
          // none of its contents were used.
          _releaseReply(_is);
        }
        continue;
      }
      // Reached only on a pass where _is_local has just reported true.
      _so = _servant_preinvoke("removeInstanceAttribute",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // attrName is passed as the same String object; no copy is made on this path.
         _localServant.removeInstanceAttribute(attrName);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes usergroup, rights and set in that order, matching the IDL parameters.
   */
  public void setRights (InstanceElement usergroup, int rights, RightsSet set) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the setRights request. Three values follow in the body before _invoke sends it.
          _os = _request("setRights", true);
          // usergroup goes out as an object reference, so the server receives a reference to the
          // caller's InstanceElement, not a copy of its state.
          InstanceElementHelper.write(_os,usergroup);
          // rights goes out as an IDL long, which is 32 bits, so every Java int value fits
          // unchanged.
          _os.write_long(rights);
          // set is the last of the three writes; the server reads usergroup, rights and set back
          // in exactly that sequence.
          RightsSetHelper.write(_os, set);
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          // As setRights returns void, this release is the only place where the assigned _is is
          // used.
          _releaseReply(_is);
        }
        continue;
      }
      // A null result here means no local servant could take setRights on this pass. The loop asks
      // _is_local again and may then send the call as a remote request.
      _so = _servant_preinvoke("setRights",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // The servant receives usergroup, rights and set directly, with no marshalling.
         _localServant.setRights(usergroup, rights, set);
         // Because this report sits inside the try, a RuntimeException thrown by normalCompletion
         // itself is caught below and then reported through exceptionalCompletion.
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments. The name comes back as a plain string read straight from the reply, with
   * no helper involved.
   */
  public String getName () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // getName has no parameters, so nothing is written between opening the request and
          // sending it.
          _os = _request("getName", true);
          _is = _invoke(_os);
          String _result;
          // The reply holds only the returned IDL string, so one read_string consumes all of it.
          _result = _is.read_string();
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // Any user exception ID other than the AoException one ends as a RuntimeException whose
          // message carries that ID. That message is the only sign the caller gets of what the
          // server raised.
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              // Closing the request stream here also happens on the successful return path, after
              // the name has already been read.
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // The local dispatch also uses the exact operation name getName.
      _so = _servant_preinvoke("getName",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      String _result;
      try {
         // The servant's String goes back as the same object; nothing is copied on the direct
         // path.
         _result = _localServant.getName();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads back a sequence of InitialRight.
   */
  public InitialRight[] getInitialRights () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // A two-way request with no arguments; the whole InitialRight sequence comes back in one
          // reply.
          _os = _request("getInitialRights", true);
          _is = _invoke(_os);
          InitialRight[] _result;
          _result = InitialRightSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // Here _invoke threw instead of returning, so _is is still null. The exception body is
          // read from the ApplicationException's own input stream instead.
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Asks for a servant that can run getInitialRights directly; null sends the loop back to the
      // locality check.
      _so = _servant_preinvoke("getInitialRights",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      InitialRight[] _result;
      try {
         // The array the servant returns reaches the caller unchanged, so caller and servant then
         // hold the same array object.
         _result = _localServant.getInitialRights();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      // The returned reference is captured before the finally block runs, so _servant_postinvoke
      // cannot change which array the caller receives.
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads a T_LONGLONG through its helper, as compare does.
   */
  public T_LONGLONG getId () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // getId sends no arguments; the id comes back as the single value in the reply.
          _os = _request("getId", true);
          _is = _invoke(_os);
          T_LONGLONG _result;
          // T_LONGLONGHelper reads the id in the same layout that compare reads, since both
          // operations return T_LONGLONG.
          _result = T_LONGLONGHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // The local _id is the repository ID of the raised user exception. It has nothing to do
          // with the value this getId operation returns.
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getId",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      T_LONGLONG _result;
      try {
         // The T_LONGLONG instance the servant returns is passed back as is, so caller and servant
         // then share one object.
         _result = _localServant.getId();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * oldName is written before newName. Swapping the two writes would swap the meaning of the names
   * on the server.
   */
  public void renameInstanceAttribute (String oldName, String newName) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the rename request; two strings follow before _invoke.
          _os = _request("renameInstanceAttribute", true);
          String oldNameStr = oldName;
          // Example: with oldName "speed" and newName "velocity", the body holds "speed" and then
          // "velocity". The server binds them to its first and second parameter in that order.
          _os.write_string(oldNameStr);
          String newNameStr = newName;
          _os.write_string(newNameStr);
          // The call waits here until the server has finished the rename or raised. On success the
          // method returns without reading anything from the reply.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Operation name for local dispatch, spelled as in the _request call above.
      _so = _servant_preinvoke("renameInstanceAttribute",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // The two names reach the servant in the same order as the two writes on the remote path.
         _localServant.renameInstanceAttribute(oldName, newName);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Reads an ODSFile reference from the reply. On the local path, whatever the servant returns is
   * passed back unchanged.
   */
  public ODSFile upcastODSFile () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // No arguments are sent; the reply carries the upcast result and nothing else.
          _os = _request("upcastODSFile", true);
          _is = _invoke(_os);
          ODSFile _result;
          // The typed ODSFile comes from the helper; this method applies no cast of its own to the
          // reply.
          _result = ODSFileHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // A null answer sends control back to _is_local rather than failing the call.
      _so = _servant_preinvoke("upcastODSFile",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      ODSFile _result;
      try {
         _result = _localServant.upcastODSFile();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      // Runs once for each successful preinvoke, after upcastODSFile on the servant has returned
      // or thrown.
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes applRel and then iePattern, and reads an InstanceElementIterator reference.
   */
  public InstanceElementIterator getRelatedInstances (ApplicationRelation applRel, String iePattern) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; the relation is written first and the pattern second.
          _os = _request("getRelatedInstances", true);
          // ApplicationRelationHelper writes applRel as the first IDL parameter.
          ApplicationRelationHelper.write(_os,applRel);
          String iePatternStr = iePattern;
          // iePattern is the second IDL parameter and is written as a plain IDL string.
          _os.write_string(iePatternStr);
          _is = _invoke(_os);
          InstanceElementIterator _result;
          // The iterator is read from the reply before the method returns, by the helper for
          // InstanceElementIterator.
          _result = InstanceElementIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getRelatedInstances",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      InstanceElementIterator _result;
      try {
         // Both arguments reach the servant unchanged and in parameter order, and its iterator is
         // returned as the same object.
         _result = _localServant.getRelatedInstances(applRel, iePattern);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Sends the whole NameValueUnit array in one request. On the local path the servant receives the
   * caller's own array, so any change it makes to the array is visible to the caller.
   */
  public void setValueSeq (NameValueUnit[] values) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the setValueSeq request; its single argument is the whole array.
          _os = _request("setValueSeq", true);
          // Example: for an array of three NameValueUnit entries, all three are marshalled here in
          // array order before _invoke sends the one request.
          NameValueUnitSequenceHelper.write(_os, values);
          // Waits until the server has handled the values or raised an exception.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // The local dispatch name must stay identical to the one passed to _request.
      _so = _servant_preinvoke("setValueSeq",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         _localServant.setValueSeq(values);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Same shape as getRelatedInstances, except that the first argument is a Relationship written by
   * RelationshipHelper.
   */
  public InstanceElementIterator getRelatedInstancesByRelationship (Relationship ieRelationship, String iePattern) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; the relationship comes first and the pattern second.
          _os = _request("getRelatedInstancesByRelationship", true);
          // In this slot getRelatedInstances writes an ApplicationRelation through its helper.
          // Here RelationshipHelper writes ieRelationship instead, and the rest of the request is
          // the same.
          RelationshipHelper.write(_os,ieRelationship);
          String iePatternStr = iePattern;
          _os.write_string(iePatternStr);
          _is = _invoke(_os);
          InstanceElementIterator _result;
          // The same iterator helper as in getRelatedInstances reads the result, since both
          // operations return InstanceElementIterator.
          _result = InstanceElementIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getRelatedInstancesByRelationship",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      InstanceElementIterator _result;
      try {
         // The servant receives ieRelationship and iePattern without marshalling, in parameter
         // order.
         _result = _localServant.getRelatedInstancesByRelationship(ieRelationship, iePattern);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads an ApplicationElement reference.
   */
  public ApplicationElement getApplicationElement () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // No arguments; the request is sent as soon as it has been opened.
          _os = _request("getApplicationElement", true);
          _is = _invoke(_os);
          ApplicationElement _result;
          // ApplicationElementHelper reads the result from the reply, and the finally block below
          // releases the reply only after this read.
          _result = ApplicationElementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // Trace for an unknown ID: the else branch throws a RuntimeException naming it, and the
          // inner finally closes the exception stream. The outer finally then closes _os and
          // releases a null _is, and the RuntimeException reaches the caller.
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getApplicationElement",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      ApplicationElement _result;
      try {
         // The ApplicationElement the servant returns is passed straight back.
         _result = _localServant.getApplicationElement();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes one string and reads one NameValueUnit.
   */
  public NameValueUnit getValueByBaseName (String baseAttrName) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request for getValueByBaseName, which takes one argument.
          _os = _request("getValueByBaseName", true);
          String baseAttrNameStr = baseAttrName;
          // baseAttrName is the only argument, so the request body is this one IDL string.
          _os.write_string(baseAttrNameStr);
          _is = _invoke(_os);
          NameValueUnit _result;
          // NameValueUnitHelper reads the returned value; getValue and getValueInUnit use the same
          // helper for their results.
          _result = NameValueUnitHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getValueByBaseName",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      NameValueUnit _result;
      try {
         // baseAttrName reaches the servant as the same String object.
         _result = _localServant.getValueByBaseName(baseAttrName);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads an ACL sequence.
   */
  public ACL[] getRights () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // getRights takes no arguments and gets the whole ACL sequence back in one reply.
          _os = _request("getRights", true);
          _is = _invoke(_os);
          ACL[] _result;
          // ACLSequenceHelper reads the result array out of the reply before the method returns.
          _result = ACLSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Local dispatch name for getRights; a null result sends the loop back to _is_local.
      _so = _servant_preinvoke("getRights",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      ACL[] _result;
      try {
         // The ACL array the servant returns is handed to the caller as the same array object.
         _result = _localServant.getRights();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * newName is written before newVersion, and an InstanceElement reference is read back.
   */
  public InstanceElement shallowCopy (String newName, String newVersion) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; newName and newVersion are written next, in that order.
          _os = _request("shallowCopy", true);
          String newNameStr = newName;
          _os.write_string(newNameStr);
          String newVersionStr = newVersion;
          // newVersion is written second. Swapping these two writes would give the server the
          // version as the name and the name as the version.
          _os.write_string(newVersionStr);
          _is = _invoke(_os);
          InstanceElement _result;
          // The copy comes back as an InstanceElement reference read by InstanceElementHelper.
          // That is the same helper that writes InstanceElement arguments such as compare's
          // compIeObj.
          _result = InstanceElementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("shallowCopy",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      InstanceElement _result;
      try {
         // The servant receives newName and newVersion in the same order as the remote path writes
         // them.
         _result = _localServant.shallowCopy(newName, newVersion);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      // The InstanceElement the servant produced is returned as the same object.
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes ieRelation and then iePattern, and reads a NameIterator reference.
   */
  public NameIterator listRelatedInstances (ApplicationRelation ieRelation, String iePattern) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; the relation goes first and the pattern second.
          _os = _request("listRelatedInstances", true);
          // ieRelation is written by the same helper that getRelatedInstances uses for its
          // relation argument.
          ApplicationRelationHelper.write(_os,ieRelation);
          String iePatternStr = iePattern;
          _os.write_string(iePatternStr);
          _is = _invoke(_os);
          NameIterator _result;
          // The result type here is NameIterator, not InstanceElementIterator as in
          // getRelatedInstances, so a different helper reads it.
          _result = NameIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("listRelatedInstances",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      NameIterator _result;
      try {
         // Both arguments reach the servant as they are, and its NameIterator is returned
         // unchanged.
         _result = _localServant.listRelatedInstances(ieRelation, iePattern);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes one string and returns nothing. It still waits for the two-way reply.
   */
  public void setName (String iaName) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the setName request; the single string argument follows.
          _os = _request("setName", true);
          String iaNameStr = iaName;
          // The new name is sent as an IDL string; this method does not check it.
          _os.write_string(iaNameStr);
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // Trace for an AoException: _invoke threw, so _is is still null. The branch below reads
          // and throws the AoException, and the inner finally closes the exception stream. The
          // outer finally then closes _os and releases null, and the AoException reaches the
          // caller without reaching continue.
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("setName",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // iaName reaches the servant as the same String object.
         _localServant.setName(iaName);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Four arguments, written in the order usergroup, rights, refAid, set. The server reads them
   * back in that order.
   */
  public void setInitialRights (InstanceElement usergroup, int rights, T_LONGLONG refAid, RightsSet set) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; four values follow before _invoke sends it.
          _os = _request("setInitialRights", true);
          // usergroup comes first and goes out as an object reference.
          InstanceElementHelper.write(_os,usergroup);
          // rights is a 32-bit IDL long, as in setRights.
          _os.write_long(rights);
          // refAid goes between rights and set; moving this write would shift every later field on
          // the wire.
          T_LONGLONGHelper.write(_os,refAid);
          // set is the fourth and last write.
          RightsSetHelper.write(_os, set);
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Local dispatch name for setInitialRights; a null result restarts the locality check.
      _so = _servant_preinvoke("setInitialRights",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // The four arguments reach the servant in the same order as the remote writes, with no
         // marshalling. refAid is passed as the caller's own T_LONGLONG object.
         _localServant.setInitialRights(usergroup, rights, refAid, set);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes a NameUnit through its helper and reads back a NameValueUnit.
   */
  public NameValueUnit getValueInUnit (NameUnit attr) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; its only argument is the NameUnit.
          _os = _request("getValueInUnit", true);
          // NameUnitHelper writes attr as the single argument in the body.
          NameUnitHelper.write(_os, attr);
          _is = _invoke(_os);
          NameValueUnit _result;
          // The answer comes back as a NameValueUnit read from the reply.
          _result = NameValueUnitHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getValueInUnit",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      NameValueUnit _result;
      try {
         // attr is passed to the servant as the caller's own NameUnit object, so any change the
         // servant makes to it is visible to the caller.
         _result = _localServant.getValueInUnit(attr);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes the Relationship and then the pattern, and reads a NameIterator reference.
   */
  public NameIterator listRelatedInstancesByRelationship (Relationship ieRelationship, String iePattern) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; the relationship comes first and the pattern second.
          _os = _request("listRelatedInstancesByRelationship", true);
          // As in getRelatedInstancesByRelationship, RelationshipHelper writes the first argument.
          RelationshipHelper.write(_os,ieRelationship);
          String iePatternStr = iePattern;
          _os.write_string(iePatternStr);
          _is = _invoke(_os);
          NameIterator _result;
          // Unlike getRelatedInstancesByRelationship, this operation returns a NameIterator, read
          // by its own helper.
          _result = NameIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("listRelatedInstancesByRelationship",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      NameIterator _result;
      try {
         // The servant's NameIterator is returned to the caller unchanged.
         _result = _localServant.listRelatedInstancesByRelationship(ieRelationship, iePattern);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads back a plain string, as getName does.
   */
  public String getAsamPath () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // No arguments are written; the reply holds only the path string.
          _os = _request("getAsamPath", true);
          _is = _invoke(_os);
          String _result;
          // read_string consumes the single returned IDL string.
          _result = _is.read_string();
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Local dispatch name; a null result makes the loop check _is_local again.
      _so = _servant_preinvoke("getAsamPath",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      String _result;
      try {
         // The servant's String is returned as the same object.
         _result = _localServant.getAsamPath();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes one NameValueUnit and returns nothing.
   */
  public void addInstanceAttribute (NameValueUnit instAttr) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; the one NameValueUnit makes up the whole body.
          _os = _request("addInstanceAttribute", true);
          // NameValueUnitHelper writes instAttr; it is the same helper that reads NameValueUnit
          // results in getValue.
          NameValueUnitHelper.write(_os, instAttr);
          // Waits until the server has handled the new attribute or raised an exception.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("addInstanceAttribute",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // instAttr is passed as the caller's own object, so a change the servant makes to it is
         // visible to the caller.
         _localServant.addInstanceAttribute(instAttr);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes the attribute name and reads a NameValueUnit.
   */
  public NameValueUnit getValue (String attrName) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; one string follows.
          _os = _request("getValue", true);
          String attrNameStr = attrName;
          // attrName is the sole argument, written as an IDL string.
          _os.write_string(attrNameStr);
          _is = _invoke(_os);
          NameValueUnit _result;
          // The value comes back as a NameValueUnit read from the reply.
          _result = NameValueUnitHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getValue",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      NameValueUnit _result;
      try {
         // attrName reaches the servant unchanged, and the servant's NameValueUnit is returned as
         // the same object.
         _result = _localServant.getValue(attrName);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads a Measurement reference.
   */
  public Measurement upcastMeasurement () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // No arguments; the reply carries the upcast result.
          _os = _request("upcastMeasurement", true);
          _is = _invoke(_os);
          Measurement _result;
          // MeasurementHelper yields the typed Measurement; the stub applies no cast of its own.
          _result = MeasurementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Local dispatch name for upcastMeasurement.
      _so = _servant_preinvoke("upcastMeasurement",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      Measurement _result;
      try {
         // Whatever the servant returns is passed back as is.
         _result = _localServant.upcastMeasurement();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        // An Error from the servant is reported and rethrown; it is never converted into
        // AoException.
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Same arguments and result type as shallowCopy. Only the operation string given to _request and
   * _servant_preinvoke tells the two apart, so both names must stay exact.
   */
  public InstanceElement deepCopy (String newName, String newVersion) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the deepCopy request; the two strings follow in the same order as for
          // shallowCopy.
          _os = _request("deepCopy", true);
          String newNameStr = newName;
          _os.write_string(newNameStr);
          String newVersionStr = newVersion;
          // newVersion is the second string, as in shallowCopy.
          _os.write_string(newVersionStr);
          _is = _invoke(_os);
          InstanceElement _result;
          // InstanceElementHelper reads the reference to the copy from the reply.
          _result = InstanceElementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("deepCopy",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      InstanceElement _result;
      try {
         // The two strings reach the servant in parameter order, and its result is returned
         // unchanged.
         _result = _localServant.deepCopy(newName, newVersion);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * attrNames goes out as a string sequence, and the result is a NameValueUnit sequence. On the
   * local path both arrays are passed without copying.
   */
  public NameValueUnit[] getValueSeq (String[] attrNames) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; the name array is the single argument.
          _os = _request("getValueSeq", true);
          // Example: for attrNames holding two names, both are written in array order, and the
          // server receives a sequence of those same two names.
          NameSequenceHelper.write(_os, attrNames);
          _is = _invoke(_os);
          NameValueUnit[] _result;
          // NameValueUnitSequenceHelper reads the result array from the reply. This method does
          // not match the results against the requested names.
          _result = NameValueUnitSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("getValueSeq",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      NameValueUnit[] _result;
      try {
         // The caller's attrNames array is handed to the servant itself, and the servant's result
         // array is returned as it is.
         _result = _localServant.getValueSeq(attrNames);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      // The array returned here is the servant's own array object, not a copy.
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * applRel is written before instElem_nm, matching the IDL parameter order.
   */
  public void removeRelation (ApplicationRelation applRel, InstanceElement instElem_nm) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; two arguments follow.
          _os = _request("removeRelation", true);
          // applRel goes first through ApplicationRelationHelper.
          ApplicationRelationHelper.write(_os,applRel);
          // instElem_nm is written second, as an InstanceElement reference.
          InstanceElementHelper.write(_os,instElem_nm);
          // Waits until the server has handled the removal or raised an exception.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("removeRelation",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // Both arguments are passed to the servant in the same order as they are written on the
         // remote path.
         _localServant.removeRelation(applRel, instElem_nm);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and returns nothing. Like every void method here, it still waits for the
   * reply, so a server-side AoException reaches the caller.
   */
  public void destroy () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the destroy request; there are no arguments.
          _os = _request("destroy", true);
          // The call does not return until the server replies, so on success the server has
          // finished destroy before the caller continues.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      // Local dispatch name for destroy.
      _so = _servant_preinvoke("destroy",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // The servant's destroy runs on the caller's thread, and the completion report and
         // postinvoke still follow it.
         _localServant.destroy();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Three arguments, written in the order applRel, attributes, relatedInstances. An
   * InstanceElement sequence is read back.
   */
  public InstanceElement[] createRelatedInstances (ApplicationRelation applRel, NameValueSeqUnit[] attributes, ApplicationRelationInstanceElementSeq[] relatedInstances) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; three arguments follow.
          _os = _request("createRelatedInstances", true);
          // applRel is written first through ApplicationRelationHelper.
          ApplicationRelationHelper.write(_os,applRel);
          // Each sequence helper writes a whole array, so both arrays are sent in full within this
          // single request.
          NameValueSeqUnitSequenceHelper.write(_os, attributes);
          // relatedInstances is written last, after the attributes array.
          ApplicationRelationInstanceElementSeqSequenceHelper.write(_os, relatedInstances);
          _is = _invoke(_os);
          InstanceElement[] _result;
          // InstanceElementSequenceHelper reads the returned InstanceElement references from the
          // reply as one array.
          _result = InstanceElementSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("createRelatedInstances",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      InstanceElement[] _result;
      try {
         // Both arrays reach the servant as the caller's own objects, so any change the servant
         // makes to them is visible to the caller.
         _result = _localServant.createRelatedInstances(applRel, attributes, relatedInstances);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Writes one NameValueUnit and returns nothing.
   */
  public void setValue (NameValueUnit value) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; one NameValueUnit follows.
          _os = _request("setValue", true);
          // NameValueUnitHelper writes value as the single argument.
          NameValueUnitHelper.write(_os, value);
          // Waits until the server has handled the value or raised an exception.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("setValue",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // value is passed as the caller's own object, with no marshalling.
         _localServant.setValue(value);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * Takes no arguments and reads a SubMatrix reference.
   */
  public SubMatrix upcastSubMatrix () throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // No arguments; the reply carries the upcast result.
          _os = _request("upcastSubMatrix", true);
          _is = _invoke(_os);
          SubMatrix _result;
          // SubMatrixHelper yields the typed SubMatrix read from the reply.
          _result = SubMatrixHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("upcastSubMatrix",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      SubMatrix _result;
      try {
         // The servant's result is returned unchanged.
         _result = _localServant.upcastSubMatrix();
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
      return _result;
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  /**
   * relation is written before instElem, matching the IDL parameter order.
   */
  public void createRelation (ApplicationRelation relation, InstanceElement instElem) throws AoException
  {
    ServantObject _so;
    while (true) {
      if (!_is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // Opens the request; two arguments follow.
          _os = _request("createRelation", true);
          // relation goes first through ApplicationRelationHelper.
          ApplicationRelationHelper.write(_os,relation);
          // instElem is written second, as an InstanceElement reference.
          InstanceElementHelper.write(_os,instElem);
          // Waits until the server has handled the new relation or raised an exception.
          _is = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            }
            else throw new RuntimeException("Unexpected exception " + _id);
          }
          finally {
            try {
              _ax.getInputStream().close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        }
        finally {
          if (_os != null) {
            try {
              _os.close();
            }
            catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          _releaseReply(_is);
        }
        continue;
      }
      _so = _servant_preinvoke("createRelation",_opsClass);
      if (_so != null) break; // otherwise check locality again
    }
    InstanceElementOperations _localServant = (InstanceElementOperations)_so.servant;
    try {
      try {
         // Both arguments reach the servant in the order they are written on the remote path.
         _localServant.createRelation(relation, instElem);
         if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
      } catch (AoException ex) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(ex);
        throw ex;
      } catch (RuntimeException re) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(re);
        throw re;
      } catch (Error err) {
        if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(err);
        throw err;
      }
    }
    finally {
      // Last step of the local call: runs after the servant's outcome has been reported to a
      // ServantObjectExt, where there is one.
      _servant_postinvoke(_so);
    }
  }
}
