/*
 * Computes thermodynamic properties of humid air at a given temperature and relative humidity,
 * logging each step into the caller's notes list. airprop first checks that humidity is within
 * 0..1. It then splits the mixture into mole fractions of water, oxygen, nitrogen and argon and
 * passes those parallel lists to GaseousProperties for the mixture values. AirProperties copies
 * that result and adds the component names and concentrations, which also take part in equals and
 * hashCode.
 */
package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 *PROGRAM: AIRPROP
 */
@I18NResourceBundle(baseName="MachBundle")
public class AirProp extends GaseousProp{
    /**INTERNATIONALIZATION CONSTANTS*/
    @I18NMessage("Humidity:{0} is out of range it must be greater than 0 and less than 1")
    public static final String hum_error = "AirProp.Humidity.failure";

    @I18NMessage("Beginning AirProp calculations")
    public final static String BEGIN_AIRPROP = "AirProp.begin_airprop";

    @I18NMessage("Calculate Mole Fractions")
    public final static String CALC_MOLE_FRAC = "AirProp.calc_mole_frac";

    @I18NMessage("Get Enthalpies and Molecular Weights")
    public final static String ENTHALPIES_WEIGHTS = "AirProp.enthalpies_weights";

    @I18NMessage("Ending AirProp calculations")
    public final static String END_AIRPROP = "AirProp.end_airprop";
    
    /**
     * Calculates thermodynamic properties for standard air
     * @param atemp Air Temperature (Kelvin)
     * @param hum Relative Humidity - Percentage in decimal format e.g. 15%(0.15)
     * @return AirProperties
     */
    public static AirProperties airprop(double atemp, double hum, MachMediator mediator, List<String> notes){
        notes.add("");
        notes.add(MachLib.getMsg(BEGIN_AIRPROP));

        AirProperties ap;
        // An out-of-range humidity returns early with only iwarn set to 8; components and
        // concentrations stay null, and no mole fractions are computed.
        if (hum < 0 || hum > 1){
            ap = new AirProperties();
            ap.setIwarn(8);
            mediator.logMsg(Level.WARNING, hum_error, hum);
            notes.add(MachLib.getMsg(hum_error, hum));
            return ap;
        }
        
        //-------------------------------------------
        //             CALCULATE MOLE FRACTIONS
        //-------------------------------------------
        notes.add(MachLib.getMsg(CALC_MOLE_FRAC));
        // Converts relative humidity to a water mole fraction; e.g. hum = 0.5 gives 0.8038 /
        // 1.8038 ≈ 0.4456, hum = 0 gives 0, and hum = 1 gives about 0.6165.
        double yh2o = 1.6076*hum/(1. + 1.6076*hum);
        notes.add("yh2o = 1.6076 * hum / (1. + 1.6076 * hum)");
        notes.add("yh2o = 1.6076 * " + hum + " / (1. + 1.6076 * " + hum + ")");
        notes.add("yh2o = " + yh2o);
        
        // The dry-air factors .2096, .7811 and .0093 sum to 1.0, so the four mole fractions always
        // total 1; with yh2o ≈ 0.4456 the dry share is 0.5544 and yo2 ≈ 0.1162.
        double yo2 = (1. - yh2o)*.2096;
        notes.add("");
        notes.add("yo2 = (1. - yh2o) * .2096");
        notes.add("yo2 = (1. - " + yh2o + ") * .2096");
        notes.add("yo2 = " + yo2);
        
        double yn2 = (1. - yh2o)*.7811;
        notes.add("");
        notes.add("yn2 = (1. - yh2o) * .7811");
        notes.add("yn2 = (1. - " + yh2o + ") * .7811");
        notes.add("yn2 = " + yn2);
        
        double yar = (1. - yh2o)*.0093;
        notes.add("");
        notes.add("yar = (1. - yh2o) * .0093");
        notes.add("yar = (1. - " + yh2o + ") * .0093");
        notes.add("yar = " + yar);
        
        //-------------------------------------------
        //           GET ENTHALPIES AND WEIGHTS
        //-------------------------------------------
        notes.add("");
        notes.add(MachLib.getMsg(ENTHALPIES_WEIGHTS));
        // molecules and ymolefrac are parallel lists: index i of one names the species whose
        // fraction sits at index i of the other, so both must be built in the same order.
        List<String> molecules = new ArrayList<>();
        molecules.add("h2o");
        molecules.add("o2");
        molecules.add("n2");
        molecules.add("ar");
        List<Double> ymolefrac = new ArrayList<>();
        ymolefrac.add(yh2o);
        ymolefrac.add(yo2);
        ymolefrac.add(yn2);
        ymolefrac.add(yar);
        //
        //        * Creates constituent enthalpies and molecular weights *
        //
        ap = new AirProperties(GaseousProperties(molecules, ymolefrac, atemp, mediator, notes));
        // Set after construction because the copying constructor leaves both lists null; the same
        // list objects are stored in the result rather than copies.
        ap.setComponents(molecules);
        ap.setConcentrations(ymolefrac);
        notes.add(MachLib.getMsg(END_AIRPROP));
        return ap;
    }
    
    public static class AirProperties extends GaseousProperties{
        private List<String> components;
        private List<Double> concentrations;

        /**
         * Used only for the humidity-error result, so inherited values stay at whatever
         * GaseousProperties initialises them to.
         */
        AirProperties(){
            components = null;
            concentrations = null;
        }

        /**
         * Copies each inherited property one by one from the computed mixture; any
         * GaseousProperties field not listed here is not carried over.
         */
        AirProperties(GaseousProperties fuel){
            this.setH(fuel.getH());
            this.setR(fuel.getR());
            this.setCp(fuel.getCp());
            this.setGamma(fuel.getGamma());
            this.setWeight(fuel.getWeight());
            this.setErr(fuel.getErr());
            this.setIwarn(fuel.getIwarn());
            components = null;
            concentrations = null;
        }
        
        public List<String> getComponents() {
            return components;
        }

        public List<Double> getConcentrations() {
            return concentrations;
        }

        public void setComponents(List<String> components) {
            this.components = components;
        }

        public void setConcentrations(List<Double> concentrations) {
            this.concentrations = concentrations;
        }

        @Override
        public String toString() {
            return "AirProp.AirProperties(components=" + getComponents() + ", concentrations=" + getConcentrations() + ")";
        }

        @Override
        public boolean equals(Object o) {
            // Equality requires both sides to accept each other via canEqual, the inherited fields
            // to match through super.equals, and both lists to match with null equal only to null.
            if (o == this) return true;
            if (!(o instanceof AirProperties)) return false;
            final AirProperties other = (AirProperties) o;
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$components = this.getComponents();
            final Object other$components = other.getComponents();
            if (this$components == null ? other$components != null : !this$components.equals(other$components)) return false;
            final Object this$concentrations = this.getConcentrations();
            final Object other$concentrations = other.getConcentrations();
            if (this$concentrations == null ? other$concentrations != null : !this$concentrations.equals(other$concentrations)) return false;
            return true;
        }

        @Override
        protected boolean canEqual(Object other) {
            return other instanceof AirProperties;
        }

        @Override
        public int hashCode() {
            // Combines the inherited hash with each list's hash using multiplier 59, with 0
            // standing in for a null list, so objects that are equal always hash alike.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + super.hashCode();
            final Object $components = this.getComponents();
            result = result * PRIME + ($components == null ? 0 : $components.hashCode());
            final Object $concentrations = this.getConcentrations();
            result = result * PRIME + ($concentrations == null ? 0 : $concentrations.hashCode());
            return result;
        }
    }
}
