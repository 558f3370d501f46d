/*
 * Dispatches remote calls on an instance-element iterator to abstract methods that a subclass
 * supplies. A static table turns each operation name into a switch case in _invoke. The case reads
 * any argument from the request, calls the method, and writes back either the result (a count, one
 * element or a sequence of elements) or an AoException. Both static tables are shared by every
 * instance and are filled once, at class initialisation.
 */
package org.asam.ods;

public abstract class InstanceElementIteratorPOA extends org.omg.PortableServer.Servant implements org.asam.ods.InstanceElementIteratorOperations, org.omg.CORBA.portable.InvokeHandler {

    /**
     * Operation names mapped to case numbers in _invoke. Keys and case numbers must stay in step.
     */
    private static java.util.Map<java.lang.String,java.lang.Integer> _methods = new java.util.HashMap<>();
	static {
      _methods.put("destroy", new java.lang.Integer(0));
      _methods.put("getCount", new java.lang.Integer(1));
      _methods.put("nextN", new java.lang.Integer(2));
      _methods.put("nextOne", new java.lang.Integer(3));
      _methods.put("reset", new java.lang.Integer(4));
	}

    /**
     * Repository ID this servant reports through _all_interfaces.
     */
    private static java.lang.String[] ids = {
      "IDL:org/asam/ods/InstanceElementIterator:1.0"
    };

    @Override
    public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,
                                   org.omg.CORBA.portable.InputStream _is,
                                   org.omg.CORBA.portable.ResponseHandler rh)
    {
    org.omg.CORBA.portable.OutputStream _out = null;
	// For example, "reset" gives 4 and reaches the case that calls reset. Any name not in the
	// table throws BAD_OPERATION before the stream is touched.
	java.lang.Integer __method = _methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue()) {
       case 0: // destroy
         {
           try {
               this.destroy();
                // The reply is created only after destroy returns, so an AoException produces only
                // an exception reply.
                _out = rh.createReply();
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 1: // getCount
         {
           try {
           int _result = 0;
               _result = this.getCount();
                _out = rh.createReply();
                _out.write_long(_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 2: // nextN
         {
           try {
           // The requested count is read as a 32-bit IDL long and passed to nextN unchanged. The
           // elements it returns are written as one sequence.
           int how_many = org.asam.ods.T_LONGHelper.read(_is);
           org.asam.ods.InstanceElement[] _result = null;
               _result = this.nextN(how_many);
                _out = rh.createReply();
                org.asam.ods.InstanceElementSequenceHelper.write(_out,_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 3: // nextOne
         {
           try {
           org.asam.ods.InstanceElement _result = null;
               _result = this.nextOne();
                _out = rh.createReply();
                // The single element returned is written as a typed object reference.
                org.asam.ods.InstanceElementHelper.write(_out,_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 4: // reset
         {
           try {
               this.reset();
                _out = rh.createReply();
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       // Reached only if the table contains a number that this switch lacks.
       default:
         throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    } //switch
    return _out;
  } // _invoke

    // Type-specific CORBA::Object operations
    @Override
    public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
       // Returns a clone so the shared static array cannot be changed through the result.
       return ids.clone();
    }

    public InstanceElementIterator _this()
    {
        // Narrows the servant's generic object reference to the typed iterator interface.
        return InstanceElementIteratorHelper.narrow(super._this_object());
    }

    public InstanceElementIterator _this(org.omg.CORBA.ORB orb)
    {
        // Same narrowing, using the given ORB to obtain the reference.
        return InstanceElementIteratorHelper.narrow(super._this_object(orb));
    }

}
