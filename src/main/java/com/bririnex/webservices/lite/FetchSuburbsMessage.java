/*
 * Defines the FetchSuburbs request. Its body carries a list of integer suburb ids. It also has two
 * headers, each marked with the NIL null style: a client-source header ranked at order 0 and a
 * credentials header ranked at order 1.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchSuburbs", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchSuburbs")
public class FetchSuburbsMessage {
	/**
	 * Each id is written as an item named int in the serialization-arrays namespace, not in the
	 * service namespace that the message itself uses.
	 */
	@Body(order = 0, itemName = "int", nullStyle = NullStyle.NIL, itemType = Integer.class, itemNamespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays")
	public java.util.ArrayList<java.lang.Integer> suburbIds;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
