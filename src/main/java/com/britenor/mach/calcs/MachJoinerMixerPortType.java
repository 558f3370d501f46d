package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;

import java.util.List;

/**
 * MachJoinerMixerPortType extends MachGaseousPortType with functionality that does not make the assumption that one in port exists.
 *
 */
public class MachJoinerMixerPortType extends MachGaseousPortType {

   /**
    * Inlet ports for the port
    */
   private List<MachPort> inletPorts;

   /**
    * Calculate all of the state properties from the provided port's in ports
    *
    * @param mcd the coordinate data
    * @param port the port to calculate on
    * @param notes a list of notes to add information to
    */
   @Override
   public void calculateProperties(MachCoordinateData mcd, MachPort port, List<String> notes) {

      // determine the propagated properties
      double mf = 0;
      double vf = 0;
      double t = 0;
      int tCount = 0;
      double p = 0;
      int pCount = 0;

      int mwCount = 0;
      double mwTotal = 0;

      // get species if needed
      if (stateSpecies == null) {
         // Species names are loaded lazily; the array below is sized from them.
         initialize();
      }

      double molarFlowRate[] = new double[stateSpecies.length];

      for (int i = 0; i < molarFlowRate.length ; i++) {
         molarFlowRate[i] = 0.;
      }

      double totalMolarFlowRate = 0;

      if (inletPorts != null) {
         // iterate over all ports
         for (MachPort inletPort : inletPorts) {
            // get the port type for the inlet port

            MachPortType pt = inletPort.getPortType();

            // make sure properties are calculated
            // if they can be

            if (!mcd.isPortInitialized(inletPort.getPortName())) {
               // Requesting the first property keyword forces the inlet's state to be calculated
               // before its values are read.
               mcd.getValue(inletPort.getPortType().getPropertyInternalKeywords().get(0));
            }

            // Get molecular weight
            // Get mass flow
            Double MW = pt.getPortState("MW", mcd, inletPort, notes);
            Double MF = inletPort.getMcc().getCoherentValue(inletPort.getInternalKeyword("MF"), mcd, port.getInternalKeyword("MF"), notes);

            // zero flow implies zero impact on properties
            if ((MF == null) || (MF == 0)) {
               continue;
            }

            mf += MF;

            if ((MW != null) && (MF != null)) {
               // Species flows are summed as Y × MF/MW and later divided by the total. For
               // example, A is 2 at MW 20, giving 0.1, and B is 3 at MW 30, giving 0.1. A species
               // with Y 1 in A and 0 in B ends at 0.1/0.2 = 0.5.
               double streamMolarFlowRate = MF / MW;

               mwCount++;
               mwTotal += MW;
               totalMolarFlowRate += streamMolarFlowRate;

               // update moles of each species
               for (int i = 0; i < molarFlowRate.length ; i++) {
                  String speciesName = stateSpecies[i];

                  Double Y = pt.getPortState("mole_" + speciesName, mcd, inletPort, notes);

                  if ((Y != null) && (Y > 0)) {
                     molarFlowRate[i] += Y * streamMolarFlowRate;
                  }
               }
            }

            if (pt.checkForInternalKeyword(MachAverageComposition.attributeNames[0]) != null) {
               for (String attr : MachAverageComposition.attributeNames) {
                  Double averageComposition = pt.getPortState(attr, mcd, inletPort, notes);
                  // Each qualifying inlet overwrites these values, so the last such inlet in the
                  // list wins.
                  setPropertyValue(averageComposition, attr, mcd, port);
               }

               Double averageComposition = pt.getPortState("fuel_hc_ratio", mcd, inletPort, notes);
               setPropertyValue(averageComposition, "fuel_hc_ratio", mcd, port);

            }

            // Get volume flow
            Double d = inletPort.getMcc().getCoherentValue(inletPort.getInternalKeyword("VF"), mcd, port.getInternalKeyword("VF"), notes);
            vf += (d == null) ? 0 : d;

            // Get temperature
            d = inletPort.getMcc().getCoherentValue(inletPort.getInternalKeyword("T"), mcd, port.getInternalKeyword("T"), notes);
            // Temperature and pressure are plain means over inlets that report them, not
            // flow-weighted. With none reporting, they are set to null.
            t += (d == null) ? 0 : d;
            tCount += (d == null) ? 0 : 1;

            // Get pressure
            d = inletPort.getMcc().getCoherentValue(inletPort.getInternalKeyword("Pabs"), mcd, port.getInternalKeyword("Pabs"), notes);
            p += (d == null) ? 0 : d;
            pCount += (d == null) ? 0 : 1;
         }
      }

      setPropertyValue(mf, "MF", mcd, port);
      setPropertyValue(vf, "VF", mcd, port);
      setPropertyValue((tCount > 0) ? (t / tCount) : null, "T", mcd, port);
      setPropertyValue((pCount > 0) ? (p / pCount) : null, "Pabs", mcd, port);

      // update species mole fraction
      if (mwCount > 0) {
         for (int i = 0; i < molarFlowRate.length ; i++) {
            // When no inlet had a molecular weight, the fractions stay all zero.
            molarFlowRate[i] /= totalMolarFlowRate;
         }
      }

      setMoleSpecies(stateSpecies, molarFlowRate, mcd, port, notes);

      // Continue with other properties.
      super.calculateProperties(mcd, port, notes);

   }

   /**
    * @param inletPorts the inletPorts to set
    */
   public void setInletPorts(List<MachPort> inletPorts) {
      this.inletPorts = inletPorts;
   }

}
