/*
 * Holds the FindPotentialBuyers reply: a list of ContactSummary items, each named ContactSummary
 * in the service namespace, with the list marked with the NIL null style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FindPotentialBuyersResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FindPotentialBuyersResponse")
public class FindPotentialBuyersResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.NIL, itemName = "ContactSummary", itemType = ContactSummary.class, itemNamespace = "https://www.bririnex.com/v2")
	public java.util.ArrayList<ContactSummary> FindPotentialBuyersResult;
}
