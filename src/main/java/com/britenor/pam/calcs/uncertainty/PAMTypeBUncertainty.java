/*
 * Supplies type B uncertainty values per channel keyword from the MUA database for the current
 * test site. initialize must run first, because it prepares the site query on the MUA connection.
 * refresh reads the data set's test_site attribute and, when it differs from the last site loaded,
 * refills the inherited typeBUncertaintyValues map with one value per row, keyed by channel
 * keyword. getUncertainty then looks a keyword up in that map.
 */
package com.britenor.pam.calcs.uncertainty;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.impl.uncertainty.MachAbstractTypeBUncertainty;
import com.britenor.mach.util.MachRuntimeException;
import com.britenor.pam.extend.PAMChannelKeyword;
import com.britenor.pam.prog.PAMLib;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName="PAMBundle")
public class PAMTypeBUncertainty extends MachAbstractTypeBUncertainty
{
    @I18NMessage("PAMTypeBUncertainty.initialize: Unable to create query")
    public static final String INITIALIZATION_FAILURE = "PAMTypeBUncertainty.initializationFailure";
    @I18NMessage("PAMTypeBUncertainty.refresh: Invalid channel keyword: {0}")
    public static final String BAD_CHANNEL = "PAMTypeBUncertainty.badChannel";
    @I18NMessage("PAMTypeBUncertainty.refresh: Invalid unit keyword: {0}")
    public static final String BAD_UNIT = "PAMTypeBUncertainty.badUnit";
    @I18NMessage("PAMTypeBUncertainty.refresh: Inputting uncertainty")
    public static final String SQL_ERROR = "PAMTypeBUncertainty.sqlError";
    @I18NMessage("PAMTypeBUncertainty.getUncertainty.keyword is null")
    public static final String NULL_KEYWORD = "PAMTypeBUncertainty.nullKeyword";

    /**
     * The site whose rows are in the map; null when nothing is loaded or the last refresh did not
     * finish.
     */
    private String oldSite = null;
    private PreparedStatement typeBQuery;

    /** Initialize this object to be used with a mediator.
     * @param mediator  The mediator to use to initialize this object.
     */
    @Override public void initialize(MachMediator mediator)
    {
        super.initialize(mediator);

        PAMLib.getSchema(mediator.getProperties());
        String muaSchema = PAMLib.getMUASchema(mediator.getProperties());
        Connection connection = PAMLib.getMUAConnection(mediator);

        try
        {
            // One bound parameter, the site name; each row gives a keyword name, a value and a
            // unit code.
            typeBQuery = connection.prepareStatement("SELECT keyword, uncertainty, unitcode " +
                                                         "FROM "+ muaSchema +"type_b_uncertainty " +
                                                         "WHERE site_name = ? ");
        }
        catch (SQLException e)
        {
            throw new MachRuntimeException(PAMLib.getMsg(INITIALIZATION_FAILURE), e);
        }
    }

    /** Refreshes the list of type b uncertainty's.
     */
    public void refresh()
    {
        // locate site
        MachDataSetInfo info = mediator.getDataStore().
                                       getDataSetInfo(mediator.getDataStore().
                                       getDataSetName());
        String site = (String)info.getAttributes().getAttribute("test_site");
        if (site == null)
            return;

        // Example: two calls with site A run the query once; a later call with site B clears and
        // reloads the map.
        if (site.equals(oldSite))
            return;

        // Cleared before the query and set only once it succeeds, so a failed refresh is retried.
        oldSite = null;

        // query database

        try
        {
            // The map is emptied before the query, so a failed refresh leaves it empty or holding
            // only the rows read before the failure.
            typeBUncertaintyValues.clear();

            typeBQuery.setString(1, site);
            ResultSet rs = typeBQuery.executeQuery();
            try
            {
            while (rs.next())
            {
                MachChannelKeyword mck = mediator.getDataStore().
                                                  getChannelFactory().
                                                  getKeyword(rs.getString(1));

                // An unknown keyword or unit name stops the whole refresh with
                // MachRuntimeException; the finally block still closes the result set, and oldSite
                // stays null.
                if (mck == null)
                    throw new MachRuntimeException(PAMLib.getMsg(BAD_CHANNEL, rs.getString(1)));

                MachUnit mu = mediator.getDataStore().
                                       getUnitsFactory().
                                       getUnit(rs.getString(3));

                if (mu == null)
                    throw new MachRuntimeException(PAMLib.getMsg(BAD_UNIT, rs.getString(3)));

                double uncertainty = rs.getDouble(2);

                MachValue mv = new MachValue.Builder().
                                       setValueSource(MachValueSources.TYPE_B_UNCERTAINTY).
                                       setDoubleValue(uncertainty).
                                       setUnit(mu).
                                       build();

                // A keyword repeated in the rows keeps only its last value, because put replaces
                // the earlier entry.
                typeBUncertaintyValues.put(mck, new MachChannelValue(mck, mv));
            }
            oldSite = site;
            }
            finally
            {
                rs.close();
            }
        }
        catch (SQLException e)
        {
            throw new MachRuntimeException(PAMLib.getMsg(SQL_ERROR), e);
        }
    }

    /** Gets the type b uncertainty for a certain keyword.
     * @param  keyword The keyword of interest
     * @return The type b uncertainty value
     */
    public Double getUncertainty(MachChannelKeyword keyword)
    {
        if (keyword == null)
            throw new NullPointerException(PAMLib.getMsg(NULL_KEYWORD));

        // Look up the uncertainty by the base keyword of the PAM channel instance.
        PAMChannelKeyword pck = (PAMChannelKeyword)keyword;
        // Map keys are the factory's keywords for the names in the table, so the lookup goes
        // through the factory by name; a keyword that is not a PAMChannelKeyword fails the cast
        // above with ClassCastException.
        PAMChannelKeyword baseKeyword =
            (PAMChannelKeyword)mediator.getDataStore().getChannelFactory().
                getKeyword(pck.getKeyword().getName());

        MachChannelValue mcv = typeBUncertaintyValues.get(baseKeyword);
        // Returns null when the site has no row for that keyword, or when refresh has not loaded
        // any site yet.
        return mcv == null ? null : mcv.getValue().getDoubleValue();
    }    
}
