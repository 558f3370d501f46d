/*
 * Carries a MachODSAdministration reference in a mutable box so a CORBA call can hand a reference
 * back by replacing value. Reading, writing and the TypeCode are all delegated to
 * MachODSAdministrationHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MachODSAdministrationHolder implements Streamable {
    public MachODSAdministration value;

    public MachODSAdministrationHolder() {
    }

    public MachODSAdministrationHolder(MachODSAdministration initial) {
        value = initial;
    }

    public TypeCode _type() {
        return MachODSAdministrationHelper.type();
    }

    public void _read(InputStream in) {
        // Overwrites value with the reference read from the stream. Any earlier value is dropped.
        value = MachODSAdministrationHelper.read(in);
    }

    public void _write(OutputStream out) {
        MachODSAdministrationHelper.write(out, value);
    }
}
