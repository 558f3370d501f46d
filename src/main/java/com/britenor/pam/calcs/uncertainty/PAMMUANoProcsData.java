/*
 * Supplies the MUA channel-instance query that returns the raw datacode, and turns each code into
 * a keyword name in Java rather than in SQL. getMUAInfo prepares the query once and keeps it in
 * the inherited pStat; getKeyword reads the datacode column of a row of that query.
 */
package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.impl.PAMCodeToKeyword;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PAMMUANoProcsData extends PAMMUABaseData
{
    private static PAMCodeToKeyword codeToKeyword = null;
    
    /** Loads the SQL Statement for getting the MUA information
     * @param         connection The SQL connection
     * @param         mediator The mediator used for finding properties
     * @return        The prepared statement, or null if it couldn't be created
     */
    @Override
    public PreparedStatement getMUAInfo(Connection connection, MachMediator mediator)
    {
        // Once pStat is set it is returned as is, even for another connection; if preparing fails
        // it stays null, and PAMMUARead then returns -1.
        if (pStat != null) return pStat;

        try
        {
            String schema = PAMLib.getSchema(mediator.getProperties());
            pStat = 
                connection.prepareStatement(
                  "SELECT effective_datapoint, "
                + "datacode, operation, "
                + "instance_name_id "
                + "FROM "+ schema +"pam_mua_channel_instances "
                + "WHERE testid_num = ? "
                + "AND effective_datapoint >= ? "
                + "ORDER BY effective_datapoint, datacode");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }	
        return pStat;
    }

    @Override
    protected String getKeyword(ResultSet rs, MachMediator mediator) throws SQLException
    {
        // One converter is built on first use with that call's mediator, and every object of this
        // class shares it after that.
        if (codeToKeyword == null)
            codeToKeyword = new PAMCodeToKeyword(mediator);
        return codeToKeyword.codeToKeyword(rs.getInt("datacode"));
    }

    @Override
    public String toString()
    {
        return "PAMMUANoProcsData()";
    }
}
