/*
 * Acts as the client-side proxy for a NameValueIterator object reference. Each of its five
 * operations does one of two things: it marshals a request through the ORB and decodes the reply,
 * or, when the servant is colocated, it calls the servant's operations interface directly. Every
 * method loops until it returns or throws, so a remarshal signal or an unusable local servant just
 * triggers another attempt. An AoException reply is decoded back into an AoException, and any
 * other user exception id becomes a RuntimeException. The repository id array and the operations
 * class are the only state, and every call shares them.
 */
package org.asam.ods;

public class _NameValueIteratorStub extends org.omg.CORBA.portable.ObjectImpl implements org.asam.ods.NameValueIterator
{
	private static final long serialVersionUID = 1L;
	/**
	 * Repository ids this reference supports; _ids() hands this array to ObjectImpl, which
	 * consults it when asked whether the reference is of a given interface type.
	 */
	private String[] ids = {"IDL:org/asam/ods/NameValueIterator:1.0"};

	public String[] _ids() 
	{
		return ids;
	}

	/**
	 * Passed to _servant_preinvoke as the expected servant type, which is what the cast to
	 * NameValueIteratorOperations in each local branch relies on.
	 */
	public final static java.lang.Class _opsClass = org.asam.ods.NameValueIteratorOperations.class;

	public org.asam.ods.NameValue nextOne() throws org.asam.ods.AoException
	{
		// Only a return or a thrown exception leaves this loop. A RemarshalException on the remote
		// path, or a null ServantObject on the local path, starts a fresh attempt that
		// re-evaluates _is_local().
		while(true) 
		{
			if(!_is_local())
			{
				// Both streams start as null so the finally block can tell whether a request or
				// reply was ever obtained.
				org.omg.CORBA.portable.InputStream _in = null;
				org.omg.CORBA.portable.OutputStream _out = null;

				try
				{
					// true asks the ORB for a reply; nextOne sends no arguments, so the request is
					// invoked straight after it is created.
					_out = _request("nextOne", true);

					_in = _invoke(_out);

					org.asam.ods.NameValue _result;
					// Decodes a single NameValue from the reply; the return runs the finally block
					// first, which closes the request and releases the reply.
					_result = org.asam.ods.NameValueHelper.read(_in);
					return _result;
				} 
				catch(org.omg.CORBA.portable.RemarshalException _ex) {}
				catch(org.omg.CORBA.portable.ApplicationException _ex)
				{
					// The id names the user exception raised by the server; only AoException is
					// declared, so a match selects its decoder and any other id is reported as a
					// RuntimeException carrying that id.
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
							// This close runs after the AoException has been decoded, because the
							// throw expression is evaluated before finally; an IOException here
							// surfaces as a RuntimeException that replaces the exception in
							// flight.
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
					// _out is still null if _request itself threw, so only a stream that was
					// actually created gets closed.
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
					// Returns the reply stream to the ORB on every exit, including the empty
					// RemarshalException catch; _in is still null if _invoke never returned.
					_releaseReply(_in);
				}
			}
			else
			{
				// Colocated path: the ORB is asked for the servant that should handle this
				// operation in-process.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("nextOne", _opsClass);

				// A null ServantObject means the servant cannot serve this call locally, so the
				// loop goes round and checks _is_local() again.
				if(_so == null)
					continue;

				org.asam.ods.NameValueIteratorOperations _self = (org.asam.ods.NameValueIteratorOperations) _so.servant;
				try 
				{
					org.asam.ods.NameValue _result = _self.nextOne();
					// The completion callbacks are optional; they fire only when the ORB supplied
					// a ServantObjectExt, and here that happens before the result is returned.
					if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					return _result;
				} 
				catch(org.asam.ods.AoException _ex) 
				{
					// Each failure is reported to the ServantObjectExt and then rethrown
					// unchanged, so the caller sees the servant's own exception object.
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
					// Pairs with the successful _servant_preinvoke above and runs on every exit
					// from the local call, normal or exceptional.
					_servant_postinvoke(_so);

				}
			}
		}
	}

	/**
	 * Requests a batch of entries; how_many is the only argument and crosses the wire as a 32-bit
	 * CORBA long.
	 */
	public org.asam.ods.NameValue[] nextN(int how_many) throws org.asam.ods.AoException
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
					// Arguments go into the request body between _request and _invoke; for
					// example, nextN(10) writes the 4-byte value 10 before the call is sent.
					_out.write_long(how_many);

					_in = _invoke(_out);

					org.asam.ods.NameValue[] _result;
					// The sequence helper decodes the reply into an array whose length comes from
					// the reply itself; nothing here ties it to how_many.
					_result = org.asam.ods.NameValueSequenceHelper.read(_in);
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

				org.asam.ods.NameValueIteratorOperations _self = (org.asam.ods.NameValueIteratorOperations) _so.servant;
				try 
				{
					// On the local path how_many reaches the servant unmarshaled, so zero or a
					// negative value arrives exactly as the caller passed it.
					org.asam.ods.NameValue[] _result = _self.nextN(how_many);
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
					// Same request shape as nextOne, but with no result: a normal reply simply
					// ends the call.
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

				org.asam.ods.NameValueIteratorOperations _self = (org.asam.ods.NameValueIteratorOperations) _so.servant;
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
				// The return sits after the try and finally because reset has no result to pass
				// back from inside the try block.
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
					_out = _request("getCount", true);

					_in = _invoke(_out);

					int _result;
					// The count arrives as a CORBA long, which maps directly onto a Java int.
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

				org.asam.ods.NameValueIteratorOperations _self = (org.asam.ods.NameValueIteratorOperations) _so.servant;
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
					// Like reset, destroy sends no arguments and reads no result; only the
					// operation name on the request differs.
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

				org.asam.ods.NameValueIteratorOperations _self = (org.asam.ods.NameValueIteratorOperations) _so.servant;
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
				// Reached only after a normal local call and after _servant_postinvoke has run,
				// which ends the retry loop.
				return;
			}
		}
	}
}
