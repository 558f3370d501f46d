/*
 * Server-side CORBA skeleton for the ODSReadTransfer interface. The ORB passes each request to
 * _invoke, which looks up the operation name, reads any arguments from the request stream and
 * calls the matching abstract operation that a subclass implements. It then writes the result, or
 * a thrown AoException, into a reply stream from the response handler.
 */
package org.asam.ods;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class ODSReadTransferPOA extends Servant implements ODSReadTransferOperations, InvokeHandler
{
  /**
   * Maps each operation name to a case index in _invoke; the static block fills it once, and each
   * number must match a case label.
   */
  private static Map<String, Integer> methods = new HashMap<String, Integer>();
  static
  {
    methods.put("close",0);
    methods.put("getOctetSeq",1);
    methods.put("skipOctets",2);
    methods.put("getPosition",3);
  }
  public ODSReadTransfer _this()
  {
    return ODSReadTransferHelper.narrow(super._this_object());
  }
  public ODSReadTransfer _this(ORB orb)
  {
    return ODSReadTransferHelper.narrow(super._this_object(orb));
  }
  public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh)
  {
    OutputStream out = null;
    Integer methodIndex = methods.get(opName);
    // An unknown name raises BAD_OPERATION before any argument is read.
    if (methodIndex == null) throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    switch (methodIndex)
    {
      case 0:
      {
        try
        {
          close();
          // The reply is created only after close returns, so an AoException from close produces
          // an exception reply instead.
          out = rh.createReply();
        }
        catch(org.asam.ods.AoException ex)
        {
          out = rh.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(out,ex);
        }
        break;
      }
      case 1:
      {
        try
        {
          // The single T_LONG argument must be read from the stream before the call.
          int maxOctets=org.asam.ods.T_LONGHelper.read(in);
          byte[] result=null;
          result=getOctetSeq( maxOctets );
          out=rh.createReply();
          org.asam.ods.S_BYTEHelper.write(out,result);
        }
        catch(org.asam.ods.AoException ex)
        {
          out = rh.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(out,ex);
        }
        break;
      }
      case 2:
      {
        try
        {
          T_LONGLONG numOctets=org.asam.ods.T_LONGLONGHelper.read(in);
          T_LONGLONG result=null;
          result=skipOctets( numOctets );
          out=rh.createReply();
          org.asam.ods.T_LONGLONGHelper.write(out,result);
        }
        catch(org.asam.ods.AoException ex)
        {
          out = rh.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(out,ex);
        }
        break;
      }
      case 3:
      {
        try
        {
          // getPosition takes no arguments, so nothing is read from the input stream.
          T_LONGLONG result=null;
          result=getPosition();
          out=rh.createReply();
          org.asam.ods.T_LONGLONGHelper.write(out,result);
        }
        catch(org.asam.ods.AoException ex)
        {
          out = rh.createExceptionReply();
          org.asam.ods.AoExceptionHelper.write(out,ex);
        }
        break;
      }
      // Not reachable with the current table, since each mapped index has a case.
      default:
        throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
    return out;
  }
  private static String[] ids = {
    "IDL:org/asam/ods/ODSReadTransfer:1.0"
  };
  public String[] _all_interfaces(POA poa, byte[] objectID)
  {
    // A clone is returned so callers cannot change the shared ids array.
    return (String[])ids.clone();
  }
}
