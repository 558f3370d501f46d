package com.britenor.mach.corba.util;

import java.util.ArrayList;
import java.util.List;

import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_RESULT;
import com.britenor.mach.corba.VALUE;

/**
 * Turns RETRIEVAL_RESULTs (one row per coordinate, one column per RETRIEVAL_ITEM) into CSV lines
 * laid out like a Mach data-point file, as com.britenor.mach.util.MachResultsFormatting lays out
 * the Mach API's values: a keyword row, a unit row, a value-source row, then one row of values per
 * coordinate. Text values are double-quoted; a missing value is left empty.
 */
public class MachResultsFormatting {

    private final com.britenor.mach.util.MachResultsFormatting table;

    /**
     * @param preferStandaloneKeyword true for a keyword row without units; otherwise each entry of
     *                                the keyword row carries its unit as KEYWORD[unit].
     */
    public MachResultsFormatting(boolean preferStandaloneKeyword) {
        table = new com.britenor.mach.util.MachResultsFormatting(preferStandaloneKeyword);
    }

    /**
     * @param results     results[coordinate][item]
     * @param uncertainty true for the model-uncertainty lines of the items instead of their values
     * @param items       the items, one column each
     */
    public List<String> getResults(RETRIEVAL_RESULT[][] results, boolean uncertainty, RETRIEVAL_ITEM[] items) {
        List<String> labels = new ArrayList<String>();
        List<String> units = new ArrayList<String>();
        for (RETRIEVAL_ITEM item : items) {
            labels.add(label(item));
            units.add(item.unit);
        }
        List<List<String[]>> cells = new ArrayList<List<String[]>>();
        for (RETRIEVAL_RESULT[] row : results) {
            List<String[]> line = new ArrayList<String[]>();
            for (int i = 0; i < items.length; i++) {
                VALUE value = row == null || i >= row.length ? null : select(row[i], items[i], uncertainty);
                line.add(value == null ? null : new String[] { value.unit, value.valueSource, format(value) });
            }
            cells.add(line);
        }
        return table.layout(labels, units, cells);
    }

    /** An expression item shows the expression's value, any other item the keyword's. */
    private static VALUE select(RETRIEVAL_RESULT result, RETRIEVAL_ITEM item, boolean uncertainty) {
        if (result == null)
            return null;
        if (uncertainty)
            return result.uncertaintyValue;
        return isEmpty(item.expression) ? result.keywordValue : result.expressionValue;
    }

    private static String label(RETRIEVAL_ITEM item) {
        if (!isEmpty(item.expression))
            return item.expression;
        if (item.keyword != null && !isEmpty(item.keyword.name))
            return item.keyword.name;
        return item.userEntry == null ? "" : item.userEntry;
    }

    private static String format(VALUE value) {
        if (value.nullValue)
            return "";
        if (value.numericValue != null)
            return String.valueOf(value.numericValue.value);
        if (value.stringValue != null && !value.stringValue.isEmpty())
            return com.britenor.mach.util.MachResultsFormatting.quote(value.stringValue);
        return "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
