/*
 * Builds a Swing window in which a user enters a testid, a datapoint and a keyword, and picks an
 * uncertainty mode (None, Model or SPC) with a coverage factor and an SPC group. It then sends a
 * diagnostic request to a socket server and shows the reply. Text fields are checked when Enter or
 * Tab is typed or focus is lost, through processEvent, which also moves focus from testid to
 * datapoint to keyword to the Retrieve button. Retrieve validates the inputs on the event thread,
 * then starts one thread for the socket exchange and another that saves the field values as user
 * preferences. The network thread sends each reply line either to a progress dialog, through
 * invokeLater, or, after a *FILE marker, to a temporary HTML file that it opens with the desktop
 * handler.
 */
package com.britenor.pam.prog.corba_gui;

import com.cybermetrix.cyflex.utilities.CyflexLib;
import com.cybermetrix.cyflex.utilities.ShowHTML;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import socket_server.LDAPLogin;
import socket_server.SocketServerUtilities;

/** 
 * A GUI program to retrieve PAM related data.
 */
public class PAMDiagnoseGUI {
    /**
     * Database connection from GUILib.getConnection, handed to Testid through its static setter
     * and to each search dialog.
     */
    private Connection conn;
    /**
     * Radio group for the uncertainty mode; its selected action command ("None", "MODEL" or "SPC")
     * decides which controls are enabled and what goes into the request line.
     */
    private ButtonGroup bg;
    private JButton retrieve, testid_search, keyword_search;
    private JButton spcSearch;
    private JFrame frame;
    private JTextField spcField;
    /**
     * Last Testid object set by validation or search; null until then, and retrieveAction refuses
     * to run unless it is non-null with status 0.
     */
    private Testid testid;
    private GUILib.UpperCaseTextField keyword;
    private JTextField datapoint;
    private GUILib.UpperCaseTextField testid_name;
    /**
     * Read-only display of the available datapoint range, filled by update_testid.
     */
    private JTextField minimum_datapoint;
    private JTextField maximum_datapoint;
    /**
     * Enabled only for Model or SPC; changedState fills it with "2." when it is enabled while
     * empty, and do_pam_diagnose leaves out that exact text.
     */
    private JTextField coverageFactor;
    /**
     * Non-modal progress window; it is created near the end of the constructor, after init.
     */
    private JDialog dialog;
    private JTextArea textArea;
    /**
     * One shared instance of each listener, so processEvent can remove and re-add the same focus
     * listener object.
     */
    private LocalFocusListener focusListener;
    private LocalKeyListener keyListener;
    private LocalChangeListener changeListener;

    /**
     * Preference keys under which the last testid, datapoint and keyword are kept between runs.
     */
    private static final String TESTID_KEY = "com.britenor.mach.dataset_name";
    private static final String DATAPOINT_KEY = "com.britenor.mach.coordinate";
    private static final String KEYWORD_KEY = "com.britenor.mach.keyword";
    private void helpAction() {
        // The help page is loaded as a resource found next to this class on the classpath.
        ShowHTML showHTML = new ShowHTML(getClass().getResource("mach_pam_diagnose_gui.html"), 
                                         "Mach PAM Data Retrieval", false);
        showHTML.setVisible(true);   
    }
    private void aboutAction() {
        CyflexLib.showMessage("About mach_pam_diagnose_gui", "This program displays diagnostics of calculations\n" +
                                   "on PAM data using the Mach analysis package.\n\n" +
                                   "Version 1.0\n\n" +
                                   "Written by Example Software, Inc.");
    }
    /**
     * Empty text returns at once and focus stays put. A keyword is normalized through Channel; a
     * bad one shows a message and returns without moving focus. A testid is uppercased and looked
     * up: a bad one keeps focus on the testid field, and a good one becomes the current testid,
     * refreshes the range and sends focus to the datapoint. A datapoint only moves focus to the
     * keyword.
     */
    private void processEvent(JTextField field) {
        if (field.getText().equals(""))
            return;
        JComponent next = field;
        if (field == keyword) {
            Channel channel = new Channel();
            channel.setChannel(keyword.getText());
            if (channel.getStatus() != 0) {
                GUILib.showMessage( "Invalid Keyword", 
                                    "The keyword you specified is invalid.\n" + channel.getStatusMessage() +
                                    "\nPlease try another keyword or use the Browse button." );
                return;
            }
            // The field shows the channel's own form of the keyword, not the raw typed text.
            keyword.setText(channel.getChannel());
            next = retrieve;
        }
        else if (field == testid_name) {
            // The text is uppercased before the lookup, so the field and the Testid both carry the
            // uppercase form.
            testid_name.setText(testid_name.getText().toUpperCase());
            Testid new_testid = new Testid();
            new_testid.setTestid(testid_name.getText());
            if (new_testid.getStatus() != 0) {
                GUILib.showMessage( "Invalid Testid", 
                                    "The testid you specified is invalid." +
                                    "\nError: " + new_testid.getStatusMessage() +
                                    "\nPlease try another testid." );
                next = testid_name;
            }
            else {
                // Only a testid that passes replaces the current one; a failed lookup leaves the
                // earlier object in place.
                testid = new_testid;
                update_testid();
                next = datapoint;
            }
        }
        else if (field == datapoint)
            next = keyword;
        // The shared focus listener is taken off while focus is requested and put back afterwards,
        // so the field ends with one registration of it.
        field.removeFocusListener(focusListener);
        next.requestFocus();
        field.addFocusListener(focusListener);
    }

    /**
     * Carries one line of text to the event thread; each run appends it with a trailing newline.
     */
    private class TextAdd implements Runnable
    {
        private String text;
        TextAdd(String text) {
            this.text = text;
        }
        public void run() {
            textArea.append(text + "\n");
        }
    }
    /**
     * Called from the network thread; the append is queued on the Swing event thread, so lines
     * appear in call order.
     */
    private void addText(String text) {
        SwingUtilities.invokeLater(new TextAdd(text));
    }

    /**
     * Set from GUILib.processArguments in main; when true, the constructor skips LDAP validation
     * and server monitoring, and the request carries a fixed login line.
     */
    private static boolean test = false;
    /**
     * Set by a "test2" argument; it stops saved preferences from being loaded into the fields.
     */
    private static boolean test2 = false;

    /**
     * Runs on DoPAMThread, off the event thread. It sends five lines: "mach_diagnose", a login
     * line, the request line, the datapoint and the keyword. It then reads gzip-compressed reply
     * lines until the stream ends or a *DONE line arrives.
     */
    private void do_pam_diagnose() {
        // The dialog is cleared and shown through invokeLater because this method is not on the
        // event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.setText("");
                dialog.setVisible(true);
            }
        });
        Socket t = null;
        PrintWriter pw = null;
        try {
            t = SocketServerUtilities.getSocketServerNull();
            // A null socket means no server could be reached; a message is shown and nothing is
            // sent.
            if (t == null) {
                SocketServerUtilities.showUnavailableServerMsg(frame);
                return;
            }
            addText("Java server contacted ...");
    
            PrintWriter out = new PrintWriter(new OutputStreamWriter(t.getOutputStream()));
            out.println("mach_diagnose");
            if (test)
                out.println("testuser password");        
            else
                out.println(LDAPLogin.getUserName() + ' ' + LDAPLogin.getPassword());        
            // Request line: the testid, then " model" or " spc_group <group>", then " coverage
            // <factor>" unless the field is exactly "2.". For example, testid ABC with SPC, group
            // G1 and coverage 3 gives "ABC spc_group G1 coverage 3", while None gives just "ABC".
            // Because the test is on text, "2.0" is still sent.
            String actionCommand = bg.getSelection().getActionCommand();
            StringBuilder sb = new StringBuilder(30);
            sb.append(testid_name.getText());
            if (actionCommand.equals("MODEL"))
                sb.append(" model");
            else if (actionCommand.equals("SPC")) {
                sb.append(" spc_group ");
                sb.append(spcField.getText());
            }
            if ( (actionCommand.equals("MODEL") || actionCommand.equals("SPC")) &&
                  !coverageFactor.getText().equals("2.") ) {
                sb.append(" coverage ");    
                sb.append(coverageFactor.getText());
            }
            out.println(sb.toString());
            out.println(datapoint.getText());
            out.println(keyword.getText());
            // The flush pushes all five request lines to the server before the reply is read.
            out.flush();
            addText("Data information transmitted ...");
            // The reply must be a gzip stream; GZIPInputStream reads the header when it is built
            // and throws otherwise, which the catch below reports in the dialog.
            BufferedReader br = 
                new BufferedReader( new InputStreamReader(
                                        new GZIPInputStream( t.getInputStream() ) ) );
            // errorOutput is true only for the one line after the "Error output from run" header.
            // outputErrors records whether that line was anything other than "None". file switches
            // output from the dialog to the HTML file and stays set.
            boolean errorOutput = false;
            boolean file = false;
            boolean firstTime = true;
            boolean outputErrors = false;
            file = false;
            // A new temporary HTML file is created for each retrieval.
            Path outputPath = Files.createTempFile("mach_diagnose_", ".html");
            pw = new PrintWriter(new FileWriter(outputPath.toFile()));
            while (true) {
                if (firstTime) {
                    firstTime = false;
                    addText("Receiving results ...");
                }
                String line = br.readLine();
                // End of stream or a *DONE line in any case closes the file and socket and opens
                // the file in the default desktop application. The dialog closes by itself only
                // when no errors were reported, so error text stays on screen.
                if (line == null || line.equalsIgnoreCase("*DONE")) {
                    addText("Results displayed in browser.");
                    pw.close();
                    t.close(); 
                    Desktop.getDesktop().open(outputPath.toFile());
                    if (!outputErrors) {
                        CloseDialogThread closeThread = new CloseDialogThread();
                        closeThread.start();
                    }
                    return;
                }
                // The *FILE marker is not written itself; every later line goes to the file
                // instead of the dialog.
                if (line.equalsIgnoreCase("*FILE")) {
                    file = true;
                    continue;
                }
                // The header must match exactly, case included, and is not copied anywhere; the
                // line after it is still output normally once checked.
                if (line.equals("Error output from run")) {
                    errorOutput = true;
                    continue;
                }
                // Example: the header followed by "None" leaves outputErrors false; the header
                // followed by any other text sets it true.
                if (errorOutput) {
                    outputErrors = !line.equals("None");
                    errorOutput = false;
                }
                if (file)
                    pw.println(line);
                else
                    addText(line);
            }
        }
        catch (Exception e) {
            // Any failure, whether socket, gzip, temp file or desktop open, appears as text in the
            // dialog and as a stack trace on standard output.
            addText(e.toString());
            e.printStackTrace(System.out);
        }
        finally {
            // Runs on every exit path, including the return after *DONE, where both were already
            // closed; closing them again has no effect.
            if (pw != null)
                pw.close();
            if (t != null) {
                try {
                    t.close();
                }
                catch (IOException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * Waits five seconds and then hides the progress dialog on the event thread; if the sleep is
     * interrupted, the message is shown and the dialog stays open.
     */
    private class CloseDialogThread extends Thread
    {
        public void run() {
            try {
                Thread.sleep(5000);
            }
            catch (Exception e) {
                e.printStackTrace();
                addText(e.getMessage());
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog.setVisible(false);
                }
            });
        }
    }
    /**
     * Copies the available range from the current testid; a null bound leaves the old text in that
     * field. The datapoint is cleared so that one is entered for the new testid.
     */
    private void update_testid() {
        Integer value = testid.getMinimumDatapoint();
        if (value != null)
             minimum_datapoint.setText(value.toString());
        value = testid.getMaximumDatapoint();
        if (value != null)
            maximum_datapoint.setText(value.toString());
        datapoint.setText("");
    }

    /**
     * Checks the testid text itself rather than relying on earlier validation, then opens the
     * group dialog. The chosen group is read after setVisible returns; null leaves the SPC field
     * unchanged.
     */
    void performSPCSearch() {
        if (testid_name.getText().trim().equals("")) {
            GUILib.showMessage("Testid Required", "You must enter a testid name before\n" + 
                     "you may search on SPC groups.");
            return;
        }
        // The lookup is done on the shared field, not a local copy, and retrieveAction later
        // checks that same object's status.
        if (testid == null)
            testid = new Testid();
        testid.setTestid(testid_name.getText());
        if (testid.getStatus() != 0) {
                GUILib.showMessage( "Invalid Testid", 
                                    "The testid you specified is invalid." +
                                    "\nError: " + testid.getStatusMessage() +
                                    "\nPlease try another testid." );
                return;
        }
        GroupDialog groupDialog = new GroupDialog(frame, "Select SPC Group", conn, testid);
        groupDialog.setVisible(true);
        String group = groupDialog.getGroup();
        if (group != null)
            spcField.setText(group);
    }

    /**
     * Replaces the current testid only when the dialog returns a name that differs from the field.
     * The field then shows the Testid's own form of the name, and the range is refreshed.
     */
    private void testidSearchAction() {
        TestidDialog td = new TestidDialog(frame, "Testid Searching", conn);
        CyflexLib.positionDialog(td);
        td.setVisible(true);
        if (td.getTestid() != null && !td.getTestid().equals(testid_name.getText())) {
            testid = new Testid();
            testid.setTestid(td.getTestid());
            testid_name.setText(testid.getTestid());
            update_testid(); 
        }
    }
    /**
     * The keyword field is changed only when a different channel is picked, and it shows the name
     * as normalized by Channel.
     */
    private void keywordSearchAction() {
        ChannelDialog td = new ChannelDialog(frame, "Channel Searching", conn);
        CyflexLib.positionDialog(td);
        td.setVisible(true);
        if (td.getChannel() != null && !td.getChannel().equals(keyword.getText())) {
            Channel channel = new Channel();
            channel.setChannel(td.getChannel());
            keyword.setText(channel.getChannel());
        }
    }
    /**
     * Checks run in order: datapoint, keyword and a valid testid; then an SPC group when SPC is
     * chosen; then, for Model or SPC, a coverage that is present and parses as a double. For
     * example, "2." parses to 2.0, while "abc" stops the retrieval. Only after every check passes
     * are the threads started.
     */
    private void retrieveAction() {
        if ( (datapoint.getText() == null) || 
             (datapoint.getText().equals("")) || 
             (keyword.getText() == null) || 
             (keyword.getText().equals("")) ||
             (testid == null) ||
             (testid.getStatus() != 0) ) {
            GUILib.showMessage("Unable to Retrieve", 
                         "You have not entered enough information yet to retrieve data.\n" +
                         "A valid testid, a datapoint and a keyword must be specifed\n" +
                         "before you may perform a retrieval.");
            return;
        }
        if ( bg.getSelection().getActionCommand().equals("SPC") &&
             spcField.getText().trim().equals("") ) {
            GUILib.showMessage("Unable to Retrieve", 
                         "For SPC retrieval you.\n" +
                         "must specify an SPC group.");
            return;
        }
        if ( bg.getSelection().getActionCommand().equals("SPC") ||
             bg.getSelection().getActionCommand().equals("MODEL") ) {   
            if (coverageFactor.getText().trim().equals("")) {
                GUILib.showMessage("Unable to Retrieve", 
                         "For SPC or Model retrieval you.\n" +
                         "must specify a coverage factor.");
                return;
            }
            try {
                Double.parseDouble(coverageFactor.getText());
            }
            catch (NumberFormatException nfe) {
                GUILib.showMessage("Unable to Retrieve", 
                         "For SPC or Model retrieval the coverage\n" +
                         "factor must be a valid number.");
                return;
            }
        }
        
        // The two threads run independently, so preferences are saved while the request is in
        // progress, and that thread reads field text off the event thread.
        Thread thread = new DoPAMThread();
        thread.start();

        thread = new PreferencesThread();
        thread.start();
    }
    
    private class PreferencesThread extends Thread{
        public void run(){
            setPreferences();
        }
    }
    /**
     * Only the testid, datapoint and keyword are stored; the mode, coverage and SPC group are not
     * kept between runs.
     */
    private void setPreferences(){
        Preferences preferences = CyflexLib.getUserPreferences();
        preferences.put(TESTID_KEY, testid_name.getText());
        preferences.put(DATAPOINT_KEY, datapoint.getText());
        preferences.put(KEYWORD_KEY, keyword.getText());        
    }
    /**
     * Called at the end of the constructor, after processEvent has validated the saved testid and
     * cleared the datapoint, so the saved datapoint is restored here.
     */
    private void getPreferences(){
        Preferences preferences = CyflexLib.getUserPreferences();
        testid_name.setText(preferences.get(TESTID_KEY,  ""));
        datapoint.setText(preferences.get(DATAPOINT_KEY,  ""));
        keyword.setText(preferences.get(KEYWORD_KEY,  ""));   
    }
    /**
     * Keeps the blocking socket exchange off the Swing event thread.
     */
    private class DoPAMThread extends Thread{
        public void run(){
            do_pam_diagnose();
        }
    }
    /**
     * Order matters here. The listeners must exist before init registers them. The connection is
     * fetched before init and handed to Testid before processEvent builds Testid objects from
     * prefilled text. The progress dialog and the preference load come last.
     */
    private PAMDiagnoseGUI() {
        focusListener = new LocalFocusListener();
        keyListener = new LocalKeyListener();
        changeListener = new LocalChangeListener();
        CyflexLib.createFrame("Mach PAM Diagnose");
        frame = CyflexLib.getFrame();
        GUILib.setF(frame);
        // Closing the window is routed to exitAction, so a close needs the same confirmation as
        // the Exit menu item.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            exitAction();
          }
        });

        // Create the menu bar
        JMenuBar menuBar = new JMenuBar();
        frame.setJMenuBar(menuBar);
        // Add items to the menu bar.
        JMenu menu = new JMenu("File");
        menuBar.add(menu);    
        // Add Exit menu item
        JMenuItem menuItem = new JMenuItem("Exit");
        menu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { exitAction(); }
        });
        // Add the "Help" menu.
        menu = new JMenu("Help");
        menuBar.add(menu);
        // Add About menu item
        menuItem = new JMenuItem("About ...");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { aboutAction(); }
        });
        menu.add(menuItem);
        // Add Help menu item
        menuItem = new JMenuItem("Help ...");
        menuItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) { helpAction(); }
        });
        menu.add(menuItem);

        JPanel basePanel = new JPanel();
        frame.add(basePanel);
        conn = GUILib.getConnection();
        init(basePanel);
        frame.pack();
        frame.setVisible(true);
        Testid.setConnection(conn);
        if (!test) {
            LDAPLogin.validateUser(frame, "PAM", "pam");
            SocketServerUtilities.monitor(1710);
        }
        // Prefilled values are validated the same way as typed ones; an invalid one shows its
        // message at start-up.
        if (!testid_name.getText().isEmpty())
            processEvent(testid_name);
        if (!keyword.getText().isEmpty())
            processEvent(keyword);
        dialog = new JDialog(frame, "Diagnostic Retrieval Progress", false);
        JPanel panel = new JPanel();
        dialog.add(panel);
        textArea = new JTextArea(10, 40);
        panel.add(new JScrollPane(textArea));
        textArea.setEditable(false);
        dialog.pack();
        CyflexLib.positionDialog(dialog);
        if (!test2)
            getPreferences();
    }

    /**
     * Builds the rows from top to bottom. Testid and keyword are prefilled from preferences unless
     * test2 is set; the datapoint is filled later by getPreferences.
     */
    public void init(JPanel panel) {
        Preferences preferences = CyflexLib.getUserPreferences();

        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        Box box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("Testid: "));

        testid_name = GUILib.getUpperCaseTextField(20);
        box.add(testid_name);
        // Testid and keyword get both focus and key listeners; the datapoint gets only the key
        // listener, so it is processed on Enter or Tab but not on focus loss.
        testid_name.addFocusListener(focusListener);
        testid_name.addKeyListener(keyListener);
        if (!test2) 
            testid_name.setText(preferences.get(TESTID_KEY, ""));

        box.add(new JLabel("  "));
        testid_search = new JButton("Search ...");
        box.add(testid_search);
        testid_search.addActionListener(
                new ActionListener() {
                        public void actionPerformed(ActionEvent e) {testidSearchAction();}});
        box.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(10));

        box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("Datapoint: "));
        datapoint = new JTextField(10);
        box.add(datapoint);
        datapoint.addKeyListener(keyListener);
        box.add(new JLabel("   Avail Datapoints: "));
        minimum_datapoint = new JTextField(6);
        minimum_datapoint.setEditable(false);
        box.add(minimum_datapoint);
        box.add(new JLabel(" - "));
        maximum_datapoint = new JTextField(6);
        box.add(maximum_datapoint);
        maximum_datapoint.setEditable(false);
        box.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(10));

        box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("Keyword: "));
        keyword = GUILib.getUpperCaseTextField(18);
        box.add(keyword);
        keyword.addFocusListener(focusListener);
        keyword.addKeyListener(keyListener);
        if (!test2) 
            keyword.setText(preferences.get(KEYWORD_KEY, ""));

        box.add(new JLabel("  "));
        keyword_search = new JButton("Search ...");
        box.add(keyword_search);
        keyword_search.addActionListener(
                new ActionListener() {
                        public void actionPerformed(ActionEvent e) {keywordSearchAction();}});
        box.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(10));

        box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("Include Uncertainty: "));
        // The action commands set below are the strings that changedState, retrieveAction and
        // do_pam_diagnose compare against.
        bg = new ButtonGroup();
        JRadioButton none = new JRadioButton("None"); 
        none.setActionCommand("None");
        none.addChangeListener(changeListener);
        none.setActionCommand("None");
        bg.add( none );
        box.add( none );
        JRadioButton model = new JRadioButton("Model");
        model.setActionCommand("MODEL"); 
        model.addChangeListener(changeListener);
        bg.add( model );
        box.add( model );
        JRadioButton spc = new JRadioButton("SPC"); 
        spc.setActionCommand("SPC");
        spc.addChangeListener(changeListener);
        spc.setActionCommand("SPC");
        bg.add( spc );
        box.add( spc );
        box.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(5));
        box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("   Coverage: "));
        coverageFactor = new JTextField(10);
        // Coverage and the SPC controls start disabled; changedState enables them.
        coverageFactor.setEnabled(false);
        // Pinning the maximum size to the preferred size keeps BoxLayout from stretching the field
        // across the row.
        coverageFactor.setMaximumSize(coverageFactor.getPreferredSize());
        box.add(coverageFactor);
        box.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(5));
        box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("   SPC Group: "));
        spcField = new JTextField(20);
        spcField.setEnabled(false);
        box.add(spcField);
        box.add(new JLabel("  "));
        spcSearch = new JButton("Search ...");
        spcSearch.setEnabled(false);
        box.add(spcSearch);        
        spcSearch.addActionListener(
                new ActionListener() {
                        public void actionPerformed(ActionEvent e) {performSPCSearch();}});
        box.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(10));
        retrieve = new JButton("Retrieve Data");
        panel.add(CyflexLib.createCenteredComponent(retrieve));
        retrieve.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { retrieveAction(); } });
        // changedState and retrieveAction read bg.getSelection(), so one button must be selected.
        // Selecting None here also fires the change listener, which puts the coverage and SPC
        // controls in the None state.
        none.setSelected(true);
    }
    /**
     * Called for every change event on any of the three buttons, so it works from the current
     * selection each time. Example: going from None to Model fills coverage with "2." and enables
     * it while the SPC controls stay disabled; going from Model to SPC keeps the entered coverage
     * and enables the SPC controls.
     */
    public void changedState(ChangeEvent e) {
        if ( bg.getSelection().getActionCommand().equals("None") ) {
            spcSearch.setEnabled(false);
            spcField.setEnabled(false);
            spcField.setText("");
            coverageFactor.setEnabled(false);
            coverageFactor.setText("");
        }
        else {
            boolean enable = bg.getSelection().getActionCommand().equals("SPC");
            spcSearch.setEnabled(enable);
            spcField.setEnabled(enable);
            if (!enable)
                spcField.setText("");
            if ( coverageFactor.getText().trim().equals("") )
                coverageFactor.setText("2.");
            coverageFactor.setEnabled(true);
        }
    }
    private void exitAction() {
        // The program exits only when CyflexLib confirms the exit; otherwise the window stays
        // open.
        if (CyflexLib.isExitConfirmed())
            System.exit(0);
    }

    private class LocalKeyListener extends KeyAdapter {
        /**
         * Carriage return, newline or tab typed in a field runs processEvent; the source is cast
         * to JTextField because this listener is added only to text fields.
         */
        public void keyTyped(KeyEvent e) {
            char keychar = e.getKeyChar();
            if (keychar == '\r' || keychar == '\t' || keychar == '\n')
                processEvent((JTextField) e.getSource());
        }
    }
    private class LocalFocusListener extends FocusAdapter {
        /**
         * Losing focus runs the same validation as pressing Enter, for text-field sources only.
         */
        public void focusLost(FocusEvent e) {
            if (e.getSource() instanceof JTextField)
                processEvent((JTextField) e.getSource());
        }
    }
    private class LocalChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            changedState(e);
        }
    }
    /**
     * Both flags are set before the constructor runs, because the constructor and init read them;
     * any argument exactly equal to "test2" sets test2.
     */
    public static void main(String[] args) {
        test = GUILib.processArguments(args);
        for (String s : args) {
            if (s.equals("test2"))
                test2 = true;
        }
        new PAMDiagnoseGUI();
    }
}
