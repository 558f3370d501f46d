/*
 * Converts MachAdministrationFactory object references for CORBA streams and Any values and builds
 * its interface type code. read and extract pass the incoming reference through narrow, which
 * either reuses a reference that already implements the interface or wraps its delegate in a
 * _MachAdministrationFactoryStub. unchecked_narrow performs the same wrapping without asking the
 * object what it is.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class MachAdministrationFactoryHelper
{
	private volatile static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (MachAdministrationFactoryHelper.class)
			{
				if (_type == null)
				{
					// The repository id here repeats the string that id() returns, so both must
					// change together.
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:com/britenor/mach/corba/MachAdministrationFactory:1.0", "MachAdministrationFactory");
				}
			}
		}

		return _type;
	}

	public static void insert(Any any, MachAdministrationFactory s)
	{
		// Stores the reference itself rather than marshalled fields, so the type code is not set
		// here.
		any.insert_Object(s);
	}

	public static MachAdministrationFactory extract(Any any)
	{
		return narrow(any.extract_Object());
	}

	public static String id()
	{
		return "IDL:com/britenor/mach/corba/MachAdministrationFactory:1.0";
	}

	public static MachAdministrationFactory read(InputStream in)
	{
		// Reads an object reference and then applies narrow, so a reference of another interface
		// fails with BAD_PARAM.
		return narrow(in.read_Object(_MachAdministrationFactoryStub.class));
	}

	public static void write(OutputStream _out, MachAdministrationFactory s)
	{
		_out.write_Object(s);
	}

	public static MachAdministrationFactory narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof MachAdministrationFactory)
		{
			return (MachAdministrationFactory)obj;
		}
		else if (obj._is_a("IDL:com/britenor/mach/corba/MachAdministrationFactory:1.0"))
		{
			_MachAdministrationFactoryStub stub = new _MachAdministrationFactoryStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}

		// Reached for a non-null reference that neither implements the interface nor reports this
		// repository id.
		throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
	}

	public static MachAdministrationFactory unchecked_narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof MachAdministrationFactory)
		{
			return (MachAdministrationFactory)obj;
		}

		// No _is_a check: any non-null reference not already of this interface is wrapped in a
		// stub, and one that is not an ObjectImpl fails with ClassCastException.
		_MachAdministrationFactoryStub stub = new _MachAdministrationFactoryStub();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
		return stub;
	}
}
