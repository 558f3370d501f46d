/*
 * Client-side proxy for a CORBA iterator over NameValueSeqUnit values. Each of its five operations
 * either marshals a request through the ORB delegate and decodes the reply, or, when the delegate
 * reports a servant in the same process, calls that servant directly between _servant_preinvoke
 * and _servant_postinvoke. Every method runs inside an endless loop. A RemarshalException, or a
 * refused local dispatch, restarts the call from the top, so a method ends only by returning or
 * throwing. A remote user exception whose repository ID is AoException is rebuilt as a typed
 * AoException, and any other ID becomes a RuntimeException.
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
 * Extending ObjectImpl means the delegate installed on this stub performs request creation,
 * invocation and local-servant lookup; the methods here only write arguments and read results in
 * the order the interface defines.
 */
public class _NameValueUnitSequenceIteratorStub extends ObjectImpl implements NameValueUnitSequenceIterator {
    private static final long serialVersionUID = 1L;
    /**
     * The one repository ID this stub claims to support, returned by _ids() for ORB type checks
     * such as narrowing.
     */
    private String[] ids = { "IDL:org/asam/ods/NameValueUnitSequenceIterator:1.0" };

    public String[] _ids() {
        return ids;
    }

    /**
     * Expected servant type handed to _servant_preinvoke; the servant it returns is cast to this
     * interface before the direct call.
     */
    public final static Class _opsClass = NameValueUnitSequenceIteratorOperations.class;

    /**
     * Fetches one NameValueSeqUnit per call, either over the wire or straight from a colocated
     * servant.
     */
    public NameValueSeqUnit nextOne() throws AoException {
        while (true) {
            // Re-evaluated on every pass of the loop, so a retry can switch between the remote and
            // the local path.
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;
                try {
                    // The true flag asks for a reply, so _invoke waits for the server to answer or
                    // raise rather than returning at once.
                    _os = _request("nextOne", true);
                    _is = _invoke(_os);
                    // The helper decodes the reply body in the same field order in which the
                    // server wrote it.
                    org.asam.ods.NameValueSeqUnit _result = org.asam.ods.NameValueSeqUnitHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                } catch (ApplicationException _ax) {
                    // An ApplicationException carries a user exception sent back by the server;
                    // its repository ID decides how the attached stream is decoded.
                    String _id = _ax.getId();
                    try {
                        // AoException is the only user exception matched here, so any other ID is
                        // raised as an unchecked RuntimeException that names the ID.
                        if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());
                        } else {
                            throw new RuntimeException("Unexpected exception " + _id);
                        }
                    } finally {
                        // The close runs whether or not decoding succeeded; if it throws
                        // IOException, the new RuntimeException replaces the exception that was
                        // already propagating.
                        try {
                            _ax.getInputStream().close();
                        } catch (IOException e) {
                            throw new RuntimeException("Unexpected exception " + e.toString());
                        }
                    }
                } finally {
                    // Runs on every exit from the try, including the empty RemarshalException
                    // catch, which then lets the loop send the request again; _os is still null if
                    // _request itself threw.
                    if (_os != null) {
                        try {
                            _os.close();
                        } catch (IOException e) {
                            throw new RuntimeException("Unexpected exception " + e.toString());
                        }
                    }
                    // Returns the reply stream to the ORB on every exit; on paths where _invoke
                    // never returned, _is is still null at this point.
                    _releaseReply(_is);
                }
            } else {
                // A null result means the delegate will not dispatch locally right now; continue
                // restarts the loop, which calls _is_local() again before choosing a path.
                ServantObject _so = _servant_preinvoke("nextOne", _opsClass);
                if (_so == null)
                    continue;
                // Nothing is marshalled on this path, so the object the servant returns is handed
                // to the caller as is.
                NameValueUnitSequenceIteratorOperations _localServant = (NameValueUnitSequenceIteratorOperations) _so.servant;
                try {
                    try {
                        org.asam.ods.NameValueSeqUnit _result = _localServant.nextOne();
                        // Only a ServantObjectExt is told how the local call ended; a plain
                        // ServantObject gets no completion notice.
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).normalCompletion();
                        }
                        return _result;
                    } catch (org.asam.ods.AoException ex) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(ex);
                        }
                        // AoException, RuntimeException and Error are each passed to
                        // exceptionalCompletion first and then rethrown unchanged, so local
                        // callers see the servant's own exception object.
                        throw ex;
                    } catch (java.lang.RuntimeException re) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(re);
                        }
                        throw re;
                    } catch (java.lang.Error err) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(err);
                        }
                        throw err;
                    }
                } finally {
                    // Runs on success and on every exception, so each non-null _servant_preinvoke
                    // is matched by exactly one _servant_postinvoke.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Requests a batch of up to how_many elements in one round trip; the count is sent unchanged,
     * so any handling of zero or negative values is up to the servant.
     */
    public NameValueSeqUnit[] nextN(int how_many) throws AoException {
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;
                try {
                    _os = _request("nextN", true);
                    // Arguments must be written after the request header and before _invoke;
                    // how_many goes out as a 32-bit CORBA long, matching Java int.
                    _os.write_long(how_many);
                    _is = _invoke(_os);
                    // A CORBA sequence arrives as a length prefix followed by that many elements,
                    // which the sequence helper reads into an array of exactly that length.
                    org.asam.ods.NameValueSeqUnit[] _result = org.asam.ods.NameValueSeqUnitSequenceHelper.read(_is);
                    return _result;
                } catch (RemarshalException _rx) {
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    try {
                        if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());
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
                    // Released on every path, just as in nextOne, including the retry after a
                    // RemarshalException.
                    _releaseReply(_is);
                }
            } else {
                // Same local dispatch as nextOne; only the operation name and the argument passed
                // to the servant differ.
                ServantObject _so = _servant_preinvoke("nextN", _opsClass);
                if (_so == null)
                    continue;
                NameValueUnitSequenceIteratorOperations _localServant = (NameValueUnitSequenceIteratorOperations) _so.servant;
                try {
                    try {
                        // On the local path how_many reaches the servant directly, with no
                        // marshalling step.
                        org.asam.ods.NameValueSeqUnit[] _result = _localServant.nextN(how_many);
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).normalCompletion();
                        }
                        return _result;
                    } catch (org.asam.ods.AoException ex) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (java.lang.RuntimeException re) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(re);
                        }
                        throw re;
                    } catch (java.lang.Error err) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(err);
                        }
                        throw err;
                    }
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks the iterator to reset; the remote call has no result to read, but the reply stream
     * still comes back from _invoke.
     */
    public void reset() throws AoException {
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;
                try {
                    _os = _request("reset", true);
                    _is = _invoke(_os);
                    // Returning after _invoke still runs the finally block, so the unread reply is
                    // released.
                    return;
                } catch (RemarshalException _rx) {
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    try {
                        if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());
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
                    _releaseReply(_is);
                }
            } else {
                // A null servant sends control back to the loop head, as in the other operations.
                ServantObject _so = _servant_preinvoke("reset", _opsClass);
                if (_so == null)
                    continue;
                NameValueUnitSequenceIteratorOperations _localServant = (NameValueUnitSequenceIteratorOperations) _so.servant;
                try {
                    try {
                        // No value comes back here, so only the completion notice and the
                        // postinvoke follow the call.
                        _localServant.reset();
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).normalCompletion();
                        }
                        return;
                    } catch (org.asam.ods.AoException ex) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (java.lang.RuntimeException re) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(re);
                        }
                        throw re;
                    } catch (java.lang.Error err) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(err);
                        }
                        throw err;
                    }
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the count the servant reports for this iterator.
     */
    public int getCount() throws AoException {
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;
                try {
                    _os = _request("getCount", true);
                    _is = _invoke(_os);
                    // The reply holds a single 32-bit CORBA long, read straight into an int with
                    // no helper.
                    int _result = _is.read_long();
                    return _result;
                } catch (RemarshalException _rx) {
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    try {
                        if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());
                        } else {
                            // Same rule as the other operations: only the AoException ID is
                            // decoded, and anything else becomes a RuntimeException.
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
                    _releaseReply(_is);
                }
            } else {
                // Local dispatch is tried first whenever _is_local() is true; a null result falls
                // back to the loop.
                ServantObject _so = _servant_preinvoke("getCount", _opsClass);
                if (_so == null)
                    continue;
                NameValueUnitSequenceIteratorOperations _localServant = (NameValueUnitSequenceIteratorOperations) _so.servant;
                try {
                    try {
                        // The servant's int is returned as is; no range check is made on either
                        // path.
                        int _result = _localServant.getCount();
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).normalCompletion();
                        }
                        return _result;
                    } catch (org.asam.ods.AoException ex) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (java.lang.RuntimeException re) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(re);
                        }
                        throw re;
                    } catch (java.lang.Error err) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(err);
                        }
                        throw err;
                    }
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks the server to destroy the iterator; the flow matches reset, with no result decoded.
     */
    public void destroy() throws AoException {
        while (true) {
            if (!_is_local()) {
                InputStream _is = null;
                OutputStream _os = null;
                try {
                    _os = _request("destroy", true);
                    _is = _invoke(_os);
                    // After a RemarshalException the loop resends the destroy request, so the
                    // servant may receive it once the ORB asks for remarshalling.
                    return;
                } catch (RemarshalException _rx) {
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    try {
                        if (_id.equals("IDL:org/asam/ods/AoException:1.0")) {
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());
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
                    // Releases the reply stream even though destroy reads nothing from it.
                    _releaseReply(_is);
                }
            } else {
                // A null servant sends control back to the loop head to try again.
                ServantObject _so = _servant_preinvoke("destroy", _opsClass);
                if (_so == null)
                    continue;
                NameValueUnitSequenceIteratorOperations _localServant = (NameValueUnitSequenceIteratorOperations) _so.servant;
                try {
                    try {
                        // The servant's destroy runs directly on this thread; any AoException,
                        // RuntimeException or Error it throws is reported and then rethrown below.
                        _localServant.destroy();
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).normalCompletion();
                        }
                        return;
                    } catch (org.asam.ods.AoException ex) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (java.lang.RuntimeException re) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(re);
                        }
                        throw re;
                    } catch (java.lang.Error err) {
                        if (_so instanceof ServantObjectExt) {
                            ((ServantObjectExt) _so).exceptionalCompletion(err);
                        }
                        throw err;
                    }
                } finally {
                    // Pairs with the _servant_preinvoke above, on success and on every exception,
                    // as in the other operations.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

}
