/*
 * Carries a person's name, identity number, company, gender, birthday and partner details as eight
 * serializable fields in order 0 to 7, each marked with the NIL null style. Callers fill it either
 * through the no-argument constructor and direct field writes, or through the full constructor.
 * equals compares all eight fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class IndividualContact {
	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public String FirstName;
	@Serialize(order = 1, nullStyle = NullStyle.NIL)
	public String LastName;
	@Serialize(order = 2, nullStyle = NullStyle.NIL)
	public String IdNumber;
	@Serialize(order = 3, nullStyle = NullStyle.NIL)
	public String CompanyName;
	/**
	 * The field and its enum type are both named Gender. Java tells them apart by context, as in
	 * the constructor's Gender Gender parameter.
	 */
	@Serialize(order = 4, nullStyle = NullStyle.NIL)
	public Gender Gender;
	@Serialize(order = 5, nullStyle = NullStyle.NIL)
	public java.util.Date Birthday;
	@Serialize(order = 6, nullStyle = NullStyle.NIL)
	public String PartnerName;
	@Serialize(order = 7, nullStyle = NullStyle.NIL)
	public String PartnerEmail;

	public IndividualContact() {
	}

	/**
	 * Arguments are assigned exactly as passed, in the same order the fields serialize. This
	 * includes the caller's Birthday Date reference, which is not copied.
	 */
	public IndividualContact(String FirstName, String LastName, String IdNumber, String CompanyName, Gender Gender, java.util.Date Birthday, String PartnerName, String PartnerEmail) {
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.IdNumber = IdNumber;
		this.CompanyName = CompanyName;
		this.Gender = Gender;
		this.Birthday = Birthday;
		this.PartnerName = PartnerName;
		this.PartnerEmail = PartnerEmail;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// instanceof returns false for null and accepts subclasses of IndividualContact.
		if (!(obj instanceof IndividualContact)) return false;
		// The superclass is Object, so this branch is skipped; identity was already checked above.
		if (IndividualContact.class.getSuperclass() != Object.class) {
			if (!super.equals(obj))
				return false;
		}
		IndividualContact rhs = (IndividualContact) obj;
		// Fields are compared in declaration order from FirstName to PartnerEmail, and the check
		// stops at the first field that differs.
		return EqualsUtil.areEqual(this.FirstName, rhs.FirstName) 
		    && EqualsUtil.areEqual(this.LastName, rhs.LastName) 
		    && EqualsUtil.areEqual(this.IdNumber, rhs.IdNumber) 
		    && EqualsUtil.areEqual(this.CompanyName, rhs.CompanyName) 
		    && EqualsUtil.areEqual(this.Gender, rhs.Gender) 
		    && EqualsUtil.areEqual(this.Birthday, rhs.Birthday) 
		    && EqualsUtil.areEqual(this.PartnerName, rhs.PartnerName) 
		    && EqualsUtil.areEqual(this.PartnerEmail, rhs.PartnerEmail);
	}
}
