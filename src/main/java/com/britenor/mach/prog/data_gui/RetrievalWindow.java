/*
 * Builds a two-tab retrieval window: the first tab collects retrieval choices through an
 * InputOptionPanel, two checkboxes and an Extract button, and the second shows results in a
 * ProcessedDataPanel. Pressing Extract first notifies every registered extract listener and then
 * runs processExtraction. processExtraction validates the inputs, builds a RetrievalInputs from
 * the panel plus both checkbox states, asks the DataGUIAbstract for a String[][] result table,
 * loads it into the result panel and switches to that tab. Any failure on the way shows an error
 * dialog and leaves both tabs as they were.
 */
package com.britenor.mach.prog.data_gui;

import com.britenor.mach.util.MachLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * The retrieval window used to extract data.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class RetrievalWindow extends JFrame {
    
    /** "Mach Data Retrieval" */
    @I18NMessage("Mach Data Retrieval")
    public static final String WINDOW_TITLE = "RetrievalWindow.windowTitle"; 
    
    /** "Use UUT specified in data" */
    @I18NMessage("Use UUT specified in data") 
    public static final String UUT_CHECKBOX = "RetrievalWindow.uutCheckbox";
    
    /** "Extract" */
    @I18NMessage("Extract") 
    public static final String EXTRACT_BUTTON = "RetrievalWindow.extractButton";
    
    /** "Specify Data" */ 
    @I18NMessage("Specify Data")
    public static final String MAIN_PANEL_TITLE = "RetrievalWindow.mainPanelTitle";
    
    /** "Process Data" */
    @I18NMessage("Process Data")
    public static final String PROCESS_PANEL_TITLE = "RetrievalWindow.processPanelTitle";
    
    /** "Error processing retrieval inputs" */
    @I18NMessage("Error processing retrieval inputs")
    public static final String RETRIEVAL_INPUT_TITLE = "RetrievalWindow.retrievalInputTitle";
    
    /** "An error occurred in processing inputs:{0}" */
    @I18NMessage("An error occurred in processing inputs:{0}")
    public static final String RETRIEVAL_INPUT_ERROR = "RetrievalWindow.retrievalInputError";
    
    /**  "Show units in keywords row" */
    @I18NMessage("Show units in keywords row")
    public static final String SHOW_UNITS_IN_KEYWORDS_ROW = "RetrievalWindow.showUnitsInKeywordsRow";

    /** "An exception occurred in processing inputs: {0}" */
    @I18NMessage("An exception occurred in processing inputs: {0}")
    public static final String RETRIEVAL_INPUT_EXCEPTION = "RetrievalWindow.retrievalInputException"; 

    
    /**
     * Index of the second tab added in the constructor (the processed-data tab); reordering the
     * addTab calls changes which tab a successful extraction selects.
     */
    private static final int PROCESS_TAB = 1; 
    
    /**
     * Read only when Extract is pressed, and passed to the builder as setIncludeUnitsInKeywordRow.
     */
    private JCheckBox unitsInKeywordsRow;
    /**
     * Its selected state is passed to the builder as enableUutChanges; enableUutCheckBox keeps it
     * selected exactly while it is disabled.
     */
    private JCheckBox uutCheckBox;
   
    private JButton extractButton;
    
    /**
     * Listeners run in registration order on each Extract press, always before the extraction
     * itself.
     */
    private List<ActionListener> extractListeners; 
   
    /**
     * The main constructor.
     * @param data The data interface for processing.
     */
    public RetrievalWindow(final DataGUIAbstract data) {
        
        setTitle(MachLib.getMsg(WINDOW_TITLE)); 
        
        JTabbedPane tabbedPane = new JTabbedPane(); 
        
        this.add(tabbedPane); 
        
        JPanel mainPanel = new JPanel(); 
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS)); 
                
        // The panel receives both this window and the data source; processExtraction later uses it
        // to validate and to start the RetrievalInputs builder.
        final InputOptionPanel inputOptionPanel = new InputOptionPanel(this, data); 
        
        mainPanel.add(inputOptionPanel); 
        
        mainPanel.add(Box.createVerticalStrut(15)); 
        
        this.uutCheckBox = new JCheckBox(MachLib.getMsg(UUT_CHECKBOX)); 
        
        // Must run after the checkbox exists; it leaves the box selected and disabled, so by
        // default extraction requests enableUutChanges(true).
        enableUutCheckBox(false); 
        
        Box box = Box.createHorizontalBox();
        box.add(this.uutCheckBox);
        box.add(Box.createHorizontalStrut(15)); 
        this.unitsInKeywordsRow =
            new JCheckBox(MachLib.getMsg(SHOW_UNITS_IN_KEYWORDS_ROW));
		box.add(unitsInKeywordsRow);
		box.add(Box.createHorizontalGlue());
		
        mainPanel.add(box);
        
        tabbedPane.addTab(MachLib.getMsg(MAIN_PANEL_TITLE), mainPanel); 
        
        // Receives this window as well; its results are filled only after a successful extraction.
        final ProcessedDataPanel processDataPanel = new ProcessedDataPanel(this); 
        
        tabbedPane.addTab(MachLib.getMsg(PROCESS_PANEL_TITLE), processDataPanel); 
        
        Box hbox = Box.createHorizontalBox(); 
        
        this.extractButton = new JButton(MachLib.getMsg(EXTRACT_BUTTON));
        
        hbox.add(extractButton); 
        
        mainPanel.add(hbox); 
                
        // The list is created only here, after both panels have been given this window, so an
        // addExtractListener call made before this line would hit a null list.
        this.extractListeners = new ArrayList<ActionListener>(); 
        
        extractButton.addActionListener(new ActionListener() {
            
           public void actionPerformed(ActionEvent e) {
               
               // Listeners are told even when validation or building later stops the extraction;
               // an exception thrown by a listener propagates and skips processExtraction for that
               // press.
               for(ActionListener extractListener: extractListeners) {
                   extractListener.actionPerformed(e); 
               }
               
               processExtraction(data, inputOptionPanel, processDataPanel, tabbedPane); 
                              
           } 
            
        });
        
        // Sizes the frame to its contents before placing it at a fixed offset from the screen
        // origin.
        pack(); 
                
        this.setLocation(100,100); 
                
    }
    
    
    
    /**
     * Runs one extraction using the components built in the constructor and stops at the first
     * failing stage: validation, building, or fetching.
     */
    private void processExtraction(DataGUIAbstract data,
                                   InputOptionPanel inputOptionPanel,
                                   ProcessedDataPanel processDataPanel,
                                   JTabbedPane tabbedPane) {
		/* Validate the retrieval items early on. */
		if (!inputOptionPanel.validateRetrievalItems(false, data)) {
			// No dialog is shown from here and the selected tab stays on the input tab.
			return;
        }
        
        // Every failure path below returns, so populateResults only ever receives the value
        // assigned from getResults.
        String[][] results = (String[][])null; 
        try {
			RetrievalInputs.Builder builder =
				inputOptionPanel.populateResults()
					   .setIncludeUnitsInKeywordRow(
						    unitsInKeywordsRow.isSelected())
   					   .enableUutChanges(uutCheckBox.isSelected());

			// A null result means the inputs were rejected; the builder keeps the reasons and they
			// are shown on a new line after the message prefix.
			RetrievalInputs ri = builder.build();
            
            if(ri == null) {
                
                JOptionPane.showMessageDialog(this, 
                        MachLib.getMsg(RETRIEVAL_INPUT_ERROR,
							System.lineSeparator() + builder.getErrors()), 
                        MachLib.getMsg(RETRIEVAL_INPUT_TITLE),
                       JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Any exception from the builder chain, build or this call is caught below, printed to
            // standard error, and its message is shown in a dialog.
            results = data.getResults(ri);                         
            
        } catch (Exception ex) {
	        ex.printStackTrace();
            JOptionPane.showMessageDialog(this,
				MachLib.getMsg(RETRIEVAL_INPUT_EXCEPTION,
							   ex.getMessage()),
				MachLib.getMsg(RETRIEVAL_INPUT_TITLE),
                JOptionPane.ERROR_MESSAGE);                
            return; 
        }    
                
        // Reached only after getResults returned normally.
        processDataPanel.populateResults(results);
                
        // Switches the view to the freshly filled results tab.
        tabbedPane.setSelectedIndex(PROCESS_TAB); 
		
    }



    /**
    * Enables or disables the UUT checkbox; it is selected only while disabled.
    */
    public void enableUutCheckBox(boolean enable) {    			
       
       // Selection is set before enabling, so the box is selected exactly while disabled:
       // enable=false gives selected and greyed out, enable=true gives an editable, unchecked box.
       uutCheckBox.setSelected(!enable);  
	   uutCheckBox.setEnabled(enable);        
	   
    }
    
    /**
     * Add an action listener that is notified when the user presses the extract button.
     * @param al The action listener.
     */
    public void addExtractListener(ActionListener al) {
        
        this.extractListeners.add(al); 
        
    }



    /**
     * Opens the window against a local data implementation; closing it disposes only this frame.
     */
    public static void main(String[] args) {
	
        DataGUIAbstract data = new MachDataGUILocalImpl();

        RetrievalWindow rw = new RetrievalWindow(data);

	    rw.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        rw.setVisible(true);
    }
}
