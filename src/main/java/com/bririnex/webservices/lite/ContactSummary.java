package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.UUID;

/// 
/// <summary>
/// The summary of a single contact in a contact search
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2", knownTypes = { DuplicateSummary.class, AgentSummary.class } )
public class ContactSummary {

	/**
	 * The id of the contact
	 */
	@Serialize ( order = 0 )
	public int ContactId;

	/// 
	/// <summary>
	/// Whether the contact is an individual
	/// </summary>
	@Serialize ( order = 1 )
	public boolean IsIndividual;

	@Serialize ( order = 2, nullStyle = NullStyle.NIL )
	public String DisplayName;

	/// 
	/// <summary>
	/// The first name of the contact
	/// </summary>
	@Serialize ( order = 3, nullStyle = NullStyle.NIL )
	public String FirstName;

	/// 
	/// <summary>
	/// The contacts last name
	/// </summary>
	@Serialize ( order = 4, nullStyle = NullStyle.NIL )
	public String LastName;

	/// 
	/// <summary>
	/// The contacts email address
	/// </summary>
	@Serialize ( order = 5, nullStyle = NullStyle.NIL )
	public String Email;

	/// 
	/// <summary>
	/// The contacts cell number
	/// </summary>
	@Serialize ( order = 6, nullStyle = NullStyle.NIL )
	public String CellNum;

	/// 
	/// <summary>
	/// A comma separated string representing the active profiles
	/// </summary>
	@Serialize ( order = 7, nullStyle = NullStyle.NIL )
	public String ActiveProfiles;

	// ContactId and Active are primitives: 0 and false when unset, never null.
	@Serialize ( order = 8 )
	public boolean Active;

	/// 
	/// <summary>
	/// The imageId of the image belonging to the contact or agent
	/// </summary>
	@Serialize ( order = 9, nullStyle = NullStyle.NIL )
	public UUID ImageGuid;

	/**
	 * The default constructor
	 */
	public ContactSummary() { 
	}

	/**
	 * The full property constructor
	 */
	public ContactSummary(int ContactId, boolean IsIndividual, String DisplayName, String FirstName, String LastName, String Email, String CellNum, String ActiveProfiles, boolean Active, UUID ImageGuid) { 
		// ContactId is a plain int, unlike Contact.Id, so a summary cannot carry a missing id; it
		// holds 0 when unset.
		this.ContactId = ContactId;
		this.IsIndividual = IsIndividual;
		this.DisplayName = DisplayName;
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.Email = Email;
		this.CellNum = CellNum;
		// ActiveProfiles is stored as the comma separated text given; it is not split here.
		this.ActiveProfiles = ActiveProfiles;
		this.Active = Active;
		this.ImageGuid = ImageGuid;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		// Any subclass instance passes this check, and only the ten fields declared here are
		// compared.
		if (!(o instanceof ContactSummary)) 
			return false;

		// Extends Object, so super.equals is skipped; its identity test would fail every distinct
		// pair.
		if (ContactSummary.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		ContactSummary that = (ContactSummary)o;
		// Fields are compared in declaration order, and the first mismatch returns false.
		if (!EqualsUtil.areEqual(ContactId, that.ContactId))
			return false;

		if (!EqualsUtil.areEqual(IsIndividual, that.IsIndividual))
			return false;

		if (!EqualsUtil.areEqual(DisplayName, that.DisplayName))
			return false;

		if (!EqualsUtil.areEqual(FirstName, that.FirstName))
			return false;

		if (!EqualsUtil.areEqual(LastName, that.LastName))
			return false;

		if (!EqualsUtil.areEqual(Email, that.Email))
			return false;

		if (!EqualsUtil.areEqual(CellNum, that.CellNum))
			return false;

		if (!EqualsUtil.areEqual(ActiveProfiles, that.ActiveProfiles))
			return false;

		if (!EqualsUtil.areEqual(Active, that.Active))
			return false;

		if (!EqualsUtil.areEqual(ImageGuid, that.ImageGuid))
			return false;

		return true;
	}

}
