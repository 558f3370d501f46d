package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;

/**
 * Provides the necessary methods toward implementing a Coolant
 */
abstract class Coolant {
    /**MACHPROSS MEDIATOR*/
    protected MachMediator mediator;

    /**
     * Gets the IPROP for the specific Coolant
     * @return IPROP
     */
    abstract double getIPROP();

    /**
     * Calculates the properties for a specific Coolant
     * @param t Coolant Temperature (K)
     * @param cvol Coolant Volume (%vol/100)
     * @param cmass Coolant Mass (%mass/100)
     * @return CoolantProperties
     */
    abstract CoolantProp.CoolantProperties getProperties(double t, double cvol, double cmass, MachMediator mediator, List<String> notes);

    /**SUPPORT*/

    /**
     * Converts the temperature from Kelvin to Fahrenheit
     * @param kelvin Temperature (K)
     * @return Temperature (F)
     */
    public static double convert_temp(double kelvin){
        // For example, 300 K gives 26.85 × 1.8 + 32 = 80.33 F.
        return (kelvin - 273.15) * 1.8 + 32;
    }

    /**
     * Unboxes a value, treating null and NaN as 0
     */
    protected static double D2d(Double d){
        // A missing or NaN water property comes through as 0 instead of spreading NaN into the
        // interpolation.
        return (d != null && !Double.isNaN(d)) ? d : 0d;
    }

    /**
     * Converts the viscosity
     * @param visc Viscosity
     * @return Converted viscosity
     */
    public static double convert_visc(double visc){
        return visc*4.1338e-003;
    }

    /**
     * Converts the density from lb/ft^3 to kg/m^3
     * @param rho Density (lb/ft^3)
     * @return Density (kg/m^3)
     */
    public static double convert_rho(double rho){
        // For example, 62.4 lb/ft^3 gives about 999.6 kg/m^3.
        return rho*16.01846;
    }

    /**
     * Converts the specific heat capacity from BTU/(lb * F) to J/(kg * K)
     * @param cp Specific Heat Capacity [BTU/(lb * F)]
     * @return Specific Heat Capacity [J/(kg * K)]
     */
    public static double convert_cp(double cp){
        return cp*4.1868e3;
    }

    /**
     * Converts the specific heat capacity from J/(kg * K) back to BTU/(lb * F)
     * @param cp Specific Heat Capacity [J/(kg * K)]
     * @return Specific Heat Capacity [BTU/(lb * F)]
     */
    public static double revert_cp(double cp){
        // This is the reciprocal of the convert_cp factor (1/4186.8), so revert_cp(convert_cp(x))
        // returns x up to rounding.
        return cp*2.3884589662749592e-4;
    }

    /**
     * Converts the enthalpy from BTU/lb to J/kg
     * @param h Enthalpy [BTU/lb]
     * @return Enthalpy [J/kg]
     */
    public static double convert_h(double h){
        return h*2326.;
    }

    /**
     * Converts the enthalpy from J/kg to BTU/lb
     * @param h Enthalpy [J/kg]
     * @return Enthalpy [BTU/lb]
     */
    public static double revert_h(double h){
        // This is the reciprocal of the 2326 factor in convert_h.
        return h*4.299226e-4;
    }

    /**
     * Converts the thermal conductivity from BTU/ft/hr/F to W/m/K
     * @param k Thermal Conductivity [BTU/(ft * hr * F)]
     * @return Thermal Conductivity [W/(m * K)]
     */
    public static double convert_k(double k){
        return k*1.730735;
    }

    /**
     * Converts the thermal conductivity from W/m/K to BTU/ft/hr/F
     * @param k Thermal Conductivity [W/(m * K)]
     * @return Thermal Conductivity [BTU/(ft * hr * F)]
     */
    public static double revert_k(double k){
        return k/1.730735;
    }

    /**
     * Calculates the slope between two points
     * @param x1 x1
     * @param y1 y1
     * @param x2 x2
     * @param y2 y2
     * @return Slope
     */
    public static double find_slope(double x1, double y1, double x2, double y2){
        // Equal x values divide by zero and give an infinite or NaN slope, not an exception.
        return (y2-y1)/(x2-x1);
    }

    /**
     * Calculates y given x (linear interpolation)
     * @param slope Slope between two points
     * @param cmass x value
     * @param x x counterpart on linear line
     * @param y y counterpart on linear line
     * @return y
     */
    public static double find_y(double slope, double cmass, double x, double y){
        // For example, slope 2 through (0.4, 10) gives 12 at cmass 0.5.
        return slope*(cmass - x) + y;
    }

    /**
     * Uses Polynomial interpolation to calculate the property values of a given coolant at a given x and y
     * @param cmass X value
     * @param t Temperature (K)
     * @param tint Temperature value the polynomials are evaluated at
     * @param c X array
     * @param array 2d representation of polynomials
     * @param ipos The position of the property being calculated (2=rho, 3=cp, 4=h, 5=avisc, 7=k)
     * @param power Raise 10 to the result of the polynomial calculation
     * @return The property value
     */
    public double r_propint(double cmass, double t, double tint, final double[] c, final double[][]array, int ipos,
            boolean power){

        // Preconditions: c is ascending, and c.length exceeds array.length so c[i] stays in range.
        // array[j] holds the coefficients, constant term first, of the polynomial that applies at
        // c[j+1].
        double ret;
        //-------------------------------------------
        //  FIND THE CMASS BRACKET (E.G. 0-40/40-100)
        //-------------------------------------------
        int i = 1;
        // Stops at the first i with cmass ≤ c[i], and c[0] is never compared. For example, with c
        // = {0, .4, 1}, cmass .2 gives i = 1 and .7 gives i = 2.
        while(i < c.length && !(cmass <= c[i])){
            ++i;
        }
        // Clamps i so array[i-1] exists when cmass lies above every bracket.
        if(i > array.length){
            i = array.length;
        }
        // Zero or negative mass always uses the first bracket.
        if(cmass <= 0){                //this is if mass is zero or below
            i=1;
        }
        
        //---------------------------------------------------------------------------
        //  CALCULATE THE UPPER LIMIT (EQUATION FOR CMASS PRECEDING TO CALCULATE FROM)
        //---------------------------------------------------------------------------
        PolynomialFunction polynomial = new PolynomialFunction(array[i-1]);
        double high = polynomial.value(tint);
        // With power set, the polynomials give log10 of the property, so both limits are raised to
        // 10^x before blending.
        if(power){
            high = Math.pow(10, high);
        }

        //---------------------------------------------------------
        //  VALUE IF CMASS = C(A GIVEN BRACKET'S HIGHEST CMASS) = C
        //---------------------------------------------------------
        final double tol = 1.0e-3;
        // Within 1e-3 of the bracket top, the upper polynomial is returned unblended. Otherwise
        // the result is linear in cmass: with c[i-1] = .4, c[i] = 1 and cmass .7, it lies halfway
        // between the lower and upper limits.
        if(Math.abs(cmass-c[i]) < tol){ //cMass value given is equal to a direct C from one of the brackets
            return high;
        }

        //---------------------------------------------
        //  CALCULATE THE LOWER LIMIT (CMASS PRECEDING)
        //---------------------------------------------
        ret = 0;
        final double rhoH2O60F = 999.014; //US - Density of water at 60 degrees Fahrenheit (STANDARD)
        // The first bracket's lower end is pure water at t, not tint, put into the polynomial's
        // units. rho becomes a ratio to water at 60 F, cp, h and k go back to BTU units, and avisc
        // is scaled by 100. Any other ipos leaves the lower limit at 0. Water's own notes go to a
        // throwaway list.
        if(i==1){    //means there is no equation preceding, calculate manually
            //
            //       * Calculate the lower limit of the property for this CMASS
            //       * (LOWER LIMIT IS CALCULATED USING META-PROPERTIES)
            //
            WaterProp.WaterProperties w_prop = WaterProp.waterprop(t, mediator, new ArrayList<>() );
            switch (ipos) {
                case 2:
                    ret = D2d(w_prop.getRho()) / rhoH2O60F;
                    break;
                case 3:
                    ret = revert_cp(D2d(w_prop.getCp()));
                    break;
                case 4:
                    ret = revert_h(D2d(w_prop.getH()));
                    break;
                case 5:
                    ret = D2d(w_prop.getAvisc()) * 100;
                    break;
                case 7:
                    ret = revert_k(D2d(w_prop.getK()));
                    break;
            }
        }else{
            PolynomialFunction poly;
            if(i==0){
                poly = new PolynomialFunction(array[i]);
            } else{
                // The lower limit is the previous bracket's polynomial, the one that applies at
                // c[i-1].
                poly = new PolynomialFunction(array[i-2]);
            }
            ret = poly.value(tint);
            if(power){
                ret = Math.pow(10, ret);
            }
        }
        //----------------------------------------------------------------
        //  TAKE THE WEIGHTED AVERAGE OF THE HIGH AND LOW LIMITS AND RETURN
        //----------------------------------------------------------------
        return ret + (high-ret)*(cmass-c[i-1])/(c[i]-c[i-1]);
    }
}
