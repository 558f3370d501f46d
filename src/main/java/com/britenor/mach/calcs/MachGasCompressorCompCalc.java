package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;

import java.util.List;

/**
 * A gas compressor between GasIn and GasOut: GasOut inherits the states of GasIn that its
 * inheritance policies allow (the flow; its own pressure and temperature are measured). Its
 * keywords are the pressure ratio GasOut.Pabs / GasIn.Pabs and the corrected flow parameter
 * GasIn.MF * sqrt(GasIn.T) / GasIn.Pabs, with the flow in kg/s, the temperature in K and the
 * pressure in kPa.
 */
public class MachGasCompressorCompCalc extends MachGenericComponentCalculations {

    @Override
    public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
        MachPort gasIn = findPort("GasIn");
        initializeInPortFindOrCopy(gasIn, mcd, notes);
        MachPort gasOut = findPort("GasOut");
        initializeOutPort(gasOut, gasIn, mcd, notes);
        return false;
    }

    @Override
    public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {
        switch (keyword.getLastName()) {
            case "pressureRatio":
                return pressureRatio(keyword, mcd);
            case "corporateCorrectedFlowParameter":
                return correctedFlowParameter(keyword, mcd);
            default:
                return super.calculate(keyword, mcd);
        }
    }

    private MachKeywordValue pressureRatio(MachInternalKeyword keyword, MachCoordinateData mcd) {
        Double pIn = getCoherentValue("GasIn.Pabs", mcd, keyword);
        Double pOut = getCoherentValue("GasOut.Pabs", mcd, keyword);
        if (pIn == null || pOut == null || pIn <= 0.0) {
            return generateCalculationFailure(keyword);
        }
        return generateKeywordValue(keyword, pOut / pIn);
    }

    private MachKeywordValue correctedFlowParameter(MachInternalKeyword keyword, MachCoordinateData mcd) {
        Double mf = getCoherentValue("GasIn.MF", mcd, keyword);
        Double t = getCoherentValue("GasIn.T", mcd, keyword);
        Double pIn = getCoherentValue("GasIn.Pabs", mcd, keyword);
        if (mf == null || t == null || pIn == null || pIn <= 0.0 || t < 0.0) {
            return generateCalculationFailure(keyword);
        }
        return generateKeywordValue(keyword, mf * Math.sqrt(t) / (pIn / 1000.0));
    }
}
