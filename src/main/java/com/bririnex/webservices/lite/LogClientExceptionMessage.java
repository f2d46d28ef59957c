/*
 * SOAP request for the LogClientException operation: two headers, client source then credentials,
 * then the exception type and message as body elements, ordered by their order values, with each
 * field marked nullStyle NIL.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(action = "https://www.bririnex.com/v2/Lite/LogClientException", name = "LogClientException", namespace = "https://www.bririnex.com/v2")
public class LogClientExceptionMessage {
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;

	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;

	@Body(order = 0, nullStyle = NullStyle.NIL)
	public String exceptionType;

	@Body(order = 1, nullStyle = NullStyle.NIL)
	public String message;

}
