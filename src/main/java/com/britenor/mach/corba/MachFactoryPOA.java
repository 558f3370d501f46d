/*
 * Skeleton for MachFactory, which has a single operation. _invoke looks up the requested name,
 * reads the username and password strings in order, calls the abstract getRetrievalInterface and
 * writes the returned MachRetrieval reference into the reply. If the operation throws
 * ACCESS_DENIED, an exception reply is sent instead.
 */
package com.britenor.mach.corba;

import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public abstract class MachFactoryPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, MachFactoryOperations
{
  //This shared object used by all instances of this class
  private static final HashMap<String, Integer> opsHash = new HashMap<String, Integer>();

  /**
   * The only entry maps getRetrievalInterface to case 0, and any other name raises BAD_OPERATION
   * in _invoke.
   */
  static
  {
    opsHash.put("getRetrievalInterface", 0);
  }
  
  private String[] ids =
  {
    "IDL:com/britenor/mach/corba/MachFactory:1.0"
  };

  public MachFactory _this()
  {
    org.omg.CORBA.Object obj = _this_object();
    MachFactory result = MachFactoryHelper.narrow(obj);
    return result;
  }

  public MachFactory _this(org.omg.CORBA.ORB orb)
  {
    org.omg.CORBA.Object obj = _this_object(orb);
    MachFactory result = MachFactoryHelper.narrow(obj);
    return result;
  }

  // Method _invoke(String, InputStream, ResponseHandler)

  public org.omg.CORBA.portable.OutputStream _invoke(String method, InputStream input, ResponseHandler handler) throws SystemException
  {
    OutputStream out = null;

    Integer opsIndex = (Integer) opsHash.get(method);
    if (null == opsIndex) 
    {
      throw new BAD_OPERATION(method + " not found");
    }

    switch (opsIndex)
    {
      case 0: // corba.MachFactory.getRetrievalInterface
      try
      {
        // The two strings are read in the order the client wrote them: username first, then
        // password.
        java.lang.String username = input.read_string();
        java.lang.String password = input.read_string();
        out = handler.createReply();
        MachRetrievalHelper.write(out,getRetrievalInterface(username, password));
      }
      catch (ACCESS_DENIED ex)
      {
        // The normal reply created before the call is dropped in favour of an exception reply that
        // carries the written ACCESS_DENIED.
        out = handler.createExceptionReply();
        ACCESS_DENIEDHelper.write(out,ex);
      }
      break;

    }

    return out;
  }

  public String[] _all_interfaces(POA poa, byte[] obj_id)
  {
    return ids;
  }
} // class MachFactoryPOA
