package com.britenor.mach.corba.util;

import java.util.ArrayList;
import java.util.List;

import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_RESULT;
import com.britenor.mach.corba.VALUE;

/**
 * Turns RETRIEVAL_RESULTs (one row per coordinate, one column per RETRIEVAL_ITEM) into CSV lines
 * laid out like a Mach data-point file: a keyword row, a unit row, a value-source row, then one
 * row of values per coordinate. Text values are double-quoted; a missing value is left empty.
 */
public class MachResultsFormatting {

    private final boolean preferStandaloneKeyword;

    /**
     * @param preferStandaloneKeyword true for a keyword row without units; otherwise each entry of
     *                                the keyword row carries its unit as KEYWORD[unit].
     */
    public MachResultsFormatting(boolean preferStandaloneKeyword) {
        this.preferStandaloneKeyword = preferStandaloneKeyword;
    }

    /**
     * @param results     results[coordinate][item]
     * @param uncertainty true for the model-uncertainty lines of the items instead of their values
     * @param items       the items, one column each
     */
    public List<String> getResults(RETRIEVAL_RESULT[][] results, boolean uncertainty, RETRIEVAL_ITEM[] items) {
        List<String> lines = new ArrayList<String>();
        List<String> keywords = new ArrayList<String>();
        List<String> units = new ArrayList<String>();
        List<String> sources = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            String unit = items[i].unit;
            String source = "";
            for (RETRIEVAL_RESULT[] row : results) {
                VALUE value = row == null || i >= row.length ? null : select(row[i], items[i], uncertainty);
                if (value == null)
                    continue;
                if (isEmpty(unit))
                    unit = value.unit;
                if (source.isEmpty() && !isEmpty(value.valueSource))
                    source = value.valueSource;
            }
            unit = unit == null ? "" : unit;
            String name = label(items[i]);
            keywords.add(preferStandaloneKeyword || unit.isEmpty() ? name : name + "[" + unit + "]");
            units.add(unit);
            sources.add(source);
        }
        lines.add(join(keywords));
        lines.add(join(units));
        lines.add(join(sources));
        for (RETRIEVAL_RESULT[] row : results) {
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < items.length; i++)
                values.add(format(row == null || i >= row.length ? null : select(row[i], items[i], uncertainty)));
            lines.add(join(values));
        }
        return lines;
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
        if (value == null || value.nullValue)
            return "";
        if (value.numericValue != null)
            return String.valueOf(value.numericValue.value);
        if (value.stringValue != null && !value.stringValue.isEmpty())
            return quote(value.stringValue);
        return "";
    }

    private static String join(List<String> fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.get(i);
            if (i > 0)
                sb.append(',');
            sb.append(field.indexOf(',') >= 0 && !field.startsWith("\"") ? quote(field) : field);
        }
        return sb.toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
