package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;
import java.util.UUID;

/// 
/// <summary>
/// The contact object
/// </summary>
@Serialize ( namespace = "https://www.bririnex.com/v2" )
public class Contact {

	// Id and AgencyId are boxed Integers, so they can be null and are then marked NIL.
	@Serialize ( order = 0, nullStyle = NullStyle.NIL )
	public Integer Id;

	@Serialize ( order = 1, nullStyle = NullStyle.NIL )
	public Integer AgencyId;

	// Each list declares its item element name, namespace and class; the list itself may be null.
	@Serialize ( order = 2, nullStyle = NullStyle.NIL, itemName = "BranchSummary", itemNamespace = "https://www.bririnex.com/v2", itemType = BranchSummary.class )
	public ArrayList<BranchSummary> Branches;

	@Serialize ( order = 3, nullStyle = NullStyle.NIL )
	public String Email;

	/// 
	/// <summary>
	/// The contact wants to receive email marketing
	/// </summary>
	@Serialize ( order = 4 )
	public boolean ReceiveEmailMarketing;

	// Primitive flags always have a value, false by default, so they take no nullStyle.
	@Serialize ( order = 5 )
	public boolean Active;

	/// 
	/// <summary>
	/// Additional notes
	/// </summary>
	@Serialize ( order = 6, nullStyle = NullStyle.NIL, itemName = "Note", itemNamespace = "https://www.bririnex.com/v2", itemType = Note.class )
	public ArrayList<Note> Notes;

	/**
	 * The contact is associated with the signed in user as a personal contact
	 */
	@Serialize ( order = 7 )
	public boolean IsPersonal;

	@Serialize ( order = 8, nullStyle = NullStyle.NIL, itemName = "ContactNumber", itemNamespace = "https://www.bririnex.com/v2", itemType = ContactNumber.class )
	public ArrayList<ContactNumber> Numbers;

	/// 
	/// <summary>
	/// Owner specific profile information
	/// </summary>
	@Serialize ( order = 9, nullStyle = NullStyle.NIL )
	public OwnerProfile OwnerProfile;

	/// 
	/// <summary>
	/// The buyers that belong to this contact
	/// </summary>
	@Serialize ( order = 10, nullStyle = NullStyle.NIL, itemName = "BuyerProfile", itemNamespace = "https://www.bririnex.com/v2", itemType = BuyerProfile.class )
	public ArrayList<BuyerProfile> BuyerProfiles;

	/// 
	/// <summary>
	/// The tenants that belong to this contact
	/// </summary>
	@Serialize ( order = 11, nullStyle = NullStyle.NIL, itemName = "TenantProfile", itemNamespace = "https://www.bririnex.com/v2", itemType = TenantProfile.class )
	public ArrayList<TenantProfile> TenantProfiles;

	/**
	 * Whether the contact is read only
	 */
	@Serialize ( order = 12 )
	public boolean IsReadOnly;

	/// 
	/// <summary>
	/// The contacts individual properties. This is null if this is a legal entity
	/// </summary>
	@Serialize ( order = 13, nullStyle = NullStyle.NIL )
	public IndividualContact Individual;

	/// 
	/// <summary>
	/// The contact's legal properties. This is null if this is an individual
	/// </summary>
	@Serialize ( order = 14, nullStyle = NullStyle.NIL )
	public LegalEntityContact LegalEntity;

	/// 
	/// <summary>
	/// Determines whether the contact is an individual or a legal entity
	/// </summary>
	@Serialize ( order = 15 )
	public boolean IsIndividual;

	/// 
	/// <summary>
	/// The guid of the image that belongs to the contact
	/// </summary>
	@Serialize ( order = 16, nullStyle = NullStyle.NIL )
	public UUID ImageGuid;

	/// 
	/// <summary>
	/// The agents associated with the contact
	/// </summary>
	@Serialize ( order = 17, nullStyle = NullStyle.NIL, itemName = "AssociatedAgent", itemNamespace = "https://www.bririnex.com/v2", itemType = AssociatedAgent.class )
	public ArrayList<AssociatedAgent> AssociatedAgents;

	/**
	 * The default constructor
	 */
	public Contact() { 
	}

	/**
	 * The full property constructor
	 */
	public Contact(Integer Id, Integer AgencyId, ArrayList<BranchSummary> Branches, String Email, boolean ReceiveEmailMarketing, boolean Active, ArrayList<Note> Notes, boolean IsPersonal, ArrayList<ContactNumber> Numbers, OwnerProfile OwnerProfile, ArrayList<BuyerProfile> BuyerProfiles, ArrayList<TenantProfile> TenantProfiles, boolean IsReadOnly, IndividualContact Individual, LegalEntityContact LegalEntity, boolean IsIndividual, UUID ImageGuid, ArrayList<AssociatedAgent> AssociatedAgents) { 
		// Lists and other objects are stored by reference, not copied, so later changes by the
		// caller show in this contact.
		this.Id = Id;
		this.AgencyId = AgencyId;
		this.Branches = Branches;
		this.Email = Email;
		this.ReceiveEmailMarketing = ReceiveEmailMarketing;
		this.Active = Active;
		this.Notes = Notes;
		this.IsPersonal = IsPersonal;
		this.Numbers = Numbers;
		this.OwnerProfile = OwnerProfile;
		this.BuyerProfiles = BuyerProfiles;
		this.TenantProfiles = TenantProfiles;
		this.IsReadOnly = IsReadOnly;
		// Nothing here checks that IsIndividual agrees with which of Individual and LegalEntity is
		// set.
		this.Individual = Individual;
		this.LegalEntity = LegalEntity;
		this.IsIndividual = IsIndividual;
		this.ImageGuid = ImageGuid;
		this.AssociatedAgents = AssociatedAgents;
	}

	/**
	 * Tests for equality
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) 
			return true;

		if (!(o instanceof Contact)) 
			return false;

		// Contact extends Object, so super.equals is skipped; Object's identity test would
		// otherwise fail every distinct pair.
		if (Contact.class.getSuperclass() != Object.class && !super.equals(o))
			return false;

		Contact that = (Contact)o;
		// All eighteen fields take part, in declaration order. A new field needs a matching check
		// here and a constructor parameter.
		if (!EqualsUtil.areEqual(Id, that.Id))
			return false;

		if (!EqualsUtil.areEqual(AgencyId, that.AgencyId))
			return false;

		if (!EqualsUtil.areEqual(Branches, that.Branches))
			return false;

		if (!EqualsUtil.areEqual(Email, that.Email))
			return false;

		if (!EqualsUtil.areEqual(ReceiveEmailMarketing, that.ReceiveEmailMarketing))
			return false;

		if (!EqualsUtil.areEqual(Active, that.Active))
			return false;

		if (!EqualsUtil.areEqual(Notes, that.Notes))
			return false;

		if (!EqualsUtil.areEqual(IsPersonal, that.IsPersonal))
			return false;

		if (!EqualsUtil.areEqual(Numbers, that.Numbers))
			return false;

		if (!EqualsUtil.areEqual(OwnerProfile, that.OwnerProfile))
			return false;

		if (!EqualsUtil.areEqual(BuyerProfiles, that.BuyerProfiles))
			return false;

		if (!EqualsUtil.areEqual(TenantProfiles, that.TenantProfiles))
			return false;

		if (!EqualsUtil.areEqual(IsReadOnly, that.IsReadOnly))
			return false;

		// Individual and LegalEntity are both compared, so two contacts that differ only in the
		// unused one are unequal.
		if (!EqualsUtil.areEqual(Individual, that.Individual))
			return false;

		if (!EqualsUtil.areEqual(LegalEntity, that.LegalEntity))
			return false;

		if (!EqualsUtil.areEqual(IsIndividual, that.IsIndividual))
			return false;

		if (!EqualsUtil.areEqual(ImageGuid, that.ImageGuid))
			return false;

		if (!EqualsUtil.areEqual(AssociatedAgents, that.AssociatedAgents))
			return false;

		return true;
	}

}
