package com.britenor.mach.prog.data_gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The "Process Data" tables built from result lines (no window). */
class ProcessedDataPanelTest {

    @Test
    void resultLinesBecomeATableUnderTheKeywordRow() {
        ProcessedDataPanel panel = new ProcessedDataPanel(null);
        panel.populateResults(new String[][] {
            { "SPEED[rpm],TESTCELL,TORQUE*SPEED/9549[kW]", "rpm,,kW", "STORED_VALUE,STORED_VALUE,CALCULATED",
              "1800.0,\"Cell 4, bay \"\"B\"\"\",150.5", ",\"C5\",160.0" },
            {} });

        JTable t = panel.resultsTable;
        assertEquals(3, t.getColumnCount());
        assertEquals("TORQUE*SPEED/9549[kW]", t.getColumnName(2));
        assertEquals(4, t.getRowCount());
        assertEquals("CALCULATED", t.getValueAt(1, 2));
        assertEquals("Cell 4, bay \"B\"", t.getValueAt(2, 1));
        assertEquals("", t.getValueAt(3, 0));
        assertEquals(0, panel.uncertaintyTable.getRowCount());
        assertFalse(panel.uncertaintyTable.getParent().getParent().isVisible());

        // The data interface answers no rows at all when the retrieval failed.
        panel.populateResults(new String[0][0]);
        assertEquals(0, t.getColumnCount());
    }
}
