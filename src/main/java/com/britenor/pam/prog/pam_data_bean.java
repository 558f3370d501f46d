package com.britenor.pam.prog;

import REUSER.BadExpression;
import REUSER.IntegerList;
import com.britenor.pam.prog.corba_gui.Channel;
import com.britenor.pam.prog.corba_gui.Group;
import com.britenor.pam.prog.corba_gui.Parameter;
import com.britenor.pam.prog.corba_gui.Testid;
import com.britenor.pam.prog.corba_gui.UnitsOfMeasure;
import com.britenor.pam.prog.corba_gui.parsexp;
import REUSER.reuser;

import com.britenor.mach.util.MachRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import socket_server.LDAPLogin;
import socket_server.SocketServerUtilities;

/**
    pam_data_bean is a JavaBean that facilitates retrieving data from the PAM database.
*/
public class pam_data_bean
{
    private String system = "PAM";  // Either 'PAM' or 'USER'
    private boolean displayHeader = false;
    private boolean displayUnits = false;
    private String datapoints = null;  // Datapoint list as sent to the server
    private Testid testid = null;
    private String testidName = null;
    private Vector<String> keywords= new Vector<String>(3,3);  // No keywords yet
    private boolean validateKeywords = true;
    private boolean mua = false;
    private String spcGroup = null;
    private double coverage = 2.0;
    private boolean test = false;
    public static boolean DEBUG = false;
    private UnitsOfMeasure uom = new UnitsOfMeasure();
    private Channel channel = new Channel();
    private Parameter parameter = new Parameter();

    /**
     * Constructor.
     */
    public pam_data_bean()
    {
        super();
    }

    /**
      - Returns the flag indicating whether pam_data_bean should break up keywords
      and validate the parts -- units of measure, keywords, and channel names.
     */
    public boolean isValidateKeywords() {
        return(validateKeywords);
    }

    /**
      - Sets the flag indicating whether pam_data_bean should break up keywords
      and validate the parts -- units of measure, keywords, and channel names.
     */
    public void setValidateKeywords(boolean validateKeywords) {
        this.validateKeywords = validateKeywords;
    }

    /**
     * Sends the request to the socket server and returns a reader for the results.
     */
    public BufferedReader retrievePamData()
    {
        int nKeywords = keywords.size();
        if ( testidName == null )
        {
            if ( testid == null )
            {
                reuser.abort("No testid specified","retrievePamData");
            }

            if ( nKeywords == 0 )
            {
                reuser.abort("No keywords specified","retrievePamData");
            }

            if ( datapoints == null )
            {
                reuser.abort("No datapoints specified","retrievePamData");
            }

            if ( !system.equals("PAM") )
            {
                reuser.abort("Testid must be for PAM system","pam_data_bean.retrievePamData");
            }
        }
        else
        {
            if ( !system.equals("USER") )
            {
                reuser.abort("A testid name may only be specified for USER system","pam_data_bean.retrievePamData");
            }
        }

        if ( DEBUG )
            System.out.println("Invoking socket server");
        Socket t     = null;
        PrintWriter out = null;
        BufferedReader br = null;  // Results
        t = SocketServerUtilities.getSocketServerNull();
        if ( t == null )
        {
            throw new MachRuntimeException("Socket server unavailable");
        }

        // Get an output stream for this socket
        try {
            out = new PrintWriter
              (new OutputStreamWriter(t.getOutputStream()));
        }
        catch (IOException ioe) {
            reuser.abort("retrievePamData",ioe);
        }

        // Get ready to send data to server...

        // ...Indicate that we are chatting with pam_data
        out.println("pam_data");

        // ...Send login information
        if ( test ) {
          out.println("testuser password");
        }
        else {
          out.println(LDAPLogin.getUserName()+" "+LDAPLogin.getPassword());
        }

        // ...Send testid, available data, keywords
        StringBuffer working;
        if ( system.equals("USER") )
        {
            working = new StringBuffer(testidName);
        }
        else
        {
            working = new StringBuffer(testid.getTestid());
        }

        if ( displayHeader )
        {
            working.append(" header");
        }

        if ( displayUnits )
        {
            working.append(" units");
        }
        if ( mua ) {
          working.append(" model");
        }
        if ( spcGroup != null ) {
          working.append(" spc_group "+spcGroup);
        }
        if ( coverage != 2.0 ) {
          working.append(" coverage ").append(coverage);
        }
        if( system.equals("USER") ) {
          working.append(" USER");
        }
        out.println(working.toString());
        out.println(datapoints);
        for ( int i = 0; i< nKeywords; i++ )
        {
            out.println(keywords.elementAt(i));
        }
        out.println("*DONE");
        out.flush();

        // Get an input stream for this socket
        try {
            br = new BufferedReader
               (new InputStreamReader(new GZIPInputStream(t.getInputStream())));
        }
        catch (IOException ioe) {
            reuser.abort("retrievePamData2",ioe);
        }

        if ( DEBUG )
          System.out.println("Data information transmitted");

        return(br);
    }

    /**
     * Gets the keywords attribute of the pam_data_bean object.
     */
    public String[] getKeywords()
    {
        if ( keywords.size() == 0 )
        {
            return(null);
        }
        return( keywords.toArray(new String[0]) );
    }

    /**
     * Adds an additional keyword.
     */
    public void setKeyword(String keyword)
        throws BadExpression
    {
        if ( validateKeywords ) { // Break up keywords and validate pieces.
            parsexp parser = new parsexp();
            parser.parse(keyword);
            String[] variables = parser.getVariables();
            for ( String v : variables ) {
                String temp = v.replace('\\','/').replace('~','-');
                isKeywordValid(temp);
            }
        }
        keywords.addElement(keyword);
    }

    private void isKeywordValid( String expression )
        throws BadExpression
    {
        int iposlp     = -1;
        int iposrp     = -1;
        String keyword = null;
        String units   = null;
        String msg     = null;

        if ( (iposlp = expression.indexOf("(")) < 0 )
          keyword = expression;
        else {
          iposrp  = expression.lastIndexOf(")");
          keyword = expression.substring(0,iposlp);
          units   = expression.substring(iposlp+1,iposrp);
        }

        if ( units != null ) {
          int istat = uom.setKeyword(units);
          if ( istat == -2 ) {
            msg = "Invalid units of measure";
            units = null;
          }
        }
        int istat;
        if ( (istat = channel.setChannel(keyword)) != 0 ) { // Not channel
          if ( (istat= parameter.setParameter(keyword)) != 0 ) // Not parameter
            msg = "Invalid keyword";
          else if ( units != null && !parameter.validUnits(uom) )
              msg = "Invalid units of measure for this keyword";
        }
        else if ( units != null && !channel.validUnits(uom) )
            msg = "Invalid units of measure for this keyword";

        if ( msg != null ) {
          if ( DEBUG ) {
            System.out.println("keyword: "+keyword);
            System.out.println("units: "+units);
            System.out.println("iposlp: "+iposlp);
            System.out.println("iposrp: "+iposrp);
          }
          throw (new BadExpression(msg));
        }
    }

    /**
     * Clears out all keywords from pam_data_bean. Useful when a new query must be run.
     */
    public void clearKeywords()
    {
        keywords = new Vector<String>(3,3);
    }

    /**
     * Sets the testid attribute of the pam_data_bean object.
     */
    public void setTestid(Testid testid) throws BadExpression {
        if ( testid.getStatus()!=0 )
            throw(new BadExpression("Invalid testid"));
        this.testid = testid;
        testidName = null;
        system = "PAM";
    }

    /** Sets the datapoints attribute of the pam_data_bean object.*/
    public void setDatapoints(String datapoints)
        throws BadExpression
    {
        if ( datapoints.length() > 1 &&
            datapoints.substring(0,2).equalsIgnoreCase("g:") ) {
            Group group = new Group();
            Group.setConnection(reuser.getConnection());
            group.setTestid(testid);
            group.setGroup(datapoints.trim().substring(2));
            if ( group.getStatus()!=0 ) {
                throw( new BadExpression("Invalid group: "+datapoints) );
            }
            datapoints=group.getDatapoints();
        }
        IntegerList il=new IntegerList();
        il.parse_list(datapoints);
        this.datapoints = datapoints;
    }

    /**
     * Sets the system attribute of the pam_data_bean object.
     */
    public void setSystem(String system)
    {
        this.system = system.toUpperCase();
        if ( ! (this.system.equals("PAM") || this.system.equals("USER")) ) {
            reuser.abort("Bad system: "+system,"pam_data_bean.setSystem");
        }
    }

    /** Specifies name of a dataset on the USER system. */
    public void setTestidName(String testidName) {
        this.testidName = testidName;
        testid = null; // Avoid conflicts
        system = "USER";
    }

    public String getSystem()
    {
        return( system );
    }

    /**
     * Gets the displayHeader attribute of the pam_data_bean object.
     */
    public boolean isDisplayHeader()
    {
        return displayHeader;
    }

    /**
     * Sets the displayHeader attribute of the pam_data_bean object.
     */
    public void setDisplayHeader(boolean displayHeader)
    {
        this.displayHeader = displayHeader;
    }

    /**
     * Gets the displayUnits attribute of the pam_data_bean object.
     */
    public boolean isDisplayUnits()
    {
        return displayUnits;
    }

    /**
     * Sets the displayUnits attribute of the pam_data_bean object.
     */
    public void setDisplayUnits(boolean displayUnits)
    {
        this.displayUnits = displayUnits;
    }

    /**
     * Gets the string representation of datapoints for the pam_data_bean object.
     */

    public String getDatapoints() {
        return(datapoints);
    }

    /** Gets the testid for this pam_data_bean object */
    public Testid getTestid() {
        return(testid);
    }

    /** Gets the testid name for this pam_data_bean object */
    public String getTestidName() {
        return(testidName);
    }

    /**
     * Gets the flag that requests the model output.
     */
    public  boolean isMua() {
        return mua;
    }

    /**
     * Sets the flag that requests the model output.
     */
    public void setMua(boolean mua) {
        this.mua = mua;
    }

    /**
     * Gets the SPC group name.
     */
    public String getSpcGroup() {
        return spcGroup;
    }

   /**
     * Sets the SPC group name.
     */
    public void setSpcGroup(String spcGroup) {
        this.spcGroup = spcGroup;
    }

    /**
     * Gets the coverage; it is sent only when it differs from 2.0.
     */
    public double getCoverage() {
        return coverage;
    }

    /**
     * Sets the coverage; it is sent only when it differs from 2.0.
     */
    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public void setTest( boolean test ) {
        this.test = test;
    }
}
