/*
 * Builds, marshals and narrows CORBA object references for the MachRetrieval interface, all keyed
 * to one repository id. type() lazily builds and caches the TypeCode. read and extract funnel into
 * narrow, which yields a typed stub; write and insert pass the reference through unchanged.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class MachRetrievalHelper {
   /**
    * Volatile so the double-checked locking in type() publishes the TypeCode safely between
    * threads.
    */
   private static volatile TypeCode _type;

   public static TypeCode type() {
      if (_type == null) {
         synchronized(MachRetrievalHelper.class) {
            if (_type == null)
               _type = ORB.init().create_interface_tc("IDL:com/britenor/mach/corba/MachRetrieval:1.0", "MachRetrieval");
         }
      }

      return _type;
   }

   public static void insert(Any any, MachRetrieval s) {
      any.insert_Object(s);
   }

   public static MachRetrieval extract(Any any) {
      return narrow(any.extract_Object());
   }

   public static String id() {
      return "IDL:com/britenor/mach/corba/MachRetrieval:1.0";
   }

   public static MachRetrieval read(InputStream in) {
      // Because read_Object is asked for the stub class, narrow's instanceof branch returns it
      // directly.
      return narrow(in.read_Object(_MachRetrievalStub.class));
   }

   public static void write(OutputStream out, MachRetrieval s) {
      out.write_Object(s);
   }

   /**
    * Null maps to null, and an existing MachRetrieval is cast. Otherwise _is_a must confirm the
    * repository id or BAD_PARAM is thrown.
    */
   public static MachRetrieval narrow(org.omg.CORBA.Object obj) {
      if (obj == null)
         return null;
      else if (obj instanceof MachRetrieval)
         return (MachRetrieval)obj;
      else if (!obj._is_a("IDL:com/britenor/mach/corba/MachRetrieval:1.0"))
         throw new BAD_PARAM("Narrow failed");
      else {
         _MachRetrievalStub stub = new _MachRetrievalStub();
         // The stub reuses the source reference's delegate, so both refer to the same remote
         // object. The cast fails with ClassCastException for a non-ObjectImpl.
         stub._set_delegate(((ObjectImpl)obj)._get_delegate());
         return stub;
      }
   }

   /**
    * Skips the _is_a check, so a mismatched reference is only detected when an operation is
    * invoked.
    */
   public static MachRetrieval unchecked_narrow(org.omg.CORBA.Object obj) {
      if (obj == null)
         return null;
      else if (obj instanceof MachRetrieval)
         return (MachRetrieval)obj;
      else {
         _MachRetrievalStub stub = new _MachRetrievalStub();
         stub._set_delegate(((ObjectImpl)obj)._get_delegate());
         return stub;
      }
   }
}
