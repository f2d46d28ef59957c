package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * People in the deeds office database
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdIndividualContact {
	/**
	 * Initializes a new instance of the <code>PropIdIndividualContact</code>
	 * class.
	 */
	public PropIdIndividualContact() {
	}

	/**
	 * Initializes a new instance of the <code>PropIdIndividualContact</code>
	 * class.
	 * 
	 * @param FirstName
	 *            Client name
	 * @param LastName
	 *            Client surname
	 * @param IdNumber
	 *            Client ID number
	 * @param Birthday
	 *            Client's birth date
	 */
	public PropIdIndividualContact(String FirstName, String LastName,
			String IdNumber, String Birthday) {
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.IdNumber = IdNumber;
		// Birthday is kept as a string exactly as given; nothing here parses or checks it as a
		// date.
		this.Birthday = Birthday;
	}

	@Serialize(order = 0, nullStyle = NullStyle.NIL)
	public String FirstName;

	@Serialize(order = 1, nullStyle = NullStyle.NIL)
	public String LastName;

	/**
	 * IdNumber is a string, so leading zeros and any formatting are kept.
	 */
	@Serialize(order = 2, nullStyle = NullStyle.NIL)
	public String IdNumber;

	@Serialize(order = 3, nullStyle = NullStyle.NIL)
	public String Birthday;

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			// A null obj fails instanceof and returns false.
			if (!(obj instanceof PropIdIndividualContact))
				return false;
			// The superclass is Object, so this branch is skipped; Object.equals would reject any
			// two distinct instances.
			if (PropIdIndividualContact.class.getSuperclass() != Object.class) {
				if (!super.equals(obj)) {
					return false;
				}
			}
			PropIdIndividualContact temp = (PropIdIndividualContact) obj;
			if (!EqualsUtil.areEqual(this.FirstName, temp.FirstName))
				return false;
			if (!EqualsUtil.areEqual(this.LastName, temp.LastName))
				return false;
			if (!EqualsUtil.areEqual(this.IdNumber, temp.IdNumber))
				return false;
			if (!EqualsUtil.areEqual(this.Birthday, temp.Birthday))
				return false;
		}
		return true;
	}
}
