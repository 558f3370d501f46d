package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.Getter;
import lombok.ToString;

/** Holds an input of an instance in the MUA database: a quantity its model reads, with its unit.
 */
@Getter
@ToString
public class Inputs
{
    private String inputName = null;

    private String inputUnits = null;

    private static PreparedStatement statement = null;

    /** Gets the prepared statement for the inputs of a single instance (parameter: instance_id).
     */
    public static PreparedStatement getStatement(Connection connection, MachMediator mediator)
    {
        try
        {
            // A cached statement is reused only while it is open and on the same connection.
            if (statement != null && !statement.isClosed() && statement.getConnection() == connection) return statement;
            statement = null;

            String muaSchema = PAMLib.getMUASchema(mediator.getProperties());
            statement = connection.prepareStatement(
            "SELECT input_name, input_units "+
            "FROM " + muaSchema + "mua_instance_inputs "+
            "WHERE instance_id = ? "+
            "ORDER BY input_name");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not prepare the instance inputs statement", e);
        }
        return statement;
    }

    public void populate(ResultSet rs)
    {
        try
        {
            inputName  = rs.getString("input_name");
            inputUnits = rs.getString("input_units");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not read the instance input row", e);
        }
    }

    Inputs()
    {
    }
}
