/*
 * Defines the FindPotentialDuplicates request. Its body carries five parts in order: an individual
 * contact, a legal-entity contact, a list of contact numbers, an email, and a list of contact ids
 * to exclude, each marked with the NIL null style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

import java.util.ArrayList;

@Message(name = "FindPotentialDuplicates", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FindPotentialDuplicates")
public class FindPotentialDuplicatesMessage {
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public IndividualContact individual;
	@Body(order = 1, nullStyle = NullStyle.NIL)
	public LegalEntityContact legalEntity;
	/**
	 * ContactNumber items use the service namespace. The excluded ids below are written as int
	 * items in the serialization-arrays namespace instead.
	 */
	@Body(order = 2, nullStyle = NullStyle.NIL, itemName = "ContactNumber", itemNamespace = "https://www.bririnex.com/v2", itemType = ContactNumber.class)
	public java.util.ArrayList<ContactNumber> numbers;
	@Body(order = 3, nullStyle = NullStyle.NIL)
	public String email;
	/**
	 * Declared with the imported ArrayList, which is the same java.util.ArrayList that the other
	 * lists spell out in full.
	 */
	@Body(order = 4, nullStyle = NullStyle.NIL, itemName = "int", itemType = Integer.class, itemNamespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays")
	public ArrayList<Integer> excludedContactIds;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
