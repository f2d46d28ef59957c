/*
 * Body-only reply whose result field is named after its action. This gives it an element name
 * different from AuthenticateResponseMessage while it shares the same result type.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * Reply to Authenticate_BririNex_CredentialsMessage, holding the same AuthenticationResult type.
 */
@Message(action = "https://www.bririnex.com/v2/Lite/Authenticate_BririNex_CredentialsResponse", name = "Authenticate_BririNex_CredentialsResponse", namespace = "https://www.bririnex.com/v2")
public class Authenticate_BririNex_CredentialsResponseMessage {

	@Body(nullStyle = NullStyle.NIL, order = 0)
	public AuthenticationResult Authenticate_BririNex_CredentialsResult;
}
