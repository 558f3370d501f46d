/*
 * Skeleton for MachODSAdministrationFactory. _invoke resolves the operation name to an index,
 * reads the username and password strings, calls the abstract getAdministrationInterface, and
 * writes the returned MachODSAdministration reference into the reply. A
 * MACH_ODS_ADMINISTRATION_EXCEPTION from the operation is sent back as an exception reply, while
 * other exceptions are not caught here.
 */
package com.britenor.mach.corba;

import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public abstract class MachODSAdministrationFactoryPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, MachODSAdministrationFactoryOperations
{
  //This shared object used by all instances of this class
  private static final HashMap<String, Integer> opsHash = new HashMap<String, Integer>();

  /**
   * getAdministrationInterface is the only name accepted, and any other name raises BAD_OPERATION
   * before a reply is created.
   */
  static
  {
    opsHash.put("getAdministrationInterface", 0);
  }
  
  private String[] ids =
  {
    "IDL:com/britenor/mach/corba/MachODSAdministrationFactory:1.0"
  };

  public MachODSAdministrationFactory _this()
  {
    org.omg.CORBA.Object obj = _this_object();
    MachODSAdministrationFactory result = MachODSAdministrationFactoryHelper.narrow(obj);
    return result;
  }

  public MachODSAdministrationFactory _this(org.omg.CORBA.ORB orb)
  {
    org.omg.CORBA.Object obj = _this_object(orb);
    MachODSAdministrationFactory result = MachODSAdministrationFactoryHelper.narrow(obj);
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
      case 0: // corba.MachODSAdministrationFactory.getAdministrationInterface
      try
      {
        // The strings are read in argument order, username before password.
        java.lang.String username = input.read_string();
        java.lang.String password = input.read_string();
        out = handler.createReply();
        MachODSAdministrationHelper.write(out,getAdministrationInterface(username, password));
      }
      catch (MACH_ODS_ADMINISTRATION_EXCEPTION ex)
      {
        // The normal reply created earlier is replaced, so the caller receives only the written
        // exception.
        out = handler.createExceptionReply();
        MACH_ODS_ADMINISTRATION_EXCEPTIONHelper.write(out,ex);
      }
      break;

    }

    return out;
  }

  /**
   * The requested POA and object id are ignored, and the same single id is returned for every
   * object.
   */
  public String[] _all_interfaces(POA poa, byte[] obj_id)
  {
    return ids;
  }
} // class MachODSAdministrationFactoryPOA
