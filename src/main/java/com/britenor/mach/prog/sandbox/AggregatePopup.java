/*
 * Shows a small modeless dialog for adding a new aggregate row to a table or editing an existing
 * one, with fields for name, expression, description and order. When a row index is given, the
 * fields start with that row's current values. Save checks every field, collects all problems into
 * one error dialog and keeps the popup open. When every check passes, it marks the parent
 * AggregateWindow as changed, writes the row (appending a new one or overwriting the given one)
 * and closes the popup. Cancel only closes it.
 */
package com.britenor.mach.prog.sandbox;

import com.britenor.mach.util.MachLib;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The class for adding/editing an aggregate field within the sandbox window.
 */
@I18NResourceBundle(baseName="MachBundle")
public class AggregatePopup {
    
    /**  "Aggregate input" */
    @I18NMessage("Aggregate input")
    public static final String AGGREGATE_INPUT = "MachSandboxAggregatePopup.aggregateInput";
    
    /**  "Name" */
    @I18NMessage("Name")
    public static final String AGGREGATE_NAME = "MachSandboxAggregatePopup.aggregateName";
    
    /**  "Aggregate" */
    @I18NMessage("Aggregate")
    public static final String AGGREGATE_EXPRESSION = "MachSandboxAggregatePopup.aggregateExpression";

    /**  "Description" */
    @I18NMessage("Description")
    public static final String AGGREGATE_DESCRIPTION = "MachSandboxAggregatePopup.aggregateDescription";

    /**  "Order" */
    @I18NMessage("Order") 
    public static final String AGGREGATE_ORDER = "MachSandboxAggregatePopup.aggregateOrder";

    /**  "Save" */
    @I18NMessage("Save") 
    public static final String AGGREGATE_SAVE = "MachSandboxAggregatePopup.aggregateSave";

    /**  "Name can not be blank" */
    @I18NMessage("Name can not be blank") 
    public static final String AGGREGATE_NAME_NOT_BLANK = "MachSandboxAggregatePopup.aggregateNameNotBlank";

    /**  "Expression can not be blank" */
    @I18NMessage("Expression can not be blank") 
    public static final String AGGREGATE_EXPRESSION_NOT_BLANK = "MachSandboxAggregatePopup.aggregateExpressionNotBlank";
    
    /**  "Description can not be blank" */
    @I18NMessage("Description can not be blank") 
    public static final String AGGREGATE_DESCRIPTION_NOT_BLANK = "MachSandboxAggregatePopup.aggregateDescriptionNotBlank";
    
    /**  "Order can not be blank" */
    @I18NMessage("Order can not be blank") 
    public static final String AGGREGATE_ORDER_NOT_BLANK = "MachSandboxAggregatePopup.aggregateOrderNotBlank";
    
    /**  "Order must be an integer" */
    @I18NMessage("Order must be an integer") 
    public static final String AGGREGATE_ORDER_MUST_BE_INTEGER = "MachSandboxAggregatePopup.aggregateOrderMustBeInteger";
        
    /**  "Cancel" */
    @I18NMessage("Cancel") 
    public static final String AGGREGATE_CANCEL = "MachSandboxAggregatePopup.aggregateCancel";      

    /** "Expression must be a maximum of {0} characters" */
    @I18NMessage("Expression must be a maximum of {0} characters")
    public static final String EXPRESSION_TOO_LONG = "MachSandboxAggregatePopup.expressionTooLong";

    /** "Description must be a maximum of {0} characters" */
    @I18NMessage("Description must be a maximum of {0} characters")
    public static final String DESCRIPTION_TOO_LONG = "MachSandboxAggregatePopup.descriptionTooLong";

    /** "Name must be a maximum of {0} characters" */
    @I18NMessage("Name must be a maximum of {0} characters")
    public static final String NAME_TOO_LONG = "MachSandboxAggregatePopup.nameTooLong";

    /** "Other modifications have not been saved." */
    @I18NMessage("Other modifications have not been saved.")
    public static final String MODIFICATIONS_UNSAVED = "MachSandboxAggregatePopup.modificationsUnsaved";

    /** "Invalid data field provided" */
    @I18NMessage("Invalid data field provided")
    public static final String INVALID_DATA_FIELD =    "MachSandboxAggregatePopup.invalidDataField";    
    

	
	/**
	 * Maximum lengths, in characters, checked on Save; the same values are inserted into the
	 * too-long messages.
	 */
	public static final int NAME_LENGTH = 40;                 
	public static final int EXPRESSION_LENGTH = 80; 
	public static final int DESCRIPTION_LENGTH = 80; 


    
    /**
     * Construct the window from the parent table and the parent aggregate window.
     * @param table The parent table.
     * @param rowNum The row number we are in within the above table, or -1 for a new row.
     * @param parent The parent dialog.
     * @param parentWindow The parent aggregate window within the same dialog.
     */
    public AggregatePopup(final JTable table, final int rowNum, 
                          final Dialog parent, final AggregateWindow parentWindow) {
       
        // This JDialog constructor makes a modeless dialog, so the constructor returns right after
        // showing it and all table changes happen later inside the Save listener.
        final JDialog aggregatePopup = new JDialog(parent, MachLib.getMsg(AGGREGATE_INPUT)); 

        aggregatePopup.setSize(250,300);

        aggregatePopup.setResizable(false); 

        JPanel panel = new JPanel(); 

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
       
        JPanel nameFieldPanel = new JPanel(); 

        // The number is a display width in columns only; the real length limits are enforced on
        // Save.
        final JTextField nameField = new JTextField(20); 

        nameFieldPanel.add(new JLabel(MachLib.getMsg(AGGREGATE_NAME))); 
        nameFieldPanel.add(nameField); 

        panel.add(nameFieldPanel); 

        JPanel expressionFieldPanel = new JPanel(); 

        final JTextField expressionField = new JTextField(40); 

        expressionFieldPanel.add(new JLabel(MachLib.getMsg(AGGREGATE_EXPRESSION)));
        expressionFieldPanel.add(expressionField);

        panel.add(expressionFieldPanel); 

        JPanel descriptionPanel = new JPanel();
        
        final JTextField descriptionField = new JTextField(40);

        descriptionPanel.add(new JLabel(MachLib.getMsg(AGGREGATE_DESCRIPTION)));
        descriptionPanel.add(descriptionField);

        panel.add(descriptionPanel);

        JPanel orderPanel = new JPanel();
        
        final JTextField orderField = new JTextField(20);

        orderPanel.add(new JLabel(MachLib.getMsg(AGGREGATE_ORDER)));
        orderPanel.add(orderField);

        panel.add(orderPanel);

        // A rowNum of -1 means a new row. Otherwise the fields are prefilled using the column
        // layout column 0 order, 1 name, 2 expression, 3 description, and Save writes back with
        // the same layout.
        if(rowNum != -1) {
            
            nameField.setText(table.getValueAt(rowNum, 1).toString()); 

            expressionField.setText(table.getValueAt(rowNum, 2).toString()); 

            descriptionField.setText(table.getValueAt(rowNum, 3).toString()); 

            orderField.setText(table.getValueAt(rowNum, 0).toString()); 

        } 

        JButton saveButton = new JButton(MachLib.getMsg(AGGREGATE_SAVE));

        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                
                // Collects every validation message, each followed by a line separator, so the
                // user sees all problems at once instead of only the first.
                StringBuffer sb = new StringBuffer();
                
                // Only zero-length text counts as blank, so a name of three spaces passes this
                // check.
                if(nameField.getText().isEmpty()) {                
                  	sb.append(MachLib.getMsg(AGGREGATE_NAME_NOT_BLANK));    
					sb.append(System.lineSeparator());
                }
                
                if(expressionField.getText().isEmpty()) {
                    sb.append(MachLib.getMsg(AGGREGATE_EXPRESSION_NOT_BLANK));    
					sb.append(System.lineSeparator());
                }
                
                if(descriptionField.getText().isEmpty()) {
                    sb.append(MachLib.getMsg(AGGREGATE_DESCRIPTION_NOT_BLANK)); 
					sb.append(System.lineSeparator());
                }
                
                if(orderField.getText().isEmpty()) {
                    sb.append(MachLib.getMsg(AGGREGATE_ORDER_NOT_BLANK));  
					sb.append(System.lineSeparator());  
                }
                
				// A 41-character name exceeds NAME_LENGTH (40) and is reported; exactly 40
				// characters is accepted.
				if(nameField.getText().length() > NAME_LENGTH) {
					sb.append(MachLib.getMsg(NAME_TOO_LONG, NAME_LENGTH));
					sb.append(System.lineSeparator());
				}

				if(expressionField.getText().length() > EXPRESSION_LENGTH) {
					sb.append(MachLib.getMsg(EXPRESSION_TOO_LONG, 
											 EXPRESSION_LENGTH));
					sb.append(System.lineSeparator());
				}

				if(descriptionField.getText().length() > DESCRIPTION_LENGTH) {
					sb.append(MachLib.getMsg(DESCRIPTION_TOO_LONG,
											 DESCRIPTION_LENGTH));
					sb.append(System.lineSeparator());
				}				

                Integer i = null; 
                
				try {
					// parseInt does not trim, so " 5" fails as well as "abc". An empty order field
					// fails here too, which means it produces both the blank message and the
					// integer message.
					i = Integer.parseInt(orderField.getText());
				}
				catch (Exception ex) {
                    sb.append(MachLib.getMsg(AGGREGATE_ORDER_MUST_BE_INTEGER));    
										sb.append(System.lineSeparator());
				}
                

				// Any collected message blocks the save. The unsaved notice is appended last, and
				// the dialog is owned by the parent dialog, not by the popup.
				if(sb.length() > 0) {   
                    				sb.append(MachLib.getMsg(MODIFICATIONS_UNSAVED));						
                    JOptionPane.showMessageDialog(parent, sb.toString(), 
                                                  MachLib.getMsg(INVALID_DATA_FIELD),
                                                  JOptionPane.ERROR_MESSAGE);
					// The popup stays open with the user's text unchanged so it can be corrected.
					return;
                }
                
                // Set only after validation passes, before the table is modified.
                parentWindow.setHasChanges(true); 
                                                        
                // New rows need the table's model to be a DefaultTableModel, otherwise the cast
                // throws. The row is appended at the end, with the parsed order converted back to
                // text in column 0.
                if(rowNum == -1) {
                    
                    ((DefaultTableModel)table.getModel()).addRow(
						new Object[] { "" + i,
									   nameField.getText(),
									   expressionField.getText(),
									   descriptionField.getText() });
                }
                else {
                    // Editing writes through the table at rowNum. Column 0 receives the Integer
                    // from parsing, and the other columns receive the field text.
                    table.setValueAt(i, rowNum, 0); 
                    table.setValueAt(nameField.getText(), rowNum, 1); 
                    table.setValueAt(expressionField.getText(), rowNum, 2); 
                    table.setValueAt(descriptionField.getText(), rowNum, 3); 
                }

                // Sends a closing event instead of calling dispose directly, so the close goes
                // through the DISPOSE_ON_CLOSE operation set below.
                aggregatePopup.dispatchEvent(
					new WindowEvent(aggregatePopup,
									WindowEvent.WINDOW_CLOSING)); 
            }
        });

        JButton cancelButton = new JButton(MachLib.getMsg(AGGREGATE_CANCEL)); 
        
        cancelButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae) {

                // Closes without touching the table or the parent's change flag.
                aggregatePopup.dispatchEvent(
					new WindowEvent(aggregatePopup,
									WindowEvent.WINDOW_CLOSING));                 
            } 
            
        }); 

        JPanel buttonPanel = new JPanel(); 

        buttonPanel.add(saveButton); 
        buttonPanel.add(cancelButton); 

        panel.add(buttonPanel); 

        aggregatePopup.add(panel); 

        // Must come before the centering below, which uses the packed size. For example, a parent
        // at x=100 that is 600 wide and a popup 300 wide give x = 100 + 300 - 150 = 250.
        aggregatePopup.pack(); 

        // Center the popup over the parent dialog.
        aggregatePopup.setLocation(
			(int)(parent.getX() + parent.getSize().getWidth()/2 -
				aggregatePopup.getSize().getWidth()/2),
			(int)(parent.getY() + parent.getSize().getHeight() / 2 -
				aggregatePopup.getSize().getHeight() / 2));
                     
        // Makes the WINDOW_CLOSING events from Save and Cancel, and the title-bar close, dispose
        // the popup.
        aggregatePopup.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); 

        // Returns immediately because the dialog is modeless, so the caller is not blocked while
        // the popup is open.
        aggregatePopup.setVisible(true);
        
    }
    
}
