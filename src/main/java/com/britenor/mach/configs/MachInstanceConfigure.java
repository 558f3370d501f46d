package com.britenor.mach.configs;

/**
 * Turns the external names of the configuration into keyword names for one component instance.
 */
public class MachInstanceConfigure {

   /** Stands in an external name for the name of the component it belongs to. */
   public static final String COMPONENT_PLACEHOLDER = "${component}";

   /**
    * @return the external name with the component placeholder replaced by the component name in
    *         upper case ("T_EXHAUST_${component}" of "Cyl1" gives "T_EXHAUST_CYL1")
    */
   public String convertExternalNameToKeyword(String component, String externalName) {
      return externalName.trim().replace(COMPONENT_PLACEHOLDER, component.toUpperCase());
   }
}
