/*
 * Holds an ordered list of coordinate ranges and walks them range by range, stepping inside each
 * with the coordinates' own nextCoordinate() and compareTo(). toString gives the compact text
 * form, e.g. ranges {3, 7} and {9, 9} give "3-7,9".
 */
package com.britenor.mach.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Coordinates as a list of ranges {from, to}; iteration walks each range from its start with
 * nextCoordinate() until its end.
 */
public class MachDataSetCoordinates implements Iterable<MachDataSetCoordinate> {

   private final List<MachDataSetCoordinate[]> ranges = new ArrayList<MachDataSetCoordinate[]>();

   public List<MachDataSetCoordinate[]> getRanges() {
      return ranges;
   }

   /**
    * @param end null for the single point start
    */
   public void addRange(MachDataSetCoordinate start, MachDataSetCoordinate end) {
      // A single point is stored as {start, start}, so the iterator and toString treat it as a
      // range of one coordinate.
      ranges.add(new MachDataSetCoordinate[] { start, end == null ? start : end });
   }

   @Override
   public Iterator<MachDataSetCoordinate> iterator() {
      return new Iterator<MachDataSetCoordinate>() {
         private int                   range = 0;
         // Starts at the first range's start; with no ranges, hasNext() is false at once.
         private MachDataSetCoordinate next  = ranges.isEmpty() ? null : ranges.get(0)[0];

         @Override
         public boolean hasNext() {
            return next != null;
         }

         @Override
         public MachDataSetCoordinate next() {
            if (next == null) {
               throw new NoSuchElementException();
            }
            MachDataSetCoordinate current = next;
            MachDataSetCoordinate end = ranges.get(range)[1];
            // A range is done when the current coordinate equals its end or has passed it, so a
            // start that sorts after its end yields just the start; e.g. {A, C} yields A, B, C and
            // then moves to the next range's start.
            if (end == null || current.equals(end) || current.compareTo(end) > 0) {
               range++;
               next = range < ranges.size() ? ranges.get(range)[0] : null;
            } else {
               next = current.nextCoordinate();
            }
            return current;
         }
      };
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      for (MachDataSetCoordinate[] r : ranges) {
         if (sb.length() > 0) {
            sb.append(',');
         }
         sb.append(r[0]);
         if (r[1] != null && !r[1].equals(r[0])) {
            sb.append('-').append(r[1]);
         }
      }
      return sb.toString();
   }
}
