package com.britenor.mach.props;

/**
 * Saturation (vapour) pressure of water from the saturation-pressure equation of IAPWS-IF97
 * (region 4), valid from 273.15 K to the critical point 647.096 K; WaterProp also uses it down to
 * 263 K over supercooled water.
 */
public class VaporPressure {

    private static final double[] N = { 0.11670521452767e4, -0.72421316703206e6, -0.17073846940092e2,
            0.12020824702470e5, -0.32325550322333e7, 0.14915108613530e2, -0.48232657361591e4,
            0.40511340542057e6, -0.23855557567849, 0.65017534844798e3 };

    // critical temperature of water [K]
    private static final double TCRIT = 647.096;

    /**
     * @param t water temperature [K]
     * @return saturation pressure [Pa]; NaN above the critical temperature or at t <= 0
     */
    public static double vapprop(double t) {
        if (!(t > 0 && t <= TCRIT))
            return Double.NaN;
        double theta = t + N[8] / (t - N[9]);
        double a = theta * theta + N[0] * theta + N[1];
        double b = N[2] * theta * theta + N[3] * theta + N[4];
        double c = N[5] * theta * theta + N[6] * theta + N[7];
        double x = 2.0 * c / (-b + Math.sqrt(b * b - 4.0 * a * c));
        // the equation gives MPa
        return x * x * x * x * 1.0e6;
    }
}
