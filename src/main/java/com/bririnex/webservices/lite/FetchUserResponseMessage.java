/*
 * Holds the FetchUser reply: one UserSummary in the body, marked with the NIL null style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "FetchUserResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/FetchUserResponse")
public class FetchUserResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public UserSummary FetchUserResult;
}
