/*
 * Holds the FindSuburbs reply. Its body has the same shape as the FetchSuburbs reply: a list of
 * Suburb items in the service namespace.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FindSuburbsResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FindSuburbsResponse")
public class FindSuburbsResponseMessage {
	@Body(order = 0, itemName = "Suburb", nullStyle = NullStyle.NIL, itemType = Suburb.class, itemNamespace = "https://www.bririnex.com/v2")
	public java.util.ArrayList<Suburb> FindSuburbsResult;
}
