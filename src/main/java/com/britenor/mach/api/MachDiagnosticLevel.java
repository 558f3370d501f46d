package com.britenor.mach.api;

/**
 * How much a diagnostic report shows.
 */
public enum MachDiagnosticLevel {
   STANDARD, VERBOSE
}
