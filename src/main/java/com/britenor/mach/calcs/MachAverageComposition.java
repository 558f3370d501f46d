/*
 * Holds a fuel's average C, H, N and O composition and an H/C ratio. Lombok @Data generates the
 * accessors, and NaN marks values that are not set.
 */
package com.britenor.mach.calcs;

import lombok.Data;

@Data
public class MachAverageComposition {
    public static final String[] attributeNames = new String[] { "fuel_average_composition_C",
            "fuel_average_composition_H", "fuel_average_composition_N", "fuel_average_composition_O" };

    private double c = Double.NaN;
    private double h = Double.NaN;
    private double n = Double.NaN;
    private double o = Double.NaN;
    private double hcRatio = Double.NaN;
}
