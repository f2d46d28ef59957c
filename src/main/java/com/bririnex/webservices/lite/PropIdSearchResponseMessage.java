package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * Message to be sent back to the client that is used as a response for the search message. */ 
@Message(name = "PropIdSearchResponse", namespace = "https://www.bririnex.com/v2", action = "https://www.bririnex.com/v2/Lite/PropIdSearchResponse")
public class PropIdSearchResponseMessage {
    /**
     * The only body part is a PropIdResponse; it may be null and is then sent as nil.
     */
    @Body(order = 0, nullStyle = NullStyle.NIL)
    public PropIdResponse PropIdSearchResult;
}
