/*
 * Client-side proxy for a SubMatrix object that turns each interface call into either a remote
 * CORBA request or a direct call on a servant in the same process. Every operation loops. If the
 * reference is not local, it builds a two-way request with _request, writes the arguments with the
 * matching Helper classes in parameter order, sends the request with _invoke, and reads the result
 * from the reply. If the reference is local, it obtains the servant with _servant_preinvoke and
 * calls SubMatrixOperations directly. A RemarshalException or a null ServantObject restarts the
 * loop. A server-side AoException is rebuilt on the client, and any other user exception becomes a
 * RuntimeException.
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
 * Extends ObjectImpl, whose ORB delegate creates requests, invokes them and reports colocation.
 * The class keeps no per-call state: every stream and servant handle lives in local variables of
 * one call.
 */
public class _SubMatrixStub extends ObjectImpl implements SubMatrix {
  /**
   * Fixed serialization version identifier for this reference class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Repository ids reported by _ids: the SubMatrix id first, then the InstanceElement id. The
   * second entry means a SubMatrix reference also answers type checks as an InstanceElement.
   */
  private String[] ids = {"IDL:org/asam/ods/SubMatrix:1.0", "IDL:org/asam/ods/InstanceElement:1.0"};

  /**
   * Returns the field array itself, not a copy, so callers must not change its contents.
   */
  @Override
  public String[] _ids() {
    return ids;
  }

  /**
   * Expected servant type passed to each _servant_preinvoke call. Every local branch then casts
   * the returned servant to this interface before calling it.
   */
  public static final Class _opsClass = SubMatrixOperations.class;

  /**
   *
   * Sets an attribute value of the instance.
   *
   * @param value the attribute value to set
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void setValue(final NameValueUnit value) throws AoException {
    // Retry loop. Each pass decides again between remote and local dispatch. It is left only by a
    // completed call (return or break) or by a thrown exception.
    while (true) {
      // Remote branch: the reference is not served in this process, so the call goes through the
      // ORB.
      if (!this._is_local()) {
        // Both streams start as null so the finally block can tell which ones were actually
        // obtained if _request or _invoke throws.
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // The true flag asks for a reply, which makes this a two-way call. Even though setValue
          // returns nothing, the caller blocks and so still receives any AoException the server
          // raises.
          _os = this._request("setValue", true);
          // The single NameValueUnit argument is marshalled with its Helper. This write must come
          // after _request and before _invoke, because the server reads the request body in
          // parameter order.
          NameValueUnitHelper.write(_os, value);
          // _invoke sends the request and blocks until the reply arrives. The reply stream is kept
          // only so the finally block can release it, since there is no result to read.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          // The ORB asked for the request to be marshalled again. The finally block closes this
          // attempt's output stream first, then continue starts a new pass with a fresh request.
          continue;
        } catch (ApplicationException _ax) {
          // The repository id tells which user exception the server raised.
          String _id = _ax.getId();
          try {
            // AoException is the only user exception this operation handles, so only its id is
            // unmarshalled into a typed exception. Any other id becomes a RuntimeException whose
            // message carries that id.
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              // The exception's input stream is closed whichever branch threw. If the close fails,
              // the RuntimeException thrown here replaces the exception already in flight.
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          // _os is still null if _request itself threw, so closing is skipped in that case.
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          // Returns the reply to the ORB on every exit from the try, including the case where
          // _invoke threw and _is is still null.
          this._releaseReply(_is);
        }
        // Reached only when _invoke returned normally. The void call is finished and the loop
        // ends.
        return;
      } else {
        // Local branch: asks the ORB for the servant in this process, named by operation and
        // checked against _opsClass.
        ServantObject _so = this._servant_preinvoke("setValue", _opsClass);
        // A null ServantObject means the servant cannot be called directly right now. The loop
        // restarts and checks _is_local again, so the call may end up going remote.
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The servant receives the caller's own NameValueUnit object, with no marshalling and no
          // copy in between.
          _localServant.setValue(value );
          // Normal completion is reported only when the ServantObject implements the extended
          // interface. A plain ServantObject gets no notification.
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          // Each catch reports the failure to an extended ServantObject and then rethrows the same
          // object, so the caller sees the servant's exception unchanged.
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          // Pairs with _servant_preinvoke. It runs on success and on every caught exception, but
          // only once a non-null ServantObject has been obtained.
          this._servant_postinvoke(_so);
        }
        // break ends the loop for the void local call, after postinvoke has run.
        break;
      }
    }
  }

  /**
   *
   * Gets the ValueMatrix in the given ValueMatrixMode.
   *
   * @param vmMode the value matrix mode.
   * @return a ValueMatrix.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public ValueMatrix getValueMatrixInMode(final ValueMatrixMode vmMode) throws AoException {
    // Value-returning form of the loop. The remote branch leaves through the return inside its try
    // and the local branch through the return after postinvoke, so no break is needed.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getValueMatrixInMode", true);
          // The mode enum is the only argument and is written with its Helper before _invoke sends
          // the request.
          ValueMatrixModeHelper.write(_os, vmMode);
          _is = this._invoke(_os);
          // The ValueMatrix reference has to be read here, inside the try, while the reply stream
          // is still held and before the finally block releases it.
          ValueMatrix _result = ValueMatrixHelper.read(_is);
          // Returning from inside the try still runs the finally block, so the output stream is
          // closed and the reply released after the result has been read.
          return _result;
        } catch (RemarshalException _rx) {
          // Remarshalling repeats the whole request, including writing vmMode again.
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              // A server-side AoException is rebuilt from the exception stream and reaches the
              // caller as the checked exception this method declares.
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Colocated case: the servant is requested under the name getValueMatrixInMode.
        ServantObject _so = this._servant_preinvoke("getValueMatrixInMode", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        // Declared outside the try so it can be returned after the finally block. Every catch
        // rethrows, so the return below only runs after a normal assignment.
        ValueMatrix _result;
        try {
          _result = _localServant.getValueMatrixInMode(vmMode );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // The servant's ValueMatrix is handed back as is, with no copy or narrowing in the local
        // call.
        return _result;
      }
    }
  }

  /**
   *
   * Gets the ValueMatrix.
   *
   * @return a ValueMatrix.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public ValueMatrix getValueMatrix() throws AoException {
    // Operation without arguments: the request carries only the operation name, and the reply
    // carries a ValueMatrix.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getValueMatrix", true);
          // Nothing is written between _request and _invoke because there are no arguments to
          // marshal.
          _is = this._invoke(_os);
          // The reply holds the ValueMatrix reference, unmarshalled by its Helper.
          ValueMatrix _result = ValueMatrixHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          // The retry builds a new request with an empty body, so it repeats only the send.
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              // Any user exception id other than AoException surfaces as an unchecked
              // RuntimeException whose message contains that id.
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // The ServantObject is requested again on every pass, never cached across calls.
        ServantObject _so = this._servant_preinvoke("getValueMatrix", _opsClass);
        if (_so == null) {
          // When no local servant is available, the call is retried instead of failing.
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        ValueMatrix _result;
        try {
          // A direct Java call, so the servant runs on the caller's thread.
          _result = _localServant.getValueMatrix();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // The result is returned only after _servant_postinvoke has run in the finally block.
        return _result;
      }
    }
  }

  /**
   *
   * Returns the application element of this instance.
   *
   * @return the application element.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public ApplicationElement getApplicationElement() throws AoException {
    // Returns the ApplicationElement of this instance. The remote branch unmarshals a reference
    // from the reply; the local branch takes the servant's return value directly.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          // A two-way request with an empty body.
          _os = this._request("getApplicationElement", true);
          _is = this._invoke(_os);
          // ApplicationElementHelper rebuilds an object reference from the reply. Calls made later
          // on that reference go through their own stub.
          ApplicationElement _result = ApplicationElementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              // The AoException is read from the exception stream before the inner finally closes
              // that stream.
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getApplicationElement, using the same _opsClass check as the other
        // operations.
        ServantObject _so = this._servant_preinvoke("getApplicationElement", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        ApplicationElement _result;
        try {
          // Returns whatever ApplicationElement the local servant produces, with no further
          // checks.
          _result = _localServant.getApplicationElement();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Reached only after postinvoke, on the normal path.
        return _result;
      }
    }
  }

  /**
   *
   * Remove a relation to a given InstanceElement.
   *
   * @param applRel application relation
   * @param instElem_nm instance element
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void removeRelation(final ApplicationRelation applRel, final InstanceElement instElem_nm)
      throws AoException {
    // Void operation with two arguments. The remote branch ends with return and the local branch
    // with break.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("removeRelation", true);
          // The relation is written first and the instance element second. The server unmarshals
          // them in this order, so the writes must follow the parameter list.
          ApplicationRelationHelper.write(_os, applRel);
          // The related instance element is marshalled as an object reference, not as its
          // attribute data.
          InstanceElementHelper.write(_os, instElem_nm);
          // The reply carries no result and is kept only so it can be released.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // Reached only after a reply without an exception.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("removeRelation", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // Both arguments are passed to the local servant as the same Java objects the caller
          // supplied.
          _localServant.removeRelation(applRel , instElem_nm );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          // Runs whether removeRelation on the servant returned normally or threw.
          this._servant_postinvoke(_so);
        }
        // Ends the loop for the local void call.
        break;
      }
    }
  }

  /**
   *
   * Set access rights for the referenced usergroup.
   *
   * @param usergroup the InstanceElement of the AoUsergroup.
   * @param rights the rights to set.
   * @param set how the rights are applied.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void setRights(final InstanceElement usergroup, final int rights, final RightsSet set)
      throws AoException {
    // Void operation with three arguments of three different kinds: an object reference, a 32-bit
    // integer and an enum.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("setRights", true);
          // The usergroup is marshalled as an InstanceElement object reference.
          InstanceElementHelper.write(_os, usergroup);
          // rights goes out as a CORBA long, the 32-bit integer that matches the Java int. This
          // method passes its bits through without interpreting them.
          _os.write_long(rights);
          // The RightsSet enum is written last, so the body order is reference, long, enum.
          RightsSetHelper.write(_os, set);
          // Only the reply status matters here, since setRights returns nothing.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // Remote call complete; the loop ends.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("setRights", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // Locally, rights is passed as a plain int with no conversion.
          _localServant.setRights(usergroup , rights , set );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          // Completes the preinvoke/postinvoke pair for setRights.
          this._servant_postinvoke(_so);
        }
        // Leaves the loop after the local call.
        break;
      }
    }
  }

  /**
   *
   * Upcast to a SubMatrix.
   *
   * @return the SubMatrix.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public SubMatrix upcastSubMatrix() throws AoException {
    // Asks the server for a SubMatrix-typed view of this same instance. No arguments are sent.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("upcastSubMatrix", true);
          _is = this._invoke(_os);
          // The reply is read as a SubMatrix reference through SubMatrixHelper.
          SubMatrix _result = SubMatrixHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              // An AoException from the server here usually reports why the upcast could not be
              // made, and it reaches the caller unchanged.
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        ServantObject _so = this._servant_preinvoke("upcastSubMatrix", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        SubMatrix _result;
        try {
          // Locally, the servant alone decides which SubMatrix to return.
          _result = _localServant.upcastSubMatrix();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke, with no narrowing applied.
        return _result;
      }
    }
  }

  /**
   *
   * Returns value by base attribute name.
   *
   * @param baseAttrName name of the base attribute
   * @return the value
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public NameValueUnit getValueByBaseName(final String baseAttrName) throws AoException {
    // Looks up one value by base attribute name. The request carries one string and the reply one
    // NameValueUnit.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getValueByBaseName", true);
          // The local variable refers to the same String, and write_string marshals it as a CORBA
          // string.
          String baseAttrNameStr = baseAttrName;
          _os.write_string(baseAttrNameStr);
          _is = this._invoke(_os);
          // The value comes back as one NameValueUnit, read with its Helper.
          NameValueUnit _result = NameValueUnitHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          // Remarshalling writes the name again into a fresh request.
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getValueByBaseName.
        ServantObject _so = this._servant_preinvoke("getValueByBaseName", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        NameValueUnit _result;
        try {
          // The local servant receives the name exactly as the caller passed it.
          _result = _localServant.getValueByBaseName(baseAttrName );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // The servant's NameValueUnit object is returned directly.
        return _result;
      }
    }
  }

  /**
   *
   * Upcast to a Measurement.
   *
   * @return the Measurement.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public Measurement upcastMeasurement() throws AoException {
    // Asks for a Measurement-typed view of this instance. The request has no body.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("upcastMeasurement", true);
          _is = this._invoke(_os);
          // MeasurementHelper rebuilds the returned reference from the reply.
          Measurement _result = MeasurementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              // Rebuilds the server's AoException on the client.
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for upcastMeasurement.
        ServantObject _so = this._servant_preinvoke("upcastMeasurement", _opsClass);
        if (_so == null) {
          // Retries the dispatch decision when no servant is handed out.
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        Measurement _result;
        try {
          _result = _localServant.upcastMeasurement();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // The servant's Measurement is returned unchanged.
        return _result;
      }
    }
  }

  /**
   *
   * Set new values of the instance attributes.
   *
   * @param values the attribute values to set
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void setValueSeq(final NameValueUnit[] values) throws AoException {
    // Sends all attribute values in one request instead of one call per value.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("setValueSeq", true);
          // The whole array is marshalled as one sequence argument through
          // NameValueUnitSequenceHelper.
          NameValueUnitSequenceHelper.write(_os, values);
          // No result to read; the reply is kept only for release.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // All values were sent in a single round trip; the loop ends.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("setValueSeq", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // Locally the servant gets the caller's array object itself. Any changes it makes to the
          // array are therefore visible to the caller, whereas on the remote branch the server
          // works on its own unmarshalled copy.
          _localServant.setValueSeq(values );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop after the local call.
        break;
      }
    }
  }

  /**
   *
   * Rename the attribute.
   *
   * @param oldName  the old name of the attribute.
   * @param newName  the new name of the attribute.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void renameInstanceAttribute(final String oldName, final String newName) throws AoException {
    // Renames an attribute with two string arguments and no result.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("renameInstanceAttribute", true);
          String oldNameStr = oldName;
          // oldName is written before newName. Swapping the two writes would make the server
          // receive the names in reverse, renaming in the opposite direction.
          _os.write_string(oldNameStr);
          String newNameStr = newName;
          // The second string in the request body.
          _os.write_string(newNameStr);
          // Waits for the reply so that any AoException from the server, for example a failed
          // rename, reaches the caller.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // Remote rename complete.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("renameInstanceAttribute", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The local call keeps the same argument order as the remote request.
          _localServant.renameInstanceAttribute(oldName , newName );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop.
        break;
      }
    }
  }

  /**
   *
   * Get the instances related to this instance element by the application relation.
   *
   * @param applRel application relation
   * @param iePattern pattern for the related instance names.
   * @return an instance element iterator over the related instances.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public InstanceElementIterator getRelatedInstances(final ApplicationRelation applRel, final String iePattern)
      throws AoException {
    // Returns an iterator over related instances. The request carries a relation reference
    // followed by a pattern string.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getRelatedInstances", true);
          // The relation reference comes first.
          ApplicationRelationHelper.write(_os, applRel);
          String iePatternStr = iePattern;
          // The pattern comes second, as a CORBA string.
          _os.write_string(iePatternStr);
          _is = this._invoke(_os);
          // The server answers with an iterator reference, not the instances themselves. Reading
          // it here only unmarshals that reference.
          InstanceElementIterator _result = InstanceElementIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          // On remarshal, both arguments are written again into a new request.
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getRelatedInstances.
        ServantObject _so = this._servant_preinvoke("getRelatedInstances", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        InstanceElementIterator _result;
        try {
          // The servant returns its own iterator object directly.
          _result = _localServant.getRelatedInstances(applRel , iePattern );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned once postinvoke has completed.
        return _result;
      }
    }
  }

  /**
   *
   * Create instances related to this instance element by the application relation.
   *
   * @param applRel application relation
   * @param attributes values of the instances to create
   * @param relatedInstances instances to relate to the new instances
   * @return the newly created instances.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public InstanceElement[] createRelatedInstances(final ApplicationRelation applRel,
      final NameValueSeqUnit[] attributes, final ApplicationRelationInstanceElementSeq[] relatedInstances)
      throws AoException {
    // Creates several related instances in one call and returns their references as an array.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("createRelatedInstances", true);
          // The relation reference is the first argument.
          ApplicationRelationHelper.write(_os, applRel);
          // Next comes the sequence of attribute-value groups, one group per instance.
          NameValueSeqUnitSequenceHelper.write(_os, attributes);
          // Last comes the sequence that pairs relations with instance elements. The three writes
          // follow the parameter order the server expects.
          ApplicationRelationInstanceElementSeqSequenceHelper.write(_os, relatedInstances);
          _is = this._invoke(_os);
          // The created instances come back as one sequence of InstanceElement references, read in
          // a single step.
          InstanceElement[] _result = InstanceElementSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          // A retry marshals all three arguments again.
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for createRelatedInstances.
        ServantObject _so = this._servant_preinvoke("createRelatedInstances", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        InstanceElement[] _result;
        try {
          // The caller's arrays reach the servant as the same objects, without copying.
          _result = _localServant.createRelatedInstances(applRel , attributes , relatedInstances );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returns the servant's array directly.
        return _result;
      }
    }
  }

  /**
   *
   * Get the name of the instance.
   *
   * @return name of the instance.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public String getName() throws AoException {
    // Reads the instance name. The request is empty and the reply is one string.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getName", true);
          _is = this._invoke(_os);
          // The name arrives as a plain CORBA string, read directly from the reply without a
          // Helper.
          String _result = _is.read_string();
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getName.
        ServantObject _so = this._servant_preinvoke("getName", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        String _result;
        try {
          // The servant's String is returned as is.
          _result = _localServant.getName();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns the initial rights for this instance.
   * @return initial rights for this instance.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public InitialRight[] getInitialRights() throws AoException {
    // Reads the initial rights as an array. No arguments are sent.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getInitialRights", true);
          _is = this._invoke(_os);
          // InitialRightSequenceHelper reads the whole sequence from the reply in one step.
          InitialRight[] _result = InitialRightSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              // AoException mapping, the same as for the other operations.
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getInitialRights.
        ServantObject _so = this._servant_preinvoke("getInitialRights", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        InitialRight[] _result;
        try {
          // The servant's array is returned without copying.
          _result = _localServant.getInitialRights();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Deep copy operation.
   *
   * @param newName name of the instance copy.
   * @param newVersion version of the instance copy.
   *
   * @return a reference to the new instance.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public InstanceElement deepCopy(final String newName, final String newVersion) throws AoException {
    // Copies the instance and returns a reference to the copy. The request carries the new name
    // and the new version.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("deepCopy", true);
          String newNameStr = newName;
          // The new name is written first.
          _os.write_string(newNameStr);
          String newVersionStr = newVersion;
          // The new version is written second. The server relies on this order to tell the two
          // strings apart.
          _os.write_string(newVersionStr);
          _is = this._invoke(_os);
          // The copy comes back as an InstanceElement reference.
          InstanceElement _result = InstanceElementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for deepCopy.
        ServantObject _so = this._servant_preinvoke("deepCopy", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        InstanceElement _result;
        try {
          // The servant performs the copy in this process.
          _result = _localServant.deepCopy(newName , newVersion );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns the columns matching the pattern.
   *
   * @param colPattern pattern for the column names.
   * @return the matching columns.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public Column[] getColumns(final String colPattern) throws AoException {
    // Returns the columns whose names match a pattern. One string goes out and a sequence of
    // Column references comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getColumns", true);
          String colPatternStr = colPattern;
          // The pattern is the only argument.
          _os.write_string(colPatternStr);
          _is = this._invoke(_os);
          // ColumnSequenceHelper reads every Column reference in one step.
          Column[] _result = ColumnSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getColumns.
        ServantObject _so = this._servant_preinvoke("getColumns", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        Column[] _result;
        try {
          // The pattern is passed to the servant unchanged.
          _result = _localServant.getColumns(colPattern );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Add a new attribute to the instance.
   *
   * @param instAttr the new instance attribute
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void addInstanceAttribute(final NameValueUnit instAttr) throws AoException {
    // Adds one attribute. A single NameValueUnit goes out and no result comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("addInstanceAttribute", true);
          // The new attribute is marshalled with NameValueUnitHelper, the same helper setValue
          // uses.
          NameValueUnitHelper.write(_os, instAttr);
          // Waits for the reply so that an AoException from the server reaches the caller.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // The remote add is complete.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("addInstanceAttribute", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The local servant receives the caller's NameValueUnit object.
          _localServant.addInstanceAttribute(instAttr );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop.
        break;
      }
    }
  }

  /**
   *
   * Get the ASAM path of the instance element.
   *
   * @return ASAM path.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public String getAsamPath() throws AoException {
    // Reads the ASAM path. The request is empty and the reply is one string.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getAsamPath", true);
          _is = this._invoke(_os);
          // The path is read as a plain CORBA string.
          String _result = _is.read_string();
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getAsamPath.
        ServantObject _so = this._servant_preinvoke("getAsamPath", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        String _result;
        try {
          // The servant's String is returned unchanged.
          _result = _localServant.getAsamPath();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Get the instances related to this instance element by the relationship.
   *
   * @param ieRelationship relationship to use when searching
   * @param iePattern pattern for the related instance names.
   * @return an instance element iterator over the related instances.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public InstanceElementIterator getRelatedInstancesByRelationship(final Relationship ieRelationship,
      final String iePattern) throws AoException {
    // Like getRelatedInstances, except the first argument is a Relationship enum instead of a
    // relation reference, so a different Helper writes it.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getRelatedInstancesByRelationship", true);
          // The Relationship value is written first, through RelationshipHelper.
          RelationshipHelper.write(_os, ieRelationship);
          String iePatternStr = iePattern;
          // The pattern string follows it.
          _os.write_string(iePatternStr);
          _is = this._invoke(_os);
          // An iterator reference is returned.
          InstanceElementIterator _result = InstanceElementIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getRelatedInstancesByRelationship.
        ServantObject _so = this._servant_preinvoke("getRelatedInstancesByRelationship", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        InstanceElementIterator _result;
        try {
          // Both arguments are passed to the servant unchanged.
          _result = _localServant.getRelatedInstancesByRelationship(ieRelationship , iePattern );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Destroy the object.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void destroy() throws AoException {
    // No arguments and no result. The remote call still waits for the reply so that an AoException
    // raised during destruction reaches the caller. The stub itself is not changed by this method.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("destroy", true);
          // The request body is empty.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // The server has confirmed the call.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("destroy", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // Locally, the servant's destroy runs on the caller's thread.
          _localServant.destroy();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          // The preinvoke/postinvoke pairing holds even for destroy.
          this._servant_postinvoke(_so);
        }
        // Leaves the loop.
        break;
      }
    }
  }

  /**
   *
   * Get the InstanceElement Id.
   *
   * @return the instance Id
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public T_LONGLONG getId() throws AoException {
    // Reads the instance id. The request is empty and the reply is one T_LONGLONG.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getId", true);
          _is = this._invoke(_os);
          // The id is read with T_LONGLONGHelper as a T_LONGLONG value, not as a Java long.
          T_LONGLONG _result = T_LONGLONGHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getId.
        ServantObject _so = this._servant_preinvoke("getId", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        T_LONGLONG _result;
        try {
          // The servant's T_LONGLONG object is returned directly.
          _result = _localServant.getId();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Remove an existing attribute from the instance.
   *
   * @param attrName  name of the attribute
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void removeInstanceAttribute(final String attrName) throws AoException {
    // Removes one attribute by name. One string goes out and no result comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("removeInstanceAttribute", true);
          String attrNameStr = attrName;
          // The attribute name is the only argument.
          _os.write_string(attrNameStr);
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // The remote removal is complete.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("removeInstanceAttribute", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The servant receives the caller's String.
          _localServant.removeInstanceAttribute(attrName );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop.
        break;
      }
    }
  }

  /**
   *
   * Returns the access rights of this instance.
   *
   * @return the access control list.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public ACL[] getRights() throws AoException {
    // Reads the access control list. The request is empty and the reply is an ACL sequence.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getRights", true);
          _is = this._invoke(_os);
          // ACLSequenceHelper reads the whole list in one step.
          ACL[] _result = ACLSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getRights.
        ServantObject _so = this._servant_preinvoke("getRights", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        ACL[] _result;
        try {
          // The servant's array is returned without copying.
          _result = _localServant.getRights();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns the names of the columns matching the pattern.
   *
   * @param colPattern pattern for the column names.
   * @return the matching column names.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public String[] listColumns(final String colPattern) throws AoException {
    // Takes the same argument as getColumns, but the reply is read with NameSequenceHelper, which
    // yields column names instead of Column references.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("listColumns", true);
          String colPatternStr = colPattern;
          // The pattern is the only argument.
          _os.write_string(colPatternStr);
          _is = this._invoke(_os);
          // The reply is read as a sequence of names.
          String[] _result = NameSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for listColumns.
        ServantObject _so = this._servant_preinvoke("listColumns", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        String[] _result;
        try {
          _result = _localServant.listColumns(colPattern );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Shallow copy operation.
   *
   * @param newName name of the instance copy.
   * @param newVersion version of the instance copy.
   *
   * @return a reference to the new instance.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public InstanceElement shallowCopy(final String newName, final String newVersion) throws AoException {
    // Uses the same request layout as deepCopy (name, then version) and returns an InstanceElement
    // reference.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("shallowCopy", true);
          String newNameStr = newName;
          // The new name is written first.
          _os.write_string(newNameStr);
          String newVersionStr = newVersion;
          // The new version is written second.
          _os.write_string(newVersionStr);
          _is = this._invoke(_os);
          // The copy comes back as an InstanceElement reference.
          InstanceElement _result = InstanceElementHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for shallowCopy.
        ServantObject _so = this._servant_preinvoke("shallowCopy", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        InstanceElement _result;
        try {
          _result = _localServant.shallowCopy(newName , newVersion );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns the names of the attributes matching the pattern and attribute type.
   *
   * @param iaPattern pattern for the attribute names.
   * @param aType the attribute type.
   *
   * @return the matching attribute names.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public String[] listAttributes(final String iaPattern, final AttrType aType) throws AoException {
    // Lists attribute names. The request carries a pattern string followed by an AttrType enum.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("listAttributes", true);
          String iaPatternStr = iaPattern;
          // The pattern string is written first.
          _os.write_string(iaPatternStr);
          // The attribute type enum is written second, through AttrTypeHelper.
          AttrTypeHelper.write(_os, aType);
          _is = this._invoke(_os);
          // Names come back as a sequence, read with the same helper listColumns uses.
          String[] _result = NameSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for listAttributes.
        ServantObject _so = this._servant_preinvoke("listAttributes", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        String[] _result;
        try {
          // Both arguments are passed to the servant unchanged.
          _result = _localServant.listAttributes(iaPattern , aType );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns values of the instance attributes.
   *
   * @param attrNames Names of attributes to retrieve
   * @return the attribute values
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public NameValueUnit[] getValueSeq(final String[] attrNames) throws AoException {
    // Reads several values at once. A sequence of names goes out and a sequence of NameValueUnit
    // comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getValueSeq", true);
          // The names are marshalled as one sequence with NameSequenceHelper.
          NameSequenceHelper.write(_os, attrNames);
          _is = this._invoke(_os);
          // The values are read as one NameValueUnit sequence.
          NameValueUnit[] _result = NameValueUnitSequenceHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getValueSeq.
        ServantObject _so = this._servant_preinvoke("getValueSeq", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        NameValueUnit[] _result;
        try {
          // The servant receives the caller's String array itself.
          _result = _localServant.getValueSeq(attrNames );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Compares this instance with another instance element.
   *
   * @param compIeObj instance element to compare with.
   * @return result of comparison.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public T_LONGLONG compare(final InstanceElement compIeObj) throws AoException {
    // Compares this instance with another. One reference goes out and a T_LONGLONG comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("compare", true);
          // The other instance is marshalled as an object reference.
          InstanceElementHelper.write(_os, compIeObj);
          _is = this._invoke(_os);
          // The comparison result is read with T_LONGLONGHelper.
          T_LONGLONG _result = T_LONGLONGHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for compare.
        ServantObject _so = this._servant_preinvoke("compare", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        T_LONGLONG _result;
        try {
          _result = _localServant.compare(compIeObj );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns the attribute value in the given unit.
   *
   * @param attr attribute name and unit.
   * @return the value
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public NameValueUnit getValueInUnit(final NameUnit attr) throws AoException {
    // Reads a value in a requested unit. The NameUnit argument carries both the name and the unit
    // in one struct.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getValueInUnit", true);
          // The single NameUnit argument is written with its Helper.
          NameUnitHelper.write(_os, attr);
          _is = this._invoke(_os);
          // The converted value comes back as one NameValueUnit.
          NameValueUnit _result = NameValueUnitHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getValueInUnit.
        ServantObject _so = this._servant_preinvoke("getValueInUnit", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        NameValueUnit _result;
        try {
          _result = _localServant.getValueInUnit(attr );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Create relation to a given InstanceElement.
   *
   * @param relation application relation
   * @param instElem instance element
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void createRelation(final ApplicationRelation relation, final InstanceElement instElem) throws AoException {
    // Uses the same argument order as removeRelation: the relation reference, then the instance
    // element reference. There is no result.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("createRelation", true);
          // The relation is written first.
          ApplicationRelationHelper.write(_os, relation);
          // The target instance is written second.
          InstanceElementHelper.write(_os, instElem);
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // The remote call is complete.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("createRelation", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The local servant receives both references unchanged.
          _localServant.createRelation(relation , instElem );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop.
        break;
      }
    }
  }

  /**
   *
   * Get names of the instances related to this instance element by the relationship.
   *
   * @param ieRelationship relationship to use when searching
   * @param iePattern pattern for the related instance names.
   * @return a name iterator over the names of the related instances.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public NameIterator listRelatedInstancesByRelationship(final Relationship ieRelationship, final String iePattern)
      throws AoException {
    // Like listRelatedInstances, except the first argument is a Relationship enum. The reply is a
    // NameIterator reference.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("listRelatedInstancesByRelationship", true);
          // The Relationship value is written first.
          RelationshipHelper.write(_os, ieRelationship);
          String iePatternStr = iePattern;
          // The pattern string follows it.
          _os.write_string(iePatternStr);
          _is = this._invoke(_os);
          // A name iterator reference is read from the reply.
          NameIterator _result = NameIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for listRelatedInstancesByRelationship.
        ServantObject _so = this._servant_preinvoke("listRelatedInstancesByRelationship", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        NameIterator _result;
        try {
          _result = _localServant.listRelatedInstancesByRelationship(ieRelationship , iePattern );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Get names of the instances related to this instance element by the application relation.
   *
   * @param ieRelation application relation
   * @param iePattern pattern for the related instance names.
   * @return a name iterator over the names of the related instances.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public NameIterator listRelatedInstances(final ApplicationRelation ieRelation, final String iePattern)
      throws AoException {
    // Lists the names of related instances. A relation reference and a pattern go out, and a
    // NameIterator comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("listRelatedInstances", true);
          // The relation reference is written first.
          ApplicationRelationHelper.write(_os, ieRelation);
          String iePatternStr = iePattern;
          // The pattern string is written second.
          _os.write_string(iePatternStr);
          _is = this._invoke(_os);
          // The name iterator reference is read from the reply.
          NameIterator _result = NameIteratorHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for listRelatedInstances.
        ServantObject _so = this._servant_preinvoke("listRelatedInstances", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        NameIterator _result;
        try {
          _result = _localServant.listRelatedInstances(ieRelation , iePattern );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Returns value of the attribute.
   *
   * @param attrName  name of the attribute
   * @return the value
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public NameValueUnit getValue(final String attrName) throws AoException {
    // Reads one value by attribute name. One string goes out and one NameValueUnit comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("getValue", true);
          String attrNameStr = attrName;
          // The attribute name is the only argument.
          _os.write_string(attrNameStr);
          _is = this._invoke(_os);
          // The value is read with NameValueUnitHelper.
          NameValueUnit _result = NameValueUnitHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for getValue.
        ServantObject _so = this._servant_preinvoke("getValue", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        NameValueUnit _result;
        try {
          _result = _localServant.getValue(attrName );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Set initial rights for the referenced usergroup.
   *
   * @param usergroup the InstanceElement of the AoUsergroup.
   * @param rights the rights to set.
   * @param refAid id of the referencing application element.
   * @param set how the rights are applied.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void setInitialRights(final InstanceElement usergroup, final int rights,
      final T_LONGLONG refAid, final RightsSet set) throws AoException {
    // Four arguments: the usergroup reference, the 32-bit rights, the T_LONGLONG refAid and the
    // RightsSet enum. setRights uses the same layout without refAid.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("setInitialRights", true);
          // The usergroup reference is written first.
          InstanceElementHelper.write(_os, usergroup);
          // The rights follow as a 32-bit CORBA long.
          _os.write_long(rights);
          // refAid is written third, through T_LONGLONGHelper.
          T_LONGLONGHelper.write(_os, refAid);
          // The RightsSet enum is written last.
          RightsSetHelper.write(_os, set);
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // The remote call is complete.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("setInitialRights", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The local servant receives all four arguments in the same order.
          _localServant.setInitialRights(usergroup , rights , refAid , set );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop.
        break;
      }
    }
  }

  /**
   *
   * Upcast to an ODSFile.
   *
   * @return the ODSFile.
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public ODSFile upcastODSFile() throws AoException {
    // Asks for an ODSFile-typed view of this instance. The request has no body.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("upcastODSFile", true);
          _is = this._invoke(_os);
          // ODSFileHelper rebuilds the returned reference from the reply.
          ODSFile _result = ODSFileHelper.read(_is);
          return _result;
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
      } else {
        // Local branch for upcastODSFile.
        ServantObject _so = this._servant_preinvoke("upcastODSFile", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        ODSFile _result;
        try {
          _result = _localServant.upcastODSFile();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Returned after postinvoke.
        return _result;
      }
    }
  }

  /**
   *
   * Set a new name of the instance.
   *
   * @param iaName new name of the instance
   *
   * @throws AoException if the server reports an error
   *
   */
  @Override
  public void setName(final String iaName) throws AoException {
    // Renames the instance. One string goes out and no result comes back.
    while (true) {
      if (!this._is_local()) {
        InputStream _is = null;
        OutputStream _os = null;
        try {
          _os = this._request("setName", true);
          String iaNameStr = iaName;
          // The new name is the only argument.
          _os.write_string(iaNameStr);
          // Waits for the reply so that an AoException from the server, for example one reporting
          // a rejected name, reaches the caller.
          _is = this._invoke(_os);
        } catch (RemarshalException _rx) {
          continue;
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
              throw AoExceptionHelper.read(_ax.getInputStream());
            } else {
              throw new RuntimeException("Unexpected exception " + _id);
            }
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException e) {
              throw new RuntimeException("Unexpected exception " + e.toString());
            }
          }
          this._releaseReply(_is);
        }
        // The remote rename is complete.
        return;
      } else {
        ServantObject _so = this._servant_preinvoke("setName", _opsClass);
        if (_so == null) {
          continue;
        }
        SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
        try {
          // The local servant receives the caller's String.
          _localServant.setName(iaName );
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        } catch (AoException ex) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (java.lang.RuntimeException re) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(re);
          }
          throw re;
        } catch (java.lang.Error err) {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          this._servant_postinvoke(_so);
        }
        // Leaves the loop after the local call.
        break;
      }
    }
  }

}
