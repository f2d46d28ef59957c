/*
 * Lists the kinds of section an edit page can contain.
 */
package com.bririnex.edit;

public enum EditSectionType {
	Info(),
	BuyerProfile(),
	TenantProfile(),
	OwnerProfile(),
	Notes(),
	PropId(),
	Details(),
	Contacts(),
	Features(),
	Photos(),
	Advertising(),
	Properties(),
	AssociatedAgents(),
	PotentialBuyers();
}
