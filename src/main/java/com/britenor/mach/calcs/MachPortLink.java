package com.britenor.mach.calcs;

/**
 * A connection between two ports, seen from one of them: the target is the port at the other end
 * (for a port's from-link, the upstream port).
 */
public class MachPortLink {

    private final MachPort targetPort;

    public MachPortLink(MachPort targetPort) {
        this.targetPort = targetPort;
    }

    public MachPort getTargetPort() {
        return targetPort;
    }
}
