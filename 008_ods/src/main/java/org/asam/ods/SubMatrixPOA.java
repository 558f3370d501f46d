/*
 * Dispatches incoming CORBA requests for the SubMatrix interface to abstract operations that a
 * concrete subclass supplies through SubMatrixOperations. A request's operation name is mapped to
 * an integer by a static table, and _invoke switches on that integer. Each branch unmarshals the
 * parameters from the input stream in declared order, calls the matching operation, then asks the
 * response handler for a reply stream and marshals the result into it. An AoException thrown by an
 * operation becomes an exception reply instead, and a name missing from the table ends the call
 * with BAD_OPERATION. The _this methods and _all_interfaces give the ORB a typed reference and the
 * repository ids of SubMatrix and its InstanceElement base.
 */
package org.asam.ods;

public abstract class SubMatrixPOA extends org.omg.PortableServer.Servant implements SubMatrixOperations, org.omg.CORBA.portable.InvokeHandler
{
	/**
	 * Narrows the servant's object reference to a typed SubMatrix through the helper; this
	 * no-argument form relies on the base Servant already knowing an ORB.
	 */
	public SubMatrix _this()
	{
		return SubMatrixHelper.narrow(super._this_object());
	}

	/**
	 * Same narrowing, but hands the ORB to the base class so a servant not yet tied to an ORB can
	 * be associated with it and obtain its reference.
	 */
	public SubMatrix _this(org.omg.CORBA.ORB orb)
	{
		return SubMatrixHelper.narrow(super._this_object(orb));
	}

	// operation name -> case index used in _invoke
	private static java.util.Map<String, Integer> methods = new java.util.HashMap<String, Integer>();
	/**
	 * Filled once when the class is initialised and only read afterwards, by _invoke. Every index
	 * from 0 to 36 has a matching case below, so adding an operation needs both a new entry here
	 * and a new case.
	 */
	static
	{
		methods.put("getColumns", 0);
		methods.put("getValueMatrix", 1);
		methods.put("listColumns", 2);
		methods.put("getValueMatrixInMode", 3);
		methods.put("addInstanceAttribute", 4);
		methods.put("createRelation", 5);
		methods.put("getApplicationElement", 6);
		methods.put("getAsamPath", 7);
		methods.put("getId", 8);
		methods.put("getName", 9);
		methods.put("getRelatedInstances", 10);
		methods.put("getRelatedInstancesByRelationship", 11);
		methods.put("getValue", 12);
		methods.put("getValueByBaseName", 13);
		methods.put("listAttributes", 14);
		methods.put("listRelatedInstances", 15);
		methods.put("listRelatedInstancesByRelationship", 16);
		methods.put("removeInstanceAttribute", 17);
		methods.put("removeRelation", 18);
		methods.put("renameInstanceAttribute", 19);
		methods.put("setName", 20);
		methods.put("setValue", 21);
		methods.put("upcastMeasurement", 22);
		methods.put("upcastSubMatrix", 23);
		methods.put("getValueInUnit", 24);
		methods.put("setValueSeq", 25);
		methods.put("setRights", 26);
		methods.put("getRights", 27);
		methods.put("getInitialRights", 28);
		methods.put("setInitialRights", 29);
		methods.put("shallowCopy", 30);
		methods.put("deepCopy", 31);
		methods.put("getValueSeq", 32);
		methods.put("destroy", 33);
		methods.put("compare", 34);
		methods.put("createRelatedInstances", 35);
		methods.put("upcastODSFile", 36);
	}

	/**
	 * Runs one request: $method selects the branch, in holds the marshalled arguments and $rh
	 * creates the stream that is returned to the ORB. Only AoException is turned into a reply; any
	 * other exception thrown by an operation leaves this method and is left to the ORB.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String $method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler $rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		// Example: "getName" maps to 9, so case 9 calls getName() and writes its string; a name
		// absent from the table gives null here.
		java.lang.Integer __method = methods.get($method);
		// An unknown name is rejected before any argument is read, with minor code 0 and
		// completion status COMPLETED_MAYBE.
		if (__method == null)
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		switch (__method)
		{
		// Each branch reads all its arguments before calling the operation, so a stream that fails
		// to unmarshal throws before the operation runs.
		case 0:
		{
			try
			{
				String colPattern = PatternHelper.read(in);
				Column[] $result = null;
				$result = getColumns(colPattern);
				// createReply must follow the call: if getColumns throws, out comes from
				// createExceptionReply in the catch instead, so no half-written normal reply
				// exists.
				out = $rh.createReply();
				ColumnSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				// The exception is marshalled by its helper so the client can rebuild it as an
				// AoException; the case still breaks and returns this exception reply normally.
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 1:
		{
			try
			{
				// getValueMatrix takes no arguments, so nothing is read from in before the call.
				ValueMatrix $result = null;
				$result = getValueMatrix();
				out = $rh.createReply();
				ValueMatrixHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 2:
		{
			try
			{
				String colPattern = PatternHelper.read(in);
				String[] $result = null;
				$result = listColumns(colPattern);
				out = $rh.createReply();
				NameSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 3:
		{
			try
			{
				// The mode is unmarshalled by its own helper before getValueMatrixInMode is
				// chosen.
				ValueMatrixMode vmMode = ValueMatrixModeHelper.read(in);
				ValueMatrix $result = null;
				$result = getValueMatrixInMode(vmMode);
				out = $rh.createReply();
				ValueMatrixHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 4:
		{
			try
			{
				NameValueUnit instAttr = NameValueUnitHelper.read(in);
				// A void operation: on success the reply is created with no body.
				addInstanceAttribute(instAttr);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 5:
		{
			try
			{
				// Parameters are read in the order the operation declares them, relation then
				// instance; swapping the two reads would misparse the stream.
				ApplicationRelation relation = org.asam.ods.ApplicationRelationHelper.read(in);
				InstanceElement instElem = InstanceElementHelper.read(in);
				createRelation(relation, instElem);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 6:
		{
			try
			{
				ApplicationElement $result = null;
				$result = getApplicationElement();
				out = $rh.createReply();
				ApplicationElementHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 7:
		{
			try
			{
				String $result = null;
				$result = getAsamPath();
				out = $rh.createReply();
				// A plain string result is written directly with write_string rather than through
				// a helper.
				out.write_string($result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 8:
		{
			try
			{
				org.asam.ods.T_LONGLONG $result = null;
				$result = getId();
				out = $rh.createReply();
				// The id is a T_LONGLONG object, not a Java long, so it is written with its own
				// helper.
				org.asam.ods.T_LONGLONGHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 9:
		{
			try
			{
				String $result = null;
				$result = getName();
				out = $rh.createReply();
				out.write_string($result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 10:
		{
			try
			{
				// The relation is read before the pattern, and the iterator result is written
				// through its helper like every object result in this switch.
				ApplicationRelation applRel = org.asam.ods.ApplicationRelationHelper.read(in);
				String iePattern = PatternHelper.read(in);
				InstanceElementIterator $result = null;
				$result = getRelatedInstances(applRel, iePattern);
				out = $rh.createReply();
				InstanceElementIteratorHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 11:
		{
			try
			{
				// Same shape as case 10, but the first argument is a Relationship value read by
				// RelationshipHelper instead of an ApplicationRelation.
				Relationship ieRelationship = RelationshipHelper.read(in);
				String iePattern = PatternHelper.read(in);
				InstanceElementIterator $result = null;
				$result = getRelatedInstancesByRelationship(ieRelationship, iePattern);
				out = $rh.createReply();
				InstanceElementIteratorHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 12:
		{
			try
			{
				String attrName = NameHelper.read(in);
				NameValueUnit $result = null;
				$result = getValue(attrName);
				out = $rh.createReply();
				NameValueUnitHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 13:
		{
			try
			{
				String baseAttrName = org.asam.ods.NameHelper.read(in);
				NameValueUnit $result = null;
				$result = getValueByBaseName(baseAttrName);
				out = $rh.createReply();
				NameValueUnitHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 14:
		{
			try
			{
				// Two arguments, read in declared order: the pattern string, then the attribute
				// type.
				String iaPattern = PatternHelper.read(in);
				AttrType aType = AttrTypeHelper.read(in);
				String[] $result = null;
				$result = listAttributes(iaPattern, aType);
				out = $rh.createReply();
				NameSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 15:
		{
			try
			{
				ApplicationRelation ieRelation = org.asam.ods.ApplicationRelationHelper.read(in);
				String iePattern = org.asam.ods.PatternHelper.read(in);
				NameIterator $result = null;
				$result = listRelatedInstances(ieRelation, iePattern);
				out = $rh.createReply();
				org.asam.ods.NameIteratorHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 16:
		{
			try
			{
				Relationship ieRelationship = org.asam.ods.RelationshipHelper.read(in);
				String iePattern = org.asam.ods.PatternHelper.read(in);
				NameIterator $result = null;
				$result = listRelatedInstancesByRelationship(ieRelationship, iePattern);
				out = $rh.createReply();
				org.asam.ods.NameIteratorHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 17:
		{
			try
			{
				String attrName = org.asam.ods.NameHelper.read(in);
				removeInstanceAttribute(attrName);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 18:
		{
			try
			{
				ApplicationRelation applRel = org.asam.ods.ApplicationRelationHelper.read(in);
				InstanceElement instElem = org.asam.ods.InstanceElementHelper.read(in);
				removeRelation(applRel, instElem);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 19:
		{
			try
			{
				// The old name is read before the new one; both go through NameHelper and arrive
				// as strings.
				String oldName = org.asam.ods.NameHelper.read(in);
				String newName = org.asam.ods.NameHelper.read(in);
				renameInstanceAttribute(oldName, newName);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 20:
		{
			try
			{
				String iaName = org.asam.ods.NameHelper.read(in);
				setName(iaName);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 21:
		{
			try
			{
				NameValueUnit value = org.asam.ods.NameValueUnitHelper.read(in);
				setValue(value);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 22:
		{
			try
			{
				Measurement $result = null;
				// The upcast operations take no arguments and return a typed reference written
				// with the matching helper.
				$result = upcastMeasurement();
				out = $rh.createReply();
				MeasurementHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 23:
		{
			try
			{
				SubMatrix $result = null;
				$result = upcastSubMatrix();
				out = $rh.createReply();
				SubMatrixHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 24:
		{
			try
			{
				NameUnit attr = NameUnitHelper.read(in);
				NameValueUnit $result = null;
				$result = getValueInUnit(attr);
				out = $rh.createReply();
				NameValueUnitHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 25:
		{
			try
			{
				// The whole NameValueUnit array is read in one call by the sequence helper, then
				// passed to setValueSeq as is.
				NameValueUnit[] values = NameValueUnitSequenceHelper.read(in);
				setValueSeq(values);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 26:
		{
			try
			{
				InstanceElement usergroup = org.asam.ods.InstanceElementHelper.read(in);
				// rights is read as a plain int through T_LONGHelper, between the user group and
				// the RightsSet, matching the declared parameter order.
				int rights = org.asam.ods.T_LONGHelper.read(in);
				RightsSet set = org.asam.ods.RightsSetHelper.read(in);
				setRights(usergroup, rights, set);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 27:
		{
			try
			{
				ACL[] $result = null;
				$result = getRights();
				out = $rh.createReply();
				ACLSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 28:
		{
			try
			{
				InitialRight[] $result = null;
				$result = getInitialRights();
				out = $rh.createReply();
				InitialRightSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 29:
		{
			try
			{
				InstanceElement usergroup = org.asam.ods.InstanceElementHelper.read(in);
				int rights = org.asam.ods.T_LONGHelper.read(in);
				// setInitialRights takes one argument more than setRights: a T_LONGLONG read
				// between rights and the RightsSet.
				org.asam.ods.T_LONGLONG refAid = org.asam.ods.T_LONGLONGHelper.read(in);
				RightsSet set = org.asam.ods.RightsSetHelper.read(in);
				setInitialRights(usergroup, rights, refAid, set);
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 30:
		{
			try
			{
				// The copy operations read two T_STRING values, name then version, and return the
				// new InstanceElement through its helper.
				String newName = org.asam.ods.T_STRINGHelper.read(in);
				String newVersion = org.asam.ods.T_STRINGHelper.read(in);
				InstanceElement $result = null;
				$result = shallowCopy(newName, newVersion);
				out = $rh.createReply();
				InstanceElementHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 31:
		{
			try
			{
				// Same unmarshalling as shallowCopy; only the called operation differs.
				String newName = org.asam.ods.T_STRINGHelper.read(in);
				String newVersion = org.asam.ods.T_STRINGHelper.read(in);
				InstanceElement $result = null;
				$result = deepCopy(newName, newVersion);
				out = $rh.createReply();
				InstanceElementHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 32:
		{
			try
			{
				// The names arrive as one array and the answer goes back as one NameValueUnit
				// array written by the sequence helper.
				String[] attrNames = NameSequenceHelper.read(in);
				NameValueUnit[] $result = null;
				$result = getValueSeq(attrNames);
				out = $rh.createReply();
				NameValueUnitSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 33:
		{
			try
			{
				// destroy reads no arguments and sends an empty reply when it returns normally.
				destroy();
				out = $rh.createReply();
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 34:
		{
			try
			{
				InstanceElement compIeObj = InstanceElementHelper.read(in);
				T_LONGLONG $result = null;
				// compare takes one InstanceElement and its T_LONGLONG answer is written like the
				// result of getId.
				$result = compare(compIeObj);
				out = $rh.createReply();
				T_LONGLONGHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 35:
		{
			try
			{
				// Three arguments in order: the relation, the attribute sequence and the
				// relation-instance sequence; the returned instances are written as one sequence.
				ApplicationRelation applRel = ApplicationRelationHelper.read(in);
				NameValueSeqUnit[] attributes = NameValueSeqUnitSequenceHelper.read(in);
				ApplicationRelationInstanceElementSeq[] relatedInstances = ApplicationRelationInstanceElementSeqSequenceHelper.read(in);
				InstanceElement $result[] = null;
				$result = createRelatedInstances(applRel, attributes, relatedInstances);
				out = $rh.createReply();
				InstanceElementSequenceHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		case 36:
		{
			try
			{
				ODSFile $result = null;
				// Like the other upcasts, no arguments are read and the typed reference is written
				// with ODSFileHelper.
				$result = upcastODSFile();
				out = $rh.createReply();
				ODSFileHelper.write(out, $result);
			} catch (org.asam.ods.AoException ex)
			{
				out = $rh.createExceptionReply();
				AoExceptionHelper.write(out, ex);
			}
			break;
		}
		default:
			// Reached only if the table and the switch disagree, since every index in the table
			// has a case.
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		} // switch
		// out is never null here: every case either sets it through the handler or throws.
		return out;
	} // _invoke

	// Type-specific CORBA::Object operations
	private static String[] ids = { "IDL:org/asam/ods/SubMatrix:1.0",
			"IDL:org/asam/ods/InstanceElement:1.0" };

	/**
	 * poa and objectId are ignored, so every object served by this class reports the same two ids;
	 * the array is cloned so a caller changing the result cannot alter the shared static ids.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
	{
		return (String[]) ids.clone();
	}
}
