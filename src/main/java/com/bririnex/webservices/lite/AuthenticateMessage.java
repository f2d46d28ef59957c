/*
 * SOAP request for the Authenticate action: a client source header, plus the credentials in the
 * body, each first in its section.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.bririnex.com/v2/Lite/Authenticate", name = "Authenticate", namespace = "https://www.bririnex.com/v2")
public class AuthenticateMessage {

	@Header(nullStyle = NullStyle.NIL, order = 0)
	public ClientSourceHeader ClientSourceHeader;
	@Body(nullStyle = NullStyle.NIL, order = 0)
	public Credentials credentials;
}
