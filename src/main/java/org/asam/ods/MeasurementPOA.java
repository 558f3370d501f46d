/*
 * Dispatches remote calls on a Measurement object for the CORBA portable-server layer. The ORB
 * hands _invoke an operation name, an input stream of marshalled arguments and a ResponseHandler,
 * and the static _methods table turns the name into a case index. Each case reads its arguments in
 * wire order through the matching Helper classes, calls the abstract operation a concrete subclass
 * supplies through MeasurementOperations, then asks the handler for a normal reply and marshals
 * the result into it. An AoException is instead written into an exception reply; _all_interfaces
 * and _this expose the servant's type identity and a narrowed reference.
 */
package org.asam.ods;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.Servant;

/**
 * A concrete subclass must implement every MeasurementOperations method. This class only
 * unmarshals arguments, picks the operation and marshals the outcome, so all domain behaviour,
 * including when an AoException is thrown, lives in that subclass.
 */
public abstract class MeasurementPOA extends Servant
    implements MeasurementOperations, InvokeHandler
{
  // Maps operation names to the dispatch cases in _invoke

  private static Map<String, Integer> _methods = new HashMap<>();

  static {
    // The table is filled once, when the class is initialized, and is shared by every servant of
    // this type. Lookups are exact, case-sensitive string matches. Each number here must equal a
    // case label in _invoke; adding an operation needs both an entry and a case, or the call falls
    // through to the default branch.
    _methods.put("createSMatLink", Integer.valueOf(0));
    _methods.put("getSMatLinks", Integer.valueOf(1));
    _methods.put("getValueMatrix", Integer.valueOf(2));
    _methods.put("removeSMatLink", Integer.valueOf(3));
    _methods.put("getValueMatrixInMode", Integer.valueOf(4));
    _methods.put("addInstanceAttribute", Integer.valueOf(5));
    _methods.put("createRelation", Integer.valueOf(6));
    // Entries from here to 22 cover attribute, relation and naming operations that _invoke serves
    // like the Measurement-specific ones; only the case comments below 27 label their source
    // interface.
    _methods.put("getApplicationElement", Integer.valueOf(7));
    _methods.put("getAsamPath", Integer.valueOf(8));
    _methods.put("getId", Integer.valueOf(9));
    _methods.put("getName", Integer.valueOf(10));
    _methods.put("getRelatedInstances", Integer.valueOf(11));
    _methods.put("getRelatedInstancesByRelationship", Integer.valueOf(12));
    _methods.put("getValue", Integer.valueOf(13));
    _methods.put("getValueByBaseName", Integer.valueOf(14));
    _methods.put("listAttributes", Integer.valueOf(15));
    _methods.put("listRelatedInstances", Integer.valueOf(16));
    _methods.put(
      "listRelatedInstancesByRelationship", Integer.valueOf(17));
    _methods.put("removeInstanceAttribute", Integer.valueOf(18));
    _methods.put("removeRelation", Integer.valueOf(19));
    _methods.put("renameInstanceAttribute", Integer.valueOf(20));
    _methods.put("setName", Integer.valueOf(21));
    _methods.put("setValue", Integer.valueOf(22));
    // Indices 23 and 24 return this object narrowed to another interface, and the reply is written
    // with that interface's Helper.
    _methods.put("upcastMeasurement", Integer.valueOf(23));
    _methods.put("upcastSubMatrix", Integer.valueOf(24));
    _methods.put("getValueInUnit", Integer.valueOf(25));
    _methods.put("setValueSeq", Integer.valueOf(26));
    // Indices 27 through 37 are the operations whose case comments name the InstanceElement
    // interface, the second repository ID listed in __ids.
    _methods.put("setRights", Integer.valueOf(27));
    _methods.put("getRights", Integer.valueOf(28));
    _methods.put("getInitialRights", Integer.valueOf(29));
    _methods.put("setInitialRights", Integer.valueOf(30));
    _methods.put("shallowCopy", Integer.valueOf(31));
    _methods.put("deepCopy", Integer.valueOf(32));
    _methods.put("getValueSeq", Integer.valueOf(33));
    _methods.put("destroy", Integer.valueOf(34));
    _methods.put("compare", Integer.valueOf(35));
    _methods.put("createRelatedInstances", Integer.valueOf(36));
    _methods.put("upcastODSFile", Integer.valueOf(37));
  }

  // Methods

  @Override
  public org.omg.CORBA.portable.OutputStream _invoke(
      java.lang.String $method,
  org.omg.CORBA.portable.InputStream in,
  org.omg.CORBA.portable.ResponseHandler $rh) {
    // out stays null only until a case assigns it. Every case assigns it on both the success and
    // the AoException path before break, so the method never returns null for a known name. Any
    // other exception escapes _invoke and is left to the ORB.
    OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get($method);
    // An unknown operation name is rejected before any argument is read, with minor code 0 and
    // COMPLETED_MAYBE.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    switch (__method.intValue()) {
 
/* createSMatLink */
        case 0:  // org/asam/ods/Measurement/createSMatLink

          // Every case follows this shape: read the arguments, call the operation, then create the
          // reply. The normal reply is only created after the operation returns, so an AoException
          // thrown mid-call never leaves a half-written success reply. The catch then swaps in an
          // exception reply carrying the marshalled AoException.
          try {
            org.asam.ods.SMatLink $result = null;
            $result = this.createSMatLink();
            out = $rh.createReply();
            // The returned SMatLink is marshalled with its Helper; whether a null result can be
            // written depends on that Helper.
            org.asam.ods.SMatLinkHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getSMatLinks */
        case 1:  // org/asam/ods/Measurement/getSMatLinks

          try {
            org.asam.ods.SMatLink[] $result = null;
            $result = this.getSMatLinks();
            out = $rh.createReply();
            // The array result is written as one sequence, so an empty array goes out as a
            // zero-length sequence.
            org.asam.ods.SMatLinkSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getValueMatrix */
        case 2:  // org/asam/ods/Measurement/getValueMatrix

          try {
            org.asam.ods.ValueMatrix $result = null;
            $result = this.getValueMatrix();
            out = $rh.createReply();
            org.asam.ods.ValueMatrixHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* removeSMatLink */
        case 3:  // org/asam/ods/Measurement/removeSMatLink

          try {
            // Arguments must be read in exactly the order the caller marshalled them; here there
            // is a single SMatLink.
            org.asam.ods.SMatLink smLink =
              org.asam.ods.SMatLinkHelper.read(in);
            this.removeSMatLink(smLink);
            // A void operation still needs a reply so the caller learns the call finished; the
            // reply body is empty.
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getValueMatrixInMode */
        case 4:  // org/asam/ods/Measurement/getValueMatrixInMode

          try {
            // The mode is unmarshalled by its own Helper before the call, so a malformed value
            // fails while reading, before getValueMatrixInMode runs.
            org.asam.ods.ValueMatrixMode vmMode =
              org.asam.ods.ValueMatrixModeHelper.read(in);
            org.asam.ods.ValueMatrix $result = null;
            $result = this.getValueMatrixInMode(vmMode);
            out = $rh.createReply();
            org.asam.ods.ValueMatrixHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* addInstanceAttribute */
        case 5:  // org/asam/ods/Measurement/addInstanceAttribute

          try {
            org.asam.ods.NameValueUnit instAttr =
              org.asam.ods.NameValueUnitHelper.read(in);
            this.addInstanceAttribute(instAttr);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* createRelation */
        case 6:  // org/asam/ods/Measurement/createRelation

          try {
            // The relation is read before the target instance, matching the parameter order of
            // createRelation. Swapping the two reads would misparse the stream.
            org.asam.ods.ApplicationRelation relation =
              org.asam.ods.ApplicationRelationHelper.read(in);
            org.asam.ods.InstanceElement instElem =
              org.asam.ods.InstanceElementHelper.read(in);
            this.createRelation(relation, instElem);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getApplicationElement */
        case 7:  // org/asam/ods/Measurement/getApplicationElement

          try {
            org.asam.ods.ApplicationElement $result = null;
            $result = this.getApplicationElement();
            out = $rh.createReply();
            org.asam.ods.ApplicationElementHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getAsamPath */
        case 8:  // org/asam/ods/Measurement/getAsamPath

          try {
            java.lang.String $result = null;
            $result = this.getAsamPath();
            out = $rh.createReply();
            // A plain string result needs no Helper and is written with write_string.
            out.write_string($result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getId */
        case 9:  // org/asam/ods/Measurement/getId

          try {
            org.asam.ods.T_LONGLONG $result = null;
            $result = this.getId();
            out = $rh.createReply();
            org.asam.ods.T_LONGLONGHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getName */
        case 10:  // org/asam/ods/Measurement/getName

          try {
            java.lang.String $result = null;
            $result = this.getName();
            out = $rh.createReply();
            out.write_string($result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getRelatedInstances */
        case 11:  // org/asam/ods/Measurement/getRelatedInstances

          try {
            org.asam.ods.ApplicationRelation applRel =
              org.asam.ods.ApplicationRelationHelper.read(in);
            // The pattern arrives as its own typedef but is read into an ordinary Java String; it
            // follows the relation on the wire.
            java.lang.String iePattern = org.asam.ods.PatternHelper.read(in);
            org.asam.ods.InstanceElementIterator $result = null;
            $result = this.getRelatedInstances(applRel, iePattern);
            out = $rh.createReply();
            // The result is a reference to a remote iterator rather than the instances themselves,
            // so the caller fetches elements in later calls on that iterator.
            org.asam.ods.InstanceElementIteratorHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getRelatedInstancesByRelationship */
        case 12:  // org/asam/ods/Measurement/getRelatedInstancesByRelationship

          try {
            org.asam.ods.Relationship ieRelationship =
              org.asam.ods.RelationshipHelper.read(in);
            java.lang.String iePattern = org.asam.ods.PatternHelper.read(in);
            org.asam.ods.InstanceElementIterator $result = null;
            $result = this.getRelatedInstancesByRelationship(ieRelationship,
              iePattern);
            out = $rh.createReply();
            org.asam.ods.InstanceElementIteratorHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getValue */
        case 13:  // org/asam/ods/Measurement/getValue

          try {
            // The attribute name is read with NameHelper into a Java String before the lookup.
            java.lang.String attrName = org.asam.ods.NameHelper.read(in);
            org.asam.ods.NameValueUnit $result = null;
            $result = this.getValue(attrName);
            out = $rh.createReply();
            org.asam.ods.NameValueUnitHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getValueByBaseName */
        case 14:  // org/asam/ods/Measurement/getValueByBaseName

          try {
            // Same shape as getValue: one name in, one NameValueUnit out; only the name that gets
            // resolved differs.
            java.lang.String baseAttrName = org.asam.ods.NameHelper.read(in);
            org.asam.ods.NameValueUnit $result = null;
            $result = this.getValueByBaseName(baseAttrName);
            out = $rh.createReply();
            org.asam.ods.NameValueUnitHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* listAttributes */
        case 15:  // org/asam/ods/Measurement/listAttributes

          try {
            java.lang.String iaPattern = org.asam.ods.PatternHelper.read(in);
            // The pattern comes first and the attribute type second on the wire.
            org.asam.ods.AttrType aType = org.asam.ods.AttrTypeHelper.read(in);
            java.lang.String[] $result = null;
            $result = this.listAttributes(iaPattern, aType);
            out = $rh.createReply();
            org.asam.ods.NameSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* listRelatedInstances */
        case 16:  // org/asam/ods/Measurement/listRelatedInstances

          try {
            org.asam.ods.ApplicationRelation ieRelation =
              org.asam.ods.ApplicationRelationHelper.read(in);
            java.lang.String iePattern = org.asam.ods.PatternHelper.read(in);
            org.asam.ods.NameIterator $result = null;
            $result = this.listRelatedInstances(ieRelation, iePattern);
            out = $rh.createReply();
            // Unlike case 11, this returns a name iterator, so the caller receives instance names
            // instead of instance references.
            org.asam.ods.NameIteratorHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* listRelatedInstancesByRelationship */
        case 17:  // org/asam/ods/Measurement/listRelatedInstancesByRelationship

          try {
            org.asam.ods.Relationship ieRelationship =
              org.asam.ods.RelationshipHelper.read(in);
            java.lang.String iePattern = org.asam.ods.PatternHelper.read(in);
            org.asam.ods.NameIterator $result = null;
            $result = this.listRelatedInstancesByRelationship(ieRelationship,
              iePattern);
            out = $rh.createReply();
            org.asam.ods.NameIteratorHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* removeInstanceAttribute */
        case 18:  // org/asam/ods/Measurement/removeInstanceAttribute

          try {
            java.lang.String attrName = org.asam.ods.NameHelper.read(in);
            this.removeInstanceAttribute(attrName);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* removeRelation */
        case 19:  // org/asam/ods/Measurement/removeRelation

          try {
            org.asam.ods.ApplicationRelation applRel =
              org.asam.ods.ApplicationRelationHelper.read(in);
            // The relation is read first and then the instance, the same order as createRelation
            // in case 6.
            org.asam.ods.InstanceElement instElem_nm =
              org.asam.ods.InstanceElementHelper.read(in);
            this.removeRelation(applRel, instElem_nm);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* renameInstanceAttribute */
        case 20:  // org/asam/ods/Measurement/renameInstanceAttribute

          try {
            // Both names share one type, so only their order tells them apart: the first read is
            // the current name and the second the replacement. Reversing the reads would rename in
            // the wrong direction.
            java.lang.String oldName = org.asam.ods.NameHelper.read(in);
            java.lang.String newName = org.asam.ods.NameHelper.read(in);
            this.renameInstanceAttribute(oldName, newName);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* setName */
        case 21:  // org/asam/ods/Measurement/setName

          try {
            java.lang.String iaName = org.asam.ods.NameHelper.read(in);
            this.setName(iaName);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* setValue */
        case 22:  // org/asam/ods/Measurement/setValue

          try {
            // A single NameValueUnit carries the name, value and unit together; case 26 takes a
            // sequence of them.
            org.asam.ods.NameValueUnit value =
              org.asam.ods.NameValueUnitHelper.read(in);
            this.setValue(value);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* upcastMeasurement */
        case 23:  // org/asam/ods/Measurement/upcastMeasurement

          try {
            org.asam.ods.Measurement $result = null;
            $result = this.upcastMeasurement();
            out = $rh.createReply();
            org.asam.ods.MeasurementHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* upcastSubMatrix */
        case 24:  // org/asam/ods/Measurement/upcastSubMatrix

          try {
            org.asam.ods.SubMatrix $result = null;
            $result = this.upcastSubMatrix();
            out = $rh.createReply();
            org.asam.ods.SubMatrixHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getValueInUnit */
        case 25:  // org/asam/ods/Measurement/getValueInUnit

          try {
            // The NameUnit argument pairs an attribute name with the unit in which the value is
            // wanted.
            org.asam.ods.NameUnit attr = org.asam.ods.NameUnitHelper.read(in);
            org.asam.ods.NameValueUnit $result = null;
            $result = this.getValueInUnit(attr);
            out = $rh.createReply();
            org.asam.ods.NameValueUnitHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* setValueSeq */
        case 26:  // org/asam/ods/Measurement/setValueSeq

          try {
            // The whole sequence is unmarshalled before setValueSeq is called, so a read failure
            // happens before any value is handed to the operation.
            org.asam.ods.NameValueUnit[] values =
              org.asam.ods.NameValueUnitSequenceHelper.read(in);
            this.setValueSeq(values);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* setRights */
        case 27:  // org/asam/ods/InstanceElement/setRights

          try {
            org.asam.ods.InstanceElement usergroup =
              org.asam.ods.InstanceElementHelper.read(in);
            // T_LONG maps to a Java int. The order usergroup, rights, set must match what the
            // caller wrote.
            int rights = org.asam.ods.T_LONGHelper.read(in);
            org.asam.ods.RightsSet set = org.asam.ods.RightsSetHelper.read(in);
            this.setRights(usergroup, rights, set);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getRights */
        case 28:  // org/asam/ods/InstanceElement/getRights

          try {
            org.asam.ods.ACL[] $result = null;
            $result = this.getRights();
            out = $rh.createReply();
            org.asam.ods.ACLSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getInitialRights */
        case 29:  // org/asam/ods/InstanceElement/getInitialRights

          try {
            org.asam.ods.InitialRight[] $result = null;
            $result = this.getInitialRights();
            out = $rh.createReply();
            org.asam.ods.InitialRightSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* setInitialRights */
        case 30:  // org/asam/ods/InstanceElement/setInitialRights

          try {
            org.asam.ods.InstanceElement usergroup =
              org.asam.ods.InstanceElementHelper.read(in);
            int rights = org.asam.ods.T_LONGHelper.read(in);
            // This operation reads one more field than setRights, refAid, placed between rights
            // and set. Keeping that order is required to stay in step with the stream.
            org.asam.ods.T_LONGLONG refAid =
              org.asam.ods.T_LONGLONGHelper.read(in);
            org.asam.ods.RightsSet set = org.asam.ods.RightsSetHelper.read(in);
            this.setInitialRights(usergroup, rights, refAid, set);
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* shallowCopy */
        case 31:  // org/asam/ods/InstanceElement/shallowCopy

          try {
            // Both strings use T_STRINGHelper: the new name is read first, then the new version.
            java.lang.String newName = org.asam.ods.T_STRINGHelper.read(in);
            java.lang.String newVersion =
              org.asam.ods.T_STRINGHelper.read(in);
            org.asam.ods.InstanceElement $result = null;
            $result = this.shallowCopy(newName, newVersion);
            out = $rh.createReply();
            org.asam.ods.InstanceElementHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* deepCopy */
        case 32:  // org/asam/ods/InstanceElement/deepCopy

          try {
            java.lang.String newName = org.asam.ods.T_STRINGHelper.read(in);
            java.lang.String newVersion =
              org.asam.ods.T_STRINGHelper.read(in);
            org.asam.ods.InstanceElement $result = null;
            $result = this.deepCopy(newName, newVersion);
            out = $rh.createReply();
            org.asam.ods.InstanceElementHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getValueSeq */
        case 33:  // org/asam/ods/InstanceElement/getValueSeq

          try {
            // The requested names arrive as a sequence. The reply is a NameValueUnit sequence
            // built from whatever getValueSeq returns.
            java.lang.String[] attrNames =
              org.asam.ods.NameSequenceHelper.read(in);
            org.asam.ods.NameValueUnit[] $result = null;
            $result = this.getValueSeq(attrNames);
            out = $rh.createReply();
            org.asam.ods.NameValueUnitSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* destroy */
        case 34:  // org/asam/ods/InstanceElement/destroy

          try {
            // destroy takes no arguments. An empty reply is created only if it returns without an
            // AoException.
            this.destroy();
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* compare */
        case 35:  // org/asam/ods/InstanceElement/compare

          try {
            org.asam.ods.InstanceElement compIeObj =
              org.asam.ods.InstanceElementHelper.read(in);
            org.asam.ods.T_LONGLONG $result = null;
            $result = this.compare(compIeObj);
            out = $rh.createReply();
            // The comparison result is a T_LONGLONG and is marshalled with its own Helper rather
            // than as a Java primitive.
            org.asam.ods.T_LONGLONGHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* createRelatedInstances */
        case 36:  // org/asam/ods/InstanceElement/createRelatedInstances

          try {
            // Three arguments are read in this order: the relation, the attribute value sequences,
            // then the sequence of relation and instance sequences. Each Helper consumes exactly
            // its own part of the stream, so the order cannot change.
            org.asam.ods.ApplicationRelation applRel =
              org.asam.ods.ApplicationRelationHelper.read(in);
            org.asam.ods.NameValueSeqUnit[] attributes =
              org.asam.ods.NameValueSeqUnitSequenceHelper.read(in);
            org.asam.ods.ApplicationRelationInstanceElementSeq[] relatedInstances =
              org.asam.ods.ApplicationRelationInstanceElementSeqSequenceHelper
              .read(in);
            org.asam.ods.InstanceElement[] $result = null;
            $result = this.createRelatedInstances(applRel, attributes,
              relatedInstances);
            out = $rh.createReply();
            // The created instances return as one sequence of references.
            org.asam.ods.InstanceElementSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* upcastODSFile */
        case 37:  // org/asam/ods/InstanceElement/upcastODSFile

          try {
            org.asam.ods.ODSFile $result = null;
            $result = this.upcastODSFile();
            out = $rh.createReply();
            org.asam.ods.ODSFileHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      


        // Every index in _methods has a case, so this branch is reached only if an entry is added
        // to the table without a matching case.
        default:
            throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
    // out holds either the normal reply or the exception reply, and the ORB sends it back to the
    // caller.
    return out;
  }

  /**
   * These are the repository IDs the servant reports, with the Measurement interface first and
   * InstanceElement, whose operations it also serves, second.
   */
  private static java.lang.String[] __ids = { 
    "IDL:org/asam/ods/Measurement:1.0",
    "IDL:org/asam/ods/InstanceElement:1.0"
  };

  @Override
  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // A copy is returned so that a caller changing the array cannot alter the shared static list.
    return (java.lang.String[])__ids.clone();
  }

  public Measurement _this() { 
    // The reference for this servant comes from Servant._this_object and is narrowed to
    // Measurement by MeasurementHelper.
    return MeasurementHelper.narrow(super._this_object());
  }

  public Measurement _this(org.omg.CORBA.ORB orb) { 
    // Same as the no-argument form, except that the given ORB is passed to _this_object.
    return MeasurementHelper.narrow(super._this_object(orb));
  }

} // class MeasurementPOA
