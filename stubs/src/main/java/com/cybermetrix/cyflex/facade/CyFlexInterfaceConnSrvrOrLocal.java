// Stand-in for the CyFlex test-cell system (com.cybermetrix.cyflex): the facade that connects to the
// test cell's connection server. Here the test cell is the simulation; it is reached only when a
// test cell is configured (system property cyflex.test_cell), otherwise the connection is refused.
package com.cybermetrix.cyflex.facade;

import java.io.IOException;

/**
 * Before connectConnectionServer succeeds every request fails with IllegalStateException.
 */
public class CyFlexInterfaceConnSrvrOrLocal implements CyFlexInterface {

	private CyFlexInterface connection;

	/**
	 * @throws IOException when no test cell is configured
	 */
	public void connectConnectionServer() throws IOException {
		String testCell = System.getProperty("cyflex.test_cell");
		if (testCell == null || testCell.trim().isEmpty())
			throw new IOException("No CyFlex test cell configured (system property cyflex.test_cell)");
		connection = new SimulatedCyflexInterface();
	}

	private CyFlexInterface connection() {
		if (connection == null)
			throw new IllegalStateException("Not connected to a CyFlex connection server");
		return connection;
	}

	public String[] getUnits(String[] labels) {
		return connection().getUnits(labels);
	}

	public double[] getValuesDouble(String[] labels) {
		return connection().getValuesDouble(labels);
	}

	public String[] getValuesString(String[] labels) {
		return connection().getValuesString(labels);
	}

	public DetailedVariableValue[] getValuesDetailed(String[] labels) {
		return connection().getValuesDetailed(labels);
	}
}
