package com.britenor.pam.prog;

import com.britenor.mach.api.Mach;

import java.sql.Connection;
import java.util.Properties;

/**
 * The English-to-metric unit mapping that PAMLib.getEnglishMetricMapping sets up.
 */
public class PAMEnglishMetricMapping {

    /**
     * The mapping is taken from the units themselves, so nothing is read here.
     */
    public void initialize(Connection connection, Mach mach, Properties properties) throws Exception {
    }
}
