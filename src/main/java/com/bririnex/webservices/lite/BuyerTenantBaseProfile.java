package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/// 
/// <summary>
/// The base for the buyer or tenant profile
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2", knownTypes = { BuyerProfile.class, TenantProfile.class } )
public class BuyerTenantBaseProfile extends ContactProfile {

	// Orders restart at 0 in this class, separate from the 0 to 4 used by the inherited
	// ContactProfile fields.
	@Serialize ( order = 0, nullStyle = NullStyle.NIL )
	public Urgency Urgency;

	/// 
	/// <summary>
	/// Stores the current status of the persons property
	/// </summary>
	@Serialize ( order = 1, nullStyle = NullStyle.NIL )
	public PropertyStatus PropertyStatus;

	/// 
	/// <summary>
	/// The kind of property the buyer or tenant is looking for
	/// </summary>
	@Serialize ( order = 2, nullStyle = NullStyle.NIL )
	public MandateSearchCriteria Preferences;

	/// 
	/// <summary>
	/// The source of the contact
	/// </summary>
	@Serialize ( order = 3, nullStyle = NullStyle.NIL )
	public ProspectSource ProspectSource;

	/// 
	/// <summary>
	/// The date the client wishes to occupy the property
	/// </summary>
	@Serialize ( order = 4, nullStyle = NullStyle.NIL )
	public java.util.Date OccupationDate;

	/**
	 * The default constructor
	 */
	public BuyerTenantBaseProfile() { 
	}

	/**
	 * The full property constructor
	 */
	public BuyerTenantBaseProfile(Urgency Urgency, PropertyStatus PropertyStatus, MandateSearchCriteria Preferences, ProspectSource ProspectSource, java.util.Date OccupationDate) { 
		// Only the five fields declared here are set; inherited ContactProfile fields keep their
		// defaults: a null Id and false flags.
		this.Urgency = Urgency;
		this.PropertyStatus = PropertyStatus;
		this.Preferences = Preferences;
		this.ProspectSource = ProspectSource;
		this.OccupationDate = OccupationDate;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof BuyerTenantBaseProfile)) 
			return false;

		// The superclass is ContactProfile, so this always calls its equals and compares the
		// inherited fields before the ones below.
		if (BuyerTenantBaseProfile.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		BuyerTenantBaseProfile that = (BuyerTenantBaseProfile)o;
		// Fields are compared in declaration order, and the first difference ends the test.
		if (!EqualsUtil.areEqual(Urgency, that.Urgency))
			return false;

		if (!EqualsUtil.areEqual(PropertyStatus, that.PropertyStatus))
			return false;

		if (!EqualsUtil.areEqual(Preferences, that.Preferences))
			return false;

		if (!EqualsUtil.areEqual(ProspectSource, that.ProspectSource))
			return false;

		if (!EqualsUtil.areEqual(OccupationDate, that.OccupationDate))
			return false;

		return true;
	}

}
