package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.specfiles.Field;
import com.cybermetrix.cyflex.specfiles.FieldDefinition;
import com.cybermetrix.cyflex.specfiles.UnitsField;
import com.cybermetrix.cyflex.utilities.CyflexLib;
import com.cybermetrix.cyflex.utilities.ShowHTML;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 *  This class builds a list of keywords
 **/
public class BuildKeywordList extends JDialog implements ActionListener, KeyListener, FocusListener {
	//  Keyword list to be returned.
	private String[]                keywords = null;
		
	//  List of keywords contained in the list
	private DefaultListModel<String>    keywordlist;
	private JList<String>               keylist;
	private JList<String>               measured;
	private JList<String>               computed;
	private JComboBox<String>           combo;
	private JFrame                 jf;
	
	//  Fields
	private Field               unitsField;
	private JComponent                unitsComponent;
	private GUILib.UpperCaseTextField  suffix;
	private GUILib.UpperCaseTextField  expressionField;
	
	//  ExpressionCheck object
	private ExpressionCheck     expressionCheck = null;
	
	//  Buttons
	JButton     selectionsClear;
	JButton     help;
	JButton     assign;
	JButton     cancel;
	JButton     selectionsDelete;
	JButton     suffixAdd;
	JButton     unitsAdd;
	JButton     done;
	JButton     expressionAdd;
	JButton     channelSearch;
	
	//  Standard size of unit
	static Dimension dim;
	
	static {
		// The preferred size of a six-'M' label is the size unit for the suffix combo box.
		JLabel label = new JLabel("MMMMMM");
		dim = label.getPreferredSize();
	}
	
	/**
	 *  This allows the application to set the keywords selected. 
	 *  @param keywords  selected.
	 **/
	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}	
	
	/**
	 *  This allows the application to get the keywords selected. 
	 *  @return keywords selected.
	 **/
	public String[] getKeywords() {
		return this.keywords;
	}	
	/**
	 * Invoked when a component gains the keyboard focus.
	 **/
	public void focusGained(FocusEvent e) {
		/* nothing to do */
	}
	
	/**
	 * Invoked when a component loses the keyboard focus.
	 **/
	public void focusLost(FocusEvent e) {
		// Only text fields are validated; other components may also register this listener.
		if(!(e.getSource() instanceof JTextField)) return; /* only do for text components */
		
		if(e.getSource() == unitsComponent) {
			// Empty units are valid: Add units then clears the units from the selected keywords.
			if(unitsField.getValue().equals("")) return;  /* no check needed */
			
			UnitsOfMeasure um = new UnitsOfMeasure();
			int istatus = um.valid(unitsField.getValue());
			// Only status -2 is treated as invalid; any other status is accepted.
			if(istatus == -2) {
				JOptionPane.showMessageDialog(jf,"Invalid keyword - Please reenter.");
				unitsComponent.requestFocus();
			}
		} else if(e.getSource() == suffix) {
			Suffix suf = new Suffix();
			try {
				suf.setSuffix(suffix.getText());
			} catch (Exception e2) {
				// The listener is detached while the modal message shows and focus is requested
				// back. Otherwise the dialog taking focus would fire focusLost again and stack up
				// repeated messages.
				suffix.removeFocusListener(this);
				JOptionPane.showMessageDialog(jf,"Invalid suffix - Please reenter.");
				suffix.requestFocus();
				suffix.addFocusListener(this);
			}
		}
	}
	
	// Methods required for class implementing KeyListener
	public void keyReleased(KeyEvent e) { /* nothing to do */ }
	public void keyPressed(KeyEvent e)  { /* nothing to do */ }
	
	/** 
	 * Invoked when a key is typed
	 * Used to capture when pressing carriage return, to press a button
	 **/
	public void keyTyped(KeyEvent e) {
		char keychar = e.getKeyChar();
		// Both carriage return and line feed count as Enter.
		if((keychar == '\r') || (keychar == '\n')) {
			if (e.getSource() instanceof JButton) {
				processButton((JButton) e.getSource());
			}
		}
	}
	
	/**
	 *  This displays the help file for this dialog.
	 **/
	private void doHelp() {
		ShowHTML show = new ShowHTML(getClass().getResource(
				"build_keyword_list.html"), "Help", true);
		show.setVisible(true);
	}
	
	/**
	 *  This fixes up a keyword by changing the units of measure 
	 *  or suffix. 
	 *  @param keyword    keyword
	 *  @param units      units of measure object
	 *  @param suffix     suffix
	 *  @param clearUnits  true if units are to be cleared
	 *  @return    new keyword
	 **/
	private String fixKeyword(String keyword, UnitsOfMeasure units, String suffix, boolean clearUnits) {
		// The entry is split into keyword, suffix and units, and rebuilt as keyword@suffix(units).
		// For example, "A" with suffix "B" and units "C" gives "A@B(C)", and empty parts are left
		// out.
		String[] parts = ExpressionCheck.parseEntry(keyword);
		String baseKeyword = parts[0];
		String baseSuffix  = parts[1];
		String baseUnits   = parts[2];
		
		if(units != null) {
			Channel channel = new Channel();
			channel.setChannel(baseKeyword);
			// Units that do not suit this channel leave the keyword unchanged, with one message
			// per rejected keyword.
			if(!channel.validUnits(units)) {
				JOptionPane.showMessageDialog(this, "Invalid units of measure for this keyword: " + keyword + "  Not changed.");
				return keyword;
			}
			// The stored units text is taken from the field; the units object is only used for the
			// validity check.
			baseUnits = unitsField.getValue();
		} else if(clearUnits) {
			baseUnits = "";
		}
		
		// A null suffix keeps the existing suffix, and an empty string drops it. The combo entry
		// "None" also drops it.
		if(suffix != null) baseSuffix = suffix;
		
		if(baseSuffix.equals("None")) baseSuffix = "";
		
		StringBuffer sb = new StringBuffer(baseKeyword);
		if(!baseSuffix.equals("")) sb.append('@' + baseSuffix);
		if(!baseUnits.equals(""))  sb.append('(' + baseUnits + ')');
			
		return sb.toString();
	}
	/**
	 *  Change units for all selected keywords in the list to 
	 *  new units of measure. 
	 **/
	public void addUnits() {
		int[] selected = keylist.getSelectedIndices();
		
		// Create UOM object 
		UnitsOfMeasure units = null;
		boolean clearUnits;
		
		// An empty units field means strip the units; otherwise every selected keyword gets the
		// new units.
		if(unitsField.getValue().equals("")) {
			clearUnits = true;
		} else {
			clearUnits = false;
			units = new UnitsOfMeasure();
			units.setKeyword(unitsField.getValue());
		}
				
		for(int i=0; i < selected.length; i++) {
			String keyword = keywordlist.elementAt(selected[i]);
			keyword = fixKeyword(keyword, units, null, clearUnits);
			keywordlist.setElementAt(keyword, selected[i]);
		}
		keylist.clearSelection();
	}
	
	/**
	 *  Checks whether any keywords are selected from the list 
	 *  Displays an error message if none are selected. 
	 *  @return true if no keywords are selected
	 **/
	public boolean keywordsEmpty() {
		int[] selected = keylist.getSelectedIndices();
		
		if(selected.length <= 0) {
			JOptionPane.showMessageDialog(this,"Please select keywords in the list, then try again.");
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Processes actions from buttons on this dialog.
	 **/
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JButton) {
			processButton((JButton) e.getSource());
		} else if(e.getSource() instanceof JComboBox) {
			// "None" is the first combo entry and stands for no suffix.
			String temp = (String) combo.getSelectedItem();
			if(temp.equals("None")) {
				suffix.setText("");
			} else {
				suffix.setText(temp);
			}
		}
	}
	
	/**
	 *  This method processes button actions.
	 **/
	private void processButton(JButton b) {
		if(b == done) {
			int nkeys = keywordlist.getSize();
			if(nkeys == 0) {  
				// An empty list yields null rather than an empty array, so the caller cannot tell
				// Done-with-nothing from Cancel.
				keywords = null;
			} else {
				keywords = new String[nkeys];
				keywordlist.copyInto(keywords);
			}
			dispose();
		} else if(b == cancel) {
			keywords = null;
			dispose();
		} else if(b == help) {
			doHelp();
		} else if(b == expressionAdd) {
			if(expressionField.getText().equals("")) return;
			// The checker is created on first use and reused afterwards.
			if(expressionCheck == null) expressionCheck = new ExpressionCheck();
			// A null or empty result means the expression passed; anything else is the message to
			// show.
			String results = expressionCheck.expressionOK(expressionField.getText(), 1);
			if((results != null) && !results.equals("")) {
				JOptionPane.showMessageDialog(this,results);
			} else {
				keywordlist.addElement(expressionField.getText());
				expressionField.setText("");
			}
		} else if(b == channelSearch) {
			ChannelDialog cd = new ChannelDialog(jf, "Search Channels", GUILib.getConnection());
			// The dialog is modal, so getChannel is read only after it closes; null means nothing
			// was chosen.
			cd.setVisible(true);
			String keyword = cd.getChannel();
			if(keyword != null) {
				// The chosen channel is appended to the current expression text rather than
				// replacing it.
				expressionField.setText(expressionField.getText() + keyword.replace('/','\\' ).replace('-', '~'));
			}
		} else if(b == selectionsClear) {
			computed.clearSelection();
			measured.clearSelection();
			keylist.clearSelection();
		} else if(b == unitsAdd) {
			if(keywordsEmpty()) return;
			addUnits();
		} else if(b == assign) {
			boolean addSuffix = false;
			
			int[] selected = measured.getSelectedIndices();
			if(selected.length > 0) {
				ListModel<String> lm = measured.getModel();
				for (int i=0; i<selected.length; i++){
					keywordlist.addElement(lm.getElementAt(selected[i]));
				}
				measured.clearSelection();
			}
			selected = computed.getSelectedIndices();
			// The suffix question is asked only when computed keywords are selected and a suffix
			// is entered.
			if((selected.length > 0) && !suffix.getText().equals("")) {
				int status = JOptionPane.showConfirmDialog(this, "Do you wish to apply the selected suffix to the selected computed keywords.");
				// The result is a JOptionPane option: 0 is yes, 1 is no, anything else is cancel
				// or close. On cancel, the measured keywords added above stay in the list.
				if(status == 1) {
					addSuffix = false;
				} else if(status == 0) {
					addSuffix = true;
				} else {  /* return for cancel */
					return;
				}
			}
			if(selected.length > 0) {
				ListModel<String> lm = computed.getModel();
				for(int i=0; i < selected.length; i++) {
					String keyword = lm.getElementAt(selected[i]);
					// Computed entries are trimmed because they come unchanged from lines of
					// computed.dat.
					keyword = keyword.trim();
					if(addSuffix) {
						keyword = fixKeyword(keyword, null, suffix.getText(), false);
						keywordlist.addElement(keyword);
					} else {
						keywordlist.addElement(keyword);
					}
				}
				computed.clearSelection();
			}
		} else if(b == suffixAdd) {
			if(keywordsEmpty()) return;
			
			int[] selected = keylist.getSelectedIndices();
			for(int i=0; i < selected.length; i++) {
				String keyword = keywordlist.getElementAt(selected[i]);
				keyword = fixKeyword(keyword, null, suffix.getText(), false);
				keywordlist.setElementAt(keyword, selected[i]);
			}
			keylist.clearSelection();
		} else if(b == selectionsDelete) {
			int[] selected = keylist.getSelectedIndices();
			if(selected.length <= 0) {
				JOptionPane.showMessageDialog(this,"Please select keywords in the list, then try again.");
			} else {
				// Rows are removed from the highest selected index down, so each removal cannot
				// shift the indices still waiting to be removed.
				for(int i=selected.length-1; i >= 0 ; i--) {
					keywordlist.removeElementAt(selected[i]);
				}
			}
		}
	}
	
	/**
	 *  Creates button and adds action listener. 
	 *  @param label   label for button
	 *  @param tooltip for button
	 *  @return button object
	 **/
	private JButton doButton(String label, String tooltip) {
		JButton b = new JButton(label);
		b.addActionListener(this);
		b.setToolTipText(tooltip);
		// The key listener lets Enter on a focused button act like a click, through keyTyped.
		b.addKeyListener(this);
		return b;				
	}
	
	/**
	 *  Build scroll pane for list. 
	 *  @param list  JList object
	 *  @param tooltip  Description of scroll pane.
	 *  @param rowCount  Number of rows visible.
	 *  @return  scroll pane for list.
	 **/
	private JScrollPane buildScroller(JList list, String tooltip, int rowCount) {
		// Set list attributes
		list.setToolTipText(tooltip);
		list.setVisibleRowCount(rowCount);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// Create and display scrolling list
		JScrollPane scroller = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The width is fixed to about fifteen 'M' characters, and the height comes from rowCount.
		Dimension size = scroller.getPreferredSize();
		JLabel label = new JLabel("MMMMMMMMMMMMMMM");
		int keywordLength = label.getPreferredSize().width;
		size.width = keywordLength;
		
		scroller.setPreferredSize(size);
		// Equal minimum, preferred and maximum sizes stop box layouts from stretching or squeezing
		// the list.
		scroller.setMaximumSize(scroller.getPreferredSize());
		scroller.setMinimumSize(scroller.getPreferredSize());
		
		return scroller;
	}
	
	/**
	 *  Constructor
	 *  @param frameIn  Frame object
	 *  @param testid   test
	 *  @param datapoint datapoint
	 *  @param keywords  selected keywords 
	 **/
	BuildKeywordList(JFrame frameIn, int testid, int datapoint, String[] keywords) {
		super(frameIn,"Build/Edit Keyword List",true);
		jf = frameIn;
		
		Box horizontalBox = Box.createHorizontalBox();
		Box verticalBox =   Box.createVerticalBox();
		Box smallHorizontalBox = Box.createHorizontalBox();
		Box bigVerticalBox  = Box.createVerticalBox();
			
		//  Build measured keywords list box, with clear selections box
		verticalBox.add(new JLabel("Measured"));
		measured = new JList<String>();
		measured.setModel(new DefaultListModel<String>());
		verticalBox.add(buildScroller(measured, "Measured keywords",10));
				
		// Loading runs in parallel with building the rest of the dialog and is joined at the end
		// of the constructor.
		BuildThreads measuredThread = new BuildThreads(measured, testid,datapoint);
		// The list models must be DefaultListModel because BuildThreads casts them when adding
		// keywords.
		measuredThread.start();
		
		selectionsClear = doButton("Clear selections", "Clear all selected measured & computed keywords");
		smallHorizontalBox.add(Box.createHorizontalGlue());
		smallHorizontalBox.add(selectionsClear);
		smallHorizontalBox.add(Box.createHorizontalGlue());
		verticalBox.add(smallHorizontalBox);
		
		//  Build computed keywords list box
		verticalBox.add(new JLabel("Computed"));
		computed = new JList<String>();
		computed.setModel(new DefaultListModel<String>());
		
		verticalBox.add(buildScroller(computed, "Computed keywords",10));
		
		BuildThreads computedThread = new BuildThreads(computed);
		computedThread.start();
		
		//  Add the computed and measured lists to the side
		horizontalBox.add(verticalBox);
		horizontalBox.add(Box.createHorizontalStrut(15));
		
		//  Add assign button to the side
		verticalBox = Box.createVerticalBox();
		
		verticalBox.add(Box.createVerticalGlue());
		assign = doButton("=>", "Add selected computed & measured keywords to keyword list");
		verticalBox.add(assign);
		verticalBox.add(Box.createVerticalGlue());
		
		horizontalBox.add(verticalBox);
		horizontalBox.add(Box.createHorizontalStrut(15));
		
		//  Build keyword list box, with buttons
		verticalBox = Box.createVerticalBox();
		verticalBox.add(new JLabel("Keywords"));
		
		// Build list of keywords
		keywordlist = new DefaultListModel<String>();
		// The constructor argument only seeds the list. The keywords field stays null until Done,
		// so closing the window returns null.
		if(keywords != null) {
			for(int i=0; i < keywords.length; i++) {
				keywordlist.addElement(keywords[i]);
			}
		}
		
		keylist = new JList<String>(keywordlist);
		// The prototype fixes the cell size, so rows are not measured one by one.
		keylist.setPrototypeCellValue("MMMMMMMMMMMMMMMMMM");
		
		verticalBox.add(buildScroller(keylist, "Keyword list being built",22));
		verticalBox.add(Box.createVerticalGlue());
		
		horizontalBox.add(verticalBox);
		horizontalBox.add(Box.createHorizontalStrut(15));
		
		//  Add delete button and suffix button to box
		verticalBox = Box.createVerticalBox();
		verticalBox.add(Box.createVerticalGlue());
		smallHorizontalBox = Box.createHorizontalBox();
		verticalBox.add(smallHorizontalBox);
		
		selectionsDelete = doButton("Delete Selected", "Delete all selected keywords from list");
		smallHorizontalBox.add(selectionsDelete);
		smallHorizontalBox.add(Box.createHorizontalGlue());
		
		verticalBox.add(Box.createVerticalGlue());
		smallHorizontalBox = Box.createHorizontalBox();
		verticalBox.add(smallHorizontalBox);
		
		suffixAdd = doButton("Add suffix", "Add selected suffix to selected keywords");
		smallHorizontalBox.add(suffixAdd);
		
		smallHorizontalBox.add(CyflexLib.createHorizontalArea(8));
		
		//  Program suffix field with combo box
		combo = new JComboBox<String>();
		// The combo is capped at the unit width and 1.5 times the unit height.
		combo.setMaximumSize(new Dimension(dim.width, (int)(1.5F*dim.height)));
		combo.setEditable(false);
		combo.addItem("None");
		suffix = GUILib.getUpperCaseTextField(4);
		
		suffix.addFocusListener(this);
		String[] suffixes = Suffix.getSuffixNames();
		for(int i=0; i < suffixes.length; i++) {
			combo.addItem(suffixes[i]);
		}
		combo.setToolTipText("Select suffix to add to keywords");
		combo.addActionListener(this);
		smallHorizontalBox.add(combo);
		smallHorizontalBox.add(Box.createHorizontalGlue());
		
		//  New units of measure Field & units of measure button
		verticalBox.add(Box.createVerticalGlue());
		smallHorizontalBox = Box.createHorizontalBox();
		verticalBox.add(smallHorizontalBox);
		
		unitsAdd = doButton("Add units", "Add selected units of measure to selected keywords");
		smallHorizontalBox.add(unitsAdd);
		smallHorizontalBox.add(CyflexLib.createHorizontalArea(5));
		
		unitsField = new UnitsField();
		FieldDefinition fieldDefinition = new FieldDefinition("Units of measure"
				,"",true,15,3,null,"Units of measure to add to selected keywords."
				,unitsField,null);
		unitsField.setFieldDefinition(fieldDefinition);
		unitsComponent = unitsField.getComponent();
		
		smallHorizontalBox.add(unitsComponent);
		smallHorizontalBox.add(Box.createHorizontalGlue());
		verticalBox.add(Box.createVerticalGlue());
		
		horizontalBox.add(verticalBox);
		bigVerticalBox.add(horizontalBox);
		bigVerticalBox.add(Box.createVerticalStrut(10));
				
		//  Add Expression to list
		horizontalBox = Box.createHorizontalBox();
		horizontalBox.add(new JLabel("Expression"));
		horizontalBox.add(Box.createHorizontalStrut(15));
		expressionAdd =  doButton("Add Expression", "Add expression to keyword list");
		horizontalBox.add(expressionAdd);
		horizontalBox.add(Box.createHorizontalStrut(15));
		channelSearch =  doButton("Search channels ...", "Display dialog to search for keyword to add to expression");
		horizontalBox.add(channelSearch);
		horizontalBox.add(Box.createHorizontalGlue());
		bigVerticalBox.add(horizontalBox);
		
		bigVerticalBox.add(CyflexLib.createVerticalArea(5));
		expressionField = GUILib.getUpperCaseTextField(40);
		expressionField.setToolTipText("Enter expression & keywords");
		bigVerticalBox.add(expressionField);
		
		//  Add done, cancel and help buttons to dialog
		help =     doButton("Help", "Display help information");
		done =     doButton("Done", "Done building list of keywords");
		cancel =   doButton("Cancel", "Cancel making any changes");
		
		bigVerticalBox.add(CyflexLib.createVerticalArea(15));
		
		bigVerticalBox.add(CyflexLib.createSaveCancelHelpBox(done, cancel, help));
		
		getContentPane().add(bigVerticalBox);
		
		// Closing the window disposes the dialog without changing keywords.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				
		// Wait until threads complete before displaying
		try { 
			// Both loader threads must finish before pack, so the lists hold their keywords when
			// the dialog is sized and shown.
			computedThread.join();
			measuredThread.join();
		} catch(Exception e) {
			// Join can be interrupted; this is rethrown as a GUI exception.
			throw GUILib.throwGUIException("BuildKeywordList:init",e);
		}
			
		pack();		
	}
	
}
