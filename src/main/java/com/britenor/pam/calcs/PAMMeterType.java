package com.britenor.pam.calcs;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.props.CoolantProp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A turbine flow meter with its calibration: the meter factor K (pulses per cubic metre) as a
 * function of the frequency over the kinematic viscosity of the fluid (the universal viscosity
 * curve), K = c0 + c1 x + c2 x^2 with x = f / nu in 1/m^2. The calibration is the row of PAM
 * database table pam_meter_calibrations (serial_number, fluid_kind, valid_from, c0, c1, c2) for
 * the meter and fluid kind that is the latest at or before the data point's time.
 */
public class PAMMeterType {

	/** Fluid kind of coolant meters. */
	public static final int FLUID_COOLANT = 2;

	private final double operatingValue;
	private final double kinematicViscosity;
	private final double c0;
	private final double c1;
	private final double c2;

	private PAMMeterType(double operatingValue, double kinematicViscosity, double c0, double c1, double c2) {
		this.operatingValue = operatingValue;
		this.kinematicViscosity = kinematicViscosity;
		this.c0 = c0;
		this.c1 = c1;
		this.c2 = c2;
	}

	/**
	 * @param serialNumber        the meter
	 * @param operatingValue      the meter frequency [Hz]
	 * @param temperature         the fluid temperature [K]
	 * @param connection          the PAM database
	 * @param fluidKind           2 for coolant
	 * @param coolantCode         0 ethylene glycol, 1 propylene glycol
	 * @param concentration       the glycol fraction (0 to 1)
	 * @param volumeConcentration true when the fraction is by volume, else by mass
	 * @param dateTime            the time of the data point
	 * @return the meter, or null when an input, the calibration or the fluid viscosity is missing
	 */
	public static PAMMeterType createPAMMeterTypeFluid(int serialNumber, Double operatingValue, Double temperature,
			Connection connection, MachMediator mediator, int fluidKind, int coolantCode, Double concentration,
			boolean volumeConcentration, Date dateTime) {
		if (operatingValue == null || temperature == null || concentration == null || connection == null || dateTime == null) {
			return null;
		}
		CoolantProp coolant = new CoolantProp();
		coolant.setCoolantType(coolantCode == 0 ? CoolantProp.CoolantType.EG : CoolantProp.CoolantType.PG);
		List<String> notes = new ArrayList<String>();
		CoolantProp.CoolantProperties properties = volumeConcentration
				? coolant.getPropertiesByVol(temperature, concentration, mediator, notes)
				: coolant.getPropertiesByMass(temperature, concentration, mediator, notes);
		if (properties.getErr() != 0 || Double.isNaN(properties.getKvisc()) || properties.getKvisc() <= 0.0) {
			return null;
		}
		try (PreparedStatement ps = connection.prepareStatement("SELECT c0, c1, c2 FROM pam_meter_calibrations"
				+ " WHERE serial_number = ? AND fluid_kind = ? AND valid_from <= ? ORDER BY valid_from DESC")) {
			ps.setInt(1, serialNumber);
			ps.setInt(2, fluidKind);
			ps.setTimestamp(3, new Timestamp(dateTime.getTime()));
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				return new PAMMeterType(operatingValue, properties.getKvisc(), rs.getDouble(1), rs.getDouble(2), rs.getDouble(3));
			}
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * @return the volume flow [m^3/s], null when the meter factor is not positive
	 */
	public Double calculateFlow() {
		double x = operatingValue / kinematicViscosity;
		double k = c0 + c1 * x + c2 * x * x;
		return k > 0.0 ? operatingValue / k : null;
	}
}
