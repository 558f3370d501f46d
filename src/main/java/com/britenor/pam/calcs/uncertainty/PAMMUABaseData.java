package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One row of the channel MUA table: from which data point of a test a channel (keyword) takes a
 * model-uncertainty instance (instance name id), or, with operation "D", drops it. Subclasses
 * give the query (parameters testid_num, first effective data point; columns effective data
 * point, keyword or data code, operation, instance name id) and how the keyword is read.
 */
public abstract class PAMMUABaseData
{
    protected PreparedStatement pStat = null;

    private int    effDatapoint;
    private String keywordName;
    private String operation;
    private int    instanceNameId;

    public abstract PreparedStatement getMUAInfo(Connection connection, MachMediator mediator);

    protected abstract String getKeyword(ResultSet rs, MachMediator mediator) throws SQLException;

    public void populate(ResultSet rs, MachMediator mediator) throws SQLException
    {
        effDatapoint = rs.getInt(1);
        keywordName = getKeyword(rs, mediator);
        operation = rs.getString(3) == null ? "" : rs.getString(3).trim();
        instanceNameId = rs.getInt(4);
    }

    public int getEffDatapoint()
    {
        return effDatapoint;
    }

    public String getOperation()
    {
        return operation;
    }

    public String getKeywordName()
    {
        return keywordName;
    }

    public int getInstanceNameId()
    {
        return instanceNameId;
    }
}
