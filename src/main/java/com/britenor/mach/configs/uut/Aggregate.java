package com.britenor.mach.configs.uut;

/**
 * An aggregate of a unit under test: its name and its expression, "average(c1, c2, ...)".
 */
public class Aggregate {

   private final String name;
   private final String expression;

   public Aggregate(String name, String expression) {
      this.name = name;
      this.expression = expression;
   }

   public String getName() {
      return name;
   }

   public String getExpression() {
      return expression;
   }
}
