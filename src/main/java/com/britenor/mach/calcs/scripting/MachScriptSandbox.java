package com.britenor.mach.calcs.scripting;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.logging.Level;

import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName="MachBundle")
public class MachScriptSandbox implements Runnable 
{
	@I18NMessage("The mapping rules for the script associated with {0} are missing or in an incorrect format.")
	public final static String MISSING_EXPRESSION = "MachScriptSandbox.missingExpression";
	
	@I18NMessage("An exception has occurred in the associated scripted calculation : {0}")
	public final static String JAVASCRIPT_ERROR = "MachScriptSandbox.javascriptError";
	
    private boolean debug;
	
	/**
	 * 
	 * The keyword value to be calculated
	 */
	private MachKeywordValue mkv;
	
	private MachInternalKeyword mik;
	
	/**
	 * 
	 * The coordinate data associated with this calculation
	 * 
	 */
	private MachCoordinateData mcd;
	
	/**
	 * 
	 * The Mach mediator context
	 * 
	 */
	private MachMediator mediator;
	
	/**
	 * 
	 * The Mach Java Script calculation associated with this sandbox
	 * 
	 */
	private MachScript ms;
	
	/**
	 * 
	 * the mach script engine 
	 * 
	 */
	private ScriptEngine engine;
	
	/**
	 *  The mach script input description
	 */
	private MachScriptInput msi;
	

	/**
	 * 
	 * @param mik
	 *            the internal keyword to be calculated
	 * @param mcd
	 * 	          the coordinate data
	 * 
	 * @param theMediator 
	 * 	          The mach mediator for context
	 * 
	 * @param ms
	 *            The Mach Script associated with this sandbox
	 * 
	 * @param engine
	 *            The script engine 
	 *            
	 * @param msi
	 *            The input mapping descriptor for the script 
	 *           
	 * **/
	public MachScriptSandbox(com.britenor.mach.api.MachInternalKeyword mik, 
			MachCoordinateData mcd,
			com.britenor.mach.impl.MachMediator theMediator, 
			MachScript ms, 
			javax.script.ScriptEngine engine, 
			MachScriptInput msi) 
	{
		this.debug = false;
		 		
		//create a dummy keyword value object
		this.mkv = MachLib.createKeywordValue(mik, null);
		
		this.mik = mik;

		//set the coordinate data
		this.mcd = mcd;
		
		this.mediator = theMediator;
		
		//set the script
		this.ms = ms;
		
		//set the script engine
		this.engine= engine;
		
		this.msi = msi;
	}
	
	/**
	 * Returns the placeholder with no value until run() has finished.
	 */
	public MachKeywordValue getMkv()
	{
		return this.mkv;
	}
	
	@Override
	public void run()
	{
		
		//Set the mik of the msi
		msi.setMik(mik);
		
		//If the msi is not parsed yet, parse it first
		if (!msi.isParsed())
			msi.parse();
		
		//Then evaluate the expression in the current context
		msi.evaluate(mcd); 	
		

		
		//calculate the results
		this.mkv = com.britenor.mach.util.MachLib.createKeywordValue(this.mik, 
				new MachValue.Builder()
		.setDoubleValue(calculate())
		.setValueSource(msi.getValueSource())
		.setUnit(this.mik.getQuantityType()!=null?this.mik.getQuantityType().getCoherentUnit():null)
		.build());
	}
	
    /**
     * Execute the script in isolation but pass in any variables that are in the scope of the script
     */
    public Double calculate()
    {
    	try
    	{	
    		CompiledScript cs = ms.getScript();
    		mediator.getMachDiagnose().addScript( mik.getName(), 
						                          ms.getName(), 
						                          msi.getExpression(), 
						                          msi.getFunction(),  
						                          ms.getVersion(),  
						                          ms.getDescription()); 
   		  
	        if(this.debug)
	        {
	        	System.err.println("\nScript "+ ms.getName());
	        }
    		for(int i=0; i<msi.getScriptVariables().length;i++)
    		{
    			 if(this.debug)
    			 {
    				 System.err.println(msi.getScriptVariables()[i]+" "+msi.getInputValues()[i]);
    			 }
    			// Bindings go into the engine itself, so values from earlier runs on the same
    			// engine stay visible unless overwritten.
    			engine.put(msi.getScriptVariables()[i], msi.getInputValues()[i]);
    		}
    		
    		//evaluate 
    		cs.eval();
    		       		    		
    		// If we use the function call convention we need to call the function with the specification
    		if (msi.getFunction()!=null)
    		{
    			Invocable inv = (Invocable) engine;
    			// Input values are passed positionally in the order they appear in the expression.
    			// The return value is only recorded for diagnostics; the result is read from
    			// resultsVariable.
    			mediator.getMachDiagnose().addScriptReturn(mik.getName(),inv.invokeFunction(msi.getFunction(), msi.getInputValues()));
    		}
    		//Lookup the results in the script scope.
    		
    		Object result = engine.get(msi.getResultsVariable());
    		
    		if(this.debug)
    		{
    			System.err.println(msi.getResultsVariable()+" "+result);
    		}
    		// The result is parsed from its string form, e.g. "2.5" gives 2.5. NaN or infinite
    		// results become null, and a non-numeric string throws and falls through to the
    		// generic catch.
    		Double d = result==null?null:Double.valueOf( result.toString());
    		return (result==null||(d.isNaN())||(d.isInfinite()))?null:d;
    	}
    	catch (ScriptException ex )
    	{    		    		
    		mediator.logMsg( Level.SEVERE, JAVASCRIPT_ERROR, new Object[]{ ex.toString()} );
    	}    	    	
    	catch (NullPointerException ex )
    	{
    		// A NullPointerException caused by an unparsed input mapping is logged as a missing
    		// expression; any other is logged as a script error.
    		if ((msi.getScriptVariables()==null)||(msi.getInputValues()==null))
    		{
    	    	mediator.logMsg( Level.SEVERE, MISSING_EXPRESSION, new Object[]{ mik.getName() } );
    		}
    		else
    		{
    			mediator.logMsg( Level.SEVERE, JAVASCRIPT_ERROR, new Object[]{ ex.toString()} );
    		}
    	}   			
    	catch (Exception ex)
    	{
      		// any other exception during the calculation is logged
      		mediator.logMsg( Level.SEVERE, JAVASCRIPT_ERROR, new Object[]{ ex.toString()} );
    	}
    	// Null means no value, whatever the failure.
    	return null;
    }
	
}
