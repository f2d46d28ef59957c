/*
 * Defines the FetchTags request, which sends a list of TagType values in the body with the same
 * client-source and credentials headers as the other requests.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchTags", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchTags")
public class FetchTagsMessage {
	/**
	 * Each entry is an enum item named TagType in the service namespace, rather than an int item
	 * in the arrays namespace.
	 */
	@Body(order = 0, itemName = "TagType", nullStyle = NullStyle.NIL, itemType = TagType.class, itemNamespace = "https://www.bririnex.com/v2")
	public java.util.ArrayList<TagType> tagTypes;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
