/*
 * Parses an infix arithmetic expression string (numbers, names, + - * / **, parentheses and a
 * fixed list of named functions) by recursive descent and flattens it into arrays an evaluator can
 * index. parse() resets the scanner state. expression(), term(), value()/power(), factor() and
 * absFactor() then call each other by precedence, each pulling tokens through getscan() into the
 * shared token/tvalue fields. Every operation, sign or function call appends its operands and then
 * its operator to the parallel operation/optype vectors, and tempstore() numbers each result as a
 * NODE. store() turns those vectors into the values, variables, ipoint and directives arrays read
 * by the getters, and errors surface as GUILib.GUIException with a message looked up from a
 * numeric code.
 */
package com.britenor.pam.prog.corba_gui;

import java.util.Hashtable;
import java.util.Vector;

public class parsexp {
   boolean debug = false;
   boolean bigDebug = false;
   /**
    * Parallel to optype: entry i holds the text (a name, number, node number, count or operator)
    * whose kind is optype entry i, with operands always listed before their operator.
    */
   Vector<String> operation;
   /**
    * Kinds used are VARIABLE, CONSTANT, NODE, OPERATION and ARGCOUNT; store() rejects any other
    * kind.
    */
   Vector<String> optype;
   /**
    * Compared after upper-casing; a name in this list is treated as a function only when '('
    * follows it, blanks aside.
    */
   static String[] functions = new String[] { "SIN", "COS", "TAN", "LOG", "ATAN", "ABS", "SQRT", "LOG10", "EXP", "ATAN2", "AINT", "AMOD", "AMIN",
            "AMAX" };
   /**
    * Keyed by negative error code; syntaxError falls back to the number itself for codes not
    * present here, such as -1000.
    */
   static Hashtable<Integer, String> errormessages = new Hashtable<Integer, String>(20);
   /**
    * Count of operation results so far; tempstore() bumps and returns it, so node k is the result
    * of the k-th OPERATION entry.
    */
   int icount;
   /**
    * Index of the next character to read in stringBuffer; the scanners step it back by one to push
    * back a lookahead character.
    */
   int icurpos;
   int ibuflen;
   /**
    * Sizes computed by store(): slots in values, entries in ipoint, and entries in directives.
    */
   int novalneeded;
   int nopoint;
   int nodir;
   /**
    * Output arrays built by store() and returned by the getters; all are null until a parse first
    * reaches store().
    */
   float values[] = null;
   int ipoint[] = null;
   String directives[] = null;
   String variables[] = null;
   /**
    * Set once the scanner passes the last non-blank character; stepping icurpos back does not
    * clear it, so later getNextChar() calls keep reporting end of line until parse() resets it.
    */
   boolean eol;
   /**
    * lastToken is the previous token kind, or BOL at the start, and decides whether + or - is a
    * sign; stringBuffer is the text being parsed.
    */
   String lastToken, stringBuffer;
   /**
    * token is the current token kind (an operator's own text, or CONSTANT, VARIABLE, FUNCTION,
    * UNARY, EOL); tvalue holds its text for the named kinds and a blank otherwise.
    */
   String token, tvalue;

   static {
      errormessages.put(new Integer(-142), new String("Function argument ends in an unexpected terminator - something other than ','."));
      errormessages.put(new Integer(-162), new String("Unexpected terminator in a function argument list.  This most often occurs when fewer arguments are found in a function than are expected."));
      errormessages.put(new Integer(-163), new String(
               "Unexpected terminator in a function argument list.  This most often occurs when more arguments are found in a function than are expected."));
      errormessages.put(new Integer(-26), new String("Invalid floating point constant"));
      errormessages.put(new Integer(-81), new String(
               "While working on a FORTRAN function, unable to find the expected left parenthesis.  This error is never trapped because the lexical analysis does not recognize a FORTRAN function unless it is followed immediately by a left parenthesis."));
      errormessages.put(new Integer(-82), new String("Mismatched parentheses on a FORTRAN function, trailing parenthesis missing."));
      errormessages.put(new Integer(-84), new String("Mismatch parentheses, trailing parenthesis missing."));
      errormessages.put(new Integer(-85), new String(
               "Unexpected terminator encountered.  This error occurs most often when the expression string ends in a +, -, / or **.  This error also occurs when nothing appears between matched parentheses not connected to a variable."));
      errormessages.put(new Integer(-102), new String("Line ended while parsing a number.  E format was indicated but not completed."));
      errormessages.put(new Integer(-104), new String("Line ended while parsing a number.  E+ or E- format indicated but not completed."));
      errormessages.put(new Integer(-105), new String(
               "Non numeric character found while parsing a number.  E+ or E- formats indicated with some non numeric character following."));
      errormessages.put(new Integer(-106), new String(
               "Non numeric character found while parsing for a number.  E format indicated with some non numeric character following."));
      errormessages.put(new Integer(-12), new String(
               "Parsing terminated before the end of the line.  Most commonly occurs when an extra right parenthesis appears in the expression."));
      errormessages.put(new Integer(-31), new String(
               "Invalid character parsed.  Valid characters are upper and lower case alpha, all numerals, and the following: @ $ _ * + - / ( ) ,"));
      errormessages.put(new Integer(-131), new String("Unmatched parentheses connected with a variable"));
      errormessages.put(new Integer(-91), new String(
               "Unexpected end of line encountered while trying to parse exponentiation.  This occurs most often when the input string ends in an *."));

   }

   public String[] getVariables() {
      return variables;
   }

   public String[] getDirectives() {
      return directives;
   }

   public float[] getFloats() {
      return values;
   }

   /**
    * Entry i is the 1-based slot in values for operation entry i; see store() for the layout.
    */
   public int[] getInts() {
      return ipoint;
   }

   /**
    * Reads comma-separated argument expressions up to ')' for functions taking any number of
    * arguments, then appends the count as an ARGCOUNT entry followed by every argument. For
    * AMAX(a,b,c) this emits 3, a, b, c before absFactor adds AMAX. An argument followed by
    * anything but ',' or ')' gives -142, and an empty list fails inside expression() with -85.
    */
   private void getunlimitedargs() throws GUILib.GUIException {
      String results[];
      String temp1;
      String temp1type;
      int iargcount = 0;
      // Arguments are held back so that anything emitted while parsing an argument, such as a+b,
      // comes before the ARGCOUNT entry and the argument list.
      Vector<String> argop = new Vector<String>(2, 2);
      Vector<String> argtype = new Vector<String>(2, 2);
      while (true) {
         results = expression();
         temp1 = results[0];
         temp1type = results[1];
         iargcount = iargcount + 1;
         argop.addElement(temp1);
         argtype.addElement(temp1type);
         // The ')' is left as the current token; absFactor checks and consumes it.
         if (token.equals(")")) {
            break;
         } else {
            if (!token.equals(",")) {
               syntaxError(-142);
            }
            getscan();
         }
      }
      operation.addElement("" + iargcount);
      optype.addElement("ARGCOUNT");
      for (int i = 0; i < argop.size(); i++) {
         operation.addElement(argop.elementAt(i));
         optype.addElement(argtype.elementAt(i));
      }
   }

   /**
    * Reads exactly maxnoargs argument expressions, buffering them so they are appended after any
    * entries the arguments themselves emitted. Between arguments a ',' is consumed, and any other
    * token except ')' gives -162. With too few arguments the next expression() starts at ')' and
    * fails with -85. With too many, the token after the last allowed ',' is not ')' and gives
    * -163; ATAN2(a,b,c) reads a and b, then stops at c.
    */
   private void getfixedargs(int maxnoargs) throws GUILib.GUIException {
      Vector<String> argop = new Vector<String>(2, 2);
      Vector<String> argtype = new Vector<String>(2, 2);
      for (int i = 0; i < maxnoargs; i++) {
         String[] results = expression();
         argop.addElement(results[0]);
         argtype.addElement(results[1]);
         if (token.equals(",")) {
            getscan();
         } else if (!token.equals(")")) {
            syntaxError(-162);
         }
      }
      if (!token.equals(")")) {
         syntaxError(-163);
      }
      for (int i = 0; i < argop.size(); i++) {
         operation.addElement(argop.elementAt(i));
         optype.addElement(argtype.elementAt(i));
      }

   }

   /**
    * A negative count selects the open-ended argument list.
    */
   private void getArguments(int maxnoargs) throws GUILib.GUIException {
      if (maxnoargs < 0) {
         getunlimitedargs();
      } else {
         getfixedargs(maxnoargs);
      }

   }

   /**
    * Gives 2 for AMOD and ATAN2, -1 (any number) for AMIN and AMAX, and 1 for every other name,
    * ignoring case.
    */
   private int argumentCount(String function) {
      String temp;
      temp = function.toUpperCase();
      if (temp.equals("AMOD") | temp.equals("ATAN2")) {
         return 2;
      }
      if (temp.equals("AMIN") | temp.equals("AMAX")) {
         return -1;
      }
      return 1;
   }

   /**
    * A first pass counts each kind. The values array then holds, in order, one slot per variable,
    * one per constant or argument count, and one per operation result. ipoint gives each entry a
    * 1-based index into values: variables take 1..novars, and constants and counts follow in the
    * order met. The k-th OPERATION and any NODE k both point at novars+numconst+numargcount+k.
    */
   private void store() throws GUILib.GUIException {
      String type;
      String op;
      int icurvars = 0;
      int inode = 0;
      int icurdir = 0;
      int novars = 0;
      int numconst = 0;
      int numnode = 0;
      int numargcount = 0;
      for (int i = 0; i < optype.size(); i++) {
         type = optype.elementAt(i);
         if (type.equals("VARIABLE")) {
            novars = novars + 1;
         } else if (type.equals("CONSTANT")) {
            numconst = numconst + 1;
         } else if (type.equals("OPERATION")) {
            numnode = numnode + 1;
         } else if (type.equals("ARGCOUNT")) {
            numargcount = numargcount + 1;
         } else if (!type.equals("NODE")) {
            System.out.println("type: " + type);
            // Any kind other than the five handled here is an internal error, reported with code
            // -21 as text.
            throw GUILib.throwGUIException("store - internal error: " + Integer.toString(-21));
         }
      }
      if (debug) {
         System.out.println("novars: " + novars + " numconst: " + numconst + " numargcount: " + numargcount + " numnode: " + numnode);
      }
      // For '2*x' the entries are 2 CONSTANT, x VARIABLE, * OPERATION and 1 NODE. With one
      // variable, one constant and one operation, values has length 3 with 2.0 at index 1,
      // variables is {x}, directives is {*} and ipoint is {2,1,3,3}.
      novalneeded = novars + numconst + numargcount + numnode;
      nopoint = optype.size();
      nodir = numnode;
      // Variable slots stay at 0 here; only constant and count slots receive values.
      values = new float[novalneeded];
      variables = new String[novars];
      ipoint = new int[nopoint];
      directives = new String[nodir];
      // Constants and counts are written just past the variable slots; icurconst is incremented
      // before it goes into ipoint, which makes the index 1-based.
      int icurconst = novars;
      int icurnode = novars + numconst + numargcount;
      for (int i = 0; i < optype.size(); i++) {
         op = operation.elementAt(i);
         type = optype.elementAt(i);
         if (debug) {
            System.out.println("Operation, optype: " + op + " " + type);
         }
         if (type.equals("VARIABLE")) {
            variables[icurvars] = op;
            ipoint[i] = (icurvars + 1);
            icurvars = icurvars + 1;
         } else if (type.equals("CONSTANT") | type.equals("ARGCOUNT")) {
            try {
               // Float.valueOf accepts the '+1' and '-1' sign constants from factor(); a lone '.'
               // from getNumber fails here with -26.
               values[icurconst] = Float.valueOf(op).floatValue();
            } catch (Exception e) {
               syntaxError(-26);
            }
            icurconst = icurconst + 1;
            ipoint[i] = icurconst;
         } else if (type.equals("OPERATION")) {
            directives[icurdir] = op.toUpperCase();
            icurnode = icurnode + 1;
            ipoint[i] = icurnode;
            icurdir = icurdir + 1;
         } else if (type.equals("NODE")) {
            try {
               inode = Integer.valueOf(op).intValue();
            } catch (Exception e) {
               throw GUILib.throwGUIException("store NODE: " + Integer.toString(-27));
            }
            // Node numbers start at 1, so adding the same offset used for OPERATION entries lands
            // on the slot of the operation that produced the node.
            ipoint[i] = (inode + novars + numconst + numargcount);
         } else {
            throw GUILib.throwGUIException("Invalid op: store");
         }
      }
   }

   /**
    * Pairs a name with its kind; a null gives code -1000 or -1002, which have no message, so the
    * message is the number.
    */
   private String[] makeResults(String first, String second) throws GUILib.GUIException {
      if (first == null) {
         syntaxError(-1000);
      }
      if (second == null) {
         syntaxError(-1002);
      }
      String results[] = new String[2];
      results[0] = first;
      results[1] = second;
      return results;
   }

   /**
    * Parses one operand: a number, a name, a function call or a parenthesised expression. Numbers
    * and names are returned without emitting anything. A call emits its arguments and then the
    * function name as an OPERATION, and returns the new node. A group returns the inner
    * expression's result directly. Any other token where an operand is expected, such as an
    * operator or ')', gives -85.
    */
   private String[] absFactor() throws GUILib.GUIException {
      String absName = null;
      String absType = null;
      if (debug) {
         System.out.println("Entering absFactor ()");
      }
      if (token.equals("CONSTANT")) {
         absName = tvalue;
         absType = "CONSTANT";
      } else if (token.equals("FUNCTION")) {
         String function = tvalue;
         getscan();
         if (!token.equals("(")) {
            syntaxError(-81);
         }
         getscan();
         int maxnoargs = argumentCount(function);
         getArguments(maxnoargs);
         if (!token.equals(")")) {
            syntaxError(-82);
         }
         operation.addElement(function);
         optype.addElement("OPERATION");
         absName = tempstore();
         absType = "NODE";
      } else if (token.equals("VARIABLE")) {
         absName = tvalue;
         absType = "VARIABLE";
      } else if (token.equals("(")) {
         getscan();
         String[] results = expression();
         absName = results[0];
         absType = results[1];
         if (!token.equals(")")) {
            syntaxError(-84);
         }
      } else {
         System.out.println("token: " + token);
         syntaxError(-85);
      }
      // Consumes the operand's last token (the closing ')' for calls and groups) so the caller
      // sees the following token.
      getscan();
      if (debug) {
         System.out.println("Exiting absFactor ()");
      }
      return makeResults(absName, absType);
   }

   /**
    * Handles a leading sign: '-a' emits -1 CONSTANT, a, * OPERATION and returns the new node, so a
    * sign is multiplication by 1 or -1. The sign binds only to the operand from absFactor, before
    * any '**', so '-a**2' parses as (-1*a)**2.
    */
   private String[] factor() throws GUILib.GUIException {
      String[] results;
      String temp1 = new String();
      String temp1type = new String();
      String polarity;
      if (debug) {
         System.out.println("Entering factor ()");
      }
      if (token.equals("UNARY")) {
         polarity = tvalue;
         getscan();
         results = absFactor();
         temp1 = results[0];
         temp1type = results[1];
         operation.addElement(polarity + "1");
         optype.addElement("CONSTANT");
         operation.addElement(temp1);
         optype.addElement(temp1type);
         if (debug & temp1type.equals("VARIABLE")) {
            System.out.println("factor (): VARIABLE: " + temp1);
         }
         operation.addElement("*");
         optype.addElement("OPERATION");
         results = new String[2];
         results[0] = tempstore();
         results[1] = "NODE";
      } else {
         results = absFactor();
      }
      if (debug) {
         System.out.println("Exiting factor ()");
      }
      return results;
   }

   /**
    * Calls value() again, so a chain of '**' nests to the right: 'a**b**c' emits b, c, ** as node
    * 1 and then a, 1, ** as node 2, that is a**(b**c).
    */
   private String[] power() throws GUILib.GUIException {
      if (debug) {
         System.out.println("Entering power ()");
      }
      return value();
   }

   /**
    * Each pass emits left operand, right operand and '**', and the new node becomes the left
    * operand. Because power() already consumes every later '**', the loop body runs at most once
    * per call.
    */
   private String[] value() throws GUILib.GUIException {
      String[] results;
      String temp1 = new String();
      String temp2 = new String();
      String temp1type = new String();
      String temp2type = new String();
      String terminal = new String();
      if (debug) {
         System.out.println("Entering value ()");
      }
      results = factor();
      temp1 = results[0];
      temp1type = results[1];
      while (token.equals("**")) {
         terminal = token;
         getscan();
         results = power();
         temp2 = results[0];
         temp2type = results[1];
         operation.addElement(temp1);
         optype.addElement(temp1type);
         if (debug & temp1type.equals("VARIABLE")) {
            System.out.println("value (): VARIABLE: " + temp1);
         }
         operation.addElement(temp2);
         optype.addElement(temp2type);
         if (debug & temp2type.equals("VARIABLE")) {
            System.out.println("value (): VARIABLE: " + temp2);
         }
         operation.addElement(terminal);
         optype.addElement("OPERATION");
         temp1 = tempstore();
         temp1type = "NODE";
      }
      if (debug) {
         System.out.println("Exiting value ()");
      }
      return makeResults(temp1, temp1type);
   }

   /**
    * Left-associative * and /: 'a/b/c' emits a, b, / as node 1 and then 1, c, / as node 2, that is
    * (a/b)/c.
    */
   private String[] term() throws GUILib.GUIException {
      String[] results;
      String temp1 = new String();
      String temp2 = new String();
      String temp1type = new String();
      String temp2type = new String();
      String terminal = new String();
      if (debug) {
         System.out.println("Entering term ()");
      }
      results = value();
      temp1 = results[0];
      temp1type = results[1];
      while (token.equals("*") | token.equals("/")) {
         terminal = token;
         getscan();
         results = value();
         temp2 = results[0];
         temp2type = results[1];
         operation.addElement(temp1);
         optype.addElement(temp1type);
         if (debug & temp1type.equals("VARIABLE")) {
            System.out.println("term (): VARIABLE: " + temp1);
         }
         operation.addElement(temp2);
         optype.addElement(temp2type);
         if (debug & temp2type.equals("VARIABLE")) {
            System.out.println("term (): VARIABLE: " + temp2);
         }
         operation.addElement(terminal);
         optype.addElement("OPERATION");
         temp1 = tempstore();
         temp1type = "NODE";
      }
      return makeResults(temp1, temp1type);
   }

   /**
    * Callers invoke this right after appending each OPERATION entry, which keeps node k tied to
    * the k-th OPERATION in store().
    */
   private String tempstore() {
      icount = icount + 1;
      return "" + icount;
   }

   /**
    * Scans a literal starting at x: digits, an optional '.' and digits, then optionally e or E, an
    * optional sign and at least one digit. Blanks are skipped by getNextChar, so '1 2' reads as
    * 12. The text is checked later by Float.valueOf in store(). '1.5e-3' yields 1.5e-3; '1e' at
    * end of input gives -102, and '1e+x' gives -105.
    */
   private String getNumber(char x) throws GUILib.GUIException {
      StringBuffer value = new StringBuffer(10);
      value.append(x);
      x = getDigits(value);
      if (!eol & x == '.') {
         value.append(x);
         x = getDigits(value);
      }
      if (!eol & (x == 'e' | x == 'E')) {
         value.append(x);
         x = getNextChar();
         if (eol) {
            syntaxError(-102);
         }
         value.append(x);
         if (x == '+' | x == '-') {
            x = getNextChar();
            if (eol) {
               syntaxError(-104);
            }
            if (!Character.isDigit(x)) {
               syntaxError(-105);
            }
            value.append(x);
            x = getDigits(value);
         } else if (Character.isDigit(x)) {
            x = getDigits(value);
         } else {
            syntaxError(-106);
         }
      }
      // Pushes back the character that ended the literal so getscan reads it as the next token; at
      // end of input eol stays set, so later reads still report end of line.
      icurpos--;
      return value.toString();
   }

   /**
    * Returns the first non-digit character read, or a blank with eol set.
    */
   private char getDigits(StringBuffer value) {
      char x = getNextChar();
      while (!eol & Character.isDigit(x)) {
         value.append(x);
         x = getNextChar();
      }
      return x;
   }

   private String charToString(char x) {
      char[] y = new char[1];
      y[0] = x;
      return new String(y);
   }

   /**
    * An empty string is treated as '0'. The whole text must be consumed, so a leftover token such
    * as an extra ')' gives -12. The final result is appended as the last entry, so the last
    * element of ipoint points at the slot holding the whole expression's value.
    */
   public void parse(String input) throws GUILib.GUIException {
      if (input.equals("")) {
         stringBuffer = "0";
      } else {
         if (debug) {
            System.out.println("StringBuffer: " + input);
         }
         stringBuffer = input;
      }
      // BOL lets a leading + or - be read as a sign.
      lastToken = "BOL";
      icurpos = 0;
      eol = false;
      ibuflen = stringBuffer.length();
      String[] results;
      // Node numbering restarts for each parse so node numbers match this parse's OPERATION
      // entries.
      icount = 0;
      operation = new Vector<String>(2, 2);
      optype = new Vector<String>(2, 2);
      getscan();
      results = expression();
      if (!token.equals("EOL")) {
         syntaxError(-12);
      }
      operation.addElement(results[0]);
      optype.addElement(results[1]);
      if (debug & results[1].equals("VARIABLE")) {
         System.out.println("parse (): VARIABLE: " + results[0]);
      }
      store();
   }

   /**
    * Lowest precedence: terms joined by + and -, left-associative, emitted the same way as in
    * term().
    */
   private String[] expression() throws GUILib.GUIException {
      String[] results;
      String temp1 = new String();
      String temp1type = new String();
      String temp2 = new String();
      String temp2type = new String();
      String terminal = new String();
      if (debug) {
         System.out.println("Entering expression ()");
      }
      results = term();
      temp1 = results[0];
      temp1type = results[1];
      while (token.equals("+") | token.equals("-")) {
         terminal = token;
         getscan();
         results = term();
         temp2 = results[0];
         temp2type = results[1];
         operation.addElement(temp1);
         optype.addElement(temp1type);
         if (debug & temp1type.equals("VARIABLE")) {
            System.out.println("expression (): VARIABLE: " + temp1);
         }
         operation.addElement(temp2);
         optype.addElement(temp2type);
         if (debug & temp2type.equals("VARIABLE")) {
            System.out.println("expression (): VARIABLE: " + temp2);
         }
         operation.addElement(terminal);
         optype.addElement(new String("OPERATION"));
         temp1 = tempstore();
         temp1type = "NODE";
      }
      if (debug) {
         System.out.println("Exiting expression ()");
      }
      return makeResults(temp1, temp1type);
   }

   /**
    * Returns the next non-blank character and advances icurpos past it. Past the end it returns a
    * blank, sets eol and sets token to EOL.
    */
   private char getNextChar() {
      int i;
      if (icurpos >= ibuflen) {
         if (bigDebug) {
            System.out.println("getNextChar () EOL");
         }
         token = "EOL";
         eol = true;
         return ' ';
      }
      if (eol) {
         if (bigDebug) {
            System.out.println("getNextChar () EOL");
         }
         token = "EOL";
         return ' ';
      }
      i = icurpos;
      while (true) {
         if (i >= ibuflen) {
            break;
         }
         if (stringBuffer.charAt(i) != ' ') {
            break;
         }
         i = i + 1;
      }
      // If only blanks remain, eol is set and icurpos moves past the end.
      eol = i >= ibuflen;
      icurpos = i + 1;
      if (eol) {
         if (bigDebug) {
            System.out.println("getNextChar: eol");
         }
         return ' ';
      }
      char x = stringBuffer.charAt(i);
      if (bigDebug) {
         System.out.println("getNextChar: eol: " + eol + " char: " + x);
      }
      return x;
   }

   /**
    * Reads one token into token/tvalue and records it in lastToken, except at end of line. + and -
    * are UNARY only after the start, '(' or ','. So '2*-3' reads '-' as a binary operator and
    * fails later with -85. Numbers start with a digit or '.', names with a letter or an extra
    * isAlpha character, and anything else gives -31.
    */
   private void getscan() throws GUILib.GUIException {
      if (debug) {
         System.out.println("Entering getscan ()");
      }
      char nextchar = getNextChar();
      if (eol) {
         token = "EOL";
         tvalue = " ";
         if (debug) {
            System.out.println("EOL in getscan");
         }
         return;
      }
      if (isOperator(nextchar)) {
         if (nextchar == '+' | nextchar == '-') {
            if (isUnary()) {
               token = "UNARY";
               tvalue = charToString(nextchar);
            } else {
               token = charToString(nextchar);
               tvalue = " ";
            }
         } else if (nextchar == '*') {
            if (isExp()) {
               token = "**";
            } else {
               token = "*";
            }
            tvalue = " ";
         } else {
            token = charToString(nextchar);
            tvalue = " ";
         }
      } else if (Character.isDigit(nextchar) | nextchar == '.') {
         tvalue = getNumber(nextchar);
         token = "CONSTANT";
      } else if (isAlpha(nextchar)) {
         String[] results = getAlpha(nextchar);
         token = results[0];
         tvalue = results[1];
      } else {
         syntaxError(-31);
      }
      if (debug) {
         System.out.println("getscan: token: " + token);
         System.out.println("getscan: tvalue: " + tvalue);
      }
      lastToken = token;
   }

   /**
    * Scans a name made of letters, digits, '.' and the extra isAlpha characters. If '(' follows a
    * listed function name, that '(' is left for getscan to return next. Otherwise the bracketed
    * text up to the matching ')' joins the name, so 'A(I, 2)' becomes one VARIABLE named A(I,2).
    * Returns kind first and name second, which getscan maps to token and tvalue.
    */
   private String[] getAlpha(char start) throws GUILib.GUIException {
      String alphaName;
      String alphaType;
      StringBuffer value = new StringBuffer(10);
      value.append(start);
      char x = getNextChar();
      while (!eol & (Character.isDigit(x) | isAlpha(x) | x == '.')) {
         value.append(x);
         x = getNextChar();
      }
      if (!eol & x == '(') {
         if (isFunction(value.toString())) {
            alphaType = "FUNCTION";
         } else {
            value.append('(');
            matchParen(value);
            // Reads the character after ')' so the shared push-back below undoes this read rather
            // than the ')'.
            x = getNextChar();
            alphaType = "VARIABLE";
         }
      } else {
         alphaType = "VARIABLE";
      }
      alphaName = value.toString();
      // Pushes back the character after the name, which for a function call is its '('.
      icurpos--;
      if (debug) {
         System.out.println("getAlpha: alphaType: " + alphaType);
         System.out.println("getAlpha: alphaName: " + alphaName);
      }
      return makeResults(alphaType, alphaName);
   }

   /**
    * Copies characters up to and including the ')' that closes an already-consumed '(', counting
    * nested pairs; end of input first gives -131. The local icount is separate from the
    * node-counter field.
    */
   private void matchParen(StringBuffer value) throws GUILib.GUIException {
      char x;
      int icount = 0;
      while (icount >= 0) {
         x = getNextChar();
         if (eol) {
            syntaxError(-131);
         }
         value.append(x);
         if (x == '(') {
            icount = icount + 1;
         } else if (x == ')') {
            icount = icount - 1;
         }
      }
   }

   private boolean isFunction(String name) {
      int i;
      String upperName = name.toUpperCase();
      for (i = 0; i < functions.length; i++) {
         if (upperName.equals(functions[i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * Always throws; a code without a stored message uses the number as the message text.
    */
   private void syntaxError(int errorCode) throws GUILib.GUIException {
      String message = errormessages.get(new Integer(errorCode));
      if (message == null) {
         message = "" + errorCode;
      }
      throw new GUILib.GUIException(message);
   }

   /**
    * Called after a '*': consumes a second '*' and returns true, otherwise pushes the character
    * back. A '*' at end of input gives -91.
    */
   private boolean isExp() throws GUILib.GUIException {
      char x = getNextChar();
      if (eol) {
         syntaxError(-91);
      }
      if (x == '*') {
         return true;
      }
      icurpos--;
      return false;
   }

   private boolean isUnary() {
      return lastToken.equals("(") | lastToken.equals("BOL") | lastToken.equals(",");
   }

   /**
    * Letters plus _ : $ @ \ ~ may start or appear in names.
    */
   private boolean isAlpha(char x) {
      if (Character.isLetter(x)) {
         return true;
      }
      return "_:$@\\~".indexOf(x) >= 0;
   }

   /**
    * Single-character operator tokens; '*' may still become '**' in getscan.
    */
   private boolean isOperator(char x) {
      return "+-/*(),".indexOf(x) >= 0;
   }
}
