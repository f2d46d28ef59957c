package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * Process identity search request
 * 
 */
@Message(name = "PropIdIdentitySearchResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/PropIdIdentitySearchResponse")
public class PropIdIdentitySearchResponseMessage {
	/**
     * Contains the result of the message.
     */
	@Body(order = 0, nullStyle = NullStyle.NIL)
    public PropIdResult PropIdIdentitySearchResult;
}
