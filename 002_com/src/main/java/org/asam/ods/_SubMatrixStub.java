/*
 * Client-side proxy for a SubMatrix object: each interface method either sends a request through
 * the ORB or, when the target is in the same process, calls the servant directly. On the remote
 * path a method opens a request stream for its operation name, writes its arguments in the order
 * SubMatrixPOA reads them, sends the request with _invoke and reads the result from the reply
 * stream. A RemarshalException restarts the loop, and an ApplicationException whose repository id
 * matches is turned back into an AoException. The loop checks _is_local again before each attempt,
 * so a call can switch to the in-process path between retries; that path gets the servant through
 * _servant_preinvoke and hands it back through _servant_postinvoke.
 */
package org.asam.ods;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends ObjectImpl, which supplies the helpers used below: _request, _invoke, _releaseReply,
 * _is_local, and the servant preinvoke and postinvoke pair.
 */
public class _SubMatrixStub extends ObjectImpl implements SubMatrix {
    /**
     * The same two repository ids as the skeleton, most derived first. _ids exposes them so that
     * the ORB sees this reference as supporting both SubMatrix and InstanceElement.
     */
    private String[] ids = { "IDL:org/asam/ods/SubMatrix:1.0",
            "IDL:org/asam/ods/InstanceElement:1.0" };

    public String[] _ids() {
        return this.ids;
    }

    /**
     * The expected servant type passed to _servant_preinvoke on the in-process path. The servant
     * that comes back is cast to this interface.
     */
    public static final Class _opsClass = SubMatrixOperations.class;



    /**
     * The remote path writes the single NameValueUnit and expects an empty reply. The local path
     * calls setValue on the servant with the same argument object.
     */
    public void setValue(NameValueUnit value)
			throws AoException
	{
		// Checked before every attempt. While the object is not local, each pass builds and sends
		// a fresh request. A pass ends by returning or throwing, except after a
		// RemarshalException, which starts another pass.
		while(!_is_local())
		{
			// Both streams start each pass as null, so the finally block below only closes or
			// releases streams created during this pass.
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				// The second argument, true, tells the ORB that a reply is expected, so the call
				// waits for the result instead of being sent oneway.
				_os = _request( "setValue", true );
				// Arguments must be written in the same order, and with the same helpers, that
				// SubMatrixPOA uses to read them in its setValue case.
				NameValueUnitHelper.write(_os, value);
				// Sends the request and returns the reply stream. A user exception raised by the
				// server surfaces here as ApplicationException, and a request to resend surfaces
				// as RemarshalException.
				_is = _invoke(_os);
				// Nothing is read from the reply because setValue returns no value. The finally
				// block still closes the request stream and releases the reply.
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				// The repository id names the user exception the server raised. It is compared
				// with the only user exception this operation declares.
				String _id = _ax.getId();
				try
				{
					// For a matching id the exception is rebuilt from the exception stream and
					// thrown as the checked AoException. Any other id, which the interface does
					// not declare, is reported as an unchecked RuntimeException that contains the
					// id.
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						// Runs after AoExceptionHelper.read has consumed the stream, because the
						// throw expression is evaluated before this finally block. Closing here
						// therefore cannot cut off the exception's data.
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						// An IOException from closing is wrapped in a RuntimeException because the
						// method's only declared checked exception is AoException. Under Java
						// rules this new exception replaces any AoException that was being thrown.
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				// _os is still null when _request itself failed, so it is only closed when a
				// request stream was created.
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				// Hands the reply stream back to the ORB. _is is still null when _invoke threw, so
				// after an exception or a remarshal this call receives null.
				_releaseReply(_is);
			}
		}
		// Reached only after _is_local has returned true. The ORB returns the servant for this
		// operation name, wrapped in a ServantObject.
		ServantObject _so = _servant_preinvoke("setValue", _opsClass );
		// Without a ServantObject the call cannot run in-process. This is reported as the CORBA
		// system exception UNKNOWN, and the remote path is not tried again.
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		// The cast depends on the servant implementing SubMatrixOperations, as both SubMatrixPOA
		// subclasses and SubMatrixPOATie do.
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			// The argument object is passed as it is, without marshalling, and an AoException from
			// the servant reaches the caller directly.
			_localServant.setValue(value);
		}
		finally
		{
			// Paired with the preinvoke above, and run even when the servant throws, so the ORB
			// can undo whatever it set up for the local call.
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes the requested ValueMatrixMode and reads back a ValueMatrix reference. Both the write
     * and the read happen inside the try, so the finally cleanup covers them.
     */
    public ValueMatrix getValueMatrixInMode(ValueMatrixMode vmMode)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				// The operation name here must match a key in the skeleton's dispatch table, where
				// "getValueMatrixInMode" maps to index 1.
				_os = _request( "getValueMatrixInMode", true );
				ValueMatrixModeHelper.write(_os, vmMode);
				_is = _invoke(_os);
				// The result is read before the return takes effect. The finally block runs after
				// the value is computed, so _releaseReply never frees a stream that is still being
				// read.
				ValueMatrix _result = ValueMatrixHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					// Same single-id check as every other method here: only the AoException id is
					// mapped back to a checked exception.
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		// The operation name is passed again so that the ORB prepares the local call for this
		// particular operation.
		ServantObject _so = _servant_preinvoke("getValueMatrixInMode", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			// The local variant returns whatever ValueMatrix reference the servant produces, with
			// the same postinvoke cleanup.
			ValueMatrix _result = _localServant.getValueMatrixInMode(vmMode);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Has no arguments, so the request carries only the operation name. The result is a
     * ValueMatrix reference read from the reply.
     */
    public ValueMatrix getValueMatrix()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				// Nothing is written after opening the request, matching the skeleton's case 2,
				// which reads nothing from its input.
				_os = _request( "getValueMatrix", true );
				_is = _invoke(_os);
				ValueMatrix _result = ValueMatrixHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getValueMatrix", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			ValueMatrix _result = _localServant.getValueMatrix();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Returns the ApplicationElement reference unmarshalled by its helper; nothing is written
     * beyond the operation name.
     */
    public ApplicationElement getApplicationElement()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getApplicationElement", true );
				_is = _invoke(_os);
				// The reference is fully read before the finally block releases the reply.
				ApplicationElement _result = ApplicationElementHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getApplicationElement", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			ApplicationElement _result = _localServant.getApplicationElement();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes the relation and then the instance element, the order in which the skeleton's
     * removeRelation case reads them. The reply has no body.
     */
    public void removeRelation(ApplicationRelation applRel, InstanceElement instElem_nm)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "removeRelation", true );
				ApplicationRelationHelper.write(_os, applRel);
				// The instance element's helper writes it as an object reference, so the server
				// receives a reference rather than the object's state.
				InstanceElementHelper.write(_os, instElem_nm);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("removeRelation", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.removeRelation(applRel, instElem_nm);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends the user group, the rights and the rights set in that order. The skeleton's setRights
     * case reads them back in the same order.
     */
    public void setRights(InstanceElement usergroup, int rights, RightsSet set)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "setRights", true );
				InstanceElementHelper.write(_os, usergroup);
				// The Java int is sent as a 32-bit CORBA long, so the whole int range arrives
				// unchanged.
				_os.write_long(rights);
				RightsSetHelper.write(_os, set);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		// On the local path the int and both references reach the servant directly, without
		// passing through any stream.
		ServantObject _so = _servant_preinvoke("setRights", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.setRights(usergroup, rights, set);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Asks the server for the object as a SubMatrix. The reply is read with SubMatrixHelper into a
     * SubMatrix reference.
     */
    public SubMatrix upcastSubMatrix()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "upcastSubMatrix", true );
				_is = _invoke(_os);
				SubMatrix _result = SubMatrixHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("upcastSubMatrix", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			SubMatrix _result = _localServant.upcastSubMatrix();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends one base attribute name as a string and reads a single NameValueUnit from the reply.
     */
    public NameValueUnit getValueByBaseName(String baseAttrName)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getValueByBaseName", true );
				_os.write_string(baseAttrName);
				_is = _invoke(_os);
				// The helper rebuilds the NameValueUnit structure field by field from the reply.
				NameValueUnit _result = NameValueUnitHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getValueByBaseName", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			NameValueUnit _result = _localServant.getValueByBaseName(baseAttrName);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Has no arguments; the reply carries a Measurement reference read with its helper.
     */
    public Measurement upcastMeasurement()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "upcastMeasurement", true );
				_is = _invoke(_os);
				Measurement _result = MeasurementHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("upcastMeasurement", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			Measurement _result = _localServant.upcastMeasurement();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes the whole NameValueUnit array through the sequence helper, which writes the length
     * before the elements, so an empty array is sent as a zero-length sequence.
     */
    public void setValueSeq(NameValueUnit[] values)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "setValueSeq", true );
				NameValueUnitSequenceHelper.write(_os, values);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("setValueSeq", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			// The local servant receives the caller's array object itself, whereas the remote path
			// rebuilds the array on the server side from the stream.
			_localServant.setValueSeq(values);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes the old name and then the new name. The skeleton reads them in the same order, so
     * their positions decide which attribute is renamed and to what.
     */
    public void renameInstanceAttribute(String oldName, String newName)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "renameInstanceAttribute", true );
				_os.write_string(oldName);
				_os.write_string(newName);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("renameInstanceAttribute", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.renameInstanceAttribute(oldName, newName);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends the relation and a name pattern, and receives an InstanceElementIterator reference
     * that the helper reads from the reply.
     */
    public InstanceElementIterator getRelatedInstances(ApplicationRelation applRel, String iePattern)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getRelatedInstances", true );
				ApplicationRelationHelper.write(_os, applRel);
				// The pattern string follows the relation, which is the order the skeleton's case
				// 11 reads them.
				_os.write_string(iePattern);
				_is = _invoke(_os);
				InstanceElementIterator _result = InstanceElementIteratorHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getRelatedInstances", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			// Locally, the iterator reference comes straight from the servant, without
			// marshalling.
			InstanceElementIterator _result = _localServant.getRelatedInstances(applRel, iePattern);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes three arguments in fixed order: relation, attribute sequence, then the
     * ApplicationRelationInstanceElementSeq sequence. The reply is a sequence of InstanceElement
     * references.
     */
    public InstanceElement[] createRelatedInstances(ApplicationRelation applRel, NameValueSeqUnit[] attributes, ApplicationRelationInstanceElementSeq[] relatedInstances)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "createRelatedInstances", true );
				ApplicationRelationHelper.write(_os, applRel);
				NameValueSeqUnitSequenceHelper.write(_os, attributes);
				ApplicationRelationInstanceElementSeqSequenceHelper.write(_os, relatedInstances);
				_is = _invoke(_os);
				// The length of the returned array comes from the reply sequence itself.
				InstanceElement[] _result = InstanceElementSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("createRelatedInstances", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			InstanceElement[] _result = _localServant.createRelatedInstances(applRel, attributes, relatedInstances);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Reads a plain string straight from the reply with read_string; no helper is involved.
     */
    public String getName()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getName", true );
				_is = _invoke(_os);
				String _result = _is.read_string();
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getName", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			String _result = _localServant.getName();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Reads the InitialRight array from the reply through its sequence helper.
     */
    public InitialRight[] getInitialRights()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getInitialRights", true );
				_is = _invoke(_os);
				InitialRight[] _result = InitialRightSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getInitialRights", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			InitialRight[] _result = _localServant.getInitialRights();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends the new name and the new version as two strings, in that order, and returns the copy
     * as an InstanceElement reference.
     */
    public InstanceElement deepCopy(String newName, String newVersion)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "deepCopy", true );
				_os.write_string(newName);
				_os.write_string(newVersion);
				_is = _invoke(_os);
				InstanceElement _result = InstanceElementHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("deepCopy", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			InstanceElement _result = _localServant.deepCopy(newName, newVersion);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends the column pattern and reads back a Column array.
     */
    public Column[] getColumns(String colPattern)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getColumns", true );
				_os.write_string(colPattern);
				_is = _invoke(_os);
				// The whole Column array is unmarshalled here, before the finally block releases
				// the reply.
				Column[] _result = ColumnSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getColumns", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			Column[] _result = _localServant.getColumns(colPattern);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes one NameValueUnit, as setValue does, and expects an empty reply.
     */
    public void addInstanceAttribute(NameValueUnit instAttr)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "addInstanceAttribute", true );
				NameValueUnitHelper.write(_os, instAttr);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("addInstanceAttribute", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.addInstanceAttribute(instAttr);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Returns the path as a plain string read from the reply.
     */
    public String getAsamPath()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getAsamPath", true );
				_is = _invoke(_os);
				String _result = _is.read_string();
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getAsamPath", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			String _result = _localServant.getAsamPath();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Works like getRelatedInstances, except that the first argument is a Relationship written
     * with its own helper instead of an ApplicationRelation reference.
     */
    public InstanceElementIterator getRelatedInstancesByRelationship(Relationship ieRelationship, String iePattern)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getRelatedInstancesByRelationship", true );
				RelationshipHelper.write(_os, ieRelationship);
				_os.write_string(iePattern);
				_is = _invoke(_os);
				InstanceElementIterator _result = InstanceElementIteratorHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getRelatedInstancesByRelationship", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			InstanceElementIterator _result = _localServant.getRelatedInstancesByRelationship(ieRelationship, iePattern);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sent as a normal two-way request, so the caller waits for the reply and sees any
     * AoException. On the local path the servant's destroy runs between preinvoke and postinvoke.
     */
    public void destroy()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "destroy", true );
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("destroy", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.destroy();
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * The id comes back as a T_LONGLONG read with its helper, not as a Java long.
     */
    public T_LONGLONG getId()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getId", true );
				_is = _invoke(_os);
				T_LONGLONG _result = T_LONGLONGHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getId", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			T_LONGLONG _result = _localServant.getId();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends one attribute name; the reply has no body.
     */
    public void removeInstanceAttribute(String attrName)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "removeInstanceAttribute", true );
				_os.write_string(attrName);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("removeInstanceAttribute", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.removeInstanceAttribute(attrName);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Reads the access control list as an ACL array through its sequence helper.
     */
    public ACL[] getRights()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getRights", true );
				_is = _invoke(_os);
				ACL[] _result = ACLSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getRights", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			ACL[] _result = _localServant.getRights();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Returns only names, as a String array read with NameSequenceHelper, whereas getColumns
     * returns Column references.
     */
    public String[] listColumns(String colPattern)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "listColumns", true );
				_os.write_string(colPattern);
				_is = _invoke(_os);
				String[] _result = NameSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("listColumns", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			String[] _result = _localServant.listColumns(colPattern);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Same wire layout as deepCopy, two strings out and an InstanceElement reference back; only
     * the operation name differs.
     */
    public InstanceElement shallowCopy(String newName, String newVersion)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "shallowCopy", true );
				_os.write_string(newName);
				_os.write_string(newVersion);
				_is = _invoke(_os);
				InstanceElement _result = InstanceElementHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("shallowCopy", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			InstanceElement _result = _localServant.shallowCopy(newName, newVersion);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * The pattern is written before the AttrType value, matching the read order in the skeleton.
     */
    public String[] listAttributes(String iaPattern, AttrType aType)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "listAttributes", true );
				_os.write_string(iaPattern);
				AttrTypeHelper.write(_os, aType);
				_is = _invoke(_os);
				String[] _result = NameSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("listAttributes", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			String[] _result = _localServant.listAttributes(iaPattern, aType);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * The attribute names go out as a name sequence, and the values come back as a NameValueUnit
     * sequence.
     */
    public NameValueUnit[] getValueSeq(String[] attrNames)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getValueSeq", true );
				// An empty name array is sent as a zero-length sequence.
				NameSequenceHelper.write(_os, attrNames);
				_is = _invoke(_os);
				NameValueUnit[] _result = NameValueUnitSequenceHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getValueSeq", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			NameValueUnit[] _result = _localServant.getValueSeq(attrNames);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends another instance element as an object reference and reads back a T_LONGLONG result.
     */
    public T_LONGLONG compare(InstanceElement compIeObj)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "compare", true );
				InstanceElementHelper.write(_os, compIeObj);
				_is = _invoke(_os);
				T_LONGLONG _result = T_LONGLONGHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("compare", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			T_LONGLONG _result = _localServant.compare(compIeObj);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends a NameUnit and reads one NameValueUnit back.
     */
    public NameValueUnit getValueInUnit(NameUnit attr)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getValueInUnit", true );
				NameUnitHelper.write(_os, attr);
				_is = _invoke(_os);
				NameValueUnit _result = NameValueUnitHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getValueInUnit", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			NameValueUnit _result = _localServant.getValueInUnit(attr);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes the relation and then the instance element, the same layout as removeRelation, and
     * expects an empty reply.
     */
    public void createRelation(ApplicationRelation relation, InstanceElement instElem)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "createRelation", true );
				ApplicationRelationHelper.write(_os, relation);
				InstanceElementHelper.write(_os, instElem);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("createRelation", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.createRelation(relation, instElem);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends a Relationship and a pattern, and reads back a NameIterator reference.
     */
    public NameIterator listRelatedInstancesByRelationship(Relationship ieRelationship, String iePattern)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "listRelatedInstancesByRelationship", true );
				RelationshipHelper.write(_os, ieRelationship);
				_os.write_string(iePattern);
				_is = _invoke(_os);
				NameIterator _result = NameIteratorHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("listRelatedInstancesByRelationship", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			NameIterator _result = _localServant.listRelatedInstancesByRelationship(ieRelationship, iePattern);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Same as listRelatedInstancesByRelationship, except that the first argument is an
     * ApplicationRelation reference.
     */
    public NameIterator listRelatedInstances(ApplicationRelation ieRelation, String iePattern)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "listRelatedInstances", true );
				ApplicationRelationHelper.write(_os, ieRelation);
				_os.write_string(iePattern);
				_is = _invoke(_os);
				NameIterator _result = NameIteratorHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("listRelatedInstances", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			NameIterator _result = _localServant.listRelatedInstances(ieRelation, iePattern);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends the attribute name as a string and returns the single NameValueUnit read from the
     * reply.
     */
    public NameValueUnit getValue(String attrName)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "getValue", true );
				_os.write_string(attrName);
				_is = _invoke(_os);
				NameValueUnit _result = NameValueUnitHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("getValue", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			NameValueUnit _result = _localServant.getValue(attrName);
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Writes four arguments in this order: user group reference, rights as a 32-bit long,
     * reference id as T_LONGLONG, then the rights set. setRights uses the same layout without the
     * reference id.
     */
    public void setInitialRights(InstanceElement usergroup, int rights, T_LONGLONG refAid, RightsSet set)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "setInitialRights", true );
				InstanceElementHelper.write(_os, usergroup);
				_os.write_long(rights);
				// The reference id sits between the rights and the rights set, which is the
				// position from which the skeleton's case 34 reads it.
				T_LONGLONGHelper.write(_os, refAid);
				RightsSetHelper.write(_os, set);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("setInitialRights", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			_localServant.setInitialRights(usergroup, rights, refAid, set);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Has no arguments; reads an ODSFile reference from the reply.
     */
    public ODSFile upcastODSFile()
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "upcastODSFile", true );
				_is = _invoke(_os);
				ODSFile _result = ODSFileHelper.read(_is);
				return _result;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		ServantObject _so = _servant_preinvoke("upcastODSFile", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			ODSFile _result = _localServant.upcastODSFile();
			return _result;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }


    /**
     * Sends the new name as a string; the reply has no body.
     */
    public void setName(String iaName)
			throws AoException
	{
		while(!_is_local())
		{
			InputStream _is = null;
			OutputStream _os = null;
			try
			{
				_os = _request( "setName", true );
				_os.write_string(iaName);
				_is = _invoke(_os);
				return;
			}
			catch ( RemarshalException _rx )
			{
				// automatic retry of operation
			}
			catch ( ApplicationException _ax )
			{
				String _id = _ax.getId();
				try
				{
					if ( _id.equals( "IDL:org/asam/ods/AoException:1.0" ) )
						throw AoExceptionHelper.read(_ax.getInputStream());
					else
						throw new RuntimeException( "Unexpected exception " + _id );
				}
				finally
				{

					// close input and free resources
					try
					{
						_ax.getInputStream().close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}

				}
			}
			finally
			{
				if ( _os != null )
					try
					{
						_os.close();
					}catch(java.io.IOException _ex )
					{
						throw new RuntimeException( "Unexpected exception " + _ex.toString() );
					}
				_releaseReply(_is);
			}
		}
		// As in every method of this class, this path is taken only after the loop ends because
		// _is_local returned true.
		ServantObject _so = _servant_preinvoke("setName", _opsClass );
		if ( _so == null )
			throw new org.omg.CORBA.UNKNOWN( "local invocations not supported!" );
		SubMatrixOperations _localServant = (SubMatrixOperations)_so.servant;
		try
		{
			// Passes the string as it is; an AoException from the servant reaches the caller
			// unchanged.
			_localServant.setName(iaName);
		}
		finally
		{
			_servant_postinvoke(_so);
		}
  }

}
