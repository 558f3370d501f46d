package com.britenor.mach.api;

import com.britenor.mach.impl.MachAnalysisExpression;

/**
 * One requested item as entered: a keyword ("P_BARO"), a keyword with the unit wanted
 * ("P_BARO[KPA]"), a number, which is an expression of constant value, or an expression among
 * keywords with the unit of its result ("TORQUE*SPEED/9549[KW]").
 */
public class MachRetrievalItem {

   private final String      userEntry;
   private final MachKeyword keyword;
   private final MachUnit    unit;
   private final String      expression;
   private final Double      constant;
   private MachAnalysisExpression analysisExpression;

   private MachRetrievalItem(String userEntry, MachKeyword keyword, MachUnit unit, String expression, Double constant) {
      this.userEntry = userEntry;
      this.keyword = keyword;
      this.unit = unit;
      this.expression = expression;
      this.constant = constant;
   }

   public static MachRetrievalItem keyword(String userEntry, MachKeyword keyword, MachUnit unit) {
      return new MachRetrievalItem(userEntry, keyword, unit, null, null);
   }

   public static MachRetrievalItem constant(String userEntry, double value) {
      return new MachRetrievalItem(userEntry, null, null, userEntry.trim(), value);
   }

   /**
    * @param expression the parsed expression; its unit is the unit of the result
    */
   public static MachRetrievalItem expression(String userEntry, MachAnalysisExpression expression) {
      MachRetrievalItem item = new MachRetrievalItem(userEntry, null, expression.getUnits(),
                                                     expression.getExpressionString().trim(), null);
      item.analysisExpression = expression;
      return item;
   }

   /**
    * Splits "NAME[UNIT]" into {NAME, UNIT}; without brackets the unit is null.
    */
   public static String[] splitUnit(String entry) {
      String text = entry.trim();
      int open = text.indexOf('[');
      if (open > 0 && text.endsWith("]")) {
         return new String[] { text.substring(0, open).trim(), text.substring(open + 1, text.length() - 1).trim() };
      }
      return new String[] { text, null };
   }

   public String getUserEntry() {
      return userEntry;
   }

   public MachKeyword getKeyword() {
      return keyword;
   }

   /**
    * @return the unit asked for, or null for the keyword's default unit
    */
   public MachUnit getUnit() {
      return unit;
   }

   /**
    * @return the expression text, or null for a keyword item
    */
   public String getExpression() {
      return expression;
   }

   public Double getConstant() {
      return constant;
   }

   /**
    * @return the expression of an expression item, else null
    */
   public MachAnalysisExpression getAnalysisExpression() {
      return analysisExpression;
   }

   /**
    * @return the script of a scripted item; none here
    */
   public Object getScript() {
      return null;
   }

   /**
    * @return the column heading: the expression, else the keyword name
    */
   public String getLabel() {
      return expression != null ? expression : keyword.getName();
   }

   @Override
   public String toString() {
      return userEntry;
   }
}
