/*
 * Server-side skeleton that turns incoming SubMatrix requests into calls on the abstract
 * SubMatrixOperations methods that a subclass supplies. The ORB passes each request to _invoke
 * with the operation name and a stream of marshalled arguments. The name is looked up in a shared
 * static table to get a case index. That case reads the arguments in declaration order, opens a
 * reply stream, runs the operation and marshals its result into that stream. An AoException thrown
 * by the operation replaces the normal reply with an exception reply that carries the marshalled
 * exception, and each case's read order must match the order in which _SubMatrixStub writes the
 * same operation's arguments.
 */
package org.asam.ods;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Abstract because it supplies only the dispatching; the SubMatrixOperations methods come from a
 * subclass, such as SubMatrixPOATie, which forwards them to a delegate.
 */
public abstract class SubMatrixPOA extends Servant implements InvokeHandler, SubMatrixOperations {
  // Maps operation names to their dispatch index in _invoke
  private static final Hashtable m_opsHash = new Hashtable();

  static {
    // Each index here must equal the case label that handles the same name in _invoke. A name
    // added here without a matching case falls through the switch and makes _invoke return a null
    // stream, and a case without an entry here can never be reached. For example, "getColumns"
    // maps to 16, and case 16 reads a column pattern and writes a Column sequence.
    m_opsHash.put("setValue", new Integer(0));
    m_opsHash.put("getValueMatrixInMode", new Integer(1));
    m_opsHash.put("getValueMatrix", new Integer(2));
    m_opsHash.put("getApplicationElement", new Integer(3));
    m_opsHash.put("removeRelation", new Integer(4));
    m_opsHash.put("setRights", new Integer(5));
    m_opsHash.put("upcastSubMatrix", new Integer(6));
    m_opsHash.put("getValueByBaseName", new Integer(7));
    m_opsHash.put("upcastMeasurement", new Integer(8));
    m_opsHash.put("setValueSeq", new Integer(9));
    m_opsHash.put("renameInstanceAttribute", new Integer(10));
    m_opsHash.put("getRelatedInstances", new Integer(11));
    m_opsHash.put("createRelatedInstances", new Integer(12));
    m_opsHash.put("getName", new Integer(13));
    m_opsHash.put("getInitialRights", new Integer(14));
    m_opsHash.put("deepCopy", new Integer(15));
    m_opsHash.put("getColumns", new Integer(16));
    m_opsHash.put("addInstanceAttribute", new Integer(17));
    m_opsHash.put("getAsamPath", new Integer(18));
    m_opsHash.put("getRelatedInstancesByRelationship", new Integer(19));
    m_opsHash.put("destroy", new Integer(20));
    m_opsHash.put("getId", new Integer(21));
    m_opsHash.put("removeInstanceAttribute", new Integer(22));
    m_opsHash.put("getRights", new Integer(23));
    m_opsHash.put("listColumns", new Integer(24));
    m_opsHash.put("shallowCopy", new Integer(25));
    m_opsHash.put("listAttributes", new Integer(26));
    m_opsHash.put("getValueSeq", new Integer(27));
    m_opsHash.put("compare", new Integer(28));
    m_opsHash.put("getValueInUnit", new Integer(29));
    m_opsHash.put("createRelation", new Integer(30));
    m_opsHash.put("listRelatedInstancesByRelationship", new Integer(31));
    m_opsHash.put("listRelatedInstances", new Integer(32));
    m_opsHash.put("getValue", new Integer(33));
    m_opsHash.put("setInitialRights", new Integer(34));
    m_opsHash.put("upcastODSFile", new Integer(35));
    m_opsHash.put("setName", new Integer(36));
  }

  /**
   * Repository ids this servant answers to, most derived first: SubMatrix, then InstanceElement.
   * _all_interfaces returns this array, and _SubMatrixStub holds the same two ids.
   */
  private String[] ids =
  { "IDL:org/asam/ods/SubMatrix:1.0",
   "IDL:org/asam/ods/InstanceElement:1.0"      };

  /**
   * Gets the object reference for this servant from the POA machinery through _this_object and
   * narrows it to the typed SubMatrix interface with the helper, so the result can be handed out
   * as a SubMatrix reference.
   */
  public SubMatrix _this() {
    return SubMatrixHelper.narrow(_this_object());
  }

  /**
   * Same as the no-argument form, but the caller names the ORB that is used to obtain the
   * reference.
   */
  public SubMatrix _this(ORB orb) {
    return SubMatrixHelper.narrow(_this_object(orb));
  }

  /**
   * Dispatch entry point that the ORB calls for every request on this servant. It returns the
   * stream that holds either the normal reply or the exception reply, and the ORB sends whichever
   * stream comes back.
   */
  public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) throws SystemException {
    OutputStream out = null;
    // parse method
    Integer opsIndex = (Integer) m_opsHash.get(method);
    // An unknown name, for example "getColumn", finds no entry. It is rejected with the CORBA
    // system exception BAD_OPERATION, whose message is the name followed by " not found", and no
    // reply stream is created.
    if (null == opsIndex)
      throw new BAD_OPERATION(method + " not found");
    // Every case follows the same steps: read the arguments from input in declaration order, open
    // the normal reply with createReply, run the operation and write any result into the reply.
    // Only AoException is caught, so any other exception leaves _invoke and is handled by the ORB.
    switch (opsIndex.intValue()) {
      case 0: // setValue
      {
        try {
          // The argument is read before any reply stream exists, so a failure while unmarshalling
          // happens before the operation runs.
          NameValueUnit value = NameValueUnitHelper.read(input);
          // The normal reply is opened before the operation runs. For setValue nothing more is
          // written to it, because the operation returns no value.
          out = handler.createReply();
          setValue(value);
        } catch (AoException ex) {
          // If the operation throws AoException, the reply opened above is dropped and out is
          // replaced by an exception reply. The ORB therefore sends the exception instead of an
          // empty success.
          out = handler.createExceptionReply();
          // The exception's fields are marshalled with its helper so that the client side can
          // rebuild it from the exception stream.
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 1: // getValueMatrixInMode
      {
        try {
          ValueMatrixMode vmMode = ValueMatrixModeHelper.read(input);
          out = handler.createReply();
          // The operation is called inside the argument list of the write, so it runs after
          // createReply and its ValueMatrix reference is marshalled straight into the reply.
          ValueMatrixHelper.write(out, getValueMatrixInMode(vmMode));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 2: // getValueMatrix
      {
        try {
          // Operations without parameters read nothing from input and go straight to opening the
          // reply.
          out = handler.createReply();
          ValueMatrixHelper.write(out, getValueMatrix());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 3: // getApplicationElement
      {
        try {
          out = handler.createReply();
          ApplicationElementHelper.write(out, getApplicationElement());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 4: // removeRelation
      {
        try {
          // Two arguments are read in the order the client writes them: the relation first, then
          // the instance element.
          ApplicationRelation applRel = ApplicationRelationHelper.read(input);
          InstanceElement instElem = InstanceElementHelper.read(input);
          out = handler.createReply();
          removeRelation(applRel, instElem);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 5: // setRights
      {
        try {
          InstanceElement usergroup = InstanceElementHelper.read(input);
          // The rights value travels as a CORBA long, a 32-bit integer that maps to a Java int.
          // The read order must stay user group, rights, then rights set.
          int rights = input.read_long();
          RightsSet set = RightsSetHelper.read(input);
          out = handler.createReply();
          setRights(usergroup, rights, set);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 6: // upcastSubMatrix
      {
        try {
          out = handler.createReply();
          SubMatrixHelper.write(out, upcastSubMatrix());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 7: // getValueByBaseName
      {
        try {
          String baseAttrName = input.read_string();
          out = handler.createReply();
          NameValueUnitHelper.write(out, getValueByBaseName(baseAttrName));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 8: // upcastMeasurement
      {
        try {
          out = handler.createReply();
          MeasurementHelper.write(out, upcastMeasurement());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 9: // setValueSeq
      {
        try {
          // The sequence helper reads the whole array of name-value-unit entries in one call, with
          // the length taken from the stream.
          NameValueUnit[] values = NameValueUnitSequenceHelper.read(input);
          out = handler.createReply();
          setValueSeq(values);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 10: // renameInstanceAttribute
      {
        try {
          // Both strings are read in order, old name first. Their positions, here and on the
          // client side, decide which name is the old one and which is the new one.
          String oldName = input.read_string();
          String newName = input.read_string();
          out = handler.createReply();
          renameInstanceAttribute(oldName, newName);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 11: // getRelatedInstances
      {
        try {
          ApplicationRelation applRel = ApplicationRelationHelper.read(input);
          String iePattern = input.read_string();
          out = handler.createReply();
          InstanceElementIteratorHelper.write(out, getRelatedInstances(applRel, iePattern));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 12: // createRelatedInstances
      {
        try {
          ApplicationRelation applRel = ApplicationRelationHelper.read(input);
          NameValueSeqUnit[] attributes = NameValueSeqUnitSequenceHelper.read(input);
          // The three arguments are read in fixed order: relation, attribute sequence, then the
          // ApplicationRelationInstanceElementSeq sequence. The created instances go back as a
          // single sequence of references.
          ApplicationRelationInstanceElementSeq[] relatedInstances = ApplicationRelationInstanceElementSeqSequenceHelper.read(input);
          out = handler.createReply();
          InstanceElementSequenceHelper.write(out, createRelatedInstances(applRel, attributes, relatedInstances));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 13: // getName
      {
        try {
          out = handler.createReply();
          // A plain string result is written directly with write_string, with no helper involved.
          out.write_string(getName());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 14: // getInitialRights
      {
        try {
          out = handler.createReply();
          InitialRightSequenceHelper.write(out, getInitialRights());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 15: // deepCopy
      {
        try {
          String newName = input.read_string();
          String newVersion = input.read_string();
          out = handler.createReply();
          // The copy is returned as an InstanceElement reference, not as a SubMatrix.
          InstanceElementHelper.write(out, deepCopy(newName, newVersion));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 16: // getColumns
      {
        try {
          String colPattern = input.read_string();
          out = handler.createReply();
          ColumnSequenceHelper.write(out, getColumns(colPattern));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 17: // addInstanceAttribute
      {
        try {
          NameValueUnit instAttr = NameValueUnitHelper.read(input);
          out = handler.createReply();
          addInstanceAttribute(instAttr);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 18: // getAsamPath
      {
        try {
          out = handler.createReply();
          out.write_string(getAsamPath());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 19: // getRelatedInstancesByRelationship
      {
        try {
          Relationship ieRelationship = RelationshipHelper.read(input);
          String iePattern = input.read_string();
          out = handler.createReply();
          InstanceElementIteratorHelper.write(out, getRelatedInstancesByRelationship(ieRelationship, iePattern));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 20: // destroy
      {
        try {
          out = handler.createReply();
          // destroy runs after the reply is opened, and on success the reply carries no body.
          destroy();
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 21: // getId
      {
        try {
          out = handler.createReply();
          // The T_LONGLONG result is marshalled with its own helper rather than as a Java long.
          T_LONGLONGHelper.write(out, getId());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 22: // removeInstanceAttribute
      {
        try {
          String attrName = input.read_string();
          out = handler.createReply();
          removeInstanceAttribute(attrName);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 23: // getRights
      {
        try {
          out = handler.createReply();
          ACLSequenceHelper.write(out, getRights());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 24: // listColumns
      {
        try {
          String colPattern = input.read_string();
          out = handler.createReply();
          NameSequenceHelper.write(out, listColumns(colPattern));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 25: // shallowCopy
      {
        try {
          String newName = input.read_string();
          String newVersion = input.read_string();
          out = handler.createReply();
          InstanceElementHelper.write(out, shallowCopy(newName, newVersion));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 26: // listAttributes
      {
        try {
          String iaPattern = input.read_string();
          AttrType aType = AttrTypeHelper.read(input);
          out = handler.createReply();
          // The pattern is read before the attribute type, matching the client's write order.
          NameSequenceHelper.write(out, listAttributes(iaPattern, aType));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 27: // getValueSeq
      {
        try {
          String[] attrNames = NameSequenceHelper.read(input);
          out = handler.createReply();
          NameValueUnitSequenceHelper.write(out, getValueSeq(attrNames));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 28: // compare
      {
        try {
          InstanceElement compIeObj = InstanceElementHelper.read(input);
          out = handler.createReply();
          // compare returns a T_LONGLONG, written with the same helper that getId uses.
          T_LONGLONGHelper.write(out, compare(compIeObj));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 29: // getValueInUnit
      {
        try {
          NameUnit attr = NameUnitHelper.read(input);
          out = handler.createReply();
          NameValueUnitHelper.write(out, getValueInUnit(attr));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 30: // createRelation
      {
        try {
          ApplicationRelation relation = ApplicationRelationHelper.read(input);
          InstanceElement instElem = InstanceElementHelper.read(input);
          out = handler.createReply();
          createRelation(relation, instElem);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 31: // listRelatedInstancesByRelationship
      {
        try {
          Relationship ieRelationship = RelationshipHelper.read(input);
          String iePattern = input.read_string();
          out = handler.createReply();
          NameIteratorHelper.write(out, listRelatedInstancesByRelationship(ieRelationship, iePattern));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 32: // listRelatedInstances
      {
        try {
          ApplicationRelation ieRelation = ApplicationRelationHelper.read(input);
          String iePattern = input.read_string();
          out = handler.createReply();
          NameIteratorHelper.write(out, listRelatedInstances(ieRelation, iePattern));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 33: // getValue
      {
        try {
          String attrName = input.read_string();
          out = handler.createReply();
          NameValueUnitHelper.write(out, getValue(attrName));
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 34: // setInitialRights
      {
        try {
          InstanceElement usergroup = InstanceElementHelper.read(input);
          // Four arguments are read in this order: user group, rights as a 32-bit long, the
          // reference id as T_LONGLONG, then the rights set. Case 5 for setRights reads the same
          // sequence without the reference id.
          int rights = input.read_long();
          T_LONGLONG refAid = T_LONGLONGHelper.read(input);
          RightsSet set = RightsSetHelper.read(input);
          out = handler.createReply();
          setInitialRights(usergroup, rights, refAid, set);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 35: // upcastODSFile
      {
        try {
          out = handler.createReply();
          ODSFileHelper.write(out, upcastODSFile());
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
      case 36: // setName
      {
        try {
          String iaName = input.read_string();
          out = handler.createReply();
          setName(iaName);
        } catch (AoException ex) {
          out = handler.createExceptionReply();
          AoExceptionHelper.write(out, ex);
        }
        break;
      }
    }
    // Each case assigns out, so a name found in the table always returns a reply stream. Null
    // comes back only if the table held an index with no matching case.
    return out;
  }

  /**
   * Returns the same ids for any POA and object id, since every object served by this class has
   * the same set of interfaces.
   */
  public String[] _all_interfaces(POA poa, byte[] obj_id) {
    return ids;
  }
}
