/*
 * Defines the FetchUser request, which sends one user id in the body along with the usual two
 * headers.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchUser", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchUser")
public class FetchUserMessage {
	/**
	 * A primitive int cannot be null, so no null style is set here, and an id that is never
	 * assigned holds the default 0.
	 */
	@Body(order = 0)
	public int userId;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
