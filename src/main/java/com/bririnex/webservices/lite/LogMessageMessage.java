/*
 * SOAP request for the LogMessage operation, with the same client source and credentials headers
 * as the exception-logging request and a single message string in the body.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.bririnex.com/v2/Lite/LogMessage", name = "LogMessage", namespace = "https://www.bririnex.com/v2")
public class LogMessageMessage {
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;

	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;

	@Body(order = 0, nullStyle = NullStyle.NIL)
	public String message;

}
