/*
 * Server-side skeleton for MachAdministration. _invoke maps the operation name sent by the ORB to
 * an index, reads any arguments from the request and calls the abstract operation that a subclass
 * or tie supplies. It then writes the result, or a declared MACH_EXCEPTION, into the reply stream
 * it returns. The name table is static and shared by all instances, and it is filled once when the
 * class loads.
 */
package com.britenor.mach.corba;

import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public abstract class MachAdministrationPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, MachAdministrationOperations
{
      
  //This shared object used by all instances of this class
  private static final HashMap<String, Integer> opsHash = new HashMap<String, Integer>();
  
  /**
   * These indices must match the case labels in _invoke. Any operation name missing from this
   * table is rejected with BAD_OPERATION.
   */
  static
  {
    opsHash.put("getStatusData", 0);
    opsHash.put("shutdown", 1);
    opsHash.put("setNumberServlets", 2);
    opsHash.put("restartAllServlets", 3);
    opsHash.put("flushLogFiles", 4);    
  }
    
    /**
     * Holds the single repository id that _all_interfaces reports for every object.
     */
    private String[] ids =
    {
        "IDL:com/britenor/mach/corba/MachAdministration:1.0"
    };
    
    public MachAdministration _this()
    {
        org.omg.CORBA.Object obj = _this_object();
        MachAdministration result = MachAdministrationHelper.narrow(obj);
        return result;
    }
    
    public MachAdministration _this(org.omg.CORBA.ORB orb)
    {
        org.omg.CORBA.Object obj = _this_object(orb);
        MachAdministration result = MachAdministrationHelper.narrow(obj);
        return result;
    }

    // Method _invoke(String, InputStream, ResponseHandler)

    public org.omg.CORBA.portable.OutputStream _invoke(String method, InputStream input, ResponseHandler handler) throws SystemException
    {
      OutputStream out = null;
      
      // The lookup is exact and case-sensitive: "shutdown" gives 1, while "Shutdown" gives null.
      Integer opsIndex = (Integer) opsHash.get(method);
      if (null == opsIndex) 
      {
        throw new BAD_OPERATION(method + " not found");
      }

      switch (opsIndex)
      {
        case 0: // corba.MachAdministration.getStatusData
        {
          //no input
          out = handler.createReply();
          // The status result is written directly into the normal reply, and no exception from
          // getStatusData is caught here.
          STATUS_DATAHelper.write(out, this.getStatusData());
          break;
        }
        case 1: // corba.MachAdministration.shutdown
        {
          // The delay is read as a 32-bit IDL long before the reply is created. Because shutdown
          // returns nothing, the reply carries no body.
          int delay = input.read_long();          
          out = handler.createReply();
          shutdown(delay);
          break;
        }
        case 2: // corba.MachAdministration.setNumberServlets
        {
          try
          {
            int desiredNumber = input.read_long();
            out = handler.createReply();
            setNumberServlets(desiredNumber);
          }
          catch (MACH_EXCEPTION ex)
          {
            // If the operation throws MACH_EXCEPTION after the normal reply was created, out is
            // replaced by an exception reply that carries the written exception instead.
            out = handler.createExceptionReply();
            MACH_EXCEPTIONHelper.write(out,ex);
          }
          break;
        }
        case 3: // corba.MachAdministration.restartAllServlets
        {
          try
          {
            out = handler.createReply();
            restartAllServlets();            
          }
          catch (MACH_EXCEPTION ex)
          {
            out = handler.createExceptionReply();
            MACH_EXCEPTIONHelper.write(out,ex);
          }
          break;
        }
        case 4: // corba.MachAdministration.flushLogFiles
        {
          try
          {
            out = handler.createReply();
            flushLogFiles();            
          }
          catch (MACH_EXCEPTION ex)
          {
            out = handler.createExceptionReply();
            MACH_EXCEPTIONHelper.write(out,ex);
          }
          break;
        }


      }
      
      // Every case sets out, so it is non-null for each known index.
      return out;
    }

  public String[] _all_interfaces(POA poa, byte[] obj_id)
  {
    return ids;
  }
} // class MachAdministrationPOA
