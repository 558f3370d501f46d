package com.britenor.mach.prog.data_gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.britenor.mach.util.MachLib;

/** The inputs the "Specify Data" panel hands to RetrievalInputs, with a fake data interface (no window). */
class InputOptionPanelTest {

    /** Data sets A and B, keywords TIME (preferred, unit s) and POINT, file types csv/pam; a file's coordinates are its line numbers. */
    static class FakeData extends DataGUIAbstract {
        List<String> validated;
        public String[][] getAvailableDatasets() { return new String[][] { { "A", "HD13" }, { "B" } }; }
        public String[] getFileTypes() { return new String[] { "csv", "pam" }; }
        public String[] getNumericKeywords() { return new String[] { "POINT", "TIME" }; }
        public String[][] getPossibleUnits(String k) { return k.equals("TIME") ? new String[][] { { "s" }, { "h", "min", "s" } } : new String[][] { { "" }, { "" } }; }
        public String[] validateRetrievalItems(List<String> items) { validated = items; return new String[items.size()]; }
        public String[] getDatasetPropertyNames() { return new String[] { "Dataset Name", "Engine" }; }
        public String getPreferredNumericKeyword() { return "TIME"; }
        public Object[] generateFileIndexes(String type, List<String> lines) {
            Object[] o = new Object[type == null ? 0 : lines.size()];
            for (int i = 0; i < o.length; ++i) o[i] = i + 1;
            return o;
        }
        public String[][] getResults(RetrievalInputs ri) { return new String[0][0]; }
    }

    private final FakeData data = new FakeData();
    private final InputOptionPanel panel = new InputOptionPanel(null, data);

    private String errors(RetrievalInputs.Builder b) {
        assertNull(b.build());
        return b.getErrors();
    }

    @Test
    void dataSetWithCoordinatesGivesTheInputs() {
        panel.itemsArea.setText(" SPEED[rpm]\n\nTORQUE*SPEED/9549[kW]\n");
        assertTrue(panel.validateRetrievalItems(false, data));
        assertEquals(Arrays.asList("SPEED[rpm]", "TORQUE*SPEED/9549[kW]"), data.validated);
        panel.dataSetTable.setRowSelectionInterval(1, 1);
        panel.coordinatesField.setText("10-20");

        RetrievalInputs ri = panel.populateResults().build();
        assertNotNull(ri);
        assertEquals("B", ri.dataSetName);
        assertEquals("TIME", ri.coordinatesKeyword);
        assertEquals("s", ri.coordinatesUnit);
        assertEquals("10-20", ri.coordinates);
        assertEquals(data.validated, ri.retrievalItems);
        assertNull(ri.fileContents);
    }

    @Test
    void dataSetNeedsItemsAndCoordinatesOrBothDates() {
        assertEquals(MachLib.getMsg(RetrievalInputs.NO_RETRIEVAL_ITEMS) + System.lineSeparator()
            + MachLib.getMsg(RetrievalInputs.NO_DATASET_NAME_OR_FILE), errors(panel.populateResults()));

        panel.itemsArea.setText("SPEED");
        panel.dataSetTable.setRowSelectionInterval(0, 0);
        assertEquals(MachLib.getMsg(RetrievalInputs.DATASET_NAME_NO_COORDINATES), errors(panel.populateResults()));
        panel.startDateField.setText("2026-11-03 08:00:00");
        assertNull(panel.populateResults().build());

        panel.endDateField.setText("2026-11-03 09:30:00");
        RetrievalInputs ri = panel.populateResults().build();
        assertEquals(90 * 60 * 1000L, ri.endingDate.getTime() - ri.startingDate.getTime());

        panel.coordinatesField.setText("3");
        assertEquals(MachLib.getMsg(RetrievalInputs.DATASET_NAME_TOO_MANY_COORDINATES), errors(panel.populateResults()));

        panel.endDateField.setText("03/11/2026");
        assertThrows(IllegalArgumentException.class, panel::populateResults);
    }

    @Test
    void dataFileNeedsTypeAndBothIndexesAndNoDataSet(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("points.csv");
        Files.write(file, Arrays.asList("SPEED,TORQUE", "rpm,Nm", "1800,400", "1900,410"));
        panel.itemsArea.setText("SPEED");
        panel.loadFile(file);
        assertEquals(MachLib.getMsg(RetrievalInputs.FILE_BUT_NO_FILE_TYPE), errors(panel.populateResults()));

        panel.fileTypeCombo.setSelectedItem("csv");
        RetrievalInputs ri = panel.populateResults().build();
        assertEquals("csv", ri.fileType);
        assertEquals(4, ri.fileContents.size());
        assertEquals("1", ri.startingIndex);
        assertEquals("4", ri.endingIndex);

        panel.endIndexCombo.setSelectedIndex(-1);
        assertEquals(MachLib.getMsg(RetrievalInputs.FILE_FILE_TYPE_NO_INDEXES), errors(panel.populateResults()));

        panel.dataSetTable.setRowSelectionInterval(0, 0);
        assertEquals(MachLib.getMsg(RetrievalInputs.DATASET_NAME_AND_FILE), errors(panel.populateResults()));
    }
}
