/*
 * Carries contact, owner and property-location details as eleven serializable fields in order 0 to
 * 10, each marked with the NIL null style. Callers fill it either field by field after the
 * no-argument constructor or all at once through the full constructor. equals compares all eleven
 * fields, and hashCode combines exactly the same eleven.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class FindItDetails {
	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public String ContactName;
	@Serialize(order = 1, nullStyle = NullStyle.NIL)
	public String ContactEmail;
	@Serialize(order = 2, nullStyle = NullStyle.NIL)
	public String ContactNumber;
	@Serialize(order = 3, nullStyle = NullStyle.NIL)
	public String OwnerName;
	/**
	 * The full constructor stores this as the caller's own Date reference, so later changes to
	 * that Date show up here and in hashCode.
	 */
	@Serialize(order = 4, nullStyle = NullStyle.NIL)
	public java.util.Date OwnerDateOfBirth;
	@Serialize(order = 5, nullStyle = NullStyle.NIL)
	public String StreetAddress;
	/**
	 * This field holds a Registrar value rather than a string, so equality on it depends on
	 * Registrar's own equals.
	 */
	@Serialize(order = 6, nullStyle = NullStyle.NIL)
	public Registrar DeedsOffice;
	@Serialize(order = 7, nullStyle = NullStyle.NIL)
	public String Erf;
	@Serialize(order = 8, nullStyle = NullStyle.NIL)
	public String Township;
	@Serialize(order = 9, nullStyle = NullStyle.NIL)
	public String Portion;
	@Serialize(order = 10, nullStyle = NullStyle.NIL)
	public String Comments;

	/**
	 * Leaves every field null so that callers can set the fields one at a time.
	 */
	public FindItDetails() {
	}

	/**
	 * Parameters follow the serialized order 0 to 10. Each one is assigned exactly as passed, with
	 * no copying, trimming or null checks.
	 */
	public FindItDetails(String ContactName, String ContactEmail, String ContactNumber, String OwnerName, java.util.Date OwnerDateOfBirth, String StreetAddress, Registrar DeedsOffice, String Erf, String Township, String Portion, String Comments) {
		this.ContactName = ContactName;
		this.ContactEmail = ContactEmail;
		this.ContactNumber = ContactNumber;
		this.OwnerName = OwnerName;
		this.OwnerDateOfBirth = OwnerDateOfBirth;
		this.StreetAddress = StreetAddress;
		this.DeedsOffice = DeedsOffice;
		this.Erf = Erf;
		this.Township = Township;
		this.Portion = Portion;
		this.Comments = Comments;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// The same reference returns true at once, before any field is compared.
		if (this == obj) return true;
		// instanceof also returns false for null, and it accepts subclasses of FindItDetails.
		if (!(obj instanceof FindItDetails)) return false;
		// The superclass is Object, so this test is false and the branch is skipped. Object.equals
		// would only check identity, which the first line already handled.
		if (FindItDetails.class.getSuperclass() != Object.class) {
			if (!super.equals(obj))
				return false;
		}
		FindItDetails rhs = (FindItDetails) obj;
		// Fields are compared in declaration order, and && stops at the first mismatch. For
		// example, a differing ContactName ends the check without reading the other ten fields.
		return EqualsUtil.areEqual(this.ContactName, rhs.ContactName) 
		    && EqualsUtil.areEqual(this.ContactEmail, rhs.ContactEmail) 
		    && EqualsUtil.areEqual(this.ContactNumber, rhs.ContactNumber) 
		    && EqualsUtil.areEqual(this.OwnerName, rhs.OwnerName) 
		    && EqualsUtil.areEqual(this.OwnerDateOfBirth, rhs.OwnerDateOfBirth) 
		    && EqualsUtil.areEqual(this.StreetAddress, rhs.StreetAddress) 
		    && EqualsUtil.areEqual(this.DeedsOffice, rhs.DeedsOffice) 
		    && EqualsUtil.areEqual(this.Erf, rhs.Erf) 
		    && EqualsUtil.areEqual(this.Township, rhs.Township) 
		    && EqualsUtil.areEqual(this.Portion, rhs.Portion) 
		    && EqualsUtil.areEqual(this.Comments, rhs.Comments);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Objects.hash puts the eleven fields into an array and combines their hashes, counting
		// each null field as 0. These are the same fields that equals compares.
		return java.util.Objects.hash(ContactName, ContactEmail, ContactNumber, OwnerName, OwnerDateOfBirth,
		    StreetAddress, DeedsOffice, Erf, Township, Portion, Comments);
	}
}
