/*
 * Turns incoming CORBA requests for the result-set iterator interface into calls on the abstract
 * operations that a subclass implements. _invoke looks up the operation name in a static table to
 * get a case number, reads any argument from the request stream, calls the matching method on this
 * servant and writes the result or an AoException into the reply. Both static tables are shared by
 * every instance and are filled once, when the class initialises.
 */
package org.asam.ods;

public abstract class ElemResultSetExtSeqIteratorPOA extends org.omg.PortableServer.Servant implements org.asam.ods.ElemResultSetExtSeqIteratorOperations, org.omg.CORBA.portable.InvokeHandler {

    /**
     * Maps each operation name, as it arrives in the request, to a case number in the switch in
     * _invoke. A new operation needs an entry here and a matching case, or it will not be
     * dispatched.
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
     * Repository ID that _all_interfaces reports as the one interface this servant supports.
     */
    private static java.lang.String[] ids = {
      "IDL:org/asam/ods/ElemResultSetExtSeqIterator:1.0"
    };

    @Override
    public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,
                                   org.omg.CORBA.portable.InputStream _is,
                                   org.omg.CORBA.portable.ResponseHandler rh)
    {
    org.omg.CORBA.portable.OutputStream _out = null;
	// For example, "nextN" gives 2, so case 2 reads the count and calls nextN. A name missing from
	// the table fails with BAD_OPERATION before anything is read from the stream.
	java.lang.Integer __method = _methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue()) {
       case 0: // destroy
         {
           try {
               this.destroy();
                // The normal reply is created only after the operation returns. If it throws
                // AoException, the client gets only an exception reply, never a normal one that
                // was partly written.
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
           // The one argument is read as a 32-bit IDL long before the call. This code does not
           // check its sign or size; that is left to nextN.
           int how_many = org.asam.ods.T_LONGHelper.read(_is);
           org.asam.ods.ElemResultSetExt[] _result = null;
               _result = this.nextN(how_many);
                _out = rh.createReply();
                org.asam.ods.ElemResultSetExtSequenceHelper.write(_out,_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 3: // nextOne
         {
           try {
           org.asam.ods.ElemResultSetExt _result = null;
               _result = this.nextOne();
                _out = rh.createReply();
                org.asam.ods.ElemResultSetExtHelper.write(_out,_result);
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

       // Reached only if the table holds a number that has no case in this switch.
       default:
         throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    } //switch
    return _out;
  } // _invoke

    // Type-specific CORBA::Object operations
    @Override
    public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
       // Returns a copy so callers cannot change the shared static array.
       return ids.clone();
    }

    public ElemResultSetExtSeqIterator _this()
    {
        // Narrows the generic reference for this servant to the typed interface, so callers can
        // use the iterator operations on it directly.
        return ElemResultSetExtSeqIteratorHelper.narrow(super._this_object());
    }

    public ElemResultSetExtSeqIterator _this(org.omg.CORBA.ORB orb)
    {
        // Same narrowing, but passes the ORB along for when the servant still has to be associated
        // with one.
        return ElemResultSetExtSeqIteratorHelper.narrow(super._this_object(orb));
    }

}
