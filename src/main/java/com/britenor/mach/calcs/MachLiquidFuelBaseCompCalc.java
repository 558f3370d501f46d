/*
 * Answers the fuelMolecularWeight keyword for a liquid fuel component from the molecular weight
 * held on its out port, and passes every other keyword to the generic calculations.
 * calculateMolecularWeight fills a port's MW property from the first source available: a value
 * already stored for the port's MW keyword, then the external channel mapped to that keyword, then
 * a sum of elemental composition times atomic weight. Notes gathered along the way record which
 * out port was used and where the value came from.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachLiquidFuelBaseCompCalc extends MachGenericComponentCalculations {

   @I18NMessage("Multiple out ports located")
   public static final String MULTIPLE_OUT_PORTS_LOCATED = "MachLiquidFuelBaseCompCalc.multiple_out_ports_located";
   @I18NMessage("Out port {0} located")
   public static final String OUT_PORT_LOCATED = "MachLiquidFuelBaseCompCalc.out_port_located";
   @I18NMessage("Out port not found")
   public static final String OUT_PORT_NOT_FOUND = "MachLiquidFuelBaseCompCalc.out_port_not_found";
   @I18NMessage("Retrieving value from out port molecular weight")
   public static final String FROM_MOLECULAR_WEIGHT = "MachLiquidFuelBaseCompCalc.from_molecular_weight";

   @Override
   public MachKeywordValue calculate(MachInternalKeyword mik, MachCoordinateData mcd) {
      List<String> notes = new ArrayList<>();

      // calculation fails
      MachKeywordValue mkv = null;

      // Dispatch looks only at the keyword's last name, so any keyword of this component ending in
      // fuelMolecularWeight takes the port route.
      switch (mik.getLastName()) {
         case "fuelMolecularWeight":
            mkv = molecularWeight(mik, mcd, notes);
            break;
         default:
            mkv = super.calculate(mik, mcd);
            break;
      }

      if (!notes.isEmpty()) {

         StringBuilder sb = new StringBuilder();
         boolean notFirst = false;

         for (String s : notes) {
            if (notFirst) {
               sb.append(System.lineSeparator());
            } else {
               notFirst = true;
            }
            sb.append(s);
         }

      }

      return mkv;
   }

   private MachKeywordValue molecularWeight(MachInternalKeyword keyword, MachCoordinateData mcd, List<String> notes) {

      MachPort mp = null;
      // Every port whose direction is exactly "Out" is checked; when several exist, each extra one
      // adds a note and the last one found wins.
      for (MachPort m : getPorts()) {
         if (m.getDirection().equals("Out")) {
            if (mp != null) {
               notes.add(MachLib.getMsg(MULTIPLE_OUT_PORTS_LOCATED));
            }

            mp = m;
            notes.add(MachLib.getMsg(OUT_PORT_LOCATED, m.getName()));
         }
      }

      if (mp == null) {
         notes.add(MachLib.getMsg(OUT_PORT_NOT_FOUND));
         // With no out port the method returns null rather than a calculation failure, and
         // calculate hands that null back to its caller.
         return null;
      }

      // create intermediate values and special notes
      MachInternalKeyword mik = mp.getInternalKeyword("MW");
      // The port's MW value is read with the same notes list, so the port's own lookup trace comes
      // before the source message.
      MachValue mv = mp.getValue(mik, mcd, notes);

      notes.add(MachLib.getMsg(FROM_MOLECULAR_WEIGHT));

      // Adds to notes the trace of converting the port's MW keyword into the requested keyword's
      // units.
      getCoherentValue(mik, mcd, keyword, notes);

      StringBuilder sb = new StringBuilder();
      for (String s : notes) {
         if (sb.length() > 0) {
            sb.append(System.lineSeparator());
         }

         sb.append(s);
      }

      // Wraps the MW value exactly as read from the port under the requested keyword.
      return MachLib.createKeywordValue(keyword, mv);
   }

   /**
    * calculate moleculare weight
    *
    * @param mcd
    * @param mp
    * @param notes
    */
   protected void calculateMolecularWeight(MachCoordinateData mcd, MachPort mp, List<String> notes) {
      // check to see if we've done this before on it's own
      MachInternalKeyword mik = mp.getInternalKeyword("MW");
      // First choice is a value already stored in the coordinate data for this port's MW keyword;
      // it is copied onto the port with that entry's value source.
      MachKeywordValue mkv = mcd.getInternalValues().get(mik);

      // do we have the molecular weight already?
      if ((mkv != null) && (mkv.getValue() != null) && (mkv.getValue().getValueInCoherentUnits() != null)) {
         mp.setPropertyValue(mkv.getValue().getValueInCoherentUnits(), "MW", mcd, MachLib.getValueSource(mkv));
         return;
      }

      // check the mapped external channel
      MachKeyword mk = getInternalMappings().get(mik);

      // Second choice is the external channel mapped to the MW keyword; a channel without a
      // coherent value falls through to the composition sum.
      if (mk != null) {
         mkv = mcd.getAllChannelValues().get(mk);

         if ((mkv != null) && (mkv.getValue() != null) && (mkv.getValue().getValueInCoherentUnits() != null)) {
            mp.setPropertyValue(mkv.getValue().getValueInCoherentUnits(), "MW", mcd, MachLib.getValueSource(mkv));
            return;
         }
      }

      // Each element adds composition times atomic weight only when both values are present: C
      // composition 1 with weight 12 plus H composition 2 with weight 1 gives 14. If every pair is
      // missing, MW is set to 0, and the computed value is stored without a value source.
      double fuelMolecularWeight = 0;

      // get elemental compositions
      // weighted average percentage of Carbon in fuel
      Double compC = getCoherentValue(mp.getInternalKeyword("fuel_average_composition_C"), mcd, mp.getInternalKeyword("MW"), null);

      // Element weights come from global keywords and, like the compositions, are converted to the
      // units of the port's MW keyword; these lookups record no notes.
      Double mwC = getCoherentValue(mediator.getKeyword("global.c.mw"), mcd, mp.getInternalKeyword("MW"), null);

      if ((compC != null) && (mwC != null)) {
         fuelMolecularWeight += compC * mwC;
      }

      // weighted average percentage of Nitrogen in fuel
      Double compN = getCoherentValue(mp.getInternalKeyword("fuel_average_composition_N"), mcd, mp.getInternalKeyword("MW"), null);

      Double mwN = getCoherentValue(mediator.getKeyword("global.n.mw"), mcd, mp.getInternalKeyword("MW"), null);

      if ((compN != null) && (mwN != null)) {
         fuelMolecularWeight += compN * mwN;
      }

      // weighted average percentage of Hydrogen in fuel
      Double compH = getCoherentValue(mp.getInternalKeyword("fuel_average_composition_H"), mcd, mp.getInternalKeyword("MW"), null);

      Double mwH = getCoherentValue(mediator.getKeyword("global.h.mw"), mcd, mp.getInternalKeyword("MW"), null);

      if ((compH != null) && (mwH != null)) {
         fuelMolecularWeight += compH * mwH;
      }

      // weighted average percentage of Oxygen in fuel
      Double compO = getCoherentValue(mp.getInternalKeyword("fuel_average_composition_O"), mcd, mp.getInternalKeyword("MW"), null);

      Double mwO = getCoherentValue(mediator.getKeyword("global.o.mw"), mcd, mp.getInternalKeyword("MW"), null);

      if ((compO != null) && (mwO != null)) {
         fuelMolecularWeight += compO * mwO;
      }

      // set the property on the stream
      mp.setPropertyValue(fuelMolecularWeight, "MW", mcd);
      return;
   }
}
