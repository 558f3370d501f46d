package com.britenor.mach.api;

/**
 * Which uncertainty is computed with a value.
 */
public enum MachUncertaintyType {
   MEASURED, MODEL
}
