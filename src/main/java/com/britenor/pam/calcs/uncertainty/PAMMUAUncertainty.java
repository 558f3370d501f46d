package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachMediator;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * The standard uncertainty of a channel's model-uncertainty (MUA) instance, combined from its
 * contributors. A contributor gives its standard deviation, or limits: half their span (or the
 * upper limit alone when only it is given with the plus/minus flag Y) divided by the divisor of
 * its distribution (NORMAL 2, for limits at 95 %; TRIANGULAR sqrt 6; U sqrt 2; any other,
 * rectangular, sqrt 3). It is multiplied by its sensitivity (1 when none) and converted from its
 * limits unit to the instance's resultant unit. The contributions c are combined as
 * sqrt(sum c_i^2 + 2 sum r_ij c_i c_j) with the instance's correlations r.
 */
public class PAMMUAUncertainty
{
    /**
     * @return the instance id of the instance name at the site, else of the lowest id; -1 if none
     */
    public static int findInstanceId(int instanceNameId, String site, Connection connection, MachMediator mediator)
        throws SQLException
    {
        String muaSchema = PAMLib.getMUASchema(mediator.getProperties());
        try (PreparedStatement ps = connection.prepareStatement(
                 "SELECT instance_id FROM " + muaSchema + "mua_instances WHERE instance_name_id = ? "
                 + "ORDER BY CASE WHEN site = ? THEN 0 ELSE 1 END, instance_id"))
        {
            ps.setInt(1, instanceNameId);
            ps.setString(2, site);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getInt(1) : -1;
            }
        }
    }

    /**
     * @return the standard uncertainty in the instance's resultant unit (null when the units
     *         factory does not know it), or null for an instance without contributors
     */
    public static MachValue standardUncertainty(MUAInstance instance, MachMediator mediator)
    {
        List<Contributors> contributors = instance.getContributors();
        if (contributors == null || contributors.isEmpty())
            return null;
        MachUnit resultant = unit(instance.getResultantUnits(), mediator);
        double[] c = new double[contributors.size()];
        for (int i = 0; i < c.length; i++)
        {
            Contributors k = contributors.get(i);
            double u;
            if (number(k.getStDev()) != null)
                u = number(k.getStDev());
            else
            {
                Double lower = number(k.getLowerLimit());
                Double upper = number(k.getUpperLimit());
                double half = upper == null ? 0.0
                            : lower == null ? ("Y".equalsIgnoreCase(k.getPlusMinus()) ? Math.abs(upper) : 0.0)
                            : Math.abs(upper - lower) / 2.0;
                u = half / divisor(k.getDistType());
            }
            Double sensitivity = number(k.getSensitivity());
            u *= sensitivity == null ? 1.0 : sensitivity;
            MachUnit from = unit(k.getLimitsUnits(), mediator);
            if (from != null && resultant != null && from != resultant)
                u = resultant.fromCoherent(from.toCoherent(u)) - resultant.fromCoherent(from.toCoherent(0.0));
            c[i] = u;
        }
        double sum = 0.0;
        for (int i = 0; i < c.length; i++)
        {
            sum += c[i] * c[i];
            for (int j = i + 1; j < c.length; j++)
                sum += 2.0 * correlation(instance, contributors.get(i), contributors.get(j)) * c[i] * c[j];
        }
        return new MachValue.Builder().setDoubleValue(Math.sqrt(Math.max(sum, 0.0))).setUnit(resultant)
                                      .setValueSource(MachValueSources.UNCERTAINTY).build();
    }

    private static double divisor(String distribution)
    {
        String d = distribution == null ? "" : distribution.trim().toUpperCase();
        if (d.equals("NORMAL"))
            return 2.0;
        if (d.equals("TRIANGULAR"))
            return Math.sqrt(6.0);
        if (d.equals("U") || d.equals("U-SHAPED"))
            return Math.sqrt(2.0);
        return Math.sqrt(3.0);
    }

    private static double correlation(MUAInstance instance, Contributors a, Contributors b)
    {
        if (instance.getCorrelations() == null)
            return 0.0;
        for (Correlation r : instance.getCorrelations())
        {
            if ((a.getContributorName().equals(r.getContributorName1()) && b.getContributorName().equals(r.getContributorName2()))
                || (b.getContributorName().equals(r.getContributorName1()) && a.getContributorName().equals(r.getContributorName2())))
                return r.getCoefficient();
        }
        return 0.0;
    }

    private static MachUnit unit(String name, MachMediator mediator)
    {
        return name == null || name.trim().isEmpty() ? null : mediator.getUnitsFactory().getUnit(name.trim());
    }

    private static Double number(String text)
    {
        try
        {
            return text == null ? null : Double.valueOf(text.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
