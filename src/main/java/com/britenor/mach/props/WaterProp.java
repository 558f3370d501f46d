package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.List;
import java.util.logging.Level;

import lombok.Data;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;

/**
 * Liquid water property calculations.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class WaterProp {

	/**
	 * c -1 coefficents = kg/m^3 ; temperature c
	 */
	private static final double[] rho_array = { 999.83952, 16.945176,
			-0.0079870401, -4.6170461E-05, 1.0556302E-07, -2.8054253E-10 };

	/**
	 * c -2 coefficents = centipoise ; temperature c
	 */
	private static final double[] avisc_array = { 998.333, 8.1855, 0.00585 };

	/**
	 * c -3 coefficents = kJ / kg C ; temperature c
	 */
	private static final double[] cp_array = { 4.2167, -0.00335275,
			0.000112222, -1.96355E-06, 2.09455E-08, -1.31812E-10, 4.89985E-13,
			-9.93112E-16, 8.55205E-19 };

	/**
	 * enthalpy coefficents = kJ/kg; temperature c
	 */
	private static final double[] h_array = { 0.0, 4.2167, -0.001676375,
			3.740733E-05, -4.908875E-07, 4.1891E-09, -2.196867E-11,
			6.999786E-14, -1.24139E-16, 9.502278E-20 };

	/**
	 * c -4 coefficents = W / m K ; temperature K
	 */
	private static final double[] k_array = { 18.382, -0.2133, 0.00109998,
			-2.21922E-06, 1.55609E-09 };

	private static final double avisc_c4 = 1301;
	private static final double avisc_c5 = 3.30233;
	private static final double avisc_c6 = 0.01002;
	private static final double avisc_c7 = 1.3272;
	private static final double avisc_c8 = 0.001053;

	@I18NMessage("Temperature:{0} is out of Range. "
			+ "Temperature must be within 263 to 450 degrees")
	public static final String temp_error = "WaterProp.Temperature.failure";

	/**
	 * Converts Kelvin back to celcius
	 * @param kelvin
	 * @return celcius
	 */
	private static final double convert(double kelvin){
		return kelvin - 273.15;
	}
	/**
	 * Calculates the liquid water properties at the given temperature.
	 * 
	 * 
	 * @param tw1
	 *            -- water temperature in Kelvin
	 * @param mediator
	 * @param errors
	 * @return the water properties; err is 1 if the temperature is out of range
	 */
	public static WaterProperties waterprop(double tw1, MachMediator mediator,
			List<String> errors) {
		WaterProperties props = new WaterProperties();

		// This replaces the -1 default, which would otherwise mean not yet set.
		props.setErr(0); // 0 stands for good error

		//convert to celcius
		double tw = convert(tw1);
		
		/* get water heat properties */
		tw = (Math.round(tw * 100)) / 100.0d;
		// The polynomial takes the Celsius value rounded to two decimals. At 0 C, cp = 4.2167 *
		// 1000 = 4216.7.
		PolynomialFunction cp = new PolynomialFunction(cp_array);
		// multiply by1000 left over from code conversion.
		props.setCp(cp.value(tw) * 1000);
		// These coefficients are the cp coefficients each divided by its power plus one, so H is
		// the integral of cp from 0 C. For example, -0.00335275 / 2 = -0.001676375, and H(0) = 0.
		PolynomialFunction H = new PolynomialFunction(h_array);
		// multiply by1000 left over from code conversion.
		props.setH(H.value(tw) * 1000);

		// The range is checked in Kelvin on the unrounded input. Cp and H were already set, so
		// from 450 to 590 K they are kept with err 1. Outside 263 to 590 K they are zeroed. Every
		// other field stays null and pvap stays NaN.
		if (tw1 < 263 || tw1 > 450) {
			props.setErr(1);
			if (tw1 < 263 || tw1 > 590) {
				props.setCp(0.0);
				props.setH(0.0);
			}
			mediator.logMsg(Level.SEVERE, temp_error, new Object[] { tw1 });
			errors.add(MachLib.getMsg(temp_error, new Object[] { tw1 }));
			return props;
		} else {
			/* get water vapor pressure */
			props.setPvap(VaporPressure.vapprop(tw1));

			// density
			PolynomialFunction rho = new PolynomialFunction(rho_array);
			double ws = rho.value(tw); // kg/m3
			// At 0 C this leaves 999.83952 kg/m3 unchanged. At 20 C it divides by 1.337597.
			ws = ws / (1.0 + 0.01687985 * tw);
			props.setRho(ws);

			/* absolute viscosity */
			PolynomialFunction avisc = new PolynomialFunction(avisc_array);
			double a;
			// The formula switches at 20 C. At exactly 20 C the second branch gives avisc_c6,
			// which is 0.01002.
			if (tw < 20.0) {
				a = Math.pow(10.0, avisc_c4 / avisc.value(tw - 20.0)
						- avisc_c5);
			} else {
				a = avisc_c6
						* Math.pow(10.0, (avisc_c7 * (20.0 - tw) - avisc_c8
								* Math.pow(tw - 20.0, 2))
								/ (tw + 105.0));
			}
			props.setAvisc(a);
			
			/*kinematic viscosity */
			props.setKvisc((a / ws * 1000));
		
			/* thermal conductivity */
			PolynomialFunction k = new PolynomialFunction(k_array);
            // polynomial is evaluated in Kelvin and scaled by 0.1
			props.setK( k.value(tw1) * 0.1); // w/MK
			return props;
		}

	}

	@Data
	public static class WaterProperties {

		/**
		 * The constructor is package-private, so instances are only built inside this package.
		 */
		WaterProperties() {
		}

		private double pvap = Double.NaN;

		private Double rho = null;
		private Double cp = null;
		private Double h = null;
		// Viscosity Properties
		private Double avisc = null;
		private Double kvisc = null;

		// thermal conductivity of water
		private Double k = null;

		// 0 or 1, negative when not yet set
		private int err = -1;
	}
}
