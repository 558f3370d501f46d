/*
 * Computes mass-specific properties of a gas mixture from species names and mole fractions at one
 * temperature. The static method checks the species count, then checks the mole-fraction sum and
 * may rescale the caller's list in place. It then asks GasProp.gasprop for each species,
 * mole-weights enthalpy, cp and molecular weight, and divides by the mean weight at the end.
 * Progress text goes to the caller's notes list and problems also go to the mediator log. The
 * status is the iwarn field of the returned GaseousProperties, and each later setIwarn overwrites
 * any earlier code.
 */
package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.List;
import java.util.logging.Level;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class GaseousProp {

    // maximum number of fuels
    private static final int NGASES = 20;

    // warning upper limit on error in moles component
    private static final double MAXERR1 = 0.001 ;
    // upper limit on error in moles component
    private static final double MAXERR2 = 0.01000000000000001 ;


    /**
     * iwarn codes for the sum check: MOLES_NORMALIZED means the deviation was between MAXERR1 and
     * MAXERR2 and the fractions were rescaled, while MOLES_NOT_NORMALIZED means it exceeded
     * MAXERR2 and the calculation stopped.
     */
    public static final int MOLES_NORMALIZED = 1 ;
    public static final int MOLES_NOT_NORMALIZED = 2 ;

    //  error code; if different from zero property not valid
    public static final int IERROR_EXIST = 3 ;
    public static final int NFUEL_INVALID = 4 ;
    public static final int UNEXPECTED_ERROR = 5 ;
    public static final int WEIGHT_ZERO = 6 ;
    public static final int CV_ZERO = 7 ;

    // messages
    @I18NMessage("Invalid number of fuels: {0}  Maximum number of fuels is: {1}")
    public static final String fuel_size_error = "FuelProp.Fuel_Size.failure";

    @I18NMessage("Moles not normalized. Percentage Err:{0} Maximum Err:{1}")
    public static final String not_normalized_error = "FuelProp.Not_Normalized.failure";

    @I18NMessage("Moles normalized. Percentage Err:{0} Maximum Err:{1}")
    public static final String normalized_error = "FuelProp.Normalized.warning";

    @I18NMessage("Beginning GaseousProp calculations")
    public static final String BEGIN_GAS_PROPERTY = "FuelProp.begin_gas_property";

    @I18NMessage("Check for normality of Mole Fractions")
    public static final String CHECK_MOLE_FRAC_NORMALITY = "FuelProp.check_mole_frac_normality" ;

    @I18NMessage("Convert from mole specific to mass specific properties in SI")
    public static final String CONVERT_MOLE_TO_MASS = "FuelProp.convert_mole_to_mass";

    @I18NMessage("Ending GaseousProp calculations")
    public static final String END_GAS_PROPERTY = "FuelProp.end_gas_property";

    @I18NMessage("Invalid fuel specified")
    public static final String INVALID_FUEL_SPECIFIED = "FuelProp.invalid_fuel_specified";

    /*
    * gaseous mixture properties
    *
    * ~the reference values for the enthalpy are 0 for N2 and O2,
    *     so the H_mass used in gamma is not correct.
    *
    * Input:
    *fuel        fuel names in mixture
    *ymolefrac   mole fraction of each fuel
    *aTemp       temperature [K]
    * Output:
    * h      enthalpy [J/kg]
    * cp     specific heat [J/(kg K)]
    * r      gas constant [J/(kg K)]
    * gamma
    * weight mean molecular weight [kg/kmol]
    *err     error code of each fuel
    *iwarn   warning code
    */
    public static GaseousProperties GaseousProperties( List<String> fuel, List<Double> ymolefrac,
        double aTemp, MachMediator mediator, List<String> notes ) {

        GaseousProperties fuelProperties = new GaseousProperties() ;
        // An empty list adds only the invalid-fuel note, while an oversized list also logs and
        // notes the size error; in both cases the returned object keeps null properties and a null
        // err array.
        if ( fuel.size() == 0  || fuel.size()  > NGASES ) {
            fuelProperties.setIwarn(NFUEL_INVALID );
            notes.add( MachLib.getMsg(INVALID_FUEL_SPECIFIED));
            if ( fuel.size() > NGASES ) {
                mediator.logMsg(
                    Level.SEVERE,
                    fuel_size_error,
                    new Object [] { fuel.size(), NGASES });
                notes.add( MachLib.getMsg(
                    fuel_size_error,
                    fuel.size(), NGASES) );
            }
        } else {
            notes.add( MachLib.getMsg(BEGIN_GAS_PROPERTY));
            // One slot per species: zero means no recorded failure, otherwise the slot holds
            // GasProp error 1, 3 or 5.
            int [] error_code = new int[fuel.size()];
            for( int i = 0 ; i < fuel.size() ; i++) {
                error_code[i] = 0 ;
            }
            // Attached before the sum check so the array is already present if that check returns
            // early.
            fuelProperties.setErr( error_code );

            notes.add( MachLib.getMsg(CHECK_MOLE_FRAC_NORMALITY));
            double sumy = 0.0 ;
            // Only the first fuel.size() fractions are summed, so ymolefrac must have at least
            // that many entries or get throws.
            for( int i = 0; i < fuel.size();  i++)
                sumy += ymolefrac.get(i) ;

            // Example: fractions 0.5 and 0.495 sum to 0.995, so perErr is 0.005, above MAXERR1 but
            // not above MAXERR2, which gives a warning and rescaling by 1/0.995; a sum of 0.98
            // gives 0.02 and returns with all properties null.
            double perErr = Math.abs( sumy - 1.0 ) ;
            if ( perErr  > MAXERR2 ) {
                fuelProperties.setIwarn( MOLES_NOT_NORMALIZED );
                mediator.logMsg(
                    Level.SEVERE,
                    not_normalized_error,
                    new Object [] { perErr, MAXERR2 }
                    );
                notes.add( MachLib.getMsg(
                    not_normalized_error,
                    perErr, MAXERR2 ));
                return fuelProperties ;
            } else if ( perErr > MAXERR1 ) {
                fuelProperties.setIwarn( MOLES_NORMALIZED );
                mediator.logMsg(
                    Level.WARNING,
                    normalized_error,
                    new Object [] { perErr, MAXERR1 }
                    );
                notes.add( MachLib.getMsg(
                    normalized_error,
                    perErr, MAXERR1 ) );
                // Normalize the moles fractions
                for( int i = 0; i < fuel.size();  i++)
                    ymolefrac.set(i, ymolefrac.get(i)/sumy) ;
            }

            double u = 0.0 ;
            double h = 0.0 ;
            double cp = 0.0 ;
            double weight = 0.0 ;
            GasProp.GasProperties gas ;

            // gasprop is called for every species, including ic5h12, so its notes still appear
            // even though its values are then ignored and its fraction adds nothing to the mean
            // weight.
            for( int id = 0 ; id < fuel.size(); id++ ) {
                gas = GasProp.gasprop(fuel.get( id ), aTemp, mediator, notes);
                if ( ! fuel.get( id ).equals( "ic5h12")  ) {// ic5h12 does not contribute to the mixture
                    if( gas.getErr() != 0 ) {
                        // Any nonzero error excludes the species from the sums; only codes 1, 3
                        // and 5 are kept per species, while other codes leave its slot at zero and
                        // set only UNEXPECTED_ERROR.
                        if ( gas.getErr() == 1 || gas.getErr() == 3 || gas.getErr() == 5 ) {
                            error_code[id] = gas.getErr();
                            fuelProperties.setIwarn(IERROR_EXIST);
                        } else {
                            fuelProperties.setIwarn(UNEXPECTED_ERROR ) ;
                        }
                    } else {
                        // Mole-fraction-weighted sums of the per-species values, which are turned
                        // into mass-specific values by dividing by the mean molecular weight
                        // below.
                        u += ymolefrac.get(id) * gas.getU() ;
                        h += ymolefrac.get(id) * gas.getH() ;
                        cp += ymolefrac.get(id) * gas.getCp() ;
                        weight += ymolefrac.get(id) * gas.getWeight() ;
                    }
                }
            }
            notes.add( MachLib.getMsg(
                CONVERT_MOLE_TO_MASS));
            // weight stays zero when every species was skipped or failed, and then h, cp, r and
            // weight stay null.
            if (weight == 0 ) {
                fuelProperties.setIwarn(WEIGHT_ZERO);
            } else {
                fuelProperties.setH( h / weight  ) ;
                fuelProperties.setCp( ( cp/ weight) ) ;
                fuelProperties.setR( GasProp.RU / weight  );
                fuelProperties.setWeight(weight) ;
            }

            /// the reference values for the enthalpy are 0 for N2 and O2, so the H_mass used in gamma is not correct.
            double cv = cp/weight - GasProp.RU/weight ;
            notes.add( "cv = " + cv );
            // With weight zero, cv is the result of dividing by zero, so it is not zero and the
            // weight check skips gamma; otherwise gamma is cp/(cp - RU), e.g. 1005 / (1005 - 287)
            // ≈ 1.40.
            if (cv == 0) {
                fuelProperties.setIwarn( CV_ZERO ) ;
            } else if (weight != 0) {
                fuelProperties.setGamma( cp/weight / cv );
                notes.add( "fuel_gamma = " + fuelProperties.getGamma() );
            }
            notes.add( MachLib.getMsg(
                END_GAS_PROPERTY));
            fuelProperties.setErr( error_code );
        }

        return fuelProperties ;
    }


    /**
     * Result holder with Lombok getters and setters whose constructor is package-private; Double
     * fields stay null when a value was not computed, and iwarn stays 0 when no problem was
     * flagged.
     */
    @NoArgsConstructor(access = AccessLevel.PACKAGE)
    @Data
    public static class GaseousProperties {
        private Double h = null  ;
        private Double r = null  ;
        private Double cp = null  ;
        private Double gamma = null  ;
        private Double weight = null  ;
        // error code of each fuel
        private int[] err ;
        private int iwarn ;
    }
}
