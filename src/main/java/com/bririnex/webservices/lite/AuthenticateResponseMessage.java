/*
 * SOAP reply to the Authenticate action, carrying a single AuthenticationResult in its body.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.bririnex.com/v2/Lite/AuthenticateResponse", name = "AuthenticateResponse", namespace = "https://www.bririnex.com/v2")
public class AuthenticateResponseMessage {

	@Body(nullStyle = NullStyle.NIL, order = 0)
	public AuthenticationResult AuthenticateResult;
}
