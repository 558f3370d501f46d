package org.asam.ods;

/**
 * This class represents a selection criterion in a selection array. If the discriminator is
 * <code>SelType.SEL_VALUE_TYPE</code> the element <code>value</code> is valid, if it is
 * <code>SelType.SEL_OPERATOR_TYPE</code> the element <code>_operator</code> is valid.
 */
public final class SelItem implements org.omg.CORBA.portable.IDLEntity
{
	private SelValueExt value;
	private SelOperator operator;

	private SelType discriminator;
	/**
	 * Stays true until a setter runs. Every getter checks it first, because discriminator is still
	 * null before then and cannot mark the empty state by itself.
	 */
	private boolean uninitialized = true;

	/**
	 * The discriminator indicates which element of the selection is valid
	 * 
	 * @return <code>SelType.SEL_VALUE_TYPE</code> for <code>value()</code>
	 *         <code>SelType.SEL_OPERATOR_TYPE</code> for <code>_operator</code>
	 * @exception org.omg.CORBA.BAD_OPERATION
	 *                if no element has been set yet
	 */
	public SelType discriminator()
	{
		if (uninitialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return discriminator;
	}

	/**
	 * Valid with 
	 * discriminator <code>SelType.SEL_VALUE_TYPE</code>
	 * 
	 * @return <code>SelValueExt</code> The value
	 * @exception org.omg.CORBA.BAD_OPERATION
	 *                if discriminator != <code>SelType.SEL_VALUE_TYPE</code>
	 */
	public SelValueExt value()
	{
		if (uninitialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// The branch is checked on read. After _operator(...) the old value field is not cleared,
		// but this getter throws BAD_OPERATION instead of returning it.
		verifyvalue(discriminator);
		return value;
	}

	/**
	 * Set value for 
	 * discriminator <code>SelType.SEL_VALUE_TYPE</code>
	 * 
	 * @param __value
	 *            SelValueExt the value
	 */
	public void value(SelValueExt __value)
	{
		// This form switches the branch unconditionally, whichever branch was set before.
		this.discriminator = SelType.SEL_VALUE_TYPE;
		this.value = __value;
		uninitialized = false;
	}

	/**
	 * Set value for 
	 * discriminator <code>SelType.SEL_VALUE_TYPE</code>
	 * 
	 * @param __discriminator
	 *            of type <code>SelType.SEL_VALUE_TYPE</code>
	 * @param __value
	 *            SelValueExt the value
	 * @exception org.omg.CORBA.BAD_OPERATION
	 *                if discriminator != <code>SelType.SEL_VALUE_TYPE</code>
	 */
	public void value(SelType __discriminator, SelValueExt __value)
	{
		// Checked before any field is written, so a rejected discriminator leaves the item
		// unchanged.
		verifyvalue(__discriminator);
		this.discriminator = __discriminator;
		this.value = __value;
		uninitialized = false;
	}

	private void verifyvalue(SelType target)
	{
		if (target != SelType.SEL_VALUE_TYPE)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	/**
	 * Same as <code>_operator()</code>.
	 */
	public SelOperator operator()
	{
		return _operator();
	}

	/**
	 * Valid with 
	 * discriminator <code>SelType.SEL_OPERATOR_TYPE</code>
	 * 
	 * @return <code>SelOperator</code> The _operator
	 * @exception org.omg.CORBA.BAD_OPERATION
	 *                if discriminator != <code>SelType.SEL_OPERATOR_TYPE</code>
	 */
	public SelOperator _operator()
	{
		if (uninitialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// The operator field keeps its last object after a switch to the value branch; only this
		// check keeps it from being returned.
		verify_operator(discriminator);
		return operator;
	}

	/**
	 * Set _operator for 
	 * discriminator <code>SelType.SEL_OPERATOR_TYPE</code>
	 * 
	 * @param __operator
	 *            SelOperator the _operator
	 */
	public void _operator(SelOperator __operator)
	{
		this.discriminator = SelType.SEL_OPERATOR_TYPE;
		this.operator = __operator;
		uninitialized = false;
	}

	/**
	 * Set _operator for 
	 * discriminator <code>SelType.SEL_OPERATOR_TYPE</code>
	 * 
	 * @param __discriminator
	 *            of type <code>SelType.SEL_OPERATOR_TYPE</code>
	 * @param __operator
	 *            SelOperator the _operator
	 * @exception org.omg.CORBA.BAD_OPERATION
	 *                if discriminator != <code>SelType.SEL_OPERATOR_TYPE</code>
	 */
	public void _operator(SelType __discriminator, SelOperator __operator)
	{
		// Same order as the value setter: a wrong discriminator throws with no field changed.
		verify_operator(__discriminator);
		this.discriminator = __discriminator;
		this.operator = __operator;
		uninitialized = false;
	}

	private void verify_operator(SelType target)
	{
		if (target != SelType.SEL_OPERATOR_TYPE)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}
}
