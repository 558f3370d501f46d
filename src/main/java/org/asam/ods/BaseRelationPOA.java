/*
 * Dispatches remote calls on a relation object to the abstract, argument-free getters that a
 * subclass implements. The ORB passes each request to _invoke along with an operation name. The
 * static table turns that name into a case number, and the matching getter is called. Its result
 * is written into a normal reply by the result type's helper, or, if the getter throws
 * AoException, into an exception reply. _all_interfaces reports the repository id, and the _this
 * overloads return a typed reference to this servant.
 */
package org.asam.ods;

import java.util.HashMap;

public abstract class BaseRelationPOA extends org.omg.PortableServer.Servant
 implements org.asam.ods.BaseRelationOperations, org.omg.CORBA.portable.InvokeHandler
{
  /**
   * Maps each operation name a client may send to a case number in _invoke. It is filled once in
   * the static block and only read after that, so a new operation needs both an entry here and a
   * case with the same number below.
   */
  private static java.util.Map<String, Integer> methods = new HashMap<String, Integer>();
  static
  {
    methods.put("getElem1", 0);
    methods.put("getElem2", 1);
    methods.put("getInverseRelationRange", 2);
    methods.put("getInverseRelationship", 3);
    methods.put("getRelationName", 4);
    methods.put("getRelationRange", 5);
    methods.put("getRelationship", 6);
    methods.put("getRelationType", 7);
    methods.put("getInverseRelationName", 8);
  }

  private static String [] ids = {"IDL:org/asam/ods/BaseRelation:1.0"};

  public org.omg.CORBA.portable.OutputStream _invoke (String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream _out = null;

    // An unknown name, such as a misspelled operation, yields null and is rejected with
    // BAD_OPERATION before any getter runs. For example, "getRelationType" maps to 7, and that
    // case writes a RelationType.
    Integer opKey = methods.get(opName);
    if (opKey == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (opKey)
    {
      case 0: // getElem1
      {
        try {
          org.asam.ods.BaseElement result = null;
          // The getters take no arguments, so nothing is read from _input. The reply stream is
          // created only after the getter returns, so an AoException leads to the exception reply
          // and never to a half-written normal reply. Other exceptions are not caught here and
          // leave _invoke.
          result = this.getElem1( );
          _out = handler.createReply();
          org.asam.ods.BaseElementHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          // Writing the exception with its helper lets the client receive it as the declared user
          // exception instead of a system error.
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 1: // getElem2
      {
        try {
          org.asam.ods.BaseElement result = null;
          result = this.getElem2( );
          _out = handler.createReply();
          org.asam.ods.BaseElementHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 2: // getInverseRelationRange
      {
        try {
          org.asam.ods.RelationRange result = null;
          result = this.getInverseRelationRange( );
          _out = handler.createReply();
          org.asam.ods.RelationRangeHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 3: // getInverseRelationship
      {
        try {
          org.asam.ods.Relationship result = null;
          result = this.getInverseRelationship( );
          _out = handler.createReply();
          org.asam.ods.RelationshipHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 4: // getRelationName
      {
        try {
          String result = null;
          result = this.getRelationName( );
          _out = handler.createReply();
          _out.write_string( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 5: // getRelationRange
      {
        try {
          org.asam.ods.RelationRange result = null;
          result = this.getRelationRange( );
          _out = handler.createReply();
          org.asam.ods.RelationRangeHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 6: // getRelationship
      {
        try {
          org.asam.ods.Relationship result = null;
          result = this.getRelationship( );
          _out = handler.createReply();
          org.asam.ods.RelationshipHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 7: // getRelationType
      {
        try {
          org.asam.ods.RelationType result = null;
          result = this.getRelationType( );
          _out = handler.createReply();
          org.asam.ods.RelationTypeHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 8: // getInverseRelationName
      {
        try {
          String result = null;
          result = this.getInverseRelationName( );
          _out = handler.createReply();
          _out.write_string( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      default:
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return _out;
  } // _invoke

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns a copy, so a caller that changes the array cannot alter the shared static one.
    return (String[])ids.clone ();
  }

  public org.asam.ods.BaseRelation _this()
  {
    // narrow checks that the servant's reference supports the relation interface and returns it
    // typed as BaseRelation.
    return org.asam.ods.BaseRelationHelper.narrow(super._this_object());
  } // _this

  public org.asam.ods.BaseRelation _this(org.omg.CORBA.ORB orb)
  {
    // Works like the overload above, but obtains the reference through the given ORB.
    return org.asam.ods.BaseRelationHelper.narrow(super._this_object(orb));
  } // _this
}
