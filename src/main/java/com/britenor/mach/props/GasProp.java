package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Ideal-gas properties of one species, per kmol, from the NASA 7-coefficient polynomials
 * (two temperature intervals, enthalpy including the heat of formation at 298.15 K, so N2, O2,
 * H2 and Ar are 0 there).
 */
@I18NResourceBundle(baseName = "MachBundle")
public class GasProp {

    // universal gas constant [J/(kmol K)], the value GaseousProp uses
    static final double RU = 8314.32;

    // temperature range of the table [K]. The fits of the heavier alkanes start at 298.15 or
    // 300 K; their lower polynomial is extrapolated down to TMIN.
    public static final double TMIN = 200.0;
    public static final double TMAX = 5000.0;

    //  error codes; if different from zero the properties are not valid
    public static final int UNKNOWN_GAS = 1;
    public static final int TEMP_TOO_LOW = 3;
    public static final int TEMP_TOO_HIGH = 5;

    // messages
    @I18NMessage("Gas {0} has no property data")
    public static final String UNKNOWN_GAS_ERROR = "GasProp.unknown_gas.failure";

    @I18NMessage("Temperature {0} K is outside the range {1} to {2} K of the property data of {3}")
    public static final String TEMP_ERROR = "GasProp.Temperature.failure";

    @I18NMessage("Properties of {0} at {1} K")
    public static final String GAS_PROPERTIES = "GasProp.gas_properties";

    // atomic weights [kg/kmol]: C, H, O, N, Ar, S
    private static final double[] ATOMIC_WEIGHT = { 12.011, 1.008, 15.999, 14.007, 39.948, 32.06 };

    private static final Map<String, Species> SPECIES = new HashMap<>();

    /**
     * One species: its atoms (C, H, O, N, Ar, S), the temperature dividing the two polynomials and
     * the coefficients a1..a7 of each (cp/R = a1 + a2 T + a3 T^2 + a4 T^3 + a5 T^4).
     */
    private static final class Species {
        final double weight;
        final double tmid;
        final double[] low;
        final double[] high;

        Species(int[] atoms, double tmid, double[] low, double[] high) {
            double w = 0.0;
            for (int i = 0; i < atoms.length; i++)
                w += atoms[i] * ATOMIC_WEIGHT[i];
            this.weight = w;
            this.tmid = tmid;
            this.low = low;
            this.high = high;
        }

        double[] coefficients(double t) {
            return t < tmid ? low : high;
        }
    }

    private static void add(String name, int[] atoms, double tmid, double[] low, double[] high) {
        SPECIES.put(name, new Species(atoms, tmid, low, high));
    }

    // NASA 7-coefficient polynomials (NASA Glenn / Burcat thermochemical data). Atoms: C H O N Ar S.
    static {
        add("o2", new int[] { 0, 0, 2, 0, 0, 0 }, 1000.0,
            new double[] { 3.78245636, -0.00299673415, 9.847302e-06, -9.68129508e-09, 3.24372836e-12, -1063.94356, 3.65767573 },
            new double[] { 3.66096083, 0.000656365523, -1.41149485e-07, 2.05797658e-11, -1.29913248e-15, -1215.97725, 3.41536184 });
        add("n2", new int[] { 0, 0, 0, 2, 0, 0 }, 1000.0,
            new double[] { 3.53100528, -0.000123660987, -5.02999437e-07, 2.43530612e-09, -1.40881235e-12, -1046.97628, 2.96747468 },
            new double[] { 2.95257626, 0.00139690057, -4.92631691e-07, 7.86010367e-11, -4.60755321e-15, -923.948645, 5.87189252 });
        add("ar", new int[] { 0, 0, 0, 0, 1, 0 }, 1000.0,
            new double[] { 2.5, 0.0, 0.0, 0.0, 0.0, -745.375, 4.37967491 },
            new double[] { 2.5, 0.0, 0.0, 0.0, 0.0, -745.375, 4.37967491 });
        add("h2o", new int[] { 0, 2, 1, 0, 0, 0 }, 1000.0,
            new double[] { 4.19864056, -0.0020364341, 6.52040211e-06, -5.48797062e-09, 1.77197817e-12, -30293.7267, -0.849032208 },
            new double[] { 2.67703787, 0.00297318329, -7.7376969e-07, 9.44336689e-11, -4.26900959e-15, -29885.8938, 6.88255571 });
        add("co2", new int[] { 1, 0, 2, 0, 0, 0 }, 1000.0,
            new double[] { 2.35677352, 0.00898459677, -7.12356269e-06, 2.45919022e-09, -1.43699548e-13, -48371.9697, 9.90105222 },
            new double[] { 4.63659493, 0.00274131991, -9.95828531e-07, 1.60373011e-10, -9.16103468e-15, -49024.9341, -1.93534855 });
        add("co", new int[] { 1, 0, 1, 0, 0, 0 }, 1000.0,
            new double[] { 3.57953347, -0.00061035368, 1.01681433e-06, 9.07005884e-10, -9.04424499e-13, -14344.086, 3.50840928 },
            new double[] { 3.04848583, 0.00135172818, -4.85794075e-07, 7.88536486e-11, -4.69807489e-15, -14266.1171, 6.0170979 });
        add("h2", new int[] { 0, 2, 0, 0, 0, 0 }, 1000.0,
            new double[] { 2.34433112, 0.00798052075, -1.9478151e-05, 2.01572094e-08, -7.37611761e-12, -917.935173, 0.683010238 },
            new double[] { 2.93286579, 0.000826607967, -1.46402335e-07, 1.54100359e-11, -6.88804432e-16, -813.065597, -1.02432887 });
        add("no", new int[] { 0, 0, 1, 1, 0, 0 }, 1000.0,
            new double[] { 4.21859896, -0.00463988124, 1.10443049e-05, -9.34055507e-09, 2.80554874e-12, 9845.09964, 2.28061001 },
            new double[] { 3.26071234, 0.00119101135, -4.29122646e-07, 6.94481463e-11, -4.03295681e-15, 9921.43132, 6.36900518 });
        add("o", new int[] { 0, 0, 1, 0, 0, 0 }, 1000.0,
            new double[] { 3.1682671, -0.00327931884, 6.64306396e-06, -6.12806624e-09, 2.11265971e-12, 29122.2592, 2.05193346 },
            new double[] { 2.54363697, -2.73162486e-05, -4.1902952e-09, 4.95481845e-12, -4.79553694e-16, 29226.012, 4.92229457 });
        // atomic hydrogen H
        add("hplus", new int[] { 0, 1, 0, 0, 0, 0 }, 1000.0,
            new double[] { 2.5, 0.0, 0.0, 0.0, 0.0, 25473.6599, -0.446682853 },
            new double[] { 2.50000286, -5.65334214e-09, 3.63251723e-12, -9.1994972e-16, 7.95260746e-20, 25473.6589, -0.446698494 });
        // atomic nitrogen N
        add("natom", new int[] { 0, 0, 0, 1, 0, 0 }, 1000.0,
            new double[] { 2.5, 0.0, 0.0, 0.0, 0.0, 56104.6378, 4.19390932 },
            new double[] { 2.41594293, 0.0001748906, -1.19023667e-07, 3.02262387e-11, -2.0360979e-15, 56133.7748, 4.64960986 });
        // hydroxyl OH
        add("ohmin", new int[] { 0, 1, 1, 0, 0, 0 }, 1000.0,
            new double[] { 3.99201543, -0.00240131752, 4.61793841e-06, -3.88113333e-09, 1.3641147e-12, 3615.08056, -0.103925458 },
            new double[] { 2.83864607, 0.00110725586, -2.93914978e-07, 4.20524247e-11, -2.42169092e-15, 3943.95852, 5.84452662 });
        add("ch4", new int[] { 1, 4, 0, 0, 0, 0 }, 1000.0,
            new double[] { 5.14987613, -0.0136709788, 4.91800599e-05, -4.84743026e-08, 1.66693956e-11, -10246.6476, -4.64130376 },
            new double[] { 1.63552643, 0.0100842795, -3.36916254e-06, 5.34958667e-10, -3.15518833e-14, -10005.6455, 9.99313326 });
        add("c2h6", new int[] { 2, 6, 0, 0, 0, 0 }, 1000.0,
            new double[] { 4.29142492, -0.0055015427, 5.99438288e-05, -7.08466285e-08, 2.68685771e-11, -11522.2055, 2.66682316 },
            new double[] { 4.04666674, 0.0153538766, -5.47039321e-06, 8.77826228e-10, -5.23167305e-14, -12447.3512, -0.968683607 });
        add("c3h8", new int[] { 3, 8, 0, 0, 0, 0 }, 1000.0,
            new double[] { 4.2110262, 0.00171599803, 7.06183472e-05, -9.19594116e-08, 3.64421372e-11, -14381.2106, 5.60930491 },
            new double[] { 6.66789363, 0.0206120214, -7.36553027e-06, 1.18440761e-09, -7.0695321e-14, -16274.8521, -13.1859503 });
        add("ic4h10", new int[] { 4, 10, 0, 0, 0, 0 }, 1000.0,
            new double[] { 4.45479276, 0.00826057985, 8.29886664e-05, -1.14647642e-07, 4.64570101e-11, -18459.3931, 4.92743175 },
            new double[] { 9.76991245, 0.025499721, -9.14142932e-06, 1.47328271e-09, -8.80800188e-14, -21405.2647, -30.0329101 });
        add("nc4h10", new int[] { 4, 10, 0, 0, 0, 0 }, 1000.0,
            new double[] { 6.14746806, 0.000155947389, 9.67913517e-05, -1.2548391e-07, 4.97816555e-11, -17599.4402, -1.09409879 },
            new double[] { 9.44535834, 0.0257858073, -9.23619122e-06, 1.48632755e-09, -8.87897158e-14, -20138.2165, -26.3470076 });
        add("ic5h12", new int[] { 5, 12, 0, 0, 0, 0 }, 1000.0,
            new double[] { 1.0832882, 0.044571076, 8.2389934e-06, -3.5258047e-08, 1.5785762e-11, -20807.535, 21.795155 },
            new double[] { 12.327787, 0.030613087, -9.8415785e-06, 1.3919776e-09, -7.0337345e-14, -25037.492, -41.133494 });
        add("nc5h12", new int[] { 5, 12, 0, 0, 0, 0 }, 1000.0,
            new double[] { 1.8983679, 0.041203037, 1.2312175e-05, -3.6589501e-08, 1.5042509e-11, -20091.5, 18.679082 },
            new double[] { 13.546998, 0.028421786, -9.4174648e-06, 1.3893589e-09, -7.4212609e-14, -24577.68, -47.021175 });
        add("c6h14", new int[] { 6, 14, 0, 0, 0, 0 }, 1394.0,
            new double[] { -0.606787842, 0.0723956364, -4.33845424e-05, 1.28945357e-08, -1.49361322e-12, -22819.2378, 30.7154747 },
            new double[] { 19.1649837, 0.0302733796, -1.03172746e-05, 1.59774518e-09, -9.25291178e-14, -30123.0801, -76.9633109 });
        add("c7h16", new int[] { 7, 16, 0, 0, 0, 0 }, 1000.0,
            new double[] { 11.1532484, -0.00949415433, 0.000195571181, -2.4975252e-07, 9.84873213e-11, -26771.1735, -15.909611 },
            new double[] { 18.5354704, 0.0391420468, -1.38030268e-05, 2.22403874e-09, -1.3345258e-13, -31950.0783, -70.190284 });
        add("c8h18", new int[] { 8, 18, 0, 0, 0, 0 }, 1000.0,
            new double[] { 12.5244908, -0.0101018365, 0.000221991595, -2.8486242e-07, 1.12409624e-10, -29843.3034, -19.7108554 },
            new double[] { 22.1755407, 0.0424426161, -1.49161103e-05, 2.40376673e-09, -1.44359037e-13, -36103.0944, -88.0854457 });
        add("h2s", new int[] { 0, 2, 0, 0, 0, 1 }, 1000.0,
            new double[] { 3.9323476, -0.00050260905, 4.5928473e-06, -3.1807214e-09, 6.6497561e-13, -3650.5359, 2.3157905 },
            new double[] { 2.7452199, 0.0040434607, -1.538451e-06, 2.7520249e-10, -1.8592095e-14, -3419.9444, 8.0546745 });
    }

    /*
     * Input:
     * gas       species name (lower case, e.g. "o2", "ch4", "ohmin")
     * t         temperature [K]
     * Output:
     * u         internal energy [J/kmol]
     * h         enthalpy [J/kmol]
     * cp        specific heat [J/(kmol K)]
     * weight    molecular weight [kg/kmol]
     * err       0, UNKNOWN_GAS, TEMP_TOO_LOW or TEMP_TOO_HIGH
     */
    public static GasProperties gasprop(String gas, double t, MachMediator mediator, List<String> notes) {
        GasProperties gp = new GasProperties();
        notes.add(MachLib.getMsg(GAS_PROPERTIES, gas, t));
        Species sp = SPECIES.get(gas);
        if (sp == null) {
            gp.setErr(UNKNOWN_GAS);
            mediator.logMsg(Level.SEVERE, UNKNOWN_GAS_ERROR, gas);
            notes.add(MachLib.getMsg(UNKNOWN_GAS_ERROR, gas));
            return gp;
        }
        // The molecular weight is known even when the temperature is out of range.
        gp.setWeight(sp.weight);
        if (t < TMIN || t > TMAX) {
            gp.setErr(t < TMIN ? TEMP_TOO_LOW : TEMP_TOO_HIGH);
            mediator.logMsg(Level.SEVERE, TEMP_ERROR, t, TMIN, TMAX, gas);
            notes.add(MachLib.getMsg(TEMP_ERROR, t, TMIN, TMAX, gas));
            return gp;
        }
        double[] a = sp.coefficients(t);
        // cp/R = a1 + a2 T + a3 T^2 + a4 T^3 + a5 T^4
        double cpR = a[0] + t * (a[1] + t * (a[2] + t * (a[3] + t * a[4])));
        // h/(R T) = a1 + a2 T/2 + a3 T^2/3 + a4 T^3/4 + a5 T^4/5 + a6/T
        double hRT = a[0] + t * (a[1] / 2 + t * (a[2] / 3 + t * (a[3] / 4 + t * a[4] / 5))) + a[5] / t;
        gp.setCp(cpR * RU);
        gp.setH(hRT * RU * t);
        gp.setU(gp.getH() - RU * t);
        notes.add(gas + ": h = " + gp.getH() + " J/kmol, cp = " + gp.getCp() + " J/(kmol K), weight = " + gp.getWeight());
        return gp;
    }

    /**
     * Standard-state Gibbs energy over RT at 1 bar, g/(RT) = h/(RT) - s/R, for the equilibrium of
     * CombustionProp; NaN for an unknown gas. s/R = a1 ln T + a2 T + a3 T^2/2 + a4 T^3/3 + a5 T^4/4 + a7.
     */
    static double gibbsRT(String gas, double t) {
        Species sp = SPECIES.get(gas);
        if (sp == null)
            return Double.NaN;
        double[] a = sp.coefficients(t);
        double hRT = a[0] + t * (a[1] / 2 + t * (a[2] / 3 + t * (a[3] / 4 + t * a[4] / 5))) + a[5] / t;
        double sR = a[0] * Math.log(t) + t * (a[1] + t * (a[2] / 2 + t * (a[3] / 3 + t * a[4] / 4))) + a[6];
        return hRT - sR;
    }

    @NoArgsConstructor(access = AccessLevel.PACKAGE)
    @Data
    public static class GasProperties {
        /**
         * u, h and cp stay null when err is not 0; weight is set for every known gas.
         */
        private Double u = null;
        private Double h = null;
        private Double cp = null;
        private Double weight = null;
        private int err;
    }
}
