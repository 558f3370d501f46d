/*
 * Holds one configured port type: its space, name, category, description and implementing class
 * name, all fixed at construction, plus lists of its states and properties.
 */
package com.britenor.mach.configs.port_type;

import java.util.ArrayList;
import java.util.List;

/**
 * A configured port type: its states and properties and the class (a MachPortType) that
 * calculates them.
 */
public class PortType {

   private final String         space;
   private final String         name;
   private final String         category;
   private final String         description;
   private final String         implementingClassName;
   /**
    * Both lists start empty and have no setters; getState and getProperty return the lists
    * themselves, so callers fill them by appending.
    */
   private final List<State>    state    = new ArrayList<State>();
   private final List<Property> property = new ArrayList<Property>();

   public PortType(String space, String name, String category, String description, String implementingClassName) {
      this.space = space;
      this.name = name;
      this.category = category;
      this.description = description;
      this.implementingClassName = implementingClassName;
   }

   public String getSpace() {
      return space;
   }

   public String getName() {
      return name;
   }

   public String getCategory() {
      return category;
   }

   public String getDescription() {
      return description;
   }

   /**
    * Only the class name is kept here; nothing in this class loads or checks it.
    */
   public String getImplementingClassName() {
      return implementingClassName;
   }

   public List<State> getState() {
      return state;
   }

   public List<Property> getProperty() {
      return property;
   }
}
