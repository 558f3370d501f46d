/*
 * Runs Mach operations on a set of worker threads that share one unbounded request queue, and
 * keeps per-operation timing for status reports. execute puts a Request on the queue and blocks on
 * its future. Whichever worker polls the request first invokes the method reflectively on its own
 * implementation and completes the future with the result or the thrown cause. The worker list and
 * ideal count are guarded by the pool's monitor, while the queue is shared by all workers without
 * further locking. Retiring a worker only sets a flag, which the worker notices within one poll
 * interval before shutting its implementation down.
 */
package com.britenor.mach.impl.corba.servlet;

import com.britenor.mach.corba.MACH_EXCEPTION;
import com.britenor.mach.corba.METHOD_PERFORMANCE;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_RESULT;
import com.britenor.mach.corba.STATUS_DATA;
import com.britenor.mach.util.MachLib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A queue of requests and a pool of "servlets": worker threads, each with its own
 * MachCORBAImplementation (and so its own Mach), taking the requests in turn. The time each
 * operation takes is counted for the status data.
 */
public class MachServletPool {

   private final Properties                 properties;
   private final String                     implementationClass;
   /**
    * Unbounded, so execute never blocks on add; requests wait here until a worker takes them.
    */
   private final BlockingQueue<Request>     queue    = new LinkedBlockingQueue<Request>();
   private final List<Servlet>              servlets = new ArrayList<Servlet>();
   /**
    * Keyed by method name and guarded by synchronizing on the map itself, not on the pool.
    */
   private final Map<String, Performance>   performance = new HashMap<String, Performance>();
   private final Performance                overall  = new Performance();
   /**
    * Start time of the pool, used to turn call counts into calls per second.
    */
   private final long                       started  = System.currentTimeMillis();
   /**
    * The count last asked for, kept so that restartAllServlets can rebuild to it; fewer workers
    * may be running if some have died.
    */
   private int                              idealNumServlets;

   /**
    * @param implementationClass MachCORBAImplementation or a subclass
    */
   public MachServletPool(Properties properties, String implementationClass) {
      this.properties = properties;
      this.implementationClass = implementationClass;
   }

   private static class Request {
      final Method                     method;
      final Object[]                   args;
      final CompletableFuture<Object>  result = new CompletableFuture<Object>();

      Request(Method method, Object[] args) {
         this.method = method;
         this.args = args;
      }
   }

   private class Servlet extends Thread {
      final MachCORBAImplementation implementation;
      /**
       * volatile so that a flag set by another thread is seen by the worker loop without locking.
       */
      volatile boolean              retired;

      Servlet(MachCORBAImplementation implementation, int number) {
         super("MachServlet-" + number);
         this.implementation = implementation;
         // Daemon threads do not keep the JVM alive while they poll the queue.
         setDaemon(true);
      }

      @Override
      public void run() {
         try {
            while (!retired) {
               // The timeout bounds how long a retired worker keeps waiting, so it exits about 200
               // ms after retirement instead of only when a request arrives.
               Request request = queue.poll(200, TimeUnit.MILLISECONDS);
               if (request == null) {
                  continue;
               }
               try {
                  // The method is invoked on this worker's own implementation, so each Mach
                  // instance is used by one thread only.
                  request.result.complete(request.method.invoke(implementation, request.args));
               } catch (InvocationTargetException e) {
                  // The cause is unwrapped so the caller sees the operation's own exception, such
                  // as MACH_EXCEPTION, rather than the reflection wrapper.
                  request.result.completeExceptionally(e.getCause());
               } catch (Throwable t) {
                  // Any other failure, such as wrong arguments, is passed on so the waiting caller
                  // is not left blocked on this request.
                  request.result.completeExceptionally(t);
               }
            }
         } catch (InterruptedException e) {
            // retired while waiting
         } finally {
            try {
               // Runs however the loop ends, so each implementation is shut down when its worker
               // stops; a runtime failure here is printed and kept inside the thread.
               implementation.shutdown();
            } catch (RuntimeException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Counts of one operation: calls, total time, keywords and coordinates answered.
    */
   private static class Performance {
      long count;
      long time;
      long keywords;
      long coordinates;
      /**
       * Sum over calls of keywords times coordinates; a call with 4 keywords and 25 coordinates
       * adds 100.
       */
      long pairs;

      synchronized void add(long millis, int k, int c) {
         count++;
         time += millis;
         keywords += k;
         coordinates += c;
         // The cast to long keeps the product from overflowing int.
         pairs += (long) k * c;
      }

      synchronized METHOD_PERFORMANCE get(double seconds) {
         // Gives average ms per call, calls per second of uptime, and ms per keyword, per
         // coordinate and per pair, each 0.0 when its divisor is zero; 10 calls taking 500 ms in
         // all over 100 seconds give 50.0 ms per call and 0.1 calls per second.
         return new METHOD_PERFORMANCE(count, time, count == 0 ? 0.0 : (double) time / count,
                                       seconds <= 0 ? 0.0 : count / seconds,
                                       keywords == 0 ? 0.0 : (double) time / keywords,
                                       coordinates == 0 ? 0.0 : (double) time / coordinates,
                                       pairs == 0 ? 0.0 : (double) time / pairs);
      }
   }

   private MachCORBAImplementation createImplementation() throws MACH_EXCEPTION {
      try {
         // A class that is not MachCORBAImplementation or a subclass fails the cast with
         // ClassCastException, which is a RuntimeException and so is reported as MACH_EXCEPTION.
         MachCORBAImplementation implementation = (MachCORBAImplementation) MachLib.constructObject(implementationClass);
         implementation.initialize(properties);
         return implementation;
      } catch (RuntimeException e) {
         throw new MACH_EXCEPTION("A servlet could not be started: " + e.getMessage());
      }
   }

   /**
    * Starts or retires servlets until that many run.
    */
   public synchronized void setNumberServlets(int number) throws MACH_EXCEPTION {
      idealNumServlets = number;
      // Retired and dead workers are dropped first so the count reflects live ones; with 3 listed,
      // one dead, and a target of 4, two new workers start.
      servlets.removeIf(s -> s.retired || !s.isAlive());
      while (servlets.size() > number) {
         // Workers are retired from the end of the list; a retired worker still finishes the
         // request it holds.
         servlets.remove(servlets.size() - 1).retired = true;
      }
      while (servlets.size() < number) {
         // If creating an implementation fails partway, the workers started so far keep running
         // and the exception reaches the caller with fewer workers than asked for.
         Servlet servlet = new Servlet(createImplementation(), servlets.size() + 1);
         servlets.add(servlet);
         servlet.start();
      }
   }

   /**
    * Replaces every servlet by a new one (with a new Mach).
    */
   public synchronized void restartAllServlets() throws MACH_EXCEPTION {
      for (Servlet servlet : servlets) {
         servlet.retired = true;
      }
      servlets.clear();
      // New workers start while retired ones may still be finishing, so for a short time both sets
      // can take requests.
      setNumberServlets(idealNumServlets);
   }

   /**
    * Retires every servlet; requests still queued are not answered.
    */
   public synchronized void shutdown() {
      for (Servlet servlet : servlets) {
         servlet.retired = true;
      }
      servlets.clear();
   }

   /**
    * Queues the call of an operation on a servlet and waits for its answer.
    */
   public Object execute(Method method, Object[] args) throws Throwable {
      // The measured time includes waiting in the queue, not only the operation itself.
      long start = System.currentTimeMillis();
      Request request = new Request(method, args);
      queue.add(request);
      Object result;
      try {
         // Blocks with no timeout until a worker completes the request.
         result = request.result.get();
      } catch (ExecutionException e) {
         // Rethrows the cause set by the worker; failed calls leave here and are not counted in
         // the statistics.
         throw e.getCause();
      }
      long millis = System.currentTimeMillis() - start;
      // Both counts default to 1, so a call without keyword or coordinate data still counts as one
      // unit.
      int keywords = 1;
      int coordinates = 1;
      if (args != null) {
         for (Object arg : args) {
            // The last matching argument wins; a String array counts as keywords only for
            // getRetrievalItems.
            if (arg instanceof RETRIEVAL_ITEM[]) {
               keywords = ((RETRIEVAL_ITEM[]) arg).length;
            } else if (arg instanceof String[] && method.getName().equals("getRetrievalItems")) {
               keywords = ((String[]) arg).length;
            }
         }
      }
      if (result instanceof RETRIEVAL_RESULT[][]) {
         coordinates = ((RETRIEVAL_RESULT[][]) result).length;
      } else if (result instanceof String[][] && ((String[][]) result).length > 0) {
         // For a String table, the first row's length less three is the coordinate count, so a row
         // of 10 strings counts 7; max keeps short rows from giving a negative count.
         coordinates = Math.max(0, ((String[][]) result)[0].length - 3);
      } else if (result instanceof String[] && method.getName().equals("getStringResults")) {
         coordinates = Math.max(0, ((String[]) result).length - 3);
      }
      // overall has its own lock, so the totals and the per-operation entry are updated
      // separately.
      overall.add(millis, keywords, coordinates);
      synchronized (performance) {
         performance.computeIfAbsent(method.getName(), name -> new Performance()).add(millis, keywords, coordinates);
      }
      return result;
   }

   private METHOD_PERFORMANCE get(String operation, double seconds) {
      synchronized (performance) {
         Performance p = performance.get(operation);
         // An operation never called reports all zeros from an empty Performance.
         return p == null ? new Performance().get(seconds) : p.get(seconds);
      }
   }

   public synchronized STATUS_DATA getStatusData() {
      double seconds = (System.currentTimeMillis() - started) / 1000.0;
      int running = 0;
      for (Servlet servlet : servlets) {
         // Only live, unretired workers count as running.
         if (servlet.isAlive() && !servlet.retired) {
            running++;
         }
      }
      // Reports the queue length, the running and ideal worker counts, the overall figures and a
      // fixed list of operations; calls to operations outside this list count only in the overall
      // figures.
      return new STATUS_DATA(queue.size(), running, idealNumServlets, overall.get(seconds),
                             get("getDiagnosticResults", seconds), get("getModelDiagnosticResults", seconds),
                             get("getStringResults", seconds), get("getStringModelUncertaintyResults", seconds),
                             get("getRetrievalItems", seconds), get("getUUTNames", seconds),
                             get("getCalculatedKeywords", seconds), get("getUUT", seconds), get("getUUTs", seconds));
   }
}
