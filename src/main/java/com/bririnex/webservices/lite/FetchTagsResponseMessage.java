/*
 * Holds the FetchTags reply: a single body field listing Tag items.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchTagsResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchTagsResponse")
public class FetchTagsResponseMessage {
	/**
	 * itemType must stay Tag.class so it agrees with the ArrayList<Tag> element type.
	 */
	@Body(order = 0, itemName = "Tag", nullStyle = NullStyle.NIL, itemType = Tag.class, itemNamespace = "https://www.bririnex.com/v2")
	public java.util.ArrayList<Tag> FetchTagsResult;
}
