/*
 * Server-side skeleton for MachODSAdministration: the ORB calls _invoke with an operation name and
 * its argument stream, and the skeleton decodes the arguments and calls the subclass's shutdown.
 * The _this methods activate or look up the servant and narrow the result to a typed reference.
 */
package com.britenor.mach.corba;

import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class MachODSAdministrationPOA extends Servant implements InvokeHandler, MachODSAdministrationOperations {
   /**
    * Maps each operation name the skeleton accepts to its case in _invoke's switch. The only entry
    * is "shutdown" at 0.
    */
   private static final HashMap<String, Integer> m_opsHash = new HashMap<>();
   private String[] ids = new String[]{"IDL:com/britenor/mach/corba/MachODSAdministration:1.0"};
   static {
      m_opsHash.put("shutdown", 0);
   }

   public MachODSAdministration _this() {
      org.omg.CORBA.Object obj = this._this_object();
      MachODSAdministration result = MachODSAdministrationHelper.narrow(obj);
      return result;
   }

   public MachODSAdministration _this(ORB orb) {
      org.omg.CORBA.Object obj = this._this_object(orb);
      MachODSAdministration result = MachODSAdministrationHelper.narrow(obj);
      return result;
   }

   public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) throws SystemException {
      OutputStream out = null;
      // An operation name that is not in the map gets BAD_OPERATION, so the switch never sees an
      // unknown index.
      Integer opsIndex = m_opsHash.get(method);
      if (null == opsIndex)
         throw new BAD_OPERATION(method + " not found");

      switch(opsIndex.intValue()) {
         case 0:
            // The IDL long argument is read before the reply is created, so the input stream is
            // consumed in wire order.
            int delay = input.read_long();
            out = handler.createReply();
            // The reply is created before shutdown runs, and the stream is returned only after
            // shutdown returns. An exception from shutdown therefore prevents the normal return.
            this.shutdown(delay);
            break;
      }

      return out;
   }

   /**
    * Returns the same single repository id whatever POA or object id is given.
    */
   public String[] _all_interfaces(POA poa, byte[] obj_id) {
      return ids;
   }
}
