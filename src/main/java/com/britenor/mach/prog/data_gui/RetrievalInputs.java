package com.britenor.mach.prog.data_gui;

import com.britenor.mach.util.MachLib;

import java.util.Date;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

/**
 * RetrievalInputs contains all inputs for a {@link DataGUIAbstract} to retrieve results from Mach. Instances are constructed using the RetrievalInputs.Builder inner
 * class. The builder class does some sanity checks on the data that is passed in.
 *
 * The getResults command for the GUI implementation uses a {@link RetrievalInputs} object for its parameters.
 */
@I18NResourceBundle(baseName="MachBundle")
public class RetrievalInputs
{
    @I18NMessage("MachValue.build: Building a value object with no or multiple values.")
    public static final String WRONG_VALUES = "RetrievalInputs.wrongNumberOfValues";

    @I18NMessage("No retrieval items have been provided")
    public static final String NO_RETRIEVAL_ITEMS = "RetrievalInputs.noRetrievalItems";

    @I18NMessage("No dataset name or data file has been specified")
    public static final String NO_DATASET_NAME_OR_FILE = "RetrievalInputs.noDatasetNameOrFile";

    @I18NMessage("Both dataset name and data file has been set")
    public static final String DATASET_NAME_AND_FILE = "RetrievalInputs.datasetNameAndFile";

    @I18NMessage("A data file has been set but no file type has been provided")
    public static final String FILE_BUT_NO_FILE_TYPE = "RetrievalInputs.fileButNoFileType";

    @I18NMessage("A dataset has been provided but no coordinates were provided")
    public static final String DATASET_NAME_NO_COORDINATES = "RetrievalInputs.datasetNameNoCoordinates";

    @I18NMessage("A dataset has been provided but too many coordinate options are selected")
    public static final String DATASET_NAME_TOO_MANY_COORDINATES = "RetrievalInputs.datasetNameTooManyCoordinates";

    @I18NMessage("A data file has been provided but no file indexes are selected")
    public static final String FILE_FILE_TYPE_NO_INDEXES = "RetrievalInputs.fileFileTypeNoIndexes";

    @I18NMessage("A dataset has been provided only one date has been provided")
    public static final String DATASET_NAME_ONE_DATE = "RetrievalInputs.datasetNameOneDate";

    /** The dataset name to get the results from. */
    public final String dataSetName;

    /** The keyword coordinates to use to select which coordinates to get the values from. */
    public final String coordinatesKeyword;

    /** The unit of the keyword coordinates to use to select which coordinates to get the values from. */
    public final String coordinatesUnit;

    /** The coordinates to get the values from. */
    public final String coordinates;

    /** The start index to get the values from. */
    public final String startingIndex;

    /** The end index to get the values from. */
    public final String endingIndex;

    /** The starting date to get the values from. */
    public final Date startingDate;

    /** The ending date to get the values from. */
    public final Date endingDate;

    /** The retrieval items to get the values for. */
    public final List<String> retrievalItems;

    /** The uncertainty type to get the results. */
    public final String uncertaintyType;

    /** The coverage to get the results. */
    public final double coverage;

    /** The SPC dataset name to use to get the results, if any. */
    public final String spcDataSet;

    /** The SPC coordinates to get the results, if used. */
    public final String spcCoordinates;

    /** The temporary overrides to use to get the results. */
    public final String overrides;

    /** Whether units are included in the keyword row of the results. */
    public final boolean includeUnitsInKeywordRow;

    /** The type of file data store to use, if one is used. */
    public final String fileType;

    /** The contents of a data file to use to get the results. */
    public final List<String> fileContents;

    /** Allows the property for the uut pre-trigger and post-trigger values to be followed instead of assuming triggering is done external to the library. */
    public final boolean enableUutChanges;

    /**
     * Creates the retrieval inputs from the values collected by the builder.
     */
    private RetrievalInputs(String dataSetName, String coordinatesKeyword, String coordinatesUnit, String coordinates, String startingIndex, String endingIndex, Date startingDate,
            Date endingDate, List<String> retrievalItems, String uncertaintyType, double coverage, String spcDataSet, String spcCoordinates, String overrides, boolean includeUnitsInKeywordRow,
            String fileType, List<String> fileContents, boolean enableUutChanges)
    {
        // Lists are stored as passed, so later changes to the caller's lists show through these
        // final fields.
        this.dataSetName = dataSetName;
        this.coordinatesKeyword = coordinatesKeyword;
        this.coordinatesUnit = coordinatesUnit;
        this.startingIndex = startingIndex;
        this.endingIndex = endingIndex;
        this.startingDate = startingDate;
        this.endingDate = endingDate;
        this.coordinates = coordinates;
        this.retrievalItems = retrievalItems;
        this.uncertaintyType = uncertaintyType;
        this.coverage = coverage;
        this.spcDataSet = spcDataSet;
        this.spcCoordinates = spcCoordinates;
        this.overrides = overrides;
        this.includeUnitsInKeywordRow = includeUnitsInKeywordRow;
        this.fileType = fileType;
        this.fileContents = fileContents;
        this.enableUutChanges = enableUutChanges;
    }

    /**
     * Collects inputs without checking them. Unset strings, dates and lists stay null, coverage
     * stays 0.0 and flags stay false. build() validates the inputs and returns null on failure,
     * and getErrors() gives the reasons.
     */
    public static class Builder
    {
        private String dataSetName;
        private String coordinatesKeyword;
        private String coordinatesUnit;
        private String coordinates;
        private String startingIndex;
        private String endingIndex;
        private Date startingDate;
        private Date endingDate;
        private List<String> retrievalItems;
        private String uncertaintyType;
        private double coverage;
        private String spcDataSet;
        private String spcCoordinates;
        private String overrides;
        private boolean includeUnitsInKeywordRow;
        private String fileType;
        private List<String> fileContents;
        /**
         * Reset at the start of every build(), so getErrors() reports only the most recent
         * attempt.
         */
        private StringBuilder errors = new StringBuilder();
        private boolean enableUutChanges;

        /**
         * @param retrievalItems The retrieval items which are the only mandatory input.
         */
        public Builder(List<String> retrievalItems)
        {
            // Only the reference is kept here; null or empty lists are reported by build(), not by
            // this constructor.
            this.retrievalItems = retrievalItems;
        }

        /**
         * @param dataSetName the dataSetName to set
         */
        public Builder setDataSetName(String dataSetName)
        {
            this.dataSetName = dataSetName;
            return this;
        }

        /**
         * Set the coordinate keyword, its unit and the coordinates to retrieve results from.
         */
        public Builder setCoordinates(String coordinatesKeyword, String coordinatesUnit, String coordinates)
        {
            this.coordinatesKeyword = coordinatesKeyword;
            this.coordinatesUnit = coordinatesUnit;
            this.coordinates = coordinates;
            return this;
        }

        /**
         * Set the index that is used for starting and ending index-based retrieval. The starting and ending index are used together so both need to be set together.
         */
        public Builder setIndexes(String startingIndex, String endingIndex)
        {
            // Nothing here checks that both indexes are given; build() requires both only when a
            // data file is the source.
            this.startingIndex = startingIndex;
            this.endingIndex = endingIndex;
            return this;
        }

        /**
         * Sets the starting date and ending date for the time-based retrieval. The starting date and ending date are used together so both need to be set together.
         */
        public Builder setDates(Date startingDate, Date endingDate)
        {
            this.startingDate = startingDate;
            this.endingDate = endingDate;
            return this;
        }

        /**
         * Set the type of uncertainty to use for the results. This field is optional with no default.
         */
        public Builder setUncertaintyType(String uncertaintyType)
        {
            this.uncertaintyType = uncertaintyType;
            return this;
        }

        /**
         * Sets the coverage to use for uncertainty calculation. This field is optional.
         */
        public Builder setCoverage(double coverage)
        {
            this.coverage = coverage;
            return this;
        }

        /**
         * Sets the SPC data set to use for the results. This field is optional with no default.
         */
        public Builder setSpcDataSet(String spcDataSet)
        {
            this.spcDataSet = spcDataSet;
            return this;
        }

        /**
         * Sets the SPC coordinates to use, only used in conjunction with {@link #setSpcDataSet(String)}. This field is optional with no default.
         */
        public Builder setSpcCoordinates(String spcCoordinates)
        {
            this.spcCoordinates = spcCoordinates;
            return this;
        }

        /**
         * Sets the overrides that are used temporarily in the result set. This field is optional with no default.
         */
        public Builder setOverrides(String overrides)
        {
            this.overrides = overrides;
            return this;
        }

        /**
         * Sets whether units will be set in the keyword row of the results. This field is optional. It defaults to false.
         */
        public Builder setIncludeUnitsInKeywordRow(boolean includeUnitsInKeywordRow)
        {
            this.includeUnitsInKeywordRow = includeUnitsInKeywordRow;
            return this;
        }

        /**
         * Sets the file type to get values from if a file is used for the data source. This field is optional with no default. If a file is used to get data the file contents must be set using
         * {@link #setFileContents(java.util.List)}.
         */
        public Builder setFileType(String fileType)
        {
            this.fileType = fileType;
            return this;
        }

        /**
         * Sets the file contents of the data file to get results from. This field is optional with no default.
         */
        public Builder setFileContents(List<String> fileContents)
        {
            this.fileContents = fileContents;
            return this;
        }

        /**
         * Sets whether any pre-trigger or post-trigger property in Mach will be followed while getting the results. Defaults to false.
         */
        public Builder enableUutChanges(boolean enable)
        {
            this.enableUutChanges = enable;
            return this;
        }

        /**
         * Sanity checks all the options that have been added.
         *
         * @return The built RetrievalInputs or null if any check failed.
         */
        public RetrievalInputs build()
        {
            // Errors from an earlier build() are discarded so that a builder can be corrected and
            // built again.
            errors.setLength(0);
            // A missing item list is recorded but checking continues, so one call can report this
            // together with a source error.
            if(retrievalItems == null || retrievalItems.isEmpty()) addErrors(errors, MachLib.getMsg(NO_RETRIEVAL_ITEMS));

            // Exactly one source is expected: a non-empty dataset name or non-empty file contents.
            // Empty strings and empty lists count as absent.
            if((dataSetName != null && !dataSetName.isEmpty()) || (fileContents != null && !fileContents.isEmpty()))
            {
                // This is an else-if chain, so at most one source message is added and the order
                // decides which one: both sources set; a file with no type; a dataset with neither
                // coordinates nor any date; a dataset with coordinates and also a date; a file
                // without both indexes; a dataset with no coordinates and only one date.
                if(!(dataSetName == null || dataSetName.isEmpty()) && !(fileContents == null || fileContents.isEmpty())) addErrors(errors, MachLib.getMsg(DATASET_NAME_AND_FILE));
                else if(!(fileContents == null || fileContents.isEmpty()) && (fileType == null || fileType.isEmpty())) addErrors(errors, MachLib.getMsg(FILE_BUT_NO_FILE_TYPE));
                else if(!(dataSetName == null || dataSetName.isEmpty()) && (coordinates == null || coordinates.isEmpty()) && ((startingDate == null && endingDate == null))) addErrors(errors,
                        MachLib.getMsg(DATASET_NAME_NO_COORDINATES));
                else if(!(dataSetName == null || dataSetName.isEmpty()) && (coordinates != null && !coordinates.isEmpty()) && (startingDate != null || endingDate != null)) addErrors(errors,
                        MachLib.getMsg(DATASET_NAME_TOO_MANY_COORDINATES));
                else if(!(fileContents == null || fileContents.isEmpty()) && !(fileType == null || fileType.isEmpty()) && (startingIndex == null || startingIndex.isEmpty() || endingIndex == null
                        || endingIndex.isEmpty())) addErrors(errors, MachLib.getMsg(FILE_FILE_TYPE_NO_INDEXES));
                else if(!(dataSetName == null || dataSetName.isEmpty()) && (coordinates == null || coordinates.isEmpty()) && ((startingDate == null || endingDate == null))) addErrors(errors,
                        MachLib.getMsg(DATASET_NAME_ONE_DATE));
            }
            else addErrors(errors, MachLib.getMsg(NO_DATASET_NAME_OR_FILE));
            // The result is null whenever any message was recorded; callers must check it and read
            // getErrors().
            if(errors.length() != 0) return null;
            else
            {
                return new RetrievalInputs(dataSetName, coordinatesKeyword, coordinatesUnit, coordinates, startingIndex, endingIndex, startingDate, endingDate, retrievalItems, uncertaintyType,
                        coverage, spcDataSet, spcCoordinates, overrides, includeUnitsInKeywordRow, fileType, fileContents, enableUutChanges);
            }
        }

        private static void addErrors(StringBuilder sb, String s)
        {
            // Messages are separated by the system line separator, with none before the first.
            if(sb.length() != 0) sb.append(System.lineSeparator());
            sb.append(s);
        }

        /**
         * @return The String representation of the errors that occurred while building this object.
         */
        public String getErrors()
        {
            // Empty when build() has not been called yet or when the last call succeeded.
            return errors.toString();
        }
    }
}
