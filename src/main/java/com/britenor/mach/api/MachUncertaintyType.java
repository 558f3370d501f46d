package com.britenor.mach.api;

/**
 * Which uncertainty is computed with a value: MODEL from the models of the measured channels,
 * SPC from the spread of the values over the statistical process control data set.
 */
public enum MachUncertaintyType {
   MODEL, SPC
}
