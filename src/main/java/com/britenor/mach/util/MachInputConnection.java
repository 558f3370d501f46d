package com.britenor.mach.util;

/**
 * A connection to an outside data source that is re-established when it is found dead. Subclasses
 * open it (doReestablish sets connection), probe it (isConnectionAlive) and close it (doClose).
 */
public abstract class MachInputConnection {

   protected String[] properties;
   protected Object   connection;
   /** Milliseconds between two probes of the connection. */
   protected int      keepAliveInterval;
   private int        retries;
   private int        retryDelay;
   private final Object synchConnectionInUse = new Object();

   protected abstract void doReestablish();

   protected abstract boolean isConnectionAlive();

   protected abstract void doClose();

   /**
    * Opens the connection.
    *
    * @param properties        what the subclass needs to connect
    * @param keepAliveInterval milliseconds between probes
    * @param retries           further attempts when opening fails
    * @param retryDelay        milliseconds between attempts
    */
   public void initialize(String[] properties, int keepAliveInterval, int retries, int retryDelay) {
      this.properties = properties;
      this.keepAliveInterval = keepAliveInterval;
      this.retries = retries;
      this.retryDelay = retryDelay;
      reestablish();
   }

   /**
    * @return the connection, re-opened first when it is no longer alive
    */
   public Object getConnection() {
      synchronized (synchConnectionInUse) {
         if (!isConnectionAlive()) {
            if (connection != null) {
               try {
                  doClose();
               } catch (Exception e) {
               }
               connection = null;
            }
            reestablish();
         }
         return connection;
      }
   }

   public Object getSynchConnectionInUse() {
      return synchConnectionInUse;
   }

   public void closeConnection() {
      synchronized (synchConnectionInUse) {
         if (connection != null) {
            doClose();
            connection = null;
         }
      }
   }

   private void reestablish() {
      for (int attempt = 0;; attempt++) {
         try {
            doReestablish();
            return;
         } catch (RuntimeException e) {
            if (attempt >= retries) {
               throw e;
            }
            try {
               Thread.sleep(retryDelay);
            } catch (InterruptedException ie) {
               Thread.currentThread().interrupt();
               throw e;
            }
         }
      }
   }
}
