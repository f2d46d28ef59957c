/*
 * Defines the FetchUserInfo request, which has no body fields. It sends only the client-source
 * header at order 0 and the credentials header at order 1.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchUserInfo", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchUserInfo")
public class FetchUserInfoMessage {
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
