/*
 * Holds the fields shared by contact profiles: id, active flag, file reference, creation date and
 * read-only flag. The knownTypes list names BuyerTenantBaseProfile and OwnerProfile, telling the
 * serializer about those subclasses. BuyerTenantBaseProfile.equals calls super.equals, so this
 * equals decides the shared-field part of its comparison before that class checks its own fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// The contact profile base class
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2", knownTypes = { BuyerTenantBaseProfile.class, OwnerProfile.class } )
public class ContactProfile {

	@Serialize ( order = 0, nullStyle = NullStyle.NIL )
	public Integer Id;

	@Serialize ( order = 1 )
	public boolean IsActive;

	@Serialize ( order = 2, nullStyle = NullStyle.NIL )
	public String FileReference;

	// Unlike the nullable reference fields around it, this one carries no nullStyle setting.
	@Serialize ( order = 3 )
	public java.util.Date DateCreated;

	/**
	 * Whether the profile is read only
	 */
	@Serialize ( order = 4 )
	public boolean IsReadOnly;

	/**
	 * The default constructor
	 */
	public ContactProfile() { 
	}

	/**
	 * The full property constructor
	 */
	public ContactProfile(Integer Id, boolean IsActive, String FileReference, java.util.Date DateCreated, boolean IsReadOnly) { 
		this.Id = Id;
		this.IsActive = IsActive;
		this.FileReference = FileReference;
		this.DateCreated = DateCreated;
		this.IsReadOnly = IsReadOnly;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof ContactProfile)) 
			return false;

		// The direct superclass is Object, so this check never runs super.equals, and the
		// comparison rests on this class's fields alone.
		if (ContactProfile.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		ContactProfile that = (ContactProfile)o;
		if (!EqualsUtil.areEqual(Id, that.Id))
			return false;

		if (!EqualsUtil.areEqual(IsActive, that.IsActive))
			return false;

		if (!EqualsUtil.areEqual(FileReference, that.FileReference))
			return false;

		if (!EqualsUtil.areEqual(DateCreated, that.DateCreated))
			return false;

		if (!EqualsUtil.areEqual(IsReadOnly, that.IsReadOnly))
			return false;

		return true;
	}

}
