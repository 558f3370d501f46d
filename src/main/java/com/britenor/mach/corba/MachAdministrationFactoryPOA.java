/*
 * Server-side skeleton that dispatches incoming MachAdministrationFactory requests to a subclass's
 * getAdministrationInterface. _invoke maps the operation name to an index, unmarshals two string
 * arguments, and writes either the returned MachAdministration or an ACCESS_DENIED exception
 * reply. _this returns a typed reference to the activated servant by narrowing its object
 * reference.
 */
package com.britenor.mach.corba;

import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class MachAdministrationFactoryPOA extends Servant implements InvokeHandler, MachAdministrationFactoryOperations
{
	/**
	 * Shared read-only table from operation name to switch index; filled once in the static block,
	 * and each key needs a matching case in _invoke.
	 */
	private static final HashMap<String, Integer> m_opsHash = new HashMap<String, Integer>();

	static
	{
		m_opsHash.put("getAdministrationInterface", Integer.valueOf(0));
	}

	private String[] ids = 
		{
			"IDL:com/britenor/mach/corba/MachAdministrationFactory:1.0"
		}
		;

	public MachAdministrationFactory _this()
	{
		org.omg.CORBA.Object __o = _this_object();
		MachAdministrationFactory __r = MachAdministrationFactoryHelper.narrow(__o);
		return __r;
	}

	public MachAdministrationFactory _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb);
		MachAdministrationFactory __r = MachAdministrationFactoryHelper.narrow(__o);
		return __r;
	}

	public OutputStream _invoke(final String method, final InputStream _input, final ResponseHandler handler) throws SystemException
	{
		OutputStream _out = null;
		// An operation name missing from the table, for example a misspelled one, is rejected with
		// BAD_OPERATION before any input is read.
		Integer opsIndex = (Integer)m_opsHash.get(method);

		if (null == opsIndex)
			throw new BAD_OPERATION(method + " not found");

		switch (opsIndex.intValue())
		{
			case 0: // getAdministrationInterface
			{
				try
				{
					// Arguments are read in declaration order, so callers must marshal the two
					// strings in the same order.
					String _arg0 = _input.read_string();
					String _arg1 = _input.read_string();
					// The normal reply is created before the operation runs; if ACCESS_DENIED is
					// thrown, the catch replaces it with an exception reply. Other exceptions
					// propagate out of _invoke.
					_out = handler.createReply();
					MachAdministrationHelper.write(_out, getAdministrationInterface(_arg0, _arg1));
				}
				catch (ACCESS_DENIED _ex0)
				{
					_out = handler.createExceptionReply();
					ACCESS_DENIEDHelper.write(_out, _ex0);
				}
				break;
			}
		}

		return _out;
	}

	/**
	 * Returns the same single-id array whatever POA or object id is passed.
	 */
	public String[] _all_interfaces(POA poa, byte[] obj_id)
	{
		return ids;
	}
}
