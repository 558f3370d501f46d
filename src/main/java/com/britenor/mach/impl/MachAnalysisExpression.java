package com.britenor.mach.impl;

import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.calcs.MachComponentCalculations;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachRuntimeException;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * An arithmetic expression among keywords, evaluated at a coordinate.
 * <p>
 * The expression has numbers, keywords, the operators + - * / and ** (power, also ^), parentheses
 * and the functions SIN, COS, TAN, ATAN, ATAN2, LOG, LOG10, EXP, SQRT, ABS, AINT, AMOD, AMIN, AMAX
 * and MISSINGVALUE, and the logical functions EQUALS, GTE, GT, LT, LTE, AND, OR, XOR, NOT, TRUE() and
 * FALSE(), giving 1 for true and 0 for false, an argument being true when not 0 (names in any case).
 * A keyword may be followed by the unit its value is to be read in, as KEYWORD[UNIT] or KEYWORD(UNIT); without a unit its value is read in the keyword's
 * default unit (so TORQUE*SPEED/9549 is a power in kW with torque in N*M and speed in RPM).
 * In a keyword name \ stands for / and ~ for -. The result of the expression is a number in the
 * unit of the expression (see {@link #setExpression}); {@link #evaluate} gives it in coherent units.
 * A keyword is a channel, else a parameter, else an internal keyword of the component by its short
 * name.
 */
@I18NResourceBundle(baseName = "MachBundle")
public class MachAnalysisExpression {

   @I18NMessage("Syntax error in expression {0} at position {1}: {2}")
   public static final String SYNTAX_ERROR = "MachAnalysisExpression.syntaxError";

   @I18NMessage("Unknown keyword {0} in expression {1}")
   public static final String UNKNOWN_KEYWORD = "MachAnalysisExpression.unknownKeyword";

   @I18NMessage("Unknown unit {0} in expression {1}")
   public static final String UNKNOWN_UNIT = "MachAnalysisExpression.unknownUnit";

   @I18NMessage("Unit {0} does not fit keyword {1} in expression {2}")
   public static final String INCOMPATIBLE_UNIT = "MachAnalysisExpression.incompatibleUnit";

   @I18NMessage("Function {0} takes {1} argument(s) in expression {2}")
   public static final String ARGUMENT_COUNT = "MachAnalysisExpression.argumentCount";

   /** The functions and their numbers of arguments; -1 for two or more. */
   private static final String[] FUNCTIONS = { "SIN", "COS", "TAN", "ATAN", "LOG", "LOG10", "EXP", "SQRT", "ABS", "AINT",
                                               "ATAN2", "AMOD", "AMIN", "AMAX", "MISSINGVALUE", "EQUALS", "GTE", "GT", "LT",
                                               "LTE", "AND", "OR", "XOR", "NOT", "TRUE", "FALSE" };
   private static final int[]    ARGUMENTS = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, -1, -1, -2, 2, 2, 2, 2, 2, -1, -1, -1, 1,
                                               0, 0 };

   /**
    * A keyword the expression reads, with the unit its value is read in (null for its default unit).
    */
   public static class KeywordUnit {
      private final MachKeyword keyword;
      private final MachUnit    unit;

      KeywordUnit(MachKeyword keyword, MachUnit unit) {
         this.keyword = keyword;
         this.unit = unit;
      }

      public MachKeyword getKeyword() {
         return keyword;
      }

      public MachUnit getUnit() {
         return unit;
      }
   }

   /** A node of the parsed expression. */
   private interface Node {
      /** @return the value, or null when a keyword has no number */
      Double value(MachAnalysisExpression context, MachCoordinateData mcd);
   }

   private String                           expression;
   private MachUnit                         units;
   private String                           keyword;
   private MachMediator                     mediator;
   private MachComponentCalculations        mcc;
   private Node                             root;
   private final List<KeywordUnit>          keywordUnits = new ArrayList<KeywordUnit>();
   private MachValueSources.MachValueSource valueSource;
   private boolean                          inScript;

   // parse state
   private String text;
   private int    pos;

   public MachAnalysisExpression() {
   }

   /**
    * Parses an expression.
    *
    * @param expression the expression text
    * @param units      the unit of the expression's result; null for coherent units
    * @param keyword    the name of the keyword the expression gives
    * @param mediator   finds keywords and units
    * @param mcc        the component whose internal keywords the expression may name; may be null
    * @throws MachRuntimeException when the text is not an expression or names an unknown keyword
    *                              or unit
    */
   public void setExpression(String expression, MachUnit units, String keyword, MachMediator mediator,
                             MachComponentCalculations mcc) {
      this.expression = expression;
      this.units = units;
      this.keyword = keyword;
      this.mediator = mediator;
      this.mcc = mcc;
      this.keywordUnits.clear();
      this.text = expression;
      this.pos = 0;
      Node node = parseSum();
      skipBlanks();
      if (pos < text.length()) {
         throw syntaxError("unexpected '" + text.charAt(pos) + "'");
      }
      this.root = node;
   }

   /**
    * Evaluates the expression with the values at a coordinate.
    *
    * @return the result in coherent units, or null when a keyword it reads has no number there
    *         (outside MISSINGVALUE)
    */
   public Double evaluate(MachCoordinateData mcd, MachMediator mediator) {
      valueSource = MachValueSources.CALCULATED;
      Double result = root.value(this, mcd);
      if (result == null) {
         return null;
      }
      return units == null ? result : units.toCoherent(result);
   }

   public String getExpressionString() {
      return expression;
   }

   public MachUnit getUnits() {
      return units;
   }

   public String getKeyword() {
      return keyword;
   }

   /**
    * @return the keywords the expression reads, each with the unit it is read in, in the order of
    *         the text
    */
   public KeywordUnit[] getKeywordUnits() {
      return keywordUnits.toArray(new KeywordUnit[keywordUnits.size()]);
   }

   /**
    * @return the source of the last result: calculated, merged with the sources of the values read
    */
   public MachValueSources.MachValueSource getValueSource() {
      return valueSource;
   }

   /**
    * Marks an expression that is an input of a calculation script: the values it reads are then
    * recorded for the diagnosis.
    */
   public void setInScript(boolean inScript) {
      this.inScript = inScript;
   }

   @Override
   public String toString() {
      return expression;
   }

   // ---- evaluation of a keyword ----

   private Double read(KeywordUnit ku, MachCoordinateData mcd) {
      MachKeywordValue mkv = mcd.getValue(ku.keyword);
      MachValue value = mkv == null ? null : mkv.getValue();
      if (inScript) {
         mediator.getMachDiagnose().addKeyword(mkv);
      }
      if (keyword != null) {
         mediator.getMachDiagnose().addCodeUsedKeyword(keyword, ku.keyword.getName());
      }
      if (value == null || value.getDoubleValue() == null) {
         return null;
      }
      valueSource = MachValueSources.updateValueSource(valueSource, value.getValueSource());
      MachUnit unit = ku.unit != null ? ku.unit : ku.keyword.getDefaultUnit();
      if (unit == null || value.getUnit() == null) {
         return value.getDoubleValue();
      }
      return MachLib.convert(unit, value.getUnit(), value.getDoubleValue());
   }

   // ---- parsing ----

   private MachRuntimeException syntaxError(String reason) {
      return new MachRuntimeException(MachLib.getMsg(SYNTAX_ERROR, expression, pos + 1, reason));
   }

   private void skipBlanks() {
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
         pos++;
      }
   }

   private boolean accept(String token) {
      skipBlanks();
      if (text.startsWith(token, pos)) {
         pos += token.length();
         return true;
      }
      return false;
   }

   private void expect(char c) {
      if (!accept(String.valueOf(c))) {
         throw syntaxError("'" + c + "' expected");
      }
   }

   private Node parseSum() {
      Node left = parseProduct();
      while (true) {
         if (accept("+")) {
            left = binary('+', left, parseProduct());
         } else if (accept("-")) {
            left = binary('-', left, parseProduct());
         } else {
            return left;
         }
      }
   }

   private Node parseProduct() {
      Node left = parseUnary();
      while (true) {
         skipBlanks();
         if (text.startsWith("**", pos)) {
            return left;
         }
         if (accept("*")) {
            left = binary('*', left, parseUnary());
         } else if (accept("/")) {
            left = binary('/', left, parseUnary());
         } else {
            return left;
         }
      }
   }

   private Node parseUnary() {
      if (accept("-")) {
         final Node operand = parseUnary();
         return new Node() {
            public Double value(MachAnalysisExpression c, MachCoordinateData mcd) {
               Double v = operand.value(c, mcd);
               return v == null ? null : -v;
            }
         };
      }
      if (accept("+")) {
         return parseUnary();
      }
      return parsePower();
   }

   private Node parsePower() {
      Node base = parsePrimary();
      if (accept("**") || accept("^")) {
         return binary('^', base, parseUnary());
      }
      return base;
   }

   private Node parsePrimary() {
      skipBlanks();
      if (pos >= text.length()) {
         throw syntaxError("operand expected");
      }
      char c = text.charAt(pos);
      if (Character.isDigit(c) || c == '.') {
         return parseNumber();
      }
      if (c == '(') {
         pos++;
         Node node = parseSum();
         expect(')');
         return node;
      }
      if (isNameStart(c)) {
         int start = pos;
         while (pos < text.length() && isNamePart(text.charAt(pos))) {
            pos++;
         }
         String name = text.substring(start, pos);
         int function = functionIndex(name);
         skipBlanks();
         if (function >= 0 && pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            return parseFunction(function, name);
         }
         return parseKeyword(name);
      }
      throw syntaxError("unexpected '" + c + "'");
   }

   private Node parseNumber() {
      int start = pos;
      while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
         pos++;
      }
      if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
         int mark = pos++;
         if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            pos++;
         }
         if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
               pos++;
            }
         } else {
            pos = mark;
         }
      }
      final double number;
      try {
         number = Double.parseDouble(text.substring(start, pos));
      } catch (NumberFormatException e) {
         pos = start;
         throw syntaxError("bad number");
      }
      return new Node() {
         public Double value(MachAnalysisExpression c, MachCoordinateData mcd) {
            return number;
         }
      };
   }

   private Node parseKeyword(String name) {
      String unitName = null;
      skipBlanks();
      if (pos < text.length() && (text.charAt(pos) == '[' || text.charAt(pos) == '(')) {
         char close = text.charAt(pos) == '[' ? ']' : ')';
         int end = text.indexOf(close, pos);
         if (end < 0) {
            throw syntaxError("'" + close + "' expected");
         }
         unitName = text.substring(pos + 1, end).trim();
         pos = end + 1;
      }
      String keywordName = name.replace('\\', '/').replace('~', '-');
      MachKeyword mk = findKeyword(keywordName);
      if (mk == null) {
         throw new MachRuntimeException(MachLib.getMsg(UNKNOWN_KEYWORD, keywordName, expression));
      }
      MachUnit unit = null;
      if (unitName != null) {
         unit = mediator.getUnitsFactory().getUnit(unitName);
         if (unit == null) {
            unit = mediator.getUnitsFactory().getUnit(unitName.toUpperCase());
         }
         if (unit == null) {
            throw new MachRuntimeException(MachLib.getMsg(UNKNOWN_UNIT, unitName, expression));
         }
         if (!mk.isCompatible(unit)) {
            throw new MachRuntimeException(MachLib.getMsg(INCOMPATIBLE_UNIT, unit.getName(), mk.getName(), expression));
         }
      }
      final KeywordUnit ku = new KeywordUnit(mk, unit);
      keywordUnits.add(ku);
      return new Node() {
         public Double value(MachAnalysisExpression c, MachCoordinateData mcd) {
            return c.read(ku, mcd);
         }
      };
   }

   private MachKeyword findKeyword(String name) {
      MachKeyword mk = mediator.getChannelFactory().getKeyword(name);
      if (mk == null) {
         mk = mediator.getParameterFactory().getKeyword(name);
      }
      if (mk == null && mcc != null) {
         mk = mcc.getInternalKeyword(name);
      }
      return mk;
   }

   private Node parseFunction(final int function, String name) {
      final List<Node> args = new ArrayList<Node>();
      if (!accept(")")) {
         do {
            args.add(parseSum());
         } while (accept(","));
         expect(')');
      }
      int wanted = ARGUMENTS[function];
      if ((wanted >= 0 && args.size() != wanted) || (wanted == -1 && args.size() < 2)
            || (wanted == -2 && (args.size() < 1 || args.size() > 2))) {
         String count = wanted >= 0 ? String.valueOf(wanted) : wanted == -1 ? "2+" : "1-2";
         throw new MachRuntimeException(MachLib.getMsg(ARGUMENT_COUNT, name, count, expression));
      }
      return new Node() {
         public Double value(MachAnalysisExpression c, MachCoordinateData mcd) {
            return apply(FUNCTIONS[function], args, c, mcd);
         }
      };
   }

   private static Double apply(String function, List<Node> args, MachAnalysisExpression c, MachCoordinateData mcd) {
      if (function.equals("MISSINGVALUE")) {
         // The value of the first argument, else the second (NaN when there is none).
         Double v = args.get(0).value(c, mcd);
         if (v != null) {
            return v;
         }
         return args.size() > 1 ? args.get(1).value(c, mcd) : Double.NaN;
      }
      double[] a = new double[args.size()];
      for (int i = 0; i < a.length; i++) {
         Double v = args.get(i).value(c, mcd);
         if (v == null) {
            return null;
         }
         a[i] = v;
      }
      switch (function) {
      case "SIN":   return Math.sin(a[0]);
      case "COS":   return Math.cos(a[0]);
      case "TAN":   return Math.tan(a[0]);
      case "ATAN":  return Math.atan(a[0]);
      case "LOG":   return Math.log(a[0]);
      case "LOG10": return Math.log10(a[0]);
      case "EXP":   return Math.exp(a[0]);
      case "SQRT":  return Math.sqrt(a[0]);
      case "ABS":   return Math.abs(a[0]);
      case "AINT":  return a[0] < 0 ? Math.ceil(a[0]) : Math.floor(a[0]);
      case "ATAN2": return Math.atan2(a[0], a[1]);
      case "AMOD":  return a[0] % a[1];
      case "EQUALS": return a[0] == a[1] ? 1.0 : 0.0;
      case "GTE":   return a[0] >= a[1] ? 1.0 : 0.0;
      case "GT":    return a[0] > a[1] ? 1.0 : 0.0;
      case "LT":    return a[0] < a[1] ? 1.0 : 0.0;
      case "LTE":   return a[0] <= a[1] ? 1.0 : 0.0;
      case "NOT":   return a[0] == 0 ? 1.0 : 0.0;
      case "TRUE":  return 1.0;
      case "FALSE": return 0.0;
      case "AND":
      case "OR":
      case "XOR": {
         int trues = 0;
         for (double v : a) {
            trues += v != 0 ? 1 : 0;
         }
         boolean b = function.equals("AND") ? trues == a.length : function.equals("OR") ? trues > 0 : trues % 2 == 1;
         return b ? 1.0 : 0.0;
      }
      case "AMIN": {
         double m = a[0];
         for (double v : a) {
            m = Math.min(m, v);
         }
         return m;
      }
      default: {
         double m = a[0];
         for (double v : a) {
            m = Math.max(m, v);
         }
         return m;
      }
      }
   }

   private static Node binary(final char operator, final Node left, final Node right) {
      return new Node() {
         public Double value(MachAnalysisExpression c, MachCoordinateData mcd) {
            Double l = left.value(c, mcd);
            Double r = right.value(c, mcd);
            if (l == null || r == null) {
               return null;
            }
            switch (operator) {
            case '+': return l + r;
            case '-': return l - r;
            case '*': return l * r;
            case '/': return l / r;
            default:  return Math.pow(l, r);
            }
         }
      };
   }

   private static int functionIndex(String name) {
      for (int i = 0; i < FUNCTIONS.length; i++) {
         if (FUNCTIONS[i].equalsIgnoreCase(name)) {
            return i;
         }
      }
      return -1;
   }

   private static boolean isNameStart(char c) {
      return Character.isLetter(c) || "_:$@\\~".indexOf(c) >= 0;
   }

   private static boolean isNamePart(char c) {
      return isNameStart(c) || Character.isDigit(c) || c == '.';
   }
}
