/*
 * Checks an expression string and the keywords it uses, returning all problems as one message
 * string, which is empty when everything passes. The string is parsed with a shared Expression,
 * and if parsing fails only that parse error is returned. Each variable name is then split into
 * keyword, an optional suffix after '@' and optional units in parentheses. The keyword is tried
 * first as a channel and then as a parameter, the suffix is validated, and the units are checked
 * against whichever kind of keyword matched. Because the Expression is static and its state is
 * read after parsing, concurrent calls would mix their results.
 */
package com.britenor.pam.prog.corba_gui;

//------------------------------------------------------------------------------

class
ExpressionCheck
{
  // check an expression and the keywords it uses

  private static Expression expression = null;
  static {
    expression = new Expression();
  }

  //........................................................................[1]

  String expressionOK (String expr, int lineNumber)
  {
    try
    {
      // Parsing replaces the shared expression's state, which the loop below then reads.
      expression.parsexp(expr);
    }
    catch(GUILib.GUIException e)
    {
      return ("\nInvalid expression: " + expr + "\n   " +
          e.getMessage() + " on line " + lineNumber);
    }

    StringBuilder errMsgs = new StringBuilder(80);
    Channel channel = new Channel();
    Parameter parameter = new Parameter();
    UnitsOfMeasure units = new UnitsOfMeasure();
    Suffix suffix = new Suffix();
    String[] entryParts;
    String[] entries = expression.getNames();

    for (int i = 0; i < entries.length; i++)
    {
      entryParts = parseEntry(entries[i]);

      int type = 0; // 1 = channel, 2 = Parameter
      // Backslashes become '/' and tildes become '-' before the keyword is looked up.
      String channelOrParameter =
            entryParts[0].replace('\\','/').replace('~','-');

      channel.setChannel(channelOrParameter);

      // A nonzero status means the keyword is not a channel, so it is tried as a parameter next.
      if (channel.getStatus() != 0)
      {
        parameter.setParameter(channelOrParameter);
        if (parameter.getStatus() != 0)
        {
          errMsgs.append("\nInvalid keyword: " + entries[i] + " on line " +
              lineNumber);
          // An unknown keyword gets one message, and its suffix and units checks are skipped.
          continue;
        }
        else
        {
          type = 2;  // is Parameter
        }
      }
      else
      {
        type = 1;  // is Channel
      }

// Check the suffix.

      if (!entryParts[1].equals(""))
      {
        try
        {
          suffix.setSuffix(entryParts[1]);
        }
        catch(InvalidSuffix is)
        {
          errMsgs.append("\nInvalid suffix on keyword: " + entries[i] +
              " on line " + lineNumber);
          continue;
        }
      }

// channel verified above, now verify the units they want to use are good

      if (!entryParts[2].equals(""))
      {
        int status = units.setKeyword(entryParts[2]);
        // Only -2 is treated as unknown units; any other status goes on to the compatibility
        // check.
        if (status == -2)
        {
          errMsgs.append("\nInvalid units of measure: " + entries[i] +
              " on line " + lineNumber);
        }
        else if ( (type == 1 && !channel.validUnits(units)) ||
            (type == 2 && !parameter.validUnits(units)) )
        {
          errMsgs.append("\nUnits of measure incompatible with keyword: " +
              entries[i] + " on line " + lineNumber);
        }
      }
      else
      {
        // no units

        if ( !expression.isVariableOnly() )
        {
          errMsgs.append("\nKeywords in expressions must have units of " +
            "measure: " + entries[i] + " on line " + lineNumber);
        }
      }
    }

    return (errMsgs.toString());
  }

//........................................................................[2]

  static String[] parseEntry(String entry)
  {
    int posAt;
    int posParen;

    // Splits an entry of the form keyword[@suffix][(units)]; for example "ABC@x(psi)" gives "ABC",
    // "x", "psi", and "T(degC)" gives "T", "", "degC".
    String[] eParts = new String[3];

    posAt = entry.indexOf('@');
    posParen = entry.indexOf('(');
    if (posAt < 0 && posParen < 0)
    {
      eParts[0] = entry;
      eParts[1] = "";
      eParts[2] = "";
    }
    else
    {
      if (posAt < 0)
      {
        eParts[0] = entry.substring(0, posParen);
        eParts[1] = "";
        // The last character is dropped as the closing parenthesis, whatever it actually is.
        eParts[2] = entry.substring(posParen + 1, entry.length() - 1);
      }
      else if (posParen < 0)
      {
        eParts[0] = entry.substring(0, posAt);
        eParts[1] = entry.substring(posAt + 1);
        eParts[2] = "";
      }
      else
      {
        eParts[0] = entry.substring(0, posAt);
        eParts[1] = entry.substring(posAt + 1, posParen);
        eParts[2] = entry.substring(posParen + 1, entry.length() - 1);
      }
    }

    return (eParts);
  }

}
//------------------------------------------------------------------------------
