package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// A commission value with its value type and VAT inclusion
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public class Commission {

	/**
	 * The default constructor
	 */
	public Commission() { 
	}

	/**
	 * The full property constructor
	 */
	public Commission(CommissionValueType CommissionValueType1, Double Value, VatInclusionType VatIncluded) { 
		// Parameter CommissionValueType1 feeds field CommissionValueType_2. Null arguments
		// override the Percentage and NoVat defaults, and neither of those fields declares a
		// nullStyle.
		this.CommissionValueType_2 = CommissionValueType1;
		this.Value = Value;
		this.VatIncluded = VatIncluded;
	}

	/// 
	/// <summary>
	/// The type of commission value that we have to deal with
	/// </summary>
	@Serialize ( order = 0 )
	public CommissionValueType CommissionValueType_2 = CommissionValueType.Percentage;

	// Value is boxed and may be null. Whether it reads as a percentage or an amount follows
	// CommissionValueType_2.
	@Serialize ( order = 1, nullStyle = NullStyle.NIL )
	public Double Value;

	@Serialize ( order = 2 )
	public VatInclusionType VatIncluded = VatInclusionType.NoVat;

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof Commission)) 
			return false;

		if (Commission.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		Commission that = (Commission)o;
		if (!EqualsUtil.areEqual(CommissionValueType_2, that.CommissionValueType_2))
			return false;

		if (!EqualsUtil.areEqual(Value, that.Value))
			return false;

		if (!EqualsUtil.areEqual(VatIncluded, that.VatIncluded))
			return false;

		return true;
	}

}
