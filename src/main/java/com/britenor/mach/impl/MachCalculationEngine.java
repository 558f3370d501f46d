package com.britenor.mach.impl;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.calcs.scripting.MachScriptInput;
import com.britenor.mach.calcs.scripting.MachScriptSandbox;
import com.britenor.mach.configs.MachConfigurator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Calculates the keywords of the configured component calculations at a coordinate. A calculated
 * external keyword is the value of the internal keyword its component maps to it. An internal
 * keyword takes, in turn, a value already found at the coordinate, the stored value of the
 * external keyword mapped to it, or its component's calculation, after the component's ports are
 * initialized once per coordinate; the generic calculation of a
 * component keyword is its expression, else its keyword script; that of a port keyword is the
 * value of the port once initialized, else one inherited from the linked ports.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachCalculationEngine {

   @I18NMessage("No calculation is configured for {0}")
   public static final String NO_CALCULATION = "MachCalculationEngine.noCalculation";

   @I18NMessage("No value was found for port keyword {0}")
   public static final String NO_PORT_VALUE = "MachCalculationEngine.noPortValue";

   private final MachMediator                                            mediator;
   /** Internal keywords being calculated, per coordinate data, so that a cycle ends. */
   private final Map<MachCoordinateData, Set<MachInternalKeyword>> inProgress = new IdentityHashMap<MachCoordinateData, Set<MachInternalKeyword>>();

   public MachCalculationEngine(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * @return the calculated value of an external keyword, or null when no component calculates it
    */
   public MachKeywordValue calculate(MachKeyword keyword, MachCoordinateData mcd) {
      MachConfigurator configurator = mediator.getConfigurator();
      MachComponentCalculations mcc = configurator.getExternalCalculations() == null ? null
            : configurator.getExternalCalculations().findCalculation(keyword);
      if (mcc == null && configurator.getGenerator() != null) {
         for (MachComponentCalculations generated : configurator.getGenerator().generateComponentCalculations(mediator, keyword, null)) {
            configurator.addComponentCalculations(generated);
         }
         mcc = configurator.getExternalCalculations().findCalculation(keyword);
      }
      if (mcc == null) {
         return null;
      }
      MachInternalKeyword mik = mcc.getExternalMappings().get(keyword);
      if (mik == null) {
         return null;
      }
      mediator.getMachDiagnose().addCodeUsedKeyword(keyword.getName(), mik.getName());
      MachKeywordValue internal = getValue(mik, mcd);
      MachKeywordValue mkv = MachLib.createKeywordValue(keyword, internal == null ? null : internal.getValue());
      mcd.setKeywordValue(keyword, mkv);
      return mkv;
   }

   /**
    * @return the value of an internal keyword at the coordinate; null for a keyword of no
    *         configured component or while it is being calculated
    */
   public MachKeywordValue getValue(MachInternalKeyword mik, MachCoordinateData mcd) {
      if (mcd.getInternalValues().containsKey(mik)) {
         return mcd.getInternalKeywordValue(mik);
      }
      MachComponentCalculations mcc = mediator.getConfigurator().findMCC(mik.getComponentName());
      if (mcc == null) {
         return null;
      }
      MachKeyword mapped = mcc.getInternalMappings() == null ? null : mcc.getInternalMappings().get(mik);
      if (mapped != null) {
         MachKeywordValue stored = mcd instanceof MachGenericCoordinateData ? ((MachGenericCoordinateData) mcd).getStoredValue(mapped) : null;
         if (stored != null && stored.getValue() != null) {
            MachKeywordValue mkv = MachLib.createKeywordValue(mik, stored.getValue());
            mcd.setInternalKeywordValue(mik, mkv);
            mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), mapped.getName());
            mediator.getMachDiagnose().addKeyword(stored);
            return mkv;
         }
      }
      Set<MachInternalKeyword> running = running(mcd);
      if (!running.add(mik)) {
         return null;
      }
      try {
         // the component's ports are initialized once per coordinate data before its keywords
         if (!mcc.isAggregator() && mcc.getDummyPortName() != null && !mcd.isPortInitialized(mcc.getDummyPortName())) {
            mcd.setPortInitialized(mcc.getDummyPortName());
            List<String> notes = new ArrayList<String>();
            mcc.initializePorts(mcd, notes);
            mediator.getMachDiagnose().addNotes(mik.getName(), notes);
         }
         MachKeywordValue mkv = null;
         if (mik.getPortName() != null) {
            // the port's value once it is initialized, else the component's calculation
            MachPort port = findPort(mcc, mik.getPortName());
            List<String> notes = new ArrayList<String>();
            MachValue value = port == null ? null : port.getValue(mik, mcd, notes);
            mediator.getMachDiagnose().addNotes(mik.getName(), notes);
            if (value != null && (value.getDoubleValue() != null || value.getStringValue() != null)) {
               mkv = MachLib.createKeywordValue(mik, value);
            }
         }
         if (mkv == null) {
            mkv = mcc.calculate(mik, mcd);
         }
         if (mik.getPortName() == null) {
            mcd.setInternalKeywordValue(mik, mkv);
            if (mapped != null && mkv != null) {
               mcd.setKeywordValue(mapped, MachLib.createKeywordValue(mapped, mkv.getValue()));
            }
         }
         mediator.getMachDiagnose().addKeyword(mkv);
         return mkv;
      } finally {
         synchronized (inProgress) {
            running.remove(mik);
            if (running.isEmpty()) {
               inProgress.remove(mcd);
            }
         }
      }
   }

   private static MachPort findPort(MachComponentCalculations mcc, String name) {
      if (mcc.getPorts() != null) {
         for (MachPort mp : mcc.getPorts()) {
            if (mp.getName().equals(name)) {
               return mp;
            }
         }
      }
      return null;
   }

   private Set<MachInternalKeyword> running(MachCoordinateData mcd) {
      synchronized (inProgress) {
         Set<MachInternalKeyword> running = inProgress.get(mcd);
         if (running == null) {
            running = new HashSet<MachInternalKeyword>();
            inProgress.put(mcd, running);
         }
         return running;
      }
   }

   /**
    * The generic calculation of an internal keyword of a component: for a port keyword the value
    * of the port, else the keyword's expression, else its keyword script; without a value a
    * calculation failure, with notes why.
    */
   public MachKeywordValue calculate(MachInternalKeyword mik, MachCoordinateData mcd) {
      MachComponentCalculations mcc = mediator.getConfigurator().findMCC(mik.getComponentName());
      List<String> notes = new ArrayList<String>();
      MachKeywordValue mkv = null;
      if (mik.getPortName() != null) {
         MachPort port = findPort(mcc, mik.getPortName());
         MachValue value = port == null ? null : port.getValue(mik, mcd, notes);
         if (value != null) {
            mkv = MachLib.createKeywordValue(mik, value);
         } else {
            notes.add(MachLib.getMsg(NO_PORT_VALUE, mik.getName()));
         }
      } else {
         mkv = mcc.tryExpressions(mik, mcd);
         if (mkv == null) {
            MachConfigurator.KeywordScript script = mediator.getConfigurator().findScript(mik.getName());
            if (script != null) {
               MachScriptSandbox sandbox = new MachScriptSandbox(mik, mcd, mediator, script.getScript(), script.getScript().getEngine(),
                                                                 new MachScriptInput(script.getExpression(), mediator, mik.getName()));
               sandbox.run();
               mkv = sandbox.getMkv();
            } else {
               notes.add(MachLib.getMsg(NO_CALCULATION, mik.getName()));
            }
         }
      }
      mediator.getMachDiagnose().addNotes(mik.getName(), notes);
      if (mkv == null) {
         mkv = MachLib.createKeywordValue(mik, new MachValue.Builder().setDoubleValue(null).setValueSource(MachValueSources.CALCULATED)
               .setUnit(mik.getQuantityType() != null ? mik.getQuantityType().getCoherentUnit() : null).build());
      }
      return mkv;
   }
}
