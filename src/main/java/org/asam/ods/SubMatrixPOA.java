/*
 * A CORBA skeleton base for SubMatrix servants. The ORB hands each request to _invoke by operation
 * name. A static table turns that name into a case index. The matching case reads the arguments
 * from the request stream in IDL order, opens a normal reply, calls the abstract operation from
 * SubMatrixOperations that a subclass implements, and writes any result into the reply. If the
 * operation throws AoException, the reply is swapped for an exception reply that carries the
 * marshalled exception. _this turns the servant into a typed SubMatrix reference, and
 * _all_interfaces reports the repository ids the servant answers to.
 */
package org.asam.ods;

import java.util.HashMap;

import org.omg.CORBA.portable.ResponseHandler;

public abstract class SubMatrixPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, SubMatrixOperations
{

	/**
	 * Maps each operation name the ORB can deliver to the index of its case in _invoke. The table
	 * is static, so all SubMatrixPOA instances share it; it is filled once and then only read.
	 * Each index must match a case label in the switch. A new operation needs both an entry here
	 * and a case there, or it falls through with no reply.
	 */
	private static final HashMap<String, Integer> m_opsHash = new HashMap<String, Integer>();
	/**
	 * Runs once when the class loads, before any servant can receive a request, so _invoke never
	 * sees a partly filled table.
	 */
	static
	{
		// The indices 0 to 36 are each used once. A name entered twice would keep only its last
		// index. The order of entries is free, because lookups go by name.
		m_opsHash.put("setValue", 0);
		m_opsHash.put("getValueMatrixInMode", 1);
		m_opsHash.put("getValueMatrix", 2);
		m_opsHash.put("getApplicationElement", 3);
		m_opsHash.put("removeRelation", 4);
		m_opsHash.put("setRights", 5);
		m_opsHash.put("upcastSubMatrix", 6);
		m_opsHash.put("getValueByBaseName", 7);
		m_opsHash.put("upcastMeasurement", 8);
		m_opsHash.put("setValueSeq", 9);
		m_opsHash.put("renameInstanceAttribute", 10);
		m_opsHash.put("getRelatedInstances", 11);
		m_opsHash.put("createRelatedInstances", 12);
		m_opsHash.put("getName", 13);
		m_opsHash.put("getInitialRights", 14);
		m_opsHash.put("deepCopy", 15);
		m_opsHash.put("getColumns", 16);
		m_opsHash.put("addInstanceAttribute", 17);
		m_opsHash.put("getAsamPath", 18);
		m_opsHash.put("getRelatedInstancesByRelationship", 19);
		m_opsHash.put("destroy", 20);
		m_opsHash.put("getId", 21);
		m_opsHash.put("removeInstanceAttribute", 22);
		m_opsHash.put("getRights", 23);
		m_opsHash.put("listColumns", 24);
		m_opsHash.put("shallowCopy", 25);
		m_opsHash.put("listAttributes", 26);
		m_opsHash.put("getValueSeq", 27);
		m_opsHash.put("compare", 28);
		m_opsHash.put("getValueInUnit", 29);
		m_opsHash.put("createRelation", 30);
		m_opsHash.put("listRelatedInstancesByRelationship", 31);
		m_opsHash.put("listRelatedInstances", 32);
		m_opsHash.put("getValue", 33);
		m_opsHash.put("setInitialRights", 34);
		m_opsHash.put("upcastODSFile", 35);
		m_opsHash.put("setName", 36);
	}

	/**
	 * The most derived interface comes first, followed by the InstanceElement interface it
	 * extends. A client can then narrow a SubMatrix reference to either type. _all_interfaces
	 * hands out this same array without copying it.
	 */
	private String[] ids = {"IDL:org/asam/ods/SubMatrix:1.0", "IDL:org/asam/ods/InstanceElement:1.0"};

	/**
	 * Gets the generic object reference for this servant from the POA machinery, then narrows it
	 * with SubMatrixHelper so callers receive a typed SubMatrix stub rather than a plain
	 * org.omg.CORBA.Object.
	 */
	public SubMatrix _this()
	{
		org.omg.CORBA.Object __o = _this_object();
		SubMatrix __r = SubMatrixHelper.narrow(__o);
		return __r;
	}

	/**
	 * The same as the no-argument form, except that the reference is obtained through the ORB
	 * passed in.
	 */
	public SubMatrix _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb);
		SubMatrix __r = SubMatrixHelper.narrow(__o);
		return __r;
	}

	// Method for InvokeHandler Interface
	public org.omg.CORBA.portable.OutputStream _invoke(String method,
		org.omg.CORBA.portable.InputStream _input, ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		// Every case assigns this before its break, either as a normal reply or as an exception
		// reply. The method therefore returns whichever reply the chosen case produced.
		org.omg.CORBA.portable.OutputStream _out = null;
		// The operation name arrives exactly as the client sent it, so the lookup is
		// case-sensitive. For example, "getvalue" finds no entry, while "getValue" finds 33.
		Integer found = m_opsHash.get(method);
		// An unknown name raises BAD_OPERATION. That is a CORBA system exception, so the ORB
		// reports it to the client as a system exception and not as an AoException reply.
		if (null == found)
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");

		// The boxed index is unboxed here. found cannot be null at this point because of the check
		// above.
		switch (found)
		{
		// void setValue (in ::org::asam::ods::NameValueUnit value);
		case 0:
			// Every case follows the same pattern. The try covers reading the arguments, creating
			// the reply and calling the operation, so an AoException from the operation turns into
			// an exception reply. Other runtime exceptions are not caught here and pass up to the
			// ORB.
			try
			{
				org.asam.ods.NameValueUnit _arg_value;
				// Arguments must be read from _input in exactly the order the IDL signature lists
				// them, because the stream holds them back to back with no names.
				_arg_value = org.asam.ods.NameValueUnitHelper.read(_input);
				// The normal reply is opened before the operation runs. If the operation then
				// throws AoException, _out is replaced by the exception reply, so the unfinished
				// normal reply is never returned.
				_out = handler.createReply();
				// setValue returns nothing, so the reply carries no body beyond the reply header.
				setValue(_arg_value);
			}
			catch (org.asam.ods.AoException _exception)
			{
				// Replaces the normal reply opened earlier. The client then receives a user
				// exception instead of a result.
				_out = handler.createExceptionReply();
				// Marshals the exception into the reply through its helper so the client side can
				// read it back as an AoException.
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			// Without the break, control would fall into the next case and read arguments that
			// belong to another operation.
			break;

			// ::org::asam::ods::ValueMatrix
			// getValueMatrixInMode (in ::org::asam::ods::ValueMatrixMode
			// vmMode);
		case 1:
			try
			{
				org.asam.ods.ValueMatrixMode _arg_vmMode;
				// The requested mode is read first because the result depends on it.
				_arg_vmMode = org.asam.ods.ValueMatrixModeHelper.read(_input);
				_out = handler.createReply();
				// The operation's return value goes straight into the reply stream through the
				// helper for its IDL type.
				org.asam.ods.ValueMatrixHelper.write(_out,
					getValueMatrixInMode(_arg_vmMode));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::ValueMatrix
			// getValueMatrix ();
		case 2:
			try
			{
				// getValueMatrix takes no parameters, so nothing is read from _input before the
				// reply is opened.
				_out = handler.createReply();
				org.asam.ods.ValueMatrixHelper.write(_out, getValueMatrix());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::ApplicationElement getApplicationElement ();
		case 3:
			try
			{
				_out = handler.createReply();
				org.asam.ods.ApplicationElementHelper.write(_out,
					getApplicationElement());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void removeRelation (in ::org::asam::ods::ApplicationRelation
			// applRel, in
			// ::org::asam::ods::InstanceElement instElem_nm);
		case 4:
			try
			{
				org.asam.ods.ApplicationRelation _arg_applRel;
				org.asam.ods.InstanceElement _arg_instElem_nm;
				// applRel is read before instElem_nm, matching their order in the IDL signature.
				// Swapping these two reads would decode the wrong bytes.
				_arg_applRel = org.asam.ods.ApplicationRelationHelper.read(_input);
				_arg_instElem_nm = org.asam.ods.InstanceElementHelper.read(_input);
				_out = handler.createReply();
				removeRelation(_arg_applRel, _arg_instElem_nm);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void setRights (in ::org::asam::ods::InstanceElement usergroup,
			// in ::long
			// rights, in
			// ::org::asam::ods::RightsSet set);
		case 5:
			try
			{
				org.asam.ods.InstanceElement _arg_usergroup;
				int _arg_rights;
				org.asam.ods.RightsSet _arg_set;
				_arg_usergroup = org.asam.ods.InstanceElementHelper.read(_input);
				// An IDL long maps to a 32-bit Java int and is read directly from the stream
				// between the two structured arguments.
				_arg_rights = _input.read_long();
				// The rights set is the last parameter, so it is read last.
				_arg_set = org.asam.ods.RightsSetHelper.read(_input);
				_out = handler.createReply();
				setRights(_arg_usergroup, _arg_rights, _arg_set);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::SubMatrix upcastSubMatrix ();
		case 6:
			try
			{
				_out = handler.createReply();
				org.asam.ods.SubMatrixHelper.write(_out, upcastSubMatrix());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameValueUnit getValueByBaseName (in string
			// baseAttrName);
		case 7:
			try
			{
				String _arg_baseAttrName;
				// An IDL string is read directly from the stream with no helper.
				_arg_baseAttrName = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.NameValueUnitHelper.write(_out,
					getValueByBaseName(_arg_baseAttrName));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::Measurement upcastMeasurement ();
		case 8:
			try
			{
				_out = handler.createReply();
				org.asam.ods.MeasurementHelper.write(_out, upcastMeasurement());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void setValueSeq (in ::org::asam::ods::NameValueUnitSequence values);
		case 9:
			try
			{
				org.asam.ods.NameValueUnit[] _arg_values;
				// The sequence helper reads the element count and then that many NameValueUnit
				// entries into a Java array.
				_arg_values = org.asam.ods.NameValueUnitSequenceHelper.read(_input);
				_out = handler.createReply();
				setValueSeq(_arg_values);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void renameInstanceAttribute (in string oldName, in string
			// newName);
		case 10:
			try
			{
				String _arg_oldName;
				String _arg_newName;
				// oldName comes before newName in the signature, so the first string read is the
				// name being replaced.
				_arg_oldName = _input.read_string();
				_arg_newName = _input.read_string();
				_out = handler.createReply();
				renameInstanceAttribute(_arg_oldName, _arg_newName);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::InstanceElementIterator getRelatedInstances (in
			// ::org::asam::ods::ApplicationRelation applRel, in string
			// iePattern);
		case 11:
			try
			{
				org.asam.ods.ApplicationRelation _arg_applRel;
				String _arg_iePattern;
				_arg_applRel = org.asam.ods.ApplicationRelationHelper.read(_input);
				// The pattern string follows the relation in the stream.
				_arg_iePattern = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.InstanceElementIteratorHelper.write(_out,
					getRelatedInstances(_arg_applRel, _arg_iePattern));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::InstanceElementSequence createRelatedInstances (in
			// ::org::asam::ods::ApplicationRelation applRel, in
			// ::org::asam::ods::NameValueSeqUnitSequence attributes, in
			// ::org::asam::ods::ApplicationRelationInstanceElementSeqSequence
			// relatedInstances);
		case 12:
			try
			{
				org.asam.ods.ApplicationRelation _arg_applRel;
				org.asam.ods.NameValueSeqUnit[] _arg_attributes;
				org.asam.ods.ApplicationRelationInstanceElementSeq[] _arg_relatedInstances;
				// The three arguments are read in IDL order: the relation, the attribute value
				// sequences, and then the related-instance sequences.
				_arg_applRel = org.asam.ods.ApplicationRelationHelper.read(_input);
				_arg_attributes = org.asam.ods.NameValueSeqUnitSequenceHelper.read(_input);
				_arg_relatedInstances = org.asam.ods.ApplicationRelationInstanceElementSeqSequenceHelper.read(_input);
				_out = handler.createReply();
				org.asam.ods.InstanceElementSequenceHelper.write(_out,
					createRelatedInstances(_arg_applRel, _arg_attributes,
						_arg_relatedInstances));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// string getName ();
		case 13:
			try
			{
				_out = handler.createReply();
				// A string result is written with write_string directly, because strings need no
				// helper.
				String _ret = getName();
				_out.write_string(_ret);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::InitialRightSequence getInitialRights ();
		case 14:
			try
			{
				_out = handler.createReply();
				org.asam.ods.InitialRightSequenceHelper.write(_out,
					getInitialRights());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::InstanceElement deepCopy (in string newName, in
			// string newVersion);
		case 15:
			try
			{
				String _arg_newName;
				String _arg_newVersion;
				_arg_newName = _input.read_string();
				_arg_newVersion = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.InstanceElementHelper.write(_out,
					deepCopy(_arg_newName, _arg_newVersion));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::ColumnSequence getColumns (in string
			// colPattern);
		case 16:
			try
			{
				String _arg_colPattern;
				_arg_colPattern = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.ColumnSequenceHelper.write(_out,
					getColumns(_arg_colPattern));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void addInstanceAttribute (in ::org::asam::ods::NameValueUnit
			// instAttr);
		case 17:
			try
			{
				org.asam.ods.NameValueUnit _arg_instAttr;
				_arg_instAttr = org.asam.ods.NameValueUnitHelper.read(_input);
				_out = handler.createReply();
				addInstanceAttribute(_arg_instAttr);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// string getAsamPath ();
		case 18:
			try
			{
				_out = handler.createReply();
				// Same shape as getName: a plain string result.
				String _ret = getAsamPath();
				_out.write_string(_ret);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::InstanceElementIterator
			// getRelatedInstancesByRelationship (in
			// ::org::asam::ods::Relationship ieRelationship, in string
			// iePattern);
		case 19:
			try
			{
				org.asam.ods.Relationship _arg_ieRelationship;
				String _arg_iePattern;
				// The relationship enum is read before the pattern string, matching the signature.
				_arg_ieRelationship = org.asam.ods.RelationshipHelper.read(_input);
				_arg_iePattern = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.InstanceElementIteratorHelper.write(_out,
					getRelatedInstancesByRelationship(_arg_ieRelationship,
						_arg_iePattern));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void destroy ();
		case 20:
			try
			{
				// The reply is opened before destroy runs, so a normal empty reply is still
				// returned after the object has been destroyed, unless destroy throws AoException.
				_out = handler.createReply();
				destroy();
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::T_LONGLONG getId ();
		case 21:
			try
			{
				_out = handler.createReply();
				// The id is written through the T_LONGLONG helper because the IDL type is
				// T_LONGLONG and not a plain Java long.
				org.asam.ods.T_LONGLONGHelper.write(_out, getId());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void removeInstanceAttribute (in string attrName);
		case 22:
			try
			{
				String _arg_attrName;
				// A single string names the attribute to remove.
				_arg_attrName = _input.read_string();
				_out = handler.createReply();
				removeInstanceAttribute(_arg_attrName);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::ACLSequence getRights ();
		case 23:
			try
			{
				_out = handler.createReply();
				org.asam.ods.ACLSequenceHelper.write(_out, getRights());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameSequence listColumns (in string colPattern);
		case 24:
			try
			{
				String _arg_colPattern;
				_arg_colPattern = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.NameSequenceHelper.write(_out,
					listColumns(_arg_colPattern));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::InstanceElement shallowCopy (in string newName,
			// in string newVersion);
		case 25:
			try
			{
				String _arg_newName;
				String _arg_newVersion;
				_arg_newName = _input.read_string();
				_arg_newVersion = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.InstanceElementHelper.write(_out,
					shallowCopy(_arg_newName, _arg_newVersion));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameSequence listAttributes (in string
			// iaPattern,
			// in ::org::asam::ods::AttrType aType);
		case 26:
			try
			{
				String _arg_iaPattern;
				org.asam.ods.AttrType _arg_aType;
				_arg_iaPattern = _input.read_string();
				// The attribute-type enum follows the pattern string and is read through its
				// helper.
				_arg_aType = org.asam.ods.AttrTypeHelper.read(_input);
				_out = handler.createReply();
				org.asam.ods.NameSequenceHelper.write(_out,
					listAttributes(_arg_iaPattern, _arg_aType));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameValueUnitSequence getValueSeq (in
			// ::org::asam::ods::NameSequence attrNames);
		case 27:
			try
			{
				String[] _arg_attrNames;
				// The names arrive as one sequence and are read into a String array.
				_arg_attrNames = org.asam.ods.NameSequenceHelper.read(_input);
				_out = handler.createReply();
				org.asam.ods.NameValueUnitSequenceHelper.write(_out,
					getValueSeq(_arg_attrNames));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::T_LONGLONG compare (in
			// ::org::asam::ods::InstanceElement compIeObj);
		case 28:
			try
			{
				org.asam.ods.InstanceElement _arg_compIeObj;
				_arg_compIeObj = org.asam.ods.InstanceElementHelper.read(_input);
				_out = handler.createReply();
				// The comparison result is written as a T_LONGLONG, the same way getId writes its
				// result.
				org.asam.ods.T_LONGLONGHelper.write(_out, compare(_arg_compIeObj));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameValueUnit getValueInUnit (in
			// ::org::asam::ods::NameUnit attr);
		case 29:
			try
			{
				org.asam.ods.NameUnit _arg_attr;
				// The requested attribute and unit arrive together as one NameUnit structure.
				_arg_attr = org.asam.ods.NameUnitHelper.read(_input);
				_out = handler.createReply();
				org.asam.ods.NameValueUnitHelper.write(_out, getValueInUnit(_arg_attr));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void createRelation (in ::org::asam::ods::ApplicationRelation
			// relation,
			// in ::org::asam::ods::InstanceElement instElem);
		case 30:
			try
			{
				org.asam.ods.ApplicationRelation _arg_relation;
				org.asam.ods.InstanceElement _arg_instElem;
				_arg_relation = org.asam.ods.ApplicationRelationHelper.read(_input);
				// The relation comes first, then the instance to link, in signature order.
				_arg_instElem = org.asam.ods.InstanceElementHelper.read(_input);
				_out = handler.createReply();
				createRelation(_arg_relation, _arg_instElem);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameIterator
			// listRelatedInstancesByRelationship (in
			// ::org::asam::ods::Relationship ieRelationship, in string
			// iePattern);
		case 31:
			try
			{
				org.asam.ods.Relationship _arg_ieRelationship;
				String _arg_iePattern;
				// The relationship is read before the pattern, as in
				// getRelatedInstancesByRelationship.
				_arg_ieRelationship = org.asam.ods.RelationshipHelper.read(_input);
				_arg_iePattern = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.NameIteratorHelper.write(_out,
					listRelatedInstancesByRelationship(_arg_ieRelationship,
						_arg_iePattern));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameIterator listRelatedInstances (in
			// ::org::asam::ods::ApplicationRelation ieRelation, in string
			// iePattern);
		case 32:
			try
			{
				org.asam.ods.ApplicationRelation _arg_ieRelation;
				String _arg_iePattern;
				// The relation is read, and then the pattern string that filters the names
				// returned.
				_arg_ieRelation = org.asam.ods.ApplicationRelationHelper.read(_input);
				_arg_iePattern = _input.read_string();
				_out = handler.createReply();
				org.asam.ods.NameIteratorHelper.write(_out,
					listRelatedInstances(_arg_ieRelation, _arg_iePattern));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::NameValueUnit getValue (in string attrName);
		case 33:
			try
			{
				String _arg_attrName;
				_arg_attrName = _input.read_string();
				_out = handler.createReply();
				// The value found for the attribute name is written back as a NameValueUnit.
				org.asam.ods.NameValueUnitHelper.write(_out, getValue(_arg_attrName));
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void setInitialRights (in ::org::asam::ods::InstanceElement
			// usergroup,
			// in ::long rights, in ::org::asam::ods::T_LONGLONG refAid, in
			// ::org::asam::ods::RightsSet set);
		case 34:
			try
			{
				org.asam.ods.InstanceElement _arg_usergroup;
				int _arg_rights;
				org.asam.ods.T_LONGLONG _arg_refAid;
				org.asam.ods.RightsSet _arg_set;
				_arg_usergroup = org.asam.ods.InstanceElementHelper.read(_input);
				_arg_rights = _input.read_long();
				// refAid sits between rights and the rights set in the signature, so it is read
				// third. This case reads four arguments, compared with three for setRights.
				_arg_refAid = org.asam.ods.T_LONGLONGHelper.read(_input);
				_arg_set = org.asam.ods.RightsSetHelper.read(_input);
				_out = handler.createReply();
				setInitialRights(_arg_usergroup, _arg_rights, _arg_refAid,
					_arg_set);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// ::org::asam::ods::ODSFile upcastODSFile ();
		case 35:
			try
			{
				_out = handler.createReply();
				// The upcast result is written as an ODSFile reference.
				org.asam.ods.ODSFileHelper.write(_out, upcastODSFile());
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

			// void setName (in string iaName);
		case 36:
			try
			{
				String _arg_iaName;
				_arg_iaName = _input.read_string();
				_out = handler.createReply();
				// The new name is the only argument, and the operation returns nothing.
				setName(_arg_iaName);
			}
			catch (org.asam.ods.AoException _exception)
			{
				_out = handler.createExceptionReply();
				org.asam.ods.AoExceptionHelper.write(_out, _exception);
			}
			break;

		}

		// Hands the finished reply, whether normal or exception, back to the ORB, which sends it
		// to the client.
		return _out;
	} // _invoke

	// Methods to support inheritance
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// The POA uses these ids to check which interfaces the servant supports. The same array is
		// returned whatever poa and obj_id are passed in.
		return ids;
	}

} // class SubMatrixPOA
