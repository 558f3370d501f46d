/*
 * Dispatches remote queries on a structure object to abstract methods a subclass implements.
 * _invoke looks up the operation name in the static table. It then reads the call's arguments from
 * the request stream, in the order the client marshalled them, and calls the matching method. The
 * result is written into a normal reply by the result type's helper, or an AoException is written
 * into an exception reply. Most operations take an argument: a type name, a pattern, or a pair of
 * elements.
 */
package org.asam.ods;

import java.util.HashMap;

public abstract class BaseStructurePOA extends org.omg.PortableServer.Servant
 implements org.asam.ods.BaseStructureOperations, org.omg.CORBA.portable.InvokeHandler
{
  /**
   * Maps each operation name to its case number. A new operation needs an entry here and a case
   * with the same number in _invoke.
   */
  private static java.util.Map<String, Integer> methods = new HashMap<String, Integer>();
  static
  {
    methods.put("getElementByType", 0);
    methods.put("getElements", 1);
    methods.put("getRelation", 2);
    methods.put("getTopLevelElements", 3);
    methods.put("getVersion", 4);
    methods.put("listElements", 5);
    methods.put("listTopLevelElements", 6);
    methods.put("getRelations", 7);
  }

  private static String [] ids = {"IDL:org/asam/ods/BaseStructure:1.0"};

  public org.omg.CORBA.portable.OutputStream _invoke (String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream _out = null;

    // A name missing from the table becomes BAD_OPERATION, and no argument is read. For example,
    // "listElements" maps to 5, which reads one pattern and replies with a list of names.
    Integer opKey = methods.get(opName);
    if (opKey == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (opKey)
    {
      case 0: // getElementByType
      {
        try {
          // Arguments are read before the call and before any reply exists. Only AoException is
          // turned into a reply; any other exception, from reading or from the call, leaves
          // _invoke.
          String beType = org.asam.ods.BaseTypeHelper.read( _input );
          org.asam.ods.BaseElement result = null;
          result = this.getElementByType( beType );
          _out = handler.createReply();
          org.asam.ods.BaseElementHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 1: // getElements
      {
        try {
          String bePattern = org.asam.ods.PatternHelper.read( _input );
          org.asam.ods.BaseElement[] result = null;
          result = this.getElements( bePattern );
          _out = handler.createReply();
          // The array is written as a sequence, its length first and then each element, by the
          // sequence helper.
          org.asam.ods.BaseElementSequenceHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 2: // getRelation
      {
        try {
          // elem1 must be read before elem2 because the stream holds the arguments in the client's
          // order. Swapping these two reads would pass the elements to getRelation the wrong way
          // round.
          org.asam.ods.BaseElement elem1 = org.asam.ods.BaseElementHelper.read( _input );
          org.asam.ods.BaseElement elem2 = org.asam.ods.BaseElementHelper.read( _input );
          org.asam.ods.BaseRelation result = null;
          result = this.getRelation( elem1, elem2 );
          _out = handler.createReply();
          org.asam.ods.BaseRelationHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 3: // getTopLevelElements
      {
        try {
          String bePattern = org.asam.ods.PatternHelper.read( _input );
          org.asam.ods.BaseElement[] result = null;
          result = this.getTopLevelElements( bePattern );
          _out = handler.createReply();
          org.asam.ods.BaseElementSequenceHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 4: // getVersion
      {
        try {
          String result = null;
          result = this.getVersion( );
          _out = handler.createReply();
          _out.write_string( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 5: // listElements
      {
        try {
          String bePattern = org.asam.ods.PatternHelper.read( _input );
          String[] result = null;
          result = this.listElements( bePattern );
          _out = handler.createReply();
          // Unlike getElements, which replies with element references, this case replies with type
          // names written by the base type sequence helper.
          org.asam.ods.BaseTypeSequenceHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 6: // listTopLevelElements
      {
        try {
          String bePattern = org.asam.ods.PatternHelper.read( _input );
          String[] result = null;
          result = this.listTopLevelElements( bePattern );
          _out = handler.createReply();
          org.asam.ods.BaseTypeSequenceHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 7: // getRelations
      {
        try {
          org.asam.ods.BaseElement elem1 = org.asam.ods.BaseElementHelper.read( _input );
          org.asam.ods.BaseElement elem2 = org.asam.ods.BaseElementHelper.read( _input );
          org.asam.ods.BaseRelation[] result = null;
          // This uses the same argument order as getRelation at case 2, but the reply carries an
          // array of relations instead of a single one.
          result = this.getRelations( elem1, elem2 );
          _out = handler.createReply();
          org.asam.ods.BaseRelationSequenceHelper.write( _out, result );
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
    // Returns a copy, so the shared static array cannot be changed through the result.
    return (String[])ids.clone ();
  }

  public org.asam.ods.BaseStructure _this()
  {
    // narrow checks the servant's reference and returns it typed as BaseStructure.
    return org.asam.ods.BaseStructureHelper.narrow(super._this_object());
  } // _this

  public org.asam.ods.BaseStructure _this(org.omg.CORBA.ORB orb)
  {
    return org.asam.ods.BaseStructureHelper.narrow(super._this_object(orb));
  } // _this
}
