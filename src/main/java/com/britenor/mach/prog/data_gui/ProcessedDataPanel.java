package com.britenor.mach.prog.data_gui;

import com.britenor.mach.util.MachLib;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The "Process Data" panel of the {@link RetrievalWindow}: the result lines of the last
 * extraction as a table, the keyword row as its header, and the uncertainty lines as a second
 * table when there are any.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class ProcessedDataPanel extends JPanel {

    @I18NMessage("Results")
    public static final String RESULTS_TITLE = "ProcessedDataPanel.resultsTitle";

    @I18NMessage("Uncertainty")
    public static final String UNCERTAINTY_TITLE = "ProcessedDataPanel.uncertaintyTitle";

    private final JTable resultsTable;
    private final JTable uncertaintyTable;

    private final JScrollPane uncertaintyPane;

    /**
     * @param window The window this panel is in.
     */
    public ProcessedDataPanel(RetrievalWindow window) {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        this.resultsTable = table();
        JScrollPane resultsPane = new JScrollPane(resultsTable);
        resultsPane.setBorder(BorderFactory.createTitledBorder(MachLib.getMsg(RESULTS_TITLE)));
        add(resultsPane);

        this.uncertaintyTable = table();
        this.uncertaintyPane = new JScrollPane(uncertaintyTable);
        uncertaintyPane.setBorder(BorderFactory.createTitledBorder(MachLib.getMsg(UNCERTAINTY_TITLE)));
        uncertaintyPane.setVisible(false);
        add(uncertaintyPane);
    }

    /**
     * Shows the results of an extraction.
     *
     * @param results Row 0 holds the result lines (keyword row, unit row, value-source row, then
     * one row per coordinate) and row 1, if present, the uncertainty lines; no rows at all means
     * no results.
     */
    public void populateResults(String[][] results) {

        showLines(resultsTable, results.length > 0 ? results[0] : null);

        String[] uncertainty = results.length > 1 ? results[1] : null;
        showLines(uncertaintyTable, uncertainty);
        uncertaintyPane.setVisible(uncertainty != null && uncertainty.length > 0);

        revalidate();
        repaint();
    }

    /**
     * Puts CSV lines in a table: the first line as the column names, the others as rows.
     */
    private static void showLines(JTable table, String[] lines) {

        if (lines == null || lines.length == 0) {
            table.setModel(new DefaultTableModel());
            return;
        }

        List<List<String>> rows = new ArrayList<List<String>>();
        int columns = 0;
        for (String line : lines) {
            List<String> row = MachLib.parseCSVQuotedString(line, false);
            rows.add(row);
            columns = Math.max(columns, row.size());
        }

        // Short rows are padded with empty cells.
        Object[] header = new Object[columns];
        Object[][] cells = new Object[rows.size() - 1][columns];
        for (int i = 0; i < rows.size(); ++i) {
            Object[] target = i == 0 ? header : cells[i - 1];
            List<String> row = rows.get(i);
            for (int j = 0; j < columns; ++j) {
                target[j] = j < row.size() ? row.get(j) : "";
            }
        }
        table.setModel(new DefaultTableModel(cells, header));

        // Each column as wide as its widest cell or header.
        for (int j = 0; j < columns; ++j) {
            TableColumn column = table.getColumnModel().getColumn(j);
            int width = table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, header[j], false, false, -1, j).getPreferredSize().width;
            for (int i = 0; i < cells.length; ++i) {
                width = Math.max(width, table.getCellRenderer(i, j)
                    .getTableCellRendererComponent(table, cells[i][j], false, false, i, j).getPreferredSize().width);
            }
            column.setPreferredWidth(width + 10);
        }
    }

    private static JTable table() {

        JTable table = new JTable();
        table.setDefaultEditor(Object.class, null);
        // Many keywords: keep the columns readable and scroll sideways.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setPreferredScrollableViewportSize(new Dimension(600, 200));
        return table;
    }
}
