/*
 * Kinds of commission value; Commission defaults its CommissionValueType_2 field to Percentage.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// Commission value type
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public enum CommissionValueType {

	@Serialize ( )
	Percentage,

	@Serialize ( )
	Currency;

}
