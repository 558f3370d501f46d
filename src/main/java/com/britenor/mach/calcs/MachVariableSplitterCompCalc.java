/*
 * Splits an inlet stream across up to twelve outlets by per-outlet fractions rather than equal
 * shares. refreshPorts reuses the parent's port selection, then takes port types from the farthest
 * upstream port that still has an incoming link. initializePorts builds a twelve-entry fraction
 * list from stored channel fractions, stored parameter fractions, channel fractions of any source,
 * or an equal split. It checks that the fractions sum to one, normalizes them, and scales the
 * inlet mass and volume flow onto each outlet by its port number.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachVariableSplitterCompCalc extends MachSplitterCompCalc {

   @I18NMessage("Port {0} has a type of {1}, but requires type {2}")
   public final static String PORT_TYPE_DIFFER = "variableSplitter.port_type_differ";


   @I18NMessage("Both channel and parameter fractions have values for {0}")
   public final static String CHANNEL_PARAMETER_VALUES = "variableSplitter.channel_parameter_values";

   @I18NMessage("Sum of fractions for {0} are out of tolerance. Expected sum of 1. Calculated sum of {1}")
   public final static String SUM_OUT_OF_TOLERANCE = "variableSplitter.sum_out_of_tolerance";

   /**
    * Fraction keywords are looked up with suffixes 1 through this value, so every path leaves the
    * fraction list with this many entries.
    */
   public static final int MAX_PORTS = 12;

   @Override
   public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
      boolean ret = false;

      if (inletPort == null)
         return ret;

      initializeInPortCopy(inletPort, mcd, notes);

      Double value = inletPort.getPortState("MF", mcd, notes);
      double massFlow = value != null ? value.doubleValue() : 0d;
      value = inletPort.getPortState("VF", mcd, notes);
      double volumeFlow = value != null ? value.doubleValue() : 0d;



      MachKeywordValue mkv;
      MachValue mv;

      double sum = 0;

      boolean channelSet = false;
      boolean parameterSet = false;
      List<Double> fractions = new ArrayList<Double>();

      //Gather up all the fractional values
      for (int i = 1; i <= MAX_PORTS; i++) {
         //Check to see if we have values entered
         mkv = mcd.getValue(getInternalKeyword("channelFractionOut" + i));
         mv = mkv == null ? null : mkv.getValue();
         Double channel = mv == null ? null : mv.getValueInCoherentUnits();

         // For each index a stored channel fraction wins over a stored parameter fraction; an
         // index with neither adds 0 to the list and nothing to the sum.
         if (channel != null && mv.getValueSource() == MachValueSources.STORED_VALUE) {
            channelSet = true;
            fractions.add(channel);
            sum += channel;
         } else {
            mkv = mcd.getValue(getInternalKeyword("parameterFractionOut" + i));
            mv = mkv == null ? null : mkv.getValue();
            Double parameter = mv == null ? null : mv.getValueInCoherentUnits();
            if (parameter != null && mv.getValueSource() == MachValueSources.STORED_VALUE) {
               parameterSet = true;
               sum += parameter;
               fractions.add(parameter);
            } else {
               fractions.add(0d);
            }
         }
      }

      // Mixing the two kinds across indices is reported but not stopped: the gathered fractions
      // and their sum are still used below.
      if (channelSet && parameterSet) {
         mediator.logMsg(Level.SEVERE, CHANNEL_PARAMETER_VALUES,new Object[] { getComponentName() });
         notes.add(MachLib.getMsg(CHANNEL_PARAMETER_VALUES, new Object[] { getComponentName() }));
      } else {
         //If no stored values were found above, look up the channel values
         if (!channelSet && !parameterSet) {
            // With nothing stored, the list is rebuilt from channel fractions of any value source;
            // sum is still 0 at this point, so it ends up holding only these values.
            fractions.clear();
            for (int i = 1; i <= MAX_PORTS; i++) {
               //Check to see if we have values entered
               Double channel = getCoherentValue("channelFractionOut" + i, mcd);
               if (channel != null) {
                  channelSet = true;
                  fractions.add(channel);
                  sum += channel;
               } else {
                  fractions.add(0d);
               }
            }

            // Equal split: with 4 Out ports, indices 1 to 4 get 0.25 and the rest 0, so an outlet
            // numbered above the count gets 0; sum is set to 1 so normalization keeps these
            // values.
            if (!channelSet) {
               int count = 0;
               for (MachPort mp : ports)
                  if (mp.getDirection().equals("Out"))
                     count++;
               fractions.clear();
               for (int i = 1; i <= MAX_PORTS; i++) {
                  if (i <= count) {
                     fractions.add(1.0 / count);
                  } else {
                     fractions.add(0d);
                  }
               }

               sum = 1d;
            }
         }
      }


      // A sum more than 0.05 from 1 is logged as severe, and one between 0.01 and 0.05 off as a
      // warning; both add a note, and the flow is split either way.
      if (Math.abs(1d - sum) > .05) {
         mediator.logMsg(Level.SEVERE, SUM_OUT_OF_TOLERANCE,new Object[] { getComponentName(), sum });
         notes.add(MachLib.getMsg(SUM_OUT_OF_TOLERANCE, new Object[] { getComponentName(), sum }));

      } else {
         if (Math.abs(1d - sum) > .01) {
         	mediator.logMsg(Level.WARNING, SUM_OUT_OF_TOLERANCE, new Object[] { getComponentName(), sum });
         	notes.add(MachLib.getMsg(SUM_OUT_OF_TOLERANCE, new Object[] { getComponentName(), sum }));
         }
      }

      //Normalize the fractions based on the sum found.
      for(int i = 0; i < fractions.size(); i++) {
         if (fractions.get(i) == null) {
            fractions.set(i, 0d);
         } else {
            // Dividing by the sum makes the fractions add to 1: 0.6, 0.3 and 0.13 sum to 1.03, and
            // the first becomes about 0.583.
            fractions.set(i, fractions.get(i) / sum);
         }

      }

      //Copy in the port data and set our mass and volume flow values
      for (MachPort mp : ports) {
         // Every Out port is handled here, including ones the parent left out of outletPorts for
         // having no outgoing links.
         if (mp.getDirection().equals("Out")) {

            copyPort(inletPort, mp, mcd, notes);

            // The port number comes from the digits in the name, so Out3 uses index 2; a name
            // without digits makes parseInt throw NumberFormatException.
            int portNumber = Integer.parseInt(mp.getName().replaceAll("[^\\d]", ""));
            int portNumberZeroIndexed = portNumber - 1;

            //Look up the fraction of flow of this particular port
            Double multiplier = fractions.get(portNumberZeroIndexed);

            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("MF").getName(),
            inletPort.getInternalKeyword("MF").getName());

            // Each outlet flow is recorded as depending on the inlet flow and on both fraction
            // keywords for its port number.
            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("MF").getName(),
                 getInternalKeyword("parameterFractionOut" + portNumber).getName());

            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("MF").getName(),
                 getInternalKeyword("channelFractionOut" + portNumber).getName());

            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("VF").getName(),
            inletPort.getInternalKeyword("VF").getName());

            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("VF").getName(),
                 getInternalKeyword("parameterFractionOut" + portNumber).getName());

            mediator.getMachDiagnose().addCodeUsedKeyword(mp.getInternalKeyword("VF").getName(),
                 getInternalKeyword("channelFractionOut" + portNumber).getName());

            if (multiplier != null) {
               mp.setPropertyValue((massFlow * multiplier), "MF", mcd);
               mp.setPropertyValue((volumeFlow * multiplier), "VF", mcd);
            }


         }
      }

      return ret;
   }

   @Override
   public void refreshPorts() {
      super.refreshPorts();

      if (inletPort == null)
         return;

	      // walk upstream to the last port that still has an incoming link
	      MachPort targetPort = inletPort;
	      MachPort testPort;
	      // Trace: if the inlet's link reaches B and B's link reaches A, which has no incoming
	      // link, the loop stops at B; if the inlet's link reaches a port with no incoming link,
	      // the inlet itself is used.
	      while (targetPort.getFromLink() != null) {
	    	  testPort = targetPort.getFromLink().getTargetPort();
	    	  if (testPort.getFromLink() == null)
	    		  break;
	    	  targetPort = testPort;
	      }
      // Types are taken from that upstream port and applied after the parent's pass, which took
      // them from the inlet.
      updatePortType(targetPort, inletPort);
      for (MachPort mp : outletPorts)
         updatePortType(targetPort, mp);
   }
}
