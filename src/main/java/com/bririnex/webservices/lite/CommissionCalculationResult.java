package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// The result of a calculation of an agents commission for a property list price
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public class CommissionCalculationResult {

	/**
	 * The default constructor
	 */
	public CommissionCalculationResult() { 
	}

	/**
	 * The full property constructor
	 */
	public CommissionCalculationResult(double CommissionExcludingVAT, double VAT, double TotalCommission) { 
		// All three are primitives, so a default-constructed result holds 0.0 in each and never
		// has a null case.
		this.CommissionExcludingVAT = CommissionExcludingVAT;
		this.VAT = VAT;
		this.TotalCommission = TotalCommission;
	}

	/// 
	/// <summary>
	/// The commission value excluding VAT
	/// </summary>
	@Serialize ( order = 0 )
	public double CommissionExcludingVAT;

	/// 
	/// <summary>
	/// The VAT if applicable
	/// </summary>
	@Serialize ( order = 1 )
	public double VAT;

	/// 
	/// <summary>
	/// The total Commission value
	/// </summary>
	@Serialize ( order = 2 )
	public double TotalCommission;

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof CommissionCalculationResult)) 
			return false;

		// Extends Object, so super.equals is skipped; it would compare identity and fail for every
		// distinct instance.
		if (CommissionCalculationResult.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		CommissionCalculationResult that = (CommissionCalculationResult)o;
		if (!EqualsUtil.areEqual(CommissionExcludingVAT, that.CommissionExcludingVAT))
			return false;

		if (!EqualsUtil.areEqual(VAT, that.VAT))
			return false;

		if (!EqualsUtil.areEqual(TotalCommission, that.TotalCommission))
			return false;

		return true;
	}

}
