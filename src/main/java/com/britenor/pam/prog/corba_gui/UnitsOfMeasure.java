package com.britenor.pam.prog.corba_gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * A unit record. keyword is null for an unset object, and getCode, getKeyword and compatable throw
 * on one. Statement and measurement tables are static and loaded lazily.
 */
public class UnitsOfMeasure {

  private static Statement stmt = null;
  private static String[] measurementTypes = null;
  private static int[] measurementCodes;
  private static int miscellaneousTypeCode;
  private static int allUnitsTypeCode;
  private static Connection connection;
  private int unitscode;
  private String keyword = null;
  private float bias;
  private float factor;
  private String description;

  /**
   * Every query method calls this first when stmt is still null.
   */
  private static void setConnection() {
    connection = GUILib.getConnection();

    try {
       stmt = connection.createStatement();
    } catch (Exception e) {
      throw GUILib.throwGUIException("UnitsOfMeasure:Constructor", e);
    }
  }


  /** Returns the keyword of the object, "INVALID" if the unit information
   * has not been set
   */
  public String toString() {
    if (keyword != null) return(keyword);
    return("INVALID");
  }

  /** report if the units are compatable, that is, they are the same unit or
   * in the same unit group
   */
  public boolean compatable(UnitsOfMeasure unitsIn) {
    if (keyword == null) {
      throw GUILib.throwGUIException("UnitsOfMeasure:compatable: Invalid object");
    }

    // getCode fails if unitsIn has not been set
    int codeIn = unitsIn.getCode();

    // special codes are only compatable with the same code or with one
    // another
    if ((unitscode == -1) || (unitscode == 5000) || (unitscode == 5101) ||
        (unitscode == 0)  || (codeIn == 0) || (codeIn == -1) ||
        (codeIn == 5000) || (codeIn == 5101)) {

      // Special codes -1, 0, 5000 and 5101 match the same code. 0, 5000 and 5101 also match one
      // another, while -1 matches nothing else.
      if (unitscode == codeIn) {
        return true;
      }
      if ((codeIn == 5000) || (codeIn == 5101) || (codeIn == 0)) {

        if ((unitscode == 5000) || (unitscode == 5101) || (unitscode == 0)) {

          return true;
        }
      }
      return false;
    }

    // The group is code/100, e.g. 1203 and 1250 are both in group 12.
    return unitscode/100 == codeIn/100;
  }

  
  /** convert from this to to.
   * <p>
   * <code>fval = (ival + bias)*factor/conv_factor - conv_bias</code>
   * @param to target units
   * @param fromValue value to convert
   * @return fromValue converted to units to
   */
  public float convert(UnitsOfMeasure to, float fromValue) {
    // A target code in 5000 to 5199 returns the value unchanged.
    if (5000 <= to.getCode() && to.getCode() <= 5199) return fromValue;
    // Example: from bias 0 and factor 2 to bias 1 and factor 4, 3 gives (3+0)*2/4-1 = 0.5.
    return (fromValue + bias) * factor / to.factor - to.bias;
  }
  

  /** returns list of the default unit objects of the group given by the
   * typeCode.
   * <p>
   * @given the group code for a group of units
   * @returns an array of UnitsOfMeasure objects for the default uints for
   * that unit group
   */
  public static UnitsOfMeasure[] getDefaultTypeUnits(int typeCode) {

    UnitsOfMeasure[] results = null;
    Vector<Integer> v = new Vector<Integer>(5);

    try {

      // Group n covers n*100 to n*100+99, e.g. 12 gives 1200 to 1299.
      int istart = typeCode*100;
      int istop = istart + 99;

      String selectStatement = "SELECT default_english_unit FROM "
              + GUILib.getSchema() + "pam_default_units "
              + "WHERE default_english_unit BETWEEN " + istart + " AND "
              + istop;

      if (stmt == null) setConnection();
      ResultSet rs = stmt.executeQuery(selectStatement);

      while (rs.next()) {
        // set up a vector of integers representing the datacodes of the
        // valid units 
        v.addElement(rs.getInt(1));
      }

      rs.close();

      // load the vector into an array of UnitsOfMeasuer objects
      results = new UnitsOfMeasure[v.size()];
      for (int i = 0; i < v.size(); i++) {
        // Each code is looked up again through setCode. A code without a preferred keyword leaves
        // that object unset.
        results[i] = new UnitsOfMeasure();
        results[i].setCode(v.elementAt(i).intValue());
      }
      return (results);
    } catch (Exception e) {
      throw GUILib.throwGUIException("UnitsOfMeasure:getDefaultTypeUnits", e);
    }
  }

 /** returns list of unit objects from the same group as the typeCode
  * @given the code for a group of units
  * @returns an array of UnitsOfMeasure objects for the group
  */
  public static UnitsOfMeasure[] getTypeUnits(int typeCode) {
    Vector<UnitsOfMeasure> v = new Vector<UnitsOfMeasure>(5);

    // need to make sure that the code is valid.
    int i = 0;
    // measurementCodes is filled by getMeasurementCodes or getMeasurementTypes, and one of them
    // must have run first.
    while (i < measurementCodes.length) {
      if (measurementCodes[i] == typeCode) break;
      i++;
    }

    // if i is gt the length of the code array, then the typeCode is 
    // not one of the valid types
    if (i >= measurementCodes.length) {
      throw GUILib.throwGUIException("UnitsOfMeasure:getTypeUnits: "
        + "Invalid typeCode" + typeCode);
    }

    try {

      // set up the start and end codes for an "miscellaneous" request and any other general one.
      int istart;
      int istop;
      // Miscellaneous spans 5000 to 5199, and All units spans -100 to 99999. Datacode 0 is
      // excluded by the query either way.
      if (typeCode == miscellaneousTypeCode) {
        istart = 5000;
        istop = 5199;
      } else if (typeCode == allUnitsTypeCode) {
        istart = -100;
        istop = 99999;
      } else {
        istart = typeCode*100;
        istop = istart + 99;
      }

      if (stmt == null) setConnection();
      ResultSet rs = stmt.executeQuery(
                     "SELECT keyword, datacode, bias, factor, description FROM " + 
                     GUILib.getSchema() + "pam_units WHERE " +
                     "datacode BETWEEN " + istart + " AND " + istop + 
                     " AND datacode != 0 ORDER BY keyword");

      while (rs.next()) {
        UnitsOfMeasure units = new UnitsOfMeasure();
        units.keyword = rs.getString("keyword");
        units.unitscode = rs.getInt("datacode");
        units.bias = rs.getFloat("bias");
        units.factor = rs.getFloat("factor");
        units.description = rs.getString("description");

        // collect the units objects of the group
        v.addElement(units);
      }

      rs.close();

    } catch (Exception e) {
      throw GUILib.throwGUIException("UnitsOfMeasure:valid", e);
    }

    // load the vector into an array of UnitsOfMeasure objects
    UnitsOfMeasure[] results = new UnitsOfMeasure[v.size()];
    v.copyInto(results);
    return(results);
  }

  
  /** returns the type code of the units in the object
   */
  public int getTypeCode() {
    // -1 marks an unset object.
    if (keyword == null)  return( -1);

    // Codes 5000 to 5199 report the Miscellaneous pseudo-group instead of group 50 or 51.
    if(5000 <= unitscode && unitscode <= 5199) {
       return(miscellaneousTypeCode);
    }
    return( unitscode/100 );
  }


  /** return the description defined in the database
   * @return the description defined in the database
   */
  public String getDescription() {
    if (keyword == null) return(null);
    return(description);
  }


  /** checks validity of a given units code
   * @given units code
   * @returns keyword for units
   */
  public String valid(int code) {

    // This local shadows the field, so the field is unchanged here, but bias, factor and
    // description are overwritten on a match.
    String keyword = null;

    try {

      if (stmt == null) setConnection();
      ResultSet rs = stmt.executeQuery("SELECT keyword, bias, factor, "
                                     + "description FROM " + GUILib.getSchema()
                                     + "pam_unit_keywords k, " + GUILib.getSchema()
                                     + "pam_unit_datacodes d "  
                                     + "WHERE d.datacode = " + code 
                                     + " AND preference = 1 "
                                     + "AND k.datacode = d.datacode");

      if (rs.next()) {
        keyword = rs.getString("keyword");
        bias = rs.getFloat("bias");
        factor = rs.getFloat("factor");
        description = rs.getString("description");
      } else {
        keyword = null;
      }

      rs.close();

    } catch (Exception e) {
      throw GUILib.throwGUIException("UnitsOfMeasure:valid", e);
    }

    return(keyword);
  }



  /** checks validity of a given units keyword
   * @given keyword for code
   * @returns units code or -2 if the keyword is not valid
   */
  public int valid(String keyword) {

    // -2 marks an unknown keyword, because -1 and 0 are themselves unit codes.
    int code = -2;

    try {
      if (stmt == null) setConnection();
      PreparedStatement ps = connection.prepareStatement("SELECT k.datacode, bias, factor, " + 
      "description FROM " + GUILib.getSchema() 
      + "pam_unit_keywords k, " + GUILib.getSchema() + "pam_unit_datacodes d " +
      "WHERE keyword = ? AND k.datacode = d.datacode");
      // Keywords are matched in upper case.
      ps.setString(1, keyword.toUpperCase());
      ResultSet rs = ps.executeQuery();

      if (rs.next()) {
        code = rs.getInt("datacode");
        bias = rs.getFloat("bias");
        factor = rs.getFloat("factor");
        description = rs.getString("description");
      } else {
        code = -2;
        // This clears the parameter only, not the field.
        keyword = null;
      }

      rs.close();
      ps.close();

    } catch (Exception e) {
      throw GUILib.throwGUIException("UnitsOfMeasure:valid", e);
    }

    return(code);
  }


  /** retrieve the code from units object
   */
  public int getCode() { 
    if (keyword == null) {
      throw GUILib.throwGUIException("UnitsOfMeasure.getCode: Invalid object");
    }
    return(unitscode); 
  }


  /** sets the code of the object correlating to the unit code given
   * @returns a keyword describing the units code
   */
  public String setCode(int code) { 
    // An invalid code clears the keyword but keeps the earlier unitscode, bias and factor. The
    // object then reads as unset.
    String keyword = valid(code);

    // if not valid, we get back a null, assign the value to the keyword
    // so that it returns null
    if (keyword != null) {
      this.keyword = keyword;
      unitscode = code;
    } else {
      this.keyword = null;
    }  

    return(this.keyword); 
  }


  /** retrieve the keyword from the object 
   */
  public String getKeyword() { 
    if (keyword == null) {
      throw GUILib.throwGUIException("UnitsOfMeasure.getKeyword: Invalid object");
    }
    return(keyword); 
  }

  /** set a units object given the keyword
   * @returns the code for the keyword or -2 if the keyword is not valid
   */
  public int setKeyword(String keyword) {
    // On failure unitscode becomes -2 and the keyword is cleared.
    unitscode = valid(keyword);

    // if not valid, we get back a -2, assign the value to the keyword
    // so that it returns null
    if (unitscode != -2) {
      this.keyword = keyword.toUpperCase();
    } else {
      this.keyword = null;
    }

    return(unitscode); 
  }


  /** loads the current valid measurement types from the database
   */
  private static void getMeasurements()  {

    Vector<String> types = new Vector<String>(55);
    Vector<Integer> codes = new Vector<Integer>(55);

    try {

      // Starting at -1 means that with no sections, Miscellaneous gets code 0 and All units gets
      // code 1.
      int maxCode = -1;
      if (stmt == null) setConnection();
      // Sections 50 and 51 are left out because their codes, 5000 to 5199, are listed under
      // Miscellaneous instead.
      ResultSet rs = stmt.executeQuery("SELECT section_name, section_num FROM "
              + GUILib.getSchema() + "pam_units_sections "
              + "WHERE section_num not in (50, 51) "
              + "ORDER BY section_num");

      while (rs.next()) {
        types.addElement(rs.getString("section_name"));
        int iCode = rs.getInt("section_num");
        codes.addElement(iCode);
 
        maxCode = Math.max(iCode, maxCode);
      }

      rs.close();


      types.addElement("Miscellaneous");
      // The pseudo-codes sit one and two above the largest section, e.g. a maximum of 45 gives 46
      // and 47.
      miscellaneousTypeCode = maxCode + 1;
      codes.addElement(miscellaneousTypeCode);

      types.addElement("All units");
      allUnitsTypeCode = miscellaneousTypeCode + 1;
      codes.addElement(allUnitsTypeCode);

      measurementTypes = new String[types.size()];
      types.copyInto(measurementTypes);

      measurementCodes = new int[codes.size()];
      for (int i = 0; i < measurementCodes.length; i++) {
        Integer temp = codes.elementAt(i);
        measurementCodes[i] = temp.intValue();
      }


    } catch (Exception e) {
      throw GUILib.throwGUIException("UnitsOfMeasure:getMeasurementTypes", e);
    }
  }


  /** returns the codes for the valid measurement types.
   * @return the codes for the valid measurement types.
   */
  public static int[] getMeasurementCodes() {
    // Loaded only once. Later calls return the same arrays.
    if (measurementTypes == null) getMeasurements();
    return(measurementCodes);
  }


  /** returns the valid measurement types
   */
  public static String[] getMeasurementTypes() {
    if (measurementTypes == null) getMeasurements();
    return(measurementTypes);
  }
}
