/*
 * Reads the correlation coefficients between pairs of contributors of a MUA instance. getStatement
 * hands out one prepared query per connection and schema, and callers bind instance_id and run it.
 * populate then copies each result row into a Correlation, which only code in this package can
 * create. The query lives in static fields shared by every caller, so a call with another
 * connection or schema replaces it for all of them.
 */
package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import lombok.Getter;
import lombok.ToString;

/** Holds the correlation coefficient of two contributors of an instance in the MUA database.
 */
@Getter
@ToString
public class Correlation
{
    private String contributorName1 = null;

    private String contributorName2 = null;

    private double coefficient = 0.0;

    /**
     * The cached query and the connection and schema it was prepared for; it is reused until one
     * of these changes or it is closed.
     */
    private static PreparedStatement statement = null;

    private static Connection statementConnection = null;

    private static String statementSchema = null;

    /** Gets the prepared statement for the correlations of a single instance (parameter:
     *  instance_id).
     */
    public static PreparedStatement getStatement(Connection connection, MachMediator mediator)
    {
        try
        {
            String muaSchema = PAMLib.getMUASchema(mediator.getProperties());
            // Reuse needs the very same connection object (identity, not equals), an equal schema
            // prefix and an open statement.
            if (statement != null && statementConnection == connection
                && Objects.equals(statementSchema, muaSchema) && !statement.isClosed()) return statement;
            // Cleared first, so that if preparing fails the next call finds no statement and
            // prepares again rather than returning the old one.
            statement = null;
            statementConnection = connection;
            statementSchema = muaSchema;
            statement = connection.prepareStatement(
            "SELECT contributor_name_1, contributor_name_2, coefficient "+
            "FROM " + muaSchema + "mua_instance_correlations "+
            "WHERE instance_id = ?");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not prepare the instance correlations statement", e);
        }
        return statement;
    }

    public void populate(ResultSet rs)
    {
        try
        {
            // Columns are read by name, so the query's column labels must stay as they are; a SQL
            // NULL coefficient reads as 0.0.
            contributorName1 = rs.getString("contributor_name_1");
            contributorName2 = rs.getString("contributor_name_2");
            coefficient      = rs.getDouble("coefficient");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Could not read the instance correlation row", e);
        }
    }

    Correlation()
    {
    }
}
