package com.britenor.mach.prog.data_gui;

import com.britenor.mach.util.MachLib;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The "Specify Data" panel of the {@link RetrievalWindow}: the data source (a data set from the
 * table with its coordinates or start and end dates, or a data file with its type and start and
 * end index), the retrieval items and the temporary overrides, gathered into a
 * {@link RetrievalInputs.Builder}.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class InputOptionPanel extends JPanel {

    @I18NMessage("Data set")
    public static final String DATA_SET_TITLE = "InputOptionPanel.dataSetTitle";

    @I18NMessage("Coordinate keyword:")
    public static final String COORDINATE_KEYWORD = "InputOptionPanel.coordinateKeyword";

    @I18NMessage("Unit:")
    public static final String UNIT = "InputOptionPanel.unit";

    @I18NMessage("Coordinates:")
    public static final String COORDINATES = "InputOptionPanel.coordinates";

    @I18NMessage("Start date ({0}):")
    public static final String START_DATE = "InputOptionPanel.startDate";

    @I18NMessage("End date:")
    public static final String END_DATE = "InputOptionPanel.endDate";

    @I18NMessage("Data file")
    public static final String DATA_FILE_TITLE = "InputOptionPanel.dataFileTitle";

    @I18NMessage("File:")
    public static final String FILE = "InputOptionPanel.file";

    @I18NMessage("Browse...")
    public static final String BROWSE = "InputOptionPanel.browse";

    @I18NMessage("Clear")
    public static final String CLEAR = "InputOptionPanel.clear";

    @I18NMessage("File type:")
    public static final String FILE_TYPE = "InputOptionPanel.fileType";

    @I18NMessage("Start index:")
    public static final String START_INDEX = "InputOptionPanel.startIndex";

    @I18NMessage("End index:")
    public static final String END_INDEX = "InputOptionPanel.endIndex";

    @I18NMessage("Retrieval items (one per line)")
    public static final String ITEMS_TITLE = "InputOptionPanel.itemsTitle";

    @I18NMessage("Overrides:")
    public static final String OVERRIDES = "InputOptionPanel.overrides";

    @I18NMessage("Validate")
    public static final String VALIDATE = "InputOptionPanel.validate";

    @I18NMessage("Retrieval items")
    public static final String ITEMS_DIALOG_TITLE = "InputOptionPanel.itemsDialogTitle";

    @I18NMessage("All retrieval items are valid.")
    public static final String ITEMS_VALID = "InputOptionPanel.itemsValid";

    @I18NMessage("Invalid retrieval items:{0}")
    public static final String ITEMS_INVALID = "InputOptionPanel.itemsInvalid";

    @I18NMessage("The date {0} does not match the format {1}")
    public static final String BAD_DATE = "InputOptionPanel.badDate";

    @I18NMessage("Data file error")
    public static final String FILE_ERROR_TITLE = "InputOptionPanel.fileErrorTitle";

    @I18NMessage("The data file {0} could not be read: {1}")
    public static final String FILE_READ_ERROR = "InputOptionPanel.fileReadError";

    @I18NMessage("The coordinates of the data file could not be found: {0}")
    public static final String FILE_INDEX_ERROR = "InputOptionPanel.fileIndexError";

    /** The format of the start and end dates. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final RetrievalWindow window;
    private final DataGUIAbstract data;

    // The input fields.
    private final JTable dataSetTable;
    private final JComboBox<String> keywordCombo;
    private final JComboBox<String> unitCombo;
    private final JTextField coordinatesField;
    private final JTextField startDateField;
    private final JTextField endDateField;
    private final JTextField fileField;
    private final JComboBox<String> fileTypeCombo;
    private final JComboBox<Object> startIndexCombo;
    private final JComboBox<Object> endIndexCombo;
    private final JTextArea itemsArea;
    private final JTextField overridesField;

    /** The lines of the data file, or null when no data file is chosen. */
    private List<String> fileContents;

    /**
     * @param window The window this panel is in; the parent of its dialogs.
     * @param data The data interface giving the choices and checking the items.
     */
    public InputOptionPanel(RetrievalWindow window, DataGUIAbstract data) {

        this.window = window;
        this.data = data;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Lines up with the centred rows the window puts below it.
        setAlignmentX(Component.CENTER_ALIGNMENT);

        // Data set: the table, then its coordinates or dates.

        String[] columns = data.getDatasetPropertyNames();
        String[][] dataSets = data.getAvailableDatasets();
        DefaultTableModel model = new DefaultTableModel(columns, 0);
        for (String[] dataSet : dataSets) {
            // A data set with fewer properties than there are columns gets a shorter row.
            model.addRow(Arrays.copyOf(dataSet, Math.max(dataSet.length, columns.length)));
        }
        this.dataSetTable = new JTable(model);
        dataSetTable.setDefaultEditor(Object.class, null);
        dataSetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataSetTable.setPreferredScrollableViewportSize(new Dimension(600, 120));

        this.keywordCombo = new JComboBox<String>(data.getNumericKeywords());
        this.unitCombo = new JComboBox<String>();
        keywordCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showUnits();
            }
        });
        if (data.getPreferredNumericKeyword() != null) {
            keywordCombo.setSelectedItem(data.getPreferredNumericKeyword());
        }
        showUnits();

        this.coordinatesField = new JTextField(12);
        this.startDateField = new JTextField(14);
        this.endDateField = new JTextField(14);

        JPanel dataSetPanel = section(DATA_SET_TITLE);
        dataSetPanel.add(left(new JScrollPane(dataSetTable)));
        dataSetPanel.add(row(new JLabel(MachLib.getMsg(COORDINATE_KEYWORD)), keywordCombo,
                             new JLabel(MachLib.getMsg(UNIT)), unitCombo,
                             new JLabel(MachLib.getMsg(COORDINATES)), coordinatesField));
        dataSetPanel.add(row(new JLabel(MachLib.getMsg(START_DATE, DATE_FORMAT)), startDateField,
                             new JLabel(MachLib.getMsg(END_DATE)), endDateField));
        add(dataSetPanel);

        // Data file: the file, its type and the start and end index among its coordinates.

        this.fileField = new JTextField(30);
        fileField.setEditable(false);
        JButton browseButton = new JButton(MachLib.getMsg(BROWSE));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser jfc = new JFileChooser();
                if (jfc.showOpenDialog(InputOptionPanel.this.window) == JFileChooser.APPROVE_OPTION) {
                    loadFile(jfc.getSelectedFile().toPath());
                }
            }
        });
        JButton clearButton = new JButton(MachLib.getMsg(CLEAR));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fileContents = null;
                fileField.setText("");
                showFileIndexes();
            }
        });

        this.fileTypeCombo = new JComboBox<String>(data.getFileTypes());
        // No type is chosen until the user picks one.
        fileTypeCombo.setSelectedIndex(-1);
        fileTypeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFileIndexes();
            }
        });
        this.startIndexCombo = new JComboBox<Object>();
        this.endIndexCombo = new JComboBox<Object>();

        JPanel dataFilePanel = section(DATA_FILE_TITLE);
        dataFilePanel.add(row(new JLabel(MachLib.getMsg(FILE)), fileField, browseButton, clearButton));
        dataFilePanel.add(row(new JLabel(MachLib.getMsg(FILE_TYPE)), fileTypeCombo,
                              new JLabel(MachLib.getMsg(START_INDEX)), startIndexCombo,
                              new JLabel(MachLib.getMsg(END_INDEX)), endIndexCombo));
        add(dataFilePanel);

        // Retrieval items, one per line.

        this.itemsArea = new JTextArea(8, 40);
        JButton validateButton = new JButton(MachLib.getMsg(VALIDATE));
        validateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                validateRetrievalItems(true, InputOptionPanel.this.data);
            }
        });

        this.overridesField = new JTextField(40);

        JPanel itemsPanel = section(ITEMS_TITLE);
        itemsPanel.add(left(new JScrollPane(itemsArea)));
        itemsPanel.add(row(validateButton));
        itemsPanel.add(row(new JLabel(MachLib.getMsg(OVERRIDES)), overridesField));
        add(itemsPanel);
    }

    /**
     * Checks the retrieval items with the data interface and shows the messages of the invalid
     * ones.
     *
     * @param reportValid Whether to tell the user when all items are valid too.
     * @param data The data interface that checks the items.
     * @return true if every item is valid.
     */
    public boolean validateRetrievalItems(boolean reportValid, DataGUIAbstract data) {

        List<String> items = getRetrievalItems();
        String[] messages = data.validateRetrievalItems(items);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < messages.length && i < items.size(); ++i) {
            if (messages[i] != null && !messages[i].isEmpty()) {
                sb.append(System.lineSeparator()).append(items.get(i)).append(": ").append(messages[i]);
            }
        }

        if (sb.length() != 0) {
            JOptionPane.showMessageDialog(window, MachLib.getMsg(ITEMS_INVALID, sb.toString()),
                                          MachLib.getMsg(ITEMS_DIALOG_TITLE), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (reportValid) {
            JOptionPane.showMessageDialog(window, MachLib.getMsg(ITEMS_VALID),
                                          MachLib.getMsg(ITEMS_DIALOG_TITLE), JOptionPane.INFORMATION_MESSAGE);
        }
        return true;
    }

    /**
     * Gathers the inputs of this panel, as they stand, into a builder; the builder's build()
     * checks them.
     *
     * @return The builder holding the inputs.
     * @throws IllegalArgumentException if a date does not match the date format.
     */
    public RetrievalInputs.Builder populateResults() {

        RetrievalInputs.Builder builder = new RetrievalInputs.Builder(getRetrievalItems());

        int row = dataSetTable.getSelectedRow();
        if (row >= 0) {
            builder.setDataSetName((String)dataSetTable.getModel().getValueAt(dataSetTable.convertRowIndexToModel(row), 0));
        }
        builder.setCoordinates((String)keywordCombo.getSelectedItem(), (String)unitCombo.getSelectedItem(),
                               coordinatesField.getText().trim());
        builder.setDates(parseDate(startDateField), parseDate(endDateField));
        builder.setOverrides(overridesField.getText().trim());

        if (fileContents != null) {
            builder.setFileContents(fileContents)
                   .setFileType((String)fileTypeCombo.getSelectedItem())
                   .setIndexes(indexText(startIndexCombo), indexText(endIndexCombo));
        }

        return builder;
    }

    /**
     * Reads a data file chosen by the user and shows its coordinates; a file that cannot be read
     * is reported and leaves the panel as it was.
     */
    private void loadFile(Path file) {

        try {
            fileContents = Files.readAllLines(file, Charset.defaultCharset());
        } catch (IOException | RuntimeException ex) {
            JOptionPane.showMessageDialog(window, MachLib.getMsg(FILE_READ_ERROR, file, ex.getMessage()),
                                          MachLib.getMsg(FILE_ERROR_TITLE), JOptionPane.ERROR_MESSAGE);
            return;
        }
        fileField.setText(file.toString());
        showFileIndexes();
    }

    /**
     * Hands the data file and its type to the data interface and offers the coordinates it finds
     * as start and end index, the first and the last selected. Without a file or a type the data
     * interface is given no file and no index is offered.
     */
    private void showFileIndexes() {

        startIndexCombo.removeAllItems();
        endIndexCombo.removeAllItems();

        String fileType = (String)fileTypeCombo.getSelectedItem();
        Object[] indexes;
        try {
            indexes = data.generateFileIndexes(fileContents == null ? null : fileType, fileContents);
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(window, MachLib.getMsg(FILE_INDEX_ERROR, ex.getMessage()),
                                          MachLib.getMsg(FILE_ERROR_TITLE), JOptionPane.ERROR_MESSAGE);
            return;
        }
        for (Object index : indexes) {
            startIndexCombo.addItem(index);
            endIndexCombo.addItem(index);
        }
        if (indexes.length > 0) {
            startIndexCombo.setSelectedIndex(0);
            endIndexCombo.setSelectedIndex(indexes.length - 1);
        }
    }

    /**
     * Offers the units of the chosen coordinate keyword, its default unit selected.
     */
    private void showUnits() {

        unitCombo.removeAllItems();
        String keyword = (String)keywordCombo.getSelectedItem();
        if (keyword == null) {
            return;
        }
        String[][] units = data.getPossibleUnits(keyword);
        if (units.length < 2) {
            return;
        }
        for (String unit : units[1]) {
            unitCombo.addItem(unit);
        }
        if (units[0].length > 0) {
            unitCombo.setSelectedItem(units[0][0]);
        }
    }

    /**
     * @return The non-blank lines of the items area, trimmed.
     */
    private List<String> getRetrievalItems() {

        List<String> items = new ArrayList<String>();
        for (String line : itemsArea.getText().split("\\R")) {
            if (!line.trim().isEmpty()) {
                items.add(line.trim());
            }
        }
        return items;
    }

    /**
     * @return The date in the field, or null if the field is blank.
     */
    private static Date parseDate(JTextField field) {

        String text = field.getText().trim();
        if (text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(MachLib.getMsg(BAD_DATE, text, DATE_FORMAT), ex);
        }
    }

    private static String indexText(JComboBox<Object> combo) {

        Object index = combo.getSelectedItem();
        return index == null ? null : index.toString();
    }

    private static JPanel section(String titleKey) {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(MachLib.getMsg(titleKey)));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        return panel;
    }

    /**
     * Lays the components out left to right with a gap between them; the row keeps its height
     * when the window grows.
     */
    private static Box row(JComponent... components) {

        Box box = Box.createHorizontalBox();
        for (JComponent component : components) {
            if (box.getComponentCount() != 0) {
                box.add(Box.createHorizontalStrut(5));
            }
            box.add(component);
        }
        box.add(Box.createHorizontalGlue());
        box.setMaximumSize(new Dimension(Integer.MAX_VALUE, box.getPreferredSize().height));
        return left(box);
    }

    private static <T extends JComponent> T left(T component) {

        component.setAlignmentX(Component.LEFT_ALIGNMENT);
        return component;
    }
}
