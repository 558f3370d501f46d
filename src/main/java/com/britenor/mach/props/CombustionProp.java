package com.britenor.mach.props;

import com.britenor.mach.calcs.MachAverageComposition;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import lombok.Getter;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.SingularMatrixException;

/**
 * Equilibrium combustion products of a fuel C(c) H(h) O(o) N(n) burnt in humid air (dry air
 * o2 .2096, n2 .7811, ar .0093 as AirProp) at a given temperature and pressure: the twelve
 * species of the Olikara-Borman product set at the Gibbs-energy minimum of the ideal-gas mixture
 * (standard state 1 bar, data of GasProp).
 */
@I18NResourceBundle(baseName = "MachBundle")
@Getter
public class CombustionProp {

    // product species: H, O, N, H2, OH, CO, NO, O2, H2O, CO2, N2, Ar
    private static final String[] GAS = { "hplus", "o", "natom", "h2", "ohmin", "co", "no", "o2", "h2o", "co2", "n2", "ar" };

    // atoms of each product species; columns C, H, O, N, Ar
    private static final int[][] ATOMS = {
        { 0, 1, 0, 0, 0 }, { 0, 0, 1, 0, 0 }, { 0, 0, 0, 1, 0 }, { 0, 2, 0, 0, 0 },
        { 0, 1, 1, 0, 0 }, { 1, 0, 1, 0, 0 }, { 0, 0, 1, 1, 0 }, { 0, 0, 2, 0, 0 },
        { 0, 2, 1, 0, 0 }, { 1, 0, 2, 0, 0 }, { 0, 0, 0, 2, 0 }, { 0, 0, 0, 0, 1 } };
    private static final int NELEM = 5;

    // dry air mole fractions (as AirProp)
    private static final double YO2 = .2096;
    private static final double YN2 = .7811;
    private static final double YAR = .0093;
    // water moles per mole of dry air per unit specific humidity (as AirProp)
    private static final double HUM_MOLES = 1.6076;
    // standard-state pressure of the Gibbs data [Pa]
    private static final double P0 = 1.0e5;

    private static final int MAX_ITER = 200;
    private static final double TOL = 1.0e-10;

    //  error codes; if different from zero no mole fractions were calculated (all 0)
    public static final int PHI_HUM_INVALID = 1;
    public static final int FUEL_INVALID = 2;
    public static final int STATE_INVALID = 3;
    public static final int TOO_RICH = 4;
    public static final int NOT_CONVERGED = 5;

    // messages
    @I18NMessage("Beginning CombustionProp calculations")
    public static final String BEGIN_COMBUSTION = "CombustionProp.begin_combustion";

    @I18NMessage("Equivalence ratio {0} or humidity {1} is invalid")
    public static final String PHI_HUM_ERROR = "CombustionProp.phi_hum.failure";

    @I18NMessage("Fuel composition is unavailable or invalid: C {0} H {1} O {2} N {3}")
    public static final String FUEL_ERROR = "CombustionProp.fuel.failure";

    @I18NMessage("Temperature {0} K or pressure {1} Pa is invalid for the combustion products")
    public static final String STATE_ERROR = "CombustionProp.state.failure";

    @I18NMessage("Mixture too rich for gaseous products: equivalence ratio {0}")
    public static final String TOO_RICH_ERROR = "CombustionProp.too_rich.failure";

    @I18NMessage("Combustion equilibrium did not converge in {0} iterations")
    public static final String NOT_CONVERGED_ERROR = "CombustionProp.not_converged.failure";

    @I18NMessage("Reactant atoms per mole of fuel: C {0} H {1} O {2} N {3} Ar {4}")
    public static final String REACTANT_ATOMS = "CombustionProp.reactant_atoms";

    @I18NMessage("Combustion equilibrium converged in {0} iterations")
    public static final String CONVERGED = "CombustionProp.converged";

    @I18NMessage("Ending CombustionProp calculations")
    public static final String END_COMBUSTION = "CombustionProp.end_combustion";

    /** mole fractions of the last calculation, in getGAS() order */
    private double[] x = new double[GAS.length];

    /** error code of the last calculation, 0 when x is valid */
    private int ier;

    /** @return the product species names, which are port species (mole_<gas>) */
    public static String[] getGAS() {
        return GAS.clone();
    }

    /*
     * Input:
     * tCombust  temperature [K]
     * pressure  pressure [Pa]
     * phi       fuel-air equivalence ratio
     * hum       specific humidity [kg water / kg dry air]
     * fuel      average composition: atoms of C, H, N and O per mole of fuel (N and O may be NaN,
     *           meaning none)
     * Output (also kept for getX / getIer):
     * mole fractions of getGAS(); ier
     */
    public int CombustionProperties(double tCombust, double pressure, Double phi, Double hum,
            MachAverageComposition fuel, MachMediator mediator, List<String> notes) {
        x = new double[GAS.length];
        notes.add(MachLib.getMsg(BEGIN_COMBUSTION));
        if (phi == null || hum == null || !(phi > 0) || !(hum >= 0) || Double.isInfinite(phi) || Double.isInfinite(hum))
            return fail(PHI_HUM_INVALID, PHI_HUM_ERROR, mediator, notes, phi, hum);
        double c = fuel == null ? Double.NaN : fuel.getC();
        double h = fuel == null ? Double.NaN : fuel.getH();
        double o = fuel == null || Double.isNaN(fuel.getO()) ? 0.0 : fuel.getO();
        double n = fuel == null || Double.isNaN(fuel.getN()) ? 0.0 : fuel.getN();
        // oxygen needed for complete combustion, moles O2 per mole of fuel
        double o2Stoich = c + h / 4 - o / 2;
        if (!(c >= 0 && h >= 0 && o >= 0 && n >= 0 && o2Stoich > 0))
            return fail(FUEL_INVALID, FUEL_ERROR, mediator, notes, c, h, o, n);
        if (!(tCombust >= GasProp.TMIN && tCombust <= GasProp.TMAX && pressure > 0))
            return fail(STATE_INVALID, STATE_ERROR, mediator, notes, tCombust, pressure);

        // reactant atoms per mole of fuel
        double dryAir = o2Stoich / phi / YO2;
        double water = HUM_MOLES * hum * dryAir;
        double[] b = { c, h + 2 * water, o + 2 * YO2 * dryAir + water, n + 2 * YN2 * dryAir, YAR * dryAir };
        notes.add(MachLib.getMsg(REACTANT_ATOMS, b[0], b[1], b[2], b[3], b[4]));
        // Without solid carbon the gaseous products need at least one O atom per C atom (as CO).
        if (b[2] <= b[0])
            return fail(TOO_RICH, TOO_RICH_ERROR, mediator, notes, phi);

        int iterations = equilibrium(b, tCombust, pressure);
        if (iterations < 0)
            return fail(NOT_CONVERGED, NOT_CONVERGED_ERROR, mediator, notes, MAX_ITER);
        notes.add(MachLib.getMsg(CONVERGED, iterations));
        for (int j = 0; j < GAS.length; j++)
            notes.add("x_" + GAS[j] + " = " + x[j]);
        notes.add(MachLib.getMsg(END_COMBUSTION));
        ier = 0;
        return ier;
    }

    private int fail(int code, String key, MachMediator mediator, List<String> notes, Object... args) {
        ier = code;
        mediator.logMsg(Level.SEVERE, key, args);
        notes.add(MachLib.getMsg(key, args));
        return ier;
    }

    /**
     * Gibbs-energy minimisation by the iteration of Gordon and McBride (NASA CEA, fixed T and P):
     * Newton steps in ln n_j, ln n and the Lagrange multipliers pi_k of the element balances,
     * started from equal amounts of every species and damped by the CEA control factor. Fills x.
     * @return the number of iterations, or -1 without convergence
     */
    private int equilibrium(double[] b, double t, double pressure) {
        // elements present and the species made only of them
        int ne = 0;
        int[] ek = new int[NELEM];
        double bSum = 0;
        for (int k = 0; k < NELEM; k++)
            if (b[k] > 0) {
                ek[ne++] = k;
                bSum += b[k];
            }
        // element amounts scaled to about 0.1 kmol of atoms, the size of the CEA estimates
        double[] bs = new double[ne];
        for (int i = 0; i < ne; i++)
            bs[i] = b[ek[i]] / bSum * 0.1;
        int ns = 0;
        int[] sj = new int[GAS.length];
        for (int j = 0; j < GAS.length; j++) {
            boolean made = true;
            for (int k = 0; k < NELEM; k++)
                if (ATOMS[j][k] > 0 && b[k] <= 0)
                    made = false;
            if (made)
                sj[ns++] = j;
        }
        double[][] a = new double[ns][ne];
        double[] g = new double[ns];
        double lnP = Math.log(pressure / P0);
        for (int s = 0; s < ns; s++) {
            for (int i = 0; i < ne; i++)
                a[s][i] = ATOMS[sj[s]][ek[i]];
            g[s] = GasProp.gibbsRT(GAS[sj[s]], t) + lnP;
        }

        double[] lnn = new double[ns];
        Arrays.fill(lnn, Math.log(0.1 / ns));
        double lnN = Math.log(0.1);
        final double size = -18.420681;
        for (int iter = 1; iter <= MAX_ITER; iter++) {
            double nTot = Math.exp(lnN);
            double[] n = new double[ns];
            double[] mu = new double[ns];
            double sumN = 0;
            for (int s = 0; s < ns; s++) {
                n[s] = Math.exp(lnn[s]);
                mu[s] = g[s] + lnn[s] - lnN;
                sumN += n[s];
            }
            double[][] m = new double[ne + 1][ne + 1];
            double[] r = new double[ne + 1];
            for (int k = 0; k < ne; k++) {
                double bk = 0;
                for (int s = 0; s < ns; s++) {
                    if (a[s][k] == 0)
                        continue;
                    for (int i = 0; i < ne; i++)
                        m[k][i] += a[s][k] * a[s][i] * n[s];
                    m[k][ne] += a[s][k] * n[s];
                    bk += a[s][k] * n[s];
                    r[k] += a[s][k] * n[s] * mu[s];
                }
                r[k] += bs[k] - bk;
                m[ne][k] = m[k][ne];
            }
            m[ne][ne] = sumN - nTot;
            r[ne] = nTot - sumN;
            for (int s = 0; s < ns; s++)
                r[ne] += n[s] * mu[s];
            double[] sol;
            try {
                sol = new LUDecomposition(new Array2DRowRealMatrix(m, false), 1.0e-300).getSolver()
                        .solve(new ArrayRealVector(r, false)).toArray();
            } catch (SingularMatrixException e) {
                return -1;
            }
            double dlnN = sol[ne];
            double[] dlnn = new double[ns];
            double lambda1 = 5 * Math.abs(dlnN);
            double lambda2 = 1.0;
            boolean converged = sumN > 0 && nTot * Math.abs(dlnN) / sumN <= TOL;
            for (int s = 0; s < ns; s++) {
                dlnn[s] = -mu[s] + dlnN;
                for (int i = 0; i < ne; i++)
                    dlnn[s] += a[s][i] * sol[i];
                if (n[s] * Math.abs(dlnn[s]) / sumN > TOL)
                    converged = false;
                if (lnn[s] - lnN > size)
                    lambda1 = Math.max(lambda1, Math.abs(dlnn[s]));
                else if (dlnn[s] >= 0 && dlnn[s] != dlnN)
                    lambda2 = Math.min(lambda2, Math.abs((-lnn[s] + lnN - 9.2103404) / (dlnn[s] - dlnN)));
            }
            if (converged) {
                for (int s = 0; s < ns; s++)
                    x[sj[s]] = n[s] / sumN;
                return iter;
            }
            double factor = Math.min(1.0, Math.min(lambda1 > 2.0 ? 2.0 / lambda1 : 1.0, lambda2));
            for (int s = 0; s < ns; s++)
                lnn[s] += factor * dlnn[s];
            lnN += factor * dlnN;
        }
        return -1;
    }
}
