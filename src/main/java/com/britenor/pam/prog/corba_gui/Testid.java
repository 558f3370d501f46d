package com.britenor.pam.prog.corba_gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Holds one testid looked up as "name!account". The connection and statement are static, so every
 * instance shares them, and setConnection must run before any lookup.
 */
public class Testid {

  private String testid_name = null;
  private String account = null;
  private Integer maximum;
  private Integer minimum;
  private Integer testid_num = null;
  private static Connection conn = null;
  /**
   * Stays UNINITIALIZED until setTestid runs. isMember and isOwner return false for any status
   * other than VALID.
   */
  private int status = UNINITIALIZED;
  private static Statement stmt = null;
  /**
   * Cleared by setTestid so the datapoint range is re-read for a newly set testid.
   */
  private boolean range_available;


  public static final int VALID = 0;
  public static final int UNINITIALIZED = 1;
  public static final int INVALID = 2;
  public static final int NOT_LOCATED = 3;
  public static final int ARCHIVED = 4;


  /** reports whether the current user is a pseudo-member of the owners of the
   *  testid currently set
   */
  public boolean isMember() {
    int i = 0;

    if(status != VALID) return false;

    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement("SELECT count(*) FROM "
        + GUILib.getSchema() + "pam_pseudo_members WHERE pseudo_name = ?"
        + " AND account_name = ?");
      // pseudo_name is matched against the upper-cased account of the current testid, and
      // account_name against the login name of the running user.
      ps.setString(1, account.toUpperCase());
      ps.setString(2, System.getProperty("user.name"));
      ResultSet rs = ps.executeQuery();

      if (rs.next()) {
        i = rs.getInt(1);
      } else {
        throw GUILib.throwGUIException("Testid:isMember: No next record");
      }
    } catch (SQLException e) {
      throw GUILib.throwGUIException("Testid:isMember", e);
    } finally {
      closeStatement(ps);
    }

    // Any count above zero means the user is listed.
    if(i > 0) return true;
    return false;
  }


  /** reports whether the current user is an owner of the testid currently set
   */
  public boolean isOwner() {
    int i = 0;

    if(status != VALID) return false;

    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement("SELECT count(*) FROM "
        + GUILib.getSchema() + "pam_test_owners WHERE testid_num = ?"
        + " AND account_name = ?");
      ps.setInt(1, testid_num);
      ps.setString(2, System.getProperty("user.name"));
      ResultSet rs = ps.executeQuery();

      if (rs.next()) {
        i = rs.getInt(1);
      } else {
        throw GUILib.throwGUIException("Testid:isOwner: No next record");
      }
    } catch (SQLException e) {
      throw GUILib.throwGUIException("Testid:isOwner", e);
    } finally {
      closeStatement(ps);
    }

    if(i > 0) return true;
    return false;
  }


  /** search for a testid given a search string.  omit the archived testids
   *  if include_archive is false.
   * @params search the string to search for
   * @params account the account to which the testid belongs
   * @params include_archive if true, include archived testids
   * @return A vector of the testids returned from the database if any
   */
  public static Vector<String> search
  (String search, String account, boolean include_archive) {

    StringBuffer statement = new StringBuffer(100);
    statement.append("SELECT testid_name, account FROM "
      + GUILib.getSchema() + "pam_testid WHERE testid_name LIKE ? ");
    if (! include_archive) {statement.append(" AND archive_flag = 'N' ");}
    // A null or empty account searches every account. The account parameter exists only when
    // byAccount is true, so it is always parameter 2.
    boolean byAccount = account != null && ! account.equals("");
    if (byAccount) {
      statement.append(" AND account = ? ");
    }
    statement.append("ORDER BY testid_name, account");

    Vector<String> v = new Vector<String>();

    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(statement.toString());
      // Wraps the upper-cased search text so it matches anywhere in the name, e.g. "ab" becomes
      // "%AB%".
      ps.setString(1, "%" + search.toUpperCase() + "%");
      if (byAccount) {
        ps.setString(2, account.toUpperCase());
      }
      ResultSet rs = ps.executeQuery();

      while (rs.next()) {
         // Each entry has the form "TESTID_NAME!ACCOUNT", the same form setTestid accepts.
         String testid = new String(rs.getString("testid_name") + "!"
                                    + rs.getString("account"));
         v.addElement(testid);
      }
      return(v);
    } catch (Exception e) {
      throw GUILib.throwGUIException("Testid:search", e);
    } finally {
      closeStatement(ps);
    }
  }

  private static void closeStatement(Statement s) {
    if (s == null) return;
    try {
      s.close();
    } catch (SQLException e) {
    }
  }

  public Testid() {
    range_available = false;
  }


  public static void setConnection(Connection conn_in) {
    conn = conn_in;
    try {
      stmt = conn.createStatement();
    } catch (Exception e) {
      throw GUILib.throwGUIException("Testid:setConnection", e);
    }
  }


  /** return the validity of setTestid
   * @returns INVALID, NOT_LOCATED, ARCHIVED, VALID, or UNINITIALIZED
   */
  public int getStatus() { return status; }


  /** return a status message depending upon the status of the object
   * @returns message describing status of the object
   */
  public String getStatusMessage() {
    if (status == VALID) {
      return("Valid testid");
    } else if (status == UNINITIALIZED) {
      return("Uninitialized object");
    } else if (status == INVALID) {
      return("Invalid testid specified");
    } else if (status == NOT_LOCATED) {
      return("Testid specified does not exist in the database");
    } else if (status == ARCHIVED) {
      return("Testid specified is archived");
    } else {
      return("Unknown status code: "+status);
    }
  }


  /** return the testid_num for the object
   */
  public Integer getTestid_num() { return testid_num; }


  /** attempts to initialize the object base upon the user-supplied
   * testid
   * @param testid_in a testid in the form "test_name!account_name"
   * @returns the result of the testid lookup - INVALID, NOT_LOCATED, ARCHIVED, VALID
   */
  public int setTestid(String testid_in) {
    ResultSet rs = null;

    // Asking again for the testid already held (case ignored) returns the cached status without a
    // query. testid_name is set only after a VALID lookup.
    if ( testid_name != null && status == VALID) {
      if (testid_in.equalsIgnoreCase(testid_name + "!" + account)) {
        return (status);
      }
    }

    if (conn == null) { throw GUILib.throwGUIException("No connection set: Testid:setTestid"); }

    int i = testid_in.indexOf('!');

    if(i < 0) {
      status = INVALID;
      return(status);
    }

    // Splits at the first '!', e.g. "abc!dev" gives name "ABC" and account "DEV". An empty name or
    // account is not rejected here.
    String name = (testid_in.toUpperCase()).substring(0,i);
    String acct = (testid_in.toUpperCase()).substring(i+1,testid_in.length());

    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(
        "SELECT testid_num, archive_flag FROM " + GUILib.getSchema()
        + "pam_testid WHERE testid_name = ? AND account = ?");
      ps.setString(1, name);
      ps.setString(2, acct);
      rs = ps.executeQuery();

      if (rs.next()) {
        // On ARCHIVED, and on NOT_LOCATED below, the fields of the previously set testid are left
        // as they were.
        if ((rs.getString("archive_flag")).equals("Y")) {
          status = ARCHIVED;
          return (status);
        }
        
        testid_num = rs.getInt("testid_num");
      } else {
        status = NOT_LOCATED;
        return(status);
      }

    } catch (Exception e) {
      throw GUILib.throwGUIException("Testid:setTestid", e);
    } finally {
      closeStatement(ps);
    }

    // Name, account and number change only after a successful lookup.
    testid_name = name;
    account = acct;
    status = VALID;

    // Drops the cached range so the next minimum or maximum request queries the new testid_num.
    range_available = false;
    return(status);
  }


  /** returns a string repesenting the object in the form testid_name!account
   * @returns testid in form testid_name!account
   */
  public String getTestid() {
    // testid_num is null until a lookup succeeds.
    if (testid_num == null) return(null);
    return(testid_name + "!" + account);
  }




  /** returns the minimum datapoint data from the pam_channel_values table
   * for the object
   * @returns minimum datapoint, null if none data exists for the object
   */
  public Integer getMinimumDatapoint() {
    // Reads minimum and maximum together on first use and caches them.
    if (! range_available) { getDatapointRange(); }
    return(minimum);
  }


  /** returns the maximum datapoint data from the pam_channel_values table
   * for the object
   * @returns maximum datapoint, null if none data exists for the object
   */
  public Integer getMaximumDatapoint() {
    if (! range_available) { getDatapointRange(); }
    return(maximum);
  }


  private void getDatapointRange() {

    ResultSet rs = null;

    if (conn == null) {
      throw GUILib.throwGUIException("No connection set Testid:getDatapointRange");
    }

    if (testid_num == null) {
      throw GUILib.throwGUIException("No valid testid set yet" + 
                      "Testid:getDatapointRange:2");
    }

    try {
      // NVL turns an empty set into -1, which becomes null below. A stored datapoint of -1
      // therefore also reads as no data.
      rs = stmt.executeQuery("SELECT NVL(MIN(datapoint),-1), NVL(MAX("
        + "datapoint),-1) FROM "
        + GUILib.getSchema() + "pam_channel_values WHERE testid_num = "
        + testid_num);

      if (rs.next()) {
        // Columns are read by position: the label of an expression column differs between databases.
        int i = rs.getInt(1);

        if (i == -1) {
          minimum = null;
        } else {
          minimum = new Integer(i);
        }

        i = rs.getInt(2);

        if (i == -1) {
            maximum = null;
        } else {
            maximum = new Integer(i);
        }
        
      } else {
        System.out.println("Nothing located");
        minimum = null;
        maximum = null;
        return;
      }
    } catch (Exception e) {
      throw GUILib.throwGUIException("Testid:getDatapointRange", e);
    }
    
    // Set only after a row was read, so the "Nothing located" path queries again on the next call.
    range_available = true;
  }
}
