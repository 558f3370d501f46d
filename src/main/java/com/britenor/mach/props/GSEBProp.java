package com.britenor.mach.props;

import com.britenor.mach.calcs.MachAverageComposition;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.Data;
import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Gas-system energy balance of a turbocharged engine: where the fuel energy (mass flow times lower
 * heating value) goes, in percent. Air enthalpies come from AirProp, exhaust enthalpies from
 * GaseousProp over the CombustionProp products at the turbine inlet state.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class GSEBProp {

    public enum InterCooled {
        AVAILABLE, UNAVAILABLE
    }

    // heat distribution entries
    public static final int SHAFT = 0;
    public static final int CYLINDER = 1;
    public static final int AFTERCOOLER = 2;
    public static final int EXHAUST = 3;
    public static final int FRACTION = 4;
    public static final int IDEAL_TURBO = 5;
    public static final int INTERCOOLER = 6;

    //  error codes; if different from zero the heat distribution is not valid (all 0)
    public static final int INPUT_INVALID = 1;
    public static final int PRESSURE_INVALID = 2;
    public static final int PROPERTIES_FAILED = 3;
    public static final int COMBUSTION_FAILED = 4;

    // dry air O2 mole fraction and molecular weight; with the atom weights below they give the
    // stoichiometric fuel-air ratio as the fuel components calculate it
    private static final double YO2 = 0.2096;
    private static final double AIR_WEIGHT = 28.965;

    // messages
    @I18NMessage("Beginning gas system energy balance")
    public static final String BEGIN_GSEB = "GSEBProp.begin_gseb";

    @I18NMessage("Fuel energy {0} W, fuel rate {1}, air flow {2}, humidity {3} or brake power {4} is invalid")
    public static final String INPUT_ERROR = "GSEBProp.input.failure";

    @I18NMessage("Turbine inlet pressure {0} Pa and outlet pressure {1} Pa do not give an expansion")
    public static final String PRESSURE_ERROR = "GSEBProp.pressure.failure";

    @I18NMessage("Gas properties at {0} K could not be calculated")
    public static final String PROPERTIES_ERROR = "GSEBProp.properties.failure";

    @I18NMessage("Exhaust composition could not be calculated")
    public static final String COMBUSTION_ERROR = "GSEBProp.combustion.failure";

    @I18NMessage("Intercooler temperatures are used")
    public static final String INTERCOOLED = "GSEBProp.intercooled";

    @I18NMessage("No intercooler: intercooler heat is 0")
    public static final String NOT_INTERCOOLED = "GSEBProp.not_intercooled";

    @I18NMessage("Ending gas system energy balance")
    public static final String END_GSEB = "GSEBProp.end_gseb";

    /**
     * The balance, computed by the constructor.
     *
     * Temperature stations t [K]: 0 compressor inlet, 1 compressor discharge (aftercooler inlet),
     * 2 aftercooler exit (intake manifold), 3 turbine inlet, 4 turbine exit, 5 reference for the
     * exhaust loss (the compressor inlet), 6 fuel, 7 intercooler inlet (low-pressure compressor
     * discharge), 8 intercooler exit (high-pressure compressor inlet).
     * Pressure stations p [Pa]: 3 turbine inlet, 4 turbine exit; the others are not used.
     * fuelRate and mfAirSource [kg/s] (dry air), humidity [kg water / kg dry air], brakePower [W],
     * lowerHeatingValue [J/kg]. The fuel's sensible heat (station 6) is neglected against its
     * heating value.
     *
     * heatDist [% of the fuel energy]: shaft = brake power; aftercooler and intercooler = the
     * enthalpy drop of the charge air through them; exhaust = exhaust enthalpy at the turbine exit
     * above that at station 5; cylinder = the rest (coolant, oil, radiation); idealTurbo =
     * isentropic turbine expansion from station 3 to 4; fraction = compressor power over that
     * ideal turbine power (overall turbocharger efficiency).
     */
    @Data
    public class GSEBProperties {
        private double[] heatDist = new double[7];
        private int iErr;

        public GSEBProperties(double[] t, double[] p, double fuelRate, double mfAirSource, double humidity,
                MachAverageComposition fuel, double brakePower, double lowerHeatingValue, InterCooled interCooled,
                MachMediator mediator, List<String> notes) {
            notes.add(MachLib.getMsg(BEGIN_GSEB));
            double fuelEnergy = fuelRate * lowerHeatingValue;
            if (!(fuelEnergy > 0 && fuelRate > 0 && mfAirSource > 0 && humidity >= 0 && brakePower >= 0)
                    || Double.isInfinite(fuelEnergy)) {
                fail(INPUT_INVALID, INPUT_ERROR, mediator, notes, fuelEnergy, fuelRate, mfAirSource, humidity, brakePower);
                return;
            }
            if (!(p[3] > 0 && p[4] > 0 && p[4] < p[3]) || Double.isInfinite(p[3])) {
                fail(PRESSURE_INVALID, PRESSURE_ERROR, mediator, notes, p[3], p[4]);
                return;
            }
            notes.add("fuelEnergy = fuelRate * lowerHeatingValue = " + fuelEnergy);

            // exhaust composition at the turbine inlet state
            // as CombustionProp, an unset O or N count means none
            double o = Double.isNaN(fuel.getO()) ? 0 : fuel.getO();
            double n = Double.isNaN(fuel.getN()) ? 0 : fuel.getN();
            double o2Stoich = fuel.getC() - o / 2 + fuel.getH() / 4;
            double fuelWeight = 12.01 * fuel.getC() + 1.008 * fuel.getH() + 16.0 * o + 14.01 * n;
            double stoich = YO2 / o2Stoich * fuelWeight / AIR_WEIGHT;
            double phi = fuelRate / mfAirSource / stoich;
            notes.add("phi = fuelRate / mfAirSource / stoich = " + phi);
            CombustionProp products = new CombustionProp();
            if (products.CombustionProperties(t[3], p[3], phi, humidity, fuel, mediator, notes) != 0) {
                fail(COMBUSTION_FAILED, COMBUSTION_ERROR, mediator, notes);
                return;
            }
            List<String> species = new ArrayList<>();
            List<Double> x = new ArrayList<>();
            String[] gas = CombustionProp.getGAS();
            for (int j = 0; j < gas.length; j++) {
                species.add(gas[j]);
                x.add(products.getX()[j]);
            }

            double air = mfAirSource * (1 + humidity);
            double exhaust = air + fuelRate;
            boolean ic = interCooled == InterCooled.AVAILABLE;
            notes.add(MachLib.getMsg(ic ? INTERCOOLED : NOT_INTERCOOLED));

            // enthalpies [J/kg]
            Double hAir0 = airEnthalpy(t[0], humidity, mediator, notes);
            Double hAir1 = airEnthalpy(t[1], humidity, mediator, notes);
            Double hAir2 = airEnthalpy(t[2], humidity, mediator, notes);
            Double hAir7 = ic ? airEnthalpy(t[7], humidity, mediator, notes) : Double.valueOf(0);
            Double hAir8 = ic ? airEnthalpy(t[8], humidity, mediator, notes) : Double.valueOf(0);
            GaseousProp.GaseousProperties exh3 = exhaustProperties(species, x, t[3], mediator, notes);
            Double hExh4 = enthalpy(exhaustProperties(species, x, t[4], mediator, notes));
            Double hExh5 = enthalpy(exhaustProperties(species, x, t[5], mediator, notes));
            Double hExh3 = exh3.getGamma() == null ? null : enthalpy(exh3);
            if (hAir0 == null || hAir1 == null || hAir2 == null || hAir7 == null || hAir8 == null
                    || hExh3 == null || hExh4 == null || hExh5 == null) {
                fail(PROPERTIES_FAILED, PROPERTIES_ERROR, mediator, notes,
                        firstFailed(t, hAir0, hAir1, hAir2, hAir7, hAir8, hExh3, hExh4, hExh5));
                return;
            }

            // isentropic turbine exit temperature, gamma taken at the mean temperature
            double pressureRatio = p[4] / p[3];
            double t4s = t[3] * Math.pow(pressureRatio, (exh3.getGamma() - 1) / exh3.getGamma());
            for (int i = 0; i < 5; i++) {
                GaseousProp.GaseousProperties mean = exhaustProperties(species, x, (t[3] + t4s) / 2, mediator, new ArrayList<>());
                if (enthalpy(mean) == null || mean.getGamma() == null) {
                    fail(PROPERTIES_FAILED, PROPERTIES_ERROR, mediator, notes, (t[3] + t4s) / 2);
                    return;
                }
                t4s = t[3] * Math.pow(pressureRatio, (mean.getGamma() - 1) / mean.getGamma());
            }
            GaseousProp.GaseousProperties exh4s = exhaustProperties(species, x, t4s, mediator, notes);
            if (enthalpy(exh4s) == null) {
                fail(PROPERTIES_FAILED, PROPERTIES_ERROR, mediator, notes, t4s);
                return;
            }
            notes.add("t4s = " + t4s);

            double aftercooler = air * (hAir1 - hAir2);
            double intercooler = ic ? air * (hAir7 - hAir8) : 0.0;
            double exhaustLoss = exhaust * (hExh4 - hExh5);
            double idealTurbine = exhaust * (hExh3 - exh4s.getH());
            double compressor = ic ? air * (hAir7 - hAir0 + hAir1 - hAir8) : air * (hAir1 - hAir0);

            heatDist[SHAFT] = 100 * brakePower / fuelEnergy;
            heatDist[AFTERCOOLER] = 100 * aftercooler / fuelEnergy;
            heatDist[INTERCOOLER] = 100 * intercooler / fuelEnergy;
            heatDist[EXHAUST] = 100 * exhaustLoss / fuelEnergy;
            heatDist[CYLINDER] = 100 - heatDist[SHAFT] - heatDist[AFTERCOOLER] - heatDist[INTERCOOLER] - heatDist[EXHAUST];
            heatDist[IDEAL_TURBO] = 100 * idealTurbine / fuelEnergy;
            heatDist[FRACTION] = 100 * compressor / idealTurbine;
            notes.add("shaft = " + heatDist[SHAFT] + " %");
            notes.add("cylinder = " + heatDist[CYLINDER] + " %");
            notes.add("aftercooler = " + heatDist[AFTERCOOLER] + " %");
            notes.add("exhaust = " + heatDist[EXHAUST] + " %");
            notes.add("fraction = " + heatDist[FRACTION] + " %");
            notes.add("idealTurbo = " + heatDist[IDEAL_TURBO] + " %");
            notes.add("intercooler = " + heatDist[INTERCOOLER] + " %");
            notes.add(MachLib.getMsg(END_GSEB));
        }

        private void fail(int code, String key, MachMediator mediator, List<String> notes, Object... args) {
            iErr = code;
            heatDist = new double[7];
            mediator.logMsg(Level.SEVERE, key, args);
            notes.add(MachLib.getMsg(key, args));
        }
    }

    private static Double airEnthalpy(double t, double humidity, MachMediator mediator, List<String> notes) {
        AirProp.AirProperties ap = AirProp.airprop(t, humidity, mediator, notes);
        return ap.getIwarn() >= GaseousProp.IERROR_EXIST ? null : ap.getH();
    }

    private static GaseousProp.GaseousProperties exhaustProperties(List<String> species, List<Double> x, double t,
            MachMediator mediator, List<String> notes) {
        return GaseousProp.GaseousProperties(species, new ArrayList<>(x), t, mediator, notes);
    }

    private static Double enthalpy(GaseousProp.GaseousProperties gp) {
        return gp.getIwarn() >= GaseousProp.IERROR_EXIST ? null : gp.getH();
    }

    /** the temperature of the first station whose properties failed */
    private static double firstFailed(double[] t, Double... h) {
        int[] station = { 0, 1, 2, 7, 8, 3, 4, 5 };
        for (int i = 0; i < h.length; i++)
            if (h[i] == null)
                return t[station[i]];
        return Double.NaN;
    }
}
