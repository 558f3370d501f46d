package com.britenor.mach.api;

/**
 * How strictly retrieval items are checked. STRICT rejects the request on a bad item, FORGIVING
 * keeps the good items.
 */
public enum MachValidationLevel {
   STRICT, FORGIVING
}
