/*
 * Builds, marshals and narrows CORBA object references for the MachODSAdministration interface,
 * all keyed to one repository id. type() lazily creates the interface TypeCode once and caches it.
 * read and extract both pass through narrow, so a reference from a stream or an Any comes back as
 * a typed stub. write and insert pass the reference to the ORB unchanged.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class MachODSAdministrationHelper {
   /**
    * Cached TypeCode; volatile so the double-checked locking in type() publishes a fully built
    * value to other threads.
    */
   private static volatile TypeCode _type;

   /**
    * The second null check inside the lock stops two threads that both saw null from each building
    * the TypeCode.
    */
   public static TypeCode type() {
      if (_type == null) {
         synchronized(MachODSAdministrationHelper.class) {
            if (_type == null)
               _type = ORB.init().create_interface_tc("IDL:com/britenor/mach/corba/MachODSAdministration:1.0", "MachODSAdministration");
         }
      }

      return _type;
   }

   public static void insert(Any any, MachODSAdministration s) {
      any.insert_Object(s);
   }

   public static MachODSAdministration extract(Any any) {
      return narrow(any.extract_Object());
   }

   public static String id() {
      return "IDL:com/britenor/mach/corba/MachODSAdministration:1.0";
   }

   /**
    * read_Object is given the stub class so the stream can build a stub of that type. narrow then
    * returns it unchanged through its instanceof branch.
    */
   public static MachODSAdministration read(InputStream in) {
      return narrow(in.read_Object(_MachODSAdministrationStub.class));
   }

   public static void write(OutputStream out, MachODSAdministration s) {
      out.write_Object(s);
   }

   /**
    * A null reference gives null, and an object that already implements the interface is returned
    * as is. Anything else must pass _is_a against the repository id or BAD_PARAM is thrown.
    */
   public static MachODSAdministration narrow(org.omg.CORBA.Object obj) {
      if (obj == null)
         return null;
      else if (obj instanceof MachODSAdministration)
         return (MachODSAdministration)obj;
      else if (!obj._is_a("IDL:com/britenor/mach/corba/MachODSAdministration:1.0"))
         throw new BAD_PARAM("Narrow failed");
      else {
         // The new stub shares the original reference's delegate, so calls on it go to the same
         // remote object.
         _MachODSAdministrationStub stub = new _MachODSAdministrationStub();
         // The cast throws ClassCastException if obj is not an ObjectImpl.
         stub._set_delegate(((ObjectImpl)obj)._get_delegate());
         return stub;
      }
   }

   /**
    * Unlike narrow, this skips the _is_a check, so a reference of the wrong type is only found out
    * when an operation is invoked on it.
    */
   public static MachODSAdministration unchecked_narrow(org.omg.CORBA.Object obj) {
      if (obj == null)
         return null;
      else if (obj instanceof MachODSAdministration)
         return (MachODSAdministration)obj;
      else {
         _MachODSAdministrationStub stub = new _MachODSAdministrationStub();
         stub._set_delegate(((ObjectImpl)obj)._get_delegate());
         return stub;
      }
   }
}
