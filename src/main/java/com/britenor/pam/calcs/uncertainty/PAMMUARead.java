package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/** Reads the MUA information
 */
// message when a fatal error
@I18NResourceBundle(baseName="MachBundle")

public class PAMMUARead
{
    @I18NMessage("Unknown fatal error has occured. Most likely it is an SQL Exception.\\n{0}")
    public static final String UNKNOWN_ERROR = "PAMMUARead.UNKNOWN_ERROR.failure";

    /**
     * Read from the properties once per JVM. The checked flag stops a rescan when the property is
     * absent.
     */
    private static String  pamMUABaseDataClass = null;
    private static boolean pamMUABaseDataClassChecked = false;

    /** Runs through all the MUA data, placing the data into listPAMMUAData.
      * @param   testid The test ID of interest
      * @param   startDatapoint The data point to start looking at.
      * @param   endDatapoint The last data point to look at
      * @param   listPAMMUAData The array of MUA data
      * @param   con The SQL connection
      * @param   mediator The mediator used for reporting errors
      * @return  The first datapoint after endDatapoint, Integer.MAX_VALUE if there
      *          is none, or -1 on error
      */
    public static int pamMUARead(int testid, int startDatapoint, int endDatapoint,
                                 List<PAMMUABaseData> listPAMMUAData, Connection con,
                                 MachMediator mediator)
    {
        if (!pamMUABaseDataClassChecked && pamMUABaseDataClass == null)
        {
            Properties properties = MachLib.getProperties();
            String s = properties.getProperty("com.britenor.pam.calcs.uncertainty.PAMMUABaseData");
            // An empty property counts as unset, so PAMMUAData is used.
            if (s != null && !s.isEmpty())
                pamMUABaseDataClass = s;
            pamMUABaseDataClassChecked = true;
        }

        // Determine the query to get the raw MUA DB table.
        PAMMUABaseData baseMUA = pamMUABaseDataClass != null ?
                                 (PAMMUABaseData)MachLib.constructObject(pamMUABaseDataClass) :
                                 new PAMMUAData();
        PreparedStatement findMUAInfo = baseMUA.getMUAInfo (con, mediator);
 
        // Bail out now if we couldn't load a query
        if (findMUAInfo == null)
            return -1;

        try
        {
            findMUAInfo.setInt(1, testid);
            // startDatapoint is inclusive (effective_datapoint >= ?); endDatapoint is checked per
            // row below.
            findMUAInfo.setInt(2, startDatapoint);
            ResultSet rs = findMUAInfo.executeQuery();

            while (rs.next())
            {
                PAMMUABaseData pamMUAData;

                // A new object per row is needed because each one may be stored in the list.
                pamMUAData = pamMUABaseDataClass != null ?
                             (PAMMUABaseData)MachLib.constructObject(pamMUABaseDataClass) :
                             new PAMMUAData();

                pamMUAData.populate(rs, mediator);

                // bail out as soon as we find one
                if (pamMUAData.getEffDatapoint() > endDatapoint)
                {
                    rs.close();
                    return pamMUAData.getEffDatapoint();
                }

                // A delete row removes the first entry with the same keyword name, if one exists,
                // and is never added itself.
                if (pamMUAData.getOperation().equals("D"))
                {
                    // if 'delete' record, need to find the first set for the name and delete it

                    for (int i = 0; i < listPAMMUAData.size(); i++)
                    {
                        if (pamMUAData.getKeywordName().equals(listPAMMUAData.get(i).getKeywordName()))
                        {
                            // If 'delete', get rid of it
                            listPAMMUAData.remove(i);
                            break; // from for loop
                        }
                    }
                    continue; // to top while loop
                }

                // Insert keywords by name in order.

                boolean processed = false;
                // Keeps the list sorted by keyword name with no duplicates, and the first entry
                // for a name wins. Example: with [A, C], B goes in at index 1, a second C is
                // dropped, and D is appended.
                for (int i = 0; i < listPAMMUAData.size(); i++)
                {
                    // If this keyword name matches an existing one then continue
                    // Otherwise if this keyword name is 'before' an existing one then insert at this spot 
                    if (pamMUAData.getKeywordName().equals(listPAMMUAData.get(i).getKeywordName()))
                    {
                        processed = true;
                       break;
                    }
                    else if (pamMUAData.getKeywordName().compareTo(listPAMMUAData.get(i).getKeywordName()) < 0)
                    {
                        processed = true;
                        listPAMMUAData.add(i, pamMUAData);
                        break;
                    }
                }
                if (processed == false)
                    listPAMMUAData.add(pamMUAData);
                
            }
            rs.close();
        }
        catch (SQLException e)
        {
           e.printStackTrace();
           mediator.logMsg(Level.SEVERE, UNKNOWN_ERROR, new Object[]{e});
           // On an SQL error the list is emptied, so callers never see a partial set alongside -1.
           listPAMMUAData.clear();
           return -1;
        }
               
        // Reached when no row passes endDatapoint, including when the query returns no rows.
        return Integer.MAX_VALUE;   // all done with all datapoints
    }
}
