/*
 * Mutable box for a MachRetrieval reference so a CORBA call can return one through a parameter.
 * Streaming and the TypeCode come from MachRetrievalHelper.
 */
package com.britenor.mach.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MachRetrievalHolder implements Streamable {
    public MachRetrieval value;

    public MachRetrievalHolder() {
    }

    public MachRetrievalHolder(MachRetrieval initial) {
        value = initial;
    }

    public TypeCode _type() {
        return MachRetrievalHelper.type();
    }

    public void _read(InputStream in) {
        // Replaces value with the reference decoded from the stream.
        value = MachRetrievalHelper.read(in);
    }

    public void _write(OutputStream out) {
        MachRetrievalHelper.write(out, value);
    }
}
