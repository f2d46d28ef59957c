package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * Process coordinate search request
 * 
 */
@Message(name = "PropIdCoordinateSearchResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/PropIdCoordinateSearchResponse")
public class PropIdCoordinateSearchResponseMessage {
    /**
     * The response that was created by processing the request
     */
	@Body(order = 0, nullStyle = NullStyle.NIL)
    public PropIdResponse PropIdCoordinateSearchResult;
}
