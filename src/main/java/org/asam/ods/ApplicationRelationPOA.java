/*
 * Server-side CORBA skeleton for the ApplicationRelation interface: it turns remote requests into
 * calls on the abstract operations that a subclass implements. A static table maps each operation
 * name to a case number. _invoke looks up the name, reads any argument from the request stream
 * with the matching helper, calls the operation, and writes either the result or an AoException
 * into a reply obtained from the response handler. The repository id array answers interface
 * queries, and the _this methods narrow this servant's object reference to the ApplicationRelation
 * type.
 */
package org.asam.ods;

import java.util.HashMap;
import java.util.Map;

/**
 * The ApplicationRelation interface represents the application specific part
 * with respect to a relationship between the two ApplicationElements.
 * 
 * @see BaseRelation
 */
public abstract class ApplicationRelationPOA extends org.omg.PortableServer.Servant
   implements ApplicationRelationOperations, org.omg.CORBA.portable.InvokeHandler {
   /**
    * Maps each operation name, exactly as sent in a request, to a case label in _invoke. The
    * static block fills it once, and afterwards it is only read.
    */
   private static Map methods = new HashMap();
   /**
    * The only repository id this servant reports. _all_interfaces hands out copies, never this
    * array itself.
    */
   private static String[] ids = {
         "IDL:org/asam/ods/ApplicationRelation:1.0" };
   static {
      // Each number here must equal a case label in _invoke. For example, "getElem1" maps to 1 and
      // runs case 1. A name mapped to a number with no case would reach the default branch and be
      // rejected.
      methods.put("getBaseRelation", new Integer(0));
      methods.put("getElem1", new Integer(1));
      methods.put("getElem2", new Integer(2));
      methods.put("getInverseRelationRange", new Integer(3));
      methods.put("getInverseRelationship", new Integer(4));
      methods.put("getRelationName", new Integer(5));
      methods.put("getRelationRange", new Integer(6));
      methods.put("getRelationship", new Integer(7));
      methods.put("getRelationType", new Integer(8));
      methods.put("setBaseRelation", new Integer(9));
      methods.put("setElem1", new Integer(10));
      methods.put("setElem2", new Integer(11));
      methods.put("setInverseRelationRange", new Integer(12));
      methods.put("setRelationName", new Integer(13));
      methods.put("setRelationRange", new Integer(14));
      methods.put("setRelationType", new Integer(15));
      // The inverse-name pair is numbered 16 and 17, after the other setters. Only the
      // name-to-number pairing matters, not the order of insertion.
      methods.put("getInverseRelationName", new Integer(16));
      methods.put("setInverseRelationName", new Integer(17));
   }

   // Dispatches an incoming request to the matching operation
   public org.omg.CORBA.portable.OutputStream _invoke(
         String opName,
         org.omg.CORBA.portable.InputStream in,
         org.omg.CORBA.portable.ResponseHandler rh) {
      // Each case assigns this before its break. An unknown name throws before the switch is
      // reached.
      org.omg.CORBA.portable.OutputStream out = null;
      // A name that is not in the table gives null. The request is then rejected with
      // BAD_OPERATION, minor code 0, and status COMPLETED_MAYBE.
      Integer method = (Integer) methods.get(opName);
      if (method == null) {
         throw new org.omg.CORBA.BAD_OPERATION(0,
               org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
      }
      switch (method.intValue()) {
         // BaseRelation getBaseRelation ()
         case 0: {
            // Getter pattern: the operation runs first, and a normal reply is created only after
            // it returns, so the result can be marshalled into it. If AoException is thrown, no
            // normal reply is created; an exception reply carries the exception instead. Other
            // exceptions are not caught here and propagate out of _invoke.
            try {
               BaseRelation _result = null;
               _result = getBaseRelation();
               out = rh.createReply();
               // The BaseRelation value is written with its helper, so its encoding follows that
               // helper's marshalling.
               BaseRelationHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // ApplicationElement getElem1 ()
         case 1: {
            try {
               ApplicationElement _result = null;
               _result = getElem1();
               out = rh.createReply();
               // The element reference returned by the servant is marshalled as an object
               // reference by the helper.
               ApplicationElementHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // ApplicationElement getElem2 ()
         case 2: {
            try {
               ApplicationElement _result = null;
               _result = getElem2();
               out = rh.createReply();
               ApplicationElementHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // RelationRange getInverseRelationRange ()
         case 3: {
            try {
               RelationRange _result = null;
               _result = getInverseRelationRange();
               out = rh.createReply();
               // The range value is marshalled through its helper, like the inverse range in case
               // 3.
               RelationRangeHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // Relationship getInverseRelationship ()
         case 4: {
            try {
               Relationship _result = null;
               _result = getInverseRelationship();
               out = rh.createReply();
               RelationshipHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // string getRelationName ()
         case 5: {
            try {
               String _result = null;
               _result = getRelationName();
               out = rh.createReply();
               // Names are written back with plain write_string, while the setters for names read
               // them through NameHelper.
               out.write_string(_result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // RelationRange getRelationRange ()
         case 6: {
            try {
               RelationRange _result = null;
               _result = getRelationRange();
               out = rh.createReply();
               RelationRangeHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // Relationship getRelationship ()
         case 7: {
            try {
               Relationship _result = null;
               _result = getRelationship();
               out = rh.createReply();
               RelationshipHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // RelationType getRelationType ()
         case 8: {
            try {
               RelationType _result = null;
               _result = getRelationType();
               out = rh.createReply();
               // The RelationType value is marshalled through its helper, matching how
               // setRelationType reads it in case 15.
               RelationTypeHelper.write(out, _result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setBaseRelation (in BaseRelation baseRel)
         case 9: {
            // Setter pattern: the argument is unmarshalled before the operation is called, and the
            // reply has no body because the operation returns void. The read happens inside the
            // try block, but only AoException is caught, so a failure while reading propagates out
            // of _invoke.
            try {
               org.asam.ods.BaseRelation baseRel =
                  org.asam.ods.BaseRelationHelper.read(in);
               setBaseRelation(baseRel);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setElem1 (in ApplicationElement applElem)
         case 10: {
            try {
               org.asam.ods.ApplicationElement applElem =
                  org.asam.ods.ApplicationElementHelper.read(in);
               // setElem1 and setElem2 use the same argument type and the same unmarshalling; only
               // the called operation differs.
               setElem1(applElem);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setElem2 (in ApplicationElement applElem)
         case 11: {
            try {
               org.asam.ods.ApplicationElement applElem =
                  org.asam.ods.ApplicationElementHelper.read(in);
               setElem2(applElem);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setInverseRelationRange (in RelationRange arRelationRange)
         case 12: {
            try {
               org.asam.ods.RelationRange arRelationRange =
               org.asam.ods.RelationRangeHelper.read(in);
               setInverseRelationRange(arRelationRange);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setRelationName (in string arName)
         case 13: {
            try {
               // The name argument is read through NameHelper as a String before setRelationName
               // is called.
               String arName = org.asam.ods.NameHelper.read(in);
               setRelationName(arName);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setRelationRange (in RelationRange arRelationRange)
         case 14: {
            try {
               org.asam.ods.RelationRange arRelationRange =
                  org.asam.ods.RelationRangeHelper.read(in);
               // The order is the same as in case 12: read the range first, call the setter, then
               // create an empty reply.
               setRelationRange(arRelationRange);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setRelationType (in RelationType arRelationType)
         case 15: {
            try {
               org.asam.ods.RelationType arRelationType =
                  org.asam.ods.RelationTypeHelper.read(in);
               setRelationType(arRelationType);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // string getInverseRelationName ()
         case 16: {
            try {
               String _result = null;
               _result = getInverseRelationName();
               out = rh.createReply();
               // The inverse name is returned the same way as the relation name in case 5.
               out.write_string(_result);
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // void setInverseRelationName (in string arInvName)
         case 17: {
            try {
               // The inverse name is read through NameHelper, like arName in case 13.
               String arInvName = org.asam.ods.NameHelper.read(in);
               setInverseRelationName(arInvName);
               out = rh.createReply();
            } catch (AoException ex) {
               out = rh.createExceptionReply();
               AoExceptionHelper.write(out, ex);
            }
            break;
         }
         // Every number from 0 to 17 in the table has its own case, so this branch is reached only
         // if the table gains a number without a matching case.
         default: {
            throw new org.omg.CORBA.BAD_OPERATION(0,
                  org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
         }
      }
      // The reply, normal or exception, goes back to the ORB, which sends it to the caller.
      return out;
   }

   public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
      // Returns a clone so callers cannot change the shared static array. The poa and objectId
      // arguments are not used.
      return (String[]) ids.clone();
   }

   public ApplicationRelation _this() {
      // Narrows the generic reference from _this_object to the typed ApplicationRelation interface
      // so callers can use its operations directly.
      return ApplicationRelationHelper.narrow(super._this_object());
   }

   public ApplicationRelation _this(org.omg.CORBA.ORB orb) {
      // Same narrowing as above, but the reference is obtained through the given ORB.
      return ApplicationRelationHelper.narrow(super._this_object(orb));
   }
}
