package com.britenor.mach.api.header;

/**
 * The sections a retrieval can answer.
 */
public enum MachDataSection {
   DATA
}
