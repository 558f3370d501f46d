/*
 * Dispatches remote calls on a column object to the abstract getters, setters and destroy method
 * that a subclass implements. _invoke turns the operation name into a case number through the
 * static table. A setter case reads its one argument with a typedef helper, while a getter case
 * reads nothing. The method is then called and the reply is built. A getter's value is written
 * after the reply is created, and a setter's reply has no body. An AoException from any call
 * becomes an exception reply instead.
 */
package org.asam.ods;

import java.util.HashMap;

public abstract class ColumnPOA extends org.omg.PortableServer.Servant
 implements org.asam.ods.ColumnOperations, org.omg.CORBA.portable.InvokeHandler
{
  /**
   * Holds seventeen operations numbered 0 to 16. The numbers carry no meaning beyond matching the
   * case labels in _invoke, so an added entry needs its own unused number and a case with that
   * number.
   */
  private static java.util.Map<String, Integer> methods = new HashMap<String, Integer>();
  static
  {
    methods.put("getFormula", 0);
    methods.put("getName", 1);
    methods.put("getSourceMQ", 2);
    methods.put("getUnit", 3);
    methods.put("setFormula", 4);
    methods.put("setUnit", 5);
    methods.put("isIndependent", 6);
    methods.put("isScaling", 7);
    methods.put("setIndependent", 8);
    methods.put("setScaling", 9);
    methods.put("getDataType", 10);
    methods.put("destroy", 11);
    methods.put("getSequenceRepresentation", 12);
    methods.put("setSequenceRepresentation", 13);
    methods.put("getGenerationParameters", 14);
    methods.put("setGenerationParameters", 15);
    methods.put("getRawDataType", 16);
  }

  private static String [] ids = {"IDL:org/asam/ods/Column:1.0"};

  public org.omg.CORBA.portable.OutputStream _invoke (String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream _out = null;

    // An unlisted name is rejected with BAD_OPERATION before anything is read or called. For
    // example, "setUnit" maps to 5, which reads one string and calls setUnit.
    Integer opKey = methods.get(opName);
    if (opKey == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (opKey)
    {
      case 0: // getFormula
      {
        try {
          String result = null;
          result = this.getFormula( );
          _out = handler.createReply();
          // The formula is written as a plain CORBA string, without a helper.
          _out.write_string( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 1: // getName
      {
        try {
          String result = null;
          result = this.getName( );
          _out = handler.createReply();
          _out.write_string( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 2: // getSourceMQ
      {
        try {
          org.asam.ods.InstanceElement result = null;
          result = this.getSourceMQ( );
          _out = handler.createReply();
          org.asam.ods.InstanceElementHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 3: // getUnit
      {
        try {
          String result = null;
          result = this.getUnit( );
          _out = handler.createReply();
          _out.write_string( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 4: // setFormula
      {
        try {
          // The argument is read before the call. The reply is created only after setFormula
          // returns, so a failed set yields the exception reply instead. Because the operation
          // returns nothing, the normal reply carries no body, and the client learns only that the
          // call succeeded.
          String formula = org.asam.ods.T_STRINGHelper.read( _input );
          this.setFormula( formula );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 5: // setUnit
      {
        try {
          String unit = org.asam.ods.T_STRINGHelper.read( _input );
          this.setUnit( unit );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 6: // isIndependent
      {
        try {
          boolean result = false;
          result = this.isIndependent( );
          _out = handler.createReply();
          // The flag is written as a CORBA boolean, which takes one octet on the wire.
          _out.write_boolean( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 7: // isScaling
      {
        try {
          boolean result = false;
          result = this.isScaling( );
          _out = handler.createReply();
          _out.write_boolean( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 8: // setIndependent
      {
        try {
          // The new flag is read with the boolean typedef helper, which yields a Java boolean
          // passed directly to the setter.
          boolean independent = org.asam.ods.T_BOOLEANHelper.read( _input );
          this.setIndependent( independent );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 9: // setScaling
      {
        try {
          boolean scaling = org.asam.ods.T_BOOLEANHelper.read( _input );
          this.setScaling( scaling );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 10: // getDataType
      {
        try {
          org.asam.ods.DataType result = null;
          result = this.getDataType( );
          _out = handler.createReply();
          org.asam.ods.DataTypeHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 11: // destroy
      {
        try {
          // No argument is read. A reply is created only if destroy returns without throwing
          // AoException; otherwise the catch builds an exception reply.
          this.destroy( );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 12: // getSequenceRepresentation
      {
        try {
          // The initial zero is always overwritten by the call. write_long writes a 32-bit CORBA
          // long, which matches the size of a Java int.
          int result = (int)0;
          result = this.getSequenceRepresentation( );
          _out = handler.createReply();
          _out.write_long( result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 13: // setSequenceRepresentation
      {
        try {
          // The value is read as a 32-bit integer by the long typedef helper, the same width that
          // getSequenceRepresentation writes.
          int sequenceRepresentation = org.asam.ods.T_LONGHelper.read( _input );
          this.setSequenceRepresentation( sequenceRepresentation );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 14: // getGenerationParameters
      {
        try {
          org.asam.ods.TS_Union result = null;
          result = this.getGenerationParameters( );
          _out = handler.createReply();
          // The union is written by its helper, which encodes the discriminator followed by the
          // selected branch.
          org.asam.ods.TS_UnionHelper.write( _out, result );
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 15: // setGenerationParameters
      {
        try {
          // The union argument is read whole, discriminator and branch, before
          // setGenerationParameters is called.
          org.asam.ods.TS_Union generationParameters = org.asam.ods.TS_UnionHelper.read( _input );
          this.setGenerationParameters( generationParameters );
          _out = handler.createReply();
        }
        catch (org.asam.ods.AoException ex) {
          _out = handler.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(_out, ex);
        }
      }
      break;

      case 16: // getRawDataType
      {
        try {
          org.asam.ods.DataType result = null;
          result = this.getRawDataType( );
          _out = handler.createReply();
          // This case uses DataTypeHelper, the same helper as getDataType at case 10, so both
          // replies use one encoding.
          org.asam.ods.DataTypeHelper.write( _out, result );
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
    // Returns a copy, so callers cannot change the shared static id list.
    return (String[])ids.clone ();
  }

  public org.asam.ods.Column _this()
  {
    // narrow checks the servant's reference and returns it typed as Column.
    return org.asam.ods.ColumnHelper.narrow(super._this_object());
  } // _this

  public org.asam.ods.Column _this(org.omg.CORBA.ORB orb)
  {
    // Works like the overload above, but obtains the reference through the given ORB.
    return org.asam.ods.ColumnHelper.narrow(super._this_object(orb));
  } // _this
}
