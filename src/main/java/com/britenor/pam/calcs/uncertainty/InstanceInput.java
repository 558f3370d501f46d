package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/** Gets the instance with the given instanceId. It calls all of the object
 *  list classes to get all of the data encapsulated into one class.
 */
// strings used for local messages

@I18NResourceBundle(baseName="MachBundle")
public class InstanceInput
{
    @I18NMessage("Warning: No values found for instanceId of {0}")
    public static final String WARN_NO_INID = "InstanceInput.NORESULT.WARNING";
    @I18NMessage("Fatal Error: More than one value returned for instanceId = {0}")
    public static final String ERR_NOT_DISCT = "InstanceInput.NOTDISTINCT.failure";
    
    
    /** Gets the instance data.
     * @param instanceId The instance id.
     * @param conn      The connection to the MUA database
     * @param med       The mediator used for reporting errors and finding properties
     * @return          null if ploblems happened, otherwise the mua instance containing the discovered data,
     */
    public static synchronized MUAInstance instanceInput(int instanceId, Connection conn, MachMediator med)
    {
        // The instance id is set before any query.
        MUAInstance muaInstance = new MUAInstance();
        PreparedStatement pStat = null;
        muaInstance.setInstanceId(instanceId);
        try
        {
            pStat = MUAInstance.getStatement(conn, med);	
    
            pStat.setInt(1, instanceId);

            ResultSet rs = pStat.executeQuery();

            // No row for the id: warn and return null.
            if (!rs.next()) 
            {
                med.logMsg(Level.WARNING, WARN_NO_INID, new Object[]{instanceId});
                rs.close();
                return null;
            }

            muaInstance.populate(rs);

            // More than one row for the id: log a severe error and return null, not the half-built
            // instance.
            if (rs.next())
            {
                //should never have more than one instance with a given id
                med.logMsg(Level.SEVERE, ERR_NOT_DISCT, new Object[]{instanceId});
                rs.close();
                return null;
            }

            if (!rs.isClosed()) rs.close();

            // Each getStatement returns a shared cached statement, so callers are serialized to
            // keep another caller from binding its parameter in between.
            pStat = Contributors.getStatement(conn, med);

            pStat.setInt(1, instanceId);

            rs = pStat.executeQuery();

            List<Contributors> contArray = new ArrayList<Contributors>();

            // Zero rows leave an empty list, not null, so callers can iterate without a null
            // check.
            while(rs.next())
            {
                Contributors cont = new Contributors();
                cont.populate(rs);
                contArray.add(cont);
            }
            muaInstance.setContributors(contArray);

            if (!rs.isClosed()) rs.close();

            pStat = Inputs.getStatement(conn, med);

            pStat.setInt(1, instanceId);

            rs = pStat.executeQuery();

            ArrayList<Inputs> inputs = new ArrayList<Inputs>();

            while (rs.next())
            {
                Inputs in = new Inputs();
                in.populate(rs);
                inputs.add(in);
            }

            muaInstance.setInputs (inputs);

            if (!rs.isClosed()) rs.close();

            pStat = Correlation.getStatement(conn, med);

            pStat.setInt(1, instanceId);
            rs = pStat.executeQuery();

            ArrayList<Correlation> correlations = new ArrayList<Correlation>();

            while (rs.next())
            {
                Correlation in = new Correlation();
                in.populate (rs);
                correlations.add(in);
            }

            muaInstance.setCorrelations(correlations);

            if (!rs.isClosed()) rs.close();

        }
        catch (SQLException e)
        {
            // An SQLException at any query returns null, never a partly filled instance.
            e.printStackTrace();
            return null;
        }

        return muaInstance;

    }
	
}
