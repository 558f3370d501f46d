/*
 * Client-side CORBA stub for the LockMode interface; it has no operations and only reports its
 * repository ID to the ORB.
 */
package org.asam.ods;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Legt fest, welcher Lock gesetzt werden soll.
 */
public class _LockModeStub
    extends ObjectImpl
    implements LockMode
{
    private final static long serialVersionUID = 1L;

    /**
     * Single repository ID that _ids returns to name the IDL type of this reference.
     */
    private String[] ids =
    {
      "IDL:org/asam/ods/LockMode:1.0"
    };

    public String[] _ids()
    {
        return ids;
    }

// ------------------------------------------------------------------------------------------------
// No Operations
// ------------------------------------------------------------------------------------------------

    public final static Class _opsClass = org.asam.ods.LockModeOperations.class;
}
