/*
 * Holds one MUA instance's descriptive columns together with its contributor, input and
 * correlation lists, which InstanceInput fills in steps. The caller binds the instance id on the
 * shared statement from getStatement, runs it, moves to the single row and passes it to populate.
 * It then sets the id and the three lists through their setters, since populate reads none of
 * them.
 */
package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/** Holds the values for each instance in the PAM database together with
 *  its contributors, inputs and correlations.
 */
@Getter
@ToString
public class MUAInstance
{

    /**
     * Not read from the query row, so it stays 0 until set; InstanceInput sets it before running
     * any query.
     */
    @Setter
    private int         instanceId = 0;
    
    private String      site = null;
    
    private String      location = null;
    
    private String      description = null;
    
    private String      resultantUnits = null;
    
    /**
     * Stays null until a caller sets it; InstanceInput sets an empty list when an instance has no
     * contributor rows.
     */
    @Setter
    private List<Contributors>
                        contributors = null;
    
    @Setter
    private List<Inputs>
                        inputs = null;

    @Setter
    private List<Correlation> correlations = null;

    /**
     * Prepared once per connection and shared by all instances, bound to the connection most
     * recently given to getStatement.
     */
    private static PreparedStatement statement = null;
    
    private String      name = null;
	
    /**
     * Synchronized on the class, so checking and replacing the shared statement happen together; a
     * prepare failure throws IllegalStateException instead of returning null.
     */
    public static synchronized PreparedStatement getStatement(Connection connection, MachMediator mediator)
    {
        try
        {
            // A cached statement is reused only while it is open and on the same connection.
            if (statement != null && !statement.isClosed() && statement.getConnection() == connection) {return statement;}
            statement = null;

            PAMLib.getSchema(mediator.getProperties());
            String muaSchema = PAMLib.getMUASchema(mediator.getProperties());

            statement = connection.prepareStatement(
            "SELECT resultant_units, site, location, description, instance_name "+
            "FROM "+ muaSchema + "mua_instances mi "+
            "JOIN "+ muaSchema + "mua_instance_names n ON mi.instance_name_id = n.instance_name_id "+
            "WHERE mi.instance_id = ? ");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not prepare the instance statement", e);
        }
        return statement;
    }
    
    /**
     * Reads the row the result set is on, so the caller must already have called next(); the id
     * and the lists are left as they are.
     */
    public void populate (ResultSet rs)
    {
        try
        {
            resultantUnits    = rs.getString("resultant_units");
            site              = rs.getString("site");
            location          = rs.getString("location");
            description       = rs.getString("description");
            name 			  = rs.getString("instance_name");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not read the instance row", e);
        }	
    }
    
    MUAInstance()
    {
        correlations = null;
    }
	
}
