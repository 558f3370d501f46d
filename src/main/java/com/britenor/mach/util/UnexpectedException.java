/*
 * Passes exceptions that end a thread uncaught to a single listener for the whole process.
 */
package com.britenor.mach.util;

/**
 * Routes exceptions no code caught to a listener.
 */
public class UnexpectedException {

   public interface UnexpectedExceptionListener {
      void unexpectedException(Throwable e);
   }

   public static void installHandler(final UnexpectedExceptionListener listener) {
      // Replaces any earlier default handler for threads without their own; the listener never
      // learns which thread failed.
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
         @Override
         public void uncaughtException(Thread t, Throwable e) {
            listener.unexpectedException(e);
         }
      });
   }
}
