/*
 * Holds one contact number as an id, a number type and the number text, with a field-by-field
 * equals for comparing instances.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// A single number of a contact
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public class ContactNumber {

	@Serialize ( order = 0, nullStyle = NullStyle.NIL )
	public Integer Id;

	// Starts as Unspecified only with the default constructor; the full constructor replaces it
	// with its argument, null included.
	@Serialize ( order = 1 )
	public NumberType NumberType_2 = NumberType.Unspecified;

	@Serialize ( order = 2, nullStyle = NullStyle.NIL )
	public String Number;

	/**
	 * The default constructor
	 */
	public ContactNumber() { 
	}

	/**
	 * The full property constructor
	 */
	public ContactNumber(Integer Id, NumberType NumberType1, String Number) { 
		this.Id = Id;
		this.NumberType_2 = NumberType1;
		this.Number = Number;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof ContactNumber)) 
			return false;

		// ContactNumber extends Object directly, so this test is always false and Object identity
		// equality is never consulted.
		if (ContactNumber.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		ContactNumber that = (ContactNumber)o;
		// Fields are compared in declaration order, and the first mismatch returns false.
		if (!EqualsUtil.areEqual(Id, that.Id))
			return false;

		if (!EqualsUtil.areEqual(NumberType_2, that.NumberType_2))
			return false;

		if (!EqualsUtil.areEqual(Number, that.Number))
			return false;

		return true;
	}

}
