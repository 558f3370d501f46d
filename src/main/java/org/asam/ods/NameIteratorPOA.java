/*
 * Dispatches remote calls on a name iterator for the CORBA portable-server layer. As in the other
 * servant skeleton, _invoke maps the operation name through the static _methods table to a case,
 * reads any arguments, calls the abstract operation from NameIteratorOperations and writes either
 * a normal reply or an AoException reply. The iterator's position is kept by the implementing
 * subclass, so calls such as reset, nextOne and nextN act on that state across separate
 * invocations.
 */
package org.asam.ods;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.Servant;

public abstract class NameIteratorPOA extends Servant
    implements NameIteratorOperations, InvokeHandler
{
  // Maps operation names to the dispatch cases in _invoke

  private static Map<String, Integer> _methods = new HashMap<>();

  static {
    // The table is filled once at class initialization and shared by all instances. Each index
    // must match a case label in _invoke.
    _methods.put("destroy", Integer.valueOf(0));
    _methods.put("getCount", Integer.valueOf(1));
    _methods.put("nextN", Integer.valueOf(2));
    _methods.put("nextOne", Integer.valueOf(3));
    _methods.put("reset", Integer.valueOf(4));
  }

  // Methods

  @Override
  public org.omg.CORBA.portable.OutputStream _invoke(
      java.lang.String $method,
  org.omg.CORBA.portable.InputStream in,
  org.omg.CORBA.portable.ResponseHandler $rh) {
    OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    switch (__method.intValue()) {
 
/* destroy */
        case 0:  // org/asam/ods/NameIterator/destroy

          try {
            this.destroy();
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* getCount */
        case 1:  // org/asam/ods/NameIterator/getCount

          try {
            // The zero is only a placeholder that getCount overwrites. The count goes out as a
            // CORBA long, which is 32 bits.
            int $result = (int)0;
            $result = this.getCount();
            out = $rh.createReply();
            out.write_long($result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* nextN */
        case 2:  // org/asam/ods/NameIterator/nextN

          try {
            // The requested count is read as T_LONG, a Java int, before nextN is called.
            int how_many = org.asam.ods.T_LONGHelper.read(in);
            java.lang.String[] $result = null;
            $result = this.nextN(how_many);
            out = $rh.createReply();
            org.asam.ods.NameSequenceHelper.write(out, $result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* nextOne */
        case 3:  // org/asam/ods/NameIterator/nextOne

          try {
            java.lang.String $result = null;
            $result = this.nextOne();
            out = $rh.createReply();
            // A single name is written directly as a string.
            out.write_string($result);
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      

/* reset */
        case 4:  // org/asam/ods/NameIterator/reset

          try {
            this.reset();
            out = $rh.createReply();
          } catch (org.asam.ods.AoException $ex) {
            out = $rh.createExceptionReply();
            org.asam.ods.AoExceptionHelper.write(out, $ex);
          }
          break;
      


        // Every mapped index has a case, so this is reached only if the table gains an entry
        // without a case.
        default:
            throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
    return out;
  }

  /**
   * Only one repository ID is listed, so the servant reports just the NameIterator interface.
   */
  private static java.lang.String[] __ids = { "IDL:org/asam/ods/NameIterator:1.0" };

  @Override
  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // A copy is returned so that callers cannot change the shared static array.
    return (java.lang.String[])__ids.clone();
  }

  public NameIterator _this() { 
    // The servant's reference comes from Servant._this_object and is narrowed by
    // NameIteratorHelper; the overload below passes an explicit ORB.
    return NameIteratorHelper.narrow(super._this_object());
  }

  public NameIterator _this(org.omg.CORBA.ORB orb) { 
    return NameIteratorHelper.narrow(super._this_object(orb));
  }

} // class NameIteratorPOA
