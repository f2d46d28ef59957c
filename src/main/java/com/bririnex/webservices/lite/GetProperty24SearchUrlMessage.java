/*
 * Defines a search-URL request that sends one MandateSearchCriteria object in the body, with the
 * client-source and credentials headers. The matching reply carries back a single string.
 */
package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "GetProperty24SearchUrl", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/GetProperty24SearchUrl")
public class GetProperty24SearchUrlMessage {
	@Body(order = 0, nullStyle = NullStyle.NIL)
	public MandateSearchCriteria criteria;
	@Header(order = 0, nullStyle = NullStyle.NIL)
	public ClientSourceHeader ClientSourceHeader;
	@Header(order = 1, nullStyle = NullStyle.NIL)
	public CredentialsHeader CredentialsHeader;
}
