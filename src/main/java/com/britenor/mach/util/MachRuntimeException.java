/*
 * Defines the unchecked exception that Mach helpers throw, carrying a message and optionally a
 * cause.
 */
package com.britenor.mach.util;

/**
 * An unchecked failure inside Mach.
 */
public class MachRuntimeException extends RuntimeException {

   private static final long serialVersionUID = 1L;

   public MachRuntimeException(String message) {
      super(message);
   }

   /**
    * Keeps the wrapped exception as cause, so its stack trace follows this message.
    */
   public MachRuntimeException(String message, Throwable cause) {
      super(message, cause);
   }
}
