/*
 * Checks how MachCORBAUtils turns a grid of CORBA retrieval results (one row per data point, one
 * column per retrieval item) into CSV lines. The lines are a keyword row, a unit row and a
 * value-source row, followed by one value row per data point. The uncertainty variant uses the
 * same layout.
 */
package com.britenor.mach.corba.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.britenor.mach.corba.DOUBLE_TYPE;
import com.britenor.mach.corba.KEYWORD_OBJECT;
import com.britenor.mach.corba.KEYWORD_TYPE;
import com.britenor.mach.corba.RETRIEVAL_ITEM;
import com.britenor.mach.corba.RETRIEVAL_RESULT;
import com.britenor.mach.corba.VALUE;

class MachCORBAUtilsCSVTest {

    private static VALUE number(double d, String unit, String source) {
        return new VALUE(false, source, new DOUBLE_TYPE(d), unit, "");
    }

    /**
     * Text values carry no number (a null DOUBLE_TYPE) and hold their string in the last field.
     */
    private static VALUE text(String s) {
        return new VALUE(false, "STORED_VALUE", null, "", s);
    }

    private static RETRIEVAL_ITEM keyword(String name, String unit) {
        return new RETRIEVAL_ITEM(false, new KEYWORD_OBJECT(false, name, "", "", new String[0],
            KEYWORD_TYPE.CHANNEL, unit), unit, unit, "", name);
    }

    /**
     * Three columns: a channel with a unit, a unitless keyword whose header gets no brackets, and
     * an expression item with no keyword object whose last field is used as its header text as it
     * stands.
     */
    private final RETRIEVAL_ITEM[] items = {
        keyword("SPEED", "rpm"),
        keyword("TESTCELL", ""),
        new RETRIEVAL_ITEM(false, null, "kW", "kW", "TORQUE*SPEED/9549", "TORQUE*SPEED/9549[kW]"),
    };

    private final RETRIEVAL_RESULT[][] results = {
        { new RETRIEVAL_RESULT(null, number(1800, "rpm", "STORED_VALUE"), number(9, "rpm", "UNCERTAINTY")),
          new RETRIEVAL_RESULT(null, text("Cell 4, bay \"B\""), null),
          new RETRIEVAL_RESULT(number(150.5, "kW", "CALCULATED"), null, null) },
        { new RETRIEVAL_RESULT(null, new VALUE(true, "UNAVAILABLE", null, "rpm", ""), null),
          new RETRIEVAL_RESULT(null, text("C5"), null),
          new RETRIEVAL_RESULT(number(160.0, "kW", "CALCULATED"), null, null) },
    };

    @Test
    void valuesAreLaidOutAsKeywordUnitSourceAndValueRows() {
        // Text fields are always quoted, even C5, and quotes inside them are doubled.
        assertArrayEquals(new String[] {
            "SPEED[rpm],TESTCELL,TORQUE*SPEED/9549[kW]",
            "rpm,,kW",
            "STORED_VALUE,STORED_VALUE,CALCULATED",
            "1800.0,\"Cell 4, bay \"\"B\"\"\",150.5",
            ",\"C5\",160.0" }, MachCORBAUtils.getCSVLines(results, items));
        assertEquals("SPEED,TESTCELL,TORQUE*SPEED/9549",
            MachCORBAUtils.getCSVLinesWithoutHeaderUnits(results, items)[0]);
    }

    @Test
    void uncertaintyLinesHoldTheUncertaintyValues() {
        String[] lines = MachCORBAUtils.getUncertaintyCSVLines(results, items);
        assertEquals("UNCERTAINTY,,", lines[2]);
        assertEquals("9.0,,", lines[3]);
        // No data points give no lines at all, not even the three header rows.
        assertEquals(0, MachCORBAUtils.getCSVLines(new RETRIEVAL_RESULT[0][], items).length);
    }
}
