package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;

import java.util.logging.Level;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;

@I18NResourceBundle(baseName = "MachBundle")
public class PetroleumAPIProp {
    /* petroleum fuel property correlations */

    // messages
    @I18NMessage("Fatal error: Temperature {0} Kelvin falls outside of range")
    public static final String TEMP_RANGE_FAIL = "PtrlmCorr.error1.failure";

    @I18NMessage("Fatal error: API Gravity {0} Degrees falls outside of range")
    public static final String API_RANGE_FAIL = "PtrlmCorr.error2.failure";

    @I18NMessage("Fatal error: Temperature {0} Kelvin and API Gravity {1} Degrees falls outside of range")
    public static final String TEMP_API_RANGE_FAIL = "PtrlmCorr.error3.failure";

    private static double[] ABETA = { 0.000270888, 0.00000459263, 0.000000019522700};
    private static double[] ACP = { 0.388, 0.00045 };
    private static double[] AK = { 0.06365, -0.000019, 0.000475, -0.000000125 };
    private static double RHOH2O60F = 999.014;

    /********** UNIT CONVERSION SUB-FUNCTIONS********** */

    private double convertK(double givenK) {
        // Converts from BTU/(hr-ft-Degree F) to W/(m-K)
        return givenK * 1.730734667;
    }

    private double convertCp(double givenCp) {
        // Convert BTU/(lb-F) to (J/kg-K)
        return givenCp * 4186.8;
    }

    private double convertH(double givenH) {
        // Convert BTU/lb to J/kg
        return givenH * 2326.0;
    }

    private double convertKtoF(double kelvin) {
        // Convert Kelvin to Fahrenheit
        return (kelvin - 273.15) * 1.8 + 32.0;
    }

    /********** MAIN FUNCTION ********** */

    /*
     * Variable definitions input
     */

    /*
     * API = American Petroleum Institute gravity of liquid fuel (degrees API) t =
     * specified fuel temperature (K)
     */

    public PetroleumAPIProperties PetroleumAPIProperties(
            double api,
            double t,
            MachMediator mediator) {

        // The properties stay null on the range-failure returns. ier is 0 only when all values are
        // computed.
        PetroleumAPIProperties ptrl = new PetroleumAPIProperties();

        /*
         * Local variable definitions
         */
        double
        SG6060F, // specific gravity at reference temperature of 60 Degrees Fahrenheit
         BETA60F, // AP Beta-Gradient Coefficient
         tf, // Temperature (Fahrenheit)
         tref, RHO60F; // Density at 60 Degrees Fahrenheit (kg/m^3)

        // Both temperature and API gravity are out of range
        if ( ((t > 477.59) || (t < 233.15)) && ((api > 50.0) || (api < 10.0)) ) {
            // The combined check comes first, so ier 1 or 2 means the other input was in range.
            ptrl.setIer(3);

            mediator.logMsg(
                Level.SEVERE,
                TEMP_API_RANGE_FAIL,
                new Object[] { t, api } );
            return ptrl;
        }

        // 233.15 K to 477.59 K is -40 °F to 400 °F. The API gravity range is 10 to 50 degrees.
        if ( (t > 477.59) || (t < 233.15)) {
            ptrl.setIer( 1) ;
            mediator.logMsg(
                Level.SEVERE,
                TEMP_RANGE_FAIL,
                new Object[] { t }
                );
            return ptrl;
        }
        if ( (api > 50.0)|| (api < 10.0)) {
            ptrl.setIer( 2);
            mediator.logMsg(
                Level.SEVERE,
                API_RANGE_FAIL,
                new Object[] { api }
            );
            return ptrl;
        }

        // initalize variables
        tf = convertKtoF(t);

        /*
         * Fuel properties from correlations for petroleum fuels
         */

        SG6060F = 141.5 / (api + 131.5);

        // PolynomialFunction takes coefficients in ascending powers of api. For example, API 35
        // gives SG 0.8498, RHO60F about 849.0 kg/m^3 and BETA60F about 0.000456 per °F.
        PolynomialFunction poly =
            new PolynomialFunction(ABETA);

        BETA60F = poly.value( api );
        RHO60F = SG6060F * RHOH2O60F;

        // Calculate density
        ptrl.setRho( RHO60F * (1.0 - BETA60F * (tf - 60.0)) );
        // Calculate Cp
        ptrl.setCp( convertCp((ACP[ 0 ] + ACP[ 1 ] * tf) / Math.sqrt(SG6060F)) );
        // Calculate enthalpy
        tref = 32.0;
        // This is the integral of the cp numerator from 32 °F, so h is 0 at 273.15 K. At 60 °F,
        // rho equals RHO60F.
        ptrl.setH( convertH(
            (ACP[ 0 ] * (tf - tref) + (ACP[ 1 ] / 2.0) * (Math.pow(tf, 2) - Math.pow(tref, 2)))
                / Math.sqrt(SG6060F))
            );
        // Calculate thermal conductivity
        ptrl.setK( convertK(AK[ 0 ] + AK[ 1 ] * tf + AK[ 2 ] * api + AK[ 3 ] * (tf * api)));
        return ptrl;
    }
    @NoArgsConstructor(access = AccessLevel.PACKAGE)
    @Data
    public class PetroleumAPIProperties {
        private Double rho = null ;
        private Double cp = null ;
        private Double h = null ;
        private Double k = null ;
        /**
         * ier is a double holding 0, 1, 2 or 3.
         */
        private double ier ;
    }
}
