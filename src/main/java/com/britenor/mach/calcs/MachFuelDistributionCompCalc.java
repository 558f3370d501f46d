/*
 * Initializes and derives the fuel properties of a fuel distribution component from its liquid and
 * gas inlets. `initializePorts` copies the inlet ports, routes the gas inlet to one destination
 * port chosen by a distribution code, and fills the `FuelOut` port. When both fuels are present,
 * `initializePorts` blends flow, composition, molecular weight, HC ratio, stoichiometric ratio and
 * lower heating value from the two inlets; otherwise it copies them from the single source that
 * `handleFuel` picks. `calculate` answers keyword requests and can rebuild the channel lower
 * heating value from per-species mass fractions.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachFuelDistributionCompCalc extends MachFuelBaseCompCalc {

  /**
   * Each constant is a message key whose default text is its annotation; the keys are resolved
   * through `MachLib.getMsg` when building the notes trail.
   */
  @I18NMessage("Liquid port lowerHeatingValue is available so use it for this value")
  public static final String LIQUID_PORT_AVAILABLE = "MachFuelDistributionCompCalc.liquid_port_available";


  @I18NMessage("Begin iteration")
  public static final String BEGIN_ITERATION = "MachFuelDistributionCompCalc.begin_iteration";

  @I18NMessage("End iteration")
  public static final String END_ITERATION = "MachFuelDistributionCompCalc.end_iteration";
  
  @I18NMessage("For species ")
  public static final String FOR_SPECIES = "MachFuelDistributionCompCalc.for_species";
  
  /**
   * `{0}` receives the coherent unit name and `{1}` the Btu/lb unit name, matching the call in the
   * heating value branch.
   */
  @I18NMessage("Converting to {0} from {1}")
  public static final String CONVERT_TO_FROM = "MachFuelDistributionCompCalc.convert_to_from";
  
  
  /**
   * Delegates to the private overload with a fresh notes list and returns that overload's keyword
   * value unchanged.
   */
  @Override
  public MachKeywordValue calculate(MachInternalKeyword keyword, MachCoordinateData mcd) {
    List<String> notes = new ArrayList<>();
    MachKeywordValue mkv = calculate(keyword, mcd, notes);
    StringBuilder sb = new StringBuilder();
    boolean notFirst = false;
    for(String s: notes) {
      if(notFirst) {
        sb.append(System.lineSeparator());
      } else {
        notFirst = true;
      }
      sb.append(s);
    }
    return mkv;
  }

  
  /**
   * Dispatches on the keyword's last name: only `channelLowerHeatingValue` and `channelHCRatio`
   * get special handling, and every other keyword returns whatever `mcd` already holds.
   */
  private MachKeywordValue calculate(MachInternalKeyword theKeyword, MachCoordinateData mcd, List<String> notes) {
    if(theKeyword.getLastName().equals("channelLowerHeatingValue")) {
      // A liquid inlet heating value, when usable, takes priority over building one from species
      // fractions.
      Double liquidPort = getCoherentValue("LiquidFuelIn.lowerHeatingValue", mcd, theKeyword);
      // `!(liquidPort > 0)` sends null, zero, negative and NaN values to the species-sum path.
      if(liquidPort == null || !(liquidPort > 0)) {
        StringBuilder sb = new StringBuilder();
        double lowerHeatingValue = 0;
        notes.add("lowerHeatingValue = 0");
        notes.add( MachLib.getMsg(BEGIN_ITERATION) );
        // Sums over every mapped keyword whose last name starts with `channelMassFraction`; map
        // order does not affect the total, only the order of the notes.
        for(MachInternalKeyword mk: internalMappings.keySet()) {
          if(mk.getLastName().startsWith("channelMassFraction")) {
            Double speciesMassFrac = getCoherentValue(mk.getLastName(), mcd, theKeyword);
            // A species without a coherent mass fraction is skipped and contributes nothing, so no
            // fractions at all yields 0.
            if(speciesMassFrac != null) {
              // The species name is the keyword suffix, lower-cased for the molecule lookup, e.g.
              // `channelMassFractionCH4` gives `CH4` and then `ch4`.
              String species = mk.getLastName().replaceAll("channelMassFraction", "");
              notes.add("");
              notes.add(MachLib.getMsg(FOR_SPECIES, species));
              notes.add("lowerHeatingValue = lowerHeatingValue + " + species);
              notes.add("_mass_frac * " + species);
              sb.append("_lower_heating_value");
              notes.add(System.lineSeparator());
              notes.add("lowerHeatingValue = " + lowerHeatingValue + " + " + speciesMassFrac + " * " + MachLib.getMolecule(species.toLowerCase()).getLowerHeatingValue());
              // For example, fractions 0.6 and 0.4 with molecule values 20000 and 18000 accumulate
              // to 12000 + 7200 = 19200 before unit conversion.
              lowerHeatingValue += speciesMassFrac * MachLib.getMolecule(species.toLowerCase()).getLowerHeatingValue();
              notes.add("lowerHeatingValue = " + lowerHeatingValue);
            }
          }
        }
        notes.add( MachLib.getMsg(END_ITERATION) );
        notes.add("");
        MachUnit btuPerLb = mediator.getDataStore().getUnitsFactory().getUnitForInternal("Btu/lb");
        // Converts the summed value between the Btu/lb unit and the coherent unit of its quantity
        // type before it is stored.
        lowerHeatingValue = MachLib.convert(btuPerLb.getQuantityType().getCoherentUnit(), btuPerLb, lowerHeatingValue);
        notes.add( MachLib.getMsg(CONVERT_TO_FROM, btuPerLb.getQuantityType().getCoherentUnit().getName(), btuPerLb.getName()) );
        notes.add("lowerHeatingValue = ");
        return generateKeywordValue(theKeyword, lowerHeatingValue);
      } else {
        // The liquid inlet value is already coherent, so it is returned without conversion.
        return generateKeywordValue(theKeyword, liquidPort);
      }
    } else if(theKeyword.getLastName().equals("channelHCRatio")) {
      // `handleFuel` selects which port supplies the fuel; `handleHCRatio` then works on `FuelOut`
      // from it, and the result is read back from `mcd` afterwards.
      MachPort fuelSource = handleFuel("GasIn", "LiquidFuelIn", "FuelOut", mcd, notes);
      MachPort fuelOut = findPort("FuelOut");
      handleHCRatio(mcd, fuelOut, fuelSource, notes);
      return mcd.getValue(theKeyword);
    } else {
      return mcd.getValue(theKeyword);
    }
  }
  
  
  /**
   * Returns false on every path; the port values are written into `mcd` as side effects.
   */
  @Override
  public boolean initializePorts(MachCoordinateData mcd, List<String> notes) {
    MachPort mpIn = findPort("LiquidFuelIn");
    // The liquid inlet is copied and then used to initialize `LiquidFuelOut`, so the outlet
    // mirrors the inlet.
    initializeInPortCopy(mpIn, mcd, notes);
    initializeOutPort(findPort("LiquidFuelOut"), mpIn, mcd, notes);
    mpIn = findPort("GasIn");
    // Gas routing happens only when `GasIn` exists and is connected upstream; the upstream port is
    // initialized first so the copy sees current values.
    if(mpIn != null && mpIn.getFromPort() != null) {
      initializePort(mpIn.getFromPort(), mcd, notes);
      copyPort(mpIn.getFromPort(), mpIn, mcd, notes);

      // A missing `distributionCode` defaults to 1, which routes gas to `GasToCompressor`.
      Double code = getParameterMeasuredValue("distributionCode", mcd);
      if(code == null) {
        code = 1d;
      }
      String portName = null;
      // `intValue` truncates, so 2.9 selects code 2 (`GasToCAC`).
      int icode = code.intValue();
      if(icode == 1 || icode == 5) {
        portName = "GasToCompressor";
      } else if(icode == 2 || icode == 7) {
        portName = "GasToCAC";
      } else if(icode == 3) {
        portName = "GasToIntakeMan";         
      } else if(icode == 4) { 
        portName = "GasToCylinder";
      }
      // Codes outside 1 to 5 and 7, such as 0 or 6, leave every gas destination port untouched.
      if(portName != null) {
        copyPort(mpIn, findPort(portName), mcd, notes);
      }
    }

    //Fuel type 5 = BOTH (gas and liquid)
    MachPort fuelOut = findPort("FuelOut");
    // The fuel type is read in the context of `FuelOut`'s MF keyword; any value other than 5,
    // including null, takes the single-source branch below.
    Double fuelType = getCoherentValue(getInternalKeyword("fuelType"), mcd, fuelOut.getInternalKeyword("MF"), null);
    if(fuelType != null && fuelType == 5) {
      //Calculate the out values based on the inFlow balance
      MachPort gasIn = findPort("GasIn");
      MachPort liquidFuelIn = findPort("LiquidFuelIn");
      // A missing inlet flow counts as zero, so a blend with one dead inlet reduces to the other
      // inlet.
      Double gasFlowIn = getCoherentValue(gasIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("MF"), null);
      if(gasFlowIn == null) {
        gasFlowIn = 0d;
      }
      Double liquidFlowIn = getCoherentValue(liquidFuelIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("MF"), null);
      if(liquidFlowIn == null) {
        liquidFlowIn = 0d;
      }
      // Outlet mass flow is the plain sum, e.g. gas 2 plus liquid 3 gives 5.
      double flowOut = gasFlowIn + liquidFlowIn;
      fuelOut.setPropertyValue(flowOut, "MF", mcd);
      
      Double gasMolecularWeight = getCoherentValue(gasIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_C"), null);
      if(gasMolecularWeight == null) {
        gasMolecularWeight = 0d;
      }
      Double liquidMolecularWeight = getCoherentValue(liquidFuelIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_C"), null);
      if(liquidMolecularWeight == null) {
        liquidMolecularWeight = 0d;
      }
      
      getCoherentValue(gasIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_H"), null);
      getCoherentValue(gasIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_N"), null);
      getCoherentValue(gasIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_O"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_H"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_N"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MW"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_O"), null);
      getCoherentValue(gasIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_C"), null);
      getCoherentValue(gasIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_H"), null);
      getCoherentValue(gasIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_N"), null);
      getCoherentValue(gasIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_O"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_C"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_H"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_N"), null);
      getCoherentValue(liquidFuelIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_O"), null);
      
      // Mole flow is mass flow over molecular weight; a zero weight yields zero mole flow instead
      // of dividing by zero.
      Double gasMoleFlow = gasMolecularWeight != 0 ? gasFlowIn / gasMolecularWeight : 0d;
      Double liquidMoleFlow = liquidMolecularWeight != 0 ? liquidFlowIn / liquidMolecularWeight : 0d;
      Double totalMoleFlow = gasMoleFlow + liquidMoleFlow;
      // Mole fractions of each fuel, e.g. gas 2/16 = 0.125 and liquid 3/200 = 0.015 give
      // 0.125/0.14 ≈ 0.893 and ≈ 0.107; both become 0 when there is no mole flow.
      double gasMoleMultiplier = totalMoleFlow != 0 ? gasMoleFlow / totalMoleFlow : 0d;
      double liquidMoleMultiplier = totalMoleFlow != 0 ? liquidMoleFlow / totalMoleFlow : 0d;
      Double gasC = getCoherentValue(gasIn.getInternalKeyword("fuel_average_composition_C"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_C"), null);
      if(gasC == null) {
    	  gasC = 0d;
      }
      Double gasH = getCoherentValue(gasIn.getInternalKeyword("fuel_average_composition_H"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_H"), null);
      if(gasH == null) {
    	  gasH = 0d;
      }
      Double gasN = getCoherentValue(gasIn.getInternalKeyword("fuel_average_composition_N"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_N"), null);
      if(gasN == null) {
    	  gasN = 0d;
      }
      Double gasO = getCoherentValue(gasIn.getInternalKeyword("fuel_average_composition_O"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_O"), null);
      if(gasO == null) {
    	  gasO = 0d;
      }
      Double liquidC = getCoherentValue(liquidFuelIn.getInternalKeyword("fuel_average_composition_C"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_C"), null);
      if(liquidC == null) {
    	  liquidC = 0d;
      }
      Double liquidH = getCoherentValue(liquidFuelIn.getInternalKeyword("fuel_average_composition_H"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_H"), null);
      if(liquidH == null) {
    	  liquidH = 0d;
      }
      Double liquidN = getCoherentValue(liquidFuelIn.getInternalKeyword("fuel_average_composition_N"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_N"), null);
      if(liquidN == null) {
    	  liquidN = 0d;
      }
      Double liquidO = getCoherentValue(liquidFuelIn.getInternalKeyword("fuel_average_composition_O"), mcd, fuelOut.getInternalKeyword("fuel_average_composition_O"), null);
      if(liquidO == null) {
    	  liquidO = 0d;
      }
      
      // Atom counts of the blend are mole-weighted averages, e.g. C = 0.893·1 + 0.107·14 ≈ 2.39.
      fuelOut.setPropertyValue(gasMoleMultiplier * gasC + liquidMoleMultiplier * liquidC, "fuel_average_composition_C", mcd);
      fuelOut.setPropertyValue(gasMoleMultiplier * gasH + liquidMoleMultiplier * liquidH, "fuel_average_composition_H", mcd);
      fuelOut.setPropertyValue(gasMoleMultiplier * gasN + liquidMoleMultiplier * liquidN, "fuel_average_composition_N", mcd);
      fuelOut.setPropertyValue(gasMoleMultiplier * gasO + liquidMoleMultiplier * liquidO, "fuel_average_composition_O", mcd);

      // The blended counts just written are read back in `FuelOut`'s MW context for the molecular
      // weight and stoichiometric steps.
      Double cAtom = getCoherentValue(fuelOut.getInternalKeyword("fuel_average_composition_C"), mcd, fuelOut.getInternalKeyword("MW"), null);
      if(cAtom == null) {
        cAtom = 0d;
      }
      Double hAtom = getCoherentValue(fuelOut.getInternalKeyword("fuel_average_composition_H"), mcd, fuelOut.getInternalKeyword("MW"), null);
      if(hAtom == null) {
        hAtom = 0d;
      }
      Double nAtom = getCoherentValue(fuelOut.getInternalKeyword("fuel_average_composition_N"), mcd, fuelOut.getInternalKeyword("MW"), null);
      if(nAtom == null) {
        nAtom = 0d;
      }
      Double oAtom = getCoherentValue(fuelOut.getInternalKeyword("fuel_average_composition_O"), mcd, fuelOut.getInternalKeyword("MW"), null);
      if(oAtom == null) {
        oAtom = 0d;
      }
      
      
      // All four global atomic weights must resolve; a null here fails on unboxing in the sum
      // below.
      Double mwC = getCoherentValue(mediator.getKeyword("global.c.mw"), mcd, fuelOut.getInternalKeyword("MW"), null);
      Double mwH = getCoherentValue(mediator.getKeyword("global.h.mw"), mcd, fuelOut.getInternalKeyword("MW"), null);
      Double mwN = getCoherentValue(mediator.getKeyword("global.natom.mw"), mcd, fuelOut.getInternalKeyword("MW"), null);
      Double mwO = getCoherentValue(mediator.getKeyword("global.o.mw"), mcd, fuelOut.getInternalKeyword("MW"), null);
      // For example, C=1, H=4 with weights 12.01 and 1.008 gives 16.042.
      double componentMolecularWeight = mwC * cAtom + mwH * hAtom + mwN * nAtom + mwO * oAtom;

      fuelOut.setPropertyValue(componentMolecularWeight, "MW", mcd);

      
      Double gasHCRatio = getCoherentValue(gasIn.getInternalKeyword("fuel_hc_ratio"), mcd, fuelOut.getInternalKeyword("fuel_hc_ratio"), null);
      if(gasHCRatio == null) {
        gasHCRatio = 0d;
      }
      Double liquidHCRatio = getCoherentValue(liquidFuelIn.getInternalKeyword("fuel_hc_ratio"), mcd, fuelOut.getInternalKeyword("fuel_hc_ratio"), null);
      if(liquidHCRatio == null) {
        liquidHCRatio = 0d;
      }
      
      // These calls record, for diagnostics, that `FuelOut`'s `fuel_hc_ratio` depends on each
      // inlet's MW and MF.
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("fuel_hc_ratio").getName(), gasIn.getInternalKeyword("MW").getName());
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("fuel_hc_ratio").getName(), gasIn.getInternalKeyword("MF").getName());
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("fuel_hc_ratio").getName(), liquidFuelIn.getInternalKeyword("MW").getName());
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("fuel_hc_ratio").getName(), liquidFuelIn.getInternalKeyword("MF").getName());


      // HC ratio is blended by the same mole fractions as the composition, not by mass.
      double hcRatio = gasHCRatio * gasMoleMultiplier + liquidHCRatio * liquidMoleMultiplier;
      fuelOut.setPropertyValue(hcRatio, "fuel_hc_ratio", mcd);

      //Calculate stoich ratio based on Inlet air
      double oxygenFactor = (cAtom - oAtom/2 + hAtom/4) != 0 ? 0.2096/(cAtom - oAtom/2 + hAtom/4) : 0d;
      // This step uses literal per-element weights rather than the global keywords above. For C=1,
      // H=4, the denominator is 2, giving a factor of 0.1048 and a result of 0.1048·16.042/28.965
      // ≈ 0.0580. A zero denominator gives 0.
      double air_molecular_weight = oxygenFactor * (12.01 * cAtom + 1.008 * hAtom + 16 * oAtom + 14.01 * nAtom) / 28.965;
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("stoichmetricRatio").getName(), fuelOut.getInternalKeyword("fuel_average_composition_C").getName());
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("stoichmetricRatio").getName(), fuelOut.getInternalKeyword("fuel_average_composition_O").getName());
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("stoichmetricRatio").getName(), fuelOut.getInternalKeyword("fuel_average_composition_H").getName());
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOut.getInternalKeyword("stoichmetricRatio").getName(), fuelOut.getInternalKeyword("fuel_average_composition_N").getName());

      // The value computed above is stored under `stoichmetricRatio`.
      fuelOut.setPropertyValue(air_molecular_weight, "stoichmetricRatio", mcd);

      // Flows are re-read in the lower heating value context, so they may be in different units
      // from the earlier reads.
      gasFlowIn = getCoherentValue(gasIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("lowerHeatingValue"), null);
      if(gasFlowIn == null) {
        gasFlowIn = 0d;
      }
      liquidFlowIn = getCoherentValue(liquidFuelIn.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("lowerHeatingValue"), null);
      if(liquidFlowIn == null) {
        liquidFlowIn = 0d;
      }
      // This reads back the outlet flow set earlier, so it normally equals the sum of the two
      // inlet flows.
      Double flowOut2 = getCoherentValue(fuelOut.getInternalKeyword("MF"), mcd, fuelOut.getInternalKeyword("lowerHeatingValue"), null);
      if(flowOut2 == null) {
        flowOut2 = 0d;
      }
      
      // Mass fractions of each inlet; both are 0 when outlet flow is zero.
      Double massFracGas = flowOut2 != 0 ? gasFlowIn / flowOut2 : 0d;
      Double massFracLiquid = flowOut2 != 0 ? liquidFlowIn / flowOut2 : 0d;
      
      Double gasLowerHeatingValue = getCoherentValue(gasIn.getInternalKeyword("lowerHeatingValue"), mcd, fuelOut.getInternalKeyword("lowerHeatingValue"), null);
      if(gasLowerHeatingValue == null) {
        gasLowerHeatingValue = 0d;
      }
      Double liquidLowerHeatingValue = getCoherentValue(liquidFuelIn.getInternalKeyword("lowerHeatingValue"), mcd, fuelOut.getInternalKeyword("lowerHeatingValue"), null);
      if(liquidLowerHeatingValue == null) {
        liquidLowerHeatingValue = 0d;
      }
      
      // Unlike the composition, heating value is mass-weighted, e.g. 0.4·50 + 0.6·43 = 45.8.
      double lowerHeatingValue = massFracGas * gasLowerHeatingValue + massFracLiquid * liquidLowerHeatingValue;

      fuelOut.setPropertyValue(lowerHeatingValue, "lowerHeatingValue", mcd);
    } else {
      // Single-fuel case: every composition attribute and the stoichiometric ratio are copied from
      // whichever port `handleFuel` returns.
      MachPort fuelSource = handleFuel("GasIn", "LiquidFuelIn", "FuelOut", mcd, notes);
      MachPort fuelOutPort = findPort("FuelOut");
      MachPortType pt = fuelSource.getPortType();

      // Attributes are copied using the source port's type, one per name in
      // `MachAverageComposition.attributeNames`.
      for(String attr: MachAverageComposition.attributeNames) {
        copyAttribute(attr, mcd, fuelOutPort, pt);
      }      
      
      handleHCRatio(mcd, fuelOutPort, fuelSource, notes);
      // The dependency is recorded for diagnostics before the stoichiometric ratio is copied from
      // the source port.
      mediator.getMachDiagnose().addCodeUsedKeyword(fuelOutPort.getInternalKeyword("stoichmetricRatio").getName(), fuelSource.getInternalKeyword("stoichmetricRatio").getName());      
      copyAttribute("stoichmetricRatio", mcd, fuelOutPort, fuelSource.getPortType());
      // The heating value is handled last, after the other copies into `FuelOut`.
      handleLowerHeatingValue(mcd, fuelSource, fuelOutPort, notes);
    }
    return false;
  }
  

  /**
   * An existing `FuelOut` value wins over the source port's value; the chosen value is then
   * mirrored into `parameterLowerHeatingValue` unless that parameter is measured.
   */
  private void handleLowerHeatingValue(MachCoordinateData mcd, MachPort fuelSource, MachPort fuelOut, List<String> notes) {
    Double lowerHeatingValue = fuelOut.getPortState("lowerHeatingValue", mcd, notes);
    if(lowerHeatingValue == null) {
      lowerHeatingValue = fuelSource.getPortState("lowerHeatingValue", mcd, notes);
    }
    // The value may be null here when neither port has one; it is still written.
    fuelOut.setPropertyValue(lowerHeatingValue, "lowerHeatingValue", mcd);
    
    Double parameterLowerHeatingValue = getParameterMeasuredValue("parameterLowerHeatingValue", mcd);
    
    // A measured parameter is left untouched; only an unmeasured one is overwritten.
    if(parameterLowerHeatingValue == null) {
      MachInternalKeyword mik = this.getInternalKeyword("parameterLowerHeatingValue");
      // A null heating value is stored as a calculation failure for the parameter keyword, not as
      // a number.
      mcd.setInternalKeywordValue(mik, lowerHeatingValue == null ? generateCalculationFailure(mik) : generateKeywordValue(mik, lowerHeatingValue.doubleValue()));
    }
  }
  

}
