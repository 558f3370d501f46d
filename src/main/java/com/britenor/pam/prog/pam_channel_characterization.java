/*
 * Exports Mach retrieval results to results.csv for each datapoint that a database query selects.
 * The constructor tags the shared Mach instance, and retrieve then reads the retrieval items from
 * keywords.dat. It walks the query rows, switching the Mach dataset whenever the dataset name
 * changes, and fetches each datapoint's values one at a time. main runs these steps in order and
 * closes Mach afterwards.
 */
package com.britenor.pam.prog;

import com.britenor.mach.api.Mach;
import com.britenor.mach.api.MachDataSetCoordinate;
import com.britenor.mach.api.MachDataSetCoordinates;
import com.britenor.mach.api.MachRetrievalItem;
import com.britenor.mach.api.MachRetrievalValue;
import com.britenor.mach.api.MachValidationLevel;
import com.britenor.mach.util.MachResultsFormatting;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

public class pam_channel_characterization {
	private Mach mach = PAMLib.getMach();

	private pam_channel_characterization()
	{
		mach.setTag("Mach.BasePAM");
		
		System.out.println("Mach initialized");
	}
	
	private void retrieve()
		throws Exception
	{
		List<MachRetrievalItem> retrievals = getRetrievals();
		
		// The JDBC connection is taken from the mediator's general storage under the key
		// datastore_connection rather than opened here, so this method closes only the statement,
		// the result set and the writer it creates.
		Connection connection = (Connection)mach.getMach().getMediator().getGeneralStorage().get("datastore_connection");
		Statement stmt = connection.createStatement();
		try
		{
		
		String schema = PAMLib.getSchema( mach.getMach().getMediator().getProperties());
		// Each row pairs a dataset name, built from the testid name and account joined by '!',
		// with one datapoint; ordering by both columns keeps all datapoints of a dataset together
		// in ascending order.
		String query = "select testid_name || '!' || account, datapoint from " +
				schema + "pam_channel_values vals, " +
				schema + "pam_testid testids where vals.testid_num = testids.testid_num  and vals.testid_num " +
				"in ( select testid_num from " + schema + "pam_testid where test_site = 'CTC' and creation_date > " +
				"to_date('01/01/2017', 'mm/dd/yyyy')) and datapoint_date between to_date('01/01/2018','mm/dd/yyyy') " +
				"and to_date('01/01/2019','mm/dd/yyyy') order by 1, 2";

		ResultSet rs = stmt.executeQuery(query);
		try
		{
		System.out.println("Query finished");
		
		MachResultsFormatting formatting = new MachResultsFormatting();

		boolean firstTime = true;
		String oldTestid = "";
		PrintWriter resultsOut = new PrintWriter(new FileWriter("results.csv"));
		try
		{
		
		while (rs.next() == true)
		{
			String testid = rs.getString(1);
			int datapoint = rs.getInt(2);
			
			// Because rows come grouped by name, the dataset is switched only when the name
			// changes; rows X, X, Y switch it twice.
			if (testid.equals(oldTestid) == false)
			{
				System.out.println(testid);
				
				oldTestid = testid;
				mach.createDataSetName(testid);
			}
			
			MachDataSetCoordinate coordinate = mach.createDataSetCoordinate(datapoint);
			MachDataSetCoordinates coordinates = new MachDataSetCoordinates();
			
			// A range whose start and end are the same coordinate selects exactly one datapoint.
			coordinates.addRange(coordinate, coordinate);

			List<List<MachRetrievalValue>> results = mach.getValues().getResults(coordinates, retrievals);
			
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			formatting.outputResults(results, retrievals, false, pw);
			
			if (firstTime == true)
			{
				// The first row writes the whole formatted block, so the heading lines appear once
				// in results.csv.
				resultsOut.println(sw.toString());
				firstTime = false;
			}
			else
			{
				// Only the data line of the formatted output is written after the first row
				String tokens[] = sw.toString().split("\n");
				resultsOut.println(tokens[3]);
			}
		}
		
		}
		finally
		{
		resultsOut.close();
		}
		}
		finally
		{
		rs.close();
		}
		}
		finally
		{
		stmt.close();
		}
	}
	
	private List<MachRetrievalItem> getRetrievals()
		throws Exception
	{
		Path list = Paths.get("./keywords.dat");
		
		// Each line of keywords.dat is one retrieval item, validated at strict level before the
		// query runs.
		List<String> lines = Files.readAllLines(list, Charset.defaultCharset());
		return mach.getValues().validateRetrievalItems(lines, MachValidationLevel.STRICT);
	}
	
	public static void main(String[] args)
		throws Exception
	{
		System.out.println("Starting up");
		
		pam_channel_characterization mf = new pam_channel_characterization();
		
		mf.retrieve();
		
		mf.mach.close();
		System.out.println("All done");
	}
}
