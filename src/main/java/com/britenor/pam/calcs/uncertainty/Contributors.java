package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.Getter;
import lombok.ToString;

/** Holds the values for each contrubutor in the PAM database
 */
@Getter
@ToString
public class Contributors
{
    private String    contributorName = null;

    private String    distType = null;

    private String    evalMethod = null;

    private String    sensitivity = null;
    
    private String    sensitivityUnits = null;
    
    private String    plusMinus = null;

    private String    lowerLimit = null;

    private String    upperLimit = null;
    
    private String    limitsUnits = null;

    private String    stDev = null;

    /**
     * Stays Integer.MIN_VALUE only until populate runs; a NULL degrees_of_freedom then reads as 0,
     * because JDBC getInt maps SQL NULL to 0.
     */
    private Integer   degreesOfFreedom = Integer.MIN_VALUE;
    
    /**
     * Shared by every Contributors object and prepared again when it is closed or another
     * connection is passed in.
     */
    private static PreparedStatement statement = null;
    


    /** Gets the prepared statement for array queries for all Contributors
     *  of a single instance.
     * @param connection        The connection to the MUA database
     * @param mediator          The mediator used for reporting errors and
     *                          finding properties
     * @return                  The PreparedStatement.
     */
    public static PreparedStatement getStatement(Connection connection, MachMediator mediator)
    {
        try
        {
            // A cached statement is reused only while it is open and on the same connection.
            if (statement != null && !statement.isClosed() && statement.getConnection() == connection) return statement;
            statement = null;

            PAMLib.getSchema(mediator.getProperties());
            String muaSchema = PAMLib.getMUASchema(mediator.getProperties());

            // The schema prefix is pasted straight before each table name, so it must carry its
            // own trailing separator. ORDER BY 1 sorts the rows by distribution_type.
            statement = connection.prepareStatement(
            "SELECT distribution_type, evaluation_method, sensitivity, sensitivity_resultant_units, "+
            "plus_minus_flag, lower_limit, upper_limit, limits_resultant_units, "+
            "standard_deviation, degrees_of_freedom, contributor_name "+
            "FROM " + muaSchema +"mua_instance_contributors "+
            "JOIN " + muaSchema +"mua_model_contributors "+
            "on "   + muaSchema +"mua_instance_contributors.model_contributor_id = "+
                              muaSchema +"mua_model_contributors.model_contributor_id " +
            "JOIN " + muaSchema +"mua_contributors "+
            "on "   + muaSchema +"mua_contributors.contributor_id = "+
                           muaSchema +"mua_model_contributors.contributor_id "+
            "WHERE instance_id = ? "+
            "ORDER BY 1");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not prepare the instance contributors statement", e);
        }
        return statement;
    }

    /** Populate the class
     * @param rs The result of a query for instance contributors.
     */
    public void populate(ResultSet rs)
    {
        try
        {
            // Columns are read by name, so the SELECT column order can change freely.
            contributorName  = rs.getString("contributor_name");        
            distType         = rs.getString("distribution_type");        
            evalMethod       = rs.getString("evaluation_method");        
            sensitivity      = rs.getString("sensitivity");        
            sensitivityUnits = rs.getString("sensitivity_resultant_units");        
            plusMinus        = rs.getString("plus_minus_flag");        
            lowerLimit       = rs.getString("lower_limit");        
            upperLimit       = rs.getString("upper_limit");
            degreesOfFreedom = rs.getInt("degrees_of_freedom");
            limitsUnits = rs.getString("limits_resultant_units");        
            stDev = rs.getString("standard_deviation");        
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not read the instance contributor row", e);
        }
    }
    
    /** Initialize the class.
     * 
     */
    Contributors()
    {
    }
    
}
