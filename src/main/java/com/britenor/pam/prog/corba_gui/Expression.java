/*
 * Evaluates an arithmetic expression that the parser has turned into a flat program. parsexp
 * stores a slot array of floats, a list of operand indices shifted to base 0, a directive string
 * per operation and the variable names. interpexp copies the caller's values into the first slots,
 * then runs the directives in order, each taking its operands from the next run of indices.
 * parsexp must run before interpexp, getNames or isVariableOnly. Every call to interpexp writes
 * into the same slot array, so two evaluations on one instance at the same time would overwrite
 * each other's values.
 */
package com.britenor.pam.prog.corba_gui;

//------------------------------------------------------------------------------

public
class Expression
{
  //........................................................................[1]

  public Float interpexp (float[] x)
  {
    int i, j, k;           // looping and indexing
    int icur = 0;          // index of current directive and floats

    // Variable values fill the first names.length slots in the same order as getNames, so x needs
    // at least that many entries.
    for (i = 0; i < names.length; i++) {
      floats[i] = x[i];
    }

    // icur moves through ipoint in step with the directives: binary operators take three indices
    // (left, right, destination) and unary functions take two (argument, destination), so "+"
    // followed by "SIN" leaves icur at 5.
    for (k = 0; k < dir.length; k++) {
    
      if (dir[k].equals ("+")) {
       floats[ipoint[icur + 2]] = floats[ipoint[icur]] + floats[ipoint[icur + 1]];
        icur += 3;

      } else
      if (dir[k].equals ("*")) {
       floats[ipoint[icur + 2]] = floats[ipoint[icur]]*floats[ipoint[icur + 1]];
        icur += 3;

      } else
      if (dir[k].equals ("-")) {
       floats[ipoint[icur + 2]] = floats[ipoint[icur]] - floats[ipoint[icur + 1]];
        icur += 3;

      } else
      if (dir[k].equals ("/")) {
        // A zero divisor makes the whole evaluation return null rather than an infinite or NaN
        // value.
        if (floats[ipoint[icur + 1]] == 0) {
          return (null);
        }
       floats[ipoint[icur + 2]] = floats[ipoint[icur]]/floats[ipoint[icur + 1]];
        icur += 3;

      } else
      if (dir[k].equals ("**")) {
       floats[ipoint[icur + 2]] =
              (float)Math.pow (floats[ipoint[icur]], floats[ipoint[icur + 1]]);
        icur += 3;

      } else
      if (dir[k].equals ("ATAN2")) {
       // This takes the two-argument arctangent, so the result lies within -pi..pi.
       floats[ipoint[icur + 2]] =
              (float)Math.atan2 (floats[ipoint[icur]], floats[ipoint[icur + 1]]);
        icur += 3;

      } else
      if (dir[k].equals ("SIN")) {
        floats[ipoint[icur + 1]] = (float)Math.sin (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("COS")) {
        floats[ipoint[icur + 1]] = (float)Math.cos (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("TAN")) {
        floats[ipoint[icur + 1]] = (float)Math.tan (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("LOG")) {
        floats[ipoint[icur + 1]] = (float)Math.log (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("ATAN")) {
        floats[ipoint[icur + 1]] = (float)Math.atan (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("ABS")) {
        floats[ipoint[icur + 1]] = (float)Math.abs (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("SQRT")) {
       floats[ipoint[icur + 1]] = (float)Math.sqrt (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("EXP")) {
       floats[ipoint[icur + 1]] = (float)Math.exp (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("AINT")) {
        // This truncates toward zero: -2.7 gives -(floor 2.7) = -2, while 2.7 floors to 2.
        float temp = floats[ipoint[icur]];
        if (temp < 0) floats[ipoint[icur + 1]] = -(float)Math.floor (-temp);
        else floats[ipoint[icur + 1]] = (float)Math.floor (floats[ipoint[icur]]);
        icur += 2;

      } else
      if (dir[k].equals ("AMIN")) {
        // The first index names a slot that holds the argument count n as a float, the next n
        // indices are the arguments, and the one after them is the destination; for n = 3 the
        // result goes to icur+4 and icur advances by 5.
        int n = Math.round (floats[ipoint[icur]]);
        float temp = floats[ipoint[icur+1]];           // 1st argument
        for (j = 2; j <= n; j++) {
          temp = Math.min (temp, floats[ipoint[icur + j]]);
        }
        // When the loop ends, j is n+1, which is the destination index for any n of at least 1.
        floats[ipoint[icur + j]] = temp;
        icur = icur + n + 2;

      } else
      if (dir[k].equals ("AMAX")) {
        // Uses the same operand layout as AMIN, keeping the largest value instead.
        int n = Math.round (floats[ipoint[icur]]);
        float temp = floats[ipoint[icur+1]];           // 1st argument
        for (j = 2; j <= n; j++) {
          temp = Math.max (temp, floats[ipoint[icur + j]]);
        }
        floats[ipoint[icur + j]] = temp;
        icur = icur + n + 2;

      } else {
        // An unrecognised directive makes the whole evaluation return null.
        return (null);
      }
    }

    // The last index belongs to the last directive's destination; with no directives it is the
    // single variable's own slot.
    return (floats[ipoint[ipoint.length - 1]]);
  }

  //........................................................................[2]

  private float[] floats = null;
  /**
   * After parsexp these are zero-based positions into floats.
   */
  private int[] ipoint = null;
  private String[] dir = null;
  private String[] names = null;

  public String[] getNames()
  {
    return(names);
  }

  //........................................................................[3]

  public void parsexp (String instr)
  throws GUILib.GUIException 
  {
    // Each call uses a new parser and replaces all four arrays.
    parsexp pe = new parsexp();
    pe.parse(instr);

// Get a copy of the parsed expression and decrement the int array
// because its indices are base 1.

    this.floats = pe.getFloats();

    this.ipoint = pe.getInts();
    for(int i = 0; i < this.ipoint.length; ++i)
    {
      this.ipoint[i] = this.ipoint[i] - 1;
    }

    this.dir = pe.getDirectives();
    // The order of these names fixes which element of x feeds which slot.
    this.names = pe.getVariables();
  }

  //........................................................................[4]

  boolean isVariableOnly () {

    // True only for an expression that is one bare variable: one slot, one index and no
    // operations.
    return (
        this.floats.length == 1
       && this.ipoint.length == 1
       && this.dir.length == 0
       && this.names.length == 1
    );
  }

}
//------------------------------------------------------------------------------
