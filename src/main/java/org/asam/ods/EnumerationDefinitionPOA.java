/*
 * Receives CORBA requests that read or change an enumeration definition and forwards them to
 * abstract operations implemented by a subclass. _invoke turns the operation name into a case
 * number through a static table. The case reads the arguments in the order the caller wrote them,
 * calls the method, and writes either the return value or an AoException into the reply. The eight
 * operations list, look up, add and rename items, and get or set the enumeration's name and index.
 */
package org.asam.ods;

public abstract class EnumerationDefinitionPOA extends org.omg.PortableServer.Servant implements org.asam.ods.EnumerationDefinitionOperations, org.omg.CORBA.portable.InvokeHandler {

    /**
     * Each key must match an operation name sent by clients exactly. Each number must equal the
     * case that handles it in _invoke.
     */
    private static java.util.Map<java.lang.String,java.lang.Integer> _methods = new java.util.HashMap<>();
	static {
      _methods.put("listItemNames", new java.lang.Integer(0));
      _methods.put("getItem", new java.lang.Integer(1));
      _methods.put("getItemName", new java.lang.Integer(2));
      _methods.put("addItem", new java.lang.Integer(3));
      _methods.put("renameItem", new java.lang.Integer(4));
      _methods.put("getName", new java.lang.Integer(5));
      _methods.put("setName", new java.lang.Integer(6));
      _methods.put("getIndex", new java.lang.Integer(7));
	}

    /**
     * Single repository ID returned by _all_interfaces.
     */
    private static java.lang.String[] ids = {
      "IDL:org/asam/ods/EnumerationDefinition:1.0"
    };

    @Override
    public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opName,
                                   org.omg.CORBA.portable.InputStream _is,
                                   org.omg.CORBA.portable.ResponseHandler rh)
    {
    org.omg.CORBA.portable.OutputStream _out = null;
	// For example, "renameItem" gives 4 and "getIndex" gives 7. An unknown name is rejected with
	// BAD_OPERATION, and the request stream is left unread.
	java.lang.Integer __method = _methods.get(opName);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue()) {
       case 0: // listItemNames
         {
           try {
           java.lang.String[] _result = null;
               _result = this.listItemNames();
                // The reply is created only once the call has returned. A thrown AoException
                // therefore produces only an exception reply.
                _out = rh.createReply();
                org.asam.ods.NameSequenceHelper.write(_out,_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 1: // getItem
         {
           try {
           // The item name is the only argument. The method returns the item's integer value,
           // which is written back as a 32-bit IDL long.
           java.lang.String itemName = org.asam.ods.T_STRINGHelper.read(_is);
           int _result = 0;
               _result = this.getItem(itemName);
                _out = rh.createReply();
                _out.write_long(_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 2: // getItemName
         {
           try {
           // Reverse lookup: reads an integer item value and replies with its name as a string.
           int item = org.asam.ods.T_LONGHelper.read(_is);
           java.lang.String _result = null;
               _result = this.getItemName(item);
                _out = rh.createReply();
                _out.write_string(_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 3: // addItem
         {
           try {
           // addItem returns nothing, so a successful call gets an empty reply.
           java.lang.String itemName = org.asam.ods.T_STRINGHelper.read(_is);
               this.addItem(itemName);
                _out = rh.createReply();
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 4: // renameItem
         {
           try {
           // The two names are read in the order the caller marshalled them: the old name first,
           // then the new one. Swapping these reads would rename the wrong item.
           java.lang.String oldItemName = org.asam.ods.T_STRINGHelper.read(_is);
           java.lang.String newItemName = org.asam.ods.T_STRINGHelper.read(_is);
               this.renameItem(oldItemName,newItemName);
                _out = rh.createReply();
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 5: // getName
         {
           try {
           java.lang.String _result = null;
               _result = this.getName();
                _out = rh.createReply();
                _out.write_string(_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 6: // setName
         {
           try {
           // The new enumeration name is read before setName is called. The reply carries no
           // value.
           java.lang.String enumName = org.asam.ods.T_STRINGHelper.read(_is);
               this.setName(enumName);
                _out = rh.createReply();
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       case 7: // getIndex
         {
           try {
           int _result = 0;
               _result = this.getIndex();
                _out = rh.createReply();
                // The index is an int returned by getIndex and written as an IDL long.
                _out.write_long(_result);
           } catch (AoException ex) {
                _out = rh.createExceptionReply();
                org.asam.ods.AoExceptionHelper.write(_out,ex);
           }
       } break;

       // Reached only if the table holds a number that has no matching case here.
       default:
         throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    } //switch
    return _out;
  } // _invoke

    // Type-specific CORBA::Object operations
    @Override
    public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
       // A fresh copy stops callers from changing the static ID array that every instance shares.
       return ids.clone();
    }

    public EnumerationDefinition _this()
    {
        // Gets the object reference for this servant and narrows it to the typed
        // EnumerationDefinition interface.
        return EnumerationDefinitionHelper.narrow(super._this_object());
    }

    public EnumerationDefinition _this(org.omg.CORBA.ORB orb)
    {
        // Overload that passes the ORB the servant should use when its reference is obtained.
        return EnumerationDefinitionHelper.narrow(super._this_object(orb));
    }

}
