/*
 * Records what one diagnosis looks at: keyword values, which keyword used which, the sources of
 * aggregates, script runs and returns, and uncertainty and calculation notes. Between start and
 * stop every add method records; at any other time each add does nothing. start empties all
 * records first, so each diagnosis begins clean, while stop keeps them for reading. The getters
 * hand out the live collections.
 */
package com.britenor.mach.impl;

import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records, while one diagnosis runs, the keyword values looked at and which keyword used which.
 * Outside a diagnosis nothing is recorded.
 */
public class MachDiagnose {

   /**
    * The gate every add method checks; false until the first start.
    */
   private boolean                       active;
   private final List<MachKeywordValue>  keywords = new ArrayList<MachKeywordValue>();
   /**
    * Dependent keyword name to the names it used, kept in insertion order with no repeats.
    */
   private final Map<String, List<String>> used   = new LinkedHashMap<String, List<String>>();
   /**
    * Aggregate keyword name to its source names; a later call for the same name replaces the
    * earlier list.
    */
   private final Map<String, List<String>> aggregated = new LinkedHashMap<String, List<String>>();
   private final List<String>            scripts  = new ArrayList<String>();
   private final List<String>            notes    = new ArrayList<String>();

   public void start() {
      keywords.clear();
      used.clear();
      aggregated.clear();
      scripts.clear();
      notes.clear();
      // Set only after the clearing, so nothing recorded before start survives into the new
      // diagnosis.
      active = true;
   }

   public void stop() {
      // Leaves the records in place so the caller can read them after the diagnosis.
      active = false;
   }

   public void addKeyword(MachKeywordValue keywordValue) {
      if (active && keywordValue != null) {
         keywords.add(keywordValue);
      }
   }

   /**
    * Records an aggregate value and the names of the keywords it was aggregated from.
    */
   public void addKeyword(MachKeywordValue keywordValue, String[] sources) {
      addKeyword(keywordValue);
      if (active && keywordValue != null) {
         aggregated.put(keywordValue.getKeyword().getName(), Arrays.asList(sources));
         // Each source also counts as used by the aggregate, so getUsedKeywords covers aggregates
         // too.
         for (String source : sources) {
            addCodeUsedKeyword(keywordValue.getKeyword().getName(), source);
         }
      }
   }

   /**
    * Records a keyword script run for an internal keyword.
    */
   public void addScript(String keyword, String scriptName, String expression, String function, Object version,
                         String description) {
      if (active) {
         scripts.add(keyword + ": script " + scriptName + " version " + version + " (" + description + "), inputs "
                     + expression + (function == null ? "" : ", function " + function));
      }
   }

   /**
    * Records the uncertainty of a calculated value and the partial derivatives it came from.
    */
   public void addUncertaintyCalculation(String keyword, Double uncertainty, MachUnit unit, double sumOfSquares,
                                         List<MachGenericCoordinateData.PartialDerivative> partialDerivatives) {
      if (active) {
         StringBuilder sb = new StringBuilder(keyword + ": uncertainty " + uncertainty + " " + unit + " (sum of squares "
                                              + sumOfSquares + ")");
         for (MachGenericCoordinateData.PartialDerivative p : partialDerivatives) {
            if (p != null) {
               // Null entries are skipped; an input "T" with partial 2.0 and uncertainty 0.5 adds
               // "; d/dT = 2.0, u = 0.5".
               sb.append("; d/d").append(p.independent).append(" = ").append(p.partial).append(", u = ").append(p.uncertainty);
            }
         }
         notes.add(sb.toString());
      }
   }

   public void addScriptReturn(String keyword, Object result) {
      if (active) {
         scripts.add(keyword + ": function returned " + result);
      }
   }

   /**
    * Keeps the notes of a calculation.
    */
   public void addNotes(String keyword, List<String> calculationNotes) {
      if (active) {
         for (String note : calculationNotes) {
            notes.add(keyword + ": " + note);
         }
      }
   }

   /**
    * @param dependent null when no dependency is to be recorded
    */
   public void addCodeUsedKeyword(String dependent, String used) {
      // A null dependent records nothing.
      if (active && dependent != null) {
         List<String> list = this.used.get(dependent);
         if (list == null) {
            list = new ArrayList<String>();
            this.used.put(dependent, list);
         }
         // Recording "B" under "A" twice leaves the list as [B].
         if (!list.contains(used)) {
            list.add(used);
         }
      }
   }

   /**
    * The list itself, not a copy: the next start empties what a caller still holds.
    */
   public List<MachKeywordValue> getKeywords() {
      return keywords;
   }

   public Map<String, List<String>> getUsedKeywords() {
      return used;
   }

   public Map<String, List<String>> getAggregatedKeywords() {
      return aggregated;
   }

   public List<String> getScripts() {
      return scripts;
   }

   public List<String> getNotes() {
      return notes;
   }
}
