/*
 * Tie servant that lets a class implementing only SubMatrixOperations serve SubMatrix requests
 * without extending the skeleton. The inherited _invoke unmarshals each request and calls one of
 * the operation methods here. Each of those passes the same arguments to the held delegate and
 * returns its result unchanged. An AoException from the delegate goes straight back to _invoke,
 * which turns it into an exception reply. The delegate can be replaced while running, and an
 * optional POA overrides the default one.
 */
package org.asam.ods;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class SubMatrixPOATie extends SubMatrixPOA {
  /**
   * Target of every forwarded call, set by either constructor or by the setter. It is read again
   * on each call, so a replacement takes effect from the next call on.
   */
  private SubMatrixOperations _delegate;

  /**
   * Left null by the one-argument constructor, in which case _default_POA falls back to the choice
   * made by the superclass.
   */
  private POA _poa;

  /**
   * No POA is stored, so _default_POA uses the superclass default.
   */
  public SubMatrixPOATie(SubMatrixOperations delegate) {
    _delegate = delegate;
  }

  /**
   * Stores a POA that _default_POA returns instead of the superclass default.
   */
  public SubMatrixPOATie(SubMatrixOperations delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }

  /**
   * Has the same body as the superclass form, so the reference comes from _this_object for this
   * tie object, not from the delegate.
   */
  public SubMatrix _this() {
    return SubMatrixHelper.narrow(_this_object());
  }

  public SubMatrix _this(ORB orb) {
    return SubMatrixHelper.narrow(_this_object(orb));
  }

  /**
   * Returns the object that currently receives the forwarded calls.
   */
  public SubMatrixOperations _delegate() {
    return _delegate;
  }

  /**
   * Later forwarded calls go to the new delegate. Passing null makes each later forwarded call
   * throw NullPointerException, which _invoke does not catch.
   */
  public void _delegate(SubMatrixOperations delegate) {
    _delegate = delegate;
  }

  /**
   * A POA given to the two-argument constructor takes priority; otherwise the Servant default is
   * returned.
   */
  public POA _default_POA() {
    if (_poa != null) {
      return _poa;
    } else {
      return super._default_POA();
    }
  }

  /**
   * Forwards with no checks or conversion. Because the result is void, the skeleton sends an empty
   * reply.
   */
  public void setValue(NameValueUnit value) throws AoException {
    _delegate.setValue(value);
  }

  public ValueMatrix getValueMatrixInMode(ValueMatrixMode vmMode) throws AoException {
    return _delegate.getValueMatrixInMode(vmMode);
  }

  public ValueMatrix getValueMatrix() throws AoException {
    return _delegate.getValueMatrix();
  }

  public ApplicationElement getApplicationElement() throws AoException {
    return _delegate.getApplicationElement();
  }

  public void removeRelation(ApplicationRelation applRel, InstanceElement instElem_nm) throws AoException {
    _delegate.removeRelation(applRel, instElem_nm);
  }

  public void setRights(InstanceElement usergroup, int rights, RightsSet set) throws AoException {
    _delegate.setRights(usergroup, rights, set);
  }

  public SubMatrix upcastSubMatrix() throws AoException {
    return _delegate.upcastSubMatrix();
  }

  public NameValueUnit getValueByBaseName(String baseAttrName) throws AoException {
    return _delegate.getValueByBaseName(baseAttrName);
  }

  public Measurement upcastMeasurement() throws AoException {
    return _delegate.upcastMeasurement();
  }

  public void setValueSeq(NameValueUnit[] values) throws AoException {
    _delegate.setValueSeq(values);
  }

  public void renameInstanceAttribute(String oldName, String newName) throws AoException {
    _delegate.renameInstanceAttribute(oldName, newName);
  }

  public InstanceElementIterator getRelatedInstances(ApplicationRelation applRel, String iePattern) throws AoException {
    return _delegate.getRelatedInstances(applRel, iePattern);
  }

  /**
   * Passes all three arrays through exactly as _invoke unmarshalled them, and returns the
   * delegate's array unchanged.
   */
  public InstanceElement[] createRelatedInstances(ApplicationRelation applRel, 
                                                  NameValueSeqUnit[] attributes, 
                                                  ApplicationRelationInstanceElementSeq[] relatedInstances) throws AoException {
    return _delegate.createRelatedInstances(applRel, attributes, relatedInstances);
  }

  public String getName() throws AoException {
    return _delegate.getName();
  }

  public InitialRight[] getInitialRights() throws AoException {
    return _delegate.getInitialRights();
  }

  public InstanceElement deepCopy(String newName, String newVersion) throws AoException {
    return _delegate.deepCopy(newName, newVersion);
  }

  public Column[] getColumns(String colPattern) throws AoException {
    return _delegate.getColumns(colPattern);
  }

  public void addInstanceAttribute(NameValueUnit instAttr) throws AoException {
    _delegate.addInstanceAttribute(instAttr);
  }

  public String getAsamPath() throws AoException {
    return _delegate.getAsamPath();
  }

  public InstanceElementIterator getRelatedInstancesByRelationship(Relationship ieRelationship, String iePattern) throws AoException {
    return _delegate.getRelatedInstancesByRelationship(ieRelationship, iePattern);
  }

  /**
   * Forwarded like any other call; this class neither clears the delegate nor deactivates itself
   * afterwards.
   */
  public void destroy() throws AoException {
    _delegate.destroy();
  }

  public T_LONGLONG getId() throws AoException {
    return _delegate.getId();
  }

  public void removeInstanceAttribute(String attrName) throws AoException {
    _delegate.removeInstanceAttribute(attrName);
  }

  public ACL[] getRights() throws AoException {
    return _delegate.getRights();
  }

  public String[] listColumns(String colPattern) throws AoException {
    return _delegate.listColumns(colPattern);
  }

  public InstanceElement shallowCopy(String newName, String newVersion) throws AoException {
    return _delegate.shallowCopy(newName, newVersion);
  }

  public String[] listAttributes(String iaPattern, AttrType aType) throws AoException {
    return _delegate.listAttributes(iaPattern, aType);
  }

  public NameValueUnit[] getValueSeq(String[] attrNames) throws AoException {
    return _delegate.getValueSeq(attrNames);
  }

  public T_LONGLONG compare(InstanceElement compIeObj) throws AoException {
    return _delegate.compare(compIeObj);
  }

  public NameValueUnit getValueInUnit(NameUnit attr) throws AoException {
    return _delegate.getValueInUnit(attr);
  }

  public void createRelation(ApplicationRelation relation, InstanceElement instElem) throws AoException {
    _delegate.createRelation(relation, instElem);
  }

  public NameIterator listRelatedInstancesByRelationship(Relationship ieRelationship, String iePattern) throws AoException {
    return _delegate.listRelatedInstancesByRelationship(ieRelationship, iePattern);
  }

  public NameIterator listRelatedInstances(ApplicationRelation ieRelation, String iePattern) throws AoException {
    return _delegate.listRelatedInstances(ieRelation, iePattern);
  }

  public NameValueUnit getValue(String attrName) throws AoException {
    return _delegate.getValue(attrName);
  }

  public void setInitialRights(InstanceElement usergroup, int rights, T_LONGLONG refAid, RightsSet set) throws AoException {
    _delegate.setInitialRights(usergroup, rights, refAid, set);
  }

  public ODSFile upcastODSFile() throws AoException {
    return _delegate.upcastODSFile();
  }

  /**
   * Last forwarding method; any AoException from the delegate reaches _invoke unchanged.
   */
  public void setName(String iaName) throws AoException {
    _delegate.setName(iaName);
  }
}
