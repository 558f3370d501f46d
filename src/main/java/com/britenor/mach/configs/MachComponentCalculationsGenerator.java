/*
 * Turns one configured component into a component calculation object. It follows the named module
 * through its base modules and builds the calculation from the first implementing class found on
 * that chain. It then walks the chain from the root base down, collecting keywords and creating a
 * port and a port type object for each configured port. Associated in-ports are wired by name once
 * all ports exist. External names configured for the component under any module of the chain are
 * then mapped to its keywords and registered as its calculations. Configuration gaps are logged
 * and skipped, and an unknown module yields null.
 */
package com.britenor.mach.configs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.calcs.MachAggregateComponentCalculations;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.calcs.MachPort;
import com.britenor.mach.calcs.MachPortType;
import com.britenor.mach.configs.module.Module;
import com.britenor.mach.configs.module_components.ModuleComponents;
import com.britenor.mach.configs.module_components.NameSet;
import com.britenor.mach.configs.port_type.PortType;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachInternalFactory;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * Builds the component calculation of one configured component: an object of its module's class
 * with the module's keywords and ports (base modules included) and the mappings of the
 * component's external names.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachComponentCalculationsGenerator {

   @I18NMessage("Module {0} of component {1} is not configured")
   public static final String UNKNOWN_MODULE = "MachComponentCalculationsGenerator.unknownModule";

   @I18NMessage("Port type {0} of port {1} of module {2} is not configured")
   public static final String UNKNOWN_PORT_TYPE = "MachComponentCalculationsGenerator.unknownPortType";

   /**
    * Logged as a warning when neither factory knows the converted name; that name set is skipped
    * and the component is still returned.
    */
   @I18NMessage("External name {0} of component {1} is neither channel nor parameter")
   public static final String UNKNOWN_EXTERNAL_NAME = "MachComponentCalculationsGenerator.unknownExternalName";

   @I18NMessage("Internal name {0} of component {1} is not a keyword of module {2}")
   public static final String UNKNOWN_INTERNAL_NAME = "MachComponentCalculationsGenerator.unknownInternalName";

   /**
    * Set by initialize, which must run before generateComponentCalculations, since both are used
    * there without checks.
    */
   protected MachMediator     mediator;
   protected MachConfigurator configurator;

   public void initialize(MachMediator mediator, MachConfigurator configurator) {
      this.mediator = mediator;
      this.configurator = configurator;
   }

   /**
    * @param componentName          the component (for an aggregate its name with "Aggregate")
    * @param moduleName             its module
    * @param uutModuleComponents    the external names of the components
    * @param externalCalculations   receives the keywords the component calculates (all mapped
    *                               names except "CN")
    * @param aggregate              true for an aggregate: its names are those of the aggregate
    *                               name
    * @return the component calculation, or null when the module is not configured
    */
   public MachComponentCalculations generateComponentCalculations(String componentName, String moduleName,
                                                                  List<ModuleComponents> uutModuleComponents,
                                                                  MachExternalCalculations externalCalculations,
                                                                  boolean aggregate) {
      // The chain lists the named module first, then its base, that base's base and so on; the
      // named module is looked up in any space, each base in the space it names, and the walk
      // stops at the first name findModule does not resolve.
      List<Module> chain = new ArrayList<Module>();
      Module module = configurator.findModule(null, moduleName);
      while (module != null) {
         chain.add(module);
         module = configurator.findModule(module.getBaseModuleSpace(), module.getBaseModuleName());
      }
      // Empty only when the named module itself is not configured; a missing base just shortens
      // the chain.
      if (chain.isEmpty()) {
         mediator.logMsg(Level.SEVERE, UNKNOWN_MODULE, moduleName, componentName);
         return null;
      }
      // Takes the implementing class of the most derived module that names one: for a chain [A
      // (none), B (X), C (Y)] the class is X, and a later base never overrides an earlier choice.
      String className = null;
      for (Module m : chain) {
         if (className == null) {
            className = m.getImplementingClassName();
         }
      }
      // With no class named anywhere on the chain, the generic calculation class is used.
      MachComponentCalculations mcc = (MachComponentCalculations) MachLib.constructObject(
            className == null ? "com.britenor.mach.calcs.MachGenericComponentCalculations" : className);
      mcc.initialize(mediator);
      mcc.setRevision(0);
      // The module recorded is the one requested, not the base that supplied the class.
      mcc.setModule(moduleName);
      mcc.setComponentName(componentName);

      // component keywords and ports, the base module's first
      MachInternalFactory factory = mediator.getInternalKeywordFactory();
      // A set, so a keyword equal to one already collected, from a base module or another port, is
      // kept once.
      Set<MachInternalKeyword> keywords = new HashSet<MachInternalKeyword>();
      List<MachPort> ports = new ArrayList<MachPort>();
      // Associations are recorded as names and resolved only after every port of every module in
      // the chain exists, since an out-port may name an in-port declared later or in another
      // module.
      Map<MachPort, String> associated = new HashMap<MachPort, String>();
      // Walks from the root base to the named module, so base keywords and ports come first and
      // the ports list keeps that order.
      for (int i = chain.size() - 1; i >= 0; i--) {
         Module m = chain.get(i);
         for (Module.Keyword k : m.getKeywords()) {
            keywords.add(factory.getKeyword(componentName, null, k.getName(), k.getDescription(),
                                            mediator.getUnitsFactory().getQuantityTypeForInternal(k.getQuantityType()),
                                            MachInternalKeyword.InternalKeywordAccess.PUBLIC));
         }
         for (Module.Port p : m.getPorts()) {
            PortType portType = configurator.findPortType(p.getPortTypeName());
            // An unconfigured port type drops just that port; the component is still built without
            // it, so a link naming it later finds no port.
            if (portType == null) {
               mediator.logMsg(Level.SEVERE, UNKNOWN_PORT_TYPE, p.getPortTypeName(), p.getName(), m.getName());
               continue;
            }
            // Each port gets its own port type object, populated with the component and port
            // names.
            MachPortType mpt = (MachPortType) MachLib.constructObject(portType.getImplementingClassName());
            mpt.initialize(mediator);
            mpt.populate(portType, componentName, p.getName());
            MachPort port = new MachPort();
            port.initialize(mediator);
            port.populate(p.getName(), p.getDirection(), mpt, mcc, p.getInheritancePolicies());
            ports.add(port);
            // The state and property keywords of every port become keywords of the component.
            keywords.addAll(mpt.getStateInternalKeywords());
            keywords.addAll(mpt.getPropertyInternalKeywords());
            if (p.getAssociatedInPort() != null) {
               associated.put(port, p.getAssociatedInPort());
            }
         }
      }
      mcc.updateInternalKeywords(keywords);
      mcc.setPorts(ports);
      // Matches by port name without stopping, so with two ports of one name the later one in the
      // list wins; a name matching no port leaves the association unset.
      for (Map.Entry<MachPort, String> entry : associated.entrySet()) {
         for (MachPort port : ports) {
            if (port.getName().equals(entry.getValue())) {
               entry.getKey().setAssociatedInPort(port);
            }
         }
      }

      // external names of the component
      String namesOf = aggregate ? componentName.substring(0, componentName.length()
                                                           - MachAggregateComponentCalculations.AGGREGATE_APPENDED_NAME_LENGTH)
                                 : componentName;
      // External names are looked up under the component name, or, for an aggregate, under its
      // name shortened by AGGREGATE_APPENDED_NAME_LENGTH characters; the mappings and the
      // calculated list are filled from the matching module components.
      Map<MachInternalKeyword, MachKeyword> mappings = new HashMap<MachInternalKeyword, MachKeyword>();
      List<MachKeyword> calculated = new ArrayList<MachKeyword>();
      for (ModuleComponents mc : uutModuleComponents) {
         // Only entries for this component under a module of the chain count, so names configured
         // for a base module apply to a derived component too; module spaces are not compared.
         if (!mc.getComponentName().equals(namesOf) || !inChain(chain, mc.getModuleName())) {
            continue;
         }
         for (NameSet ns : mc.getChannels()) {
            String name = configurator.getInstanceConfigure().convertExternalNameToKeyword(componentName, ns.getExternalName());
            // Name type "P", after trimming, selects the parameter factory; any other type, "CN"
            // included, selects the channel factory.
            MachKeyword mk = ns.getNameType().trim().equals("P") ? mediator.getParameterFactory().getKeyword(name)
                                                                 : mediator.getChannelFactory().getKeyword(name);
            if (mk == null) {
               mediator.logMsg(Level.WARNING, UNKNOWN_EXTERNAL_NAME, name, componentName);
               continue;
            }
            // The internal name is converted to its instance form before it is looked up among the
            // component's keywords collected above.
            MachInternalKeyword mik = mcc.getInternalKeyword(mediator.convertInternalToInstance(ns.getInternalName()));
            if (mik == null) {
               mediator.logMsg(Level.WARNING, UNKNOWN_INTERNAL_NAME, ns.getInternalName(), componentName, moduleName);
               continue;
            }
            // Keyed by internal keyword: a second name set for the same internal name replaces the
            // earlier mapping, though both external keywords stay in the calculated list.
            mappings.put(mik, mk);
            // Only the exact type "CN" is left out of the calculations; it is still mapped.
            if (!ns.getNameType().equals("CN")) {
               calculated.add(mk);
            }
         }
      }
      mcc.setInternalMappings(mappings);
      // Starts empty; MachConfigurator.readExpressions later adds the UUT's keyword expressions to
      // this map.
      mcc.setExpressions(new HashMap<MachKeyword, MachAnalysisExpression>());
      // Registration comes after the mappings are set, so each keyword is recorded against a
      // calculation whose mappings are already in place.
      for (MachKeyword mk : calculated) {
         externalCalculations.addCalculation(mk, mcc);
      }
      return mcc;
   }

   /**
    * Compares module names only, ignoring the module space.
    */
   private static boolean inChain(List<Module> chain, String moduleName) {
      for (Module m : chain) {
         if (m.getName().equals(moduleName)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Components made on demand for a keyword that no configured component calculates; none here.
    */
   public List<MachComponentCalculations> generateComponentCalculations(MachMediator mediator, MachKeyword keyword,
                                                                        Map<MachKeyword, List<MachComponentCalculations>> externalCalculations) {
      // Always a new empty list, whatever the keyword and the existing calculations.
      return new ArrayList<MachComponentCalculations>();
   }
}
