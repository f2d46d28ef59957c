/*
 * Holds the FetchSuburbs reply, whose only body field is a list of Suburb items in the service
 * namespace.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchSuburbsResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchSuburbsResponse")
public class FetchSuburbsResponseMessage {
	/**
	 * Items are named Suburb and typed as Suburb.class, which matches the list's element type.
	 */
	@Body(order = 0, itemName = "Suburb", nullStyle = NullStyle.NIL, itemType = Suburb.class, itemNamespace = "https://www.bririnex.com/v2")
	public java.util.ArrayList<Suburb> FetchSuburbsResult;
}
