package com.britenor.pam.prog;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachUnit;

import java.sql.Connection;
import java.util.Properties;

/**
 * Maps a unit to its metric counterpart: the coherent unit of its quantity type.
 */
public class PAMEnglishMetricMapping {

    /**
     * The mapping is taken from the units themselves, so nothing is read here.
     */
    public void initialize(Connection connection, Mach mach, Properties properties) throws Exception {
    }

    /**
     * @return the metric unit for the unit, or null when its quantity type has no coherent unit
     */
    public MachUnit getMetricUnit(MachUnit unit) {
        return unit.getQuantityType() == null ? null : unit.getQuantityType().getCoherentUnit();
    }
}
