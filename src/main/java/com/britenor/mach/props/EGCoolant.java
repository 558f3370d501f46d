package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

/**
 * EGCoolant provides properties of ethylene glycol/water mixtures given
 * a temperature value in a specified unit set.
 * Relative density is calculated from the ethylene glycol specific gravity.
 * Most tables of properties are recorded as polynomials per concentration.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class EGCoolant extends Coolant {
    /**
     * Ethylene-Glycol/Water concentrations (by mass) the polynomial tables are given for.
     */
    private static final double[] CONCENTRATIONS = {0, 0.2, 0.4, 0.5, 0.6, 0.8, 1};
    @I18NMessage("Temperature:{0} cannot be outside -62 to 600 Deg_F")
    public static final String temp_error="EGCoolant.Temp_Range.failure";
    @I18NMessage("Temperature:{0} will fail SOME but not ALL calculations")
    public static final String temp_warning="EGCoolant.Temp_Range.warning";
    @I18NMessage("Extrapolation must be done due to temperature range")
    public static final String extrapolation_warning = "EGCoolant.Extrapolation.warning";
    @I18NMessage("cmass is zero. Using water properties.")
    public static final String CMASS_ZERO="EGCoolant.cmass_zero";
    @I18NMessage("Validating provided temperature.")
    public static final String VALIDATE_TEMP="EGCoolant.validate_temp";
    @I18NMessage("Temperature validated successfully.")
    public static final String TEMP_VALIDATED="EGCoolant.temp_validated";
    /**
     * {@inheritDoc}
     */
    @Override
    public double getIPROP()
    {
        return 1.113;
    }

    /**
     * Gets the coolant properties for a given temperature.
     * The properties calculated are located in the CoolantProperties object returned.
     *
     * @param bt       Coolant temperature to use to obtain property set
     * @param xvol     Ethylene Glycol concentration expressed by volume
     * @param xmass    Ethylene Glycol concentration expressed by weight
     * @param mediator a MachMediator object to alert calling methods to calculation problems
     * @param noutput  a String List object to store error messages output by this method
     * @return a filled out CoolantProperties object; if the temperature cannot be used,
     *         only the error flag and concentrations are set
     */
    @Override
    public CoolantProp.CoolantProperties getProperties(double bt, double xvol, double xmass, MachMediator mediator, List<String> noutput) {
        this.mediator=mediator;
        CoolantProp.CoolantProperties c_prop = new CoolantProp.CoolantProperties();
        double tf;//tf is Fahrenheit temperature
        // These are set before any check so that every return path still carries the
        // concentrations.
        c_prop.setXmass(xmass);//xmass and xvol are provided, not calculated
        c_prop.setXvol(xvol);
        // This is an exact comparison. Any positive xmass, however small, uses the glycol tables.
        // This path skips the temperature check, and err comes from waterprop instead.
        if(xmass == 0) {
            noutput.add(MachLib.getMsg(CMASS_ZERO));
            WaterProp.WaterProperties waterProperties = WaterProp.waterprop(bt,mediator,noutput);
            c_prop.setRho(D2d(waterProperties.getRho()));
            c_prop.setCp(D2d(waterProperties.getCp()));
            c_prop.setH(D2d(waterProperties.getH()));
            c_prop.setAvisc(D2d(waterProperties.getAvisc()));
            c_prop.setK(D2d(waterProperties.getK()));
            c_prop.setKvisc(c_prop.getAvisc()/c_prop.getRho()*1000);
            c_prop.setErr((int)D2d(waterProperties.getErr()+0.));
            return c_prop;//error value added from waterprop()
        }
        tf=convert_temp(bt);
        noutput.add(MachLib.getMsg(VALIDATE_TEMP));
        int tempFlag = r_egt(xmass,tf);
        // An early return leaves only err, xmass and xvol set. Callers must check err before
        // reading any property.
        if(tempFlag==1){
            c_prop.setErr(1);
            mediator.logMsg(Level.SEVERE, temp_error, new Object[]{tf});
            noutput.add(MachLib.getMsg(temp_error, tf));
            return c_prop;//set an error, skip rest and return
        }
        else if (tempFlag==2){
            // Flag 2 marks an error but does not return. Because err is now non-zero, the
            // extrapolation warning below is skipped and err stays 1.
            c_prop.setErr(1);
            mediator.logMsg(Level.WARNING, temp_warning, new Object[]{tf});
            noutput.add(MachLib.getMsg(temp_warning, tf));
            //no return yet, since we can still get SOME properties
        }
        else{
            c_prop.setErr(0);//guaranteed nothing else set it
            noutput.add(MachLib.getMsg(TEMP_VALIDATED));
        }
        // Density must be computed before kinematic viscosity, because kinematic viscosity divides
        // by it.
        c_prop.setRho(r_egrho(xmass, bt, tf));
        //extrapolation warning occurs only if temperature ok,but >300!
        if(tf > 300 && c_prop.getErr() == 0){//set warning, but don't return yet
            c_prop.setErr(-1);//neg value is warning
            mediator.logMsg(Level.WARNING, extrapolation_warning, new Object[0]);
            noutput.add(MachLib.getMsg(extrapolation_warning, new Object[0]));
        }
        c_prop.setCp(r_egcp(xmass, bt, tf));
        c_prop.setH(r_egh(xmass, bt, tf));
        c_prop.setAvisc(r_egvisc(xmass, bt, tf));
        // This needs both avisc and rho to be set already.
        c_prop.setKvisc(c_prop.getAvisc()/c_prop.getRho()*1000);
        c_prop.setK(r_egk(xmass, bt, tf));
        return c_prop;
    }

    /**
     * Tests temperature (F) relative to ethylene-glycol concentration
     *
     * @param cmass  ethylene-glycol concentration by mass
     * @param tf     temperature (F)
     * @return 0,1, or 2 (=> no error, number out of range, number above 350)
     */
    private static int r_egt(double cmass, double tf) {
        // Both bounds are strict, so exactly 32 and exactly 350 go to the concentration lookup.
        // 350 passes there because every tabulated limit is at most 32.
        if(tf > 32 && tf < 350)
            return 0;
        else if(tf > 350 && tf <= 600)
            return 2; //warning because we can't calculate thermal conductivity!
        else if(tf < -62 || tf > 600)
            return 1;
        else{//look up the lowest usable temperature for this concentration
            //outside the tabulated concentrations, extrapolate linearly
            //from the two nearest table points
            double[] tempPoints = new double[]
                    {32, 15, -12, -33, -62, -52, 6};//7 temps
            // tempPoints[i] is the lowest usable temperature for CONCENTRATIONS[i], so the two
            // arrays must keep the same length and order.
            PolynomialSplineFunction spline;
            // The spline's value() throws outside its knots, and the knots must strictly increase.
            // An extra point is therefore placed before 0 for negative cmass, or after 1 at line
            // 143, so that cmass lies inside the domain.
            if(cmass < 0){
                double earlier_A = find_slope(0,32,0.4,-12);
                double earlier_b = find_y(earlier_A,cmass,0,32);
                //add extrapolated point in front of the table points
                double temperature[] = new double[]{earlier_b,32, 15, -12, -33, -62, -52, 6};
                double percentage[] = new double[]{cmass,0, 0.2, 0.4, 0.5, 0.6, 0.8, 1};
                spline = new LinearInterpolator().interpolate(percentage,temperature);
            }
            else if (cmass > 1){
                double earlier_A = find_slope(1,6,0.8,-52);
                double earlier_b = find_y(earlier_A,cmass,1,6);
                double temperature[] = new double[]{32, 15, -12, -33, -62, -52, 6, earlier_b};
                double percentage[] = new double[]{0, 0.2, 0.4, 0.5, 0.6, 0.8, 1, cmass};
                spline = new LinearInterpolator().interpolate(percentage,temperature);
            }
            else
                spline = new LinearInterpolator().interpolate(CONCENTRATIONS,tempPoints);//middle of roaderoos
            // The limit is strict, so a temperature equal to it passes. For cmass 0.45 the limit
            // is -12 + 0.5*(-33 - -12) = -22.5, so -25 fails and -20 passes.
            if(tf < spline.value(cmass))
                return 1;
            else//passed if not below the limit
                return 0;
        }
    }

    /**
     * This array contains 6 arrays of coefficients representing six different percentages
     * of ethylene-glycol.  Each coefficient array contains 5 constants used to convert a
     * temperature into a relative density value.
     */
    private static final double[][] arho = new double[][] {new double[] {1.0317, -0.0000661454,
                    -0.000000116945,-0.00000000529152,0.00000000000983579},//%0 EtG
            new double[] {1.0651,-0.000107569,-0.00000113747,0.00000000101491,0},//%20
            new double[] {1.0828,-0.000192983,-0.000000715889,0.000000000325709,0},//%40
            new double[] {1.0981,-0.000280928,-0.000000322135,-0.000000000218425,0},//%50
            new double[] {1.1187,-0.00032514,-0.000000295948,0,0},//%60
            new double[] {1.1344,-0.000292654,-3.62739e-07,0,0}};//%80

    /**
     * This method calculates the relative density array for the ethylene-glycol mixture
     * specified.
     *
     * @param cmass ethylene-glycol concentration
     * @param t the coolant temperature (applies units)
     * @param degF the coolant temperature x Deg F
     * @return relative density for ethylene-glycol mixture at coolant temperature specified
     */
    private double r_egrho(double cmass, double t, double degF){
        // Relative density times this water density gives density. For example, a relative density
        // of 1.0651 gives about 1064.05.
        double rhoH2O60F = 999.014;
        return rhoH2O60F * r_propint(cmass,t,degF,CONCENTRATIONS, arho, 2, false);
    }

    private static final double[][] acp = new double[][] {
            new double[] {0.926610,0.000144088,0.000000256853,0},//%0 EtG
            new double[] {0.7925,0.000652618,-0.000000463866,0},//%20
            new double[] {0.730740,0.001038700,-0.000002119180,0.00000000253429},//%40
            new double[] {0.676620,0.001110870,-0.000002353450,0.00000000305398},//%50
            new double[] {0.589770,0.000975441,-0.000001449920,0.00000000171098},//%60
            new double[] {0.515710,0.000630191,8.98540e-08, 0}};//%80

    private static final double[][] acplin = new double[][] {new double[] {0.99295317, 0.0002981998},//%0 EtG
            new double[] {0.94653746, 0.0003742984},//%20
            new double[] {0.92004963, 0.0004514503},//%40
            new double[] {0.88052796, 0.0005233746},//%50
            new double[] {0.79810596, 0.0005674536},//%60
            new double[] {0.71285416, 0.0006841034}};//%80

    //above 300 F a separate fit in (degF - 300) is used
    private double r_egcp(double cmass, double t, double degF ){
        double cp;
        // Exactly 300 uses the lower fit. Above it the offset fit starts from zero, so 301 F is
        // evaluated at 1.
        if(degF <= 300)
            cp = convert_cp(r_propint(cmass,t,degF,CONCENTRATIONS, acp, 3, false));
        else
            cp = convert_cp(r_propint(cmass,t,degF-300,CONCENTRATIONS, acplin, 3, false));
        return cp;
    }

    /**
     * Each row is the integral of the matching acp row plus a constant: 0.92661 equals acp's
     * 0.926610, 7.2044e-05 is 0.000144088/2, and 8.561767e-08 is 2.56853e-07/3. A change to acp
     * needs the matching change here, or enthalpy will stop agreeing with heat capacity.
     */
    private static final double[][] ah = new double[][] {new double[] {-29.7280577,0.92661,7.2044e-05, 8.561767e-08,0},//%0 EtG
            new double[] {-25.6890422,0.79250,3.26309e-04,-1.54622e-07,0},//%20
            new double[] {-23.8929833,0.73074,5.19350e-04,-7.0639333e-07, 6.335725e-10},//%40
            new double[] {-22.1956722,0.67662,5.55435e-04,-7.8448333e-07, 7.634950e-10},//%50
            new double[] {-19.35665400,0.58977,4.877205e-04,-4.8330667e-07, 4.277450e-10},//%60
            new double[] {-16.82633820,0.51571,3.150955e-04,2.9951333e-08,0}};//%80

    /**
     * Each row integrates the matching acplin row plus a constant: 0.0001490999 is 0.0002981998/2.
     * The two tables must be changed together.
     */
    private static final double[][] ah_cubic = new double[][] {new double[] {257.050537,0.99295317, 0.0001490999},//%0 EtG
                    new double[] {237.253962,0.94653746, 0.0001871492},//%20
                    new double[] {228.129826,0.92004963, 0.00022572515},//%40
                    new double[] {215.782726,0.88052796, 0.0002616873},//%50
                    new double[] {191.884636,0.79810596, 0.0002837268},//%60
                    new double[] {167.053934,0.71285416, 0.0003420517}};//%80

    //above 300 F a separate fit in (degF - 300) is used
    private double r_egh(double cmass, double t, double degF ){
        double h;
        if(degF <= 300)
            h = convert_h(r_propint(cmass,t,degF, CONCENTRATIONS, ah, 4, false));
        else
            h = convert_h(r_propint(cmass,t,degF-300, CONCENTRATIONS, ah_cubic, 4, false));
        return h;
    }

    private static final double[][] aavisc = new double[][] {new double[] {0.76083,-9.41647e-03,2.32884e-05, -2.46553e-08,0},//%0 EtG
            new double[] {1.16015,-1.36133e-02,5.57343e-05,-1.36778e-07,1.353220e-10},//%20
            new double[] {1.32967,-1.46531e-02,6.26141e-05, -1.61466e-07, 1.673470e-10},//%40
            new double[] {1.490734,-1.54823e-02,6.86080e-05, -1.85067e-07, 1.979470e-10},//%50
            new double[] {1.87330,-1.682160e-02,0.0000715584,-1.886990e-07,2.000460e-10},//%60
            new double[] {2.30080,-1.766810e-02,0.0000676788,-1.671550e-07,1.743210e-10}};//%80

    /**
     * Calculates the absolute viscosity of the ethylene-glycol mixture.
     *
     * @param cmass ethylene-glycol concentration
     * @param t     the coolant temperature (applies units)
     * @param degF  the coolant temperature x Deg F
     * @return coolant absolute viscosity
     */
    private double r_egvisc(double cmass, double t, double degF){
        return r_propint(cmass, t, degF, CONCENTRATIONS, aavisc, 5, true) * .01;
    }

    /**
     * Rows are padded with zeros to a common width. The trailing zeros drop the higher-order terms
     * for those concentrations.
     */
    private static final double[][] ak = new double[][] {new double[] {0.281720,2.99503e-04,-3.088160e-06, 4.973740e-08,-3.18930e-10, 8.39308e-13, -7.88044e-16},//%0 EtG
            new double[] {0.250860,1.68382e-04,-6.283480e-07, 3.521400e-10, 0.00000,0,0},//%20
            new double[] {0.238460,5.91976e-05,-2.723488e-07, -1.96967e-10, 0,0,0},//%40
            new double[] {0.226060,-4.99868e-05,8.365050e-08, -7.460740e-10, 0,0,0},//%50
            new double[] {0.207480,-2.55297e-04,5.634290e-07,-1.146550e-09,0,0,0},//%60
            new double[] {0.184500,-2.442660e-04,0.00000,0,0,0,0}};//%80

    private double r_egk(double cmass, double t, double degF){
        return convert_k(r_propint(cmass, t, degF, CONCENTRATIONS, ak, 7, false));
    }
}
