package com.britenor.mach.calcs;

/**
 * A port of a component calculation. Only its name is reached so far (through
 * MachComponentCalculations); the port members come with the component calculations.
 */
public class MachPort {
}
