/*
 * Defines the FindPotentialBuyers request, which sends a single mandate id in the body alongside
 * the client-source and credentials headers.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FindPotentialBuyers", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FindPotentialBuyers")
public class FindPotentialBuyersMessage {
	/**
	 * A primitive int has no null form, so no null style is given, and an unset id holds the
	 * default 0.
	 */
	@Body(order = 0)
	public int mandateId;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
