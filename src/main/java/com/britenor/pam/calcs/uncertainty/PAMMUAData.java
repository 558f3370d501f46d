package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Reads the MUA info from a database connection
 */
public class PAMMUAData extends PAMMUABaseData
{
    /** Loads the SQL Statement for getting the MUA information
     * @param         connection The SQL connection
     * @param         mediator The mediator used for finding properties
     * @return        The prepared statement, or null if it couldn't be created
     */
    @Override
    public PreparedStatement getMUAInfo(Connection connection, MachMediator mediator)
    {
        // Reuses the statement this object already prepared instead of preparing a new one.
        if (pStat != null) return pStat;

        try
        {
            String schema = PAMLib.getSchema(mediator.getProperties());
            String packageSchema = PAMLib.getSchema(mediator.getProperties(),"com.britenor.pam.package_schema");
            // The keyword is computed in the database by the package function and lands in column
            // 2. Rows come in ascending effective_datapoint, then datacode, which PAMMUARead
            // relies on to stop early.
            pStat = 
                connection.prepareStatement(
                  "SELECT effective_datapoint, "
                + packageSchema
                + "pam.channel_code_to_keyword_f(datacode), operation, "
                + "instance_name_id "
                + "FROM "+ schema +"pam_mua_channel_instances "
                + "WHERE testid_num = ? "
                + "AND effective_datapoint >= ? "
                + "ORDER BY effective_datapoint, datacode");
        }
        catch (SQLException e)
        {
            // On failure pStat stays null, and PAMMUARead treats that as an error (-1).
            e.printStackTrace();
        }	
        return pStat;
    }

    /** Converts an MUA code to a keyword
     * @param          rs The MUA data
     * @param          mediator The mediator (not used here)
     * @return         The keyword name
     * @throws         SQLException if the result set can't be read
     */
    @Override
    protected String getKeyword(ResultSet rs, MachMediator mediator) throws SQLException
    {
        // Read by position: column 2 is the function result, so the SELECT order must keep it
        // second.
        return rs.getString(2);
    }

    /** Identifies the contents of this.
     * @return "PAMMUAData()"
     */
    @Override
    public String toString()
    {
        return "PAMMUAData()";
    }
    
}
