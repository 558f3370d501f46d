/*
 * Serves SubMatrix calls by forwarding every operation unchanged to a held SubMatrixOperations
 * object, so the implementation does not have to extend the skeleton class itself. Each operation
 * override below makes one call on _delegate with the same arguments in the same order, and hands
 * back its result or lets its AoException propagate as is. The delegate can be replaced at any
 * time through the setter, and that change affects every later call. An optional POA, fixed at
 * construction, overrides the inherited default POA that _default_POA reports.
 */
package org.asam.ods;

import org.omg.PortableServer.POA;

public class SubMatrixPOATie extends SubMatrixPOA
{

	// instance variable

	private SubMatrixOperations _delegate;
	/**
	 * POA that _default_POA reports when it is set. It stays null when the one-argument
	 * constructor is used, and then _default_POA falls back to the superclass choice.
	 */
	private POA _poa;

	// Constructors
	public SubMatrixPOATie(SubMatrixOperations delegate)
	{
		// No POA is recorded here, so _poa keeps its null default and the inherited default POA
		// applies.
		this._delegate = delegate;
	}

	/**
	 * Binds the tie to a given POA. Passing null gives the same result as the one-argument
	 * constructor, because _default_POA checks for null before using the field.
	 */
	public SubMatrixPOATie(SubMatrixOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}

	public SubMatrix _this()
	{
		// Gets this servant's object reference from the inherited servant support, then narrows it
		// with SubMatrixHelper so that callers receive the typed SubMatrix interface instead of a
		// bare CORBA Object.
		org.omg.CORBA.Object __o = _this_object();
		SubMatrix __r = SubMatrixHelper.narrow(__o);
		return __r;
	}

	public SubMatrix _this(org.omg.CORBA.ORB orb)
	{
		// Same steps as _this(), except the given ORB is passed to _this_object so the reference
		// is produced in that ORB's context.
		org.omg.CORBA.Object __o = _this_object(orb);
		SubMatrix __r = SubMatrixHelper.narrow(__o);
		return __r;
	}

	public SubMatrixOperations _delegate()
	{
		// Returns the current implementation object. It is null only if null was passed to a
		// constructor or to the setter.
		return this._delegate;
	}

	public void _delegate(SubMatrixOperations delegate)
	{
		// Replaces the object that every later forwarded call reaches. If it is set to null, each
		// later operation throws NullPointerException when it dereferences _delegate.
		this._delegate = delegate;
	}

	public POA _default_POA()
	{
		// A POA supplied at construction takes precedence. Otherwise the skeleton's inherited
		// default POA is used.
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}

	// implement operations defined in IDL
	public void setValue(org.asam.ods.NameValueUnit value) throws org.asam.ods.AoException
	{
		// This and every operation below is a single forwarding call. The tie adds no checks,
		// conversion or locking, so argument validation and thread safety depend entirely on the
		// delegate.
		_delegate.setValue(value);
	}

	public org.asam.ods.ValueMatrix getValueMatrixInMode(
		org.asam.ods.ValueMatrixMode vmMode) throws org.asam.ods.AoException
	{
		return _delegate.getValueMatrixInMode(vmMode);
	}

	public org.asam.ods.ValueMatrix getValueMatrix() throws org.asam.ods.AoException
	{
		return _delegate.getValueMatrix();
	}

	public org.asam.ods.ApplicationElement getApplicationElement() throws org.asam.ods.AoException
	{
		return _delegate.getApplicationElement();
	}

	public void removeRelation(org.asam.ods.ApplicationRelation applRel,
		org.asam.ods.InstanceElement instElem_nm) throws org.asam.ods.AoException
	{
		_delegate.removeRelation(applRel, instElem_nm);
	}

	public void setRights(org.asam.ods.InstanceElement usergroup, int rights,
		org.asam.ods.RightsSet set) throws org.asam.ods.AoException
	{
		_delegate.setRights(usergroup, rights, set);
	}

	/**
	 * The upcast operations are delegated too, so the delegate alone decides whether this instance
	 * can be viewed as a SubMatrix, Measurement or ODSFile.
	 */
	public org.asam.ods.SubMatrix upcastSubMatrix() throws org.asam.ods.AoException
	{
		return _delegate.upcastSubMatrix();
	}

	public org.asam.ods.NameValueUnit getValueByBaseName(String baseAttrName)
		throws org.asam.ods.AoException
	{
		return _delegate.getValueByBaseName(baseAttrName);
	}

	public org.asam.ods.Measurement upcastMeasurement() throws org.asam.ods.AoException
	{
		return _delegate.upcastMeasurement();
	}

	public void setValueSeq(org.asam.ods.NameValueUnit[] values) throws org.asam.ods.AoException
	{
		_delegate.setValueSeq(values);
	}

	public void renameInstanceAttribute(String oldName, String newName) throws org.asam.ods.AoException
	{
		_delegate.renameInstanceAttribute(oldName, newName);
	}

	public org.asam.ods.InstanceElementIterator getRelatedInstances(
		org.asam.ods.ApplicationRelation applRel, String iePattern) throws org.asam.ods.AoException
	{
		return _delegate.getRelatedInstances(applRel, iePattern);
	}

	public org.asam.ods.InstanceElement[] createRelatedInstances(
		org.asam.ods.ApplicationRelation applRel,
		org.asam.ods.NameValueSeqUnit[] attributes,
		org.asam.ods.ApplicationRelationInstanceElementSeq[] relatedInstances)
		throws org.asam.ods.AoException
	{
		return _delegate.createRelatedInstances(applRel, attributes, relatedInstances);
	}

	public String getName() throws org.asam.ods.AoException
	{
		return _delegate.getName();
	}

	public org.asam.ods.InitialRight[] getInitialRights() throws org.asam.ods.AoException
	{
		return _delegate.getInitialRights();
	}

	public org.asam.ods.InstanceElement deepCopy(String newName, String newVersion)
		throws org.asam.ods.AoException
	{
		return _delegate.deepCopy(newName, newVersion);
	}

	public org.asam.ods.Column[] getColumns(String colPattern) throws org.asam.ods.AoException
	{
		return _delegate.getColumns(colPattern);
	}

	public void addInstanceAttribute(org.asam.ods.NameValueUnit instAttr)
		throws org.asam.ods.AoException
	{
		_delegate.addInstanceAttribute(instAttr);
	}

	public String getAsamPath() throws org.asam.ods.AoException
	{
		return _delegate.getAsamPath();
	}

	public org.asam.ods.InstanceElementIterator getRelatedInstancesByRelationship(
		org.asam.ods.Relationship ieRelationship, String iePattern) throws org.asam.ods.AoException
	{
		return _delegate.getRelatedInstancesByRelationship(ieRelationship, iePattern);
	}

	/**
	 * destroy only reaches the delegate. The tie does not deactivate itself from any POA at this
	 * point.
	 */
	public void destroy() throws org.asam.ods.AoException
	{
		_delegate.destroy();
	}

	public org.asam.ods.T_LONGLONG getId() throws org.asam.ods.AoException
	{
		return _delegate.getId();
	}

	public void removeInstanceAttribute(String attrName) throws org.asam.ods.AoException
	{
		_delegate.removeInstanceAttribute(attrName);
	}

	public org.asam.ods.ACL[] getRights() throws org.asam.ods.AoException
	{
		return _delegate.getRights();
	}

	public String[] listColumns(String colPattern) throws org.asam.ods.AoException
	{
		return _delegate.listColumns(colPattern);
	}

	public org.asam.ods.InstanceElement shallowCopy(String newName, String newVersion)
		throws org.asam.ods.AoException
	{
		return _delegate.shallowCopy(newName, newVersion);
	}

	public String[] listAttributes(String iaPattern, org.asam.ods.AttrType aType)
		throws org.asam.ods.AoException
	{
		return _delegate.listAttributes(iaPattern, aType);
	}

	public org.asam.ods.NameValueUnit[] getValueSeq(String[] attrNames) throws org.asam.ods.AoException
	{
		return _delegate.getValueSeq(attrNames);
	}

	public org.asam.ods.T_LONGLONG compare(org.asam.ods.InstanceElement compIeObj)
		throws org.asam.ods.AoException
	{
		return _delegate.compare(compIeObj);
	}

	public org.asam.ods.NameValueUnit getValueInUnit(org.asam.ods.NameUnit attr)
		throws org.asam.ods.AoException
	{
		return _delegate.getValueInUnit(attr);
	}

	public void createRelation(org.asam.ods.ApplicationRelation relation,
		org.asam.ods.InstanceElement instElem) throws org.asam.ods.AoException
	{
		_delegate.createRelation(relation, instElem);
	}

	public org.asam.ods.NameIterator listRelatedInstancesByRelationship(
		org.asam.ods.Relationship ieRelationship, String iePattern) throws org.asam.ods.AoException
	{
		return _delegate.listRelatedInstancesByRelationship(ieRelationship, iePattern);
	}

	public org.asam.ods.NameIterator listRelatedInstances(
		org.asam.ods.ApplicationRelation ieRelation, String iePattern) throws org.asam.ods.AoException
	{
		return _delegate.listRelatedInstances(ieRelation, iePattern);
	}

	public org.asam.ods.NameValueUnit getValue(String attrName) throws org.asam.ods.AoException
	{
		return _delegate.getValue(attrName);
	}

	public void setInitialRights(org.asam.ods.InstanceElement usergroup, int rights,
		org.asam.ods.T_LONGLONG refAid, org.asam.ods.RightsSet set) throws org.asam.ods.AoException
	{
		_delegate.setInitialRights(usergroup, rights, refAid, set);
	}

	public org.asam.ods.ODSFile upcastODSFile() throws org.asam.ods.AoException
	{
		return _delegate.upcastODSFile();
	}

	public void setName(String iaName) throws org.asam.ods.AoException
	{
		_delegate.setName(iaName);
	}

}
