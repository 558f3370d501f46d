package com.britenor.mach.api;

import java.util.logging.Level;

/**
 * Which messages are kept for the caller: NORMAL keeps warnings and errors, DIAGNOSTIC also keeps
 * information.
 */
public enum MachMessageLevel {
   NORMAL(Level.WARNING), DIAGNOSTIC(Level.INFO);

   private final Level level;

   private MachMessageLevel(Level level) {
      this.level = level;
   }

   public Level getLevel() {
      return level;
   }
}
