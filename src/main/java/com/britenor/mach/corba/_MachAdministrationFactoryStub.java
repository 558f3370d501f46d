/*
 * Client proxy for MachAdministrationFactory. On the remote path, getAdministrationInterface
 * writes the user name and password into a request and reads a MachAdministration reference from
 * the reply. When the target is in the same process, it calls the servant directly. Both paths run
 * inside an endless loop that starts over when the ORB asks for remarshalling or offers no local
 * servant.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _MachAdministrationFactoryStub extends ObjectImpl implements com.britenor.mach.corba.MachAdministrationFactory 
{
  private static final long serialVersionUID = 1L;
  public _MachAdministrationFactoryStub () {
  }
  private String[] ids = {"IDL:com/britenor/mach/corba/MachAdministrationFactory:1.0"};
  public String[] _ids() { return ids;}

  /**
   * Passed to _servant_preinvoke so that a local servant can be cast to the operations interface.
   */
  public static final Class _opsClass = com.britenor.mach.corba.MachAdministrationFactoryOperations.class;

  public com.britenor.mach.corba.MachAdministration getAdministrationInterface (String userName, String passwd) throws com.britenor.mach.corba.ACCESS_DENIED
  {
        while (true)
        {
        if (!this._is_local())
        {
          InputStream _is = null;
          OutputStream _os = null;
          // A RemarshalException thrown in this try is swallowed, so the while loop builds and
          // sends the request again from the start.
          try
          {
            // true asks for a reply. The arguments are written in IDL parameter order, user name
            // then password, which the server reads in the same order.
            _os = _request ("getAdministrationInterface", true);
          String userNameTemp = userName;
          _os.write_string(userNameTemp);
          String passwdTemp = passwd;
          _os.write_string(passwdTemp);
            _is = _invoke (_os);
            com.britenor.mach.corba.MachAdministration _result = com.britenor.mach.corba.MachAdministrationHelper.read(_is);
            return (com.britenor.mach.corba.MachAdministration)_result;
          }
          catch (RemarshalException _rx)
          {
          }
          catch (ApplicationException _ax)
          {
            String _id = _ax.getId();
            try
            {
              // ACCESS_DENIED is the only declared user exception, so it is unmarshalled from the
              // reply and rethrown; any other id becomes a RuntimeException that names it.
              if (_id.equals ("IDL:com/britenor/mach/corba/ACCESS_DENIED:1.0"))
          throw (com.britenor.mach.corba.ACCESS_DENIED)com.britenor.mach.corba.ACCESS_DENIEDHelper.read(_ax.getInputStream());
              else
          throw new RuntimeException ("Unexpected exception " + _id);
            }
            finally
            {
              try { _ax.getInputStream().close();} catch (IOException e) { throw new RuntimeException ("Unexpected exception " + e.toString());}
            }
          }
          finally
          {
          // Runs on every exit, including return and retry: the request stream is closed and the
          // reply is handed back to the ORB.
          if (_os != null)
          {try { _os.close();} catch (IOException e) { throw new RuntimeException ("Unexpected exception " + e.toString());}}
            _releaseReply (_is);
          }
        }
        else
        {
          // A null ServantObject means the local call cannot proceed, so the loop tries again and
          // may take the remote path.
          ServantObject _so = _servant_preinvoke ("getAdministrationInterface", _opsClass);
          if (_so == null)
            continue;
          com.britenor.mach.corba.MachAdministrationFactoryOperations _localServant = (com.britenor.mach.corba.MachAdministrationFactoryOperations)_so.servant;
          try
          {
            com.britenor.mach.corba.MachAdministration _result = _localServant.getAdministrationInterface(userName, passwd);
            // Only a ServantObjectExt is told how the local call ended.
            if (_so instanceof ServantObjectExt)
              ((ServantObjectExt)_so).normalCompletion ();
            return _result;
          }
          catch (com.britenor.mach.corba.ACCESS_DENIED _ex)
          {
            if (_so instanceof ServantObjectExt)
              ((ServantObjectExt)_so).exceptionalCompletion (_ex);
            throw _ex;
          }
          catch (RuntimeException _ex)
          {
            if (_so instanceof ServantObjectExt)
              ((ServantObjectExt)_so).exceptionalCompletion (_ex);
            throw _ex;
          }
          catch (Error _ex)
          {
            if (_so instanceof ServantObjectExt)
              ((ServantObjectExt)_so).exceptionalCompletion (_ex);
            throw _ex;
          }
          finally
          {
            // Pairs with the preinvoke above and releases the servant however the call ended.
            _servant_postinvoke (_so);
          }
        }
        }
  }

}
