// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): a simulated test cell. Its
// variables (label, unit, value) are a small table of engine variables whose values move with time
// around a steady operating point.
package com.cybermetrix.cyflex.facade;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simulated test cell: an engine running near 1800 rpm at full load. A numeric variable's value
 * is its base value plus a slow sine swing of the given amplitude (period one minute, each variable
 * in its own phase); text variables are constant.
 */
public class SimulatedCyflexInterface implements CyFlexInterface {

	private static final class Variable {
		final String units;
		final double base;
		final double swing;
		final String text;

		Variable(String units, double base, double swing, String text) {
			this.units = units;
			this.base = base;
			this.swing = swing;
			this.text = text;
		}
	}

	private final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();

	public SimulatedCyflexInterface() {
		number("speed", "rpm", 1800, 5);
		number("torque", "ft_lb", 1400, 10);
		number("power", "hp", 480, 4);
		number("fuel_rate", "lb/hr", 170, 2);
		number("air_flow", "lb/min", 75, 1);
		number("t_oil", "deg_f", 220, 1.5);
		number("t_coolant_out", "deg_f", 195, 1);
		number("t_exhaust", "deg_f", 850, 8);
		number("p_intake_manifold", "in_hg", 85, 1);
		number("baro", "in_hg", 29.1, 0.02);
		text("test_mode", "STEADY_STATE");
		text("operator", "cell12");
	}

	private void number(String label, String units, double base, double swing) {
		variables.put(label, new Variable(units, base, swing, null));
	}

	private void text(String label, String value) {
		variables.put(label, new Variable("STRING", 0, 0, value));
	}

	private double valueOf(String label, Variable v) {
		double phase = (label.hashCode() & 0xff) / 256.0 * 2 * Math.PI;
		double t = System.currentTimeMillis() / 60000.0 * 2 * Math.PI;
		return v.base + v.swing * Math.sin(t + phase);
	}

	public String[] getUnits(String[] labels) {
		String[] units = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			Variable v = variables.get(labels[i]);
			units[i] = v == null ? null : v.units;
		}
		return units;
	}

	public double[] getValuesDouble(String[] labels) {
		double[] values = new double[labels.length];
		for (int i = 0; i < labels.length; i++) {
			Variable v = variables.get(labels[i]);
			values[i] = v == null || v.text != null ? Double.NaN : valueOf(labels[i], v);
		}
		return values;
	}

	public String[] getValuesString(String[] labels) {
		String[] values = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			Variable v = variables.get(labels[i]);
			if (v != null)
				values[i] = v.text != null ? v.text : Double.toString(valueOf(labels[i], v));
		}
		return values;
	}

	public DetailedVariableValue[] getValuesDetailed(String[] labels) {
		DetailedVariableValue[] values = new DetailedVariableValue[labels.length];
		for (int i = 0; i < labels.length; i++) {
			Variable v = variables.get(labels[i]);
			if (v != null)
				values[i] = new DetailedVariableValue(labels[i], v.units, v.text,
						v.text != null ? 0 : valueOf(labels[i], v));
		}
		return values;
	}
}
