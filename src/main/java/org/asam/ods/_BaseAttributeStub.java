/*
 * Client-side proxy for the BaseAttribute interface: each of its six query methods forwards a
 * no-argument call either to a remote object through the ORB or, when the reference is co-located,
 * straight to the local servant. On the remote path a method builds a request named after the
 * operation, invokes it, decodes the reply with a type-specific reader, and then closes the
 * request stream and releases the reply. A RemarshalException makes the loop send the request
 * again. A reply carrying the AoException repository id is rethrown as AoException, and any other
 * application exception becomes a RuntimeException. The local path brackets the servant call
 * between _servant_preinvoke and _servant_postinvoke, keyed by _opsClass.
 */
package org.asam.ods;

/**
* org/asam/ods/_BaseAttributeStub.java .
* Stub für die Schnittstelle BaseAttribute.
 */

public class _BaseAttributeStub extends org.omg.CORBA.portable.ObjectImpl implements org.asam.ods.BaseAttribute
{

  // Ob das Attribut eindeutig ist
  public boolean isUnique () throws AoException
  {
    // The loop re-checks locality on each pass, so after a RemarshalException the call may go to
    // the local servant instead of being sent remotely again; the remote path ends only by
    // returning or throwing.
    while(!_is_local())
    {
    org.omg.CORBA.portable.InputStream $in = null;
    org.omg.CORBA.portable.OutputStream $out = null;
    // A RemarshalException caught below is swallowed on purpose: control falls out of the try, the
    // finally releases the streams, and the while loop sends the request again.
    try
    {
      // The second argument true marks the request as expecting a response, so _invoke waits for
      // the reply instead of sending one-way.
      $out = _request ("isUnique", true);
      $in = _invoke ($out);
      // The reply body for this operation is a single boolean, read straight from the stream with
      // no helper.
      boolean $result = $in.read_boolean ();
      return $result;
    }
    catch (org.omg.CORBA.portable.RemarshalException $rm)
    {
    }
    catch (org.omg.CORBA.portable.ApplicationException $ex)
    {
      // The repository id picks how the exception body is decoded; it must match the id of
      // AoException exactly, including the trailing version.
      String _id = $ex.getId ();
      try
      {
        if (_id.equals ("IDL:org/asam/ods/AoException:1.0"))
        {
          // The helper unmarshals the exception fields from the reply stream, and throwing the
          // result gives the caller a checked AoException just as a local call would.
          throw AoExceptionHelper.read ($ex.getInputStream ());
        }
        else
        {
          // Any other declared user exception has no decoder in this stub, so it is reported
          // unchecked with its repository id in the message.
          throw new RuntimeException ("Unexpected exception " + _id);
        }
      }
      finally
      {
        try
        {
          // The inner finally closes the exception's stream on both branches above; a failure to
          // close replaces the exception already being thrown.
          $ex.getInputStream ().close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
    }
    finally
    {
      // $out is still null when _request itself threw, so the close is skipped in that case.
      if ($out != null)
      {
        try
        {
          $out.close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
      // _releaseReply is called even when $in is null, for example when _invoke threw before a
      // reply arrived.
      _releaseReply ($in);
    }
    } // end while
    // Returns a holder for the co-located servant, checked against _opsClass, or null when the ORB
    // cannot hand out a local servant for this operation.
    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("isUnique", _opsClass);
    // Without a servant there is no way to complete the call locally, so a CORBA UNKNOWN system
    // exception is raised.
    if ($so == null)
    {
      // local invocations not supported!
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");      
    }
    // The cast relies on _servant_preinvoke having checked the servant against
    // BaseAttributeOperations.
    org.asam.ods.BaseAttributeOperations $localServant = (org.asam.ods.BaseAttributeOperations)$so.servant;
    boolean $result; 
    try
    {
      $result = $localServant.isUnique(); 
    }
    finally
    {
      // Every successful preinvoke must be paired with postinvoke, so it sits in a finally and
      // also runs when the servant throws AoException.
      _servant_postinvoke ($so);
    }
    return $result;
  } // isUnique

  // Ermittelt die Enumerationsdefinition der zugeordneten Basis-Enumeration
  public org.asam.ods.EnumerationDefinition getEnumerationDefinition () throws AoException
  {
    while(!_is_local())
    {
    org.omg.CORBA.portable.InputStream $in = null;
    org.omg.CORBA.portable.OutputStream $out = null;
    try
    {
      // Same remote and local flow as isUnique; only the operation name and the reply decoder
      // differ.
      $out = _request ("getEnumerationDefinition", true);
      $in = _invoke ($out);
      // The returned reference is built from the reply stream by EnumerationDefinitionHelper, so
      // it is a new proxy for the remote enumeration object.
      org.asam.ods.EnumerationDefinition $result = EnumerationDefinitionHelper.read ($in);
      return $result;
    }
    catch (org.omg.CORBA.portable.RemarshalException $rm)
    {
    }
    catch (org.omg.CORBA.portable.ApplicationException $ex)
    {
      String _id = $ex.getId ();
      try
      {
        if (_id.equals ("IDL:org/asam/ods/AoException:1.0"))
        {
          throw AoExceptionHelper.read ($ex.getInputStream ());
        }
        else
        {
          throw new RuntimeException ("Unexpected exception " + _id);
        }
      }
      finally
      {
        try
        {
          $ex.getInputStream ().close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
    }
    finally
    {
      if ($out != null)
      {
        try
        {
          $out.close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
      _releaseReply ($in);
    }
    } // end while
    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getEnumerationDefinition", _opsClass);
    if ($so == null)
    {
      // local invocations not supported!
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");      
    }
    org.asam.ods.BaseAttributeOperations $localServant = (org.asam.ods.BaseAttributeOperations)$so.servant;
    org.asam.ods.EnumerationDefinition $result; 
    try
    {
      $result = $localServant.getEnumerationDefinition(); 
    }
    finally
    {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getEnumerationDefinition

  // Ob das Attribut obligatorisch ist
  public boolean isObligatory () throws AoException
  {
    while(!_is_local())
    {
    org.omg.CORBA.portable.InputStream $in = null;
    org.omg.CORBA.portable.OutputStream $out = null;
    try
    {
      // Same flow as isUnique, and again the reply is one boolean.
      $out = _request ("isObligatory", true);
      $in = _invoke ($out);
      boolean $result = $in.read_boolean ();
      return $result;
    }
    catch (org.omg.CORBA.portable.RemarshalException $rm)
    {
    }
    catch (org.omg.CORBA.portable.ApplicationException $ex)
    {
      String _id = $ex.getId ();
      try
      {
        if (_id.equals ("IDL:org/asam/ods/AoException:1.0"))
        {
          throw AoExceptionHelper.read ($ex.getInputStream ());
        }
        else
        {
          throw new RuntimeException ("Unexpected exception " + _id);
        }
      }
      finally
      {
        try
        {
          $ex.getInputStream ().close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
    }
    finally
    {
      if ($out != null)
      {
        try
        {
          $out.close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
      _releaseReply ($in);
    }
    } // end while
    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("isObligatory", _opsClass);
    if ($so == null)
    {
      // local invocations not supported!
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");      
    }
    org.asam.ods.BaseAttributeOperations $localServant = (org.asam.ods.BaseAttributeOperations)$so.servant;
    boolean $result; 
    try
    {
      $result = $localServant.isObligatory(); 
    }
    finally
    {
      _servant_postinvoke ($so);
    }
    return $result;
  } // isObligatory

  // Datentyp des Attributes
  public org.asam.ods.DataType getDataType () throws AoException
  {
    while(!_is_local())
    {
    org.omg.CORBA.portable.InputStream $in = null;
    org.omg.CORBA.portable.OutputStream $out = null;
    try
    {
      // Same remote and local flow; the operation name here must match the one sent to the server
      // exactly.
      $out = _request ("getDataType", true);
      $in = _invoke ($out);
      // DataTypeHelper decodes the reply into a DataType value.
      org.asam.ods.DataType $result = DataTypeHelper.read ($in);
      return $result;
    }
    catch (org.omg.CORBA.portable.RemarshalException $rm)
    {
    }
    catch (org.omg.CORBA.portable.ApplicationException $ex)
    {
      String _id = $ex.getId ();
      try
      {
        if (_id.equals ("IDL:org/asam/ods/AoException:1.0"))
        {
          throw AoExceptionHelper.read ($ex.getInputStream ());
        }
        else
        {
          throw new RuntimeException ("Unexpected exception " + _id);
        }
      }
      finally
      {
        try
        {
          $ex.getInputStream ().close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
    }
    finally
    {
      if ($out != null)
      {
        try
        {
          $out.close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
      _releaseReply ($in);
    }
    } // end while
    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getDataType", _opsClass);
    if ($so == null)
    {
      // local invocations not supported!
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");      
    }
    org.asam.ods.BaseAttributeOperations $localServant = (org.asam.ods.BaseAttributeOperations)$so.servant;
    org.asam.ods.DataType $result; 
    try
    {
      $result = $localServant.getDataType(); 
    }
    finally
    {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getDataType

  // ermittelt das BaseElement
  public org.asam.ods.BaseElement getBaseElement () throws AoException
  {
    while(!_is_local())
    {
    org.omg.CORBA.portable.InputStream $in = null;
    org.omg.CORBA.portable.OutputStream $out = null;
    try
    {
      // Same flow again; the result is an object reference rather than a plain value.
      $out = _request ("getBaseElement", true);
      $in = _invoke ($out);
      // BaseElementHelper reads the reference, so the caller receives a proxy to the element that
      // owns this attribute.
      org.asam.ods.BaseElement $result = BaseElementHelper.read ($in);
      return $result;
    }
    catch (org.omg.CORBA.portable.RemarshalException $rm)
    {
    }
    catch (org.omg.CORBA.portable.ApplicationException $ex)
    {
      String _id = $ex.getId ();
      try
      {
        if (_id.equals ("IDL:org/asam/ods/AoException:1.0"))
        {
          throw AoExceptionHelper.read ($ex.getInputStream ());
        }
        else
        {
          throw new RuntimeException ("Unexpected exception " + _id);
        }
      }
      finally
      {
        try
        {
          $ex.getInputStream ().close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
    }
    finally
    {
      if ($out != null)
      {
        try
        {
          $out.close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
      _releaseReply ($in);
    }
    } // end while
    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getBaseElement", _opsClass);
    if ($so == null)
    {
      // local invocations not supported!
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");      
    }
    org.asam.ods.BaseAttributeOperations $localServant = (org.asam.ods.BaseAttributeOperations)$so.servant;
    org.asam.ods.BaseElement $result; 
    try
    {
      $result = $localServant.getBaseElement(); 
    }
    finally
    {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getBaseElement

  // ermittelt den Namen des Attributes
  public String getName () throws AoException
  {
    while(!_is_local())
    {
    org.omg.CORBA.portable.InputStream $in = null;
    org.omg.CORBA.portable.OutputStream $out = null;
    try
    {
      // Same flow as the others; the operation name is passed both to _request and to
      // _servant_preinvoke and must match in both places.
      $out = _request ("getName", true);
      $in = _invoke ($out);
      // The name arrives as a CORBA string and is read directly from the stream without a helper.
      String $result = $in.read_string ();
      return $result;
    }
    catch (org.omg.CORBA.portable.RemarshalException $rm)
    {
    }
    catch (org.omg.CORBA.portable.ApplicationException $ex)
    {
      String _id = $ex.getId ();
      try
      {
        if (_id.equals ("IDL:org/asam/ods/AoException:1.0"))
        {
          throw AoExceptionHelper.read ($ex.getInputStream ());
        }
        else
        {
          throw new RuntimeException ("Unexpected exception " + _id);
        }
      }
      finally
      {
        try
        {
          $ex.getInputStream ().close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
    }
    finally
    {
      if ($out != null)
      {
        try
        {
          $out.close ();
        }
        catch (java.io.IOException ee)
        {
          throw new RuntimeException ("Unexpected exception " + ee.toString ());
        }
      }
      _releaseReply ($in);
    }
    } // end while
    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("getName", _opsClass);
    if ($so == null)
    {
      // local invocations not supported!
      throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");      
    }
    org.asam.ods.BaseAttributeOperations $localServant = (org.asam.ods.BaseAttributeOperations)$so.servant;
    String $result; 
    try
    {
      // On the local path the value comes straight from the servant, with no marshalling.
      $result = $localServant.getName(); 
    }
    finally
    {
      _servant_postinvoke ($so);
    }
    return $result;
  } // getName

  /**
   * Repository ids this stub reports for the object it stands for, with one entry for
   * BaseAttribute.
   */
  private String[] ids = {"IDL:org/asam/ods/BaseAttribute:1.0"};

  /**
   * Returns the field array itself, not a copy.
   */
  public String[] _ids ()
  {
    return ids;
  }

  /**
   * Passed to every _servant_preinvoke call, so a local servant is only used when it implements
   * BaseAttributeOperations.
   */
  public static final Class _opsClass = org.asam.ods.BaseAttributeOperations.class;

} // class _BaseAttributeStub
