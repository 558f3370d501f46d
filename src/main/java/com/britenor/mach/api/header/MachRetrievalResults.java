package com.britenor.mach.api.header;

import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.util.MachResultsFormatting;

import java.util.List;

/**
 * What a retrieval answers: the items and, per coordinate, one value per item (a null list for a
 * coordinate without data).
 */
public class MachRetrievalResults {

   private final List<MachRetrievalItem>        retrievalItems;
   private final List<List<MachRetrievalValue>> retrievalValues;

   public MachRetrievalResults(List<MachRetrievalItem> retrievalItems, List<List<MachRetrievalValue>> retrievalValues) {
      this.retrievalItems = retrievalItems;
      this.retrievalValues = retrievalValues;
   }

   public List<MachRetrievalItem> getRetrievalItems() {
      return retrievalItems;
   }

   public List<List<MachRetrievalValue>> getRetrievalValues() {
      return retrievalValues;
   }

   /**
    * @param unitsInKeywordRow true to head each column KEYWORD[unit]
    * @param uncertainty       true for the uncertainties instead of the values
    */
   public List<String> toCSV(boolean unitsInKeywordRow, boolean uncertainty) {
      return new MachResultsFormatting(!unitsInKeywordRow).getResults(retrievalValues, uncertainty, retrievalItems);
   }
}
