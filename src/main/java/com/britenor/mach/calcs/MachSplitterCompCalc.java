/*
 * Splits one inlet stream evenly across a component's outlet ports. refreshPorts must run first:
 * it picks the single linked inlet and the linked outlets, logs a severe message when there are
 * several inlets or none, and passes the inlet's port type to each chosen port. initializePorts
 * then copies the inlet state onto each outlet, divides mass and volume flow equally, and records
 * in the diagnostics that each outlet flow came from the inlet flow.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.impl.MachCoordinateData;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachSplitterCompCalc extends MachGenericComponentCalculations {
   @I18NMessage("Splitter has more than one inlet port encountered for component {0}:  Port: {1}, Port: {2}")
   public final static String MULTIPLE_INLETS = "splitter.multiple_inlets";

   @I18NMessage("Splitter has no inlet port for component {0}.")
   public final static String MISSING_INLET = "splitter.missing_inlet";

   protected MachPort inletPort;
   protected List<MachPort> outletPorts;
   
   @Override
   public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
      boolean ret = false;
      
      // With no inlet chosen by refreshPorts there is nothing to split, so no outlet is touched
      // and false is returned.
      if (inletPort == null)
         return ret;
      initializeInPortCopy(inletPort, mcd, notes);
      
      Double value = inletPort.getPortState("MF", mcd, notes);
      // A missing MF or VF state counts as zero flow.
      double massFlow = value != null ? value.doubleValue() : 0d;
      value = inletPort.getPortState("VF", mcd, notes);
      double volumeFlow = value != null ? value.doubleValue() : 0d;
      // Equal shares: an inlet MF of 6.0 over three outlets gives 2.0 per outlet.
      massFlow /= outletPorts.size();
      volumeFlow /= outletPorts.size();
      
      
         for (MachPort mp : outletPorts) {
            copyPort(inletPort, mp, mcd, notes);
            // These calls follow copyPort, so the split values are the last ones written to MF and
            // VF.
            mp.setPropertyValue(massFlow, "MF", mcd);
            mp.setPropertyValue(volumeFlow, "VF", mcd);
            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("MF").getName(), inletPort.getInternalKeyword("MF").getName());
            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("VF").getName(), inletPort.getInternalKeyword("VF").getName());
      }
       return ret;
   }
   
   @Override
   public void refreshPorts() {
      super.refreshPorts();

      inletPort = null;
      outletPorts = new ArrayList<MachPort>(ports.size());
      
      for (MachPort mp : ports) {
         if (mp.isInPort()) {
            // inlet ports without a source port are skipped
            if (mp.getFromPort() == null)
               continue;
            // Only the first linked inlet is kept; each later one is logged and ignored.
            if (inletPort != null) {
               mediator.logMsg(Level.SEVERE, MULTIPLE_INLETS,
                               new Object[] { getComponentName(),
                                             inletPort.getName(), mp.getName() });
               continue;
            }
            inletPort = mp;
         }
         else {
            // Outlets with no outgoing links get no share of the flow.
            if (mp.getToLinks() != null)
               outletPorts.add(mp);
         }
      }
      
      // Port types stay unchanged when no inlet was found.
      if (inletPort == null) {
         mediator.logMsg(Level.SEVERE, MISSING_INLET,
                         new Object[] { getComponentName() });
         return;
      }
            
      updatePortType(inletPort, inletPort);
      for (MachPort mp : outletPorts)
         updatePortType(inletPort, mp);
   }
}
