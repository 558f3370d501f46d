package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.List;
import java.util.logging.Level;

import lombok.Data;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * PROGRAM: COOLPROP
 * CALCULATES THE THERMODYNAMIC PROPERTIES OF COOLANT
 */
@I18NResourceBundle(baseName="MachBundle")
public class CoolantProp{
    /**COOLANT INSTANCE*/
    private Coolant coolant;

    /**
     * EG selects EGCoolant and PG selects PGCoolant in setCoolantType.
     */
    public enum CoolantType{
        EG, PG
    }

    /**INTERNATIONALIZATION CONSTANTS*/
    @I18NMessage("CMASS:{0} is not between 0 - 1")
    public static final String cmass_error = "Coolant.CMASS.failure";

    @I18NMessage("CVOL:{0} is not between 0 - 1")
    public static final String cvol_error = "Coolant.CVOL.failure";

    @I18NMessage("Is {0} less than 0 or greater than 1?")
    public final static String VALUE_CHECK = "CoolantProp.value_check";

    @I18NMessage("Yes, note the error and exit CoolantProp.")
    public final static String YES_EXIT = "CoolantProp.yes_exit";

    @I18NMessage("No, continue with CoolantProp calculations.")
    public final static String NO_CONTINUE = "CoolantProp.no_continue";

    @I18NMessage("Is {0} 0?")
    public final static String IS_ZERO = "CoolantProp.is_zero";

    @I18NMessage("Yes, set {0} = 0.")
    public final static String YES_SET_ZERO = "CoolantProp.yes_set_zero";

    @I18NMessage("No, use equation {0}")
    public final static String NO_USE_EQUATION = "CoolantProp.no_use_equation";

    /**
     * Sets the instance of this class to have the coolant version appropriate
     * @param type EG (Ethylene Glycol) or PG (Propylene Glycol)
     */
    public void setCoolantType(CoolantType type){
        // The existing instance is kept when it already has the requested type. Any value other
        // than EG, null included, selects PGCoolant. This must run before either getProperties
        // method, because coolant starts null.
        if(type == CoolantType.EG){
            if(!(coolant instanceof EGCoolant)){
                coolant = new EGCoolant();
            }
        }else if(!(coolant instanceof PGCoolant)){
            coolant = new PGCoolant();
        }
    }
    
    /**
     * Calcuates the properties of the coolant by the mass %
     * @param t Coolant Temperature (K)
     * @param cmass Coolant Mass (%mass/100)
     * @return CoolantProperties
     */
    public CoolantProperties getPropertiesByMass(double t, double cmass, MachMediator mediator, List<String> notes){
        //-------------------------------------------
        //           CHECK INPUT VALUE
        //-------------------------------------------
        notes.add(MachLib.getMsg(VALUE_CHECK, "cmass"));
        // Bounds are inclusive. On failure err is 4, xvol is set to 2 (outside 0–1), xmass echoes
        // the rejected input, and the other properties stay NaN.
        if(cmass<0 || cmass>1){
            notes.add(MachLib.getMsg(YES_EXIT));
            CoolantProperties c_prop = new CoolantProperties();
            c_prop.setErr(4);
            mediator.logMsg(Level.SEVERE, cmass_error, cmass);
            notes.add(MachLib.getMsg(cmass_error, cmass));
            c_prop.setXvol(2);
            c_prop.setXmass(cmass);
            return c_prop;
        }
        notes.add(MachLib.getMsg(NO_CONTINUE));

        // cvol is derived from cmass with the coolant's IPROP, so the coolant receives both
        // fractions.
        return coolant.getProperties(t, calculate_vol(cmass, coolant.getIPROP(), notes), cmass, mediator, notes);
    }

    /**
     * Calcuates the properties of the coolant by the volume %
     * @param t Coolant Temperature (K)
     * @param cvol Coolant Volume (%vol/100)
     * @return CoolantProperties
     */
    public CoolantProperties getPropertiesByVol(double t, double cvol, MachMediator mediator, List<String> notes){
        //-------------------------------------------
        //           CHECK INPUT VALUE
        //-------------------------------------------
        notes.add(MachLib.getMsg(VALUE_CHECK, "cvol"));
        // This mirrors the mass check: err is 4, xmass is set to 2, and xvol echoes the rejected
        // input.
        if(cvol<0 || cvol>1){
            notes.add(MachLib.getMsg(YES_EXIT));
            CoolantProperties c_prop = new CoolantProperties();
            c_prop.setErr(4);
            mediator.logMsg(Level.SEVERE, cvol_error, cvol);
            notes.add(MachLib.getMsg(cvol_error, cvol));
            c_prop.setXvol(cvol);
            c_prop.setXmass(2);
            return c_prop;
        }
        notes.add(MachLib.getMsg(NO_CONTINUE));
        
        return coolant.getProperties(t, cvol, calculate_mass(cvol, coolant.getIPROP(), notes), mediator, notes);
    }

    /**
     * Calculates the coolant volume given mass
     * @param cmass Coolant Mass (%mass/100)
     * @param iprop IPROP of specific Coolant
     * @return Coolant Volume (%vol/100)
     */
    private static double calculate_vol(double cmass, double iprop, List<String> notes){
        //-------------------------------------------
        //           IS CMASS 0?
        //-------------------------------------------
        notes.add(MachLib.getMsg(IS_ZERO, "cmass"));
        // Zero is handled apart so 1/cmass is never evaluated. The comparison is exact, so tiny
        // positive values still use the equation.
        if(cmass==0){
            notes.add(MachLib.getMsg(YES_SET_ZERO, "cvol"));
            return 0;
        }
        
        //-------------------------------------------
        //           CALCULATE CVOL
        //-------------------------------------------
        double cvol = 1./(1. + (1./cmass - 1)*iprop);
        // For example, with iprop 1.1, cmass .5 gives 1/(1 + 1 × 1.1) ≈ .476. cmass 1 always gives
        // 1 whatever iprop is.
        notes.add(MachLib.getMsg(NO_USE_EQUATION, "cvol = 1/(1 + (1 / cmass - 1) * iprop)"));
        notes.add("cvol = 1/(1 + (1 / " + cmass +" - 1) * " + iprop +")");
        notes.add("cvol = " + cvol);
        return cvol;
    }

    /**
     * Calculates the coolant mass given volume
     * @param cvol Coolant Volume (%vol/100)
     * @param iprop IPROP of specific Coolant
     * @return Coolant Mass (%mass/100)
     */
    private static double calculate_mass(double cvol, double iprop, List<String> notes){
        //-------------------------------------------
        //           IS CVOL 0?
        //-------------------------------------------
        notes.add(MachLib.getMsg(IS_ZERO, "cvol"));
        // Zero is handled apart so 1/cvol is never evaluated. The comparison is exact.
        if(cvol==0){
            notes.add(MachLib.getMsg(YES_SET_ZERO, "cmass"));
            return 0;
        }
        
        //-------------------------------------------
        //           CALCULATE CMASS
        //-------------------------------------------
        double cmass = 1./(1. + (1./cvol - 1)/iprop);
        // This inverts calculate_vol: cvol .476 with iprop 1.1 gives back about .5.
        notes.add(MachLib.getMsg(NO_USE_EQUATION, "cmass = 1./(1. + (1./cvol - 1)/iprop)"));
        notes.add("cmass = 1 / (1 + (1 / " + cvol +" - 1) / " + iprop +")");
        notes.add("cmass = " + cmass);
        return cmass;
    }
    
    /**
     * Data structure representing the properties of a Coolant
     */
    @Data
    public static class CoolantProperties{
        /**DENSITY (kg/m^3)*/
        private double rho;

        /**SPECIFIC HEAT CAPACITY (J/kg/K)*/
        private double cp;

        /**ENTHALPY (kJ/kg)*/
        private double h;

        /**ABSOLUTE VISCOCITY (kg/m/s)*/
        private double avisc;

        /**KINEMATIC VISCOCITY (m^2/s)*/
        private double kvisc;

        /**THERMAL CONDUCTIVITY (W/m/K)*/
        private double k;

        /**ERROR CODE*/
        private int err;

        /**MASS (%wt/100)*/
        private double xmass;

        /**VOLUME (%vol/100)*/
        private double xvol;

        /**
         * Class Constructor
         */
        public CoolantProperties(){
            // NaN marks properties that were never computed, so error results carry no numbers.
            // err stays -1 until a calculation or check sets it.
            rho = Double.NaN;
            cp = Double.NaN;
            h = Double.NaN;
            avisc = Double.NaN;
            kvisc = Double.NaN;
            k = Double.NaN;
            err = -1;
        }
    }
}
