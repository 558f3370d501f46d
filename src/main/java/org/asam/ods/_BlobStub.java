/*
 * Acts as the client-side proxy for a Blob object. Each operation takes one of two paths. If the
 * target lives outside this ORB process, it writes the arguments into a request stream, sends it,
 * and reads the result or an AoException from the reply. If the target is in the same process, it
 * obtains the servant and calls it directly through BlobOperations. Every method runs the same
 * retry loop around these two paths. The methods share only the repository-id array and _opsClass,
 * and they impose no call order of their own.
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

public class _BlobStub extends ObjectImpl implements Blob {
  private static final long serialVersionUID = 1L;
  /**
   * Holds a single repository id, which _ids() reports so the ORB can tell which IDL interface
   * this reference supports.
   */
  private String[] ids = { "IDL:org/asam/ods/Blob:1.0" };

  @Override
  public String[] _ids() {
    // Returns the field itself rather than a copy, so a caller that writes into the array changes
    // what this stub reports.
    return this.ids;
  }

  /**
   * Passed to _servant_preinvoke as the type the local servant must implement; the casts to
   * BlobOperations after each loop rely on it.
   */
  public static final Class _opsClass = BlobOperations.class;

  @Override
  public void setHeader(String header) throws AoException {
    ServantObject _so;
    // The loop exits only by returning a remote result, by throwing, or by breaking out with a
    // local servant. A remarshal request or a null servant sends control round again.
    while (true) {
      // When the servant is outside this ORB process, the call must go over the wire; otherwise
      // the else branch calls it in place.
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          // The true flag asks for a reply, which every Blob operation needs, even the void ones,
          // so that an AoException can come back.
          _os = _request("setHeader", true);
          String _headerWRTEMP = header;
          _os.write_string(_headerWRTEMP);
          // The reply stream is kept even though setHeader reads nothing from it, so the finally
          // block can release it. A RemarshalException from here lands in the empty catch and the
          // loop rebuilds the request.
          _in = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          // The ORB raises ApplicationException when the reply carries a user exception; its id
          // says which one was encoded in the stream.
          String _id = _ax.getId();
          try {
            // Only AoException is declared by these operations, so it alone is decoded and
            // rethrown as its typed class. Any other id becomes a RuntimeException naming that id.
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            // Runs whether the helper read succeeded or threw. If close fails, the new
            // RuntimeException replaces the exception already in flight.
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          // _os stays null when _request itself threw, so there is nothing to close in that case.
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          // Hands the reply back to the ORB on every exit from the try, including the remarshal
          // path that loops again.
          _releaseReply(_in);
        }
      } else {
        // A null result means no local servant could be used for this call, so the loop checks
        // _is_local again instead of breaking.
        _so = _servant_preinvoke("setHeader", _opsClass);
        if (_so != null)
          break;
      }
    }
    // The servant object supplied by the ORB is cast to the operations interface named in
    // _opsClass.
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      _localServant.setHeader(header);
      // A ServantObjectExt wants to hear how the local call ended; plain ServantObject instances
      // are simply skipped.
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      // Pairs with the successful _servant_preinvoke, releasing the servant whether the call
      // returned or threw.
      _servant_postinvoke(_so);
    }
  }

  @Override
  public int getLength() throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("getLength", true);
          _in = _invoke(_os);
          // IDL long is 32 bits, matching Java int, so the length travels as a read_long.
          int _result = _in.read_long();
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        // Same local dispatch as setHeader: a null servant repeats the loop, a non-null one ends
        // it.
        _so = _servant_preinvoke("getLength", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      // The servant's value is returned as is; no conversion happens on the local path.
      int _result = _localServant.getLength();
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return _result;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  @Override
  public byte[] get(int offset, int length) throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("get", true);
          // Arguments must be written in the operation's parameter order, offset then length,
          // because the receiver reads them positionally.
          _os.write_long(offset);
          _os.write_long(length);
          _in = _invoke(_os);
          // S_BYTEHelper decodes the octet sequence the server returns, so the caller gets exactly
          // the bytes sent back for that offset and length.
          byte[] _result = S_BYTEHelper.read(_in);
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        // Operation name must match the remote request name so the ORB can route the local call
        // consistently.
        _so = _servant_preinvoke("get", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      // Offset and length go to the servant unchanged; any range checking is up to the servant.
      byte[] _result = _localServant.get(offset, length);
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return _result;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  @Override
  public String getHeader() throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("getHeader", true);
          _in = _invoke(_os);
          // The header string is the only content of a normal reply.
          String _result = _in.read_string();
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        // Same fallback as the other methods when no local servant is returned.
        _so = _servant_preinvoke("getHeader", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      String _result = _localServant.getHeader();
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return _result;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  @Override
  public void append(byte[] value) throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("append", true);
          // The whole byte array is marshalled as one sequence, so the request size grows with
          // value.length.
          S_BYTEHelper.write(_os, value);
          _in = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        _so = _servant_preinvoke("append", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      // On the local path the caller's array reaches the servant directly, with no marshalling
      // step in between.
      _localServant.append(value);
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  @Override
  public boolean compare(Blob aBlob) throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("compare", true);
          // BlobHelper writes an object reference for aBlob, so the remote side receives a
          // reference to the other blob rather than its bytes.
          BlobHelper.write(_os, aBlob);
          _in = _invoke(_os);
          // The boolean answer is the whole reply body.
          boolean _result = _in.read_boolean();
          return _result;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        _so = _servant_preinvoke("compare", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      // Locally the same aBlob reference is handed straight to the servant.
      boolean _result = _localServant.compare(aBlob);
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return _result;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  @Override
  public void destroy() throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("destroy", true);
          // Nothing is read from the reply, but it is still awaited so an AoException raised by
          // destroy reaches the caller.
          _in = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        // Fallback works as in the methods above: only a non-null servant ends the loop.
        _so = _servant_preinvoke("destroy", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      // Once destroy has run, this stub still holds its reference; whether later calls succeed
      // depends on the servant.
      _localServant.destroy();
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      _servant_postinvoke(_so);
    }
  }

  @Override
  public void set(byte[] value) throws AoException {
    ServantObject _so;
    while (true) {
      if (!(_is_local())) {
        InputStream _in = null;
        OutputStream _os = null;
        try {
          _os = _request("set", true);
          // Marshals the full array exactly as append does; the two requests differ only in the
          // operation name.
          S_BYTEHelper.write(_os, value);
          _in = _invoke(_os);
          return;
        } catch (RemarshalException _rx) {
        } catch (ApplicationException _ax) {
          String _id = _ax.getId();
          try {
            if (_id.equals("IDL:org/asam/ods/AoException:1.0"))
              throw AoExceptionHelper.read(_ax.getInputStream());
            throw new RuntimeException("Unexpected exception " + _id);
          } finally {
            try {
              _ax.getInputStream().close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
        } finally {
          if (_os != null) {
            try {
              _os.close();
            } catch (IOException _e) {
              throw new RuntimeException("Unexpected exception " + _e.toString());
            }
          }
          _releaseReply(_in);
        }
      } else {
        // A null result loops back to test _is_local again.
        _so = _servant_preinvoke("set", _opsClass);
        if (_so != null)
          break;
      }
    }
    BlobOperations _localServant = (BlobOperations) _so.servant;
    try {
      // The caller's array is passed by reference to the local servant, unlike the remote path,
      // which copies it into the request.
      _localServant.set(value);
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).normalCompletion();
      return;
    } catch (AoException _aoexc) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_aoexc);
      throw _aoexc;
    } catch (RuntimeException _rux) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_rux);
      throw _rux;
    } catch (Error _err) {
      if (_so instanceof ServantObjectExt)
        ((ServantObjectExt) _so).exceptionalCompletion(_err);
      throw _err;
    } finally {
      // Releases the servant on every exit from the local call, matching the preinvoke above.
      _servant_postinvoke(_so);
    }
  }
}
