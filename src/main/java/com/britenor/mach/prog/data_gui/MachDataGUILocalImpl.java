package com.britenor.mach.prog.data_gui;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachAttributes;
import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachCheckSet;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachDataSetInfo;
import com.britenor.mach.api.MachDataSetName;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachStandardizedCheckSets;
import com.britenor.mach.api.MachUncertaintyType;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.api.header.MachDataSection;
import com.britenor.mach.api.header.MachRetrievalResults;
import com.britenor.mach.impl.MachAvailableAttribute;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;
import com.britenor.mach.util.MachResultsFormatting;
import com.britenor.mach.util.MachRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * MachDataGUILocalImpl is an implementation of {@link DataGUIAbstract} that gives a GUI access to the Mach internals.
 * 
 * Two properties are looked for in the Mach properties file to see if it was provided:
 * com.britenor.mach.prog.data_gui.keywordList =
 * A comma separated list of the keywords to support for numeric channel retrieval. If no list is provided then all numeric channels will be supported.
 * com.britenor.mach.prog.data_gui.preferredKeyword =
 * The preferred keyword to select. If this is not provided then no preferred keyword is set.
 */

@I18NResourceBundle(baseName="MachBundle")
public class MachDataGUILocalImpl extends DataGUIAbstract
{
    @I18NMessage("I/O error inputting properties file: {0}")
    public static final String IO_PROPERTIES_ERROR = "MachDataGUILocalImpl.ioPropertiesError";

    @I18NMessage("Dataset Name")
    public static final String DATA_SET_NAME = "MachDataGUILocalImpl.dataSetName";

    @I18NMessage("The keyword {0} provided in com.britenor.mach.prog.data_gui.keywordList is not a valid keyword or is not a numeric channel.")
    public static final String KEYWORD_LIST_ERROR = "MachDataGUILocalImpl.keywordListError";

    @I18NMessage("The keyword {0} provided in com.britenor.mach.prog.data_gui.preferredKeyword is not a valid keyword or is not a numeric channel.")
    public static final String INVALID_PREFERRED_KEYWORD = "MachDataGUILocalImpl.invalidPrefferedKeyword";

    /** A List of numeric channels as a String (the channel keyword) on which to pull data for. */
    private List<String> numericChannels;

    /** The Mach mediator associated with this GUI. */
    private MachMediator mediator;

    /** The unit used for string values. */
    private MachUnit stringUnit;

    /** The Mach object being used by this GUI. */
    private Mach mach;

    /** A list of the properties names for each data set. */
    private String[] datasetPropertyNames;

    /** A list of properties values for each data set. */
    private String[][] availableDataSets;

    /** The preferred numeric keyword. */
    private String preferredNumericKeyword;

    /**
     * Creates and initializes the Mach object and other stuff used by this implementation.
     */
    public MachDataGUILocalImpl()
    {
        // The system property "mach_properties" names the properties file, and the file is read
        // with the platform default charset.
        Path path = Paths.get(System.getProperty("mach_properties"));
        Properties properties = new Properties();
        try(BufferedReader reader = Files.newBufferedReader(path, Charset.defaultCharset()))
        {
            properties.load(reader);
        }
        catch(IOException e)
        {
            // A file that cannot be read is rethrown unchecked, with the configured path in the
            // message, so construction fails instead of leaving a GUI with no Mach object.
            throw new MachRuntimeException(MachLib.getMsg(IO_PROPERTIES_ERROR, System.getProperty("mach_properties")), e);
        }
        mach = new Mach(properties);
        mach.setTag(System.getProperty("tag"));
        // The mediator, units, channel list and dataset tables all come from the Mach object, so
        // this must run after mach is assigned.
        loadPropertiesFromMach();
    }

    /**
     * Creates a data GUI object with the Mach object provided.
     *
     * @param mach The Mach object to be associated with this GUI.
     */
    public MachDataGUILocalImpl(Mach mach)
    {
        this.mach = mach;
        // Same derivation as the no-argument constructor; the Mach object provided is used as is
        // and no properties file is read.
        loadPropertiesFromMach();
    }

    /**
     * Loads other Mach information from the Mach object.
     * @throws MachRuntimeException if a preferred keyword or a keyword in the list of numeric channels is not found or is not an numeric channel.
     */
    private void loadPropertiesFromMach()
    {
        mediator = mach.getMach().getMediator();
        Properties properties = mediator.getProperties();
        String keywordListString = properties.getProperty("com.britenor.mach.prog.data_gui.keywordList");
        // Looked up once; keywords are later compared against it by reference to separate
        // string-valued keywords from numeric ones.
        stringUnit = mediator.getUnitsFactory().getUnitForInternal("string");

        String preferredKeywordString = properties.getProperty("com.britenor.mach.prog.data_gui.preferredKeyword");
        if(preferredKeywordString != null)
        {
            MachKeyword pk = mediator.getKeyword(preferredKeywordString);
            if(pk == null || pk.getDefaultUnit() == stringUnit || !(pk instanceof MachChannelKeyword))
                throw new MachRuntimeException(MachLib.getMsg(INVALID_PREFERRED_KEYWORD, preferredKeywordString));
            // The stored value is the name reported by the keyword object, not the configured
            // text.
            preferredNumericKeyword = pk.getName();
        }

        numericChannels = new ArrayList<String>();
        List<MachChannelKeyword> channels = mediator.getChannelFactory().getAllKeywords();
        if(keywordListString != null && !keywordListString.isEmpty())
        {
            // Whitespace is stripped before splitting, so " a , b " yields ["a", "b"].
            String[] keywordList = keywordListString.replaceAll("\\s+", "").split(",");
            for(String keywordString : keywordList)
            {
                MachKeyword mk = mediator.getKeyword(keywordString);
                // Each listed name must resolve to a channel keyword whose default unit is not the
                // string unit; the first entry that fails aborts loading with that name in the
                // message.
                if(mk == null || mk.getDefaultUnit() == stringUnit || !(mk instanceof MachChannelKeyword))
                    throw new MachRuntimeException(MachLib.getMsg(KEYWORD_LIST_ERROR, keywordString));
                numericChannels.add(mk.getName());
            }
        }
        else
        {
            // With no list, or an empty one, every channel keyword whose default unit is not the
            // string unit is offered.
            for(MachKeyword mk : channels)
                if(mk.getDefaultUnit() != stringUnit)
                    numericChannels.add(mk.getName());
        }
        // The GUI always sees the names sorted, whatever the configured order; a name listed twice
        // is kept twice.
        Collections.sort(numericChannels);
        // Dataset tables are built only after the channel configuration has been validated, so a
        // bad keyword stops loading before the data store is queried.
        populateDataSetInformation();
    }

    /**
     * Puts together the information for each dataset into the {@link #availableDataSets} array and the property names into {@link #datasetPropertyNames}.
     */
    private void populateDataSetInformation()
    {
        Map<MachDataSetName, MachDataSetInfo> datasets = mach.getMach().getMediator().getDataStore().getAvailableDatasets();
        availableDataSets = new String[datasets.size()][];

        // A TreeSet merges attribute names across all datasets and sorts them, so the column order
        // does not depend on map iteration order.
        SortedSet<String> attributeNames = new TreeSet<String>();

        // Collect the attribute names of all datasets.
        for(MachDataSetName name : datasets.keySet())
        {
            Map<MachAvailableAttribute, Object> attributes = datasets.get(name).getAttributes().getAttributeValues();
            for(MachAvailableAttribute maa : attributes.keySet())
                attributeNames.add(maa.getName());
        }

        // Add in the property names.

        datasetPropertyNames = new String[attributeNames.size() + 1];
        // Column 0 is the localised dataset-name header and attribute columns start at 1.
        // Attributes {b, a} across datasets give ["Dataset Name", "a", "b"].
        datasetPropertyNames[0] = MachLib.getMsg(DATA_SET_NAME);

        int i = 1;
        for(String s : attributeNames)
        {
            datasetPropertyNames[i] = s;
            ++i;
        }

        // Set the values of the attributes for each dataset.

        i = 0;
        for(MachDataSetName name : datasets.keySet())
        {
            MachAttributes attributes = datasets.get(name).getAttributes();
            Map<MachAvailableAttribute, Object> attributesMap = attributes.getAttributeValues();
            // Each row is sized to match datasetPropertyNames, so every dataset gets a full row.
            availableDataSets[i] = new String[datasetPropertyNames.length];
            // Rows follow keySet iteration order, and column 0 holds the dataset name.
            availableDataSets[i][0] = name.getName();
            for(int j = 1; j < datasetPropertyNames.length; ++j)
            {
                Object o = attributes.getAttribute(datasetPropertyNames[j]);
                // A missing attribute value is shown as an empty string rather than null.
                availableDataSets[i][j] = o == null ? "" : o.toString();
            }
            ++i;
        }
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#getAvailableDatasets()
     */
    @Override
    public String[][] getAvailableDatasets()
    {
        // The internal array is returned, not a copy.
        return availableDataSets;
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#getFileTypes()
     */
    @Override
    public String[] getFileTypes()
    {
        String fileTypeList = mediator.getProperties().getProperty("com.britenor.mach.impl.MachDataFileType");
        // A missing property yields an empty array. A property set to an empty string yields [""],
        // because splitting "" gives one element.
        return fileTypeList != null ? fileTypeList.replaceAll("\\s+", "").split(",") : new String[0];
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#getNumericKeywords()
     */
    @Override
    public String[] getNumericKeywords()
    {
        return numericChannels.toArray(new String[numericChannels.size()]);
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#getPossibleUnits(java.lang.String)
     */
    @Override
    public String[][] getPossibleUnits(String keywordName)
    {
        List<String> units = new ArrayList<String>();
        MachKeyword mk = mediator.getKeyword(keywordName);
        // An unknown keyword gives a 0x0 array rather than null.
        if(mk == null)
            return new String[0][0];
        for(MachUnit mu : mediator.getUnitsFactory().getUnits(mk.getQuantityType()))
            if(stringUnit != mu)
                units.add(mu.getName());
        Collections.sort(units);
        // Row 0 holds only the default unit name. Row 1 lists, in sorted order, every unit of the
        // keyword's quantity type except the string unit, so the default unit can appear in both
        // rows.
        return new String[][] { { mk.getDefaultUnit().getName() }, units.toArray(new String[units.size()]) };
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#validateRetrievalItems(java.util.List)
     */
    @Override
    public String[] validateRetrievalItems(List<String> retrievalItems)
    {
        // Results are matched to the input list by index, giving one message per returned entry;
        // an item that validated gets an empty string.
        List<MachRetrievalItem> lmri = mach.getValues().validateRetrievalItems(retrievalItems, MachValidationLevel.FORGIVING);

        List<String> errorMessages = new ArrayList<String>(retrievalItems.size());

        for(int i = 0; i < lmri.size(); ++i)
        {
            // An item counts as valid when it resolves to a keyword, an expression or a script.
            if(lmri.get(i) != null && (lmri.get(i).getKeyword() != null || lmri.get(i).getExpression() != null || lmri.get(i).getScript() != null))
            {
                errorMessages.add("");
            }
            else
            {
                // Validate the failing item on its own to collect only its messages.
                mediator.clearMessages();
                List<String> problemString = new ArrayList<String>(1);
                problemString.add(retrievalItems.get(i));
                mach.getValues().validateRetrievalItems(problemString, MachValidationLevel.FORGIVING);
                // Messages are joined with newlines and no trailing separator, so ["x", "y"]
                // becomes "x\ny".
                List<String> messages = mediator.getMessages();
                StringBuilder sb = new StringBuilder();
                boolean firstTime = true;
                for(String s : messages)
                {
                    if(firstTime)
                        firstTime = false;
                    else sb.append("\n");
                    sb.append(s);
                }
                errorMessages.add(sb.toString());
            }
        }
        return errorMessages.toArray(new String[errorMessages.size()]);
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#getDatasetPropertyNames()
     */
    @Override
    public String[] getDatasetPropertyNames()
    {
        return datasetPropertyNames;
    }

    /**
     * @return The preferred numeric keyword, or null if none is configured.
     */
    @Override
    public String getPreferredNumericKeyword()
    {
        return preferredNumericKeyword;
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#generateFileIndexes(java.lang.String, java.util.List)
     */
    @Override
    public Object[] generateFileIndexes(String fileType, List<String> keywordFileContents)
    {
        List<Object> list = new ArrayList<Object>();
        // Both keys are removed first, so a call with a null fileType leaves no file from an
        // earlier call behind and returns an empty array.
        mediator.getGeneralStorage().remove("MachAbstractFileDataStore.dataFile");
        mediator.getGeneralStorage().remove("MachAbstractFileDataStore.dataFileType");
        if(fileType != null)
        {
            // Stored before getAllCoordinates is called below, so the coordinates are gathered
            // with this file and type in place.
            mediator.getGeneralStorage().put("MachAbstractFileDataStore.dataFile", keywordFileContents.toArray(new String[0]));
            mediator.getGeneralStorage().put("MachAbstractFileDataStore.dataFileType", fileType);

            MachDataSetCoordinates mdsc = mach.getAllCoordinates();
            Iterator<MachDataSetCoordinate> iter = mdsc.iterator();
            while(iter.hasNext())
            {
                MachDataSetCoordinate c = iter.next();
                list.add(c.getObject());
            }
        }
        return list.toArray(new Object[0]);
    }

    /**
     * @return The coordinates of the data set whose date_time lies from start to end, as "1,2,5"; empty if none.
     */
    private String coordinatesBetween(String dataSetName, Date start, Date end)
    {
        List<String> list = new ArrayList<String>();
        if(mach.createDataSetName(dataSetName) != null)
            for(MachDataSetCoordinate c : mach.getAllCoordinates())
            {
                Object o = c.getAttributes().getAttribute("date_time");
                if(o instanceof Date && !((Date)o).before(start) && !((Date)o).after(end))
                    list.add(c.getObject().toString());
            }
        return String.join(",", list);
    }

    /* 
     * @see com.britenor.mach.prog.data_gui.DataGUIAbstract#getResults(com.britenor.mach.prog.data_gui.RetrievalInputs)
     */
    @Override
    public String[][] getResults(RetrievalInputs ri)
    {
        // Setup the parameters.

        List<MachCheckSet> userChecks = null;
        List<MachDataSection> options = null;
        List<MachStandardizedCheckSets> standardizedChecks = null;
        MachUncertaintyType type = null;

        // Overrides are cleared both before and after the retrieval, so ri.overrides apply to this
        // call only.
        mediator.getInlineOverrides().clearOverrides();
        mach.clearTemporaryOverrides();

        String coordinates;
        // A starting index gives the range "start-end", for example "3-7"; dates give the
        // coordinates between them. With exactly one numeric channel the bare coordinates are
        // passed. Otherwise the keyword prefixes them, as in "time:10".
        if(ri.startingIndex != null)
            coordinates = ri.startingIndex + "-" + ri.endingIndex;
        else if(ri.startingDate != null)
            coordinates = coordinatesBetween(ri.dataSetName, ri.startingDate, ri.endingDate);
        else if(numericChannels.size() == 1)
            coordinates = ri.coordinates;
        else
            coordinates = ri.coordinatesKeyword + ":" + ri.coordinates;

        // Triggers are turned off only when UUT changes are not enabled, and they are switched
        // back on after the retrieval either way.
        if(!ri.enableUutChanges)
            mach.toggleUutTriggers(false);

        MachRetrievalResults mrr;
        try
        {
            mrr = mach.getResults(ri.dataSetName, coordinates, ri.retrievalItems, MachValidationLevel.FORGIVING, options, Double.valueOf(ri.coverage), type, ri.spcDataSet, ri.spcCoordinates,
                ri.overrides, userChecks, standardizedChecks);
        }
        finally
        {
            // Also after a failure: a bad override is thrown with its reason.
            mach.toggleUutTriggers(true);
            mach.clearTemporaryOverrides();
            mediator.getInlineOverrides().clearOverrides();
        }

        // Get the data from the mach object.
        if(mrr == null || mrr.getRetrievalValues() == null)
            return new String[0][0];

        // rr[0] holds the result lines. rr[1] holds uncertainty lines when an uncertainty type is
        // set, otherwise an empty array.
        String[][] rr = new String[2][];

        if((userChecks != null && !userChecks.isEmpty()) || (standardizedChecks != null && !standardizedChecks.isEmpty()) || (options != null && options.size() != 0 &&
                (options.size() != 1 || options.get(0) != MachDataSection.DATA)))
        {
            List<String> csvLines = mrr.toCSV(ri.includeUnitsInKeywordRow, false);
            rr[0] = csvLines.toArray(new String[csvLines.size()]);

            if(type != null)
            {
                csvLines = mrr.toCSV(ri.includeUnitsInKeywordRow, true);
                rr[1] = csvLines.toArray(new String[csvLines.size()]);
            }
            else rr[1] = new String[0];
        }
        else
        {

            List<List<MachRetrievalValue>> results = mrr.getRetrievalValues();
            MachResultsFormatting formatting = new MachResultsFormatting(!ri.includeUnitsInKeywordRow);
            List<String> strings = formatting.getResults(results, false, mrr.getRetrievalItems());

            rr[0] = strings.toArray(new String[0]);

            if(type != null)
            {
                strings = formatting.getResults(results, true, mrr.getRetrievalItems());
                rr[1] = strings.toArray(new String[0]);
            }
            else rr[1] = new String[0];
        }

        return rr;
    }
}
