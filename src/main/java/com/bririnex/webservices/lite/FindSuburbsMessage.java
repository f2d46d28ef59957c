/*
 * Defines the FindSuburbs request, which sends one filter string in the body instead of the list
 * of ids that FetchSuburbs sends.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FindSuburbs", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FindSuburbs")
public class FindSuburbsMessage {
	/**
	 * Like the other nullable fields, a null filter is marked with the NIL null style.
	 */
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public String filter;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
