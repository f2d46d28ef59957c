/*
 * Holds the reply to the search-URL request: a single string in the body, marked with the NIL null
 * style.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "GetProperty24SearchUrlResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/GetProperty24SearchUrlResponse")
public class GetProperty24SearchUrlResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public String GetProperty24SearchUrlResult;
}
