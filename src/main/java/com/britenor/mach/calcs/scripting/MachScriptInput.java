package com.britenor.mach.calcs.scripting;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachAnalysisExpression;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachMediator;

import java.util.logging.Level;

import mazz.i18n.annotation.I18NMessage;
import mazz.i18n.annotation.I18NResourceBundle;

@I18NResourceBundle(baseName = "MachBundle")
public class MachScriptInput {

	   @I18NMessage("The calculation script for {0} attempted to reference the expression {1} which could not be properly parsed")
	   public final static String BAD_EXPRESSION = "MachScriptInput.badExpression";

	   @I18NMessage("The expression for this keyword could not be parsed")
	   public final static String EXPRESSION_PARSE_ERROR = "MachScriptInput.expressionParseError";


	/**
	 * The variables in the expression that need to be available in the input
	 * scope
	 */
	private String[] scriptVariables;

	/**
	 * The inputExpressions{} that correspond to the variables that needs to be
	 * added to the input
	 */
	private MachAnalysisExpression[] inputExpressions;

	/**
	 * The scriptVariables{} that correspond to the inputExpressions that needs
	 * to be added to the input.
	 */
	private Object[] inputValues;

	/**
	 * Marks inputs whose expression starts with "missingvalue". These are always evaluated as full
	 * expressions rather than read directly from the coordinate data.
	 */
	private boolean[] missingvalue;

	/**
	 * The function being called in the MachScript
	 */
	private String function;

	/**
	 * The name of the variable containing the results of the expression
	 */
	private String resultsVariable;

	/**
	 * The expression to be evaluated
	 */
	private String expression;

	/**
	 * Whether this input has been parsed
	 */
	private boolean parsed;

	/**
	 * The mediator in use
	 */
	private MachMediator mediator;


	/**
	 * The mik this input is associated with
	 */
	private MachInternalKeyword mik;

	/**
	 * Combined source of all inputs read in the last evaluate call, starting from CALCULATED.
	 */
	private MachValueSources.MachValueSource valueSource;

    private String keyword;

	/**
	 * Create and initialize variables for parsing this input
	 *
	 * @param expression
	 */

	public MachScriptInput(String expression, com.britenor.mach.impl.MachMediator theMediator, String keyword)
	{
		this.expression = expression;
		this.parsed = false;
		this.function = null;
		this.mediator = theMediator;
        this.keyword = keyword;
	}

	/**
	 * Parse the input
	 */
	public void parse()
	{
		// Parsing runs once. An early return leaves parsed false, so the next caller tries again.
		if (this.parsed)
			return;
		if (this.expression == null)
			return;

		// remove empty spaces
		expression = expression.replaceAll("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)", "");

		// split the line two parts
		String[] split = expression.split("=");

		// A form like r=(a=x) has no function name. function stays null, so the sandbox skips the
		// call and only reads r. An argument such as a=(x+1) leaves the function name in place.
		if (!split[1].startsWith("("))
		{
			// the function name precedes the opening parenthesis
			function = split[1].split("\\(")[0];
		}

		// normalize the string to remove all the unwanted parts and get the
		// input which is within function parenthesis
		int i = (expression.indexOf("("));
		// The argument list runs from the first "(" to the end and must close with ")".
		String s = expression.substring(i + 1, expression.length());

		if (!(s.charAt(s.length() - 1) == (')')))
		{
			mediator.logMsg(Level.SEVERE, EXPRESSION_PARSE_ERROR, new Object[0]);
			return;
		}

		// Set only after the closing-parenthesis check, so it stays null when that check fails.
		this.resultsVariable = split[0];

		s = s.substring(0, s.length() - 1);
		// Arguments are separated by ";" and each is split at "=". A value is therefore only the
		// text up to the next "=".
		String[] variableAssignments = s.isEmpty() ? new String[0] : s.split(";");
		this.scriptVariables = new String[variableAssignments.length];
		this.inputValues = new Object[variableAssignments.length];
		this.missingvalue = new boolean[variableAssignments.length];

		this.inputExpressions = new MachAnalysisExpression[variableAssignments.length];

		i = 0;
		for (String var : variableAssignments)
		{
			String[] x = var.split("=");

			this.scriptVariables[i] = x[0];

			// if this is a string
			if (x[1].startsWith("\"") && x[1].endsWith("\""))
			{
				// Quoted values are fixed strings with no expression; evaluate skips them and
				// keeps the literal.
				this.inputExpressions[i] = null;
				this.inputValues[i] = x[1].substring(1, x[1].length() - 1);
			} else // if this is an expression
			{
				try
				{

					inputExpressions[i] = new MachAnalysisExpression();

					// setMik must have been called first, since the component is looked up through
					// mik.
					inputExpressions[i].setExpression(x[1],
					mediator.getUnitsFactory().getUnitForInternal("none"),
					this.keyword,
					mediator, mediator.getConfigurator().findMCC(mik.getComponentName()));

					if(x[1].startsWith("missingvalue"))
					{
						this.missingvalue[i] = true;
					}


				    for( MachAnalysisExpression.KeywordUnit ku: inputExpressions[i].getKeywordUnits())
					{
				    	// Registers every keyword the expression references as used by this
				    	// keyword.
				    	mediator.getMachDiagnose().addCodeUsedKeyword(mik.getName(), ku.getKeyword().getName());
					}

				} catch (Exception ex)
				{
					
					mediator.logMsg(Level.SEVERE, BAD_EXPRESSION, new Object[] { mik.getName(), x[1] });
					// One bad expression aborts the whole parse. parsed stays false and later
					// entries remain null.
					return;
				}
			}
			i++;

		}

		// all assignments were parsed, set parsed flag to true

		this.parsed = true;
	}

	/**
	 * Evaluate the expression and set the values
	 *
	 * @param mcd
	 *            The currently being evaluate coordinate data
	 */
	public void evaluate(MachCoordinateData mcd)
	{
		// The source is reset on every call and then merged with the source of each input read.
		this.valueSource = MachValueSources.CALCULATED;
		for (int i = 0; i < this.inputExpressions.length; i++)
		{
			if (this.inputExpressions[i] == null)
				continue;

			this.inputExpressions[i].setInScript(true);

			this.inputValues[i] = null;

			try
			{
				MachAnalysisExpression.KeywordUnit[] ku = this.inputExpressions[i].getKeywordUnits();
				// A lone keyword is read directly, taking the numeric value first, then the
				// string, then the object.
				if ((ku.length==1)&&(!this.missingvalue[i]))
				{
					MachKeywordValue mkv = mcd.getValue(ku[0].getKeyword());

					// A null value throws here, and the catch below leaves this input null.
					this.valueSource = MachValueSources.updateValueSource( this.valueSource, mkv.getValue().getValueSource());

					if  (mkv.getValue() != null && mkv.getValue().getValueInCoherentUnits() != null)
					{
				     this.inputValues[i] = mkv.getValue().getValueInCoherentUnits();
					}
					else if (mkv.getValue() != null && mkv.getValue().getStringValue() != null)
					{
				     this.inputValues[i] = mkv.getValue().getStringValue() ;
					}
			        else if (mkv.getValue() != null && mkv.getValue().getObjectValue() != null)
					{
				     this.inputValues[i] = mkv.getValue().getObjectValue() ;
					}
					mediator.getMachDiagnose().addKeyword(mkv);
				}
				else {
				    this.inputValues[i] = this.inputExpressions[i].evaluate(mcd, mediator);
				    this.valueSource = MachValueSources.updateValueSource( this.valueSource,this.inputExpressions[i].getValueSource());
				}


			} catch (NullPointerException ex)
			{

				// A NullPointerException only nulls this input; the remaining inputs are still
				// evaluated.
				this.inputValues[i] = null;
			}
		}

	}

	/**
	 * @return the scriptVariables
	 */
	public String[] getScriptVariables()
	{
		return scriptVariables;
	}

	/**
	 * @return the inputExpressions
	 */
	public MachAnalysisExpression[] getInputExpressions()
	{
		return inputExpressions;
	}

	/**
	 * @return the inputValues
	 */
	public Object[] getInputValues()
	{
		return inputValues;
	}

	/**
	 * @return the function
	 */
	public String getFunction()
	{
		return function;
	}

	/**
	 * @return the resultsVariable
	 */
	public String getResultsVariable()
	{
		return resultsVariable;
	}

	/**
	 * @return the expression
	 */
	public String getExpression()
	{
		return expression;
	}

	/**
	 * @return the parsed
	 */
	public boolean isParsed()
	{
		return parsed;
	}

	/**
	 * @param parsed
	 *            the parsed to set
	 */
	public void setParsed(boolean parsed)
	{
		this.parsed = parsed;
	}

	/**
	 * @param mik
	 *            the mik to set
	 */
	public void setMik(MachInternalKeyword mik)
	{
		this.mik = mik;
	}

	/**
	 * @return the valueSource
	 */
	public MachValueSources.MachValueSource getValueSource()
	{
		return valueSource;
	}

}
