/*
 * Client-side CORBA stub that forwards each NameIterator call either over the wire or straight to
 * a servant in the same process. Every operation runs the same loop. When _is_local is false, it
 * marshals the operation name and arguments with _request, sends them through _invoke and
 * unmarshals the reply. Otherwise it fetches the servant through _servant_preinvoke, calls it
 * directly and releases it with _servant_postinvoke. The remote path loops again after a
 * RemarshalException, and the local path loops again when no servant is returned. AoException
 * replies come back as AoException, other user exceptions as RuntimeException.
 */
package org.asam.ods;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Abstract Iterator.
 */
public class _NameIteratorStub
    extends ObjectImpl
    implements NameIterator
{
    /**
     * Fixed serialization version for this stub class.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Repository ID list with a single entry naming the IDL interface this stub stands for.
     */
    private String[] ids =
    {
      "IDL:org/asam/ods/NameIterator:1.0"
    };

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes to it persist
     * for later calls.
     */
    public String[] _ids()
    {
        return ids;
    }

    
    /**
     * Fetches one name: remotely the reply holds a single string, locally the servant's own return
     * value is passed through unchanged.
     */
    public String nextOne()
        throws org.asam.ods.AoException
    {
        // The loop ends only through a return or a thrown exception; each continue rebuilds the
        // call from scratch and checks again whether the object is local.
        while (true)
        {
            if(!_is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // The true flag marks a two-way request, so _invoke waits for a reply; the
                    // operation name must match the IDL operation the server dispatches on.
                    _os = this._request("nextOne",true);
                    // Sends the request and blocks for the reply; a user exception arrives as
                    // ApplicationException, and a request that must be resent arrives as
                    // RemarshalException.
                    _is = this._invoke(_os);

                    String _result;
                    // The reply body is the single string result, so one read_string consumes it.
                    _result = _is.read_string();

                    return _result;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ax)
                {
                    // The repository ID carried by the exception reply tells which user exception
                    // the server raised.
                    String _rep_id = _ax.getId();
                    try
                    {
                        // Only AoException is declared, so only that ID is unmarshaled through its
                        // helper and rethrown; any other ID becomes a RuntimeException whose
                        // message holds the ID.
                        if (_rep_id.equals("IDL:org/asam/ods/AoException:1.0"))
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());

                        else
                            throw new RuntimeException("Unexpected exception " + _rep_id);
                    }
                    finally
                    {
                        // Closes the exception's stream whether or not unmarshaling succeeded; an
                        // IOException is wrapped in RuntimeException because AoException is the
                        // only checked exception the method may throw.
                        try{ _ax.getInputStream().close(); }
                        catch (java.io.IOException _exception)
                        {
                            throw new RuntimeException("Unexpected exception " + _exception.toString());
                        }
                    }
                }
                catch (org.omg.CORBA.portable.RemarshalException _rx)
                {
                    // RemarshalException means the ORB wants the request sent again, so the loop
                    // starts over with a new output stream.
                    continue;
                }
                finally
                {
                    // Runs on return, throw and continue alike; _is is still null when _invoke
                    // threw, and the request stream is closed before the reply is released.
                    if(_os != null) try { _os.close(); }
                    catch (java.io.IOException _exception) { throw new RuntimeException("Unexpected exception " + _exception.toString()); }
                    this._releaseReply(_is);
                }
            }
            else
            {
                // Asks the ORB for a colocated servant, naming the operation and the interface the
                // servant must implement.
                ServantObject _so = _servant_preinvoke("nextOne", _opsClass);
                // A null result means no local servant can be used for this call, so the loop
                // tries again, possibly over the remote path.
                if (_so == null) continue;
                // The cast throws ClassCastException if the servant does not implement
                // NameIteratorOperations.
                NameIteratorOperations _localServant = (NameIteratorOperations)_so.servant;

                try
                {
                    try
                    {
                        String _result;
                        // The local call skips marshaling, so the caller receives the string
                        // object the servant returned.
                        _result = _localServant.nextOne();
                        
                        // Only ServantObjectExt instances get completion callbacks; the plain
                        // ServantObject offers none.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        
                        return _result;
                    }
                    catch (org.asam.ods.AoException _ex)
                    {
                        // The servant's AoException is reported and rethrown as the same object,
                        // so the caller sees exactly what the servant threw.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (RuntimeException _exception)
                    {
                        // Unchecked exceptions and errors are reported the same way; no other
                        // checked exception can leave nextOne.
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                    catch (Error _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                }
                finally
                {
                    // Pairs with _servant_preinvoke on every exit from the inner block, including
                    // the rethrows above.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    
    /**
     * Fetches a batch of names; how_many is the only argument and goes out as an IDL long, a
     * 32-bit signed value, so nextN(5) writes the int 5 into the request.
     */
    public String[] nextN(int how_many)
        throws org.asam.ods.AoException
    {
        while (true)
        {
            if(!_is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    _os = this._request("nextN",true);
                    // Arguments must be written after _request and before _invoke, in IDL
                    // parameter order.
                    _os.write_long(how_many);
                    _is = this._invoke(_os);

                    String[] _result;
                    // NameSequenceHelper decodes the sequence into a String array whose length is
                    // whatever the reply encodes.
                    _result = NameSequenceHelper.read(_is);

                    return _result;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ax)
                {
                    String _rep_id = _ax.getId();
                    try
                    {
                        if (_rep_id.equals("IDL:org/asam/ods/AoException:1.0"))
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());

                        else
                            throw new RuntimeException("Unexpected exception " + _rep_id);
                    }
                    finally
                    {
                        try{ _ax.getInputStream().close(); }
                        catch (java.io.IOException _exception)
                        {
                            throw new RuntimeException("Unexpected exception " + _exception.toString());
                        }
                    }
                }
                catch (org.omg.CORBA.portable.RemarshalException _rx)
                {
                    // The retry writes the same how_many value into the fresh request.
                    continue;
                }
                finally
                {
                    if(_os != null) try { _os.close(); }
                    catch (java.io.IOException _exception) { throw new RuntimeException("Unexpected exception " + _exception.toString()); }
                    // The reply is released even when a RemarshalException led to continue, so
                    // each pass frees its own reply.
                    this._releaseReply(_is);
                }
            }
            else
            {
                ServantObject _so = _servant_preinvoke("nextN", _opsClass);
                if (_so == null) continue;
                NameIteratorOperations _localServant = (NameIteratorOperations)_so.servant;

                try
                {
                    try
                    {
                        String[] _result;
                        // Locally the count reaches the servant as a plain int, with no marshaling
                        // step.
                        _result = _localServant.nextN(how_many);
                        
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        
                        return _result;
                    }
                    catch (org.asam.ods.AoException _ex)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (RuntimeException _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                    catch (Error _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    
    /**
     * Resets the iterator; nothing is returned, yet the request is still two-way, so an
     * AoException raised on the server reaches the caller.
     */
    public void reset()
        throws org.asam.ods.AoException
    {
        while (true)
        {
            if(!_is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    _os = this._request("reset",true);
                    // The reply is awaited only for its status; its body is never read.
                    _is = this._invoke(_os);

                    return;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ax)
                {
                    String _rep_id = _ax.getId();
                    try
                    {
                        if (_rep_id.equals("IDL:org/asam/ods/AoException:1.0"))
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());

                        else
                            throw new RuntimeException("Unexpected exception " + _rep_id);
                    }
                    finally
                    {
                        try{ _ax.getInputStream().close(); }
                        catch (java.io.IOException _exception)
                        {
                            throw new RuntimeException("Unexpected exception " + _exception.toString());
                        }
                    }
                }
                catch (org.omg.CORBA.portable.RemarshalException _rx)
                {
                    // Each RemarshalException costs one more pass through the loop; no retry limit
                    // exists here.
                    continue;
                }
                finally
                {
                    if(_os != null) try { _os.close(); }
                    catch (java.io.IOException _exception) { throw new RuntimeException("Unexpected exception " + _exception.toString()); }
                    this._releaseReply(_is);
                }
            }
            else
            {
                // reset uses the same colocated path; only the operation name passed to preinvoke
                // differs.
                ServantObject _so = _servant_preinvoke("reset", _opsClass);
                if (_so == null) continue;
                NameIteratorOperations _localServant = (NameIteratorOperations)_so.servant;

                try
                {
                    try
                    {
                        _localServant.reset();
                        
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        
                        return;
                    }
                    catch (org.asam.ods.AoException _ex)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (RuntimeException _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                    catch (Error _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    
    /**
     * Reports a count; the reply's IDL long is read into a Java int, while the local path returns
     * the servant's int directly.
     */
    public int getCount()
        throws org.asam.ods.AoException
    {
        while (true)
        {
            if(!_is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    _os = this._request("getCount",true);
                    _is = this._invoke(_os);

                    int _result;
                    // Only one value follows in the reply, so nothing else is read.
                    _result = _is.read_long();

                    return _result;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ax)
                {
                    String _rep_id = _ax.getId();
                    try
                    {
                        if (_rep_id.equals("IDL:org/asam/ods/AoException:1.0"))
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());

                        else
                            throw new RuntimeException("Unexpected exception " + _rep_id);
                    }
                    finally
                    {
                        try{ _ax.getInputStream().close(); }
                        catch (java.io.IOException _exception)
                        {
                            throw new RuntimeException("Unexpected exception " + _exception.toString());
                        }
                    }
                }
                catch (org.omg.CORBA.portable.RemarshalException _rx)
                {
                    continue;
                }
                finally
                {
                    if(_os != null) try { _os.close(); }
                    catch (java.io.IOException _exception) { throw new RuntimeException("Unexpected exception " + _exception.toString()); }
                    this._releaseReply(_is);
                }
            }
            else
            {
                ServantObject _so = _servant_preinvoke("getCount", _opsClass);
                // Same retry on a missing local servant as in the other operations.
                if (_so == null) continue;
                NameIteratorOperations _localServant = (NameIteratorOperations)_so.servant;

                try
                {
                    try
                    {
                        int _result;
                        _result = _localServant.getCount();
                        
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        
                        return _result;
                    }
                    catch (org.asam.ods.AoException _ex)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        // getCount reports an AoException to the servant object before rethrowing
                        // it, like the other operations.
                        throw _ex;
                    }
                    catch (RuntimeException _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                    catch (Error _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    
    /**
     * Destroys the iterator through the same two-way pattern as reset; the stub itself keeps no
     * state that this call changes.
     */
    public void destroy()
        throws org.asam.ods.AoException
    {
        while (true)
        {
            if(!_is_local())
            {
                InputStream _is = null;
                OutputStream _os = null;
                try
                {
                    // Sent as a two-way request, so the call returns only after the server has
                    // answered.
                    _os = this._request("destroy",true);
                    _is = this._invoke(_os);

                    return;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ax)
                {
                    String _rep_id = _ax.getId();
                    try
                    {
                        if (_rep_id.equals("IDL:org/asam/ods/AoException:1.0"))
                            throw org.asam.ods.AoExceptionHelper.read(_ax.getInputStream());

                        else
                            throw new RuntimeException("Unexpected exception " + _rep_id);
                    }
                    finally
                    {
                        try{ _ax.getInputStream().close(); }
                        catch (java.io.IOException _exception)
                        {
                            throw new RuntimeException("Unexpected exception " + _exception.toString());
                        }
                    }
                }
                catch (org.omg.CORBA.portable.RemarshalException _rx)
                {
                    // A resend here sends destroy again in a fresh request.
                    continue;
                }
                finally
                {
                    if(_os != null) try { _os.close(); }
                    catch (java.io.IOException _exception) { throw new RuntimeException("Unexpected exception " + _exception.toString()); }
                    this._releaseReply(_is);
                }
            }
            else
            {
                // Locally, destroy goes straight to the servant obtained for this call.
                ServantObject _so = _servant_preinvoke("destroy", _opsClass);
                if (_so == null) continue;
                NameIteratorOperations _localServant = (NameIteratorOperations)_so.servant;

                try
                {
                    try
                    {
                        _localServant.destroy();
                        
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        
                        return;
                    }
                    catch (org.asam.ods.AoException _ex)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    }
                    catch (RuntimeException _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                    catch (Error _exception)
                    {
                        if(_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_exception);
                        throw _exception;
                    }
                }
                finally
                {
                    // The servant is released whether destroy succeeded or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Class handed to every _servant_preinvoke call as the type a colocated servant must
     * implement; being static, it is set when the class initializes, before any instance method
     * runs.
     */
    public final static Class _opsClass = org.asam.ods.NameIteratorOperations.class;
}
