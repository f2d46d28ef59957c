/*
 * Pairs with Authenticate_BririNex_CredentialsResponseMessage. The header holds the
 * ClientSourceHeader and the body holds the Credentials, each at order zero.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * Same shape as AuthenticateMessage, but sent under the Authenticate_BririNex_Credentials action.
 */
@Message(action = "https://www.bririnex.com/v2/Lite/Authenticate_BririNex_Credentials", name = "Authenticate_BririNex_Credentials", namespace = "https://www.bririnex.com/v2")
public class Authenticate_BririNex_CredentialsMessage {

	@Header(nullStyle = NullStyle.NIL, order = 0)
	public ClientSourceHeader ClientSourceHeader;
	@Body(nullStyle = NullStyle.NIL, order = 0)
	public Credentials credentials;
}
