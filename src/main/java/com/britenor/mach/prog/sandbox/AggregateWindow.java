/*
 * Shows a dialog over the sandbox frame with a table of aggregates whose cells cannot be edited in
 * place. Add opens AggregatePopup with row -1, and Edit opens it with the selected row; each time
 * it gets the table and this window. The title is built once from the unit-under-test name and
 * kept, so setHasChanges can add or drop the " *" marker. The Close button and the window's close
 * box both dispose the dialog.
 */
package com.britenor.mach.prog.sandbox;

import com.britenor.mach.util.MachLib;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The sandbox window listing the aggregates of a unit under test (order, name, expression,
 * description); rows are added and edited through AggregatePopup.
 */
@I18NResourceBundle(baseName="MachBundle")
public class AggregateWindow extends JDialog {

    private static final long serialVersionUID = 1L;

    /**  "Aggregates of {0}" */
    @I18NMessage("Aggregates of {0}")
    public static final String AGGREGATES_TITLE = "MachSandboxAggregateWindow.aggregatesTitle";

    /**  "Add" */
    @I18NMessage("Add")
    public static final String AGGREGATE_ADD = "MachSandboxAggregateWindow.aggregateAdd";

    /**  "Edit" */
    @I18NMessage("Edit")
    public static final String AGGREGATE_EDIT = "MachSandboxAggregateWindow.aggregateEdit";

    /**  "Close" */
    @I18NMessage("Close")
    public static final String AGGREGATE_CLOSE = "MachSandboxAggregateWindow.aggregateClose";

    /**  "Order" "Name" "Aggregate" "Description" as in AggregatePopup */
    private static final String[] COLUMNS = { AggregatePopup.AGGREGATE_ORDER, AggregatePopup.AGGREGATE_NAME,
                                              AggregatePopup.AGGREGATE_EXPRESSION, AggregatePopup.AGGREGATE_DESCRIPTION };

    private final DefaultTableModel model;
    private final JTable table;
    /**
     * The title without the change marker, so setHasChanges can rebuild it without reading
     * getTitle, which may already end with " *".
     */
    private final String title;

    /**
     * @param owner the sandbox frame
     * @param uutName the unit under test whose aggregates are listed
     * @param rows the aggregates, each {order, name, expression, description}
     */
    public AggregateWindow(Frame owner, String uutName, Object[][] rows) {
        super(owner);
        title = MachLib.getMsg(AGGREGATES_TITLE, uutName);
        setTitle(title);
        // The column headers are message keys resolved in the order of COLUMNS, so each row must
        // hold order, name, expression and description in that order.
        String[] columns = new String[COLUMNS.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = MachLib.getMsg(COLUMNS[i]);
        }
        // isCellEditable is always false, so a double-click never opens an inline editor and the
        // rows change only through the model.
        model = new DefaultTableModel(rows, columns) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(model);
        // Single selection gives Edit exactly one row; getSelectedRow returns -1 when no row is
        // selected, and the Edit handler skips that case.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton addButton = new JButton(MachLib.getMsg(AGGREGATE_ADD));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Row -1 marks a new aggregate rather than an existing row.
                new AggregatePopup(table, -1, AggregateWindow.this, AggregateWindow.this);
            }
        });
        JButton editButton = new JButton(MachLib.getMsg(AGGREGATE_EDIT));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int row = table.getSelectedRow();
                if (row != -1) {
                    new AggregatePopup(table, row, AggregateWindow.this, AggregateWindow.this);
                }
            }
        });
        JButton closeButton = new JButton(MachLib.getMsg(AGGREGATE_CLOSE));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(closeButton);

        // The dialog's content pane uses BorderLayout by default: the table fills the centre and
        // the buttons sit below it.
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(600, 300);
    }

    /**
     * Marks the list as changed since it was opened; the title then ends with "*".
     */
    public void setHasChanges(boolean hasChanges) {
        // Rebuilt from the kept title, so repeated true calls give "Aggregates of X *" once rather
        // than "X * *", and false restores the plain title.
        setTitle(hasChanges ? title + " *" : title);
    }
}
