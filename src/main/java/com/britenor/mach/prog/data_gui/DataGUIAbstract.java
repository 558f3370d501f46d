package com.britenor.mach.prog.data_gui;

import java.util.List;

/**
 * DataGUIAbstract is the data interface of the {@link RetrievalWindow}: it gives the GUI the data sets, file types, keywords and units to choose from, checks the retrieval items and
 * gets the results for a {@link RetrievalInputs}.
 */
public abstract class DataGUIAbstract
{
    /**
     * @return One row per data set: column 0 holds the data set name and the other columns its property values, in the order of {@link #getDatasetPropertyNames()}.
     */
    public abstract String[][] getAvailableDatasets();

    /**
     * @return The types of data file that can be used as a data source.
     */
    public abstract String[] getFileTypes();

    /**
     * @return The numeric channel keywords that coordinates can be given in.
     */
    public abstract String[] getNumericKeywords();

    /**
     * @param keywordName The keyword to get the units of.
     * @return Row 0 holds the default unit of the keyword and row 1 all the units it can be given in.
     */
    public abstract String[][] getPossibleUnits(String keywordName);

    /**
     * @param retrievalItems The retrieval items to check.
     * @return One message per retrieval item, empty for an item that is valid.
     */
    public abstract String[] validateRetrievalItems(List<String> retrievalItems);

    /**
     * @return The column names of the {@link #getAvailableDatasets()} table, the data set name first.
     */
    public abstract String[] getDatasetPropertyNames();

    /**
     * @return The numeric keyword to select first, or null if there is none.
     */
    public abstract String getPreferredNumericKeyword();

    /**
     * Makes the data file the data source and gives its coordinates.
     *
     * @param fileType The type of the data file.
     * @param fileContents The lines of the data file.
     * @return The coordinates of the data file.
     */
    public abstract Object[] generateFileIndexes(String fileType, List<String> fileContents);

    /**
     * @param ri The inputs of the retrieval.
     * @return Row 0 holds the result lines and row 1 the uncertainty lines.
     */
    public abstract String[][] getResults(RetrievalInputs ri);
}
