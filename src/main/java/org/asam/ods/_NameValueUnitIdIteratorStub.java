/*
 * Acts as the client-side proxy for a NameValueUnitIdIterator object reference, with the same five
 * operations. Each one either sends a request through the ORB and decodes the reply, or calls a
 * colocated servant's operations interface directly. Every method retries inside an endless loop
 * until it returns or throws: a RemarshalException or a null ServantObject leads to another
 * attempt. AoException replies are decoded back into AoException, and other user exception ids
 * become RuntimeException. Unlike the plain name/value iterator, nextN here returns one
 * NameValueSeqUnitId object rather than an array.
 */
package org.asam.ods;

public class _NameValueUnitIdIteratorStub extends org.omg.CORBA.portable.ObjectImpl implements org.asam.ods.NameValueUnitIdIterator
{
	private static final long serialVersionUID = 1L;
	/**
	 * Repository ids exposed through _ids(); ObjectImpl checks them when the reference is asked
	 * whether it supports an interface.
	 */
	private String[] ids = {"IDL:org/asam/ods/NameValueUnitIdIterator:1.0"};

	public String[] _ids() 
	{
		return ids;
	}

	/**
	 * Expected servant type passed to _servant_preinvoke; the casts to
	 * NameValueUnitIdIteratorOperations in the local branches depend on the ORB handing back a
	 * servant of this type.
	 */
	public final static java.lang.Class _opsClass = org.asam.ods.NameValueUnitIdIteratorOperations.class;

	public org.asam.ods.NameValueUnitId nextOne() throws org.asam.ods.AoException
	{
		// Leaves only by return or throw; the remote and local branches are re-chosen on each
		// pass, so a reference that stops being colocated switches to the remote path on retry.
		while(true) 
		{
			if(!_is_local()) 
			{
				// Initialised to null so that the finally block can skip closing a request that
				// was never created.
				org.omg.CORBA.portable.InputStream _in = null;
				org.omg.CORBA.portable.OutputStream _out = null;

				try 
				{
					// The second argument requests a reply; nextOne has no parameters, so nothing
					// is written before _invoke.
					_out = _request("nextOne", true);

					_in = _invoke(_out);

					org.asam.ods.NameValueUnitId _result;
					// Decodes a single NameValueUnitId from the reply stream, and the finally
					// block closes and releases the streams before the value reaches the caller.
					_result = org.asam.ods.NameValueUnitIdHelper.read(_in);
					return _result;
				} 
				catch(org.omg.CORBA.portable.RemarshalException _ex) {}
				catch(org.omg.CORBA.portable.ApplicationException _ex)
				{
					// Only the AoException repository id has a decoder; any other id ends the call
					// with a RuntimeException that names the id.
					String _id = _ex.getId();
					try 
					{
						if(_id.equals("IDL:org/asam/ods/AoException:1.0"))
							throw org.asam.ods.AoExceptionHelper.read(_ex.getInputStream());
						else
							throw new RuntimeException("Unexpected exception " + _id);
					} 
					finally 
					{
						try 
						{
							// Runs after decoding has finished; if close throws IOException, the
							// resulting RuntimeException replaces the AoException being thrown.
							_ex.getInputStream().close();
						} 
						catch (java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
				} 
				finally 
				{
					if(_out != null) 
					{
						try 
						{
							_out.close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
					// Gives the reply stream back to the ORB on success, on a decoded exception
					// and on the remarshal retry alike; it is null when no reply was received.
					_releaseReply(_in);
				}
			}
			else
			{
				// Local dispatch: ask the ORB for the colocated servant for nextOne.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("nextOne", _opsClass);

				// A null result means no local servant can take this call, so the loop restarts
				// and re-checks _is_local().
				if(_so == null)
					continue;

				org.asam.ods.NameValueUnitIdIteratorOperations _self = (org.asam.ods.NameValueUnitIdIteratorOperations) _so.servant;
				try 
				{
					org.asam.ods.NameValueUnitId _result = _self.nextOne();
					// The ORB is told of normal completion only when it supplied a
					// ServantObjectExt; a plain ServantObject gets no callback.
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					return _result;
				} 
				catch(org.asam.ods.AoException _ex) 
				{
					// AoException, RuntimeException and Error are each reported through
					// exceptionalCompletion when possible, then rethrown as the same object;
					// checked exceptions other than AoException cannot occur here.
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.RuntimeException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.Error _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				}
				finally 
				{
					// Always paired with the non-null _servant_preinvoke result, whatever way the
					// local call ended.
					_servant_postinvoke(_so);

				}
			}
		}
	}

	/**
	 * Fetches up to how_many entries as one NameValueSeqUnitId value; how_many is sent as a 32-bit
	 * CORBA long.
	 */
	public org.asam.ods.NameValueSeqUnitId nextN(int how_many) throws org.asam.ods.AoException
	{
		while(true) 
		{
			if(!_is_local()) 
			{
				org.omg.CORBA.portable.InputStream _in = null;
				org.omg.CORBA.portable.OutputStream _out = null;

				try 
				{
					_out = _request("nextN", true);
					// The argument must be written after _request and before _invoke; nextN(25),
					// for example, places the 4-byte value 25 in the request body.
					_out.write_long(how_many);

					_in = _invoke(_out);

					org.asam.ods.NameValueSeqUnitId _result;
					// The whole sequence object is decoded by its helper in one read; this code
					// does not compare its size with how_many.
					_result = org.asam.ods.NameValueSeqUnitIdHelper.read(_in);
					return _result;
				} 
				catch(org.omg.CORBA.portable.RemarshalException _ex) {}
				catch(org.omg.CORBA.portable.ApplicationException _ex)
				{
					String _id = _ex.getId();
					try 
					{
						if(_id.equals("IDL:org/asam/ods/AoException:1.0"))
							throw org.asam.ods.AoExceptionHelper.read(_ex.getInputStream());
						else
							throw new RuntimeException("Unexpected exception " + _id);
					} 
					finally 
					{
						try 
						{
							_ex.getInputStream().close();
						} 
						catch(java.io.IOException _ee)
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
				} 
				finally 
				{
					if(_out != null) 
					{
						try 
						{
							_out.close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
					_releaseReply(_in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("nextN", _opsClass);

				if(_so == null)
					continue;

				org.asam.ods.NameValueUnitIdIteratorOperations _self = (org.asam.ods.NameValueUnitIdIteratorOperations) _so.servant;
				try 
				{
					// The servant receives how_many exactly as passed, including zero or negative
					// values, because nothing is marshaled locally.
					org.asam.ods.NameValueSeqUnitId _result = _self.nextN(how_many);
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					return _result;
				} 
				catch(org.asam.ods.AoException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.RuntimeException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.Error _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				}
				finally 
				{
					_servant_postinvoke(_so);

				}
			}
		}
	}

	public void reset() throws org.asam.ods.AoException
	{
		while(true)
		{
			if(!_is_local())
			{
				org.omg.CORBA.portable.InputStream _in = null;
				org.omg.CORBA.portable.OutputStream _out = null;

				try
				{
					// reset carries no arguments and expects no result, so a normal reply just
					// returns.
					_out = _request("reset", true);

					_in = _invoke(_out);

					return;
				} 
				catch(org.omg.CORBA.portable.RemarshalException _ex) {}
				catch(org.omg.CORBA.portable.ApplicationException _ex)
				{
					String _id = _ex.getId();
					try 
					{
						if(_id.equals("IDL:org/asam/ods/AoException:1.0"))
							throw org.asam.ods.AoExceptionHelper.read(_ex.getInputStream());
						else
							throw new RuntimeException("Unexpected exception " + _id);
					} 
					finally 
					{
						try 
						{
							_ex.getInputStream().close();
						} 
						catch (java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
				} 
				finally 
				{
					if(_out != null) 
					{
						try 
						{
							_out.close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
					_releaseReply(_in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reset", _opsClass);

				if(_so == null)
					continue;

				org.asam.ods.NameValueUnitIdIteratorOperations _self = (org.asam.ods.NameValueUnitIdIteratorOperations) _so.servant;
				try 
				{
					_self.reset();
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				} 
				catch(org.asam.ods.AoException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.RuntimeException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.Error _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				}
				finally 
				{
					_servant_postinvoke(_so);

				}
				// The return sits after the finally block since there is no value to return from
				// within the try.
				return;
			}
		}
	}

	public int getCount() throws org.asam.ods.AoException
	{
		while(true) 
		{
			if(!_is_local()) 
			{
				org.omg.CORBA.portable.InputStream _in = null;
				org.omg.CORBA.portable.OutputStream _out = null;

				try 
				{
					// getCount sends no arguments; its entire reply body is one long.
					_out = _request("getCount", true);

					_in = _invoke(_out);

					int _result;
					// CORBA long is 32 bits and is read straight into the Java int result.
					_result = _in.read_long();
					return _result;
				} 
				catch(org.omg.CORBA.portable.RemarshalException _ex) {}
				catch(org.omg.CORBA.portable.ApplicationException _ex)
				{
					String _id = _ex.getId();
					try 
					{
						if(_id.equals("IDL:org/asam/ods/AoException:1.0"))
							throw org.asam.ods.AoExceptionHelper.read(_ex.getInputStream());
						else
							throw new RuntimeException("Unexpected exception " + _id);
					} 
					finally 
					{
						try 
						{
							_ex.getInputStream().close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
				} 
				finally 
				{
					if(_out != null) 
					{
						try 
						{
							_out.close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
					_releaseReply(_in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getCount", _opsClass);

				if(_so == null)
					continue;

				org.asam.ods.NameValueUnitIdIteratorOperations _self = (org.asam.ods.NameValueUnitIdIteratorOperations) _so.servant;
				try 
				{
					int _result = _self.getCount();
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					return _result;
				} 
				catch(org.asam.ods.AoException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.RuntimeException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.Error _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				}
				finally 
				{
					_servant_postinvoke(_so);

				}
			}
		}
	}

	public void destroy() throws org.asam.ods.AoException
	{
		while(true)
		{
			if(!_is_local())
			{
				org.omg.CORBA.portable.InputStream _in = null;
				org.omg.CORBA.portable.OutputStream _out = null;

				try 
				{
					// Identical in shape to reset apart from the operation name sent to the
					// server.
					_out = _request("destroy", true);

					_in = _invoke(_out);

					return;
				} 
				catch(org.omg.CORBA.portable.RemarshalException _ex) {}
				catch(org.omg.CORBA.portable.ApplicationException _ex)
				{
					String _id = _ex.getId();
					try 
					{
						if(_id.equals("IDL:org/asam/ods/AoException:1.0"))
							throw org.asam.ods.AoExceptionHelper.read(_ex.getInputStream());
						else
							throw new RuntimeException("Unexpected exception " + _id);
					} 
					finally 
					{
						try 
						{
							_ex.getInputStream().close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
				} 
				finally 
				{
					if(_out != null) 
					{
						try 
						{
							_out.close();
						} 
						catch(java.io.IOException _ee) 
						{
							throw new RuntimeException("Unexpected exception " + _ee.toString());
						}
					}
					_releaseReply(_in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("destroy", _opsClass);

				if(_so == null)
					continue;

				org.asam.ods.NameValueUnitIdIteratorOperations _self = (org.asam.ods.NameValueUnitIdIteratorOperations) _so.servant;
				try 
				{
					_self.destroy();
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				} 
				catch(org.asam.ods.AoException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.RuntimeException _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				} 
				catch(java.lang.Error _ex) 
				{
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
					throw _ex;
				}
				finally 
				{
					_servant_postinvoke(_so);

				}
				// Reached only after a normal local destroy and after _servant_postinvoke, which
				// ends the loop.
				return;
			}
		}
	}
}
