/*
 * Gives propylene glycol coolant properties for a mass fraction cmass and temperature t. A cmass
 * of exactly zero copies properties from WaterProp. Otherwise the code flags a concentration far
 * from every fraction in c, converts t with convert_temp and range-checks the result with r_pgt.
 * It then evaluates density, cp, enthalpy, viscosity and conductivity through the inherited
 * r_propint with the coefficient tables below and passes each result through an inherited
 * convert_* helper. The err field ends with the last code set: -2 from testGlycol, replaced by 1
 * from r_pgt, or -1 for extrapolation.
 */
package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class PGCoolant extends Coolant {
    /*
     * Propylene Glycol Coolant Properties
     */

    private static final double[] c = { 0., .3, .5, 1. };

    @Override
    public double getIPROP() {
        return 1.0381;
    }

    // Warning messages
    @I18NMessage("Temperature:{0} will fail SOME not ALL calculations")
    public static final String temp_warning = "PGCoolant.Temperature.warning";

    @I18NMessage("Extrapolation must be done due to temperature range")
    public static final String extrapolation_warning = "PGCoolant.Extrapolation.warning";

    // trace messages
    @I18NMessage("cmass is zero. Using water properties.")
    public static final String CMASS_ZERO = "PGCoolant.cmass_zero" ;

    @I18NMessage("Validating provided temperature.")
    public static final String VALIDATE_TEMP = "PGCoolant.validate_temp" ;

    @I18NMessage("Temperature validated successfully.")
    public static final String TEMP_VALIDATED = "PGCoolant.temp_validated" ;


    @Override
    public CoolantProp.CoolantProperties  getProperties( double t, double cvol, double cmass,
        MachMediator mediator, List<String> notes) {

        // Stored on the instance before any helper runs, so the instance keeps the mediator of the
        // latest call.
        this.mediator = mediator;
        CoolantProp.CoolantProperties c_prop = new CoolantProp.CoolantProperties() ;
        c_prop.setXmass( cmass ) ;
        c_prop.setXvol( cvol ) ;

        // An exact comparison: any nonzero fraction, however small, takes the glycol path, and
        // testGlycol accepts it because 0 is one of the entries in c.
        if ( cmass == 0.0 ) {
            notes.add( MachLib.getMsg(
                CMASS_ZERO ));
            //assume water
            WaterProp.WaterProperties waterProperties =
                WaterProp.waterprop(t, mediator, notes );
            // Move data
            c_prop.setRho( D2d( waterProperties.getRho() ) );
            c_prop.setCp( D2d( waterProperties.getCp() ) );
            c_prop.setH( D2d( waterProperties.getH() ));
            c_prop.setAvisc( D2d( waterProperties.getAvisc() ) ) ;
            c_prop.setK( D2d(  waterProperties.getK() ) );
            c_prop.setKvisc( c_prop.getAvisc() / c_prop.getRho() * 1e3 );
            c_prop.setErr( (int )D2d ((double) waterProperties.getErr()));
            return ( c_prop ) ;
        }

        // calculate the maximum deviation from c fractions
        c_prop.setErr( testGlycol( cmass )  ) ;

        double tf = convert_temp( t ) ;
        notes.add( MachLib.getMsg(
            VALIDATE_TEMP));
        // A nonzero range result replaces any -2 from testGlycol with 1, but the properties below
        // are still computed.
        if ( r_pgt( cmass, tf ) != 0 ) {
            c_prop.setErr( r_pgt( cmass, tf ));
            mediator.logMsg(
                Level.WARNING,
                temp_warning,
                new Object [] {tf }
                );
            notes.add( MachLib.getMsg(
                temp_warning,
                tf ));
        } else {
            notes.add( MachLib.getMsg(
                TEMP_VALIDATED));
        }

        // Density is set before the extrapolation check, and kinematic viscosity later divides by
        // it.
        c_prop.setRho( r_pgrho( cmass,t, tf )) ;

        if ( tf > 300.0 && c_prop.getErr() == 0 ) {
            c_prop.setErr( - 1 );
            mediator.logMsg(
                Level.WARNING,
                extrapolation_warning,
                new Object [0]
                );
            notes.add( MachLib.getMsg(
                extrapolation_warning));
        }

        c_prop.setCp( r_pgcp( cmass,t, tf ) );
        c_prop.setH( r_pgh( cmass,t, tf ) );
        c_prop.setAvisc( r_pgvisc( cmass,t, tf ) );
        // Kinematic viscosity is dynamic viscosity divided by density times 1e3, the same formula
        // as the water branch.
        c_prop.setKvisc( c_prop.getAvisc() / c_prop.getRho() * 1e3 );
        c_prop.setK( r_pgk( cmass,t,tf ) );
        return c_prop ;
    }

    /**
     * Returns 1 outside -51..251; within that span the lower limit rises to -1 for cmass of 0.5 or
     * more and to 50 below 0.5. For example, cmass 0.3 at tf 40 gives 1, while cmass 0.5 at tf 0
     * gives 0.
     */
    private static int r_pgt(double cmass, double tf) {
        if (tf < -51 || tf > 251)
            return 1;
        if (cmass >= .5) {
            if (tf < -1)
                return 1;
        } else {
            if (tf < 50)
                return 1;
        }
        return 0;
    }

    /**
     * Three rows of four polynomial coefficients; each table is passed with c and an integer
     * selector to r_propint.
     */
    private static final double[][] arho = { //
            { 65.639, -.0312371, 6.60567e-05, -3.99999e-07 }, //
            { 66.196, -.00956883, -.000180926, 2.62298e-07 }, //
            { 66.325, -.0195707, -.000110778, 1.08074e-07 } //
    };

    private double r_pgrho(double cmass, double t, double tf) {
        return convert_rho(r_propint(cmass, t, tf, c, arho, 2, false));
    }

    private static final double[][] acp = { //
            { .9373, -.000207449, 2.78321e-06, -4.74903e-09 }, //
            { .83071, .000224265, 1.46414e-06, -2.44496e-09 }, //
            { .53925, .000775404, -1.49454e-07, 4.47581e-10 } //
    };

    private double r_pgcp(double cmass, double t, double tf) {
        return convert_cp(r_propint(cmass, t, tf, c, acp, 3, false));
    }

    /**
     * Each row is the matching acp row integrated term by term after a leading constant: .9373 is
     * copied, then -.000207449/2 = -.0001037245 and 2.78321e-06/3 ≈ 9.277367e-07.
     */
    private static final double[][] ah = { //
            { -29.91654, .9373, -.0001037245, 9.277367e-07, -1.187258e-09 }, //
            { -26.71289, .83071, .0001121325, 4.880467e-07, -6.1124e-10 }, //
            { -17.65149, .53925, .000387702, -4.9818e-08, 1.118953e-10 } //
    };

    private double r_pgh(double cmass, double t, double tf) {
        return convert_h(r_propint(cmass, t, tf, c, ah, 4, false));
    }

    /**
     * Rows have six coefficients, and the first row ends in 0; this is the only table for which
     * r_propint gets true.
     */
    private static final double[][] aavisc = {
            { 1.6447, -.017445, .000103445, -3.91691e-07, 5.82046e-10, 0. }, //
            { 2.1471, -.0191107, 5.11837e-05, 3.65106e-07, -3.14357e-09, 6.217e-12 }, //
            { 3.5359, -.0243747, 1.78178e-05, 7.63804e-07, -4.23463e-09, 6.76961e-12 } //
    };

    private double r_pgvisc(double cmass, double t, double tf) {
        return convert_visc(r_propint(cmass, t, tf, c, aavisc, 5, true));
    }

    private static final double[][] ak = { //
            { .25393, .000211422, -1.38927e-07, 4.10246e-10 }, //
            { .22508, -.000102379, 5.19356e-07, -1.08161e-09 }, //
            { .1366, -.000157872, -1.86468e-07, 4.7238e-10 } //
    };

    private double r_pgk(double cmass, double t, double tf) {
        return convert_k(r_propint(cmass, t, tf, c, ak, 7, false));
    }

    /**
     * Starts diff at 1, which no distance to an entry of c can exceed for cmass in 0..1, and keeps
     * the smallest distance.
     */
    private static int testGlycol(double cmass) {
        double diff = 1.;
        for (int i = 0; i < c.length; i++)
            diff = Math.min(Math.abs(cmass - c[i]), diff);
        // this returns error if we're between c[i], but that is probably
        // the best we can do
        if (diff > .099) {
            return -2;
        }
        return 0;
    }

}
