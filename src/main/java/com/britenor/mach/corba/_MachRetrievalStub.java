/*
 * Client-side proxy for the MachRetrieval CORBA interface. Each public method either marshals its
 * arguments into a request sent through the ORB delegate inherited from ObjectImpl, or, when the
 * reference is collocated, calls the servant object in the same JVM through the
 * MachRetrievalOperations interface. Every operation has the same shape: a loop that picks the
 * remote or local path with _is_local, retries a remote attempt after RemarshalException, and
 * retries the local path while _servant_preinvoke yields null. On the remote path, a user
 * exception reply is turned back into a typed exception by matching its repository id. On the
 * local path, the servant call sits between _servant_preinvoke and _servant_postinvoke, and
 * ServantObjectExt is told how the call ended.
 */
package com.britenor.mach.corba;

import java.io.IOException;

import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Every inherited call used below (_request, _invoke, _releaseReply, _is_local,
 * _servant_preinvoke, _servant_postinvoke) is forwarded by ObjectImpl to a delegate set on the
 * instance by the ORB. A stub therefore does nothing useful until a delegate has been attached.
 * The stub keeps no per-call state in fields, so all request and reply streams are locals of the
 * method that uses them.
 */
public class _MachRetrievalStub extends org.omg.CORBA.portable.ObjectImpl implements com.britenor.mach.corba.MachRetrieval
{
  private static final long serialVersionUID = 1L;

  // Type-specific CORBA::Object operations
  private String[] __ids = {
    "IDL:com/britenor/mach/corba/MachRetrieval:1.0"};

  /**
   * The ORB consults this list of repository ids when it checks what type a reference supports.
   * The method hands back the field itself, not a copy, so a caller that writes into the returned
   * array changes the answer for this stub instance.
   */
  public String[] _ids ()
  {
    return __ids;
  }

  /**
   * Passed to every _servant_preinvoke call so the ORB can check that a collocated servant
   * implements MachRetrievalOperations. The casts of $so.servant after each loop rely on that
   * check, and pointing this at another class would make those casts fail at run time.
   */
  public static final Class _opsClass = com.britenor.mach.corba.MachRetrievalOperations.class;

  /**
   * Sends the retrieval strings as one RETRIEVAL_STRINGS sequence and decodes a single
   * RETRIEVAL_DATA value, mapping MACH_EXCEPTION as its only user exception. Its body is the
   * template that every later operation repeats. The copies differ only in the operation name, the
   * argument writes, the result helper and the list of exception ids, so a change to the shared
   * retry or cleanup logic has to be made in each of them.
   */
  public com.britenor.mach.corba.RETRIEVAL_DATA getRetrievalItems (String[] retrievalStrings) throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    // Only the local path assigns $so. The loop ends either through a return on the remote path or
    // through break once $so is non-null, so the code after the loop can dereference it without a
    // null check.
    ServantObject $so;
    // The loop exists to retry. A RemarshalException on the remote path and a null ServantObject
    // on the local path both send control back here, and _is_local is asked again each time, so a
    // retried call can change paths. For example, a remote attempt that is told to remarshal goes
    // round again, and if the reference now reports local, that second pass goes through
    // _servant_preinvoke instead of sending a second request.
    while (true) {
        // _is_local is false when the ORB has no servant for this reference in the current JVM. In
        // that case the call is marshalled into a request and sent.
        if (!_is_local ()) {
            // Both streams start as null so the finally block can tell how far the attempt got.
            // $out stays null if _request threw, and $in stays null unless _invoke returned
            // normally.
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                // The true flag asks for a two-way request, so _invoke waits for a reply. The
                // operation name must match the name the receiving side dispatches on, and a
                // misspelling here shows up only at run time.
                $out = _request ("getRetrievalItems", true);
                // CDR encoding is positional, with no field names or tags, so arguments are
                // written in IDL parameter order and the other side reads them back in that same
                // order. Adding, dropping or reordering a write without the same change to the
                // interface would misalign every field that follows it.
                com.britenor.mach.corba.RETRIEVAL_STRINGSHelper.write ($out, retrievalStrings);
                // _invoke sends the request and blocks until the reply arrives. It returns the
                // reply stream on success, throws ApplicationException when the reply carries a
                // user exception, and throws RemarshalException when the ORB wants the request
                // sent again. CORBA system exceptions are RuntimeExceptions, and none of the catch
                // clauses below handles them, so they leave the method after the finally block has
                // run.
                $in = _invoke ($out);
                // The reply body is decoded by the helper for the declared return type. The caller
                // gets a fresh object built from the reply stream, whereas the local path hands
                // back whatever object the servant returned.
                com.britenor.mach.corba.RETRIEVAL_DATA $result = com.britenor.mach.corba.RETRIEVAL_DATAHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                // The repository id names the user exception type the server raised. That
                // exception's fields follow in the stream returned by getInputStream, which the
                // matching helper reads.
                String _id = $ex.getId ();
                try {
                    // Ids are compared as exact strings, version suffix included. A reply id of
                    // IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.1 would miss this branch and
                    // surface as the RuntimeException below. The helper read is evaluated before
                    // the throw, so the exception is fully decoded before the finally block closes
                    // its stream.
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    // The exception stream is closed in a finally block, so it is released both
                    // when a typed exception is thrown and when an unknown id becomes a
                    // RuntimeException.
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        // If closing the stream fails, this new RuntimeException replaces
                        // whichever exception was already leaving the try block, and the caller
                        // sees the IOException text instead of the typed user exception.
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                // This finally block runs after every remote attempt, whether it returns a result,
                // throws, or remarshals, so each attempt's request stream is closed before the
                // next attempt builds a new one. $out is null only when _request itself threw.
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                // Hands the reply stream back to the ORB. It receives null whenever no reply was
                // obtained, such as after a remarshal or an ApplicationException, because in both
                // cases _invoke threw before $in was assigned.
                _releaseReply ($in);
            }
            // This point is reached only after a RemarshalException, since every other outcome of
            // the try block returns or throws. The next pass of the loop starts a completely new
            // attempt, with the arguments marshalled again from scratch.
            continue;
        }
        // Collocated servant: invoke it directly
        $so = _servant_preinvoke ("getRetrievalItems", _opsClass);
        if ($so != null)
            break;
    }
    // The cast holds because _servant_preinvoke was given MachRetrievalOperations.class. The
    // servant is the implementing object itself, so arguments are passed by reference without
    // marshalling, and any change the servant makes to a passed array is visible to the caller
    // afterwards.
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // Exceptions from the servant are not mapped by repository id here. They arrive as Java
        // objects and are sorted by the catch clauses that follow.
        com.britenor.mach.corba.RETRIEVAL_DATA $result = $self.getRetrievalItems (retrievalStrings);
        // ServantObjectExt lets the ORB learn how a local call ended, and the instanceof test
        // keeps the stub working with ORBs whose ServantObject does not provide those callbacks.
        // normalCompletion runs only after the servant has returned, so a failure inside the
        // servant is never reported as a success.
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        // A declared user exception is reported to the ORB and then rethrown unchanged, so a local
        // caller receives the very object the servant threw, with its fields and stack trace
        // intact.
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        // Unchecked failures, including CORBA system exceptions raised inside the servant, are
        // reported and then rethrown as they are, with no wrapping.
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        // Errors are passed to exceptionalCompletion as well before they propagate, so every way
        // the servant call can end is reported to the ORB.
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        // Each _servant_preinvoke that returned a ServantObject must be matched by a
        // _servant_postinvoke. Putting the call in finally pairs them on every exit from the try
        // block, normal or exceptional.
        _servant_postinvoke ($so);
    }
  } // getRetrievalItems

  /**
   * Takes no arguments, so the request carries only the operation name, and the reply is a single
   * IDL string read directly from the stream without a helper. No user exceptions are declared,
   * which is why its ApplicationException handling below is simpler than in the other operations.
   */
  public String getRevisionNumber ()
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                // With nothing to marshal, _invoke follows _request immediately.
                $out = _request ("getRevisionNumber", true);
                $in = _invoke ($out);
                // A CDR string is a length that counts the terminating NUL, followed by the
                // characters. A value of abc therefore arrives as a length of 4 followed by four
                // octets.
                String $result = $in.read_string ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                // With no declared user exceptions, any id the server sends is unexpected. The
                // stream is closed first, and then a RuntimeException naming the id is thrown. The
                // close is not in a finally block here, so if it throws IOException, the resulting
                // message carries the IOException text and the id is not reported.
                String _id = $ex.getId ();
                try {
                    $ex.getInputStream ().close ();
                } catch (IOException $ioe) {
                    throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                }
                throw new RuntimeException ("Unexpected exception " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getRevisionNumber", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // The servant's string is returned as is, with no copying and no check of its value.
        String $result = $self.getRevisionNumber ();
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getRevisionNumber

  /**
   * Writes three strings and then a double, in the order dataSetName, coordinate, keywordString,
   * coverage, and reads the reply as a DIAGNOSTIC_RESULTS sequence of strings. Four user
   * exceptions are declared, and each has both an id branch on the remote path and a catch clause
   * on the local path. An exception added to the interface needs an entry in both places.
   */
  public String[] getModelDiagnosticResults (String dataSetName, String coordinate, String keywordString, double coverage) throws com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_KEYWORD, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_DATA_SET_COORDINATE
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getModelDiagnosticResults", true);
                // All three leading arguments are Strings, so the compiler cannot catch a call
                // that passes coordinate and keywordString in the wrong order. The receiving side
                // interprets them by position only.
                $out.write_string (dataSetName);
                $out.write_string (coordinate);
                $out.write_string (keywordString);
                // write_double aligns to an 8-octet boundary. After three variable-length strings,
                // the stream may therefore gain up to seven padding octets before the eight-octet
                // value, for example data ending at offset 21 is padded to 24. Both sides compute
                // the same padding because they follow the same write order.
                $out.write_double (coverage);
                $in = _invoke ($out);
                // The same DIAGNOSTIC_RESULTS helper decodes the replies of getDiagnosticResults,
                // getCombinedDiagnosticResults and getFileDiagnosticResults, so all four
                // operations share one result shape.
                String $result[] = com.britenor.mach.corba.DIAGNOSTIC_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // Four ids are tried in turn. Their order has no effect, because each is a
                    // distinct exact string and only the matching helper ever reads from the
                    // stream.
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_KEYWORD:1.0"))
                        throw com.britenor.mach.corba.BAD_KEYWORDHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATE:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATEHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        // The operation name passed here is the same string used for _request, so the ORB sees the
        // same name on both paths.
        $so = _servant_preinvoke ("getModelDiagnosticResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // Java rejects a catch clause that an earlier clause has already made unreachable. How the
        // following clauses can be reordered therefore depends on how these exception classes
        // relate to one another.
        String $result[] = $self.getModelDiagnosticResults (dataSetName, coordinate, keywordString, coverage);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_KEYWORD $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATE $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getModelDiagnosticResults

  /**
   * Takes no arguments and reads a FILE_TYPES sequence of strings, mapping only MACH_EXCEPTION.
   * Apart from the name and the result helper, it follows the getRetrievalItems template line for
   * line.
   */
  public String[] getFileTypes () throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                // A two-way request is needed even though nothing is sent, because the list comes
                // back in the reply.
                $out = _request ("getFileTypes", true);
                $in = _invoke ($out);
                // A CDR sequence is an element count followed by the elements, so an empty list
                // still arrives as a count of zero rather than as a missing value.
                String $result[] = com.britenor.mach.corba.FILE_TYPESHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getFileTypes", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[] = $self.getFileTypes ();
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getFileTypes

  /**
   * Sends dataSetName, coordinates, a RETRIEVAL_ITEMS sequence and coverage, and reads a
   * two-dimensional UNCERTAINTY_RESULTS table of strings. Four user exceptions are mapped,
   * including MISSING_DATA_SET_COORDINATES, which none of the operations above declares.
   */
  public String[][] getStringModelUncertaintyResults (String dataSetName, String coordinates, com.britenor.mach.corba.RETRIEVAL_ITEM[] retrievalItems, double coverage) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_DATA_SET
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getStringModelUncertaintyResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                // The items go out as a single sequence through RETRIEVAL_ITEMSHelper, so a list
                // of three items is sent as one count followed by the three encoded items.
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, retrievalItems);
                $out.write_double (coverage);
                $in = _invoke ($out);
                // The same UNCERTAINTY_RESULTS helper decodes the replies of getFileResults,
                // getCombinedStringResultsChecks and getCombinedStringResults.
                String $result[][] = com.britenor.mach.corba.UNCERTAINTY_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // MISSING_DATA_SET_COORDINATES and BAD_DATA_SET_COORDINATES have separate ids,
                    // so a caller can tell the two failures apart by exception type.
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MISSING_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.MISSING_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getStringModelUncertaintyResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // Locally, retrievalItems reaches the servant as the caller's own array, so the
        // RETRIEVAL_ITEM objects are shared with the servant instead of being decoded copies as on
        // the remote path.
        String $result[][] = $self.getStringModelUncertaintyResults (dataSetName, coordinates, retrievalItems, coverage);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getStringModelUncertaintyResults

  /**
   * Sends uutName, then parameters and channels as two KEYWORD_STRINGS sequences, then items as a
   * RETRIEVAL_ITEMS sequence, and decodes a single KEYWORDS_RESULT. Because parameters and
   * channels have the same Java type and the same helper, a call that swaps them still compiles
   * and marshals, and the mistake only shows in the answer that comes back.
   */
  public com.britenor.mach.corba.KEYWORDS_RESULT match_calculated_measured (String uutName, String[] parameters, String[] channels, com.britenor.mach.corba.RETRIEVAL_ITEM[] items) throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("match_calculated_measured", true);
                $out.write_string (uutName);
                // The two KEYWORD_STRINGS writes are back to back, so which sequence the receiving
                // side treats as parameters and which as channels depends entirely on this write
                // order.
                com.britenor.mach.corba.KEYWORD_STRINGSHelper.write ($out, parameters);
                com.britenor.mach.corba.KEYWORD_STRINGSHelper.write ($out, channels);
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, items);
                $in = _invoke ($out);
                com.britenor.mach.corba.KEYWORDS_RESULT $result = com.britenor.mach.corba.KEYWORDS_RESULTHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("match_calculated_measured", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // On the local path, parameters, channels and items are the caller's arrays, shared with
        // the servant both during the call and after it.
        com.britenor.mach.corba.KEYWORDS_RESULT $result = $self.match_calculated_measured (uutName, parameters, channels, items);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // match_calculated_measured

  /**
   * Sends dataSetName and dataSetCoordinates and reads a UUT_NAMES string sequence, the same
   * helper getUUTNames uses. Only BAD_DATA_SET_COORDINATES and BAD_DATA_SET are mapped. A
   * MACH_EXCEPTION id from the server would reach the caller here as a RuntimeException, because
   * this operation does not declare it.
   */
  public String[] getUUTs (String dataSetName, String dataSetCoordinates) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getUUTs", true);
                $out.write_string (dataSetName);
                $out.write_string (dataSetCoordinates);
                $in = _invoke ($out);
                // The element count comes from the reply, so the array length is whatever number
                // of names the server sent, zero included.
                String $result[] = com.britenor.mach.corba.UUT_NAMESHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // The coordinates id is tried before the data set id. As elsewhere, only an
                    // exact match is decoded, and any other id falls through to the
                    // RuntimeException.
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getUUTs", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[] = $self.getUUTs (dataSetName, dataSetCoordinates);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getUUTs

  /**
   * Has the same arguments as getModelDiagnosticResults without the trailing coverage double, and
   * the same result helper and four exception ids in the same order. Without the double, the
   * request ends after the third string, with no alignment padding.
   */
  public String[] getDiagnosticResults (String dataSetName, String coordinate, String keywordString) throws com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_KEYWORD, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_DATA_SET_COORDINATE
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getDiagnosticResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinate);
                $out.write_string (keywordString);
                $in = _invoke ($out);
                String $result[] = com.britenor.mach.corba.DIAGNOSTIC_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // This id chain is the same, line for line, as the one in
                    // getModelDiagnosticResults, so a given failure reaches the caller as the same
                    // exception type from either operation.
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_KEYWORD:1.0"))
                        throw com.britenor.mach.corba.BAD_KEYWORDHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATE:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATEHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getDiagnosticResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[] = $self.getDiagnosticResults (dataSetName, coordinate, keywordString);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_KEYWORD $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATE $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getDiagnosticResults

  /**
   * Sends uutName and a RETRIEVAL_ITEMS sequence and decodes a KEYWORDS_RESULT, the result type it
   * shares with match_calculated_measured and find_calculated_keywords. Only MACH_EXCEPTION is
   * mapped.
   */
  public com.britenor.mach.corba.KEYWORDS_RESULT find_measured_keywords (String uutName, com.britenor.mach.corba.RETRIEVAL_ITEM[] items) throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("find_measured_keywords", true);
                $out.write_string (uutName);
                // The item list is encoded with the same helper getStringResults and
                // getRetrievalResults use, so it has the same wire form in all three requests.
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, items);
                $in = _invoke ($out);
                com.britenor.mach.corba.KEYWORDS_RESULT $result = com.britenor.mach.corba.KEYWORDS_RESULTHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("find_measured_keywords", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.KEYWORDS_RESULT $result = $self.find_measured_keywords (uutName, items);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // find_measured_keywords

  /**
   * Takes no arguments and returns a REQUEST_OPTIONS sequence. That is the same type
   * getRetrievalResults, getFileResults, getCombinedStringResultsChecks and
   * getCombinedStringResults accept as requestOptions, so the array returned here can be passed to
   * them without conversion.
   */
  public com.britenor.mach.corba.REQUEST_OPTION[] getResultOptions () throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getResultOptions", true);
                $in = _invoke ($out);
                // The helper builds a REQUEST_OPTION[] whose length is the element count carried
                // in the reply.
                com.britenor.mach.corba.REQUEST_OPTION $result[] = com.britenor.mach.corba.REQUEST_OPTIONSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getResultOptions", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.REQUEST_OPTION $result[] = $self.getResultOptions ();
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getResultOptions

  /**
   * Sends dataSetName and coordinates and decodes a STANDARDIZED_CHECK_SETS sequence. Its elements
   * have the same type that getFileResults and getCombinedStringResultsChecks send as
   * standardizedChecks.
   */
  public com.britenor.mach.corba.STANDARDIZED_CHECK_SET[] getStandardizedChecks (String dataSetName, String coordinates) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_DATA_SET
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getStandardizedChecks", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                $in = _invoke ($out);
                com.britenor.mach.corba.STANDARDIZED_CHECK_SET $result[] = com.britenor.mach.corba.STANDARDIZED_CHECK_SETSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // MACH_EXCEPTION is tried second here but first in several other operations.
                    // Its position has no effect, because only one id can match.
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getStandardizedChecks", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.STANDARDIZED_CHECK_SET $result[] = $self.getStandardizedChecks (dataSetName, coordinates);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getStandardizedChecks

  /**
   * Writes eight arguments in a fixed order: dataSetName, coordinates, keywordString, overrides,
   * the uncertaintyType enum, spcCoordinates, spcDataSet and coverage. It reads DIAGNOSTIC_RESULTS
   * and maps six user exception ids. Both remote and local paths carry a clause for each of the
   * six, so the declared throws list, the id chain and the catch list must stay in step.
   */
  public String[] getCombinedDiagnosticResults (String dataSetName, String coordinates, String keywordString, String overrides, com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet, double coverage) throws com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_KEYWORD, com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES, com.britenor.mach.corba.BAD_DATA_SET_COORDINATE
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getCombinedDiagnosticResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                $out.write_string (keywordString);
                // overrides travels as one opaque string between keywordString and the enum. Any
                // structure inside it is not checked on this side, and BAD_OVERRIDES is among the
                // ids this operation maps back.
                $out.write_string (overrides);
                // An IDL enum is written as a four-octet index of its member, so both sides must
                // list the UNCERTAINTY_TYPE members in the same order for a value to keep its
                // meaning.
                com.britenor.mach.corba.UNCERTAINTY_TYPEHelper.write ($out, uncertaintyType);
                // spcCoordinates is written before spcDataSet, the reverse of the
                // dataSetName-then-coordinates order used for the main data set. Both are plain
                // strings, so a call that swaps them still compiles and marshals.
                $out.write_string (spcCoordinates);
                $out.write_string (spcDataSet);
                $out.write_double (coverage);
                $in = _invoke ($out);
                String $result[] = com.britenor.mach.corba.DIAGNOSTIC_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_KEYWORD:1.0"))
                        throw com.britenor.mach.corba.BAD_KEYWORDHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_SPC_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"))
                        throw com.britenor.mach.corba.BAD_OVERRIDESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATE:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATEHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getCombinedDiagnosticResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // The local call passes all eight arguments straight through, so the enum instance and
        // strings reach the servant exactly as the caller supplied them.
        String $result[] = $self.getCombinedDiagnosticResults (dataSetName, coordinates, keywordString, overrides, uncertaintyType, spcCoordinates, spcDataSet, coverage);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_KEYWORD $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_OVERRIDES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATE $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getCombinedDiagnosticResults

  /**
   * Sends dataSetName and dataSetCoordinate and reads one string, mapping only BAD_DATA_SET and
   * BAD_DATA_SET_COORDINATE. That id uses the singular COORDINATE and is a different id from the
   * BAD_DATA_SET_COORDINATES mapped by getUUTs.
   */
  public String getUUT (String dataSetName, String dataSetCoordinate) throws com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_DATA_SET_COORDINATE
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getUUT", true);
                $out.write_string (dataSetName);
                $out.write_string (dataSetCoordinate);
                $in = _invoke ($out);
                // Unlike getUUTs, which returns a sequence, the reply holds exactly one string,
                // read directly without a helper.
                String $result = $in.read_string ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATE:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATEHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getUUT", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result = $self.getUUT (dataSetName, dataSetCoordinate);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATE $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getUUT

  /**
   * Writes the same eight leading arguments as getCombinedDiagnosticResults, followed by fileType
   * and file, the latter as a DATA_FILE string sequence. Its exception ids and result helper are
   * the same as in that operation.
   */
  public String[] getFileDiagnosticResults (String dataSetName, String coordinates, String keywordString, String overrides, com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet, double coverage, String fileType, String[] file) throws com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_KEYWORD, com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES, com.britenor.mach.corba.BAD_DATA_SET_COORDINATE
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getFileDiagnosticResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                $out.write_string (keywordString);
                $out.write_string (overrides);
                com.britenor.mach.corba.UNCERTAINTY_TYPEHelper.write ($out, uncertaintyType);
                $out.write_string (spcCoordinates);
                $out.write_string (spcDataSet);
                $out.write_double (coverage);
                $out.write_string (fileType);
                // The file is sent whole inside this one request as a sequence of strings, so the
                // request grows with the file. A 10,000-element array travels as a count of 10,000
                // followed by every string.
                com.britenor.mach.corba.DATA_FILEHelper.write ($out, file);
                $in = _invoke ($out);
                String $result[] = com.britenor.mach.corba.DIAGNOSTIC_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_KEYWORD:1.0"))
                        throw com.britenor.mach.corba.BAD_KEYWORDHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_SPC_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"))
                        throw com.britenor.mach.corba.BAD_OVERRIDESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATE:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATEHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getFileDiagnosticResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[] = $self.getFileDiagnosticResults (dataSetName, coordinates, keywordString, overrides, uncertaintyType, spcCoordinates, spcDataSet, coverage, fileType, file);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_KEYWORD $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_OVERRIDES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATE $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getFileDiagnosticResults

  /**
   * Sends nine arguments: the data set pair, a RETRIEVAL_ITEMS sequence, overrides,
   * uncertaintyType, the spc pair, coverage and a REQUEST_OPTIONS sequence. It maps five exception
   * ids; MISSING_DATA_SET_COORDINATES and BAD_KEYWORD are not among them.
   */
  public com.britenor.mach.corba.RETRIEVAL_RESULT[][] getRetrievalResults (String dataSetName, String coordinates, com.britenor.mach.corba.RETRIEVAL_ITEM[] retrievalItems, String overrides, com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet, double coverage, com.britenor.mach.corba.REQUEST_OPTION[] requestOptions) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getRetrievalResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, retrievalItems);
                $out.write_string (overrides);
                com.britenor.mach.corba.UNCERTAINTY_TYPEHelper.write ($out, uncertaintyType);
                $out.write_string (spcCoordinates);
                $out.write_string (spcDataSet);
                $out.write_double (coverage);
                // requestOptions is the last write, after coverage. An empty array goes out as a
                // count of zero.
                com.britenor.mach.corba.REQUEST_OPTIONSHelper.write ($out, requestOptions);
                $in = _invoke ($out);
                // This is the only operation here that returns a two-dimensional array of
                // structured values instead of strings, decoded into RETRIEVAL_RESULT[][] by
                // RETRIEVAL_RESULTSHelper.
                com.britenor.mach.corba.RETRIEVAL_RESULT $result[][] = com.britenor.mach.corba.RETRIEVAL_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_SPC_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"))
                        throw com.britenor.mach.corba.BAD_OVERRIDESHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getRetrievalResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.RETRIEVAL_RESULT $result[][] = $self.getRetrievalResults (dataSetName, coordinates, retrievalItems, overrides, uncertaintyType, spcCoordinates, spcDataSet, coverage, requestOptions);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_OVERRIDES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getRetrievalResults

  /**
   * A two-way call with no arguments and no result. The remote path still waits in _invoke for the
   * reply, so the method returns only after the server has answered. No user exceptions are
   * declared, so an ApplicationException is handled the same way as in getRevisionNumber.
   */
  public void close ()
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("close", true);
                // $in is assigned even though nothing is read from it, so the finally block can
                // release the reply.
                $in = _invoke ($out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // The stream is closed before the RuntimeException is thrown, outside any
                    // finally block. If that close fails, the id never reaches the caller's
                    // message.
                    $ex.getInputStream ().close ();
                } catch (IOException $ioe) {
                    throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                }
                throw new RuntimeException ("Unexpected exception " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("close", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // With no result to return, the local path ends by leaving the try block after postinvoke
        // instead of through a return statement.
        $self.close ();
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // close

  /**
   * Sends dataSetName, coordinates and a RETRIEVAL_ITEMS sequence and reads a flat
   * STANDARD_RESULTS string sequence. It maps the same four ids as
   * getStringModelUncertaintyResults but has no coverage argument and returns one dimension
   * instead of two.
   */
  public String[] getStringResults (String dataSetName, String coordinates, com.britenor.mach.corba.RETRIEVAL_ITEM[] retrievalItems) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_DATA_SET
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getStringResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, retrievalItems);
                $in = _invoke ($out);
                // STANDARD_RESULTS is used only by this operation, so its reply has a different
                // wire form from the String[][] tables returned elsewhere.
                String $result[] = com.britenor.mach.corba.STANDARD_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MISSING_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.MISSING_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getStringResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[] = $self.getStringResults (dataSetName, coordinates, retrievalItems);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getStringResults

  /**
   * Looks checks up by a single uutName string instead of a data set pair, and decodes the same
   * STANDARDIZED_CHECK_SETS sequence as getStandardizedChecks. Only MACH_EXCEPTION is mapped.
   */
  public com.britenor.mach.corba.STANDARDIZED_CHECK_SET[] getStandardizedChecksByUUT (String uutName) throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getStandardizedChecksByUUT", true);
                $out.write_string (uutName);
                $in = _invoke ($out);
                // The same helper as in getStandardizedChecks decodes the result, so callers can
                // treat results from both lookups alike.
                com.britenor.mach.corba.STANDARDIZED_CHECK_SET $result[] = com.britenor.mach.corba.STANDARDIZED_CHECK_SETSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getStandardizedChecksByUUT", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.STANDARDIZED_CHECK_SET $result[] = $self.getStandardizedChecksByUUT (uutName);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getStandardizedChecksByUUT

  /**
   * Writes uutName and the two KEYWORD_STRINGS sequences in the same order as
   * match_calculated_measured, but without items, and decodes a KEYWORDS_RESULT. Only
   * MACH_EXCEPTION is mapped.
   */
  public com.britenor.mach.corba.KEYWORDS_RESULT find_calculated_keywords (String uutName, String[] parameters, String[] channels) throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("find_calculated_keywords", true);
                $out.write_string (uutName);
                // As in match_calculated_measured, parameters goes first and channels second, and
                // their meaning on the receiving side depends only on that order.
                com.britenor.mach.corba.KEYWORD_STRINGSHelper.write ($out, parameters);
                com.britenor.mach.corba.KEYWORD_STRINGSHelper.write ($out, channels);
                $in = _invoke ($out);
                com.britenor.mach.corba.KEYWORDS_RESULT $result = com.britenor.mach.corba.KEYWORDS_RESULTHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("find_calculated_keywords", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.KEYWORDS_RESULT $result = $self.find_calculated_keywords (uutName, parameters, channels);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // find_calculated_keywords

  /**
   * The widest request here, with fourteen arguments ending in fileType and the DATA_FILE sequence
   * after the option and check sequences. Every write must keep this order. For instance, moving
   * write_boolean ahead of write_double would make the receiving side read the boolean's octet as
   * the start of the double.
   */
  public String[][] getFileResults (String dataSetName, String coordinates, com.britenor.mach.corba.RETRIEVAL_ITEM[] retrievalItems, String overrides, com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet, double coverage, boolean includeUnitsInKeywordRow, com.britenor.mach.corba.REQUEST_OPTION[] requestOptions, com.britenor.mach.corba.CHECK_SET[] userChecks, com.britenor.mach.corba.STANDARDIZED_CHECK_SET[] standardizedChecks, String fileType, String[] file) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getFileResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, retrievalItems);
                $out.write_string (overrides);
                com.britenor.mach.corba.UNCERTAINTY_TYPEHelper.write ($out, uncertaintyType);
                $out.write_string (spcCoordinates);
                $out.write_string (spcDataSet);
                $out.write_double (coverage);
                // A CDR boolean is one octet, 1 for true and 0 for false, with no alignment of its
                // own. The REQUEST_OPTIONS count that follows is then padded to a four-octet
                // boundary, so for example a boolean at offset 40 is followed by three padding
                // octets.
                $out.write_boolean (includeUnitsInKeywordRow);
                com.britenor.mach.corba.REQUEST_OPTIONSHelper.write ($out, requestOptions);
                // userChecks and standardizedChecks have different element types and helpers.
                // Because their Java types differ, the compiler catches a call that swaps them.
                com.britenor.mach.corba.CHECK_SETSHelper.write ($out, userChecks);
                com.britenor.mach.corba.STANDARDIZED_CHECK_SETSHelper.write ($out, standardizedChecks);
                $out.write_string (fileType);
                com.britenor.mach.corba.DATA_FILEHelper.write ($out, file);
                $in = _invoke ($out);
                String $result[][] = com.britenor.mach.corba.UNCERTAINTY_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MISSING_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.MISSING_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_SPC_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"))
                        throw com.britenor.mach.corba.BAD_OVERRIDESHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getFileResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        // The local call receives all fourteen arguments by reference, including the file array,
        // so the servant works on the caller's own data instead of decoded copies.
        String $result[][] = $self.getFileResults (dataSetName, coordinates, retrievalItems, overrides, uncertaintyType, spcCoordinates, spcDataSet, coverage, includeUnitsInKeywordRow, requestOptions, userChecks, standardizedChecks, fileType, file);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_OVERRIDES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getFileResults

  /**
   * Takes the same first twelve arguments, in the same wire order, and maps the same six exception
   * ids as getFileResults, without fileType and file. The table comes back through
   * UNCERTAINTY_RESULTSHelper.
   */
  public String[][] getCombinedStringResultsChecks (String dataSetName, String coordinates, com.britenor.mach.corba.RETRIEVAL_ITEM[] retrievalItems, String overrides, com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet, double coverage, boolean includeUnitsInKeywordRow, com.britenor.mach.corba.REQUEST_OPTION[] requestOptions, com.britenor.mach.corba.CHECK_SET[] userChecks, com.britenor.mach.corba.STANDARDIZED_CHECK_SET[] standardizedChecks) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getCombinedStringResultsChecks", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, retrievalItems);
                $out.write_string (overrides);
                com.britenor.mach.corba.UNCERTAINTY_TYPEHelper.write ($out, uncertaintyType);
                $out.write_string (spcCoordinates);
                $out.write_string (spcDataSet);
                $out.write_double (coverage);
                $out.write_boolean (includeUnitsInKeywordRow);
                com.britenor.mach.corba.REQUEST_OPTIONSHelper.write ($out, requestOptions);
                com.britenor.mach.corba.CHECK_SETSHelper.write ($out, userChecks);
                // The request ends with the standardized checks sequence, with no file data after
                // it.
                com.britenor.mach.corba.STANDARDIZED_CHECK_SETSHelper.write ($out, standardizedChecks);
                $in = _invoke ($out);
                String $result[][] = com.britenor.mach.corba.UNCERTAINTY_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MISSING_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.MISSING_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_SPC_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"))
                        throw com.britenor.mach.corba.BAD_OVERRIDESHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getCombinedStringResultsChecks", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[][] = $self.getCombinedStringResultsChecks (dataSetName, coordinates, retrievalItems, overrides, uncertaintyType, spcCoordinates, spcDataSet, coverage, includeUnitsInKeywordRow, requestOptions, userChecks, standardizedChecks);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_OVERRIDES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getCombinedStringResultsChecks

  /**
   * Like getCombinedStringResultsChecks without the userChecks and standardizedChecks sequences,
   * so the request ends with the boolean and the REQUEST_OPTIONS sequence, ten arguments in all.
   * It maps the same six exception ids and reads the same table type.
   */
  public String[][] getCombinedStringResults (String dataSetName, String coordinates, com.britenor.mach.corba.RETRIEVAL_ITEM[] retrievalItems, String overrides, com.britenor.mach.corba.UNCERTAINTY_TYPE uncertaintyType, String spcCoordinates, String spcDataSet, double coverage, boolean includeUnitsInKeywordRow, com.britenor.mach.corba.REQUEST_OPTION[] requestOptions) throws com.britenor.mach.corba.BAD_DATA_SET_COORDINATES, com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES, com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES, com.britenor.mach.corba.BAD_DATA_SET, com.britenor.mach.corba.BAD_OVERRIDES
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getCombinedStringResults", true);
                $out.write_string (dataSetName);
                $out.write_string (coordinates);
                com.britenor.mach.corba.RETRIEVAL_ITEMSHelper.write ($out, retrievalItems);
                $out.write_string (overrides);
                com.britenor.mach.corba.UNCERTAINTY_TYPEHelper.write ($out, uncertaintyType);
                $out.write_string (spcCoordinates);
                $out.write_string (spcDataSet);
                $out.write_double (coverage);
                $out.write_boolean (includeUnitsInKeywordRow);
                // requestOptions is the final field on the wire for this operation, written
                // directly after includeUnitsInKeywordRow.
                com.britenor.mach.corba.REQUEST_OPTIONSHelper.write ($out, requestOptions);
                $in = _invoke ($out);
                String $result[][] = com.britenor.mach.corba.UNCERTAINTY_RESULTSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MISSING_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.MISSING_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_SPC_DATA_SET_COORDINATES:1.0"))
                        throw com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATESHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_DATA_SET:1.0"))
                        throw com.britenor.mach.corba.BAD_DATA_SETHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_OVERRIDES:1.0"))
                        throw com.britenor.mach.corba.BAD_OVERRIDESHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getCombinedStringResults", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[][] = $self.getCombinedStringResults (dataSetName, coordinates, retrievalItems, overrides, uncertaintyType, spcCoordinates, spcDataSet, coverage, includeUnitsInKeywordRow, requestOptions);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.BAD_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MISSING_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_SPC_DATA_SET_COORDINATES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_DATA_SET $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_OVERRIDES $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getCombinedStringResults

  /**
   * Takes no arguments and reads a UUT_NAMES sequence with the same helper as getUUTs, but has no
   * data set arguments. Only MACH_EXCEPTION is mapped.
   */
  public String[] getUUTNames () throws com.britenor.mach.corba.MACH_EXCEPTION
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getUUTNames", true);
                $in = _invoke ($out);
                // The array length is the count carried in the reply, so an empty list comes back
                // as a zero-length result.
                String $result[] = com.britenor.mach.corba.UUT_NAMESHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getUUTNames", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        String $result[] = $self.getUUTNames ();
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getUUTNames

  /**
   * Sends uutName and decodes a KEYWORDS sequence into KEYWORD_OBJECT[]. It is the only operation
   * here that maps BAD_UUT.
   */
  public com.britenor.mach.corba.KEYWORD_OBJECT[] getCalculatedKeywords (String uutName) throws com.britenor.mach.corba.MACH_EXCEPTION, com.britenor.mach.corba.BAD_UUT
  {
    ServantObject $so;
    while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out = null;
            try {
                $out = _request ("getCalculatedKeywords", true);
                $out.write_string (uutName);
                $in = _invoke ($out);
                // The element count and each KEYWORD_OBJECT are read by KEYWORDSHelper, a
                // different helper from the KEYWORDS_RESULT one used by the find and match
                // operations.
                com.britenor.mach.corba.KEYWORD_OBJECT $result[] = com.britenor.mach.corba.KEYWORDSHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                String _id = $ex.getId ();
                try {
                    // MACH_EXCEPTION is tried first and BAD_UUT second. Any other id, including
                    // BAD_DATA_SET, becomes a RuntimeException here.
                    if (_id.equals ("IDL:com/britenor/mach/corba/MACH_EXCEPTION:1.0"))
                        throw com.britenor.mach.corba.MACH_EXCEPTIONHelper.read ($ex.getInputStream ());
                    else if (_id.equals ("IDL:com/britenor/mach/corba/BAD_UUT:1.0"))
                        throw com.britenor.mach.corba.BAD_UUTHelper.read ($ex.getInputStream ());
                    else
                        throw new RuntimeException ("Unexpected exception " + _id);
                } finally {
                    try {
                        $ex.getInputStream ().close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // remarshal: retry the request
            } finally {
                if ($out != null) {
                    try {
                        $out.close ();
                    } catch (IOException $ioe) {
                        throw new RuntimeException ("Unexpected exception " + $ioe.toString ());
                    }
                }
                _releaseReply ($in);
            }
            continue;
        }
        $so = _servant_preinvoke ("getCalculatedKeywords", _opsClass);
        if ($so != null)
            break;
    }
    com.britenor.mach.corba.MachRetrievalOperations $self = (com.britenor.mach.corba.MachRetrievalOperations) $so.servant;
    try {
        com.britenor.mach.corba.KEYWORD_OBJECT $result[] = $self.getCalculatedKeywords (uutName);
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).normalCompletion ();
        return $result;
    } catch (com.britenor.mach.corba.MACH_EXCEPTION $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (com.britenor.mach.corba.BAD_UUT $ex) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($ex);
        throw $ex;
    } catch (RuntimeException $re) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($re);
        throw $re;
    } catch (Error $err) {
        if ($so instanceof ServantObjectExt)
            ((ServantObjectExt) $so).exceptionalCompletion ($err);
        throw $err;
    } finally {
        _servant_postinvoke ($so);
    }
  } // getCalculatedKeywords
} // class _MachRetrievalStub
